/*
 * Binds a cache category row: icon, title, total size, checkbox, and a subtitle. The subtitle
 * becomes a colored warning with the selected size when the entry is flagged and something is
 * selected. Checkbox clicks go through ChildCheckClickListener, which reads this holder's checkBox
 * and listener fields, so those fields are package-visible.
 */
package com.ralrolix.android.holder;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolix.android.R;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.util.FormatUtils;

/**
 * 子Item Holder
 */
public class ChildrenItemHolder extends BaseHolder<CacheEntity> {
   private ImageView iconView;
   private TextView titleView;
   private TextView subtitleView;
   private TextView sizeView;

   ChildCheckListener listener;
   CheckBox checkBox;

   @SuppressLint("InflateParams")
   @Override
   protected void createView() {
      rootView = inflater.inflate(R.layout.item_children, null);
      iconView = rootView.findViewById(R.id.children_iv_icon);
      titleView = rootView.findViewById(R.id.children_title);
      subtitleView = rootView.findViewById(R.id.children_subtitle);
      checkBox = rootView.findViewById(R.id.children_checkbox);
      sizeView = rootView.findViewById(R.id.children_tv_size);
   }

   @Override
   public void bindData(CacheEntity data) {
      iconView.setBackgroundDrawable(data.icon);
      titleView.setText(data.title);
      // The warning only shows for a flagged entry with a nonzero selected size; otherwise the
      // plain subtitle is used.
      if (data.warning && data.selectedSum > 0) {
         String prefix = context.getString(R.string.wraning_unable_revert);
         String suffix = FormatUtils.formatSizeText(data.selectedSum);
         // The formatted size is substituted into the resource string's placeholder.
         String text = String.format(prefix, suffix);

         SpannableStringBuilder builder = new SpannableStringBuilder(text);
         ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.bottom_button_normal));
         // The span covers the whole string, and exclusive-inclusive means text appended later
         // would also take the color.
         builder.setSpan(span, 0, builder.length(),
                 Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
         subtitleView.setText(builder);
      } else {
         subtitleView.setText(data.subTitle);
      }
      sizeView.setText(FormatUtils.formatSizeText(data.sum));
      checkBox.setChecked(data.checked);
      // A fresh listener is attached on each bind; it reads the box after the click toggles it, so
      // it reports the new state.
      checkBox.setOnClickListener(new ChildCheckClickListener(this));
   }

   public void setListener(ChildCheckListener listener) {
      this.listener = listener;
   }
}
