package com.normerix.activity;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Knowledge VIP membership (VipKnow2Activity, VipKnowActivity, VipDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        login();
    }

    /** A general tier is chosen and paid with the pay password: the server refuses and the membership is unchanged; with the paid reply it opens. */
    @Test
    public void generalVipTierIsOpened() {
        VipKnow2Activity vip = start(VipKnow2Activity.class);
        awaitText(vip, "已开通会员,会员到期时间:2025-12-31");
        awaitText(vip, "￥298.00");
        click(vip, R.id.ll2);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.iv2).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.iv1).getVisibility());
        click(vip, R.id.tvSubmit);
        assertTrue(dialogShows("开通会员"));
        assertTrue(dialogShows("80.00"));
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/openVIp");
        assertEquals("2", r.param("vId"));
        assertEquals("80.00", r.param("money"));
        assertEquals("1", r.param("categoryId"));
        awaitToast("支付未成功");
        assertEquals("已开通会员,会员到期时间:2025-12-31", text(vip, R.id.tvContent));
        paid("api/lecturer/openVIp");
        click(vip, R.id.tvSubmit);
        typePayPassword("123456");
        awaitToast("开通成功");
        assertEquals("已开通会员", text(vip, R.id.tvContent));
    }

    /** A category membership takes the chosen category's tiers and its category id. */
    @Test
    public void categoryVipTierIsOpened() {
        backend().putReply("api/lecturer/vipCategoryList", "{\"cases\":[{\"when\":{\"categoryId\":\"102\"},\"reply\":{\"errno\":0,\"errmsg\":\"成功\",\"data\":["
                + "{\"id\":7,\"categoryId\":102,\"money\":\"45.00\"},{\"id\":8,\"categoryId\":102,\"money\":\"120.00\"},{\"id\":9,\"categoryId\":102,\"money\":\"400.00\"}]}}],"
                + "\"default\":{\"errno\":0,\"errmsg\":\"成功\",\"data\":[{\"id\":1,\"categoryId\":\"${categoryId}\",\"money\":\"30.00\"},"
                + "{\"id\":2,\"categoryId\":\"${categoryId}\",\"money\":\"80.00\"},{\"id\":3,\"categoryId\":\"${categoryId}\",\"money\":\"298.00\"}]}}");
        VipKnow2Activity vip = start(VipKnow2Activity.class);
        click(vip, R.id.tvSort2);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.llShow).getVisibility());
        awaitText(vip, "亲子教育");
        // the first category's tiers, asked for with the category list, have come in (as a user's tap would find them)
        await(() -> field(vip, "vipList2") != null);
        clickRow(vip, "亲子教育");
        awaitText(vip, "￥120.00");
        click(vip, R.id.tvSubmit);
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/openVIp");
        assertEquals("102", r.param("categoryId"));
        assertEquals("7", r.param("vId"));
        assertEquals("45.00", r.param("money"));
    }

    /** VipKnowActivity shows the membership; paying for the first plan needs the pay password and is refused by the server. */
    @Test
    public void membershipIsOpened() {
        VipKnowActivity vip = start(VipKnowActivity.class);
        awaitText(vip, "轻鸟会员，到期时间:2025-12-31");
        awaitText(vip, "开通后可学习全部课程");
        click(vip, R.id.tvSubmit);
        assertTrue(dialogShows("30.00"));
        typePayPassword("654321");
        awaitToast("密码错误");
        assertNull(backend().last("api/lecturer/openVIp"));
        click(vip, R.id.tvSubmit);
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/openVIp");
        assertEquals("1", r.param("vId"));
        awaitToast("支付未成功");
        awaitText(vip, "轻鸟会员，到期时间:2025-12-31");
    }

    /** VipKnowActivity lists the plans to choose from; the plan chosen is the one paid for. */
    @Test
    public void membershipPlanIsChosen() {
        VipKnowActivity vip = start(VipKnowActivity.class);
        awaitText(vip, "季度会员");
        clickRow(vip, "季度会员");
        click(vip, R.id.tvSubmit);
        assertTrue(dialogShows("80.00"));
        typePayPassword("123456");
        assertEquals("2", awaitRequest("api/lecturer/openVIp").param("vId"));
    }

    /** A car-wash membership shows its count of washes left; with the plans not loaded (the request failed) 开通 asks for nothing and the screen stays. */
    @Test
    public void washMembershipWithoutPlans() {
        backend().putReply("api/lecturer/memberDetails", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"status\":2,\"number\":5}}");
        backend().putReply("api/lecturer/vipCategoryList", "{\"errno\":500,\"errmsg\":\"服务繁忙\",\"data\":null}");
        VipKnowActivity vip = start(VipKnowActivity.class);
        awaitText(vip, "轿车洗车会员");
        assertEquals("轿车洗车会员，剩余洗车次数+5次", text(vip, R.id.tvContent));
        awaitRequest("api/lecturer/vipCategoryList");
        click(vip, R.id.tvSubmit);
        assertTrue(!dialogShows("开通会员"));
        assertTrue(!vip.isFinishing());
    }

    /** 我的VIP lists the memberships and 续费 opens the renewal. */
    @Test
    public void myMembershipsAreListed() {
        VipDetailActivity mine = start(VipDetailActivity.class);
        awaitText(mine, "全站会员");
        assertTrue(shows(mine, "2025-01-01 ~ 2025-12-31"));
        RecyclerView rv = mine.findViewById(R.id.rv);
        row(mine, rv, 0).findViewById(R.id.ivXuFei).performClick();
        awaitStarted(VipKnow2Activity.class);
    }
}
