/*
 * Extends the shop's web page. After the parent's init, it enables JavaScript and loads the "url"
 * extra. When a "title" extra is present, it replaces the parent's toolbar setup.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.webkit.WebView;

/**
 * 网页页面：打开 extra "url" 指定的网页，标题取 extra "title"。
 * 页面本身（WebView、返回按钮、证书处理）与商城的网页页面共用。
 */
public class WebViewActivity extends com.yk.shopping.activity.WebViewActivity {

    @Override
    public void init() throws Exception {
        super.init();
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra, nothing is loaded beyond what the parent's init does.
        if (url != null) {
            WebView wb = findViewById(com.yk.shopping.R.id.wb);
            wb.getSettings().setJavaScriptEnabled(true);
            wb.loadUrl(url);
        }
    }

    @Override
    public void initToolbar() throws Exception {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        } else {
            // When a title is given, the parent's initToolbar is skipped entirely and only
            // setTitle runs.
            super.initToolbar();
        }
    }
}
