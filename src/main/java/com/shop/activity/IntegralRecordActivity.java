/*
 * Shows the signed-in user's points record list as a paged, pull-to-refresh list, and lets a row's
 * cancel action withdraw a points sale. init sets up the list and the refresh layout, then loads
 * page 1. getRecord posts the shared pageNo and pageSize, and either replaces or appends the
 * adapter data depending on whether pageNo is 1. Refresh resets pageNo to 1, load-more increments
 * it before the request, and a successful cancel resets it and reloads, so pageNo is the one piece
 * of state all three paths share.
 */
package com.shop.activity;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.CustomeTitleBar;
import com.selsatec.android.widget.alert.AlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.IntegralRecordAdapter;
import com.shop.bean.HttpListResult;
import com.shop.bean.IntegralRecordBean;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class IntegralRecordActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
	@BindView(butterknife.R.id.title)
	CustomeTitleBar title;
	@BindView(R.id.rvIntegralRecord)
	RecyclerView rvIntegralRecord;
	@BindView(R.id.mSmartRefreshLayout)
	SmartRefreshLayout mSmartRefreshLayout;
	private IntegralRecordAdapter integralRecordAdapter;
	/**
	 * pageNo is 1-based and names the page the next getRecord call asks for; pageSize is sent with
	 * every request and used again to decide when no pages remain.
	 */
	private int pageNo = 1,pageSize = 20;
	@Override
	public int setInflateId() {
		// Points the base class's customeTitleBarResId at the same id that is bound to title,
		// before the layout id is returned.
		customeTitleBarResId = butterknife.R.id.title;
		return R.layout.activity_integral_record;
	}

	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public void init() throws Exception {
		getCustomeTitleBar().setText("积分记录");
		rvIntegralRecord.setLayoutManager(new LinearLayoutManager(IntegralRecordActivity.this, RecyclerView.VERTICAL, false));
		integralRecordAdapter = new IntegralRecordAdapter(IntegralRecordActivity.this,this);
		rvIntegralRecord.setAdapter(integralRecordAdapter);
		mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Incremented before the request so getRecord fetches the next page and its
				// success branch appends rather than replaces.
				pageNo++;
				getRecord();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				pageNo = 1;
				getRecord();
			}
		});

		getRecord();
	}

	public void getRecord(){
		PostRequest postRequest = HttpClient.getInstance()
				.post("user/integralRecord", "TAG")
				.params("pageNum", pageNo)
				.params("pageSize", pageSize)
				.params("userId", GetUserInfoUtils.getUserId(IntegralRecordActivity.this));

		postRequest.execute(new HttpCallback(IntegralRecordActivity.this,true) {
			@Override
			public void onSuccess(int code, String msg, String info) {
				mSmartRefreshLayout.finishRefresh();
				mSmartRefreshLayout.finishLoadMore();
				Gson gson = new Gson();
				HttpListResult<List<IntegralRecordBean>> result = gson.fromJson(info, new TypeToken<HttpListResult<List<IntegralRecordBean>>>() {
				}.getType());
				Integer count = result.getTotal();
				List<IntegralRecordBean> list = result.getList();
				// Page 1 (first load, refresh or after a cancel) replaces the adapter's rows; any
				// later page is appended to them.
				if (pageNo == 1){
					integralRecordAdapter.setList(list);
				}else {
					integralRecordAdapter.addList(list);
				}

				// Stops further loading once the pages fetched so far cover the server total, e.g.
				// page 3 with size 20 gives 60, which is at least a total of 55.
				if(pageNo * pageSize >= count){
					mSmartRefreshLayout.finishRefreshWithNoMoreData();
				}
			}
		});
	}

	@Override
	public void onclick(int pos, int type) {
		// Only type 0 is handled; any other type from the adapter does nothing.
		if(type == 0){//取消
			new AlertDialog.Builder(IntegralRecordActivity.this).setMessage("确定取消积分售出吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The row is looked up by position from the adapter's data at the moment the
					// user confirms, not when the dialog opened.
					IntegralRecordBean bean = integralRecordAdapter.getData().get(pos);
					cancelIntegralSell(bean.getId());
				}
			}).show();
		}
	}

	public void cancelIntegralSell(int id){
		PostRequest postRequest = HttpClient.getInstance()
				.post("user/integralCancelSell", "TAG")
				.params("id", id)
				.params("userId", GetUserInfoUtils.getUserId(IntegralRecordActivity.this));

		postRequest.execute(new HttpCallback(IntegralRecordActivity.this,true) {
			@Override
			public void onSuccess(int code, String msg, String info) {
				ToastUtils.showShort("取消成功");
				// Resetting to page 1 makes getRecord replace the whole list from the first page
				// rather than append to it.
				pageNo = 1;
				getRecord();
			}
		});
	}
}
