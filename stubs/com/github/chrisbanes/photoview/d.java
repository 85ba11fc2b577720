/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview, an obfuscated build whose
 * classes and methods have single-letter names); written from this app's calls only.
 */
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Layout and matrix callbacks of the attacher (u.a(d)): a() once the picture has been laid out in
 * the view (first layout, a new size or a new drawable); a(Matrix, RectF) after every change of the
 * draw matrix, with the picture's rect in view pixels.
 */
public interface d {
    default void a() {
    }

    default void a(Matrix matrix, RectF displayRect) {
    }
}
