/*
 * Callback for selecting and deselecting an image, each returning a boolean result.
 */
package com.ns.mutiphotochoser.utils;

import com.ns.mutiphotochoser.model.ImageBean;

public interface ChoseImageListener {
    boolean onSelected(ImageBean imageBean);
    boolean onCancelSelect(ImageBean imageBean);
}
