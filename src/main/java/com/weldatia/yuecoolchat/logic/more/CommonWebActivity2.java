/*
 * Shows one web page in a WebView, with the URL, title and a safety flag taken from the launching
 * Intent. onCreate reads the Intent, builds the views, attaches listeners and only then starts
 * loading. The WebView client keeps navigation inside the view, the chrome client drives the
 * progress bar, and a main-page load error shows a tappable hint that reloads. The title-bar
 * "more" button opens a lazily built menu to reload, copy the URL or open it in the system
 * browser; the safety flag replaces the last two with a prompt dialog. Back first walks the
 * WebView history.
 */
package com.weldatia.yuecoolchat.logic.more;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.ChoiceItemPopWindow;
import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 用WebVie实现的普通的界面显示Activity。
 * 
 * 
 */
public class CommonWebActivity2 extends ActivityRoot {
	private static final String TAG = CommonWebActivity2.class.getSimpleName();
	
	/** 要加载的页面URL */
	protected String urlFromIntent;	
	/** 要显示的页面标题 */
	private String titleFromIntent;	
	/** 是否为标准版的软件安全模型，主要更多弹出菜单中的功能以保证安全 */
	private boolean forSafeFromIntent;
	/** 通用WebView视图 */
	protected WebView webView;		
	/** 页面加载进度条 */
	protected ProgressBar progressView;
	
	/** 页面加载失败时的页面提示 */
    private View layoutForError;

	/**
	 * Right-hand button of the custom title bar; assigned in initViews, so initListeners must run
	 * after it.
	 */
	private android.widget.Button btnMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come first: initViews uses titleFromIntent and initDatas loads urlFromIntent.
		initDataFromIntent();
		
