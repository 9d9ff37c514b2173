/*
 * Tests of the general settings screen, which is reached from the system settings through
 * btn_currency in setUp. The tests cover the language list, the font-size slider, the chat
 * background and clearing all chat history. Each one checks the value stored in SharedPreferences
 * or the data providers after the user action. The history test first creates an incoming message,
 * so clearing it has something to remove.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.network.im.ChatMessageEventListener;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.StandIns;

/** The general settings: language, font size, chat background and clearing all chat history. */
@RunWith(RobolectricTestRunner.class)
public class CurrencySettingTest {
    /**
     * Opened fresh before every test, so each test starts from the general settings screen.
     */
    private CurrencySettingActivity currency;

    @Before
    public void setUp() {
        MineTestSupport.login();
        SysSettingActivity settings = MineTestSupport.start(SysSettingActivity.class);
        settings.findViewById(R.id.btn_currency).performClick();
        currency = MineTestSupport.next(settings, CurrencySettingActivity.class);
    }

    @Test
    public void languageListOffersOneChoiceAndSaveCloses() {
        currency.findViewById(R.id.btn_language).performClick();
        LanguageSettingActivity a = MineTestSupport.next(currency, LanguageSettingActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Ten languages are offered; row 4 is English.
        assertEquals(10, rv.getAdapter().getItemCount());
        MineTestSupport.row(rv, 4).findViewById(R.id.language_name).performClick();
        assertEquals("English", ((TextView) MineTestSupport.row(rv, 4).findViewById(R.id.language_name)).getText().toString());
        // The clicked row's checkbox becomes checked; choosing row 1 next must uncheck row 4, so
        // at most one language is chosen.
        assertTrue(((CheckBox) MineTestSupport.row(rv, 4).findViewById(R.id.tvNowBuy)).isChecked());
        MineTestSupport.row(rv, 1).findViewById(R.id.language_name).performClick();
        assertTrue(!((CheckBox) MineTestSupport.row(rv, 4).findViewById(R.id.tvNowBuy)).isChecked());
        // The left title button saves and closes the screen.
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fontSizeChosenOnTheSliderIsSaved() {
        currency.findViewById(R.id.btn_typeface).performClick();
        TypeFaceSettingActivity a = MineTestSupport.next(currency, TypeFaceSettingActivity.class);
        View slider = a.findViewById(R.id.control_font);
        // A zero width would make the touch position below land at -1, so layout is checked first.
        assertTrue(slider.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A press and release at the far right edge picks the last step of the slider.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getWidth() - 1, 10, 0));
        // Text size in pixels divided by scaledDensity gives sp, and it must come out at 20 sp.
        assertEquals(20f, ((TextView) a.findViewById(R.id.tv1)).getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01);
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        // The step is stored under font_size (here 5) only when leaving through the back button.
        assertEquals(5, SharedPreferencesUtils.getInt(a, "font_size", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void chatBackgroundIsPickedFromTheGalleryOrReset() {
        currency.findViewById(R.id.btn_background).performClick();
        ChatBackgroundSettingActivity a = MineTestSupport.next(currency, ChatBackgroundSettingActivity.class);
        a.findViewById(R.id.btn_photo_select).performClick();
        File picture = MineTestSupport.picture("wall.png");
        MineTestSupport.pick(a, picture);
        // The picked file's absolute path is stored as the chat background.
        assertEquals(picture.getAbsolutePath(), SharedPreferencesUtils.getString(a, "chat_background_path", null));
        MineTestSupport.awaitToast("设置成功");
        a.findViewById(R.id.btn_default).performClick();
        // Resetting stores the marker reset rather than clearing the key, and it closes the
        // screen.
        assertEquals("reset", SharedPreferencesUtils.getString(a, "chat_background_path", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void allChatHistoryIsClearedAfterConfirming() {
        // The roster must be loaded so that getFriendInfoByUid finds the friend 100002.
        MineTestSupport.loadRoster();
        MyApplication app = MyApplication.getInstance(currency);
        RosterElementEntity friend = app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid(MineTestSupport.FRIEND);
        // An incoming message creates both a history entry and an alarm (conversation) entry for
        // the friend.
        ChatMessageEventListener.addChatMessageData_incoming(currency, friend, "在吗", System.currentTimeMillis(), false, false, 0, "fp-1");
        // Both are written asynchronously, so the test waits until history and alarm both exist
        // before clearing.
        StandIns.await(() -> !app.getIMClientManager().getMessagesProvider().getHistoryToUserTransfer(currency, "100001", "100002").isEmpty()
                && app.getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList().stream().anyMatch(x -> "100002".equals(x.getDataId())));
        currency.findViewById(R.id.btn_record_clean).performClick();
        Dialog d = MineTestSupport.latestDialog();
        assertEquals("将清空所有个人和群的聊天记录", ((TextView) d.findViewById(R.id.dialogContent)).getText().toString());
        // Clearing runs only after the confirmation dialog's sure button.
        d.findViewById(R.id.dialogSure).performClick();
        StandIns.await(() -> true);
        assertTrue(app.getIMClientManager().getMessagesProvider().getHistoryToUserTransfer(currency, "100001", "100002").isEmpty());
        assertTrue(app.getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList().stream()
                .noneMatch(x -> "100002".equals(x.getDataId())));
    }
}
