/*
 * Shows one article passed as JSON in the "bean" extra: title, keywords and update time go into
 * text views, and the detail HTML is wrapped in a full page and rendered in a WebView.
 */
package com.galvorio;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.R;

import com.galvorio.bean.StockInfoBean;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;

public class HeadLinesDetailsActivity extends DataLoadableActivity {
    private TextView tvTitle;
    private TextView tvAuthor;
    private TextView tvTime;
    private WebView wb;
    private StockInfoBean mBean;
    private String title;
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.customeTitleBarResId = R.id.title;
        setContentView(com.zenverio.im.R.layout.activity_head_lines_details);
        String bean = getIntent().getStringExtra("bean");
        mBean = new Gson().fromJson(bean, StockInfoBean.class);
        tvTitle = findViewById(com.zenverio.im.R.id.tvTitle);
        tvAuthor = findViewById(com.zenverio.im.R.id.tvAuthor);
        tvTime = findViewById(com.zenverio.im.R.id.tvTime);
        content = mBean.getDetail();
        title=mBean.getName();

        getCustomeTitleBar().setText("");
        tvTitle.setText(title);
        // The keywords field fills the author line.
        tvAuthor.setText(mBean.getKeywords());
        tvTime.setText(mBean.getUpdateTime());
        wb = (WebView) findViewById(com.zenverio.im.R.id.wb);
        // With a null base URL, relative links and image paths in the content are not resolved
        // against any site.
        wb.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);

    }
    /**
     * Adds a viewport meta tag and a style that caps each image at the page width with automatic
     * height, so wide pictures fit the screen without zooming, since user scaling is off.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML+end;
    }
    /**
     * No background query is used; the page is filled entirely in onCreate.
     */
    @Override
    protected DataFromServer queryData(String... strings) {
        return null;
    }

    @Override
    protected void refreshToView(Object o) {

    }
}
