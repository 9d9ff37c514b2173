/*
 * Builds the discover tab. Fixed entry rows open the shop, circle, ranking and pretty-number
 * screens, or the QR scanner. A RecyclerView of service links is filled from the "user/finds"
 * endpoint. Tapping a link swaps the page in place: the list, title bar and entry rows are hidden,
 * and an embedded com.tencent.smtt WebView panel shows the link's address until its cancel button
 * restores them. The inner adapter shares the activity's view tree and mWebView, because its click
 * handler calls the activity's findViewById and initWeb directly. onDestroy tears down whichever
 * WebView initWeb last bound.
 */
package com.weldatia.yuecoolchat.logic.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.example.qrcode.ScannerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.MucTitle;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.PrettyNumberActivity;
import com.weldatia.yuecoolchat.logic.mine.RankActivity;
import com.weldatia.yuecoolchat.logic.mine.YiyuShopActivity;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FindActivity extends BaseRootActivity {
    private FrameLayout viewFriendsCircle = null;
    private LinearLayout viewShop = null;
    private FrameLayout viewScan = null;
    private WebView mWebView;
    private RecyclerView webRv;
    private ExclusiveServiceAdapter mAdapter;

    @Override
    public int setInflateId() {
        // init reads customeTitleBarResId to find the bar it passes to StatusBarUtil, so the bar
        // id is set here alongside the layout id.
        customeTitleBarResId = R.id.main_alarms_list_titleBar;
        return R.layout.main_find_list_view;
    }

    @Override
    public void init() throws Exception {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        getCustomeTitleBar().setLeftBackButtonVisible(false);
        initView();
        setTitle("发现");
        goHomeOnBackPressed = true;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    private void initView() {
        MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        viewFriendsCircle = findViewById(R.id.find_ll_friends_circle);
        viewShop = findViewById(R.id.find_ll_shop);
        viewScan = findViewById(R.id.find_ll_scan);
        mAdapter = new ExclusiveServiceAdapter(this);
        webRv = findViewById(R.id.webRv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        webRv.setLayoutManager(manager);
        webRv.setAdapter(mAdapter);

        viewShop.setOnClickListener(v -> {
            startActivity(new Intent(this, YiyuShopActivity.class));
        });
        findViewById(R.id.find_ll_pyq).setOnClickListener(v -> {
            startActivity(new Intent(this, FriendCircleActivity.class));
        });
        // The scanner is started from inside the Observer given to the camera-and-audio permission
        // request, not directly, so it opens only when PermissionManager invokes that observer;
        // its result returns under request code 44.
        viewScan.setOnClickListener((v) -> PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FindActivity.this, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                Intent intent = new Intent(FindActivity.this, ScannerActivity.class);
                startActivityForResult(intent, 44);
            }
        }, null));
        // Despite its id, the friends-circle row opens RankActivity; the circle itself is reached
        // from find_ll_pyq above.
        findViewById(R.id.find_ll_friends_circle).setOnClickListener((v) -> {
            startActivity(new Intent(this, RankActivity.class));
        });
        findViewById(R.id.find_ll_video).setOnClickListener((v) -> {
            startActivity(new Intent(this, PrettyNumberActivity.class));
        });
        // loadWebData runs last, after mAdapter is attached to webRv, because its success callback
        // writes straight into mAdapter.
        loadWebData();
    }


    @Override
    protected void onDestroy() {
        // mWebView is assigned only once an item has been tapped, so it can still be null here;
        // loading is stopped before destroy.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void loadWebData() {
        // Posts with tag "ss" and overrides only onSuccess. fastjson maps the JSON array in info
        // to MucTitle rows, which replace the adapter's whole list; until a success arrives the
        // list stays empty.
        HttpClient.getInstance().post("user/finds", "ss").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<MucTitle> list = JSONObject.parseArray(info, MucTitle.class);
                mAdapter.setData(list);
            }
        });
    }

    /**
     * Runs on every item tap. It rebinds the cancel and refresh buttons and installs a new
     * WebViewClient each time, which replaces the previous ones rather than stacking them. The
     * same R.id.web view from the layout is reused throughout.
     */
    private void initWeb(String url, String title) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        findViewById(R.id.cancel).setOnClickListener(view -> {
            // Cancel reverses exactly the visibility changes made in Holder.bind's click handler:
            // the list, the title bar and all five entry rows come back, and the web panel goes. A
            // row hidden there must also be restored here.
            findViewById(R.id.webRv).setVisibility(View.VISIBLE);
            findViewById(R.id.llWeb).setVisibility(View.GONE);
            findViewById(R.id.main_alarms_list_titleBar).setVisibility(View.VISIBLE);
            findViewById(R.id.find_ll_shop).setVisibility(View.VISIBLE);
            findViewById(R.id.find_ll_friends_circle).setVisibility(View.VISIBLE);
            findViewById(R.id.find_ll_scan).setVisibility(View.VISIBLE);
            findViewById(R.id.find_ll_video).setVisibility(View.VISIBLE);
            findViewById(R.id.find_ll_pyq).setVisibility(View.VISIBLE);

        });
        findViewById(R.id.more).setOnClickListener(view -> {
            // mWebView is read when the button is tapped, not when the listener is created, so it
            // sees the view assigned a few lines below.
            mWebView.reload();
        });
        mWebView = findViewById(R.id.web);
        // A null or empty address stops here: the panel is already shown, but nothing is loaded
        // and no settings or client are applied.
        if (url == null || url.length() == 0)
            return;
        //设置WebView属性，能够执行Javascript脚本
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Mixed-content modes exist only from API 21. The platform constant is passed to the
        // com.tencent.smtt settings. NEVER_ALLOW stops https pages from loading http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

