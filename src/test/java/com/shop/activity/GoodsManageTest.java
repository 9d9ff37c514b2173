/*
 * Tests the shop owner's goods management after logging in: listing, taking goods off sale,
 * deleting, adding and editing them, and the single-spec and multi-spec price screens. Most tests
 * reach 商品管理 through the shop admin screen with myGoods, which waits for a named goods so that the
 * list is loaded; manage opens a detail in GOODS_MANAGE mode. Screens that return results are
 * started by hand from the caller's start-for-result intent, and their results are handed back
 * through Robolectric shadows. An EventBus subscriber records the refresh event that makes the
 * lists reload.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shop.bean.AddGoodsBean;
import com.yk.shopping.AppConfig;
import com.yk.shopping.bean.FirstCategoryBean;
import com.zenverio.im.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendServer;

/** The shop owner lists, takes off sale, deletes, adds, prices and edits goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest {

    @Before
    public void setUp() {
        login();
    }

    private GoodsAdminActivity myGoods() {
        // Waits for 自家蜂蜜 500g by default; tests that have deleted or renamed it pass another name.
        return myGoods("自家蜂蜜 500g");
    }

    /** 商品管理 as the owner opens it, once it lists the goods named. */
    private GoodsAdminActivity myGoods(String shown) {
        ShopAdminActivity admin = start(ShopAdminActivity.class);
        click(admin, R.id.btn2);
        GoodsAdminActivity a = startNext(GoodsAdminActivity.class);
        awaitText(a, shown);
        return a;
    }

    private GoodsDetailsActivity manage(String id) {
        // The type extra is the ordinal of GOODS_MANAGE, and the detail counts as ready once its
        // manage bar is visible.
        GoodsDetailsActivity a = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", id).putExtra("type", AppConfig.GOODS_DETAIL_TYPE.GOODS_MANAGE.ordinal()));
        await(() -> a.findViewById(R.id.llGoodsManage).getVisibility() == View.VISIBLE);
        return a;
    }

    /** 商品管理 lists my goods on sale; a row opens the goods in manage mode. */
    @Test
    public void listMyGoods() {
        GoodsAdminActivity a = myGoods();
        // The list asks for the owner's own goods with isHot false.
        BackendServer.Received r = backend().last("shop/shopList");
        assertEquals(ME, r.param("toUserId"));
        assertEquals("false", r.param("isHot"));
        awaitText(a, "手工挂面 2kg");
        clickRow(a, "自家蜂蜜 500g");
        Intent detail = nextStarted(GoodsDetailsActivity.class);
        assertEquals("5", detail.getStringExtra("id"));
        // A row passes the goods id as a string extra and the mode as an int extra.
        assertEquals(3, detail.getIntExtra("type", -1));
    }

    /** 下架 asks first, then takes the goods off sale: the lists reload and show it under 未上架. */
    @Test
    public void takeGoodsOffSale() {
        GoodsAdminActivity a = myGoods();
        clickText(a, "下架");
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "确定要下架吗？"));
        // Nothing is sent until the dialog is confirmed.
        assertNull(backend().last("shop/putOnTheShelf"));
        // Registered before confirming, so it catches the refresh event posted after the change.
        Events events = new Events();
        EventBus.getDefault().register(events);
        clickInDialog("确定");
        BackendServer.Received r = awaitRequest("shop/putOnTheShelf");
        assertEquals("5", r.param("id"));
        // Taking goods off sale is the shelf call with isOnSale false.
        assertEquals("false", r.param("isOnSale"));
        await(() -> {
            layout(a);
            // After the refresh event, the goods must be gone from the isOnSale true page and
            // present on the false one.
            return events.got.contains("刷新") && !shows(page(a, "isOnSale", true), "自家蜂蜜 500g")
                    && shows(page(a, "isOnSale", false), "自家蜂蜜 500g");
        });
    }

    /** Deleting from the manage detail asks first, then deletes; 商品管理 lists it no more. */
    @Test
    public void deleteGoods() {
        GoodsDetailsActivity a = manage("5");
        click(a, R.id.del);
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "确定要删除吗"));
        clickInDialog("确定");
        assertEquals("5", awaitRequest("shop/delete").param("id"));
        awaitToast("商品删除成功");
        // 手工挂面 2kg is awaited instead, since the default name no longer exists after the delete.
        assertFalse(shows(myGoods("手工挂面 2kg"), "自家蜂蜜 500g"));
    }

    /** Sets price and stock of every row of the price screen through 统一编辑. */
    private void editAllRows(Activity a, int button, String price, String stock) {
        // button is the screen's 统一编辑 control, whose id differs between the single-spec and
        // multi-spec screens.
        click(a, button);
        // The dialog takes the original price, the discount price (left empty here) and the stock,
        // then applies them to every row on 确定.
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.etOldPrice)).setText(price);
        ((EditText) d.findViewById(R.id.etDiscountPrice)).setText("");
        ((EditText) d.findViewById(R.id.etInventory)).setText(stock);
        d.findViewById(R.id.tvSure).performClick();
        idle();
    }

    /** Keeps the text events the screens post (the goods lists reload on "刷新"). */
    public static class Events {
        /**
         * Every posted String is appended, so tests check membership rather than order or count.
         */
        final java.util.List<String> got = new java.util.ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    /** Single-spec prices: a row needs price and stock; names must be new; the result carries every row. */
    @Test
    public void setPricesForSingleSpec() {
        // With these extras the screen opens with a single 标准 row, as the check after layout
        // shows.
        SetGoodsPriceSpecActivity a = start(SetGoodsPriceSpecActivity.class, new Intent(app(), SetGoodsPriceSpecActivity.class)
                .putExtra("type", 0).putExtra("from", 0).putExtra("picUrl", "http://api.example/api/storage/fetch/goods5.png"));
        layout(a);
        assertTrue(shows(a, "标准"));
        click(a, R.id.tvFinish);
        assertEquals("请填写价格", lastToast());
        click(a, R.id.tvAddSpecName);
        // An empty name is refused, and so is the name 标准, which already exists.
        latestDialog().findViewById(R.id.tvSure).performClick();
        assertEquals("请输入规格名称", lastToast());
        ((EditText) latestDialog().findViewById(R.id.etSpecName)).setText("标准");
        latestDialog().findViewById(R.id.tvSure).performClick();
        idle();
        assertEquals("不能添加相同规格名称", lastToast());
        click(a, R.id.tvAddSpecName);
        ((EditText) latestDialog().findViewById(R.id.etSpecName)).setText("大份");
        latestDialog().findViewById(R.id.tvSure).performClick();
        idle();
        awaitText(a, "大份");
        RecyclerView rows = a.findViewById(R.id.rvSpecGoods);
        row(a, rows, 0).findViewById(R.id.tvEdit).performClick();
        idle();
        // Editing a single row refuses to save without an original price.
        latestDialog().findViewById(R.id.tvSure).performClick();
        assertEquals("请输入原价", lastToast());
        latestDialog().dismiss();
        // Pricing all rows at once fills both 标准 and 大份, so finishing succeeds with two products.
        editAllRows(a, R.id.tvAllEditOrNext, "88", "30");
        click(a, R.id.tvFinish);
        ShadowActivity sa = shadowOf(a);
        // The screen returns its data as an AddGoodsBean stored under data in the result intent.
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        AddGoodsBean result = (AddGoodsBean) sa.getResultIntent().getSerializableExtra("data");
        assertEquals(2, result.getProducts().size());
        assertEquals("88", result.getProducts().get(1).getPrice());
        assertEquals("大份", result.getSpecifications().get(1).getValue());
    }

    /**
     * Clicks the given add button, types the name into the dialog that opens and confirms it. It
     * serves both for new spec groups and for values inside a group.
     */
    private void addName(Activity a, View addButton, String name) {
        addButton.performClick();
        idle();
        ((EditText) latestDialog().findViewById(R.id.etSpecName)).setText(name);
        latestDialog().findViewById(R.id.tvSure).performClick();
        idle();
    }

    /** Multi-spec goods need at least two groups; the next screen has one row per combination. */
    @Test
    public void setUpMultiSpecGoods() {
        SetGoodsPriceSpecActivity a = start(SetGoodsPriceSpecActivity.class, new Intent(app(), SetGoodsPriceSpecActivity.class)
                .putExtra("type", 0).putExtra("from", 0).putExtra("picUrl", ""));
        // Switching to multi-spec turns the 统一编辑 button into 下一步.
        click(a, R.id.tvMoreSpec);
        assertEquals("下一步", ((TextView) a.findViewById(R.id.tvAllEditOrNext)).getText().toString());
        addName(a, a.findViewById(R.id.tvAddSpecName), "颜色");
        click(a, R.id.tvAllEditOrNext);
        assertEquals("请添加最少两种规格", lastToast());
        addName(a, a.findViewById(R.id.tvAddSpecName), "尺寸");
        addName(a, a.findViewById(R.id.tvAddSpecName), "重量");
        // Three groups is the limit, so a fourth add is refused with a toast.
        click(a, R.id.tvAddSpecName);
        assertEquals("最多添加三级规格", lastToast());
        RecyclerView groups = a.findViewById(R.id.rvSpec);
        addName(a, row(a, groups, 0).findViewById(R.id.tvAdd), "红");
        // A duplicate value within one group is refused.
        addName(a, row(a, groups, 0).findViewById(R.id.tvAdd), "红");
        assertEquals("不能添加相同规格", lastToast());
        addName(a, row(a, groups, 0).findViewById(R.id.tvAdd), "绿");
        addName(a, row(a, groups, 1).findViewById(R.id.tvAdd), "大");
        addName(a, row(a, groups, 2).findViewById(R.id.tvAdd), "1kg");
        // 颜色 has 红 and 绿, 尺寸 has 大 and 重量 has 1kg, so there are 2 × 1 × 1 = 2 combinations, the
        // two rows checked next.
        click(a, R.id.tvAllEditOrNext);
        ShadowActivity.IntentForResult next = awaitForResult(a);
        AddMoreSpecGoodsActivity more = start(AddMoreSpecGoodsActivity.class, next.intent);
        RecyclerView rows = more.findViewById(R.id.rvSpecGoods);
        assertEquals(2, rows.getAdapter().getItemCount());
        click(more, R.id.tvFinish);
        assertEquals("请填写价格", lastToast());
        editAllRows(more, R.id.tvAllEdit, "120", "10");
        click(more, R.id.tvFinish);
        AddGoodsBean result = (AddGoodsBean) shadowOf(more).getResultIntent().getSerializableExtra("data");
        assertEquals("[红, 大, 1kg]", result.getProducts().get(0).getSpecifications().toString());
        assertEquals("[绿, 大, 1kg]", result.getProducts().get(1).getSpecifications().toString());
        // The specification list holds each value once: 红, 绿, 大 and 1kg make four.
        assertEquals(4, result.getSpecifications().size());
    }

    /** Adding goods checks the fields, uploads the cover, then creates the goods with its specs and products; 商品管理 lists it. */
    @Test
    public void addNewGoods() {
        GoodsAdminActivity admin = myGoods();
        click(admin, R.id.addGoods);
        AddGoodsActivity a = startNext(AddGoodsActivity.class);
        assertTrue(shows(a, "添加商品"));
        // Each press of 添加 stops at the first missing field, in the order name, category,
        // description, unit and price spec.
        click(a, R.id.tvAdd);
        assertEquals("请填写商品名称", lastToast());
        type(a, R.id.et1, "新鲜鸡蛋 30枚");
        click(a, R.id.tvAdd);
        assertEquals("请选择商品分类", lastToast());
        click(a, R.id.tvGoodsClassify);
        FirstCategoryBean category = new FirstCategoryBean();
        category.setId(11);
        category.setName("苹果");
        // The category picker's result is played back as a FirstCategoryBean; its id 11 is what
        // shop/create later sends as categoryId.
        answerResult(a, Activity.RESULT_OK, new Intent().putExtra("data", category));
        click(a, R.id.tvAdd);
        assertEquals("请输入该商品的详细描述", lastToast());
        type(a, R.id.etDesc, "农家散养");
        // The counter shows the description length against a limit of 100; 农家散养 has 4 characters.
        assertTrue(shows(a, "4/100"));
        click(a, R.id.tvAdd);
        assertEquals("请填写商品单位", lastToast());
        type(a, R.id.etUnit, "盒");
        click(a, R.id.tvAdd);
        assertEquals("请设置商品价格*规格", lastToast());
        click(a, R.id.ivAddHead);
        // A cover image is chosen before the prices are set; saving uploads it, and picUrl then
        // points at the stored file.
        answerResult(a, Activity.RESULT_OK, pickedImage("cover.png"));
        click(a, R.id.llSetPriceSpec);
        ShadowActivity.IntentForResult forSpec = awaitForResult(a);
        SetGoodsPriceSpecActivity spec = start(SetGoodsPriceSpecActivity.class, forSpec.intent);
        editAllRows(spec, R.id.tvAllEditOrNext, "36", "100");
        click(spec, R.id.tvFinish);
        // The price screen's result is passed back by hand to AddGoodsActivity's pending request.
        shadowOf(a).receiveResult(forSpec.intent, shadowOf(spec).getResultCode(), shadowOf(spec).getResultIntent());
        idle();
        click(a, R.id.tvAdd);
        // The upload is awaited first, then shop/create, whose picUrl refers to the uploaded
        // cover.
        awaitRequest("api/storage/upload");
        BackendServer.Received r = awaitRequest("shop/create");
        JSONObject sent = JSON.parseObject(r.param("body"));
        assertEquals("新鲜鸡蛋 30枚", sent.getJSONObject("goods").getString("name"));
        assertEquals("11", sent.getJSONObject("goods").getString("categoryId"));
        assertTrue(sent.getJSONObject("goods").getString("picUrl").contains("/storage/fetch/"));
        assertEquals("36", sent.getJSONArray("products").getJSONObject(0).getString("price"));
        assertEquals("标准", sent.getJSONArray("specifications").getJSONObject(0).getString("value"));
        awaitToast("添加商品成功");
        myGoods("新鲜鸡蛋 30枚");
    }

    /** 编辑 on the manage detail opens the goods filled in; saving updates it in 商品管理. */
    @Test
    public void editGoods() {
        GoodsDetailsActivity detail = manage("5");
        click(detail, R.id.edit);
        AddGoodsActivity a = startNext(AddGoodsActivity.class);
        // The title changes to 编辑商品 once the goods data has been filled into the form.
        awaitText(a, "编辑商品");
        assertEquals("自家蜂蜜 500g", ((TextView) a.findViewById(R.id.et1)).getText().toString());
        type(a, R.id.et1, "自家蜂蜜 1kg");
        click(a, R.id.tvAdd);
        BackendServer.Received r = awaitRequest("shop/update");
        JSONObject goods = JSON.parseObject(r.param("body")).getJSONObject("goods");
        assertEquals("自家蜂蜜 1kg", goods.getString("name"));
        // The update carries the goods id, so goods 5 is changed rather than a new goods being
        // created.
        assertEquals("5", goods.getString("id"));
        awaitToast("编辑商品成功");
        // Waiting for the new name in 商品管理 shows that the change was kept.
        myGoods("自家蜂蜜 1kg");
    }

    /** 商品管理 shows the first-level categories and the second level of the first one. */
    @Test
    public void showCategories() {
        GoodsAdminActivity a = myGoods();
        await(() -> {
            layout(a);
            // The category names are looked for on the on-sale page only.
            View page = page(a, "isOnSale", true);
            return shows(page, "生鲜水果") && shows(page, "苹果");
        });
    }
}
