/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview, an obfuscated build whose
 * classes and methods have single-letter names); written from this app's calls only.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * The attacher as the app names it; the work is done in u. These are the readable names some
 * callers use for the same operations.
 */
public class PhotoViewAttacher extends u {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    public float getMidScale() {
        return midScale;
    }

    /** Zooms about the view centre. */
    public void setScale(float scale) {
        a(scale, 0.5f, 0.5f);
    }

    public void zoomTo(float scale, float focusX, float focusY) {
        a(scale, focusX, focusY);
    }
}
