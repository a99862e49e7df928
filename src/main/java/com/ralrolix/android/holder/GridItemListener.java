/*
 * Callback fired after a grid cell's checkbox click updates its entity.
 */
package com.ralrolix.android.holder;

import com.ralrolix.android.entity.MediaEntity;

/**
 * 表格项回调接口
 */
public interface GridItemListener {
   void onItemSelected(MediaEntity entity);
}
