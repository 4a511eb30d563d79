/*
 * Holds the name of the subdirectory used for cached images.
 */
package com.ns.mutiphotochoser.constant;

public abstract class CacheConstant {

    public static final String IMAGE_CACHE_DIRECTORY = "images";

}
