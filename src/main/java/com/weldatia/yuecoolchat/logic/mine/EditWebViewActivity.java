/*
 * Shows the detail of one system notification in an X5 WebView. On create it asks for storage
 * permissions and reads "id" and "title" from the intent. It then POSTs the id to
 * msg/systemNotificationDetails and parses the reply as an EditWebBean. The bean's content is
 * wrapped in a small HTML page with viewport, image and video styles and loaded as inline data.
 * The chrome client's custom-view callbacks give fullscreen video playback: showCustomView puts
 * the video view in a black overlay on the window decor and hides the status bar, and
 * hideCustomView undoes both.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.StockInfoBean;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.lzy.okgo.request.PostRequest;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_root.meta.EditWebBean;

public class EditWebViewActivity extends DataLoadableActivity {
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    private WebView wb;
    private String id;
    private StockInfoBean mBean;

    /**
     * All three permissions are requested together, but requestPermission only checks whether
     * WRITE_EXTERNAL_STORAGE is granted before asking.
     */
    private String[] PERMISSON = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customeTitleBarResId = R.id.title;
        setContentView(R.layout.activity_edit_webview);

        requestPermission();

        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        getCustomeTitleBar().setText(title);
        wb = (WebView) findViewById(R.id.wb);

        wb.getSettings().setJavaScriptEnabled(true);

        // Mixed content mode only exists on API 21 and up; it lets an https page load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setAllowFileAccess(true); // 允许访问文件
        wb.getSettings().setSupportZoom(true); // 支持缩放
        wb.getSettings().setLoadWithOverviewMode(true);
        // Text is rendered at 80 percent of normal size.
        wb.getSettings().setTextZoom(80);
        // The page is never served from cache, so every load reflects the current content.
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {

                // Gives the player an empty full-size container to show while a video loads.
                FrameLayout frameLayout = new FrameLayout(EditWebViewActivity.this);

                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,

                        FrameLayout.LayoutParams.MATCH_PARENT));

                return frameLayout;
            }

            @Override

            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

                // Both fullscreen callbacks delegate to the activity, which keeps the overlay
                // state in customView, fullscreenContainer and customViewCallback.
                showCustomView(view, customViewCallback);

            }

            @Override

            public void onHideCustomView() {

                hideCustomView();

            }

        });

        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After each load the WebView is reset to full width with height wrapping the
                // content.
                wb.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        });

        loadData();
    }

    private void loadData() {

        // The notification id from the intent is the only request parameter.
        PostRequest<String> post = HttpClient.getInstance()
                .post("msg/systemNotificationDetails", "s")
                .params("id", id);
        post.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // An empty reply leaves the WebView blank; nothing is loaded.
                if (!StringUtils.isEmpty(data)) {
                    EditWebBean editWebBean = EditWebBean.fromJSON(data);
                    content = editWebBean.getContent();
                    // A null base URL means relative links in the content have no base to resolve
                    // against.
                    wb.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);
                }

            }
        });

    }

    private String title;
    private String content;
    /**
     * Wraps bodyHTML in a page whose viewport matches device width with zoom disabled, images
     * capped at 100% width, and videos full width and 220px high.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style type=\"text/css\"> body { line-height:150%} </style> \n" +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "<style>video {width: 100%;height:220px;object-fit:fill;controlslist:nodownload;disablePictureInPicture:true;\n" +
                "       margin-top:10px; margin-bottom:10px;}</style>" +
                "<style type=\"text/css\"> \n" + "</style> \n" + "</head><body>"

                ;
        String end = "</body></html>";

        return head + bodyHTML + end;
    }

    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSON, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Black fullscreen backdrop for the video; onTouchEvent returns true so touches that reach it
     * do not pass to the views underneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(EditWebViewActivity ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view at a time: if one is already shown, the new request is
        // dismissed at once through its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        // Adding the container to the decor view lets it cover the whole window, title bar
        // included.
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }
    private void hideCustomView() {
        // Returns early when nothing is shown, so the stored callback is only called after a
        // matching show.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The state fields are cleared before the player is told the view is hidden.
        customViewCallback.onCustomViewHidden();
        wb.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags only changes the bits in the FLAG_FULLSCREEN mask: a flag of 0 clears
        // fullscreen and shows the status bar, while FLAG_FULLSCREEN sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }
}
