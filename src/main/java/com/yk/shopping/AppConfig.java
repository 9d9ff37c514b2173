/*
 * Holds app-wide constants (server hosts, intent and preference key names, a request code, enums
 * for goods and search screens) plus helpers that read and write the user id and nickname through
 * SpUtil preferences. The user id is also cached in a static field: getUid reads preferences only
 * while that cache is empty, and setUserId writes both the preference and the cache, so later
 * getUid calls return the new id without reading storage again.
 */
package com.yk.shopping;

import android.content.Context;
import android.text.TextUtils;

import com.yk.shopping.utils.SpUtil;

public class AppConfig {

    public static final String HOST = "http://shop.example";
    //图片域名
    public static final String PIC_HOST = "http://api.example/api/";

    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String LOCATION_INFO = "locationInfo";
    public static final int SYSTEM_TTS_TYPE = 80;
    public static final String INTEGRAL = "integral";
    public static final String REWARD_INTEGRAL = "rewardIntegral";
    public static final String FROM = "from";
    public static final String ID = "id";
    public static final String NEW_ORDER_HINT = "伊语收到一个订单，请查收";
    public static final int REQUEST_CODE_IMAGE_CHOOSE = 0x1003;
    public static final String SHOP_ID = "shopId";
    public static final String SHOP = "shop";
    public static final String DATA = "data";
    public static final String EDIT_SHOP = "editShop";
    public static final String COMMON_GOODS = "commonGoods";
    public static final String SEARCH_MODE = "searchMode";
    public static final String MY_WALLET = "myWallet";
    public static final String TYPE = "type";
    public static final String INTEGRAL_GOODS = "integralGoods";
    public static final String SECKILL = "seckill";
    public static final String GROUP_BUYING = "groupBuying";
    public static final String BUY_MEMBER_HINT_DIALOG = "buyMemberHintDialog";
    public static final String PIC_URL = "picUrl";
    public static final String SHARE = "share";
    public static final String USER_ID = "userId";
    public static final String ORDER_SN = "orderSn";
    /**
     * Process-wide cache of the "uid" preference, shared by all callers; null or empty means it
     * has not been loaded yet.
     */
    private static String mUid;

    public static String getUid(Context context) {
        // If the stored value is itself empty, the cache stays empty, so every call reads
        // preferences again until an id is saved.
        if (TextUtils.isEmpty(mUid)){
            mUid = SpUtil.getInstance(context).getStringValue("uid");
        }
        return mUid;
    }

    /**
     * Unlike the uid, the nickname is not cached, so each call reads the "nickName" preference.
     */
    public static String getNickName(Context context){
        return SpUtil.getInstance(context).getStringValue("nickName");
    }

    public static void setNickName(Context context,String nickName ){
        SpUtil.getInstance(context).setStringValue("nickName", nickName);
    }

    public static void setUserId(Context context, String userId) {
        SpUtil.getInstance(context).setStringValue("uid", userId);
        // Updating the cache here is required: once mUid is non-empty, getUid never rereads
        // preferences, so without this line it would keep returning the previous id.
        mUid = userId;
    }

    /**
     * 添加或编辑商品
     */
    public enum ADD_EDIT_GOODS {
        ADD_GOODS,  // 添加商品
        EDIT_GOODS  // 编辑商品
    }

    /**
     * 添加/编辑商品界面，选择商品分类跳转
     */
    public enum CLASSIFY_FROM {
        HOME,           // 首页分类
        CHOOSE_CLASSIFY // 选择分类
    }

    // 上传图片
    public enum UP_PIC_TYPE {
        UP_BUSINESS,    // 营业执照
        UP_ID_UP,       // 身份证正面
        UP_ID_DOWN      // 身份证反面
    }

    /**
     * 搜索商品 类型
     */
    public enum SEARCH_GOODS_TYPE{
        COMPOSITE_RECOMMEND,    // 综合推荐
        SALES_PRIORITY,         // 销量优先
        NEW_PRIORITY,           // 最新优先
        PRICE_ASC,              // 价格升序
        PRICE_DESC              // 价格降序
    }

    /**
     * 搜索范围
     */
    public enum SEARCH_GOODS_MODE{
        SEARCH_ALL, // 全平台
        SEARCH_ONE_SHOP_GOODS // 搜索当前店铺
    }

    /**
     * 商品详情 类型
     */
    public enum GOODS_DETAIL_TYPE{
        COMMON,         // 普通商品
        SECKILL,        // 秒杀商品
        GROUP_BUY,      // 拼团商品
        GOODS_MANAGE    // 店铺管理（待审核】不可编辑）
    }

}
