/*
 * Runs as a started service that waits on EventBus for a CLEAN_EMPTY_DIR event and then removes
 * empty folders under the cache directory on an RxJava io thread. The cleaning flag lets only the
 * first such event start work for each service instance. Registration in onCreate and
 * unregistration in onDestroy bound the time it can receive events.
 */
package com.ralrolix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.util.CacheDirectory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CleanerService extends Service{

    /** 是否已启动空文件夹清理 */
    private boolean cleaning;

    /**
     * 删除缓存目录下的空文件夹
     */
    private void removeEmptyDirs() {
        File cacheDir = CacheDirectory.getCacheDirectory();
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }

        // Only directories directly under the cache directory are walked; files at the top level
        // and the cache directory itself are never deleted.
        for (File f : cacheDir.listFiles()) {
            if (f.isDirectory()) {
                removeEmptyDir(f);
            }
        }
    }

    private void removeEmptyDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // A folder holding just a .nomedia marker counts as empty: the marker is deleted first,
        // since a non-empty folder cannot be removed.
        if (files.length == 0) {
            dir.delete();
        } else if (files.length == 1
                && TextUtils.equals(".nomedia", files[0].getName())) {
            files[0].delete();
            dir.delete();
        } else {
            // Subfolders are cleaned but this folder is not checked again afterwards, so a folder
            // emptied by this pass stays until a later run.
            for (File f : files) {
                if (f.isDirectory()) {
                    removeEmptyDir(f);
                }
            }
        }
    }

    void runCleanup(FlowableEmitter emitter) throws Exception {
        removeEmptyDirs();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only used when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed service.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventWrapper wrapper) {
        if (wrapper.eventType == EventType.CLEAN_EMPTY_DIR) {
            if (cleaning) {
                return;
            }

            // Nothing is emitted or observed; the Flowable only moves runCleanup onto an io
            // thread.
            Flowable.create(this::runCleanup, BackpressureStrategy.BUFFER)
               .subscribeOn(Schedulers.io())
               .observeOn(Schedulers.io())
               .subscribe();

            // Set once and not cleared here, so repeated CLEAN_EMPTY_DIR events are ignored for
            // the rest of this service's life.
            cleaning = true;
        }

    }
}
