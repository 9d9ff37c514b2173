package com.zenverio.im;

/**
 * ButterKnife-style constants for the ids named in @BindView/@OnClick of BuyCarActivity and
 * ShopCertificationActivity. Every field is a static final int set from a literal, so it can be
 * used as an annotation value. The views themselves are bound by the *_ViewBinding classes
 * through R.id, so these numbers are never looked up at run time.
 */
public final class R2 {

    public static final class id {
        /**
         * The eight names shared with com.yk.shopping.R2 keep the numbers given there.
         */
        public static final int cbAll = 0x06d6;
        public static final int groupMoneyIntegral = 0x072c;
        public static final int rvBuyCar = 0x07d2;
        public static final int smartRefresh = 0x07f9;
        public static final int tvEdit = 0x0856;
        public static final int tvIntegral = 2150;
        public static final int tvMoney = 2159;
        public static final int tvOption = 2169;
        /**
         * The others run one apart from 4300, in name order.
         */
        public static final int ct_man = 4300;
        public static final int ct_woman = 4301;
        public static final int et_enterprise_name = 4302;
        public static final int et_name = 4303;
        public static final int et_phone = 4304;
        public static final int et_shop_info = 4305;
        public static final int et_shop_name = 4306;
        public static final int iv_back = 4307;
        public static final int iv_shop_photo = 4308;
        public static final int ll_enterprise = 4309;
        public static final int tv_choose_birthday = 4310;
        public static final int tv_next = 4311;
        public static final int tv_shop_address = 4312;
        public static final int tv_shop_detail_add = 4313;
        public static final int tv_shop_info = 4314;
        public static final int tv_shop_info_left = 4315;
        public static final int tv_shop_type = 4316;
        public static final int tv_title = 4317;
    }
}
