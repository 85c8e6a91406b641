// Stands in for MPAndroidChart's PieChart as the roulette uses it: draws the slices of its data in
// the set colours with their labels and the given bitmap, starting at the rotation angle (degrees
// clockwise from 3 o'clock; 270 puts the first slice at the top), and spins to a given angle.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();

    private PieData data;
    private Bitmap bitmap;
    private float rotationAngle = 270f;
    private ValueAnimator spinAnimator;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** The bitmap is drawn in every slice, between the centre and the label. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public float getRotationAngle() {
        // Returns the angle exactly as it was set or animated, so after spinning to 1000 it reads
        // 1000; MPAndroidChart normalizes its rotation angle into 0 to 360, where that would read
        // 280.
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** Turns from fromAngle to toAngle over durationMs with the given easing, ending at toAngle. */
    public void spin(int durationMs, float fromAngle, float toAngle, Easing.EasingOption easing) {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        setRotationAngle(fromAngle);
        spinAnimator = ValueAnimator.ofFloat(fromAngle, toAngle);
        spinAnimator.setDuration(durationMs);
        spinAnimator.setInterpolator(easing);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotationAngle((Float) animation.getAnimatedValue());
            }
        });
        spinAnimator.start();
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    // This chart has no hole, no touch handling and no highlights, so these settings change nothing.
    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void highlightValues(Object[] highlights) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // With no data this stub draws nothing, while MPAndroidChart draws its no-data text.
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (total <= 0 || radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = (float) Math.toDegrees(set.getSliceSpace() * getResources().getDisplayMetrics().density / radius);
        float textOffset = (labelPaint.ascent() + labelPaint.descent()) / 2f;

        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / total * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start + gap / 2f, Math.max(sweep - gap, 0f), true, slicePaint);

            double middle = Math.toRadians(start + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, cx + cos * radius * 0.45f - bitmap.getWidth() / 2f,
                        cy + sin * radius * 0.45f - bitmap.getHeight() / 2f, null);
            }
            if (entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), cx + cos * radius * 0.72f,
                        cy + sin * radius * 0.72f - textOffset, labelPaint);
            }
            start += sweep;
        }
    }
}
