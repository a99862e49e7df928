/*
 * Binds the header row of an expandable list: a title, an arrow showing whether the group is
 * expanded, and a group checkbox whose clicks report the new checked state to the listener.
 */
package com.ralrolix.android.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrolix.android.R;
import com.ralrolix.android.entity.HeaderEntity;
import com.github.zagum.expandicon.ExpandIconView;

/**
 * 扩展列表的头部
 */
public class HeaderHolder extends BaseHolder<HeaderEntity> {
   private TextView titleView;
   private ExpandIconView arrowView;
   private CheckBox checkBox;

   private HeaderCheckListener listener;

   @SuppressLint("InflateParams")
   @Override
   protected void createView() {
      rootView = inflater.inflate(R.layout.item_header_view, null);
      titleView = rootView.findViewById(R.id.header_text);
      arrowView = rootView.findViewById(R.id.header_arrow);
      checkBox = rootView.findViewById(R.id.header_checkbox);
   }

   @Override
   public void bindData(HeaderEntity data) {
      titleView.setText(data.title);
      // Arrow state 1 marks an expanded group and 0 a collapsed one.
      arrowView.setState(data.expanded ? 1 : 0, false);
      checkBox.setChecked(data.headerChecked);
      checkBox.setOnClickListener(this::onCheckClicked);
   }

   /**
    * Reads the box after the click has toggled it; does nothing when no listener is set, and
    * setListener accepts null.
    */
   void onCheckClicked(View view){
      if(listener != null){
         listener.onCheckedChanged(checkBox.isChecked());
      }
   }

   public void setListener(HeaderCheckListener listener) {
      this.listener = listener;
   }
}
