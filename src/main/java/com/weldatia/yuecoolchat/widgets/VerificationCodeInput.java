/*
 * Builds a horizontal row of four one-digit EditText boxes that share the boxes array. Typing a
 * digit moves focus to the next box. Delete in an empty box clears the previous box and moves
 * focus back to it. After each typed digit, the boxes are joined and the listener fires once all
 * four hold a character.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框：一排 4 个单字输入框（短信验证码为 4 位），输满后回调 {@link Listener#onComplete}。
 */
public class VerificationCodeInput extends LinearLayout {

    private final static int BOX_COUNT = 4;

    /**
     * Filled in the constructor in left-to-right order. The watchers and key listeners reach
     * neighbours by index, so the order must match the order of the views.
     */
    private final EditText[] boxes = new EditText[BOX_COUNT];
    private Listener listener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each box is a 40 dp square. The margins below are size/8, which gives 5 dp on each side
        // and 10 dp between boxes.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < BOX_COUNT; i++) {
            final int index = i;
            EditText et = new EditText(context);
            et.setGravity(Gravity.CENTER);
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Caps each box at one character, so entering a digit in a full box is rejected rather
            // than pushed into the next box.
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only non-empty text moves focus or checks completion; clearing a box does
                    // nothing here. The last box keeps focus after its digit.
                    if (s.length() > 0) {
                        if (index < BOX_COUNT - 1)
                            boxes[index + 1].requestFocus();
                        checkComplete();
                    }
                }
            });
            et.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only when the current box is already empty: the previous box is cleared and
                    // focused, and the event is consumed. The first box has no previous box, so
                    // its delete events pass through.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].getText().length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 8;
            addView(et, lp);
            boxes[i] = et;
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /** 已输入的验证码 */
    public String getEditStr() {
        StringBuilder sb = new StringBuilder();
        for (EditText et : boxes)
            sb.append(et.getText().toString());
        return sb.toString();
    }

    /**
     * Runs after each non-empty change. Retyping any box of a full code fires onComplete again
     * with the new string.
     */
    private void checkComplete() {
        String s = getEditStr();
        if (s.length() == BOX_COUNT && listener != null)
            listener.onComplete(s);
    }
}
