package app.robot.util;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.chrisbanes.photoview.j;
import com.github.chrisbanes.photoview.u;

/**
 * Keeps a gyro map overlay (a mark view) in step with the zoomable map under it: registered on the
 * map's attacher, it hands every new display rect and matrix to the overlay.
 */
public class MarkViewMatrixListener implements j {
    private final j markView;

    public MarkViewMatrixListener(u attacher, j markView) {
        this.markView = markView;
    }

    @Override
    public void a(RectF displayRect, Matrix matrix) {
        markView.a(displayRect, matrix);
    }
}