// 设置图片是否阻塞网络下载
        settings.setBlockNetworkImage(false);

// 设置支持wide viewPort
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 有overview mode      // 如果为true表示允许网页布局设置窗口，而忽略窗口尺寸的变化
        //支持缩放
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // DOM storage is on for pages that keep state in localStorage; file access is off, so
        // loaded pages cannot read file: URLs.
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        //设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // The hit test describes the last touched element. When it has no extra or its
                // type is 0 (unknown), the navigation did not come from a tapped link, so the
                // details are logged as a redirect.
                if (!TextUtils.isEmpty(hitTestResult.getExtra()) && hitTestResult.getType() != 0) {

                } else {
                    Log.e("重定向", "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");
                    Log.e("重定向", "GetURL: " + view.getUrl() + "\n" + "getOriginalUrl()" + view.getOriginalUrl());
                    Log.d("重定向", "URL: " + url);
                }
                // Any scheme other than http or https, such as tel: or an app deep link, is handed
                // to the system as a browsable VIEW intent, and true tells the WebView the URL is
                // handled. Clearing the component and selector leaves resolution to the data and
                // category alone. If no app can open the scheme, startActivity throws, and the
                // catch swallows it.
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Web links stay inside the embedded panel rather than leaving for an external
                    // browser.
                    view.loadUrl(url);
                    return false;
                }
            }
        });
        //加载需要显示的网页
        mWebView.loadUrl(url);
    }

    /**
     * This adapter is an inner, non-static class, so its holders can reach the activity's views
     * and initWeb.
     */
    public class ExclusiveServiceAdapter extends RecyclerView.Adapter<ExclusiveServiceAdapter.Holder> {

        private List<MucTitle> mData = new ArrayList<>();
        private Context context;

        public ExclusiveServiceAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MucTitle> data) {
            // Keeps the given list by reference, not a copy, and redraws every row; later edits to
            // that list show only after another notify.
            mData = data;
            notifyDataSetChanged();
        }

        public List<MucTitle> getmData() {
            return mData;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_page_manager, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.bind(mData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            SimpleDraweeView head;
            TextView name;

            Holder(View itemView) {
                super(itemView);
                head = itemView.findViewById(R.id.head);
                name = itemView.findViewById(R.id.name);
            }

            /**
             * The click listener is rebound on every bind, so a recycled row always opens the item
             * it currently shows.
             */
            public void bind(MucTitle item, int pos) {
                name.setText(item.getName());
                GlideUtil.displayCircle(context, item.getImgUrl(), head);
                itemView.setOnClickListener(view -> {
                    // Hides the list and title bar and shows the web panel before loading, then
                    // hides the five entry rows; cancel in initWeb reverses all of these.
                    findViewById(R.id.webRv).setVisibility(View.GONE);
                    findViewById(R.id.llWeb).setVisibility(View.VISIBLE);
                    findViewById(R.id.main_alarms_list_titleBar).setVisibility(View.GONE);
                    initWeb(item.getAddressUrl(), item.getName());

                    findViewById(R.id.find_ll_shop).setVisibility(View.GONE);
                    findViewById(R.id.find_ll_scan).setVisibility(View.GONE);
                    findViewById(R.id.find_ll_friends_circle).setVisibility(View.GONE);
                    findViewById(R.id.find_ll_video).setVisibility(View.GONE);
                    findViewById(R.id.find_ll_pyq).setVisibility(View.GONE);

                });
            }
        }
    }
}
