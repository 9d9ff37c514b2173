/*
 * Centered dialog for editing a product's price and stock in one of two modes chosen by type. Type
 * 0 shows the regular price, the discount price and, for VIP, the member price; any other value
 * shows a single points-price field. A ProductListBean passed in prefills the active mode's fields
 * and the stock. Confirming validates the active mode's inputs, copies them into a new
 * ProductListBean and delivers it to the callback before dismissing; cancel just dismisses.
 */
package com.shop.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.shop.bean.ProductListBean;
import com.zenverio.im.R;

/**
 * 价格和库存编辑的弹窗
 */
public class EditGoodsPriceDialog extends AlertDialog {

    @BindView(R.id.groupGoodsIntegral)
    Group groupGoodsIntegral;
    @BindView(R.id.etDiscountPrice)
    EditText etDiscountPrice;
    @BindView(R.id.etOldPrice)
    EditText etOldPrice;
    @BindView(R.id.etVipPrice)
    EditText etVipPrice;
    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    @BindView(R.id.etIntegral)
    EditText etIntegral;
    @BindView(R.id.etInventory)
    EditText etInventory;
    @BindView(R.id.tvVipPrice)
    TextView tvVipPrice;

    private Context context;
    private int type;//0普通商品，非0按积分定价
    private boolean isVip = false;
    /**
     * Only read to prefill fields; confirm builds a new bean, so this one is not modified here.
     */
    private ProductListBean productListBean;

    public EditGoodsPriceDialog(@NonNull Context context, int type, boolean isVip) {
        super(context);
        this.context = context;
        this.type = type;
        this.isVip = isVip;
    }

    public EditGoodsPriceDialog(@NonNull Context context, int type, boolean isVip, ProductListBean productListBean) {
        super(context);
        this.context = context;
        this.type = type;
        this.isVip = isVip;
        this.productListBean = productListBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Same sizing as the other centered dialogs: 80% of the display width, for example 720 px
        // gives 576 px.
        lp.width = width * 80 / 100;
        getWindow().setAttributes(lp);
        setContentView(R.layout.dialog_edit_goods_price);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The group shows only in mode 0, and the VIP row in that mode only when isVip is true.
        // Points mode hides the VIP row whatever isVip is.
        groupGoodsIntegral.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        if (type == 0) {
            tvVipPrice.setVisibility(isVip ? View.VISIBLE : View.GONE);
            etVipPrice.setVisibility(isVip ? View.VISIBLE : View.GONE);
        } else {
            tvVipPrice.setVisibility(View.GONE);
            etVipPrice.setVisibility(View.GONE);
        }
        tvIntegral.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        etIntegral.setVisibility(type == 0 ? View.GONE : View.VISIBLE);

        // Without a bean, all fields start empty.
        if (productListBean != null) {
            if (type == 0) {
                etDiscountPrice.setText(productListBean.getDiscountPrice());
                etOldPrice.setText(productListBean.getPrice());
                etVipPrice.setText(productListBean.getVipPrice());
            } else {
                // In points mode the bean's price field holds the points price, the same way
                // returnPriceInfo writes it back.
                etIntegral.setText(productListBean.getPrice());
            }
            etInventory.setText(productListBean.getNumber());
        }
    }

    @OnClick({R.id.tvCancel, R.id.tvSure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSure:
                returnPriceInfo();
                break;
        }
    }

    private void returnPriceInfo() {
        String discountPriceStr = etDiscountPrice.getText().toString().trim();
        String oldPriceStr = etOldPrice.getText().toString().trim();
        String vipPriceStr = etVipPrice.getText().toString().trim();
        String integralStr = etIntegral.getText().toString().trim();
        String inventory = etInventory.getText().toString().trim();
        // A fresh bean: only the active mode's price fields and the stock are set.
        ProductListBean productListBean = new ProductListBean();
        if (type == 0) {
            // An empty original price, or exactly "0", counts as missing. Discount and VIP prices
            // may be left empty.
            if (TextUtils.isEmpty(oldPriceStr) || oldPriceStr.equals("0")) {
                ToastUtils.showShort("请输入原价");
                return;
            }
            productListBean.setDiscountPrice(discountPriceStr);
            productListBean.setPrice(oldPriceStr);
            productListBean.setVipPrice(vipPriceStr);
        } else {
            if (TextUtils.isEmpty(integralStr) || integralStr.equals("0")) {
                ToastUtils.showShort("请输入积分价格");
                return;
            }
            productListBean.setPrice(integralStr);
        }
        // Stock is checked after the price, so a missing price is reported first. An empty stock
        // keeps the dialog open.
        if (TextUtils.isEmpty(inventory)) {
            ToastUtils.showShort("请输入库存");
            return;
        }
        productListBean.setNumber(inventory);
        // With no callback set, valid input is discarded but the dialog still closes.
        if (onBtnClickCallback != null) {
            onBtnClickCallback.onSure(productListBean);
        }
        dismiss();
    }


    public OnBtnClickCallback onBtnClickCallback;

    public interface OnBtnClickCallback {
        void onSure(ProductListBean productListBean);
    }

    public void setOnBtnClickCallback(OnBtnClickCallback onBtnClickCallback) {
        this.onBtnClickCallback = onBtnClickCallback;
    }
}
