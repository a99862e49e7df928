package com.ralrolix.android.entity;

import com.ralrolix.android.constant.EventType;

/**
 * Wrap different types of data and their EventType.
 *
 */
public class EventWrapper
{
    //this is the main object
    public Object obj;

    //what kind of event is this Wrapper representing, see EventType for more details.
    public EventType eventType;

    /**
     * Leaves obj and eventType null, so the home subscribers, which compare eventType by identity,
     * ignore such a wrapper.
     */
    public EventWrapper()
    {

    }

    public EventWrapper(Object obj, EventType eventType)
    {
        this.obj = obj;
        this.eventType = eventType;
    }

    @Override
    public String toString()
    {
        return "EventWrapper{" +
                "obj=" + obj +
                ", eventType=" + eventType +
                '}';
    }
}
