/*
 * A PhotoView that creates one 2048 by 2048 ARGB_8888 bitmap as its image on the first
 * prepareBitmap call and frees it through releaseBitmap; the constructors add nothing beyond the
 * superclass.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.u;

public class VisualGyroView extends PhotoView {

    private boolean needsBitmap = true;
    private Bitmap bitmap;

    private void setup() {
    }

    /**
     * The body runs once: later calls, including after a failed allocation or releaseBitmap,
     * return true without creating a bitmap. The bitmap needs 2048 * 2048 * 4 = 16,777,216 bytes,
     * and an OutOfMemoryError makes this call return false.
     */
    public boolean prepareBitmap(u attacher) {
        if (needsBitmap) {
            needsBitmap = false;
            try {
                bitmap = Bitmap.createBitmap(2048, 2048, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                releaseBitmap();
                return false;
            }
            setImageBitmap(bitmap);
            attacher.n();
        }
        return true;
    }

    /**
     * Detaches the image before recycling so the view never draws a recycled bitmap; does nothing
     * when no bitmap is held or it is already recycled.
     */
    public void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            setImageResource(0);
            setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    // #################### Constructors ####################

    public VisualGyroView(Context context) {
        super(context);
        setup();
    }

    public VisualGyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public VisualGyroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    @TargetApi(21)
    public VisualGyroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }
}
