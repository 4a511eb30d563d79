/*
 * Key strings for passing chosen photo paths and a photo count limit.
 */
package com.ns.mutiphotochoser.constant;

public abstract class Constant {

    public static final String EXTRA_PHOTO_PATHS = "com.ns.mutiphotochoser.extra.PHOTO_PATHS";
    public static final String EXTRA_PHOTO_LIMIT = "com.ns.mutiphotochoser.extra.PHOTO_LIMIT";

}
