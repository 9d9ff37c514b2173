/*
 * Shows one product's detail page and lets the user buy it, add it to the cart, chat with the
 * seller, or manage it. init reads the product id and a display mode from the launching intent.
 * Each onResume fetches the detail over HTTP into mBean, and loadView lays out the banner, prices,
 * city, attributes, HTML description and, for modes 1 and 2, a countdown. The buy and cart buttons
 * open a bottom dialog whose tag groups set selectPos1..3; chooseGoods maps those positions to one
 * product variant, and the confirm button either posts an order or adds to the cart. Mode 3 shows
 * a row for deleting, editing and shelving the product, and the service buttons open a chat or
 * send a friend request first.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.selsatec.android.AppManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.shop.adapter.AttributeAdapter;
import com.shop.bean.GoodsDetailsBean;
import com.shop.bean.GroupBuySeckillBean;
import com.shop.bean.OrderInfoBean;
import com.shop.bean.ProductListBean;
import com.utils.DateTimeUtils;
import com.utils.GetUserInfoUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.bean.IntentGoodsBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.Friend;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.User;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商品详情
 */
public class GoodsDetailsActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.tv_integral_two)
    TextView tvIntegralTwo;
    /**
     * Label is the opposite of the current shelf state, set in loadView from isOnSale; clicking it
     * runs upDown.
     */
    @BindView(R.id.pay)
    TextView pay;
    /**
     * price1 holds the integer part of the main price and price2 holds "." plus the fraction, so
     * the two can be styled differently.
     */
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;
    /**
     * Hidden when the retail price is zero or less, because the counter price then moves into
     * price1/price2 as the main price.
     */
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.tvOldPriceTwo)
    TextView tvOldPriceTwo;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.rv_attribute)
    RecyclerView rvAttribute;
    @BindView(R.id.isShip)
    TextView isShip;
    @BindView(R.id.wb)
    WebView wb;
    @BindView(R.id.view_bottom)
    View viewBottom;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.gv_security)
    GridView gvSecurity;
    @BindView(R.id.ll_goods_manage)
    LinearLayout llGoodsManage;
    @BindView(R.id.tv_security)
    TextView tvSecurity;
    @BindView(R.id.ll_discount_price)
    LinearLayout llDiscountPrice;
    @BindView(R.id.ll_discount_price_two)
    LinearLayout llDiscountPriceTwo;
    @BindView(R.id.tv_plus_price)
    TextView tvPlusPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.type)
    ImageView type;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_custom_service)
    TextView tvCustomService;
    @BindView(R.id.tv_add_buy_car)
    TextView tvAddBuyCar;
    @BindView(R.id.tv_now_buy)
    TextView tvNowBuy;
    /**
     * Hidden for points-priced goods (info status true), where tvIntegralTwo shows the counter
     * price instead.
     */
    @BindView(R.id.group_price)
    Group groupPrice;
    @BindView(R.id.iv_shop)
    ImageView ivShop;
    @BindView(R.id.iv_custom_service)
    ImageView ivCustomService;
    /**
     * Shown for every mode except 3, which shows llGoodsManage instead.
     */
    @BindView(R.id.group_buy_detail)
    Group groupBuyDetail;
    @BindView(R.id.iv_group_or_sec_kill)
    ImageView ivGroupOrSecKill;
    @BindView(R.id.tv_group_seckill_price)
    TextView tvGroupSeckillPrice;
    @BindView(R.id.tv_group_seckill_price_two)
    TextView tvGroupSeckillPriceTwo;
    /**
     * Group-buy / flash-sale block, made visible only for modes 1 and 2 in initView.
     */
    @BindView(R.id.cl_group_buy_sec_kill)
    ConstraintLayout clGroupBuySecKill;
    @BindView(R.id.tv_group_count)
    TextView tvGroupCount;
    @BindView(R.id.tv_already_join_group)
    TextView tvAlreadyJoinGroup;
    /**
     * tvHour, tvMin and tvSec are written on each CountDownTimer tick and set to "00" when it
     * finishes.
     */
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_hour_point)
    TextView tvHourPoint;
    @BindView(R.id.tv_min)
    TextView tvMin;
    @BindView(R.id.tv_min_point)
    TextView tvMinPoint;
    @BindView(R.id.tv_sec)
    TextView tvSec;
    @BindView(R.id.cl_common)
    ConstraintLayout clCommon;
    @BindView(R.id.ll_tuangou)
    LinearLayout llTuangou;
    @BindView(R.id.ll_plus_price)
    LinearLayout llPlusPrice;
    @BindView(R.id.iv_plus)
    ImageView ivPlus;
    /**
     * Sold-count label filled in loadView; initView hides it for mode 2.
     */
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Null until the first goods/detail response parses; showDig, the click handlers and
     * chooseGoods all read it.
     */
    private GoodsDetailsBean mBean;
    /**
     * Static, so every instance shares it and the last init wins; getProcessFriendRequestMeta
     * reads its uid and nickname.
     */
    private static RosterElementEntity localUser;
    /**
     * selectPos1..3 are the chosen indexes in spec groups 0..2, and -1 means nothing chosen.
     * selectPos1 starts at 0 to match the first tag group's preselected index 0.
     */
    private int selectPos1 = 0;
    private int selectPos2 = -1;
    private int selectPos3 = -1;
    private AttributeAdapter attributeAdapter;
    private CustomDialog dlg;
    private String goodsId;
    /**
     * Product unit from info, appended to the stock text in the dialog; null until loadView runs.
     */
    private String unit;
    //1 加入购物车 2 立即购买
    private int addBuyCarOrNowBuy;
    /**
     * Current shelf state from the last detail load; goodsUpDown sends its negation.
     */
    private boolean isOnSale;
    private int groupOnType = 0;//0普通商品(默认) 1秒杀 2团购 3我的商品
    /**
     * Last order response, passed on as the "data" extra to the confirm screen.
     */
    private OrderInfoBean orderInfoBean;
    /**
     * Countdown to the first group entry's expiry; kept so a reload or onDestroy can cancel the
     * running one.
     */
    private CountDownTimer timer;

    /**
     * Launch helper: the int id goes in as a string extra, e.g. 42 becomes "42", because init
     * reads it with getStringExtra; type goes in as an int extra.
     */
    public static void startActivity(Context activity, Class clz, int id, int type) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra("id", id + "");
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void init() throws Exception {
        // Set before any friend-request path can run, since the static helpers below read
        // localUser.
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        goodsId = getIntent().getStringExtra("id");
        // Defaults to 0 (ordinary goods) when no type extra is present; loadView later replaces it
        // with the server's groupon type.
        groupOnType = getIntent().getIntExtra("type", 0);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the edit screen or a shelf change shows fresh
        // data; each load rebuilds the adapter, banner and timer.
        loadData();
    }

    /**
     * 功能描述：加载控件，根据groupOnType来判断，来控制加载哪些组件
     */
    private void initView() {
        // 0 means no badge image; only modes 1 and 2 set one.
        int resource = 0;
        // Mode 3 and any other value have no case, so only the two setVisibility calls after the
        // switch apply to them.
        switch (groupOnType) {
            case 0:
                clCommon.setVisibility(View.VISIBLE);
                break;
            case 1:
                resource = R.mipmap.ic_seckill_detail;
                clCommon.setVisibility(View.GONE);
                clGroupBuySecKill.setVisibility(View.VISIBLE);
                break;
            case 2:
                resource = R.mipmap.ic_group_buy_detail;
                clCommon.setVisibility(View.GONE);
                llTuangou.setVisibility(View.VISIBLE);
                num.setVisibility(View.GONE);
                clGroupBuySecKill.setVisibility(View.VISIBLE);
                break;
        }
        if (resource != 0) {
            Glide.with(this).load(resource).into(ivGroupOrSecKill);
        }

        groupBuyDetail.setVisibility(groupOnType != 3 ? View.VISIBLE : View.GONE);
        llGoodsManage.setVisibility(groupOnType == 3 ? View.VISIBLE : View.GONE);

        //规格
        rvAttribute.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // A fresh empty adapter on each load; loadView fills it with setList afterwards if
        // attributes are present.
        attributeAdapter = new AttributeAdapter(this, new ArrayList<>());
        rvAttribute.setAdapter(attributeAdapter);

    }

    /**
     * Builds the bottom spec dialog and keeps it in dlg, so addGoodsToCar can dismiss it on
     * success and onPause can close it. The anonymous binder holds this dialog's own state: count,
     * stock, price, variant id and a goodsId that shadows the activity field.
     */
    private void showDig() {
        dlg = CustomDialog.show(this, R.layout.pop_select, new CustomDialog.OnBindView() {
            TagFlowLayout tflColor/*颜色*/;
            TagFlowLayout tflSize/*尺码*/;
            TagFlowLayout tfSpec3;
            RelativeLayout rlReduce;
            RelativeLayout rlPlus;
            LinearLayout ll_price;
            TextView tvIntegral;
            TextView tvNum;
            TextView sure;
            //颜色
            TextView type1;
            //尺码
            TextView type2;
            TextView type3;

            TextView popPrice1;
            TextView popPrice2;
            TextView tvPlusPriceDialog;

            TextView name;
            SimpleDraweeView pic;

            TextView popNum;
            TextView tvOldPrice;

            TextView tvUnit;

            // Quantity, starting at 1 and kept in step with tvNum by the minus and plus buttons.
            int count = 1;
            // Stock of the matched variant; it stays 0 until a variant matches, so the plus button
            // cannot raise count before that.
            float totalNum = 0;   //库存
            String totalPrice = "";
            // Variant (product) id of the last match; while empty, the confirm button refuses to
            // proceed.
            String id = "";
            String goodsId = "";

            @Override
            public void onBind(CustomDialog dialog, View v) {
                //颜色
                tflColor = v.findViewById(R.id.tflColor);
                pic = v.findViewById(R.id.pic);
                name = v.findViewById(R.id.name);
                tvUnit = v.findViewById(R.id.tvUnit);
                popPrice1 = v.findViewById(R.id.popPrice1);
                popPrice2 = v.findViewById(R.id.popPrice2);
                tvOldPrice = v.findViewById(R.id.tvOldPrice);
                tvPlusPriceDialog = v.findViewById(R.id.tvPlusPriceDialog);
                popNum = v.findViewById(R.id.popNum);
                //尺码
                tflSize = v.findViewById(R.id.tflSize);
                tfSpec3 = v.findViewById(R.id.tfSpec3);
                rlReduce = v.findViewById(R.id.rlReduce);
                tvNum = v.findViewById(R.id.tvNum);
                rlPlus = v.findViewById(R.id.rlPlus);
                ll_price = v.findViewById(R.id.ll_price);
                tvIntegral = v.findViewById(R.id.tvIntegral);
                sure = v.findViewById(R.id.sure);
                type1 = v.findViewById(R.id.type1);
                type2 = v.findViewById(R.id.type2);
                type3 = v.findViewById(R.id.type3);
                // status true marks points-priced goods: the counter price goes into tvIntegral,
                // and ll_price becomes INVISIBLE, so it still keeps its space.
                boolean isIntegral = mBean.getInfo().isStatus();
                ll_price.setVisibility(isIntegral ? View.INVISIBLE : View.VISIBLE);
                tvIntegral.setVisibility(isIntegral ? View.VISIBLE : View.GONE);
                pic.setImageURI(mBean.getInfo().getPicUrl());
                name.setText(mBean.getInfo().getName());

                LayoutInflater mInflater = LayoutInflater.from(GoodsDetailsActivity.this);
                if (isIntegral) {
                    tvIntegral.setText(String.valueOf(mBean.getInfo().getCounterPrice()));

                } else {
                    String discountPrice = mBean.getInfo().getRetailPrice();
                    String price = mBean.getInfo().getCounterPrice();
                    String vipPrice = mBean.getInfo().getVipPrice();
                    // Retail, counter and vip prices must be numeric strings here, because new
                    // BigDecimal throws on null or non-numeric text; a value of 0 or less hides
                    // its view.
                    tvUnit.setVisibility(new BigDecimal(discountPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
                    popPrice1.setVisibility(new BigDecimal(discountPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
                    popPrice2.setVisibility(new BigDecimal(discountPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
                    tvOldPrice.setVisibility(new BigDecimal(price).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
                    tvPlusPriceDialog.setVisibility(new BigDecimal(vipPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
                    // Splits the price around the dot, e.g. "12.5" gives "12" and ".5", while "12"
                    // gives "12" and ".00"; a fraction is shown as sent and is not padded.
                    if (discountPrice.contains(".")) {
                        popPrice1.setText(discountPrice.split("\\.")[0]);
                        popPrice2.setText("." + discountPrice.split("\\.")[1]);
                    } else {
                        popPrice1.setText(discountPrice);
                        popPrice2.setText(".00");
                    }
                }

                // The first spec group is shown only when at least one group exists; its values
                // are copied into a String array for TagAdapter.
                if (mBean.getSpecificationList().size() > 0) {
                    type1.setVisibility(View.VISIBLE);
                    tflColor.setVisibility(View.VISIBLE);
                    type1.setText(mBean.getSpecificationList().get(0).getName());
                    String[] value = new String[mBean.getSpecificationList().get(0).getValueList().size()];
                    for (int i = 0; i < mBean.getSpecificationList().get(0).getValueList().size(); i++) {
                        value[i] = mBean.getSpecificationList().get(0).getValueList().get(i).getValue();
                    }
                    TagAdapter colorAdapter = new TagAdapter(value) {
                        @Override
                        public View getView(FlowLayout parent, int position, Object o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.item_select_type,
                                    tflColor, false);
                            tv.setText((String) o);
                            return tv;
                        }

                        @Override
                        public void onSelected(int position, View view) {
                            super.onSelected(position, view);
                            TextView tv = (TextView) view;
                            tv.setTextColor(Color.parseColor("#FC2F1C"));
                            tv.setBackgroundResource(R.mipmap.select);
                            selectPos1 = position;

                            ProductListBean bean = new ProductListBean();
                            bean = chooseGoods(mBean.getProductList());
                            // chooseGoods returns a fresh bean with no price when nothing matches,
                            // so the dialog keeps its previous figures.
                            if (TextUtils.isEmpty(bean.getPrice())) {
                                return;
                            }
                            pic.setImageURI(bean.getUrl());

                            // Only the exact string "0" skips the update; any other discount, such
                            // as "0.00", is split and written.
                            if (!bean.getDiscountPrice().equals("0")) {
                                if (("" + bean.getDiscountPrice()).contains(".")) {
                                    popPrice1.setText((("" + bean.getDiscountPrice()).split("\\.")[0]));
                                    popPrice2.setText("." + (("" + bean.getDiscountPrice()).split("\\.")[1]));
                                } else {
                                    popPrice1.setText("" + bean.getDiscountPrice());
                                    popPrice2.setText(".00");
                                }
                            }
                            //ProductListBean动态修改
                            setChooseGoodsPriceShow(tvUnit, popPrice1, popPrice2, tvOldPrice, tvPlusPriceDialog, bean);
                            tvOldPrice.setText("￥" + bean.getPrice());
                            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            tvPlusPriceDialog.setText(bean.getVipPrice());
                            popNum.setText("库存" + bean.getNumber() + unit);
                            // Stock is parsed as a float, so a non-numeric number field throws
                            // here; the plus button compares count against it.
                            totalNum = Float.valueOf(bean.getNumber());
                            totalPrice = "" + bean.getPrice();
                            id = "" + bean.getId();
                            goodsId = "" + bean.getGoodsId();
                        }

                        @Override
                        public void unSelected(int position, View view) {
                            super.unSelected(position, view);
                            //没有选中
                            TextView tv = (TextView) view;
                            tv.setTextColor(Color.parseColor("#222222"));
                            tv.setBackgroundResource(R.mipmap.no_select);
                        }
                    };
                    // Index 0 is marked selected before the adapter is attached, matching
                    // selectPos1's initial value of 0.
                    colorAdapter.setSelectedList(0);
                    tflColor.setAdapter(colorAdapter);
                }

                // The second group has no preselection, so selectPos2 stays as it was until a tag
                // in this group is tapped.
                if (mBean.getSpecificationList().size() > 1) {
                    type2.setVisibility(View.VISIBLE);
                    tflSize.setVisibility(View.VISIBLE);
                    type2.setText(mBean.getSpecificationList().get(1).getName());
                    String[] value = new String[mBean.getSpecificationList().get(1).getValueList().size()];
                    for (int i = 0; i < mBean.getSpecificationList().get(1).getValueList().size(); i++) {
                        value[i] = mBean.getSpecificationList().get(1).getValueList().get(i).getValue();
                    }
                    TagAdapter sizeAdapter = new TagAdapter(value) {
                        @Override
                        public View getView(FlowLayout parent, int position, Object o) {
                            // attachToRoot is false, so the parent only supplies layout params,
                            // and the returned TextView is added by the flow layout itself.
                            TextView tv = (TextView) mInflater.inflate(R.layout.item_select_type,
                                    tflColor, false);
                            tv.setText((String) o);
                            return tv;
                        }

                        @Override
                        public void onSelected(int position, View view) {
                            super.onSelected(position, view);
                            TextView tv = (TextView) view;
                            tv.setTextColor(Color.parseColor("#FC2F1C"));
                            tv.setBackgroundResource(R.mipmap.select);

                            selectPos2 = position;
                            ProductListBean bean = new ProductListBean();
                            bean = chooseGoods(mBean.getProductList());
                            if (TextUtils.isEmpty(bean.getPrice())) {
                                return;
                            }
                            pic.setImageURI(bean.getUrl());

                            //ProductListBean动态修改
                            setChooseGoodsPriceShow(tvUnit, popPrice1, popPrice2, tvOldPrice, tvPlusPriceDialog, bean);
                            // Unlike the first group, this group always writes the discount, so
                            // "0" is shown as 0 with ".00".
                            if (("" + bean.getDiscountPrice()).contains(".")) {
                                String[] split = String.valueOf(bean.getDiscountPrice()).split("\\.");
                                popPrice1.setText(split[0]);
                                popPrice2.setText("." + split[1]);
                            } else {
                                popPrice1.setText("" + bean.getDiscountPrice());
                                popPrice2.setText(".00");
                            }
                            tvOldPrice.setText(bean.getPrice());
                            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            tvPlusPriceDialog.setText(bean.getVipPrice());
                            popNum.setText("库存" + bean.getNumber() + unit);
                            totalNum = Float.valueOf(bean.getNumber());
                            totalPrice = "" + bean.getPrice();
                            id = "" + bean.getId();
                            goodsId = "" + bean.getGoodsId();
                        }

                        @Override
                        public void unSelected(int position, View view) {
                            super.unSelected(position, view);
                            //没有选中
                            TextView tv = (TextView) view;
                            tv.setTextColor(Color.parseColor("#222222"));
                            tv.setBackgroundResource(R.mipmap.no_select);
                        }
                    };
                    tflSize.setAdapter(sizeAdapter);
                }

                // The third group is built only when the product has at least three spec groups,
                // and it writes into selectPos3.
                if (mBean.getSpecificationList().size() > 2) {
                    type3.setVisibility(View.VISIBLE);
                    tfSpec3.setVisibility(View.VISIBLE);
                    type3.setText(mBean.getSpecificationList().get(2).getName());
                    String[] value1 = new String[mBean.getSpecificationList().get(2).getValueList().size()];
                    for (int i = 0; i < mBean.getSpecificationList().get(2).getValueList().size(); i++) {
                        value1[i] = mBean.getSpecificationList().get(2).getValueList().get(i).getValue();
                    }
                    TagAdapter spec3Adapter = new TagAdapter(value1) {
                        @Override
                        public View getView(FlowLayout parent, int position, Object o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.item_select_type,
                                    tfSpec3, false);
                            tv.setText((String) o);
                            return tv;
                        }

                        @Override
                        public void onSelected(int position, View view) {
                            super.onSelected(position, view);
                            TextView tv = (TextView) view;
                            tv.setTextColor(Color.parseColor("#FC2F1C"));
                            tv.setBackgroundResource(R.mipmap.select);

                            selectPos3 = position;
                            ProductListBean bean = new ProductListBean();
                            bean = chooseGoods(mBean.getProductList());
                            if (TextUtils.isEmpty(bean.getPrice())) {
                                return;
                            }
                            //ProductListBean动态修改
                            setChooseGoodsPriceShow(tvUnit, popPrice1, popPrice2, tvOldPrice, tvPlusPriceDialog, bean);
                            if (("" + bean.getDiscountPrice()).contains(".")) {
                                String[] split = String.valueOf(bean.getDiscountPrice()).split("\\.");
                                popPrice1.setText(split[0]);
                                popPrice2.setText("." + split[1]);
                            } else {
                                popPrice1.setText("" + bean.getDiscountPrice());
                                popPrice2.setText(".00");
                            }
                            tvOldPrice.setText(bean.getPrice());
                            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                            tvPlusPriceDialog.setText(bean.getVipPrice());
                            pic.setImageURI(bean.getUrl());
                            popNum.setText("库存" + bean.getNumber() + unit);

                            totalNum = Float.valueOf(bean.getNumber());
                            totalPrice = "" + bean.getPrice();
                            id = "" + bean.getId();
                            goodsId = "" + bean.getGoodsId();
                        }

                        @Override
                        public void unSelected(int position, View view) {
                            super.unSelected(position, view);
                            //没有选中
                            TextView tv = (TextView) view;
                            tv.setTextColor(Color.parseColor("#222222"));
                            tv.setBackgroundResource(R.mipmap.no_select);
                        }
                    };
                    tfSpec3.setAdapter(spec3Adapter);
                }
                //减
                rlReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (count > 1) {
                            tvNum.setText((count - 1) + "");
                            count--;
                        }
                    }
                });
                //加
                rlPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectPos1 == -1) {
                            ToastUtils.showShort("请先选择规格");
                            return;
                        }
                        if (count < totalNum) {
                            tvNum.setText((count + 1) + "");
                            count++;
                        }
                    }
                });
                // Confirm: needs a first-group selection and a matched variant id, then builds the
                // order item and either orders it or adds it to the cart.
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectPos1 == -1) {
                            ToastUtils.showShort("请选择产品规格");
                            return;
                        }
                        if (TextUtils.isEmpty(id)) {
                            ToastUtils.showShort("请选择产品规格");
                            return;
                        }
                        String specification = "";

                        // Joins the chosen values with a trailing ";" each, e.g. Red and XL give
                        // "Red;XL;". The order of the checks picks three, two or one value.
                        if ((selectPos1 != -1) && (selectPos2 != -1) && (selectPos3 != -1)) {
                            specification = mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getValue() + ";" +
                                    mBean.getSpecificationList().get(1).getValueList().get(selectPos2).getValue() + ";" +
                                    mBean.getSpecificationList().get(2).getValueList().get(selectPos3).getValue() + ";";
                        } else if ((selectPos1 != -1) && (selectPos2 != -1)) {
                            specification = mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getValue() + ";" +
                                    mBean.getSpecificationList().get(1).getValueList().get(selectPos2).getValue() + ";";
                        } else {
                            specification = mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getValue() + ";";
                        }
                        IntentGoodsBean bean = new IntentGoodsBean();
                        bean.setId(id);
                        bean.setGoodsId(goodsId);
                        // Uses the first spec value's own picture when it has one, otherwise the
                        // product's main picture.
                        if (StringUtils.isTrimEmpty(mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getPicUrl())) {
                            bean.setPic(mBean.getInfo().getPicUrl());
                        } else {
                            bean.setPic(mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getPicUrl());
                        }

                        bean.setName(mBean.getInfo().getName());
                        bean.setSpecification(specification);
                        bean.setPrice(totalPrice);
                        // Quantity is taken from tvNum's text, which the minus and plus buttons
                        // keep equal to count.
                        bean.setNum(tvNum.getText().toString());

                        // addBuyCarOrNowBuy is read at click time, so the value set by addBuyCar
                        // or nowBuy before showDig decides the route.
                        if (addBuyCarOrNowBuy == 2) {
                            addOrder(bean);
                        } else {
                            //添加购物车
                            addGoodsToCar(id, bean.getNum());
                        }
                        //规格清空
                        selectPos1 = -1;
                        selectPos2 = -1;
                    }
                });
            }

        }).setAlign(BaseDialog.ALIGN.BOTTOM).setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    //选中某个商品listBean，改变价钱等动态变化
    public void setChooseGoodsPriceShow(TextView tvUnit, TextView popPrice1, TextView popPrice2, TextView tvOldPrice,
                                        TextView tvPlusPriceDialog, ProductListBean bean) {
        // Sets visibility only, using the same zero-or-less rule as the dialog's first layout;
        // callers write the texts. For example, a discount of "0.00" compares as 0, so the unit
        // and both price halves are hidden.
        String discountPrice = bean.getDiscountPrice();
        String price = bean.getPrice();
        String vipPrice = bean.getVipPrice();
        tvUnit.setVisibility(new BigDecimal(discountPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
        popPrice1.setVisibility(new BigDecimal(discountPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
        popPrice2.setVisibility(new BigDecimal(discountPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
        tvOldPrice.setVisibility(new BigDecimal(price).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tvPlusPriceDialog.setVisibility(new BigDecimal(vipPrice).compareTo(new BigDecimal("0")) <= 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Posts the user, goods, product variant and quantity. On success it parses the reply with
     * Gson and opens the confirm screen; the dialog is closed by onPause once that screen covers
     * this one.
     */
    private void addOrder(IntentGoodsBean bean) {
        HttpClient.getInstance().post("order/addOrder", Tag)
                .params("userId", GetUserInfoUtils.getUserId(GoodsDetailsActivity.this))
                .params("goodsId", bean.getGoodsId())
                .params("productId", bean.getId())
                .params("number", bean.getNum())
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        orderInfoBean = new Gson().fromJson(info, new TypeToken<OrderInfoBean>() {
                        }.getType());
                        Log.e("info == ", info);
                        Intent intent = (new Intent(GoodsDetailsActivity.this, OldConfirmOrderActivity.class));
                        // This putExtra overload compiles only if OrderInfoBean is Serializable or
                        // Parcelable.
                        intent.putExtra("data", orderInfoBean);
                        startActivity(intent);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showLong(msg);
                    }
                });

    }

    /**
     * Fetches the detail for the id from the intent plus the current user id. fastjson parses the
     * reply, and a null result leaves the page as it was.
     */
    private void loadData() {
        HttpClient.getInstance().get("goods/detail", Tag)
                .params("id", goodsId)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .execute(new HttpCallback(this, false) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        mBean = JSONObject.parseObject(info, GoodsDetailsBean.class);
                        if (mBean != null) {
                            loadView(mBean);
                        }
                    }
                });
    }

    /**
     * Order matters: groupOnType is first taken from the server, because initView and the price
     * branch below both read it.
     */
    private void loadView(GoodsDetailsBean mBean) {
        boolean isIntegral = mBean.getInfo().isStatus();
        groupOnType = mBean.getGrouponType();
        initView();
        groupPrice.setVisibility(isIntegral ? View.GONE : View.VISIBLE);
        llPlusPrice.setVisibility(isIntegral ? View.GONE : View.VISIBLE);
        ivPlus.setVisibility(isIntegral ? View.GONE : View.VISIBLE);
        tvIntegralTwo.setVisibility(isIntegral ? View.VISIBLE : View.GONE);
        if (isIntegral) {
            tvIntegralTwo.setText(String.valueOf(mBean.getInfo().getCounterPrice()));
        } else {
            String priceVip = mBean.getInfo().getVipPrice();
            // compareTo yields -1, 0 or 1, and an empty vip price counts as 0; anything not above
            // 0 hides the plus-price row. For example, "9.9" shows "9" and ".9".
            int price = TextUtils.isEmpty(priceVip) ? 0 : new BigDecimal(priceVip).compareTo(new BigDecimal("0"));
            if (TextUtils.isEmpty(priceVip) || price <= 0) {
                llPlusPrice.setVisibility(View.GONE);
                ivPlus.setVisibility(View.GONE);
            } else {
                if (priceVip.contains(".")) {
                    String[] two = priceVip.split("\\.");
                    tvPlusPrice.setText(two[0]);
                    tvType.setText("." + two[1]);
                } else {
                    tvPlusPrice.setText(priceVip);
                    tvType.setText(".00");
                }
            }
        }
        num.setText("已售" + mBean.getInfo().getSalesVolume());
        initBanner(mBean.getInfo().getGallery());
        content.setText(mBean.getInfo().getName());

        //商品价格
        String pp = mBean.getInfo().getRetailPrice();
        // "25.80" splits into ["25","80"], while "25" gives a one-element array, which the length
        // checks below pad with ".00".
        String[] pa = pp.split("\\.");

        String pp1 = mBean.getInfo().getCounterPrice();
        String[] pa1 = pp1.split("\\.");

        if (groupOnType == 1 || groupOnType == 2) {
            // 没有小数部分时补 ".00"
            if (pa.length < 2) {
                tvGroupSeckillPrice.setText(pp);
                tvGroupSeckillPriceTwo.setText(".00");
            } else {
                tvGroupSeckillPrice.setText(pa[0]);
                tvGroupSeckillPriceTwo.setText("." + pa[1]);
            }
        } else {
            // When the retail price is zero or less, the counter price becomes the main price and
            // the struck-out old price is hidden. For example, retail "0" with counter "50" shows
            // "50" and ".00".
            boolean retailNotPositive = (new BigDecimal(pp).compareTo(new BigDecimal("0")) <= 0);
            tvOldPrice.setVisibility(retailNotPositive ? View.GONE : View.VISIBLE);
            if (retailNotPositive) {
                pa = pa1;
                pp = pp1;
            }
            if (pa.length < 2) {
                price1.setText(pp);
                price2.setText(".00");
            } else {
                price1.setText(pa[0]);
                price2.setText("." + pa[1]);
            }
        }

        tvOldPrice.setText("¥" + mBean.getInfo().getCounterPrice());
        tvOldPriceTwo.setText("¥" + mBean.getInfo().getCounterPrice());
        // Keeps the city part of the address. With both 省 and 市, it takes the text after 省 up to
        // and including 市, so "A省B市C区" gives "B市". Without 省, it takes everything up to 市; with no
        // 市, indexOf returns -1, the end index becomes 0 and the city is empty.
        String address = mBean.getInfo().getDetailedAddress().trim();
        String rightAddress = "";
        if (address.contains("省") && address.contains("市")) {
            rightAddress = address.substring(address.indexOf("省") + 1, address.indexOf("市") + 1);
        } else {
            rightAddress = address.substring(0, address.indexOf("市") + 1);
        }
        city.setText(rightAddress.trim());

        // The description HTML is wrapped by getHtmlData and loaded with no base URL, so only
        // absolute resource links resolve.
        wb.loadDataWithBaseURL(null, getHtmlData(mBean.getInfo().getDetail()), "text/html", "utf-8", null);

        unit = mBean.getInfo().getUnit();

        if (mBean.getAttributes() != null) {
            List<GoodsDetailsBean.Attributes> attributes = mBean.getAttributes();
            attributeAdapter.setList(attributes);

        }

        // The pay label names the action the button will take, for example "下架" while the product
        // is on sale.
        isOnSale = mBean.getInfo().isIsOnSale();
        pay.setText(isOnSale ? "下架" : "上架");

        // Only the first groupon entry is shown; an empty or missing list returns before the
        // counts and the timer are set.
        if (groupOnType == 2 || groupOnType == 1) {
            List<GroupBuySeckillBean> list = mBean.getGroupon();
            if (list == null || list.size() == 0) {
                return;
            }
            GroupBuySeckillBean groupBuyBean = list.get(0);
            Integer groupCount = groupBuyBean.getDiscountMember();
            tvGroupCount.setText(groupCount + "人团");
            Integer alreadyJoinGroup = groupBuyBean.getNumberOfPeople();
            tvAlreadyJoinGroup.setText(alreadyJoinGroup + "人已参团");

            // Remaining milliseconds = expiry time minus now. A time already past gives a value of
            // zero or less, and CountDownTimer then calls onFinish at once, showing 00:00:00.
            long excessTime = DateTimeUtils.getTime(groupBuyBean.getExpireTime()) - DateTimeUtils.getCurrentTimeMillis();
            Log.e("excessTime == ", DateTimeUtils.getCutdownTime(excessTime / 1000));
            // loadView runs on every resume, so the earlier timer is cancelled before a new one
            // replaces it.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(excessTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The seconds left are formatted and split on ":", and the first three parts
                    // fill the hour, minute and second views.
                    String[] times = DateTimeUtils.getCutdownTime(millisUntilFinished / 1000).split(":");
                    tvHour.setText(times[0]);
                    tvMin.setText(times[1]);
                    tvSec.setText(times[2]);
                }

                @Override
                public void onFinish() {
                    tvHour.setText("00");
                    tvMin.setText("00");
                    tvSec.setText("00");
                }
            }.start();
        }
    }

    /**
     * 加载轮播图
     */
    private void initBanner(List<String> mBanner) {
        // Copies the gallery URLs; with an empty gallery, the banner is left unconfigured.
        List<String> imageList = new ArrayList<>();
        if (mBanner.size() > 0) {
            for (String bean : mBanner) {
                imageList.add(bean);
            }
            BannerImageAdapter imageAdapter = new BannerImageAdapter<String>(imageList) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    // Each slide is loaded with rounded corners of radius 12.
                    GlideUtil.displayRound(GoodsDetailsActivity.this, data, holder.imageView, 12, true);

                }
            };
            // Binding the banner to this activity's lifecycle ties its loop to the activity. It
            // auto-loops every 3000 ms with a centred circle indicator.
            Banner currentBanner = banner.addBannerLifecycleObserver(this);
            currentBanner.setAdapter(imageAdapter)
                    .setIndicator(new CircleIndicator(this))
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .setIndicatorGravity(IndicatorConfig.Direction.CENTER).start();

        }
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @OnClick(R.id.back)
    public void back() {
        finish();

    }

    @OnClick(R.id.iv_shop)
    public void goShop() {
        // With no saved login name, the user goes to login instead of the shop. The seller's user
        // id is passed for both id arguments.
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
        ShopActivity.startActivity(this, ShopActivity.class, mBean.getInfo().getUserId(), mBean.getInfo().getUserId());
    }

    @OnClick(R.id.tv_shop)
    public void goShop2() {
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
        ShopActivity.startActivity(this, ShopActivity.class, mBean.getInfo().getUserId(), mBean.getInfo().getUserId());
    }

    /**
     * Refuses to chat with oneself by comparing the seller's id with the current user's id.
     * Otherwise it builds the seller as a User with the shop name and hands it to addFriend.
     */
    @OnClick(R.id.iv_custom_service)
    public void customService() {

        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
            if (mBean != null) {
                if (mBean.getInfo().getUserId().equals(GetUserInfoUtils.getUserId(this))) {
                    ToastUtils.showShort("不能与自己聊天");
                    return;
                }
                User mUser = new User();
                mUser.setUserId(mBean.getInfo().getUserId());
                mUser.setNickName(mBean.getInfo().getShopName());
                Friend friend = new Friend();
                friend.setUserId(mBean.getInfo().getUserId());
                friend.setNickName(mBean.getInfo().getShopName());
                addFriend(mUser, friend);
            }

    }

    /**
     * Text-button twin of customService, with the same login check and flow.
     */
    @OnClick(R.id.tv_custom_service)
    public void customService2() {

        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
            if (mBean != null) {
                if (mBean.getInfo().getUserId().equals(GetUserInfoUtils.getUserId(this))) {
                    ToastUtils.showShort("不能与自己聊天");
                    return;
                }
                User mUser = new User();
                mUser.setUserId(mBean.getInfo().getUserId());
                mUser.setNickName(mBean.getInfo().getShopName());
                Friend friend = new Friend();
                friend.setUserId(mBean.getInfo().getUserId());
                friend.setNickName(mBean.getInfo().getShopName());
                addFriend(mUser, friend);
            }

    }

    /**
     * Sets mode 1 (cart) before opening the dialog; without loaded data it only shows a toast.
     */
    @OnClick(R.id.tv_add_buy_car)
    public void addBuyCar() {
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
        addBuyCarOrNowBuy = 1;
        if (mBean != null) {
            showDig();
        } else {
            ToastUtils.showShort("没有数据");
        }
    }

    /**
     * Sets mode 2 (buy now), so the dialog's confirm button posts an order.
     */
    @OnClick(R.id.tv_now_buy)
    public void nowBuy() {

        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
            return;
        }
        addBuyCarOrNowBuy = 2;
        if (mBean != null) {
            showDig();
        } else {
            ToastUtils.showShort("没有数据");
        }
    }

    /**
     * Asks for confirmation before deleteGoods; "取消" just closes the dialog.
     */
    @OnClick(R.id.delete)
    public void delete() {
        new AlertDialog.Builder(this)
                .setTitle("确定要删除吗")
                .setPositiveButton("确定", (dialog, which) -> deleteGoods())
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Deletes by the intent's goods id and closes the page on success; on failure it shows the
     * server message and stays.
     */
    public void deleteGoods() {
        HttpClient.getInstance().post("shop/delete", Tag)
                .params("id", goodsId)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("商品删除成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Opens the edit screen in edit mode with the whole bean; the first argument is 1 for
     * points-priced goods and 0 otherwise.
     */
    @OnClick(R.id.edit)
    public void edit() {
        AddGoodsActivity.startActivity(this, AddGoodsActivity.class, mBean.getInfo().isStatus() ? 1 : 0, AppConfig.ADD_EDIT_GOODS.EDIT_GOODS.ordinal(), mBean);
    }

    /**
     * The confirm title depends on the current shelf state.
     */
    @OnClick(R.id.pay)
    public void upDown() {
        new AlertDialog.Builder(this)
                .setTitle(isOnSale ? "确定要下架吗？" : "确定要上架吗？")
                .setPositiveButton("确定", (dialog, which) -> goodsUpDown())
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Sends the negated shelf state, then reloads so pay and isOnSale reflect the server's new
     * value.
     */
    public void goodsUpDown() {
        HttpClient.getInstance().post("shop/putOnTheShelf", Tag)
                .params("id", goodsId)
                .params("isOnSale", !isOnSale)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort(msg);
                        loadData();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @OnClick(R.id.videoInfo)
    public void video() {
    }

    /**
     * goodsId here is the activity field from the intent, not the dialog's variant goodsId. On
     * success the dialog closes; on error it stays open for a retry.
     */
    public void addGoodsToCar(String id, String num) {
        HttpClient.getInstance().post("cart/add", Tag)
                .params("productId", id)
                .params("number", num)
                .params("goodsId", goodsId)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .execute(new HttpCallback(this, false) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("添加成功");
                        dlg.doDismiss();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Closes the spec dialog whenever the page leaves the foreground, including when the
     * confirm-order screen opens.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dlg != null) {
            dlg.doDismiss();
        }
    }

    /**
     * Adds a device-width viewport and caps image width at 100%, so wide images in the description
     * scale to the screen.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    /**
     * Needs a non-empty product list. The first product's spec count decides how many selections
     * are required, and if any are missing it returns an empty bean. The chosen values are matched
     * against each product's specifications; if several match, the last one wins, and no match
     * gives an empty bean whose empty price callers check.
     */
    private ProductListBean chooseGoods(List<ProductListBean> mProductListBeans) {
        ProductListBean resultBean = new ProductListBean();
        int lastSpesSize = mProductListBeans.get(0).getSpecifications().size();
        List<String> selectSpesValue = new ArrayList<>();
        if (lastSpesSize == 1) {
            String selectOneSpec = mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getValue();
            selectSpesValue.add(selectOneSpec);
        } else if (lastSpesSize == 2) {
            if (selectPos1 == -1 || selectPos2 == -1) {
                return resultBean;
            }
            String selectOneSpec = mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getValue();
            String selectTwoSpec = mBean.getSpecificationList().get(1).getValueList().get(selectPos2).getValue();
            selectSpesValue.add(selectOneSpec);
            selectSpesValue.add(selectTwoSpec);
        } else {
            if (selectPos1 == -1 || selectPos2 == -1 || selectPos3 == -1) {
                return resultBean;
            }
            String selectOneSpec = mBean.getSpecificationList().get(0).getValueList().get(selectPos1).getValue();
            String selectTwoSpec = mBean.getSpecificationList().get(1).getValueList().get(selectPos2).getValue();
            String selectThreeSpec = mBean.getSpecificationList().get(2).getValueList().get(selectPos3).getValue();
            selectSpesValue.add(selectOneSpec);
            selectSpesValue.add(selectTwoSpec);
            selectSpesValue.add(selectThreeSpec);
        }

        Log.e("选择的商品 == ", selectSpesValue.toString());

        for (int i = 0; i < mProductListBeans.size(); i++) {
            // Compares by List.toString, so order and spacing count: ["Red","XL"] matches only a
            // product whose list prints as "[Red, XL]".
            if (mProductListBeans.get(i).getSpecifications().toString().equals(selectSpesValue.toString())) {
                resultBean = mProductListBeans.get(i);
            }
        }
        return resultBean;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from writing to views after the activity is gone; the
        // activity is also removed from AppManager, matching init.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Serializes the request body with Gson and sends it; the returned code goes back to
     * addFriend, which treats 0 as sent.
     */
    private static int sendProcessFriendRequestMessage(Context ctx, String srcUserUid) {
        CMDBody4ProcessFriendRequest meta = getProcessFriendRequestMeta(srcUserUid);
        return SendDataHelper.sendMessageImpl(ctx, "0", new Gson().toJson(meta), true, 8);
    }

    /**
     * Fills the body from the static localUser, so init must have run in some instance before this
     * is called.
     */
    private static CMDBody4ProcessFriendRequest getProcessFriendRequestMeta(String srcUserUid) {
        CMDBody4ProcessFriendRequest meta = new CMDBody4ProcessFriendRequest();
        meta.setLocalUserUid(localUser.getUser_uid());
        meta.setSrcUserUid(srcUserUid);
        meta.setLocalUserNickName(localUser.getNickname());
        return meta;
    }

    /**
     * If the seller is already in the roster, it opens the chat and returns. Otherwise it sends an
     * add-friend request followed by the process message; when the send returns 0, it refreshes
     * the roster in the background and asks the user to tap again to open the chat.
     */
    private void addFriend(User mUser, Friend friend) {
        RosterElementChangeEntity f = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(mUser.getUserId());
        if (f == null) {
            MessageHelper.sendAddFriendRequestToServerMessage(this, mUser.getUserId(), "", "1");
        } else {
            startActivity(IntentFactory.createChatIntent(this, mUser.getUserId(), 0, false, 0, "0"));
            return;
        }
        int ret = sendProcessFriendRequestMessage(GoodsDetailsActivity.this, mUser.getUserId());
        if (ret == 0) {
            MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().refreshRosterAsync(this);
            ToastUtils.showShort("添加客服成功，再次点击进入");
        }
    }
}
