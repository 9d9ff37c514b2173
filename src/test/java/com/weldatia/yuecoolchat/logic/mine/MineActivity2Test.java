package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.weldatia.yuecoolchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The mine tab shows the local user's profile summary from user/getUserBaseById. */
@RunWith(RobolectricTestRunner.class)
public class MineActivity2Test {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    @Test
    public void showsNicknameIdAndLevel() {
        MineActivity2 a = MineTestSupport.start(MineActivity2.class);
        TextView id = a.findViewById(R.id.tv_id);
        StandIns.await(() -> id.getText().toString().startsWith("ID"));
        assertEquals("ID: 10001", id.getText().toString());
        assertEquals("测试用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Lv.1", ((TextView) a.findViewById(R.id.tv_level)).getText().toString());
        assertEquals(MineTestSupport.ME, StandIns.backend().last("api/user/getUserBaseById").param("userUid"));
    }
}
