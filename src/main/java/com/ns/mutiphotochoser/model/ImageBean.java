package com.ns.mutiphotochoser.model;

/**
 * An image of the multi-photo chooser, handed to ChoseImageListener when it is selected or
 * deselected. No caller reads anything from it.
 */
public class ImageBean {
}
