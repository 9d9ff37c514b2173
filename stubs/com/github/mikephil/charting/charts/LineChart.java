// Stands in for MPAndroidChart's LineChart (com.github.mikephil.charting), which is not served: a
// view that draws the data sets of its LineData as lines (straight or cubic) with their points,
// the left / right Y axis with value labels and grid lines, the X axis with the labels its
// ValueFormatter gives, and the description. Without entries it shows the no-data text. The
// touch, drag and zoom settings are kept; this chart draws the whole data range and does not
// pan or zoom.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineChart extends View {

    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawBorders;
    private float mPhaseX = 1f;

    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Values written at the points always come out in this default format; the library uses each
     * data set's own value formatter instead.
     */
    private final ValueFormatter mValueFormatter = new ValueFormatter() {
    };

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /** Draws the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content this stub asks for 300 by 200 dp; the library's chart asks for only 50
        // dp each way.
        int w = resolveSize(dp(300), widthMeasureSpec);
        int h = resolveSize(dp(200), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        boolean hasEntries = false;
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    hasEntries = true;
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (!hasEntries) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(sp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }

        // The Y range spans both axes' data; a set minimum wins, and a flat line gets some room.
        YAxis yAxis = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        // Only one axis's set minimum counts here, the left's when it is enabled, else the
        // right's, and both axes share one range; in the library each axis is scaled on its own,
        // from the data sets bound to it.
        if (yAxis.getAxisMinimum() != null) {
            minY = yAxis.getAxisMinimum();
        }
        float range = maxY - minY;
        if (range <= 0) {
            range = Math.abs(maxY) > 0 ? Math.abs(maxY) : 1f;
        }
        maxY = maxY + range * 0.1f;
        if (yAxis.getAxisMinimum() == null) {
            minY = minY - range * 0.1f;
        }
        if (maxX == minX) {
            minX -= 0.5f;
            maxX += 0.5f;
        }

        // The plot area leaves room for the enabled axes' labels and the description.
        float pad = dp(8);
        float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        int yLabels = yAxis.getLabelCount();
        if (mAxisLeft.isEnabled()) {
            left += labelWidth(mAxisLeft, minY, maxY, yLabels) + dp(4);
        }
        if (mAxisRight.isEnabled()) {
            right -= labelWidth(mAxisRight, minY, maxY, mAxisRight.getLabelCount()) + dp(4);
        }
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(sp(mXAxis.getTextSize()));
            float h = mPaint.getFontSpacing() + dp(4);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= h;
            } else {
                top += h;
            }
        }

        // Y axes: grid lines and labels.
        drawYAxis(canvas, mAxisLeft, true, left, right, top, bottom, minY, maxY);
        drawYAxis(canvas, mAxisRight, false, left, right, top, bottom, minY, maxY);

        // X axis: labels at evenly spaced values from the first to the last x.
        if (mXAxis.isEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(sp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            int count = mXAxis.getLabelCount();
            boolean atBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float textY = atBottom ? bottom + dp(2) - mPaint.ascent() : top - dp(2) - mPaint.descent();
            for (int i = 0; i < count; i++) {
                // X labels follow the same equal steps as the Y labels, and with a count of 1 only
                // the first x is labelled.
                float value = count == 1 ? minX : minX + (maxX - minX) * i / (count - 1);
                float x = left + (value - minX) / (maxX - minX) * (right - left);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, mPaint);
                    mPaint.setColor(mXAxis.getTextColor());
                }
                canvas.drawText(mXAxis.getFormattedLabel(value), x, textY, mPaint);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(Color.GRAY);
                float y = atBottom ? bottom : top;
                canvas.drawLine(left, y, right, y, mPaint);
            }
        }

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // The lines, their points and values, up to the animation's phase.
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set, left, right, top, bottom, minX, maxX, minY, maxY);
        }

        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(sp(mDescription.getTextSize()));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - pad, getHeight() - pad, mPaint);
        }
    }

    private float labelWidth(YAxis axis, float minY, float maxY, int count) {
        mPaint.setTextSize(sp(axis.getTextSize()));
        float w = 0;
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? minY : minY + (maxY - minY) * i / (count - 1);
            w = Math.max(w, mPaint.measureText(axis.getFormattedLabel(value)));
        }
        return w;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft, float left, float right,
                           float top, float bottom, float minY, float maxY) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(sp(axis.getTextSize()));
        mPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            // Labels sit at equal steps from minY to maxY, e.g. 6 labels over 0..50 give 0, 10,
            // 20, 30, 40, 50; the library rounds the step to a readable interval unless the label
            // count is forced.
            float value = count == 1 ? minY : minY + (maxY - minY) * i / (count - 1);
            float y = bottom - (value - minY) / (maxY - minY) * (bottom - top);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            canvas.drawText(axis.getFormattedLabel(value), isLeft ? left - dp(4) : right + dp(4),
                    y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float x = isLeft ? left : right;
            canvas.drawLine(x, top, x, bottom, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float left, float right, float top,
                             float bottom, float minX, float maxX, float minY, float maxY) {
        List<Entry> entries = set.getEntries();
        int shown = Math.max(1, Math.round(entries.size() * mPhaseX));
        float[] xs = new float[shown];
        float[] ys = new float[shown];
        for (int i = 0; i < shown; i++) {
            Entry e = entries.get(i);
            xs[i] = left + (e.getX() - minX) / (maxX - minX) * (right - left);
            ys[i] = bottom - (e.getY() - minY) / (maxY - minY) * (bottom - top);
        }

        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < shown; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Both control points sit at the x midpoint, at the heights of the two ends; the
                // library's cubic mode instead aims them along the neighbouring points, scaled by
                // the data set's cubic intensity.
                float cx = (xs[i - 1] + xs[i]) / 2;
                path.cubicTo(cx, ys[i - 1], cx, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled() && shown > 1) {
            Path fill = new Path(path);
            fill.lineTo(xs[shown - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            // The fill takes the line's colour at alpha 85; the library has a separate fill colour
            // and fill alpha for it.
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);

        float radius = dp(set.getCircleRadius());
        for (int i = 0; i < shown; i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(xs[i], ys[i], radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(xs[i], ys[i], radius / 2, mPaint);
            }
        }

        if (mData.isDrawValuesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mData.getValueTextColor());
            mPaint.setTextSize(sp(set.getValueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < shown; i++) {
                canvas.drawText(mValueFormatter.getFormattedValue(entries.get(i).getY()), xs[i], ys[i] - radius - dp(2), mPaint);
            }
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int dp(int v) {
        return (int) dp((float) v);
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
