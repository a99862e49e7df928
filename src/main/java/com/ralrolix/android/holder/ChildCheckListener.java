/*
 * Callback receiving a child row checkbox's checked state after a click.
 */
package com.ralrolix.android.holder;

/**
 * 子Item: check接口
 */
public interface ChildCheckListener {
   void onCheckedChanged(boolean isChecked);
}
