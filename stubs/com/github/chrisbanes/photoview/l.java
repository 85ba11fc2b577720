/*
 * Stand-in for the PhotoView library (com.github.chrisbanes.photoview, an obfuscated build whose
 * classes and methods have single-letter names); written from this app's calls only.
 */
package com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Tap listener of the attacher (u.a(l), null for none): told of a single tap with the tapped point
 * in picture pixels.
 */
public abstract class l {
    public abstract void a(View view, float x, float y);
}
