package com.rockerhieu.emojicon;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The group chat's @-mentions: the ids sent with an AT message are those of the mentions still whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiconEditTextTest {
    @Test
    public void mentionIdsFollowTheText() {
        EmojiconEditText et = new EmojiconEditText(RuntimeEnvironment.getApplication());
        et.setText("hi @");
        et.setSelection(4);
        et.addAtSpan(null, "Ann", "101");   // the typed "@" starts the mention
        et.addAtSpan("@", "Bob", "205");    // long press on an avatar
        assertEquals("hi @Ann @Bob ", et.getText().toString());
        assertEquals("101,205", et.getUserIdString());

        et.getText().delete(5, 6);          // "@An": Ann is no longer mentioned
        assertEquals("205", et.getUserIdString());

        et.setText("");
        assertEquals("", et.getUserIdString());
    }
}
