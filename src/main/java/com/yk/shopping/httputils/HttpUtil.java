/*
 * Central list of server endpoint paths plus two static pass-throughs to the HttpClient singleton.
 * init hands the application and host to HttpClient, and cancel forwards a tag to it; HttpUtil
 * keeps no state of its own. Every path is a relative string with no leading slash, and some names
 * share one path: AD_LIST and SHOP_BANNER both hold brand/adList, and GOODS_MANAGE_LIST and
 * SHOP_GOODS_LIST both hold shop/shopList, so editing one of those constants does not move the
 * other.
 */
package com.yk.shopping.httputils;

import android.app.Application;

import com.yk.shopping.http.HttpClient;

/**
 * All members are static and there are no fields beyond constants. Because the paths are static
 * final String compile-time constants, the compiler copies their values into calling classes, so
 * changing one requires recompiling those callers too.
 */
public class HttpUtil {
    /**
     * Both the application and the host string go straight to HttpClient.getInstance().init, so
     * any checking or storage of the host happens there, not here.
     */
    public static void init(Application s, String host) {
        HttpClient.getInstance().init(s, host);
    }

    /**
     * Forwards the tag unchanged to HttpClient.getInstance().cancel; which requests match the tag
     * is decided by HttpClient.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }


    /**
     * 获取商品详情
     */
    public static final String GOODS_DETAIL = "goods/detail";
    /**
     * 获取商品一级分类
     */
    public static final String GET_FIRST_CATEGORY = "catalog/getfirstcategory";
    /**
     * 获取商品一级分类推荐
     */
    public static final String FIRST_CATEGORY_RECOMMEND = "catalog/getFirstCategoryRecommend";
    /**
     * 获取商品二级分类
     */
    public static final String GET_SECOND_CATEGORY = "catalog/getsecondcategory";
    /**
     * 获取商品列表
     */
    public static final String GOODS_LIST = "goods/list";

    /**
     * 添加商品到购物车
     */
    public static final String ADD_GOODS_TO_CART = "cart/add";

    /**
     * 更新购物车里的商品
     */
    public static final String UPDATE_CAR_GOODS_NUMBER = "cart/update";

    /**
     * 购物车商品列表
     */
    public static final String BUY_CAR_LIST = "cart/index";
    /**
     * 购物车去结算
     */
    public static final String BUY_CAR_TAKE_ORDER = "cart/checkout";

    /**
     * 购物车去结算
     */
    public static final String BUY_CAR_TAKE_ORDER2 = "cart/checkout2";

    /**
     * 删除购物车里的商品
     */
    public static final String CAR_DELETE = "cart/delete";
    /**
     * 获取商家分类
     */
    public static final String SHOP_CLASSIFY = "shop/ShopkeeperCategory";
    /**
     * 上传图片
     */
    public static final String UP_FILE = "storage/upload";
    /**
     * 商家认证
     */
    public static final String SHOP_CERTIFICATION = "shop/addShopkeeper";
    /**
     * 修改商家信息
     */
    public static final String EDIT_SHOP = "shop/updateShopkeeper";
    /**
     * 商家详情
     */
    public static final String SHOPKEEPER = "shop/shopkeeper";

    /**
     * 商家详情
     */
    public static final String SHOPKEEPER_BY_USER_ID = "shop/queryShopkeeperByUserId";
    /**
     * 商家详情
     */
    public static final String SHOPKEEPER_DETAIL = "shop/queryShopkeeperById";
    /**
     * 添加商品
     */
    public static final String ADD_GOODS = "shop/create";
    /**
     * 编辑商品
     */
    public static final String EDIT_GOODS = "shop/update";
    /**
     * 商品管理列表
     */
    public static final String GOODS_MANAGE_LIST = "shop/shopList";
    /**
     * 删除商品
     */
    public static final String SHOP_DELETE = "shop/delete";
    /**
     * 地址列表
     */
    public static final String ADDRESS_LIST = "address/list";
    /**
     * 地址详情
     */
    public static final String ADDRESS_DETAIL = "address/detail";
    /**
     * 保存地址
     */
    public static final String ADDRESS_SAVE_ADDR = "address/saveAddr";
    /**
     * 删除地址
     */
    public static final String ADDRESS_DELETE = "address/delete";
    /**
     * 商家订单管理
     */
    public static final String SHOP_ORDER_MANAGE = "order/shopList";
    /**
     * 商家订单删除
     */
    public static final String SHOP_ORDER_DELETE = "order/shopDetail";
    /**
     * 通用订单列表
     */
    public static final String ORDER_LIST = "order/list";
    /**
     * 通用订单详情
     */
    public static final String ORDER_DETAIL = "order/detail";
    /**
     * 购物车选购提交订单
     */
    public static final String ORDER_ADD_ORDER = "order/addOrder";

    /**
     * 购物车选购提交订单2
     */
    public static final String ORDER_ADD_ORDER2 = "order/addOrder2";

    /**
     * 直接购买下单
     */
    public static final String CART_PAY_ORDER = "cart/PayOrder";
    /**
     * 零元购直接购买下单
     */
    public static final String STATUS_PAY_ORDER = "order/statusPayOrder";
    /**
     * 商户发货
     */
    public static final String SEND_GOODS = "order/shopIdconfirm";
    /**
     * 拒绝退款
     */
    public static final String REFUSE_RETURN = "order/shopIdrefusedToARefund";
    /**
     * 同意退款
     */
    public static final String AGREE_RETURN = "order/shopIdrefund";
    /**
     * 用户申请退款
     */
    public static final String ORDER_RETURN = "order/refund";
    /**
     * 用户删除订单
     */
    public static final String DEL_ORDER = "order/delOrder";
    /**
     * 用户取消订单
     */
    public static final String CANCEL_ORDER = "order/cancelOrder";
    /**
     * 用户确认订单
     */
    public static final String CONFIRM_ORDER = "order/confirmOrder";
    /**
     * 商品上下架
     */
    public static final String PUT_ON_THE_SHELF = "shop/putOnTheShelf";
    /**
     * 广告列表
     */
    public static final String AD_LIST = "brand/adList";
    /**
     * 满减商城参团
     */
    public static final String GROUPON_LIST = "groupon/list";
    /**
     * 轮播
     */
    public static final String SHOP_BANNER = "brand/adList";
    /**
     * 商家商品列表
     */
    public static final String SHOP_GOODS_LIST = "shop/shopList";

    /**
     * Announcement details path; unlike the other constants it has no doc comment, and it is the
     * only path here under announcement/.
     */
    public static final String ANNOUNCEMENT_DETAILS = "announcement/details";
}
