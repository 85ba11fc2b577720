package com.selrelor.eziclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound waves beside a tone button of the deployment-complete page: a dot and three arcs in the
 * given colour. While the tone plays (startPlaying until stopPlaying) the arcs light up one after
 * the other and the view is activated; when stopped all three show faintly.
 */
public class DcrpView extends View {
	private static final int WAVES = 3;
	private static final long STEP_MS = 250;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();
	private int color = 0xff888888;
	private int litWaves;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			litWaves = litWaves % WAVES + 1;
			invalidate();
			postDelayed(this, STEP_MS);
		}
	};

	public DcrpView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The ARGB colour of the waves. */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void startPlaying() {
		removeCallbacks(step);
		litWaves = 0;
		setActivated(true);
		post(step);
	}

	public void stopPlaying() {
		removeCallbacks(step);
		litWaves = 0;
		setActivated(false);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(step);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + size * 0.15f;
		float cy = getPaddingTop() + size / 2f;
		float gap = size * 0.8f / WAVES;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, gap * 0.3f, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(gap * 0.3f);
		paint.setStrokeCap(Paint.Cap.ROUND);
		for (int i = 1; i <= WAVES; i++) {
			boolean lit = isActivated() && i <= litWaves;
			paint.setAlpha(lit ? 255 : 70);
			float r = gap * i;
			arc.set(cx - r, cy - r, cx + r, cy + r);
			canvas.drawArc(arc, -45, 90, false, paint);
		}
	}
}
