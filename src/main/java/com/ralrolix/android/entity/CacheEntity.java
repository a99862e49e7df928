package com.ralrolix.android.entity;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.ralrolix.android.constant.FileCategory;

import java.io.File;
import java.util.List;

/**
 * One group of cleanable files shown in the home result list.
 * Entities are ordered by their size sum, largest first.
 */

public class CacheEntity implements Comparable<CacheEntity>
{
    //the type of the group
    public FileCategory groupType;
    //the type of the children
    public FileCategory childrenType;
    //the size sum of all items
    public long sum;
    //the selected size sum
    public long selectedSum;

    //the icon of the item
    public Drawable icon;
    public String title; //the main header's title
    public String subTitle; //the main header's text

    //whether this entity has been checked
    public boolean checked;
    /**
     * A non-null fileList means the group is deleted file by file when checked. With a null list,
     * the home activity casts image and video groups to GridEntity and voice and recording groups
     * to ListEntity.
     */
    public List<File> fileList; //the files of the group

    //whether this entity is marked as a warning
    public boolean warning;

    public boolean expandable;

    /**
     * Reversed order so sorting puts the largest sum first, e.g. sums 5 and 9 sort as 9, 5.
     * Comparing explicitly avoids the overflow an int cast of a long difference could cause.
     */
    @Override
    public int compareTo(@NonNull CacheEntity cacheEntity) {
        if(cacheEntity.sum > sum)
            return 1;
        else if(cacheEntity.sum < sum)
            return -1;
        else
            return 0;
    }

    @Override
    public String toString()
    {
        return "CacheEntity{" +
                "groupType=" + groupType +
                ", childrenType=" + childrenType +
                ", sum=" + sum +
                ", selectedSum=" + selectedSum +
                ", icon=" + icon +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", isChecked=" + checked +
                ", fileList=" + fileList +
                ", isWarning=" + warning +
                '}';
    }
}
