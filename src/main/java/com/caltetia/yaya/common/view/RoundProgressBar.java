/*
 * Draws a ring sized to the smaller of the view's width and height: a full circle in the round
 * colour, then an arc starting at the top and sweeping clockwise by progress / max of 360 degrees.
 * Progress and max are read and written under the object's monitor; the colour setters redraw at
 * once.
 */
package com.caltetia.yaya.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring-shaped progress: a full background ring and, over it, an arc from the top, clockwise, for
 * progress / max (max 100).
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int roundColor = Color.parseColor("#e5e5e5");
	private int progressColor = Color.parseColor("#ff5c8d");
	private float roundWidth;
	/**
	 * setMax only accepts values above zero, so the sweep division in onDraw has a positive
	 * divisor.
	 */
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 4 dp in pixels; the stroke is centred on the radius, so onDraw subtracts half of it to
		// keep the ring inside the view.
		roundWidth = 4 * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max > 0) {
			this.max = max;
		}
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Values are clamped to 0..max. Safe to call from any thread; the ring redraws on the UI thread.
	 */
	public synchronized void setProgress(int progress) {
		// With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	public void setRoundColor(int color) {
		this.roundColor = color;
		invalidate();
	}

	public void setProgressColor(int color) {
		this.progressColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: a 100 by 80 px view with a 12 px stroke gives a radius of 40 - 6 = 34.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		// A view too small for the stroke draws nothing.
		if (radius <= 0) {
			return;
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setColor(progressColor);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// -90 degrees is twelve o'clock; progress 25 of 100 sweeps 90 degrees to three o'clock.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
