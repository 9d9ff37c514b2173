package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.weldatia.yuecoolchat.R;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.StandIns;

/** Editing the nickname, the signature, the introduction and a friend's remark. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private RosterElementEntity me;

    @Before
    public void setUp() {
        me = MineTestSupport.login();
    }

    @Test
    public void nicknameIsSentWithSexAndUidAndKeptLocally() {
        EditNickNameActivity a = MineTestSupport.start(EditNickNameActivity.class);
        ((EditText) a.findViewById(R.id.et_name)).setText("新昵称");
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(a::isFinishing);
        BackendServer.Received r = StandIns.backend().last("rpc/1008_1_8");
        assertEquals("新昵称", JSON.parseObject(r.param("newData")).getString("nickName"));
        assertEquals("10001", JSON.parseObject(r.param("newData")).getString("uid"));
        assertEquals("新昵称", me.getNickname());
    }

    @Test
    public void emptyNicknameIsRefusedWithoutRequest() {
        EditNickNameActivity a = MineTestSupport.start(EditNickNameActivity.class);
        ((EditText) a.findViewById(R.id.et_name)).setText("");
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        assertEquals(a.getString(R.string.user_info_update_nick_name_validate), ShadowToast.getTextOfLatestToast());
        assertNull(StandIns.backend().last("rpc/1008_1_8"));
    }

    @Test
    public void signatureIsSent() {
        EditSignActivity a = MineTestSupport.start(EditSignActivity.class);
        ((EditText) a.findViewById(R.id.et_name)).setText("天天开心");
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(a::isFinishing);
        assertEquals("天天开心", JSON.parseObject(StandIns.backend().last("rpc/1008_1_22").param("newData")).getString("whats_up"));
        assertEquals("天天开心", me.getWhatsUp());
    }

    @Test
    public void introductionIsSent() {
        EditInstroduceActivity a = MineTestSupport.start(EditInstroduceActivity.class);
        ((EditText) a.findViewById(R.id.et_name)).setText("我是测试用户");
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(a::isFinishing);
        assertEquals("我是测试用户", JSON.parseObject(StandIns.backend().last("rpc/1008_1_24").param("newData")).getString("user_desc"));
        assertEquals("我是测试用户", me.getUserDesc());
    }

    @Test
    public void friendRemarkIsSentAndReturned() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), EditRemarksActivity.class)
                .putExtra("toId", MineTestSupport.FRIEND).putExtra("toName", "好友乙");
        EditRemarksActivity a = MineTestSupport.start(EditRemarksActivity.class, it);
        ((EditText) a.findViewById(R.id.et_name)).setText("老乙");
        a.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(() -> StandIns.backend().last("api/user/updRemark") != null);
        BackendServer.Received r = StandIns.backend().last("api/user/updRemark");
        assertEquals("老乙", r.param("remark"));
        assertEquals(MineTestSupport.FRIEND, r.param("toUserId"));
        StandIns.await(a::isFinishing);
        assertEquals("老乙", org.robolectric.Shadows.shadowOf(a).getResultIntent().getStringExtra("updateRemark"));
    }
}
