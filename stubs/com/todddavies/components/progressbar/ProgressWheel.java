/*
 * Stand-in for the outside ProgressWheel widget, which no registry serves: a small working View
 * that draws a rim circle and a bar arc which turns while spinning.
 */
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int barWidth = 20;
    private int rimWidth = 20;
    private int barLength = 60;
    private int spinSpeed = 2;
    private int delayMillis = 0;
    private int progress = 0;
    private boolean spinning = false;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs go only to View, unlike the library, which styles the wheel from its XML
        // attributes.
        barPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(0xAA000000);
        rimPaint.setColor(0xAADDDDDD);
        circlePaint.setColor(0x00000000);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(barWidth, rimWidth) / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setStrokeWidth(rimWidth);
        canvas.drawOval(bounds, circlePaint);
        canvas.drawOval(bounds, rimPaint);
        if (spinning) {
            canvas.drawArc(bounds, progress - 90, barLength, false, barPaint);
            progress = (progress + spinSpeed) % 360;
            postInvalidateDelayed(delayMillis);
        }
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }

    public void setSpinSpeed(int spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    public void setRimColor(int rimColor) {
        rimPaint.setColor(rimColor);
    }

    public void setCircleColor(int circleColor) {
        circlePaint.setColor(circleColor);
    }
}
