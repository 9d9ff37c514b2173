/*
 * Lists a shop's orders for one status tab (type) in a paged, pull-to-refresh list and carries out
 * seller actions from row taps: open details, ship, agree to or refuse a refund, and copy the
 * order number. The list views arrive through @BindView fields. initView sets up the list and
 * loads the first page, and getOrderList fetches one page into ShopOrderAdapter. pageNo is moved
 * before a load-more request and moved back when that request fails, and each successful action
 * resets pageNo to 1 and reloads.
 */
package com.shop.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.activity.ShopOrderDetailActivity;
import com.shop.adapter.ShopOrderAdapter;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.base.BaseFragment;
import com.yk.shopping.bean.OrderListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ShopOrderAdapter calls onclick(pos, type) for row button taps, with pos indexing its current
 * data.
 */
public class OrderManageFragment extends BaseFragment implements OnRecyclerMultipleClickListener {

    /**
     * Both view fields are set by OrderManageFragment_ViewBinding from the layout and set back to
     * null by its unbind.
     */
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvOrder)
    RecyclerView rvOrder;
    /**
     * Order status filter sent as showType; read from the arguments in initView.
     */
    private int type;
    /**
     * Page currently requested; incremented before load-more and rolled back when that request
     * fails or cannot be parsed.
     */
    private int pageNo = 1;
    /**
     * Rows per page, used both as the limit parameter and in the end-of-list test.
     */
    private int pageSize = 20;
    private ShopOrderAdapter shopOrderAdapter;
    private OrderListBean mBean;

    /**
     * Puts type into the arguments bundle, where initView reads it back.
     */
    public static OrderManageFragment getInstance(int type) {
        OrderManageFragment fragment = new OrderManageFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_order_manage;
    }

    @Override
    protected void initView() {
        // No default is given, so a missing key yields 0.
        type = getArguments().getInt("type");

        rvOrder.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        shopOrderAdapter = new ShopOrderAdapter(getContext(), new ArrayList<>(), this);
        rvOrder.setAdapter(shopOrderAdapter);
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment happens before the request; getOrderList undoes it if the request
                // fails or the body cannot be parsed.
                pageNo++;
                getOrderList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getOrderList();
            }

        });
        getOrderList();
    }

    /**
     * Requests page pageNo with the current user id as shopId; page 1 replaces the adapter data
     * and later pages are appended.
     */
    private void getOrderList() {
            HttpClient.getInstance()
                    .get("order/shopList", Tag)
                    .params("shopId", GetUserInfoUtils.getUserId(getContext()))
                    .params("showType", type)
                    .params("page", pageNo)
                    .params("limit", pageSize)
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Both indicators stop first, so every return path below leaves the
                            // layout idle.
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                            mBean = JSONObject.parseObject(info, OrderListBean.class);
                            // Unparseable body: step pageNo back so the next load-more asks for
                            // the same page; page 1 is never decremented.
                            if (mBean == null) {
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                return;
                            }
                            List<OrderListBean.ListBean> list = mBean.getList();
                            int total = mBean.getTotal();
                            if (pageNo == 1) {
                                shopOrderAdapter.setData(list);
                            } else {
                                shopOrderAdapter.addData(list);
                            }
                            // Example: pageNo 2, pageSize 20, total 35 gives 40 >= 35, so no more
                            // data is signalled. An empty result with total 0 on page 1 also ends
                            // it, since 20 >= 0.
                            if (pageNo * pageSize >= total) {
                                smartRefresh.finishRefreshWithNoMoreData();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // Rolls back the load-more increment so a retry asks for the same
                            // page.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                        }
                    });
    }

    @Override
    public void onclick(int pos, int type) {
        switch (type) {
            case 4://详情
                OrderListBean.ListBean bean = shopOrderAdapter.getData().get(pos);
                Intent intent = new Intent(getContext(), ShopOrderDetailActivity.class);
                intent.putExtra("id", String.valueOf(bean.getId()));
                intent.putExtra("orderAllSn", bean.getOrderAllSn());

                startActivity(intent);
                break;
            case 1://发货
                sendGoods(pos);
                break;
            case 3://不同意
                new AlertDialog.Builder(getContext())
                        .setMessage("确认拒绝退款吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refuseReturn(pos);
                    }
                }).show();
                break;
            case 2://同意
                new AlertDialog.Builder(getContext())
                        .setMessage("确认退款吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreeReturn(pos);
                    }
                }).show();
                break;
            case 0://订单号
                copyContentToClipboard(shopOrderAdapter.getData().get(pos).getOrderSn());
                break;
            default:
                break;
        }

    }
    //订单号复制到剪切板
    public void copyContentToClipboard(String content) {
        ClipboardManager clipboardManager = ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showShort("已复制至剪贴板");
    }

    /**
     * Asks for a tracking number; the message says free-shipping goods can be shipped without one,
     * so inputStr may be empty and is sent unchanged as shipSn.
     */
    private void sendGoods(int pos) {
        InputDialog.show(((AppCompatActivity) getActivity()), "提示", "免邮商品不需要填写单号，可直接点击确认发货", "确定", "取消")
                .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                        HttpClient.getInstance().post("order/shopIdconfirm", Tag)
                                .params("shopId", GetUserInfoUtils.getUserId(getContext()))
                                .params("orderId", shopOrderAdapter.getData().get(pos).getId())
                                .params("shipSn", inputStr)
                                .execute(new HttpCallback(((AppCompatActivity) getActivity()), true) {
                                    @Override
                                    public void onSuccess(int code, String msg, String info) {
                                        ToastUtils.showShort("已发货");
                                        pageNo = 1;
                                        getOrderList();
                                    }
                                });
                        return false;
                    }
                }).setHintText("请输入发货物流单号");
    }

    /**
     * Agrees to the refund for the order at pos, then reloads from page 1.
     */
    private void agreeReturn(int pos) {
        HttpClient.getInstance().post("order/shopIdrefund", Tag)
                .params("shopId", GetUserInfoUtils.getUserId(getContext()))
                .params("orderId", shopOrderAdapter.getData().get(pos).getId())
                .execute(new HttpCallback(OrderManageFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("退款成功");
                        pageNo = 1;
                        getOrderList();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }

    //拒绝退款
    private void refuseReturn(int pos) {
        // Refuses the refund for the order at pos, then reloads from page 1.
        HttpClient.getInstance().post("order/shopIdrefusedToARefund", Tag)
                .params("shopId", GetUserInfoUtils.getUserId(getContext()))
                .params("orderId", shopOrderAdapter.getData().get(pos).getId())
                .execute(new HttpCallback(OrderManageFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("拒绝退款成功");
                        pageNo = 1;
                        getOrderList();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
