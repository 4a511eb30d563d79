/*
 * Holds the file path of one image in the chooser grid; the chooser's selection compares images by
 * this path.
 */
package com.ns.mutiphotochoser.model;

/**
 * An image of the multi-photo chooser (PhotoChoserActivity): its file path, handed to
 * ChoseImageListener when it is selected or deselected.
 */
public class ImageBean {
    String path;

    public ImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
