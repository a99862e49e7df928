/*
 * Binds one media grid cell: a center-cropped thumbnail loaded by Glide from the entity's path, a
 * video overlay for video items, and a checkbox. Checkbox clicks store the state on the entity,
 * post a GRID_ITEM_CHECKBOX event, then call the optional listener.
 */
package com.ralrolix.android.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralrolix.android.R;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 表格中的子项
 */
public class GridItemHolder extends BaseHolder<MediaEntity> {
   private ImageView imageView;
   private CheckBox checkBox;
   private ImageView videoIconView;  //视频覆盖层图像

   private GridItemListener listener;

   public void setListener(GridItemListener listener){
      // Null is ignored, keeping any listener already set.
      if(listener != null){
         this.listener = listener;
      }
   }

   @SuppressLint("InflateParams")
   @Override
   protected void createView() {
      rootView = inflater.inflate(R.layout.item_grid, null);
      imageView = rootView.findViewById(R.id.grid_image);
      checkBox = rootView.findViewById(R.id.grid_checkbox);
      videoIconView = rootView.findViewById(R.id.fore_ground_video);
   }

   @Override
   public void bindData(MediaEntity data) {
      // data.path must be non-null, because the File constructor throws on null.
      File file = new File(data.path);
      // Types other than image or video leave the overlay visibility as it was after any earlier
      // bind.
      if(data.mediaType == FileCategory.CHILDREN_TYPE_IMAGE){
         videoIconView.setVisibility(View.GONE);
      }else if(data.mediaType == FileCategory.CHILDREN_TYPE_VIDEO){
         videoIconView.setVisibility(View.VISIBLE);
      }
      checkBox.setChecked(data.checked);
      checkBox.setOnClickListener(v -> onCheckboxClicked(data, v));
      // Loads use the application context, so they are tied to it rather than to an activity's
      // lifecycle.
      Glide.with(context).load(file).centerCrop().into(imageView);
   }

   void onCheckboxClicked(MediaEntity entity, View view){
      entity.checked = checkBox.isChecked();
      EventBus.getDefault().post(new EventWrapper(entity, EventType.GRID_ITEM_CHECKBOX));
      if(listener != null){
         listener.onItemSelected(entity);
      }
   }
}
