/*
 * Callback that receives the media entity of a clicked item.
 */
package com.ralrolix.android.adapter;

import com.ralrolix.android.entity.MediaEntity;

public interface FileClickListener {
	
    void onItemClick(MediaEntity entity);
}
