/*
 * Custom View whose setters store a value and call invalidate, while onDraw works out all the
 * geometry from the current size on every draw. The Paint and RectF objects are fields, reused
 * rather than created in onDraw. One arc paint draws both arcs, and its color is switched between
 * them.
 */
package com.zenmefen.nacexa.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge: a grey 270 degree track open at the bottom, the share of points (0 to 100) drawn
 * over it in the progress color, and the points as a percentage in the middle.
 */
public class SwagPoints extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Not clamped when set. onDraw clamps only the arc, so the text shows the raw value, such as
     * 120%.
     */
    private int points;
    private int progressColor = Color.GRAY;

    public SwagPoints(Context context) {
        this(context, null);
    }

    public SwagPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
    }

    public void setPoints(int points) {
        this.points = points;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the smaller side, and the oval is inset by that amount so the
        // thick stroke stays inside the view.
        float stroke = size / 12;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);

        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.LTGRAY);
        // Angles start at 135 degrees, lower left, and sweep clockwise through 270, which leaves
        // the 90 degree gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        arcPaint.setColor(progressColor);
        // The sweep is 270 * points / 100, so 50 points gives 135 degrees and ends at the top.
        canvas.drawArc(oval, 135, 270 * Math.max(0, Math.min(points, 100)) / 100f, false, arcPaint);

        textPaint.setTextSize(size / 4);
        // drawText places the baseline, so subtracting half of descent plus ascent centres the
        // text vertically on the middle of the oval.
        canvas.drawText(points + "%", oval.centerX(), oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
