/*
 * Shows a buyer's orders, filtered by the showType argument, in a paged list with pull-to-refresh
 * and load-more, and turns row button taps into order actions. onCreateView builds the list and
 * calls loadData. loadData fetches one page and, on success, advances page so the next load-more
 * asks for the following page. Each server action (cancel, pay, confirm receipt, delete, refund)
 * posts to the server and, on success, resets page to 1 and reloads, so the list shows the new
 * order state. All requests carry Tag, and onDestroyView cancels them by that tag.
 */
package com.shop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.activity.CashierActivity;
import com.shop.activity.LogisticsActivity;
import com.shop.activity.MyOrderDetailActivity;
import com.shop.activity.ShopOrderCommentActivity;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.adapter.OrderAdapter;
import com.yk.shopping.bean.OrderListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.httputils.HttpUtil;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;

/**
 * OrderAdapter reports row button taps back through onclick(pos, type), where pos indexes the
 * adapter's current list.
 */
public class MyAllFragment extends Fragment implements OnRecyclerMultipleClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recyclerView;
    private OrderAdapter mAdapter;
    /**
     * Next page number to request, starting at 1; loadData increments it on each parsed response,
     * so it runs one ahead of the last page shown.
     */
    private int page = 1;
    /**
     * Page size sent as the limit parameter.
     */
    private int limit = 10;
    /**
     * Order filter sent to order/list as showType; read from the arguments in onCreateView.
     */
    private int showType;
    /**
     * Request tag unique to this instance (simple class name plus identity hash), so cancelling by
     * it in onDestroyView only affects this fragment's calls even when several instances exist at
     * once.
     */
    public String Tag;
    /**
     * Last parsed order-list response; replaced on every successful load.
     */
    private OrderListBean mBean;

    /**
     * Stores showType in the arguments bundle so it survives fragment re-creation; onCreateView
     * reads it back under the same key.
     */
    public static MyAllFragment newInstance(int showType) {
        MyAllFragment fragment = new MyAllFragment();
        Bundle args = new Bundle();
        args.putInt("showType", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_all, null);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Tag is set before the first loadData call below, because every request is registered
        // under it.
        Tag = this.getClass().getSimpleName() + "_" + System.identityHashCode(this);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mAdapter = new OrderAdapter(this);
        mAdapter.setFrom("list");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        // Needs arguments set through newInstance; the default 0 applies only when the key is
        // absent from the bundle.
        showType = getArguments().getInt("showType", 0);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more leaves page alone, because the previous successful load already
                // advanced it to the next page number.
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page; the response for page 1 replaces the
                // adapter list instead of appending to it.
                page = 1;
                loadData();
            }
        });
        loadData();
        return view;
    }

    @Override
    public void onclick(int pos, int type) {
        switch (type) {
            case 1:
                cancelOrder(pos);
                break;
            case 2:
                // The amount is passed as a string built by concatenation, with the order-all
                // number as orderId.
                startActivity(new Intent(getActivity(), CashierActivity.class)
                        .putExtra("money", "" + mAdapter.getList().get(pos).getActualPrice())
                        .putExtra("orderId", mAdapter.getList().get(pos).getOrderAllSn()));
                break;
            case 3:
                confirmOrder(pos);
                break;
            case 4:
                delOrder(pos);
                break;
            case 5:
                startActivity(new Intent(getActivity(), ShopOrderCommentActivity.class));
                break;
            case 6:
                OrderListBean.ListBean bean = mAdapter.getList().get(pos);
                Intent intent = new Intent(getContext(), MyOrderDetailActivity.class);
                intent.putExtra("id", String.valueOf(bean.getId()));
                intent.putExtra("orderAllSn", mAdapter.getList().get(pos).getOrderAllSn());

                startActivity(intent);
                break;
            case 7:
                // The refund request is sent only from the positive button; the negative button
                // just closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setMessage("您是否确认退款")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyRefund(pos);
                    }
                }).show();
                break;
            case 8:
                // The id extra is put with the getter's own type here, not converted to a string
                // as in case 6.
                startActivity(new Intent(getActivity(), LogisticsActivity.class)
                        .putExtra("id",mAdapter.getList().get(pos).getId()));
                break;
        }


    }

    /**
     * Fetches page `page` of the user's orders for showType, then decides whether to replace or
     * append the rows and whether more pages remain.
     */
    private void loadData() {
        HttpClient.getInstance()
                .get("order/list", Tag)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("showType", showType)
                .params("page", page)
                .params("limit", limit)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        // The counter is advanced before parsing; it is undone just below if the
                        // body cannot be parsed.
                        page = page + 1;
                        mBean = JSONObject.parseObject(info, OrderListBean.class);
                        // Parsing gave null: roll page back so the same page is requested again,
                        // and stop both indicators so the layout is not left spinning.
                        if (mBean == null) {
                            page = page - 1;
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            return;
                        }
                        // page - 1 is the page just requested. Example: on the first load page
                        // becomes 2, so 1 <= pages is tested; with pages = 3 the list is set and
                        // load-more stays enabled.
                        if (page - 1 <= mBean.getPages()) {
                            if (mBean != null) {
                                // Uses the page number echoed by the server, not the local
                                // counter, to choose between replacing and appending.
                                if (mBean.getPage() == 1) {
                                    mAdapter.setList(mBean.getList());
                                } else {
                                    mAdapter.addList(mBean.getList());
                                }
                                mSmartRefreshLayout.finishRefresh();
                                // More pages remain, so any earlier no-more-data state is cleared;
                                // otherwise load-more would stay disabled after a refresh.
                                if (mBean.getPage() < mBean.getPages()) {
                                    mSmartRefreshLayout.resetNoMoreData();
                                    mSmartRefreshLayout.finishLoadMore();
                                } else {
                                    // Last page reached, e.g. page 3 of 3: load-more stays
                                    // disabled until resetNoMoreData is called on a later
                                    // response.
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }else {
                            // The requested page is past the last one. pages == 0 means there are
                            // no orders at all, so this response's list is shown and the refresh
                            // ends; otherwise only load-more is closed off.
                            if (mBean.getPages() == 0){
                                mAdapter.setList(mBean.getList());
                                mSmartRefreshLayout.finishRefresh();
                            }else {
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Both indicators stop here too; page is unchanged because it only moves
                        // on success.
                        super.onError(code, msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }


    /**
     * Cancels the order at pos by its id, then reloads from page 1 so the row shows its new state.
     */
    private void cancelOrder(int pos) {
        HttpClient.getInstance().post("order/cancelOrder", Tag)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("orderId", mAdapter.getList().get(pos).getId())
                .execute(new HttpCallback(MyAllFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("取消成功");
                        page = 1;
                        loadData();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 显示输入支付密码弹框
     */
    public void showInputPasswordDialog(int pos) {
        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(getContext());
        dialog.setAction("支付");
        dialog.setMoney("" + mAdapter.getList().get(pos).getActualPrice());
        dialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String input) {
                // Only the MD5 hash of the entered password is passed on to statusPayOrder and
                // sent to the server.
                String md5 = Md5Util.md5(input);
                statusPayOrder(pos, md5);
            }
        });
        dialog.show();
    }

    /**
     * Pays the order at pos by its orderSn, unlike the other actions, which send the order id;
     * success reloads from page 1.
     */
    private void statusPayOrder(int pos, String password) {
        HttpClient.getInstance().post("cart/PayOrder", Tag)
                .params("password", password)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("orderSn", mAdapter.getList().get(pos).getOrderSn())
                .execute(new HttpCallback(MyAllFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("支付成功");
                        page = 1;
                        loadData();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Confirms receipt of the order at pos by its id, then reloads from page 1.
     */
    private void confirmOrder(int pos) {
        HttpClient.getInstance().post("order/confirmOrder", Tag)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("orderId", mAdapter.getList().get(pos).getId())
                .execute(new HttpCallback(MyAllFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("已确认收货");
                        page = 1;
                        loadData();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Deletes the order at pos by its id, then reloads from page 1 so it leaves the list.
     */
    private void delOrder(int pos) {
        HttpClient.getInstance().post("order/delOrder", Tag)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("orderId", mAdapter.getList().get(pos).getId())
                .execute(new HttpCallback(MyAllFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("已删除");
                        page = 1;
                        loadData();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    //退款
    private void applyRefund(int pos) {
        // On success this shows the server's own message, where the other actions show fixed text;
        // it then reloads from page 1.
        HttpClient.getInstance().post("order/refund", Tag)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("orderId", mAdapter.getList().get(pos).getId())
                .execute(new HttpCallback(MyAllFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort(msg);
                        page = 1;
                        loadData();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests tagged with this instance's Tag, since their callbacks use
        // mSmartRefreshLayout and mAdapter from the view being destroyed.
        HttpUtil.cancel(Tag);
    }
}
