/*
 * Callback for a dialog's confirmed text value and for deleting an item by position.
 */
package com.zalvazo.car.ui.dialog;

public interface ConfirmListener {

    void confirmClick(String value);
    void delOnClick(int position);
}
