/*
 * Shows a web page in a WebView, with a title chosen by the integer "type" intent extra. init
 * reads that extra into mType, loads the address from getUrlType, installs a WebViewClient that
 * cancels loads with SSL errors, and wires the back image to finish. initToolbar sets the title
 * from mType, so the title matches the extra only if init has already run; otherwise mType is
 * still 0.
 */
package com.yk.shopping.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.yk.shopping.R;
import com.yk.shopping.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebView wb;
    private ImageView mLeftImg;

    /**
     * A missing "type" extra also gives 0, so the default title is the first entry.
     */
    private int mType = 0;

    @Override
    public void init() throws Exception {
        mType = getIntent().getIntExtra("type", 0);
        wb = findViewById(R.id.wb);
        mLeftImg = findViewById(R.id.mLeftImg);
        wb.loadUrl(getUrlType());
        WebViewClient webviewclient = new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with an invalid certificate is not shown, rather than
                // loading it anyway.
                handler.cancel();    //拒绝无效证书
            }
        };
        wb.setWebViewClient(webviewclient);
        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initToolbar() throws Exception {
        setTitle(getTitleByType());
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Maps types 0 to 7 to fixed titles; for example, type 3 gives "用户隐私政策", and any other value
     * gives an empty title.
     */
    private String getTitleByType(){
        switch (mType){
            case 0:
                return "实名认证";
            case 1:
                return "平台使用规范";
            case 2:
                return "用户使用协议";
            case 3:
                return "用户隐私政策";
            case 4:
                return "功能指南";
            case 5:
                return "联系客服";
            case 6:
                return "代理说明";
            case 7:
                return "教练须知";
            default:
                break;
        }
        return "";
    }

    private String getUrlType(){
        return "";
    }
}
