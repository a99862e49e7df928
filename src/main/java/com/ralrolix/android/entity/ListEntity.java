package com.ralrolix.android.entity;

import java.util.List;

/**
 * A CacheEntity whose children are shown as a list, see the CacheEntity class for more details.
 *
 */
public class ListEntity extends CacheEntity
{
    public List<Integer> sectionFlag;

    /**
     * Section headers for the child list; the home activity cleans voice and recording groups
     * through this type.
     */
    public List<HeaderEntity> headerEntityList;
    public List<MediaEntity> mediaEntityList;

    @Override
    public String toString()
    {
        return "ListEntity{" +
                "sectionFlag=" + sectionFlag +
                ", headerEntityList=" + headerEntityList +
                ", mediaEntityList=" + mediaEntityList +
                '}';
    }
}
