/*
 * Binds one file row in a plain list, picking an icon from the media type and file name and
 * showing the name, size and checked state. A checkbox click writes the new state into the entity,
 * posts a LIST_ITEM_CHECKBOX event on the default EventBus, then notifies the optional callback.
 */
package com.ralrolix.android.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolix.android.R;
import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.util.FormatUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 普通listview
 *
 */
public class ChildrenListHolder extends BaseHolder<MediaEntity> {
   private ImageView iconView;
   private TextView nameView;
   private CheckBox checkBox;
   private TextView sizeView;

   private ItemCallback listener;

   @Override
   public void bindData(MediaEntity data) {
      String name = data.fileName;
      // Only voice and recorded-file types set an icon here; other types leave the background as
      // it was.
      if (data.mediaType == FileCategory.CHILDREN_TYPE_VOICE) {  //音频
         iconView.setBackgroundResource(R.mipmap.voice_type);
      } else if (data.mediaType == FileCategory.CHILDREN_TYPE_REC_FILE){
         // Matching is a case-sensitive suffix test: "a.xls" gets the Excel icon, while "a.XLS" or
         // "a.xlsx" fall to others.
         if (name.endsWith(".xls")) {
            iconView.setBackgroundResource(R.mipmap.excel);
         } else if (name.endsWith(".doc")) {
            iconView.setBackgroundResource(R.mipmap.word);
         } else if (name.endsWith(".zip")) {
            iconView.setBackgroundResource(R.mipmap.zip);
         } else {
            iconView.setBackgroundResource(R.mipmap.others);
         }
      }
      nameView.setText(name);
      checkBox.setChecked(data.checked);
      checkBox.setOnClickListener(v -> onCheckboxClicked(data, v));
      sizeView.setText(FormatUtils.formatSizeText(data.length));
   }

   void onCheckboxClicked(MediaEntity data, View v) {
      // The flag is stored before posting, so event subscribers and the callback see the updated
      // value.
      data.checked = checkBox.isChecked();
      EventBus.getDefault().post(new EventWrapper(data, EventType.LIST_ITEM_CHECKBOX));
      if (listener != null) {
         listener.onItemSelected(data);
      }
   }

   @SuppressLint("InflateParams")
   @Override
   protected void createView() {
      rootView = inflater.inflate(R.layout.item_list_children, null);
      iconView = rootView.findViewById(R.id.list_children_iv_icon);
      nameView = rootView.findViewById(R.id.list_children_name);
      checkBox = rootView.findViewById(R.id.list_children_checkbox);
      sizeView = rootView.findViewById(R.id.list_children_tv_size);
   }

   public void setListener(ItemCallback callback){
      // Null is ignored, so an existing callback cannot be cleared.
      if(callback != null){
         this.listener = callback;
      }
   }
}
