package cn.finalteam.galleryfinal;

// Stands in for GalleryFinal 1.0.x's ImageLoader: how the app shows a photo in an ImageView
// (the app's GalleryImageLoader implements it).

public interface ImageLoader {
}
