package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.u;

/**
 * The zoomable ground of a gyro map: a plain square picture of the map's side (GyroMarkView and
 * FlowMarkView use the same side, so their drawings line up with it), zoomed and panned by its
 * attacher. The mark view laid over it draws the map itself.
 */
public class GyroView extends PhotoView {

    /** Picture side in pixels: 256 map cells of 8 pixels. */
    static final int SIDE = 2048;
    private static final int GROUND_COLOR = 0xFFF3F5F7;

    public GyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gives the attacher the picture to work on. Done once; the picture is a drawn square, so it
     * takes no bitmap memory.
     */
    public void setupAttacher(u attacher) {
        if (getDrawable() == null) {
            ShapeDrawable ground = new ShapeDrawable(new RectShape());
            ground.getPaint().setColor(GROUND_COLOR);
            ground.setIntrinsicWidth(SIDE);
            ground.setIntrinsicHeight(SIDE);
            setImageDrawable(ground);
        }
        attacher.n();
    }

    public void bindAttacher(u attacher) {
        setupAttacher(attacher);
    }

    public void setAttacher(u attacher) {
        setupAttacher(attacher);
    }
}
