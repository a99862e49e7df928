/*
 * Click handler that passes a child row checkbox's checked state, read after the click, to its
 * holder's listener when one is set.
 */
package com.ralrolix.android.holder;

import android.view.View;

/**
 * ChildrenItem子项点击监听
 */
 final class ChildCheckClickListener implements View.OnClickListener {
   final ChildrenItemHolder holder;

   ChildCheckClickListener(ChildrenItemHolder holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      if (holder.listener != null) {
         holder.listener.onCheckedChanged(holder.checkBox.isChecked());
      }
   }
}
