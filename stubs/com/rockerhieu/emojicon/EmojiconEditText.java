// Stands in for the app's modified Emojicon EmojiconEditText (com.rockerhieu.emojicon; the served
// 1.3.1 is support-library based and has no @-mentions): an EditText that can hold @-mentions of
// group members. addAtSpan inserts "@name " at the cursor and marks "@name" with the member's id;
// getUserIdString gives the ids of the mentions still whole in the text.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inserts an @-mention at the cursor. With maskText (e.g. "@") it inserts maskText + name;
     * without it the "@" the user just typed before the cursor starts the mention and only the
     * name is added. A space follows the mention.
     */
    public void addAtSpan(String maskText, String showText, String userId) {
        Editable text = getText();
        int cursor = Math.max(getSelectionStart(), 0);
        int start;
        String insert;
        if (maskText != null) {
            start = cursor;
            insert = maskText + showText;
        } else {
            start = cursor > 0 && text.charAt(cursor - 1) == '@' ? cursor - 1 : cursor;
            insert = showText;
        }
        text.insert(cursor, insert + " ");
        int end = cursor + insert.length();
        text.setSpan(new AtSpan(userId, text.subSequence(start, end).toString()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(end + 1);
    }

    /** Comma-separated ids of the mentioned members, in text order, each once; "" if none. */
    public String getUserIdString() {
        Editable text = getText();
        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        Set<String> ids = new LinkedHashSet<>();
        for (AtSpan span : spans) {
            String covered = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            if (covered.equals(span.text)) ids.add(span.userId);
        }
        return String.join(",", ids);
    }

    /** Marks an @-mention: the member's id and the text it was inserted as. */
    static class AtSpan extends ForegroundColorSpan {
        final String userId;
        final String text;

        AtSpan(String userId, String text) {
            super(Color.rgb(0x1E, 0x88, 0xE5));
            this.userId = userId;
            this.text = text;
        }
    }
}
