/*
 * A two-state switch drawn directly on a canvas. A click calls toggle(), which goes through
 * setChecked. setChecked ignores repeats, stores the new state, requests a redraw and notifies the
 * listener. onDraw paints a rounded track capped at 52x30 dp, aligned to the right edge and
 * centred vertically, with a white knob at the side that matches the state.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮：点击切换开/关，开时绿色底、圆钮在右。
 */
public class SwitchButton extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Starts unchecked. It changes only through setChecked, so clicks and code follow the same
     * path.
     */
    private boolean checked = false;
    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Every click flips the state. There is no separate touch or drag handling.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        this.onCheckedChangeListener = l;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again neither redraws nor notifies. Changes made from code
        // notify the listener just as clicks do.
        if (this.checked == checked)
            return;
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 52x30 dp, which resolveSize may shrink or override to fit the parent's spec.
        int w = (int) (52 * density), h = (int) (30 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track never grows beyond 52x30 dp. For example, at density 2 in a 200 px wide view,
        // w is 104 and the track starts at 96, against the right edge.
        float h = Math.min(getHeight(), 30 * density);
        float w = Math.min(getWidth(), 52 * density);
        float left = getWidth() - w;
        float top = (getHeight() - h) / 2;
        paint.setColor(checked ? Color.parseColor("#5DD1C4") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(new RectF(left, top, left + w, top + h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is 2 dp smaller than half the track height. Its centre sits half a track height
        // in from the left end when off, or from the right end when on.
        float r = h / 2 - 2 * density;
        float cx = checked ? left + w - h / 2 : left + h / 2;
        canvas.drawCircle(cx, top + h / 2, r, paint);
    }
}
