/*
 * Robolectric tests cover upgrading a group's size. CoreFlow logs in and opens GroupInfoActivity
 * for group "g-chat-1", whose upgrade button leads to GroupUpdateActivity with the current size of
 * 500 and three tiers. The first test tries the current tier, then pays for the second with
 * points, entering a wrong password, a right password the default server answers as unpaid, and
 * finally a right password with a paid answer set by the test. The second test makes the points
 * balance request fail and checks that the pay form still opens.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.sns_group.GroupInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The owner upgrades his group's size from its details, paying with points behind the pay password (unpaid unless the test pays). */
@RunWith(RobolectricTestRunner.class)
public class GroupUpgradeTest {
    /**
     * A new flow for each test, stopped in tearDown even when the test fails.
     */
    private final CoreFlow flow = new CoreFlow();

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void aBiggerGroupIsPaidForWithThePayPassword() {
        flow.loggedIn();
        GroupInfoActivity info = flow.start(GroupInfoActivity.class, com.weldatia.yuecoolchat.utils.IntentFactory.createGroupInfoIntent(flow.app,
                com.weldatia.yuecoolchat.MyApplication.getInstance(flow.app).getIMClientManager().getGroupsProvider().getGroupInfoByGid("g-chat-1")));
        CoreFlow.click(info, R.id.groupchat_group_uptate_banBtn);
        Activity upgrade = flow.next(3000);
        assertTrue(upgrade instanceof GroupUpdateActivity);
        TextView size = upgrade.findViewById(R.id.tvNum);
        StandIns.await(() -> "500".equals(size.getText().toString()));
        RecyclerView tiers = upgrade.findViewById(R.id.rv);
        StandIns.await(() -> tiers.getAdapter().getItemCount() == 3);

        // the size it already has
        CoreFlow.row(tiers, 0).performClick();
        CoreFlow.awaitToast("已是500人群");

        CoreFlow.row(tiers, 1).performClick();
        // Choosing points as the way to pay opens the "群升级" (group upgrade) pay dialog.
        CoreFlow.clickText("积分");
        CoreFlow.awaitShown("群升级");
        EditText pay = null;
        // The dialog has its own window, so every window is searched. If several show a password
        // box, the last visible one is used.
        for (android.view.View root : CoreFlow.windows()) {
            android.view.View v = root.findViewById(R.id.passwordInputView);
            if (v != null && v.isShown())
                pay = (EditText) v;
        }
        // The amount shown somewhere is 100.
        assertTrue(CoreFlow.anyWindowShows("100"));
        // a wrong password: refused, the boxes emptied
        pay.setText("111111");
        // Six digits in the box submit by themselves, and a refused payment empties the box again.
        StandIns.await(() -> flow.backend.last("api/groupBase/groupUpgrade") != null);
        EditText field = pay;
        StandIns.await(() -> field.getText().length() == 0);
        // the right one: the server answers the purchase unpaid, nothing is upgraded
        flow.backend.clearReceived();
        pay.setText("123456");
        StandIns.await(() -> flow.backend.last("api/groupBase/groupUpgrade") != null);
        StandIns.await(() -> field.getText().length() == 0);
        // An unpaid answer leaves the pay dialog open for another try.
        assertTrue(CoreFlow.anyWindowShows("群升级"));
        // paid (the test sets the server's paid answer)
        flow.backend.putReply("api/groupBase/groupUpgrade", "{\"errno\":0,\"errmsg\":\"升级成功\",\"data\":null}");
        pay.setText("123456");
        CoreFlow.awaitToast("升级成功");
        // The password is sent as the MD5 of the digits. The id is "2" for the second tier row,
        // and gId names the group.
        assertEquals(Md5Util.md5("123456"), flow.backend.last("api/groupBase/groupUpgrade").param("passwd"));
        assertEquals("2", flow.backend.last("api/groupBase/groupUpgrade").param("id"));
        assertEquals("g-chat-1", flow.backend.last("api/groupBase/groupUpgrade").param("gId"));
    }

    /** The points balance has not come (the server was busy): the pay form still opens, without it. */
    @Test
    public void thePayFormOpensWithoutTheBalance() {
        flow.loggedIn();
        // Clearing first means the wait below is met only by this screen's balance request.
        flow.backend.clearReceived();
        // errno 1 makes the balance request fail. The form opening anyway still shows the price of
        // 100.
        flow.backend.putReply("api/custAccountbase/getCustAccountbaseById", "{\"errno\":1,\"errmsg\":\"系统繁忙\",\"data\":null}");
        GroupInfoActivity info = flow.start(GroupInfoActivity.class, com.weldatia.yuecoolchat.utils.IntentFactory.createGroupInfoIntent(flow.app,
                com.weldatia.yuecoolchat.MyApplication.getInstance(flow.app).getIMClientManager().getGroupsProvider().getGroupInfoByGid("g-chat-1")));
        CoreFlow.click(info, R.id.groupchat_group_uptate_banBtn);
        Activity upgrade = flow.next(3000);
        RecyclerView tiers = upgrade.findViewById(R.id.rv);
        TextView size = upgrade.findViewById(R.id.tvNum);
        StandIns.await(() -> "500".equals(size.getText().toString()) && tiers.getAdapter().getItemCount() == 3
                && flow.backend.last("api/custAccountbase/getCustAccountbaseById") != null);
        CoreFlow.row(tiers, 1).performClick();
        CoreFlow.clickText("积分");
        CoreFlow.awaitShown("群升级");
        assertTrue(CoreFlow.anyWindowShows("100"));
    }
}
