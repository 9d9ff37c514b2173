/*
 * Draws a row of coloured circles for a level, splitting it greedily into units of 64, 16, 4 and
 * 1. iconCount() applies the same split to size the view in onMeasure, and onDraw repeats it to
 * place the circles left to right. setLevel re-measures and redraws, because the width depends on
 * the level.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等级图标条：按 4 进制把等级拆成皇冠（64 级）、太阳（16 级）、月亮（4 级）、星星（1 级），
 * 依次画出对应数量、不同颜色的圆点。
 */
public class QQLevelBar extends View {

    /**
     * Units are tried from largest to smallest. The index of each unit also selects its colour in
     * COLORS and how much its radius shrinks.
     */
    private final static int[] UNITS = {64, 16, 4, 1};
    private final static int[] COLORS = {
            Color.parseColor("#E6A23C"),   // 皇冠
            Color.parseColor("#F56C6C"),   // 太阳
            Color.parseColor("#F2D16B"),   // 月亮
            Color.parseColor("#5DD1C4")};  // 星星

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int level = 0;

    public QQLevelBar(Context context) {
        this(context, null);
    }

    public QQLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setLevel(int level) {
        // Negative levels are clamped to 0. Level 0 draws nothing, but the view still measures one
        // icon wide.
        this.level = Math.max(0, level);
        setContentDescription("LV." + this.level);
        // The icon count changes the measured width, so the view needs a new layout as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Level 22 gives 0 of 64, 1 of 16, 1 of 4 and 2 of 1, which is 4 icons. Because 64 is the top
     * unit, any higher level just adds more of the first icon, e.g. level 200 gives 3+0+2+0 = 5.
     */
    private int iconCount() {
        int n = 0, rest = level;
        for (int u : UNITS) {
            n += rest / u;
            rest %= u;
        }
        return n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (14 * density);
        // Each icon takes 14 dp plus a 2 dp gap. The width never drops below one icon, so level 0
        // is not zero-wide.
        int w = Math.max(size, iconCount() * (size + (int) (2 * density)));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = 14 * density;
        float gap = 2 * density;
        float x = 0;
        int rest = level;
        for (int i = 0; i < UNITS.length; i++) {
            int count = rest / UNITS[i];
            rest %= UNITS[i];
            paint.setColor(COLORS[i]);
            for (int k = 0; k < count; k++) {
                // Circles are vertically centred. The radius shrinks by one dp per tier, so the
                // first tier is 7 dp and the last is 4 dp.
                canvas.drawCircle(x + size / 2, getHeight() / 2f, size / 2 - (i * density), paint);
                x += size + gap;
            }
        }
    }
}
