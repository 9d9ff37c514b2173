package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.galvorio.MedTestSupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.mine.EditWebViewActivity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Browsing the shop home, search, categories, merchants, shops and group buys. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    @Before
    public void setUp() {
        login();
        AppConfigBean config = new AppConfigBean();
        config.setHelpFarmers("31");
        config.setCustomProduction("32");
        MyApplication.getInstance(app()).getIMClientManager().setAppConfigBean(config);
    }

    private ShopMainActivity shopHome() {
        ShopMainActivity home = start(ShopMainActivity.class,
                new Intent(app(), ShopMainActivity.class).putExtra("userId", ME));
        awaitText(home, "有机红富士苹果 5斤装");
        return home;
    }

    /** Whether the screen's list shows the first goods above (or left of) the second. */
    private static boolean listedBefore(android.app.Activity a, String first, String second) {
        layout(a);
        java.util.List<String> shown = texts(a.getWindow().getDecorView());
        return shown.contains(first) && shown.contains(second) && shown.indexOf(first) < shown.indexOf(second);
    }

    /** The home shows banners, server and local categories and the hot goods; a goods opens its detail. */
    @Test
    public void browseShopHome() {
        ShopMainActivity home = shopHome();
        awaitText(home, "生鲜水果");
        assertTrue(shows(home, "秒杀活动"));
        assertTrue(shows(home, "五常稻花香大米 10kg"));
        assertEquals("true", backend().last("goods/list").param("isHot"));
        assertEquals("5", awaitRequest("brand/adList").param("limit"));
        clickRow(home, "五常稻花香大米 10kg");
        assertEquals("2", nextStarted(GoodsDetailsActivity.class).getStringExtra("id"));
    }

    /** Each keyword typed lists only the goods whose name has it; "进店" opens the goods' shop. */
    @Test
    public void searchGoodsByKeyword() {
        ShopMainActivity home = shopHome();
        click(home, R.id.mSearchLl);
        SearchGoodsActivity search = startNext(SearchGoodsActivity.class);
        awaitText(search, "有机红富士苹果 5斤装");
        type(search, R.id.etSearch, "大米");
        BackendServer.Received r = awaitParam("goods/list", "keyword", "大米");
        await(() -> {
            layout(search);
            return !shows(search, "有机红富士苹果 5斤装");
        });
        awaitText(search, "五常稻花香大米 10kg");
        assertEquals("1", r.param("page"));
        type(search, R.id.etSearch, "苹果");
        awaitParam("goods/list", "keyword", "苹果");
        await(() -> {
            layout(search);
            return !shows(search, "五常稻花香大米 10kg");
        });
        awaitText(search, "有机红富士苹果 5斤装");
        clickText(search, "进店");
        assertEquals(SELLER, nextStarted(ShopActivity.class).getStringExtra("userId"));
    }

    /** Opens the seller's shop page. */
    private static ShopActivity openShop() {
        return start(ShopActivity.class, new Intent(app(), ShopActivity.class)
                .putExtra("userId", SELLER).putExtra("id", SELLER));
    }

    /** Picks choice in the screen's sort popup: path is asked again with sort and order, and second comes to stand before first. */
    private static void sortsByPrice(android.app.Activity a, String first, String second, String choice, String path, String sort, String order) {
        awaitText(a, second);
        assertTrue(listedBefore(a, first, second));
        click(a, R.id.tvScreen);
        MedTestSupport.clickInPopup(MedTestSupport.latestPopup(), choice);
        assertEquals(order, awaitParam(path, "sort", sort).param("order"));
        await(() -> listedBefore(a, second, first));
    }

    /** 价格从低到高 in the search's sort popup lists the goods again, cheapest first. */
    @Test
    public void sortSearchResultsByPrice() {
        SearchGoodsActivity search = start(SearchGoodsActivity.class);
        sortsByPrice(search, "有机红富士苹果 5斤装", "手工挂面 2kg", "价格从低到高", "goods/list", "4", "asc");
    }

    /** The category tab loads the first level, a tap loads its second level, a tap there searches it. */
    @Test
    public void browseTwoLevelCategories() {
        ClassifyActivity classify = start(ClassifyActivity.class);
        awaitText(classify, "粮油副食");
        awaitText(classify, "苹果"); // the first category's second level is shown first
        clickRow(classify, "粮油副食");
        await(() -> backend().last("catalog/getsecondcategory") != null
                && "2".equals(backend().last("catalog/getsecondcategory").param("id")));
        awaitText(classify, "食用油");
        clickRow(classify, "大米");
        assertEquals(21, nextStarted(SearchGoodsActivity.class).getIntExtra("id", 0));
    }

    /** A server category of the home opens its goods with a chip row of its second level. */
    @Test
    public void browseOneHomeCategory() {
        ShopMainActivity home = shopHome();
        awaitText(home, "生鲜水果");
        clickRow(home, "生鲜水果");
        SearchOptionGoodsActivity option = startNext(SearchOptionGoodsActivity.class);
        awaitText(option, "柑橘");
        assertEquals("1", backend().last("catalog/getsecondcategory").param("id"));
        awaitText(option, "有机红富士苹果 5斤装");
    }

    /** 价格从低到高 in a category's sort popup lists its goods again, cheapest first. */
    @Test
    public void sortCategoryGoodsByPrice() {
        SearchOptionGoodsActivity option = start(SearchOptionGoodsActivity.class,
                new Intent(app(), SearchOptionGoodsActivity.class).putExtra("id", 1));
        sortsByPrice(option, "有机红富士苹果 5斤装", "手工挂面 2kg", "价格从低到高", "goods/list", "4", "asc");
    }

    /** 服务商家 lists the nearby merchants; a row opens the shop. */
    @Test
    public void browseNearbyMerchants() {
        ShopMainActivity home = shopHome();
        awaitText(home, "服务商家");
        clickRow(home, "服务商家");
        BusinessLocalServiceActivity merchants = startNext(BusinessLocalServiceActivity.class);
        awaitText(merchants, "街角洗车");
        assertEquals("0", backend().last("shop/shopkeeper").param("isRecommend"));
        clickRow(merchants, "伊语优选");
        assertEquals(SELLER, nextStarted(ShopActivity.class).getStringExtra("id"));
    }

    /** A service category opens the merchants of that category. */
    @Test
    public void browseMerchantsOfOneCategory() {
        BusinessLocalServiceActivity merchants = start(BusinessLocalServiceActivity.class,
                new Intent(app(), BusinessLocalServiceActivity.class).putExtra("from", "business"));
        awaitRequest("shop/ShopkeeperCategory");
        GridView grid = merchants.findViewById(R.id.gvServiceClassify);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 2, 2);
        ShopSortActivity sort = startNext(ShopSortActivity.class);
        awaitParam("shop/shopkeeper", "positionId", "7");
        awaitText(sort, "伊语优选");
    }

    /** A shop page shows its header and its goods; the search icon searches inside the shop. */
    @Test
    public void visitShopPage() {
        ShopActivity shop = openShop();
        awaitText(shop, "新鲜水果、粮油副食，同城配送");
        assertTrue(shows(shop, "伊语优选"));
        assertTrue(shows(shop, "已售 1268"));
        awaitText(shop, "五常稻花香大米 10kg");
        assertEquals(SELLER, backend().last("shop/shopList").param("toUserId"));
        click(shop, R.id.ivSearch);
        Intent search = nextStarted(SearchGoodsActivity.class);
        assertEquals("SEARCH_ONE_SHOP_GOODS", search.getStringExtra("searchMode"));
        SearchGoodsActivity inShop = start(SearchGoodsActivity.class, search);
        type(inShop, R.id.etSearch, "米");
        assertEquals(SELLER, awaitParam("shop/shopList", "keyword", "米").param("userId"));
    }

    /** 价格从高到低 in a shop page's sort popup lists its goods again, dearest first. */
    @Test
    public void sortShopGoodsByPrice() {
        ShopActivity shop = openShop();
        sortsByPrice(shop, "有机红富士苹果 5斤装", "五常稻花香大米 10kg", "价格从高到低", "shop/shopList", "5", "desc");
    }

    /** A shop page whose goods fail to load stops its loading spinner instead of spinning on. */
    @Test
    public void shopGoodsFailingToLoad() {
        ShopActivity shop = openShop();
        awaitText(shop, "五常稻花香大米 10kg");
        backend().putReply("shop/shopList", "{\"errno\":1,\"errmsg\":\"服务器繁忙\",\"data\":null}");
        backend().clearReceived();
        click(shop, R.id.ivChangeLayout);
        awaitRequest("shop/shopList");
        SmartRefreshLayout list = shop.findViewById(R.id.smartRefresh);
        await(() -> list.getState() == RefreshState.None);
    }

    /** 价格从高到低 in the sort popup of a search inside a shop lists its goods again, dearest first. */
    @Test
    public void sortSearchInShopByPrice() {
        SearchGoodsActivity search = start(SearchGoodsActivity.class, new Intent(app(), SearchGoodsActivity.class)
                .putExtra("searchMode", "SEARCH_ONE_SHOP_GOODS").putExtra("userId", SELLER));
        sortsByPrice(search, "有机红富士苹果 5斤装", "五常稻花香大米 10kg", "价格从高到低", "shop/shopList", "5", "desc");
    }

    /** The shop address offers navigation; without a map app the user is told to install one. */
    @Test
    public void navigateToShop() {
        ShopActivity shop = openShop();
        awaitText(shop, "北京市朝阳区建国路88号");
        click(shop, R.id.tvAddress);
        clickInDialog("高德地图");
        assertEquals("请安装第三方地图方可导航", lastToast());
    }

    /** The seckill list loads today's items; one not started yet refuses, a started one opens. */
    @Test
    public void groupBuySeckillList() {
        ShopMainActivity home = shopHome();
        awaitText(home, "秒杀活动");
        clickRow(home, "秒杀活动");
        GroupBuySeckillActivity seckill = startNext(GroupBuySeckillActivity.class);
        awaitText(seckill, "去抢购");
        BackendServer.Received r = backend().last("groupon/list");
        assertEquals("1", r.param("num"));
        assertEquals("add_time", r.param("sort"));
        clickRow(seckill, "五常稻花香大米 10kg");
        assertEquals("该商品秒杀未开始", lastToast());
        clickRow(seckill, "有机红富士苹果 5斤装");
        Intent detail = nextStarted(GoodsDetailsActivity.class);
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("type", -1));
    }

    /** 爱心助农 opens the web page whose id comes from the app config. */
    @Test
    public void specialWebPages() {
        ShopMainActivity home = shopHome();
        awaitText(home, "爱心助农");
        clickRow(home, "爱心助农");
        Intent web = nextStarted(EditWebViewActivity.class);
        assertEquals("爱心助农", web.getStringExtra("title"));
        assertEquals("31", web.getStringExtra("id"));
    }
}
