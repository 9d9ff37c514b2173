/*
 * Drives the shop income, team and invite poster screens under Robolectric, checking what they
 * show, which screens they open and which backend requests they send. Each test runs after the
 * login in setUp. Most tests start one screen, click a button and then take the next screen
 * through startNext or nextStarted. The backend record is then checked for the parameters those
 * screens sent. The team test first registers an invitee with my id as invite code, so the team
 * list has a member to show.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.weldatia.yuecoolchat.logic.mine.WithdrawalActivity;
import com.weldatia.yuecoolchat.logic.register.RegisterActivity;
import com.weldatia.yuecoolchat.logic.register.RegisterSuccessActivity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Shop income, referral earnings, the invite poster and the way to withdraw. */
@RunWith(RobolectricTestRunner.class)
public class IncomeShareTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a logged-in session.
        login();
    }

    /** The shop income shows the wallet; 收益明细 and 提现记录 list the shop's records. */
    @Test
    public void shopIncome() {
        ShopAdminActivity admin = start(ShopAdminActivity.class);
        click(admin, R.id.btnShopIncome);
        ShopIncomeActivity a = startNext(ShopIncomeActivity.class);
        awaitText(a, "积分余额 2600.0");
        assertTrue(shows(a, "￥860.00"));
        assertTrue(shows(a, "累计收益 ￥1588.5"));
        click(a, R.id.bt1);
        ShareProfitActivity profit = startNext(ShareProfitActivity.class);
        awaitText(profit, "王五");
        // Checked once the breakdown shows its first record, so the last request on record is the
        // one the breakdown screen sent.
        assertEquals(ME, backend().last("api/user/shopIncomeBreakdown").param("userId"));
        // The records button is on the income screen held in a, not on the breakdown screen opened
        // above it.
        click(a, R.id.bt2);
        ShareWithdrawalActivity withdrawals = startNext(ShareWithdrawalActivity.class);
        awaitText(withdrawals, "100.00");
        assertEquals(ME, backend().last("api/user/shopWithdrawalsRecord").param("userId"));
    }

    /** The team page shows the invite code and earnings; 我的团队 lists who registered with my invite code. */
    @Test
    public void referralEarnings() {
        RegisterActivity form = start(RegisterActivity.class);
        type(form, R.id.register_form_phone, "13800000009");
        type(form, R.id.register_form_code, "1234");
        type(form, R.id.register_form_nickname, "受邀人");
        type(form, R.id.register_form_passwordEdit, "abc123");
        type(form, R.id.register_form_conformPswEdit, "abc123");
        // My own id is typed as invite code, and that is what later puts 受邀人 into my team.
        type(form, R.id.register_form_inviteCode, ME);
        ((CheckBox) form.findViewById(R.id.register_form_agreeCheck)).setChecked(true);
        click(form, R.id.register_form_submitBtn);
        awaitStarted(RegisterSuccessActivity.class);

        ShareActivity a = start(ShareActivity.class);
        awaitText(a, "累计收益 ￥1588.5");
        awaitText(a, "100001");
        click(a, R.id.bt1);
        assertEquals("user", nextStarted(ShareProfitActivity.class).getStringExtra("from"));
        click(a, R.id.bt4);
        ShareGroupActivity team = startNext(ShareGroupActivity.class);
        // One member, the invitee registered above.
        awaitText(team, "团队人数: 1人");
        assertTrue(shows(team, "受邀人"));
    }

    /** 我的团队 pulled to reload while the server fails stops its refresh spinner. */
    @Test
    public void teamReloadFailing() {
        ShareGroupActivity team = start(ShareGroupActivity.class);
        awaitRequest("api/user/myTeam");
        // The failing reply is set only after the first load has been seen, so the page opens with
        // its list and only the pull to reload fails.
        backend().putReply("api/user/myTeam", "{\"errno\":1,\"errmsg\":\"服务器繁忙\",\"data\":null}");
        // Drops the requests seen so far, so the wait below can only match the reload's own
        // request.
        backend().clearReceived();
        SmartRefreshLayout list = team.findViewById(R.id.mSmartRefreshLayout);
        list.autoRefresh();
        awaitRequest("api/user/myTeam");
        // Passes once the layout has left its refreshing state after the failed reply.
        await(() -> list.getState() == RefreshState.None);
    }

    /** The invite poster shows the invite code; "保存图片" saves it. */
    @Test
    public void invitePoster() {
        // Makes the camera folder first, so the save has a folder to write ShopImg.png into.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        ShareImgActivity a = start(ShareImgActivity.class);
        awaitText(a, "邀请码: 100001");
        layout(a);
        click(a, R.id.more);
        awaitToast("保存成功");
        // A non-empty file shows that the image was really written, not only that the toast
        // appeared.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/ShareImg.png").length() > 0);
    }

    /** 提现 leads to the wallet's withdrawal screen with the share (27) or shop (39) type. */
    @Test
    public void withdraw() {
        ShareActivity share = start(ShareActivity.class);
        click(share, R.id.bt3);
        assertEquals(27, nextStarted(WithdrawalActivity.class).getIntExtra("type", 0));
        ShopIncomeActivity income = start(ShopIncomeActivity.class);
        click(income, R.id.bt3);
        assertEquals(39, nextStarted(WithdrawalActivity.class).getIntExtra("type", 0));
    }
}
