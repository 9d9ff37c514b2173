package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.BackendServer;
import standin.StandIns;

/** Steps shared by the wallet, VIP, moments, find and group-page tests. */
final class Flows {
    static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    private Flows() {
    }

    /** Logs 100001 in and keeps the app config the login loads from the stand-in. */
    static void loginWithConfig() {
        MineTestSupport.login();
        try {
            String reply = new String(Files.readAllBytes(Paths.get("stubs/standin/replies/api/appConfig/getAppConfig.json")), "UTF-8");
            AppConfigBean config = JSON.parseObject(reply).getObject("data", AppConfigBean.class);
            MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setAppConfigBean(config);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request the stand-in received on api/&lt;path&gt;, waiting for it. */
    static BackendServer.Received sent(String path) {
        StandIns.await(() -> StandIns.backend().last("api/" + path) != null);
        return StandIns.backend().last("api/" + path);
    }

    /** Waits for the request on api/&lt;path&gt; and lets the screen handle the reply (the app's HTTP client has none in flight). */
    static BackendServer.Received answered(String path) {
        BackendServer.Received r = sent(path);
        com.weldatia.yuecoolchat.CoreFlow.awaitRepliesHandled();
        return r;
    }

    static boolean notSent(String path) {
        com.weldatia.yuecoolchat.CoreFlow.awaitRepliesHandled();
        return StandIns.backend().last("api/" + path) == null;
    }

    static void reply(String path, String json) {
        StandIns.backend().putReply("api/" + path, json);
    }

    /** Replies data (JSON text) in a success envelope. */
    static void replyData(String path, String data) {
        reply(path, "{\"errno\":0,\"errmsg\":\"成功\",\"data\":" + data + "}");
    }

    /** The row view at pos once the list has rows, laid out as on screen. */
    static View row(RecyclerView rv, int pos) {
        StandIns.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    /** The dialog on screen, newest first, that holds the view. */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        try {
            StandIns.await(() -> {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (int i = shown.size() - 1; i >= 0; i--) {
                    Dialog d = shown.get(i);
                    if (d.isShowing() && d.findViewById(id) != null) return (found[0] = d) != null;
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog on screen holds the view");
        }
        return found[0];
    }

    /** A view of the dialog on screen. */
    static <T extends View> T inDialog(int id) {
        return dialogWith(id).findViewById(id);
    }

    /** Chooses the entry of the list dialog (bottom menu) on screen. */
    static void chooseItem(int index) {
        StandIns.await(() -> true);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) {
                shadowOf((AlertDialog) d).clickOnItem(index);
                StandIns.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu on screen");
    }

    /** Presses the OK button of the message dialog on screen. */
    static void confirm() {
        StandIns.await(() -> true);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                StandIns.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no message dialog on screen");
    }

    /** The message of the newest message dialog on screen (null when none). */
    static String message() {
        StandIns.await(() -> true);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d instanceof AlertDialog) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage();
                if (m != null) return m.toString();
            }
        }
        return null;
    }

    /** The Alipay SDK cannot pay on this host: its answer comes back on the app's handler as a failure. */
    static void awaitAlipayUnpaid() {
        StandIns.await(() -> "付款失败".equals(MineTestSupport.lastToast()), 30000);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
