/*
 * Shows the user's points wallet (balance, unsettled points, exchange rate and market value) and a
 * line chart of recent exchange rates, with entries to the purchase record, buying and selling.
 * init styles the chart and loads the rate history once, while onResume reloads the wallet figures
 * each time the screen comes back to the foreground. getIntegralRate stores the rates in
 * integralRateList, and bindLineChart turns them into chart entries and into the date labels in
 * xValue, which the x-axis formatter reads later. Selling runs in three steps: an amount dialog, a
 * payment password dialog, then sellIntegral with the password hashed by Md5Util.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.IntegralBean;
import com.shop.dialog.AddSpecNameDialog;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;

import java.util.ArrayList;
import java.util.List;

public class IntegralWalletActivity extends BaseActivity {
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.ivBack)
	ImageView ivBack;
	@BindView(R.id.tvBuyIntegralRecord)
	TextView tvBuyIntegralRecord;
	@BindView(R.id.tvIntegralBalance)
	TextView tvIntegralBalance;
	@BindView(R.id.tvIntegralPic)
	TextView tvIntegralPic;
	@BindView(R.id.tvBalance)
	TextView tvBalance;
	@BindView(R.id.tvNoFinishIntegral)
	TextView tvNoFinishIntegral;
	@BindView(R.id.tvNoFinishValue)
	TextView tvNoFinishValue;
	@BindView(R.id.tvRMBRate)
	TextView tvRMBRate;
	@BindView(R.id.tvRate)
	TextView tvRate;
	@BindView(R.id.tvMarketValueTitle)
	TextView tvMarketValueTitle;
	@BindView(R.id.tvMarketValue)
	TextView tvMarketValue;
	@BindView(R.id.tvSellIntegral)
	TextView tvSellIntegral;
	@BindView(R.id.tvBuyIntegral)
	TextView tvBuyIntegral;
	@BindView(R.id.ivBg)
	ImageView ivBg;
	@BindView(R.id.ivWhiteBg)
	ImageView ivWhiteBg;
	@BindView(R.id.lineChart)
	LineChart lineChart;

	/**
	 * Rate history from the last getIntegralRate response, in server order; index i becomes chart
	 * x value i.
	 */
	private List<IntegralBean> integralRateList = new ArrayList<>();

	/**
	 * Date labels parallel to integralRateList, rebuilt by bindLineChart and read by the x-axis
	 * formatter whenever the chart draws.
	 */
	private List<String> xValue = new ArrayList<>();
	@Override
	public void init() throws Exception {
		initSetting();
		getIntegralRate();
	}

	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public int setInflateId() {
		return R.layout.activity_integral_wallet;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so figures changed on the buy or record
		// screens are shown on return.
		getIntegralWallet();
	}

	private void initSetting(){
		lineChart.getDescription().setText("");
		lineChart.getDescription().setTextColor(Color.RED);
		lineChart.getDescription().setTextSize(16);
		lineChart.setNoDataText("无数据噢");
		//上下左右四条边
		lineChart.setDrawBorders(false);
		lineChart.animateX(500);
		// scaling can now only be done on x- and y-axis separately
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(false);
		// These per-axis calls switch scaling back on after setScaleEnabled(false), so both axes
		// end up scalable.
		lineChart.setScaleXEnabled(true);
		lineChart.setScaleYEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(true);

		lineChart.setDoubleTapToZoomEnabled(true);

		lineChart.setHighlightPerDragEnabled(true);
		lineChart.setDragDecelerationEnabled(true);
		lineChart.setDragDecelerationFrictionCoef(0.99f);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setTextSize(14f);
		// The Y axis starts at zero whatever the rate values are.
		leftAxis.setAxisMinimum(0f);// start at zero

		//隐藏右侧Y轴
		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);

	}

	public void getIntegralWallet(){
		PostRequest postRequest = HttpClient.getInstance()
				.post("user/integralWallet", "TAG")
				.params("userId", GetUserInfoUtils.getUserId(IntegralWalletActivity.this));
		postRequest.execute(new HttpCallback(IntegralWalletActivity.this,true) {
			@Override
			public void onSuccess(int code, String msg, String info) {
				Gson gson = new Gson();
				IntegralBean integralBean = gson.fromJson(info, IntegralBean.class);
				tvBalance.setText(integralBean.getIntegral()+"");
				tvNoFinishValue.setText(integralBean.getNoSettlement()+"");
				tvRate.setText(integralBean.getExchangeRate()+"");
				// Market value is shown with a yuan sign prefix and its number as returned,
				// without decimal formatting.
				tvMarketValue.setText("￥" + integralBean.getMarketValue());
			}
		});
	}

	public void getIntegralRate(){
		PostRequest postRequest = HttpClient.getInstance()
				.post("user/integralRate", "TAG")
				.params("pageNum", 1)
				.params("pageSize", 7);
		postRequest.execute(new HttpCallback(IntegralWalletActivity.this,true) {
			@Override
			public void onSuccess(int code, String msg, String info) {
				Gson gson = new Gson();
				// Replaces the previous list, and the chart is then rebuilt from it.
				integralRateList = gson.fromJson(info, new TypeToken<List<IntegralBean>>(){}.getType());
				bindLineChart();
			}
		});
	}

	public void bindLineChart(){
		List<Entry> yValue = new ArrayList<>();
		xValue = new ArrayList<>();
		for (int i = 0; i < integralRateList.size(); i++) {
			// x is the list index, not a time; y is the exchange rate as a float.
			yValue.add(new Entry(i, integralRateList.get(i).getExchangeRate().floatValue()));
			// The label is the part of createTime before the first whitespace, e.g. "A B" gives
			// "A"; a value with no whitespace is used whole.
			String[] time = integralRateList.get(i).getCreateTime().split("\\s+");
			xValue.add(time[0].trim());
		}


		LineDataSet myLineDataSet = new LineDataSet(yValue, "");
		//线宽
		myLineDataSet.setLineWidth(3f);
		//大小
		myLineDataSet.setCircleRadius(3.5f);
		//曲线效果
		myLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		myLineDataSet.setCircleColor(Color.BLUE);

		myLineDataSet.setDrawFilled(false);
		//拐点实心小圆
		myLineDataSet.setDrawCircleHole(false);
		myLineDataSet.setColor(Color.BLUE);
		//设置折线上文字大小
		myLineDataSet.setValueTextSize(10f);
		// create a data object with the datasets
		LineData lineData = new LineData(myLineDataSet);
		// Values are not drawn on the points, so the value text settings here and on the data set
		// do not show.
		lineData.setDrawValues(false);
		lineData.setValueTextColor(Color.GRAY);
		lineData.setValueTextSize(15f);


		//x轴的处理
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setEnabled(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(8f);
		xAxis.setTextColor(Color.GRAY);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		// One label per data point.
		xAxis.setLabelCount(xValue.size());
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// Truncates the axis value to an index into xValue, and any index at or beyond its
				// size gets an empty label; e.g. with 7 labels, 6.0 shows the seventh date and 7.0
				// shows nothing.
				int index=(int)value;
				String result = "";
				if (index<xValue.size()) {
					result = xValue.get(index) + "";
				}

				return result;
			}
		});
		// setData replaces any earlier data, and the chart is drawn with the axis setup above.
		lineChart.setData(lineData);

	}

	@OnClick({R.id.ivBack,R.id.tvBuyIntegralRecord,R.id.tvSellIntegral,R.id.tvBuyIntegral})
	public void click(View view){
		switch (view.getId()){
			case R.id.ivBack:
				finish();
				break;
			case R.id.tvBuyIntegralRecord:
				startActivity(new Intent(IntegralWalletActivity.this, IntegralRecordActivity.class));
				break;
			// Selling: the amount typed in the dialog is passed on to the password step.
			case R.id.tvSellIntegral:
				AddSpecNameDialog addSpecNameDialog = new AddSpecNameDialog(IntegralWalletActivity.this,"出售积分");
				addSpecNameDialog.setOnBtnClickCallback(new AddSpecNameDialog.OnBtnClickCallback() {
					@Override
					public void onSure(String editString) {
						showPasswordDialog(editString);
					}
				});
				addSpecNameDialog.show();
				break;
			case R.id.tvBuyIntegral:
				startActivity(new Intent(IntegralWalletActivity.this, BuyIntegralActivity.class));
				break;
		}
	}

	public void showPasswordDialog(String usd){
		PayPasswordVerifyDialog payPasswordDialog = new PayPasswordVerifyDialog(IntegralWalletActivity.this);
		payPasswordDialog.setAction("购买积分");
		// Runs when the password is complete: hides the keyboard using the dialog's focused view,
		// then sends the sale with the MD5 of the password instead of the password itself.
		payPasswordDialog.setOnInputFinishListener((password) -> {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(payPasswordDialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			sellIntegral(Md5Util.md5(password),usd);
		});
		payPasswordDialog.show();

	}

	private void sellIntegral(String password,String value){
		// The amount is sent exactly as the string the user typed, without parsing.
		PostRequest postRequest = HttpClient.getInstance()
				.post("user/integralSell", "TAG")
				.params("integral", value)
				.params("passWord", password)
				.params("userId", GetUserInfoUtils.getUserId(IntegralWalletActivity.this));

		postRequest.execute(new HttpCallback(IntegralWalletActivity.this,true) {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// Shows the server's message; the wallet figures on screen are reloaded only by
				// onResume.
				ToastUtils.showShort(msg);
			}
		});
	}
}
