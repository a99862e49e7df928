/*
 * Callback receiving a media entity selected through the grid row's adapter.
 */
package com.ralrolix.android.holder;

import com.ralrolix.android.entity.MediaEntity;

public interface ItemListener {
   void onItemSelected(MediaEntity entity);
}
