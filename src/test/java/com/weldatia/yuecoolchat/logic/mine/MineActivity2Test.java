/*
 * Checks the mine tab's profile header against the user/getUserBaseById reply, and that each
 * clickable row there starts the expected screen with the expected extras. The first test starts
 * the tab on its own after login. The second runs the full logged-in main screen through CoreFlow
 * and reaches the tab through the tab host at index 3, tapping every row in turn.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.weldatia.yuecoolchat.logic.find.MyCircleActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.profile.photo.PhotosViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The mine tab: the profile summary from user/getUserBaseById and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineActivity2Test {

    @Test
    public void showsNicknameIdAndLevel() {
        MineTestSupport.login();
        MineActivity2 a = MineTestSupport.start(MineActivity2.class);
        TextView id = a.findViewById(R.id.tv_id);
        // The header fills only after the profile reply, so the test waits for the "ID" prefix
        // before comparing the exact texts.
        StandIns.await(() -> id.getText().toString().startsWith("ID"));
        assertEquals("ID: 100001", id.getText().toString());
        assertEquals("测试用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Lv.1", ((TextView) a.findViewById(R.id.tv_level)).getText().toString());
        // This request names the user with userUid, unlike the userId key used by the other mine
        // requests.
        assertEquals(MineTestSupport.ME, StandIns.backend().last("api/user/getUserBaseById").param("userUid"));
    }

    @Test
    public void mainScreenMineTabRowsOpenTheirScreens() {
        CoreFlow flow = new CoreFlow();
        try {
            PortalActivity portal = flow.loggedIn();
            // The tab must be made current first so the tab host has created its activity before
            // tabActivity reads it back at the same index.
            portal.getTabHost().setCurrentTab(3);
            MineActivity2 tab = (MineActivity2) RealTabHost.tabActivity(portal.getTabHost(), 3);
            // Each pair is a view id and the screen class its click must start; several ids lead
            // to the same screen (collection, level, user info), and each is tapped separately.
            Object[][] rows = {
                    {R.id.iv_q_code, QRcodeActivity.class}, {R.id.kefu, ShopChattingActivity.class},
                    {R.id.find_ll_collection, MineCollectActivity.class}, {R.id.btn_collect, MineCollectActivity.class},
                    {R.id.ivZiDongHuiFu, SetZiDongHuiFuActivity.class}, {R.id.btn_lv, LVActivity.class},
                    {R.id.qq_level, LVActivity.class}, {R.id.btn_dynamic, MyCircleActivity.class},
                    {R.id.btn_photo, PhotosViewActivity.class}, {R.id.btn_sys_set, SysSettingActivity.class},
                    {R.id.btn_userinfo, UserActivity.class}, {R.id.rl_edit, UserActivity.class}};
            for (Object[] row : rows) {
                tab.findViewById((Integer) row[0]).performClick();
                // The intent is read right after each click, so every row's started screen is
                // checked before the next row is tapped.
                Intent it = flow.nextIntent(2000);
                // The row's resource entry name is the assertion message, so a failure names the
                // row that opened the wrong screen.
                assertEquals(tab.getResources().getResourceEntryName((Integer) row[0]),
                        ((Class<?>) row[1]).getName(), it.getComponent().getClassName());
                // The customer-service row opens a chat with a fixed friend id carried in the
                // __selected$friend__ extra.
                if (row[1] == ShopChattingActivity.class)
                    assertEquals("400071", it.getStringExtra("__selected$friend__"));
                // Both level entry points must pass the logged-in user's id, which LVActivity
                // reads as userId.
                if (row[1] == LVActivity.class)
                    assertEquals(MineTestSupport.ME, it.getStringExtra("userId"));
            }
        } finally {
            // Stopped in finally so the main screen is torn down even when an assertion fails.
            flow.stop();
        }
    }
}
