/*
 * Draws a square circular gauge: a grey track and a light ring under a green arc that grows
 * clockwise from the top, with a percentage, a megabyte figure and a label string centred inside.
 * onMeasure makes the view square, taking the smaller of the offered width and height, and scales
 * every stroke, text size and baseline from that side, so it has to run before onDraw can use its
 * bounds. animateTo stores a target and starts ProgressAnimation, whose frames write percent,
 * sweepAngle and megabytes and request a redraw; onDraw only reads those fields. The ratio of the
 * target to max sets how full the ring gets.
 */
package com.yw.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.yw.acsh.ats.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleBar extends View {

    private Paint progressPaint;
    private Paint outerRingPaint;
    private Paint trackPaint;
    private Paint percentPaint;
    private Paint megabytesPaint;
    private Paint labelPaint;

    /**
     * Created once in initPaints and reused, so animateTo and setAnimationTime both change the
     * duration of this same instance.
     */
    private ProgressAnimation animation;
    private RectF arcBounds = new RectF();

    private float strokeWidth;
    private double max = 6000;
    /**
     * Value the running animation ends at; read by ProgressAnimation on every frame and by
     * setAnimationTime.
     */
    private double targetValue;
    private float padding;
    private float percent;
    private double megabytes;
    private float sweepAngle;

    /**
     * Text baselines in pixels, set in onMeasure from the measured side.
     */
    private float percentY;
    private float megabytesY;
    private float labelY;

    // Formats with a point in every locale, so that Float.parseFloat can read the result back.
    private DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));

    private void initPaints(AttributeSet attrs, int defStyle) {

        progressPaint = new Paint();
        progressPaint.setColor(Color.rgb(163, 245, 55));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        outerRingPaint = new Paint();
        outerRingPaint.setColor(Color.rgb(188, 229, 252));
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeCap(Paint.Cap.ROUND);
        outerRingPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(Color.rgb(127, 127, 127));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setAntiAlias(true);

        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(Color.rgb(163, 245, 55));

        megabytesPaint = new Paint();
        megabytesPaint.setAntiAlias(true);
        megabytesPaint.setColor(Color.WHITE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);

        animation = new ProgressAnimation();

    }

    public CircleBar(Context context) {
        super(context);
        initPaints(null, 0);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs, 0);
    }

    public CircleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(attrs, defStyle);
    }

    /**
     * Each call replaces the target and restarts the animation, and the frames scale the new
     * target from zero.
     */
    public void animateTo(double value, int duration) {
        targetValue = value;
        animation.setDuration(duration);
        CircleBar.this.startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Both base circles span 359 of 360 degrees; the track goes first so the outer ring paints
        // over it.
        canvas.drawArc(arcBounds, 0, 359, false, trackPaint);
        canvas.drawArc(arcBounds, 0, 359, false, outerRingPaint);
        // A start angle of -90 puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);

        // Each line of text is centred by moving it left by half its measured width.
        canvas.drawText(percent + "%", arcBounds.centerX() - percentPaint.measureText(percent + "%") / 2,
                percentY, percentPaint);
        canvas.drawText(megabytes + "MB", arcBounds.centerX() - megabytesPaint.measureText(megabytes + "MB") / 2,
                megabytesY, megabytesPaint);
        canvas.drawText(getResources().getString(R.string.used), arcBounds.centerX() - labelPaint.measureText(getResources().getString(R.string.used)) / 2,
                labelY, labelPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Using the smaller of the two default sizes keeps the view square, so the arc is a
        // circle.
        int width = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int height = width;

        setMeasuredDimension(width, height);

        // Sizes are relative to a 500-unit design: on a 1000-pixel side the stroke is 80, padding
        // 4 and the arc bounds run from 84 to 916, which keeps the stroke inside the view.
        this.strokeWidth = scaleToSize(40, width);
        this.padding = scaleToSize(2, width);
        arcBounds.set(padding + strokeWidth, padding + strokeWidth, width - strokeWidth - padding, width - strokeWidth - padding);
        percentPaint.setTextSize(scaleToSize(80, width));
        megabytesPaint.setTextSize(scaleToSize(50, width));
        labelPaint.setTextSize(scaleToSize(50, width));
        percentY = scaleToSize(250, width);
        megabytesY = scaleToSize(330, width);
        labelY = scaleToSize(400, width);

        progressPaint.setStrokeWidth(strokeWidth);
        outerRingPaint.setStrokeWidth(strokeWidth);
        // The track is two design units thinner than the other rings and gets a grey shadow with a
        // blur radius of 10 units.
        trackPaint.setStrokeWidth(strokeWidth - scaleToSize(2, width));

        trackPaint.setShadowLayer(scaleToSize(10, width), 0, 0, Color.rgb(127, 127, 127));

    }

    /**
     * Runs on each animation frame. Below time 1 the values are scaled by the interpolated time;
     * the final frame uses the exact target, with megabytes not truncated. For target 3000 and max
     * 6000 at time 0.5: percent 25.0, sweep 90 degrees, megabytes 1500; at the end 50.0, 180 and
     * 3000.
     */
    public class ProgressAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (interpolatedTime < 1.0f) {
                percent = Float.parseFloat(decimalFormat.format(interpolatedTime * targetValue * 100 / max));
                sweepAngle = (float) (interpolatedTime * targetValue * 360 / max);
                // During the animation megabytes is cut to a whole number, but onDraw still prints
                // it as a double, such as 1500.0MB.
                megabytes = (int) (interpolatedTime * targetValue);
            } else {
                percent = Float.parseFloat(decimalFormat.format(targetValue * 100 / max));
                sweepAngle = (float) (targetValue * 360 / max);
                megabytes = targetValue;
            }

            // postInvalidate schedules onDraw to show the new values.
            CircleBar.this.postInvalidate();
        }
    }

    /**
     * Scales the time by the share of max: target 3000 of max 6000 gives half the time.
     */
    public void setAnimationTime(int animaTime) {
        animation.setDuration((long) (animaTime * targetValue / max));
    }

    /**
     * Only later frames and calls use the new max; what is already drawn stays until the next
     * animation frame.
     */
    public void setMax(double max) {
        this.max = max;
    }

    /**
     * Converts a size on the 500-unit design to pixels on base: 40 on a 600-pixel side gives 48.
     */
    public float scaleToSize(float item, float base) {
        return item / 500 * base;
    }

}
