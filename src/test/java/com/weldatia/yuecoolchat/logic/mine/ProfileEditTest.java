/*
 * Tests the profile editors for nickname, signature and introduction, and the remark editor
 * reached from a friend's profile. The edit helper clicks a profile row, brings up the editor it
 * started, types into its single text field and saves through the title button. Each test then
 * reads the request that the save posted, using newData to parse the JSON carried in its newData
 * parameter, and passes the editor's result back to the calling screen to check the label it
 * refreshes. The nickname test also logs in as a friend and looks the user up, to show the server
 * kept the change.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** Editing the nickname, the signature and the introduction from the profile editor, and a friend's remark. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * The logged-in user's entity returned by login; the refusal test reads its signature to see
     * whether the local copy was changed.
     */
    private RosterElementEntity me;

    @Before
    public void setUp() {
        me = MineTestSupport.login();
    }

    /** Opens the editor row of the profile screen, types the text and saves. */
    private <T extends android.app.Activity> T edit(UserActivity user, int row, Class<T> cls, String text) {
        user.findViewById(row).performClick();
        // The editor must be taken right after the row click, since next reads the activity that
        // click started.
        T a = MineTestSupport.next(user, cls);
        ((EditText) a.findViewById(R.id.et_name)).setText(text);
        // In these editors the title button is the save action.
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        return a;
    }

    /**
     * Parses the JSON object carried in the newData parameter of the latest request recorded for
     * the path.
     */
    private static JSONObject newData(String key) {
        return JSON.parseObject(StandIns.backend().last(key).param("newData"));
    }

    @Test
    public void nicknameIsSentWithSexAndUidAndShownInTheProfile() {
        UserActivity user = MineTestSupport.start(UserActivity.class);
        EditNickNameActivity a = edit(user, R.id.rl_nickname, EditNickNameActivity.class, "新昵称");
        StandIns.await(a::isFinishing);
        assertEquals("新昵称", newData("rpc/1008_1_8").getString("nickName"));
        // The nickname request also carries the user's unchanged sex and uid alongside the new
        // name.
        assertEquals("1", newData("rpc/1008_1_8").getString("sex"));
        assertEquals("100001", newData("rpc/1008_1_8").getString("uid"));
        // Hands the finished editor's result to the profile screen, which then refreshes its
        // label.
        MineTestSupport.returnResult(user, a);
        assertEquals("新昵称", ((TextView) user.findViewById(R.id.tv_nickname)).getText().toString());

        // kept: my friend looking me up sees the new name
        MineTestSupport.switchTo("100002", "13800000002", "好友乙");
        new com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo(user).execute(false, null, "100001");
        // The lookup opens the friend card once its reply arrives, so the test waits for the
        // started activity.
        StandIns.await(() -> org.robolectric.Shadows.shadowOf(user).peekNextStartedActivity() != null);
        android.app.Activity card = MineTestSupport.next(user, com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity.class);
        StandIns.await(() -> MineTestSupport.texts(card.getWindow().getDecorView()).contains("新昵称"));
    }

    @Test
    public void nicknameSaveNeedsAChangedNameOfAtMostTenCharacters() {
        EditNickNameActivity a = MineTestSupport.start(EditNickNameActivity.class);
        EditText et = a.findViewById(R.id.et_name);
        View save = a.findViewById(R.id.widget_title_left_generalBtn);
        // The editor starts with the current nickname, and saving stays disabled while the text is
        // unchanged or empty.
        assertEquals("测试用户", et.getText().toString());
        assertFalse(save.isEnabled());
        et.setText("");
        assertFalse(save.isEnabled());
        // Eleven characters are typed and the field keeps the first ten, so the counter reads
        // 10/10 and the changed name can be saved.
        et.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", et.getText().toString());
        assertEquals("10/10", ((TextView) a.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(save.isEnabled());
    }

    @Test
    public void signatureIsSentAndShownInTheProfile() {
        UserActivity user = MineTestSupport.start(UserActivity.class);
        EditSignActivity a = edit(user, R.id.rl_sign, EditSignActivity.class, "天天开心");
        StandIns.await(a::isFinishing);
        assertEquals("天天开心", newData("rpc/1008_1_22").getString("whats_up"));
        assertEquals("100001", newData("rpc/1008_1_22").getString("uid"));
        MineTestSupport.returnResult(user, a);
        assertEquals("天天开心", ((TextView) user.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void refusedSignatureKeepsTheScreenAndTheOldText() {
        // The reply reports success, but a returnValue of "0" is taken as a refused update.
        StandIns.backend().putReply("rpc/1008_1_22", "{\"success\":true,\"returnValue\":\"0\"}");
        UserActivity user = MineTestSupport.start(UserActivity.class);
        EditSignActivity a = edit(user, R.id.rl_sign, EditSignActivity.class, "天天开心");
        MineTestSupport.awaitToast(a.getString(R.string.user_info_update_failure));
        assertFalse(a.isFinishing());
        // The signature on the local entity is still empty, so a refused reply does not change it.
        assertEquals("", me.getWhatsUp());
    }

    @Test
    public void introductionIsSentAndShownInTheProfile() {
        UserActivity user = MineTestSupport.start(UserActivity.class);
        EditInstroduceActivity a = edit(user, R.id.rl_desc, EditInstroduceActivity.class, "我是测试用户");
        StandIns.await(a::isFinishing);
        assertEquals("我是测试用户", newData("rpc/1008_1_24").getString("user_desc"));
        MineTestSupport.returnResult(user, a);
        assertEquals("我是测试用户", ((TextView) user.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void friendRemarkSetInTheFriendProfileIsSentAndShown() {
        MineTestSupport.loadRoster();
        RosterElementEntity friend = MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager()
                .getFriendsListProvider().getFriendInfoByUid(MineTestSupport.FRIEND);
        FriendInfoActivity info = MineTestSupport.start(FriendInfoActivity.class,
                IntentFactory.createFriendInfoIntent(RuntimeEnvironment.getApplication(), friend));
        info.findViewById(R.id.sns_friend_list_form_item_remarks).performClick();
        EditRemarksActivity a = MineTestSupport.next(info, EditRemarksActivity.class);
        EditText et = a.findViewById(R.id.et_name);
        // The remark editor starts with the friend's nickname when no remark is set.
        assertEquals("好友乙", et.getText().toString());
        et.setText("老乙");
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(a::isFinishing);
        BackendServer.Received r = StandIns.backend().last("api/user/updRemark");
        assertEquals("老乙", r.param("remark"));
        assertEquals(MineTestSupport.FRIEND, r.param("toUserId"));
        // toUserId is the friend and id the logged-in user.
        assertEquals(MineTestSupport.ME, r.param("id"));
        assertEquals("修改成功", MineTestSupport.lastToast());
        // Once the result is passed back, the friend profile shows the remark in place of the
        // nickname.
        MineTestSupport.returnResult(info, a);
        assertEquals("老乙", ((TextView) info.findViewById(R.id.sns_friend_info_form_nickNameView)).getText().toString());
    }
}
