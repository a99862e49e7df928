/*
 * Holds a row containing a grid of media items. Each bind builds a new FileListAdapter over the
 * list and routes the adapter's selection clicks to the listener. Tapping a grid cell posts that
 * entity on the default EventBus with OPEN_NEW_ACTIVITY.
 */
package com.ralrolix.android.holder;

import android.annotation.SuppressLint;

import com.ralrolix.android.R;
import com.ralrolix.android.adapter.FileListAdapter;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.view.CustomGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 包含gridview的itemview
 */
public class ChildrenGridHolder extends BaseHolder<List<MediaEntity>> {
   private CustomGridView gridView;
   private ItemListener listener;

   /**
    * 设置监听
    *
    * @param listener 回调监听
    */
   public void setListener(ItemListener listener) {
      if (listener != null) {
         this.listener = listener;
      }
   }

   @SuppressLint("InflateParams")
   @Override
   protected void createView() {
      rootView = inflater.inflate(R.layout.item_grid_children, null);
      gridView = rootView.findViewById(R.id.children_gridview);
   }

   @Override
   public void bindData(List<MediaEntity> data) {

      final FileListAdapter adapter = new FileListAdapter(data);
      adapter.setClickListener(this::dispatchItemSelected);
      gridView.setAdapter(adapter);
      // The position indexes the same list the adapter was built from in this bind.
      gridView.setOnItemClickListener((parent, view, position, id) -> {
         MediaEntity entity = data.get(position);
         EventBus.getDefault().post(new EventWrapper(entity, EventType.OPEN_NEW_ACTIVITY));
      });
   }

   void dispatchItemSelected(MediaEntity item) {
      if (listener != null) {
         listener.onItemSelected(item);
      }
   }
}
