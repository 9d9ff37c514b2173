/*
 * Shows a product card for a DynamicBean: the first gallery image, the retail price with its
 * decimal part in smaller text, and the product name. onCreate inflates the layout, binds the
 * views and fills them through initView(), which sizes and loads the image in initBanner() first.
 * click() closes the dialog or opens the shop or goods detail page, dismissing it after each
 * navigation.
 */
package com.shop.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selsatec.android.widget.alert.AlertDialog;
import com.shop.activity.GoodsDetailsActivity;
import com.shop.activity.ShopActivity;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;

import java.util.List;

public class ShoppingDialog extends AlertDialog {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.ivShop)
    ImageView ivShop;
    @BindView(R.id.tvShop)
    TextView tvShop;
    @BindView(R.id.tvLookGoodsDetail)
    TextView tvLookGoodsDetail;
    @BindView(R.id.ivGoodsPic)
    ImageView ivGoodsPic;


    private Context context;
    private DynamicBean data;

    public ShoppingDialog(Context context, DynamicBean bean) {
        super(context);
        this.context = context;
        this.data = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then set as content, so ButterKnife.bind(this) below finds
        // the views in the window.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_shopping, null);
        setContentView(dialogView);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initBanner(data.getGallery());
        String price = data.getRetailPrice();
        // The pattern is an escaped dot, since an unescaped dot in a regex matches any character.
        String[] split = price.split("\\.");
        if (split.length > 1) {
            SpannableString ss = new SpannableString(price);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
            // Shrinks everything from the first dot to the end to 11 dip: for "12.50" split[0] is
            // "12", so indices 2 to 5 cover ".50". A price without a dot keeps the view's own
            // size.
            ss.setSpan(absoluteSizeSpan, split[0].length(), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(ss);
        } else {
            tvPrice.setText(price);
        }
        tvGoodsName.setText(data.getProductName());
    }

    private void initBanner(List<String> mBanner) {
        // An empty gallery leaves ivGoodsPic unsized and without an image.
        if (mBanner.size() == 0) {
            return;
        }
        Window window = getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = ivGoodsPic.getLayoutParams();
        // Image width is 90% of the display, e.g. 1080 px gives 972 px; only the first gallery
        // entry is loaded.
        layoutParams.width = width * 90 / 100;
        ivGoodsPic.setLayoutParams(layoutParams);
        Glide.with(context).load(mBanner.get(0)).into(ivGoodsPic);
    }


    @OnClick({R.id.ivClose, R.id.ivShop, R.id.tvShop, R.id.tvLookGoodsDetail})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvShop:
            case R.id.ivShop:
                ShopActivity.startActivity(getContext(), ShopActivity.class, data.getUserId(), data.getShopId());
                dismiss();
                break;
            case R.id.tvLookGoodsDetail:
                // The goods id is a string parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException; COMMON's ordinal is passed as the detail type.
                GoodsDetailsActivity.startActivity(context, GoodsDetailsActivity.class, Integer.valueOf(data.getGoodsId()).intValue(), AppConfig.GOODS_DETAIL_TYPE.COMMON.ordinal());
                dismiss();
                break;
        }
    }


}
