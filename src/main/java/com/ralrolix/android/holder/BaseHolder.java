/*
 * Base for row holders: construction builds the view via createView and tags it with the holder,
 * and bind stores the item before calling bindData.
 */
package com.ralrolix.android.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ralrolix.android.application.InstagramCleaner;

public abstract class BaseHolder<Data> {
   protected View rootView;
   protected Data data;
   protected Context context = InstagramCleaner.getAppContext();
   protected LayoutInflater inflater = LayoutInflater.from(context);

   public BaseHolder() {
      // This runs before subclass constructors, so createView must set rootView, and subclass
      // fields it assigns must have no initializers.
      createView();
      rootView.setTag(this);
   }

   /**
    * 创建该层级view
    */
   protected abstract void createView();

   public void bind(Data data) {
      this.data = data;
      bindData(data);
   }

   public View getView() {
      return rootView;
   }

   /**
    * 初始化数据
    *
    * @param data 当前bindData
    */
   public abstract void bindData(Data data);
}
