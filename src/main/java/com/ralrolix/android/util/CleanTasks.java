/*
 * Deletes the checked files of a grid or list screen on the io scheduler and signals completion on
 * the main thread. Each method walks the entity's item lists and deletes a checked item's file.
 * Only after a successful delete does it subtract the item's length from sum and selectedSum and
 * remove the item. Checked headers are dropped afterwards, and neither flow emits an item before
 * onComplete.
 */
package com.ralrolix.android.util;

import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.ListEntity;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.constant.FileCategory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import org.reactivestreams.Subscriber;

public class CleanTasks {


    /**
     * Deletes the checked grid items and the checked headers in the background.
     */
    public static void cleanGroups(final GridEntity gridEntity, Subscriber<Object> subscriber) {

        // Keys are timestamps that match the parsed header titles, as the header step below relies
        // on.
        final TreeMap<Long, List<MediaEntity>> map = gridEntity.sortedTreeMap;
        final List<HeaderEntity> headers = gridEntity.headerEntityList;

        Flowable<Object> flowable = Flowable.create((emitter) -> {

            Iterator<Map.Entry<Long, List<MediaEntity>>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {

                List<MediaEntity> childList = iterator.next().getValue();

                ListIterator<MediaEntity> childIterator = childList.listIterator();

                while (childIterator.hasNext()) {

                    MediaEntity entity = childIterator.next();

                    // Unchecked items are left alone and keep counting toward sum.
                    if (!entity.checked) {
                        continue;
                    }

                    // Images are removed with a plain File delete; every other type goes through
                    // CacheDirectory.deletePath.
                    if (entity.mediaType == FileCategory.CHILDREN_TYPE_IMAGE) {

                        File imageFile = new File(entity.path);

                        // A checked image whose file is already gone is neither subtracted nor
                        // removed from the list.
                        if (imageFile.exists()) {
                            if (imageFile.delete()) {
                                // Example: with sum 500 and selectedSum 200, deleting a 50-byte
                                // image leaves 450 and 150.
                                gridEntity.sum -= entity.length;
                                gridEntity.selectedSum -= entity.length;
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException while the list is being walked.
                                childIterator.remove();
                            }
                        }

                    } else {

                        boolean itemDeleted = CacheDirectory.deletePath(entity.path);

                        // also delete the attached file, if any
                        if (entity.attachmentPath != null) {
                            // The attachment is deleted whether or not the main delete succeeded,
                            // and only if it is a regular file.
                            File headImage = new File(entity.attachmentPath);
                            if (headImage.exists() && headImage.isFile()) {
                                headImage.delete();
                            }
                        }

                        if (itemDeleted) {
                            gridEntity.sum -= entity.length;
                            gridEntity.selectedSum -= entity.length;
                            childIterator.remove();
                        }
                    }

                }
            }

            // delete header
            ListIterator<HeaderEntity> headerIterator = headers.listIterator();
            while (headerIterator.hasNext()) {

                HeaderEntity headerEntity = headerIterator.next();
                // A checked header removes its whole map entry, including any items whose delete
                // failed above.
                if (headerEntity.headerChecked) {
                    headerIterator.remove();

                    String title = headerEntity.title;
                    // The title is parsed back into the timestamp key, so this parse must produce
                    // the same value the map was keyed with.
                    Long time = FormatUtils.parseDate(title);
                    map.remove(time);
                }
            }

            emitter.onComplete();

        }, BackpressureStrategy.BUFFER);

        // subscribeOn runs the deletion on the io pool; observeOn delivers onComplete on the main
        // thread, where the UI can be updated.
        flowable = flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // Without a subscriber the flow still runs, but nothing hears the completion.
        if (subscriber != null) {
            flowable.subscribe(subscriber);
        }else {
            flowable.subscribe();
        }
    }


    public static void cleanChildren(final ListEntity listEntity, Subscriber<Object> subscriber) {
        final List<MediaEntity> childList = listEntity.mediaEntityList;
        final List<HeaderEntity> headerList = listEntity.headerEntityList;
        // Section boundaries within childList, adjusted below as items and headers are removed.
        final List<Integer> sectionFlagList = listEntity.sectionFlag;


        Flowable<Object> flowable = Flowable.create((emitter) -> {

            ListIterator<MediaEntity> childIterator = childList.listIterator();
            int childPosition;

            while (childIterator.hasNext()) {

                MediaEntity entity = childIterator.next();
                // nextIndex after next is the item's index plus one, so an item at index 2 gives 3
                // and the flags from 3 on, the starts after it, shift down by one.
                childPosition = childIterator.nextIndex();

                // childPosition is read for every item, but only checked items use it.
                if (!entity.checked) {
                    continue;
                }

                boolean itemDeleted = CacheDirectory.deletePath(entity.path);

                if (itemDeleted) {

                    //  update list size
                    listEntity.sum -= entity.length;
                    listEntity.selectedSum -= entity.length;

                    childIterator.remove();

                    // update sectionFlag
                    for (int i = 0; i < sectionFlagList.size(); i++) {
                        // Positions stay in current-list terms because, after each removal,
                        // nextIndex already reflects the shorter list. Example: with flags
                        // [0,3,5], deleting index 2 and then the former index 3 gives positions 3
                        // and 3, so the flags become [0,2,4] and then [0,2,3].
                        Integer p = sectionFlagList.get(i);

                        if (p >= childPosition) {
                            sectionFlagList.set(i, (p - 1));
                        }
                    }
                }
            }

            // Runs after all item deletions, so the flags have already been shifted.
            ListIterator<HeaderEntity> headerIterator = headerList.listIterator();
            while (headerIterator.hasNext()) {
                HeaderEntity entity = headerIterator.next();
                // position is the header's index plus one: its emptied section's end, now equal to
                // its start, is dropped; an int argument means removal by index, not by value.
                int position = headerIterator.nextIndex();

                if (!entity.headerChecked) {
                    continue;
                }

                headerIterator.remove();
                try {
                    // Headers and flags shrink together, so a later header's position still points
                    // at its own section's end. A failed removal, such as an index past the end,
                    // is printed and the loop continues.
                    sectionFlagList.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);

        flowable = flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (subscriber != null) {
            flowable.subscribe(subscriber);
        }else {
            flowable.subscribe();
        }
    }
}
