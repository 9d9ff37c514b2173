/*
 * Shows a paged list of integral offers that the user can buy. The list comes from
 * "user/integralPurchaseList" and is shown in a RecyclerView inside a pull-to-refresh layout. init
 * wires up the adapter and the refresh listener, then fetches page one. Pulling down resets pageNo
 * to 1 and pulling up increments it; each fetch either replaces or appends the adapter data
 * depending on pageNo. Tapping buy opens a pay-password dialog, and the MD5 of the password is
 * checked through HttpUtil.isPws. Only a "1" result leads to the purchase request, and after it
 * succeeds the list reloads from page one.
 */
package com.shop.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.CustomeTitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.BuyIntegralAdapter;
import com.shop.bean.HttpListResult;
import com.shop.bean.IntegralSellBean;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;

import java.util.ArrayList;
import java.util.List;

public class BuyIntegralActivity extends BaseRootActivity {

    @BindView(R.id.title)
    CustomeTitleBar title;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.rvBuyIntegral)
    RecyclerView rvBuyIntegral;
   @BindView(R.id.smartRefresh)
   SmartRefreshLayout smartRefresh;

    /**
     * Current page, shared by the refresh listener, the purchase callback and sellIntegralList. It
     * is read when the response arrives: page 1 means replace the data, and anything larger means
     * append.
     */
    private int pageNo = 1;
    /**
     * Sent to the server as the page size, and also used to detect the last page.
     */
    private int pageSize = 20;
    private BuyIntegralAdapter buyIntegralAdapter;

    @Override
    public int setInflateId() {
        // Tells the base activity which view holds the title bar, so getCustomeTitleBar in init
        // can find it.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_buy_integral;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("购买积分");
        rvBuyIntegral.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // The adapter starts empty; rows only arrive through sellIntegralList.
        buyIntegralAdapter = new BuyIntegralAdapter(this,new ArrayList());
        // Only the item's id is passed on; the password dialog carries it through to the purchase
        // request.
        buyIntegralAdapter.setOnBuyIntegralCallback(new BuyIntegralAdapter.OnBuyIntegralCallback() {
            @Override
            public void buyIntegral(int position, IntegralSellBean bean) {
                //购买积分
              showPasswordDialog(bean.getId());
            }
        });

        rvBuyIntegral.setAdapter(buyIntegralAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so sellIntegralList asks for the next page and
                // its callback appends rather than replaces.
                pageNo++;
                sellIntegralList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to 1 so the callback replaces the adapter data instead of appending to
                // stale rows.
                pageNo = 1;
                sellIntegralList();
            }
        });
        sellIntegralList();
    }

    public void showPasswordDialog(String id) {
        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
        dialog.setAction("购买积分");
        dialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                //隐藏键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the view focused in the dialog,
                // before the password check starts.
                im.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The server checks only the MD5 hash of the password, never the plain text; the
                // purchase waits for this answer.
                HttpUtil.isPws(GetUserInfoUtils.getUserId(BuyIntegralActivity.this), Md5Util.md5(password), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        //返回1表示验证成功
                        if (info.equals("1")) {
                            // Reached only when info is exactly "1"; the same hash is sent again
                            // as the purchase password.
                            goBuyIntegral(id, Md5Util.md5(password));
                        } else {
                            ToastUtils.showShort("密码错误");
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 购买积分
     *
     * @param password
     */
    final void goBuyIntegral(String id, String password) {
        // Uses the tag "INTEGRAL_LIST", the same tag as the list request.
        PostRequest post = HttpClient.getInstance().post("user/integralPurchase", "INTEGRAL_LIST");
        post
                .params("id", id)
                .params("password", password)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .execute(new HttpCallback(this, false) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("购买成功");
                        // After a purchase the list is reloaded from page one, so the adapter's
                        // data is replaced with fresh rows.
                        pageNo = 1;
                        sellIntegralList();
                    }
                });
    }

    /**
     * 购买积分列表
     */
    public void sellIntegralList() {
        PostRequest post = HttpClient.getInstance().post("user/integralPurchaseList", "INTEGRAL_LIST");
        post
                .params("pageNum", pageNo)
                .params("pageSize", pageSize)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .execute(new HttpCallback(this, false) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Both the refresh and the load-more states are closed, because this
                        // callback cannot tell which gesture started the request.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        Gson gson = new Gson();
                        // TypeToken keeps the generic type, so info parses into an HttpListResult
                        // holding a List of IntegralSellBean.
                        HttpListResult<List<IntegralSellBean>> listResult = gson.fromJson(info, new TypeToken<HttpListResult<List<IntegralSellBean>>>() {}.getType());
                        Integer total = listResult.getTotal();
                        List<IntegralSellBean> list = listResult.getList();
                        if (pageNo == 1) {
                            buyIntegralAdapter.setData(list);
                        } else {
                            buyIntegralAdapter.addData(list);
                        }
                        // Example with pageSize 20 and total 45: page 2 gives 40, which is below
                        // 45, so loading may continue; page 3 gives 60, which is 45 or more, so
                        // the layout is told there is no more data.
                        if (pageNo * pageSize >= total) {
                            smartRefresh.finishRefreshWithNoMoreData();
                        }
                    }
                });
    }
}
