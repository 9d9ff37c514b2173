package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.weldatia.yuecoolchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.StandIns;

/** The group introduction page: load, length rule, save. */
@RunWith(RobolectricTestRunner.class)
public class GroupPagesTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    private Proclamation2Activity open() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Proclamation2Activity.class).putExtra("roomId", "2001");
        Proclamation2Activity a = MineTestSupport.start(Proclamation2Activity.class, it);
        EditText et = a.findViewById(R.id.et_proclamation);
        StandIns.await(() -> "本群是测试群".contentEquals(et.getText()));
        return a;
    }

    @Test
    public void introductionIsLoadedAndSaved() {
        Proclamation2Activity a = open();
        assertEquals("2001", StandIns.backend().last("api/groupBase/getGroupInformation").param("clusterId"));
        ((EditText) a.findViewById(R.id.et_proclamation)).setText("欢迎新朋友");
        a.findViewById(R.id.more).performClick();
        StandIns.await(() -> StandIns.backend().last("api/groupBase/UpGroupInformation") != null);
        BackendServer.Received r = StandIns.backend().last("api/groupBase/UpGroupInformation");
        assertEquals("欢迎新朋友", r.param("content"));
        assertEquals("2001", r.param("clusterId"));
    }

    @Test
    public void introductionOver600CharactersIsRefused() {
        Proclamation2Activity a = open();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 601; i++) sb.append('字');
        ((EditText) a.findViewById(R.id.et_proclamation)).setText(sb);
        a.findViewById(R.id.more).performClick();
        StandIns.await(() -> true);
        assertNull(StandIns.backend().last("api/groupBase/UpGroupInformation"));
    }
}
