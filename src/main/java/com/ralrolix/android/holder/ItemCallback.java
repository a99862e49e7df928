/*
 * Callback fired after a list row's checkbox click updates its entity.
 */
package com.ralrolix.android.holder;

import com.ralrolix.android.entity.MediaEntity;

/**
 * 列表项回调接口
 */
public interface ItemCallback {
   void onItemSelected(MediaEntity entity);
}
