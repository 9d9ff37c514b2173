/*
 * A custom view that draws a horizontal line with 6 tick marks and a round thumb on the selected
 * one (0 to 5). Touch down, move and up snap the thumb to the nearest tick. The listener is called
 * only when the selection actually changes, and lifting the finger also counts as a click.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字体大小选择条：一条横线上有 6 个档位（0~5），点按或拖动选择档位。
 */
public class ControlFontSize extends View {

	private final static int POINT_COUNT = 6;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Converts the dp sizes used in drawing and measuring into pixels.
	 */
	private final float density;
	private int currentProgress = 0;
	private OnPointResultListener onPointResultListener;

	public interface OnPointResultListener {
		void onPointResult(int progress);
	}

	public ControlFontSize(Context context) {
		this(context, null);
	}

	public ControlFontSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2 * density);
		thumbPaint.setColor(Color.parseColor("#5DD1C4"));
	}

	public void setOnPointResultListener(OnPointResultListener l) {
		this.onPointResultListener = l;
	}

	public void setCurrentProgress(int progress) {
		// Clamped to 0..5, so out-of-range values land on the nearest end.
		this.currentProgress = Math.max(0, Math.min(POINT_COUNT - 1, progress));
		invalidate();
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 48 dp of height and lets the parent decide the width.
		int h = (int) (48 * density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	private float pointX(int i) {
		float pad = 20 * density;
		float w = getWidth() - 2 * pad;
		// 20 dp padding on each side, with ticks evenly spaced. At width 1000 px and density 2:
		// pad 40, span 920, tick 2 at 40 + 920*2/5 = 408.
		return pad + w * i / (POINT_COUNT - 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		canvas.drawLine(pointX(0), cy, pointX(POINT_COUNT - 1), cy, linePaint);
		for (int i = 0; i < POINT_COUNT; i++)
			canvas.drawLine(pointX(i), cy - 6 * density, pointX(i), cy + 6 * density, linePaint);
		canvas.drawCircle(pointX(currentProgress), cy, 10 * density, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Cancel and other actions fall through to the default handling.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			int nearest = 0;
			float best = Float.MAX_VALUE;
			for (int i = 0; i < POINT_COUNT; i++) {
				float d = Math.abs(event.getX() - pointX(i));
				if (d < best) {
					best = d;
					nearest = i;
				}
			}
			// On up the progress is set even when unchanged, which redraws. The listener only
			// hears real changes.
			if (nearest != currentProgress || action == MotionEvent.ACTION_UP) {
				boolean changed = nearest != currentProgress;
				setCurrentProgress(nearest);
				if (changed && onPointResultListener != null)
					onPointResultListener.onPointResult(nearest);
			}
			if (action == MotionEvent.ACTION_UP)
				performClick();
			// Consuming the down event keeps move and up events coming to this view.
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// Overridden so the performClick() in onTouchEvent has an accessible click path.
		return super.performClick();
	}
}
