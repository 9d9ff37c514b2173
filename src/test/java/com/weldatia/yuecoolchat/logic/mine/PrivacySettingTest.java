package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** The privacy switches load user/getPersonalSettings and post each change. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    @Test
    public void switchingSearchByPhonePostsTheKey() {
        StandIns.backend().putReply("api/user/getPersonalSettings",
                "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userId\":\"10001\",\"isSearchPhone\":0,\"dynamicDisplayTime\":2}}");
        PrivateSettingActivity a = MineTestSupport.start(PrivateSettingActivity.class);
        TextView time = a.findViewById(R.id.tv_dynamic_time);
        StandIns.await(() -> "最近半年".contentEquals(time.getText()));
        ((CheckBox) a.findViewById(R.id.search_phone_switch)).setChecked(true);
        StandIns.await(() -> StandIns.backend().last("api/user/setPersonalSettings") != null);
        BackendServer.Received r = StandIns.backend().last("api/user/setPersonalSettings");
        assertEquals("1", r.param("isSearchPhone"));
        assertEquals("10001", r.param("userId"));
    }
}
