// Stand-in for the unserved library com.marcinmoskala.arcseekbar (ArcSeekBar), written from the
// app's calls. Display only: a grey background arc and a coloured arc for progress out of 100.
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcSeekBar extends View {
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;
    private static final int MAX_PROGRESS = 100;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    /**
     * The attrs reach only View, so the library's XML attributes for colours, arc width and
     * maximum are not read: the arc is always 8 dp wide, light and dark grey, and out of 100.
     */
    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.DKGRAY);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = backgroundPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, backgroundPaint);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / MAX_PROGRESS, false, progressPaint);
    }
}
