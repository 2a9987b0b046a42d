/*
 * Draws a grey ring, a coloured arc sweeping clockwise from 12 o'clock over progress percent of
 * the circle, and the percentage in the centre.
 */
package com.elrebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as an upload goes on, with the percentage in its middle.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @param progress percent done, 0 to 100 */
	public synchronized void setProgress(int progress) {
		// Clamps to 0–100, so 150 becomes 100; postInvalidate lets worker threads call this.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 120×120 view, stroke is 10 and radius 50, so the ring's outer edge at 55 stays
		// inside the 60 half-width.
		float stroke = getWidth() / 12f, r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Reset on each draw because the text step leaves the shared Paint in FILL style.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// The sweep is a float, so progress 25 sweeps 90 degrees; the text baseline below sits a
		// third of the text size under the centre.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(progress + "%", cx, cy + r / 6, paint);
	}
}
