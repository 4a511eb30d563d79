package com.zalvazo.car.ui.dialog;

/**
 * This interface should be implement if this activity want to use dialog.
 */
public interface DialogControl {

	/** Show the wati dialog with the resource id of specified message */
	WaitDialog showWaitDialog(int resid);

	/** Show the wati dialog with specified message */
	WaitDialog showWaitDialog(String message);

	/**
	 * Show the wati dialog with default message.
	 */
	WaitDialog showWaitDialog();

	/** Hide the wait dialog */
	void hideWaitDialog();

}
