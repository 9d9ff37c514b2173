/*
 * Shows the user's shopping cart grouped by shop, keeps running totals of money and points for
 * checked goods, and sends quantity changes, deletions and checkout to the cart endpoints.
 * Pull-to-refresh, started automatically from onResume when a login name exists, calls
 * getBuyCarList, and its response replaces the adapter's data. Adapter check callbacks recompute
 * both totals from scratch through allPayMoneyAndIntegral. Quantity callbacks shift a total by one
 * unit price and then post the item to cart/update. The bottom button acts as checkout or delete
 * depending on the label set by rightClick, and goSettlement first gathers the checked goods that
 * either action needs.
 */
package com.shop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shop.adapter.BuyCarAdapter;
import com.shop.bean.BusinessBean;
import com.shop.bean.BuyCarBean;
import com.shop.bean.GoodsBean;
import com.shop.bean.OrderInfoBean;
import com.shop.bean.ProductIdBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.zenverio.im.R2;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuyCarActivity extends BaseActivity {

    @BindView(R2.id.tvEdit)
    TextView tvEdit;
    @BindView(R2.id.rvBuyCar)
    RecyclerView rvBuyCar;
    @BindView(R2.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R2.id.tvOption)
    TextView tvOption;
    @BindView(R2.id.cbAll)
    CheckBox cbAll;
    @BindView(R2.id.tvMoney)
    TextView tvMoney;
    @BindView(R2.id.tvIntegral)
    TextView tvIntegral;
    @BindView(R2.id.groupMoneyIntegral)
    Group groupMoneyIntegral;

    private BuyCarAdapter buyCarAdapter;

    private boolean isAllCheck;   //当前商品或列表是否被全选
    /**
     * Running totals of checked goods are kept as decimal strings and rebuilt through BigDecimal,
     * so sums of prices avoid binary floating-point rounding. allPayMoneyAndIntegral resets them,
     * and the quantity callback adjusts them in place.
     */
    private String payMoney = "0";
    private String payIntegral = "0";
    /**
     * Holds the product ids of checked goods. It is rebuilt by every goSettlement call and read by
     * deleteCartGoods right after, so it reflects the selection at the last button press.
     */
    private List<String> productIdS = new ArrayList<>();

    /**
     * Every request below builds its URL or parameters from this user's uid.
     */
    private RosterElementEntity userInfo = null;

    @Override
    public void init() throws Exception {
        userInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Returning here leaves the refresh listener unregistered and buyCarAdapter null.
        if (userInfo == null) return;
        goHomeOnBackPressed = false;
        // Only pull-down refresh is used, because the cart is loaded as one whole list with no
        // paging.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getBuyCarList();
            }
        });

        rvBuyCar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        buyCarAdapter = new BuyCarAdapter(this, new ArrayList<>());
        // Both check callbacks receive the adapter's full shop list and recompute the totals from
        // it, rather than adjusting by the changed item.
        buyCarAdapter.setOnCheckChildrenCallback(new BuyCarAdapter.OnCheckChildrenCallback() {
            @Override
            public void onCheckChildren(List<BusinessBean> businessBeans, GoodsBean goodsBean, boolean allChecked) {
                allPayMoneyAndIntegral(businessBeans);
            }
        });
        buyCarAdapter.setOnShopAllCheckCallback(new BuyCarAdapter.OnShopAllCheckCallback() {
            @Override
            public void onShopAllCheck(List<BusinessBean> businessBeans) {
                allPayMoneyAndIntegral(businessBeans);
            }
        });
        // Called after a quantity step succeeds in the adapter. The totals move by one unit price
        // instead of being recomputed; for example, payMoney "25" plus price "12.50" gives 37.50,
        // stripped to "37.5".
        buyCarAdapter.setOnSubOrAddCallback(new BuyCarAdapter.OnSubOrAddCallback() {
            @Override
            public void onSubOrAddSuccess(int type, GoodsBean goodsBean) {
                // A status of true sends the change to the points total, and false sends it to the
                // money total. Type 2 adds, and any other type subtracts.
                boolean status = goodsBean.isStatus();
                String price = goodsBean.getPrice();
                if (status) {
                    if (type == 2) {  //加
                        payIntegral = new BigDecimal(payIntegral).add(new BigDecimal(price)).stripTrailingZeros().toPlainString();
                    } else {
                        payIntegral = new BigDecimal(payIntegral).subtract(new BigDecimal(price)).stripTrailingZeros().toPlainString();
                    }
                    tvIntegral.setText(payIntegral + "积分");
                } else {
                    if (type == 2) {  //加
                        payMoney = new BigDecimal(payMoney).add(new BigDecimal(price)).stripTrailingZeros().toPlainString();
                    } else {
                        payMoney = new BigDecimal(payMoney).subtract(new BigDecimal(price)).stripTrailingZeros().toPlainString();
                    }
                    tvMoney.setText("￥" + payMoney);
                }
                // The whole item, serialized by Gson, is posted so the server stores the new
                // quantity. Its reply replaces the adapter data.
                updateCarGoodsNumber(new Gson().toJson(goodsBean));
            }
        });
        rvBuyCar.setAdapter(buyCarAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored login name triggers autoRefresh, which shows the header and fires the
        // OnRefreshListener, so the list reloads on every return to this screen. Without a login
        // name, the cart is emptied instead.
        if (PreferencesToolkits.getDefaultLoginName(this) != null) {
            smartRefresh.autoRefresh();
        } else {
            if (buyCarAdapter != null) {
                List<BusinessBean> list = new ArrayList<>();
                buyCarAdapter.setData(list);
            }
        }
    }

    /**
     * 获取购物车列表
     */
    public void getBuyCarList() {
        // Sends the user's uid as a query parameter. The same callback handles both pulled and
        // automatic refreshes.
        HttpClient.getInstance().get("cart/index", Tag).params("userId", userInfo.getUser_uid())
                .execute(new HttpCallback(this, false) {

                    @Override
                    public void onSuccess(int id, String msg, String allData) {
                        // finishRefresh runs before the empty check so the refresh header closes
                        // even when the body is empty. In that case the current list stays on
                        // screen.
                        smartRefresh.finishRefresh();
                        if (TextUtils.isEmpty(allData)) {
                            return;
                        }
                        BuyCarBean buyCarBean = new Gson().fromJson(allData, new TypeToken<BuyCarBean>() {
                        }.getType());
                        List<BusinessBean> businessBeans = buyCarBean.getCartList();
                        buyCarAdapter.setData(businessBeans);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        smartRefresh.finishRefresh();
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 计算选中商品的总钱和积分
     */
    public void allPayMoneyAndIntegral(List<BusinessBean> businessBeans) {

        // Both totals restart at zero and are summed over every checked item in every shop, with
        // each item adding price times quantity. For example, checked money items priced "12.5" x
        // 2 and "3" x 1 give 25.0 + 3 = "28.0".
        payMoney = "0";
        payIntegral = "0";
        for (int i = 0; i < businessBeans.size(); i++) {    //店铺

            List<GoodsBean> cart = businessBeans.get(i).getCart();
            for (int j = 0; j < cart.size(); j++) {  //商品
                GoodsBean goodsBean = businessBeans.get(i).getCart().get(j);
                String price = goodsBean.getPrice();     //单价
                BigDecimal bigDecimal = new BigDecimal(price).multiply(new BigDecimal(goodsBean.getNumber()));
                // Only the item's parent-checked flag decides whether it counts here. The status
                // flag then picks which total receives the amount.
                if (goodsBean.isParentChecked()) {       //选中
                    if (goodsBean.isStatus()) {              //1=积分，0=金额
                        payIntegral = bigDecimal.add(new BigDecimal(payIntegral)).toPlainString();
                    } else {
                        payMoney = bigDecimal.add(new BigDecimal(payMoney)).toPlainString();
                    }
                }
            }
        }
        // The select-all box ends up checked only if every shop reports isCheck. The loop stops at
        // the first unchecked shop, leaving isAllCheck false.
        for (int i = 0; i < businessBeans.size(); i++) {
            isAllCheck = businessBeans.get(i).isCheck();
            if (!isAllCheck) {
                break;
            }
        }
        cbAll.setChecked(isAllCheck);
        tvMoney.setText("￥" + payMoney);
        tvIntegral.setText(payIntegral + "积分");
    }

    /**
     * 更改商品的数量
     */
    public void updateCarGoodsNumber(String upJson) {
        HttpClient.getInstance().post("cart/update?userId=" + userInfo.getUser_uid(), Tag)
                .upJson(upJson)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int id, String msg, String allData) {
                        if (TextUtils.isEmpty(allData)) {
                            return;
                        }
                        BuyCarBean buyCarBean = new Gson().fromJson(allData, new TypeToken<BuyCarBean>() {
                        }.getType());
                        List<BusinessBean> businessBeans = buyCarBean.getCartList();
                        buyCarAdapter.setData(businessBeans);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @OnClick(R2.id.tvEdit)
    public void rightClick(View view) {
        // Each bottom-bar action first requires a stored login name and otherwise sends the user
        // to log in.
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
        } else {
            String edit_pitch, option;
            // Toggles between browsing and editing by the label text. Editing hides the money and
            // points group and renames the bottom button, whose text goSettlement reads to choose
            // between delete and checkout.
            if (tvEdit.getText().toString().equals("编辑")) {
                edit_pitch = "完成";
                option = "删除";
                groupMoneyIntegral.setVisibility(View.GONE);
            } else {
                edit_pitch = "编辑";
                option = "去结算";
                groupMoneyIntegral.setVisibility(View.VISIBLE);
            }
            tvEdit.setText(edit_pitch);
            tvOption.setText(option);
        }
    }

    @OnClick(R2.id.cbAll)
    public void checkAll() {
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
        } else {
            // A CheckBox toggles its state before its click listener runs, so isChecked already
            // holds the new value passed to the adapter.
            buyCarAdapter.setAllCheck(cbAll.isChecked());
        }
    }

    @OnClick(R2.id.tvOption)
    public void goSettlement() {
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
        } else {
            List<GoodsBean> checkedGoods;
            List<BusinessBean> checkedShops = new ArrayList<>();
            List<BusinessBean> data = buyCarAdapter.getData();
            // Rebuilt from scratch here so ids from an earlier press never carry into a delete.
            productIdS = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                isAllCheck = data.get(i).isCheck();
                // A Gson round trip yields a separate copy of the shop. Replacing the copy's cart
                // with only the checked goods therefore leaves the adapter's data untouched.
                BusinessBean businessBean = new Gson().fromJson(new Gson().toJson(data.get(i)), BusinessBean.class);
                checkedGoods = new ArrayList<>();
                for (int j = 0; j < data.get(i).getCart().size(); j++) {
                    GoodsBean goodsBean = data.get(i).getCart().get(j);
                    if (goodsBean.isParentChecked()) {
                        productIdS.add(String.valueOf(goodsBean.getProductId()));
                        checkedGoods.add(goodsBean);
                    }
                }
                // Shops with no checked goods are left out of the checkout list entirely.
                if (checkedGoods.size() == 0) {
                    continue;
                }
                businessBean.setCart(checkedGoods);
                checkedShops.add(businessBean);
            }
            // The branch follows the label set by rightClick: the checkout label places an order,
            // and any other label deletes the collected ids.
            if (tvOption.getText().toString().equals("去结算")) {
                buyCarTakeOrder(checkedShops);
            } else {
                deleteCartGoods();
            }
        }
    }

    /**
     * 删除选中的购物车商品
     */
    private void deleteCartGoods() {
        // Depends on goSettlement having just filled productIdS. An empty selection shows a hint
        // and sends nothing.
        if (productIdS.size() == 0) {
            ToastUtils.showShort("请选择需要删除的商品");
            return;
        }
        ProductIdBean productIdBean = new ProductIdBean();
        productIdBean.setProductIds(productIdS);
        HttpClient.getInstance().post("cart/delete?userId=" + userInfo.getUser_uid(), Tag)
                .upJson(new Gson().toJson(productIdBean))
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int id, String msg, String allData) {
                        // On success the list is reloaded from the server rather than having rows
                        // removed locally.
                        smartRefresh.autoRefresh();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 去结算
     */
    public void buyCarTakeOrder(List<BusinessBean> list) {
        // Receives only shops that still hold checked goods, so an empty list means nothing was
        // selected.
        if (list.size() == 0) {
            ToastUtils.showShort("请选择需要结算的商品");
            return;
        }
        // The body is the filtered shop list, each shop carrying only its checked goods.
        HttpClient.getInstance().post("cart/checkout?userId=" + userInfo.getUser_uid(), Tag)
                .upJson(new Gson().toJson(list))
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int id, String msg, String allData) {
                        if (TextUtils.isEmpty(allData)) {
                            return;
                        }
                        OrderInfoBean orderInfoBean = new Gson().fromJson(allData, new TypeToken<OrderInfoBean>() {
                        }.getType());
                        Intent intent = new Intent(BuyCarActivity.this, ConfirmOrderActivity.class);
                        // putExtra with a custom type requires OrderInfoBean to be Serializable or
                        // Parcelable. The decoded order is passed to ConfirmOrderActivity under
                        // the key "data".
                        intent.putExtra("data", orderInfoBean);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_buy_car;
    }

}
