/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview, an obfuscated build whose
 * classes and methods have single-letter names); written from this app's calls only.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Matrix listener of the attacher (u.a(j)): called after every zoom or pan with the picture's rect
 * in view pixels and the matrix that maps picture pixels to view pixels. Views drawn over the
 * picture follow it through this.
 */
public interface j {
    void a(RectF displayRect, Matrix matrix);
}
