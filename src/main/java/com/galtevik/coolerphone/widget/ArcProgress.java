/*
 * Draws a full-length track in dividerColor and then, on top of it, the filled part in
 * colorPrimary. setProgress stores the value and invalidates the view, and onDraw recomputes the
 * stroke and the bounds from the current size each time.
 */
package com.galtevik.coolerphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import lg.shirleyteam.coolerphone.R;

/**
 * An open arc gauge. The arc is filled progress/100 of its sweep, and full from 100 on.
 */
public class ArcProgress extends View {
	/**
	 * Canvas angles start at three o'clock and run clockwise, so starting at 135 and sweeping 270
	 * leaves a 90-degree gap centred at the bottom.
	 */
	private static final float START_ANGLE = 135, SWEEP = 270;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side; a 300×200 view gets a 20 px stroke.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		// Insetting by the stroke width keeps the outer half of the stroke and the round caps
		// inside the view.
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(getResources().getColor(R.color.dividerColor));
		canvas.drawArc(bounds, START_ANGLE, SWEEP, false, paint);
		paint.setColor(getResources().getColor(R.color.colorPrimary));
		// Progress 63 gives 270 × 63 / 100 = 170.1 degrees, and 150 is capped at the full 270.
		canvas.drawArc(bounds, START_ANGLE, SWEEP * Math.min(progress, 100) / 100f, false, paint);
	}
}
