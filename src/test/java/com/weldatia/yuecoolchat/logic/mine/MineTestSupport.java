package com.weldatia.yuecoolchat.logic.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** Shared set-up for the mine-tab tests: the stand-in user 10001 (测试用户) is logged in. */
final class MineTestSupport {
    static final String ME = "10001";
    static final String FRIEND = "10002";

    private MineTestSupport() {
    }

    /** Starts the backend stand-in, forgets earlier requests and logs the stand-in user in. */
    static RosterElementEntity login() {
        StandIns.backend();
        StandIns.reset();
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid(ME);
        me.setUser_mail("13800000001");
        me.setNickname("测试用户");
        me.setUser_sex("1");
        me.setWhatsUp("");
        me.setUserDesc("");
        me.setToken("tok-10001");
        me.setEx13("tok-10001");
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setLocalUserInfo(me);
        HttpUtil.initToken("tok-10001");
        return me;
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        StandIns.await(() -> true);
        return a;
    }

    /** Every text shown under the view, depth first. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) if (t.contains(text)) return true;
        return false;
    }
}
