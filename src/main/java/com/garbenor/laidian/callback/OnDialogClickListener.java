/*
 * Confirm and cancel each receive a from code, so one listener can serve several dialogs.
 */
package com.garbenor.laidian.callback;

public interface OnDialogClickListener {
   void onConfirm(int from);
   void onCancel(int from);
}
