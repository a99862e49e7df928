/*
 * List helpers: one sorts all but the first entry of a cache list in place; the other rekeys
 * date-labelled media lists into a TreeMap keyed by parsed timestamps.
 */
package com.ralrolix.android.util;

import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ListUtils {

    public static void sortKeepingFirst(List<CacheEntity> list) {

        List<CacheEntity> partList = new ArrayList<CacheEntity>();

        // An empty list throws IndexOutOfBoundsException here. Example: [Z, B, A] becomes [Z, A,
        // B] under CacheEntity's natural order.
        CacheEntity topItem = list.get(0);

        for (int i = 1; i < list.size(); i++) {
            partList.add(list.get(i));
        }

        Collections.sort(partList);

        list.clear();
        list.addAll(partList);
        list.add(0, topItem);
    }


    public static TreeMap<Long, List<MediaEntity>> groupByTimestamp(Map<String, List<MediaEntity>> map) {

        TreeMap<Long, List<MediaEntity>> newMap = new TreeMap<>(new DescendingLongComparator());
        for (Map.Entry<String, List<MediaEntity>> entry : map.entrySet()) {
            // Keys that parse to the same timestamp collapse into one entry, with the later list
            // replacing the earlier.
            newMap.put(FormatUtils.parseDate(entry.getKey()), entry.getValue());
        }

        return newMap;
    }

}
