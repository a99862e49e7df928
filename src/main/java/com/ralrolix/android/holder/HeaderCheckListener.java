/*
 * Callback receiving a header checkbox's checked state after a click.
 */
package com.ralrolix.android.holder;

public interface HeaderCheckListener {
   void onCheckedChanged(boolean isChecked);
}
