package app.robot.util;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.chrisbanes.photoview.j;
import com.github.chrisbanes.photoview.u;
import com.selrelor.eziclean.activity.simple.ywvisual.EvMarkView;

/**
 * Keeps a view drawn over a zoomable map in step with it: registered on the map's attacher, it
 * hands every new display rect and matrix to the overlay.
 */
public class MatrixChangeListener implements j {
    private final EvMarkView evMarkView;
    private final j overlay;

    public MatrixChangeListener(u attacher, EvMarkView markView) {
        this.evMarkView = markView;
        this.overlay = null;
    }

    public MatrixChangeListener(u attacher, j markView) {
        this.evMarkView = null;
        this.overlay = markView;
    }

    @Override
    public void a(RectF displayRect, Matrix matrix) {
        if (evMarkView != null) {
            evMarkView.updateImageTransform(displayRect, matrix);
        } else {
            overlay.a(displayRect, matrix);
        }
    }
}
