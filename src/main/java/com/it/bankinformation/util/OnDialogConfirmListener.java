package com.it.bankinformation.util;

/**
 * Receives the answer of the yes/no dialog shown by BaseFragment.dialogConfirm.
 */
public interface OnDialogConfirmListener {

    void onYes();

    void onNo();
}
