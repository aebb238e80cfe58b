/*
 * Draws two concentric circles, centred across the view and at half its width from the top: a
 * translucent blue band from the centre out to radius, made by a stroke as wide as radius around a
 * circle of half that radius, and a thin opaque outline at radius.
 */
package com.yw.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RingView extends View {

	private final Paint ringPaint = new Paint();
	/**
	 * Read on every draw, so a change shows only after the view is invalidated.
	 */
	public double radius;

	public RingView(Context context) {
		this(context, null);
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int xCenter = getWidth() / 2;
		int yCenter = getWidth() / 2;

		int r = (int) radius;

		ringPaint.setARGB(64, 66, 97, 180);
		ringPaint.setStrokeWidth((int) radius);
		canvas.drawCircle(xCenter, yCenter, (int) radius / 2, ringPaint);

		ringPaint.setARGB(255, 66, 97, 180);
		ringPaint.setStrokeWidth(2);
		canvas.drawCircle(xCenter, yCenter, r, ringPaint);

		super.onDraw(canvas);
	}

}
