package com.ralrolix.android.entity;

import java.util.List;
import java.util.TreeMap;

/**
 * A CacheEntity whose media children are shown as a grid, grouped in a sorted map keyed by a timestamp.
 *
 */
public class GridEntity extends CacheEntity
{
    /**
     * TreeMap keeps the media groups in ascending key order; an empty headerEntityList means every
     * item has been cleaned.
     */
    public TreeMap<Long, List<MediaEntity>> sortedTreeMap;

    public List<HeaderEntity> headerEntityList;

    @Override
    public String toString()
    {
        return "GridEntity{" +
                "sortedTreeMap=" + sortedTreeMap +
                ", headerEntityList=" + headerEntityList +
                '}';
    }
}
