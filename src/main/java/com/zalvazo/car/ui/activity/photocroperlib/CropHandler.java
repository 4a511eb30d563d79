package com.zalvazo.car.ui.activity.photocroperlib;

import android.app.Activity;
import android.net.Uri;

/**
 * Implemented by classes that request a photo crop.
 * 
 */
public interface CropHandler {

    /**
     * Returns the Activity that handles the crop.
     */
    Activity getContext();

    /**
     * Returns the {@link CropParams} object used for the crop.
     * 
     * @return
     */
    CropParams getCropParams();

    /**
     * Called when the photo has been cropped successfully.
     */
    void onPhotoCropped(Uri uri);

    /**
     * Called when the crop fails.
     * 
     * @param errMsg
     */
    void onCropFailed(String errMsg);

    /**
     * Called when the crop is cancelled.
     */
    void onCropCancel();

}
