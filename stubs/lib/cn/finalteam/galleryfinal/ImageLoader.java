package cn.finalteam.galleryfinal;

// Stands in for GalleryFinal 1.0.x's ImageLoader: how the app shows a photo in an ImageView
// (the app's GalleryImageLoader implements it).

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
	void displayImage(Context context, String path, ImageView imageView, int defaultImageRes, int width, int height);
}
