package com.ralrolix.android.util;

import android.content.Context;

/**
 * run() passes the stored object, cast to Context, to CacheDirectory.access$1100; any other type
 * throws ClassCastException.
 */
final class _$Lambda$29 implements Runnable {
    private final Object context;

    private final void invoke() {
        CacheDirectory.access$1100((Context) context);
    }

    public _$Lambda$29(Object obj) {
        this.context = obj;
    }

    @Override
    public final void run() {
        invoke();
    }
}