		initViews();
		// Listeners are attached before loading so that an early load error already has a working
		// retry tap.
		initListeners();
		initDatas();
	}
	
	/**
	 * 自动适配数据。本方法可能在init views之前被调用，所以本方法中不能有与view有关的代码。
	 */
	protected void initDataFromIntent() {
		// Reads by position: index 0 is the URL, 1 the title and 2 a Boolean. Unboxing index 2
		// throws NullPointerException if it is null, and a wrong element type throws
		// ClassCastException.
		ArrayList<Object> list = IntentFactory.parseCommonWeb2Intent(this.getIntent());
		urlFromIntent = (String)list.get(0);
		titleFromIntent = (String)list.get(1);
		forSafeFromIntent = (Boolean)list.get(2);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void initViews() {
		customeTitleBarResId = R.id.common_web_view_activity_titleBar;		// 需在setContentView<前面进行
		setContentView(R.layout.common_web_view_activity);
		
		setTitle(titleFromIntent);
		
		// 初始化更多按钮
		btnMore = getCustomeTitleBar().getRightGeneralButton();
		btnMore.setVisibility(View.VISIBLE);
		// Empty text plus a background drawable makes the button show only the icon.
		btnMore.setText("");
		btnMore.setBackgroundResource(R.drawable.common_title_btn_more);
		
		webView = (WebView) this.findViewById(R.id.common_web_view2_webview);
		progressView = (ProgressBar)this.findViewById(R.id.common_web_view_activity_progressbar);
		layoutForError = this.findViewById(R.id.common_web_view_activity_errorLL);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		// JavaScript is enabled for every page this activity loads, including pages reached by
		// following links.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(ZoomDensity.FAR);

		// Installs the client that keeps link navigation inside this view and toggles the error
		// hint.
		webView.setWebViewClient(new mWebViewClient());	
		
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at 100: a report of 40 shows the bar at 40, and a later
				// 100 hides it until the next load reports less.
				if(newProgress == 100) {
					progressView.setVisibility(View.GONE);
				}
				else {
					progressView.setVisibility(View.VISIBLE);
					progressView.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	private void initListeners() {
		btnMore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showMoreMenu();
			}
		});
		// Tapping the failure hint retries the current page.
		layoutForError.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadPage();
			}
		});
	}

	private void initDatas() {
		// 开始加载页面
		webView.loadUrl(urlFromIntent);
	}
	
	/**
	 * 是否显示页面加载失败的提示视图。
	 * @param toShow true表示要显示，否则不显示，。
	 */
	private void showErrorHint(boolean toShow) {
		if(toShow) {
			// Skips setVisibility when the hint is already shown, since several error callbacks
			// can fire for one load.
			if(layoutForError.getVisibility() != View.VISIBLE)
				layoutForError.setVisibility(View.VISIBLE);
		}
		else {
			layoutForError.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 重新加载页面。<br>
	 * 通常用于在页面加载失败后的重试操作。
	 */
	private void reloadPage() {
		// Reloads the page currently in the WebView. onPageStarted then hides the error hint, and
		// it reappears only if the retry fails again.
		webView.reload();
	}

	private class mWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app, so onBackPressed can step back through it.
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			Log.e(TAG, "WEB【onPageStarted】");
			// Each new load clears the hint, so a leftover error from an earlier page is not shown
			// over a page that loads.
			showErrorHint(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			Log.e(TAG, "WEB【onPageFinished】");
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
		{
			// HTTP error statuses are only logged and never show the hint, so a 404 page is
			// rendered as the server sent it.
			Log.e(TAG, "WEB【onReceivedHttpError】getStatusCode=" + errorResponse.getStatusCode());
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// This variant is called for any failing resource, not only the main page. A failed
			// image or iframe is only logged; the hint is shown for the main page alone.
			Log.e(TAG, "WEB【onReceivedError2】getErrorCode=" + error.getErrorCode());
			if (request.isForMainFrame())
				showErrorHint(true);
			super.onReceivedError(view, request, error);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.e(TAG, "WEB【onReceivedError1】errorCode=" + errorCode + "， description=" + description);
			// Unlike the request-based variant, this one shows the hint for any error it receives,
			// without a main-frame check.
			showErrorHint(true);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	/**
	 * Built on the first tap of the more button and reused after that, so the click listener it
	 * holds is created only once.
	 */
	private MorenChoicePopWindow menuWindowForMore = null;

	/**
	 * 显示四个选择按钮的窗口.
	 * 
	 */
	private static class MorenChoicePopWindow extends ChoiceItemPopWindow
	{
		private Button btn_reload, btn_copy ,btn_openwith, btn_cancel;
		
		public MorenChoicePopWindow(Activity context, OnClickListener mItemsOnClick)
		{
			super(context, mItemsOnClick, R.layout.common_web_activity_more_choice_dialog
					, R.id.common_web_activity_more_choice_dialog_pop_layout);
			// Lets the popup take soft-keyboard input and resize around the keyboard instead of
			// being covered by it.
			this.setInputMethodMode(ChoiceItemPopWindow.INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		
		@Override
		protected void initContentViewComponents(View mMenuView)
		{
			btn_reload = (Button) mMenuView.findViewById(R.id.common_web_activity_more_choice_dialog_btn_reload);
			btn_copy = (Button) mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_pick_copy);
			btn_openwith = (Button) mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_pick_openwith);
			btn_cancel = (Button) mMenuView.findViewById(R.id.common_web_activity_more_dialog_btn_cancel);

			// 取消按钮
			btn_cancel.setOnClickListener(createCancelClickListener());
			
			// 设置按钮的点击监听器
			btn_reload.setOnClickListener(mItemsOnClick);
			// All three action buttons share one listener, which tells them apart by view id.
			btn_copy.setOnClickListener(mItemsOnClick);
			btn_openwith.setOnClickListener(mItemsOnClick);
		}
	}
	
	/**
	 * 显示菜单.
	 */
	private void showMoreMenu() {
		
		// Lazy creation: the listener below refers to menuWindowForMore, which is assigned before
		// any click can reach it.
		if (menuWindowForMore == null) {
			// 实现弹出菜单点击事件的处理
			OnClickListener itemsOnClick = new OnClickListener() {
				public void onClick(View v) {
					// Dismissed first, so the menu closes even when the chosen action throws.
					menuWindowForMore.dismiss();
					try {
						switch (v.getId()) {
						case R.id.common_web_activity_more_choice_dialog_btn_reload: {
							reloadPage();
							break;
						}
						case R.id.common_web_activity_more_dialog_btn_pick_copy: {
							if (forSafeFromIntent) {
								WidgetUtils.showWithDialog(CommonWebActivity2.this, 
										$$(R.string.general_prompt),
										$$(R.string.common_web_activity_more_choice_safe_hint));
							} else {
								// Copies the URL from the Intent, not the page currently displayed
								// after in-view navigation.
								ToolKits.copyTextToClipborad(CommonWebActivity2.this, urlFromIntent);
								WidgetUtils.showToast(CommonWebActivity2.this, $$(R.string.common_web_activity_more_choice_copy_ok_hint), WidgetUtils.ToastType.OK);
							}
							break;
						}
						case R.id.common_web_activity_more_dialog_btn_pick_openwith: {
							if (forSafeFromIntent) {
								WidgetUtils.showWithDialog(CommonWebActivity2.this, $$(R.string.general_prompt), $$(
										R.string.common_web_activity_more_choice_safe_hint));
							} else {
								// Like copy, this opens the URL from the Intent, not the page
								// currently displayed.
								ToolKits.openWithSystemBrowsers(CommonWebActivity2.this, urlFromIntent);
							}
							break;
						}
						default:
							break;
						}
					} catch (Exception e) {
						// Any failure of a menu action is logged and reported with a generic error
						// dialog instead of escaping the click handler.
						Log.w(TAG, e);
						
						WidgetUtils.showWithDialog(CommonWebActivity2.this, $$(R.string.general_prompt), $$(R.string.general_error));
					}
				}
			};

			menuWindowForMore = new MorenChoicePopWindow(this, itemsOnClick);
		}

		// Placed at the bottom centre of the window with no offset; btnMore only supplies the
		// window to attach to.
		menuWindowForMore.showAtLocation(this.btnMore, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void onBackPressed() {
		// Back steps through the WebView's own history first and closes the activity only when no
		// earlier page is left.
		if(webView.canGoBack())
			webView.goBack();       //goBack()表示返回WebView的上一页面           
		else
			super.onBackPressed();
	};

}
