/*
 * Displays a text article passed as the JSON "bean" extra. The article's name becomes the title,
 * and its detail HTML fragment is wrapped into a full page and loaded into a WebView. When parsing
 * yields null, neither title nor page is set.
 */
package com.normerix.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.R;

import com.galvorio.bean.StockInfoBean;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;

public class TextKnowActivity extends DataLoadableActivity {
    private StockInfoBean mBean;

    private WebView wb;
    private String title,content;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customeTitleBarResId = R.id.title;
        setContentView(com.zenverio.im.R.layout.activity_text_know);
        String str=getIntent().getStringExtra("bean");
        mBean=new Gson().fromJson(str,StockInfoBean.class);
        if (mBean!=null){
            content=mBean.getDetail();
            title=mBean.getName();
            getCustomeTitleBar().setText(title);
            wb=findViewById(com.zenverio.im.R.id.wb);
            //显示网页
            wb.loadDataWithBaseURL(null,getHtmlData(content), "text/html", "utf-8", null);
        }

    }
    //将html片段拼装成完整的网页
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width with zooming disabled. The img rule
        // caps images at the screen width and keeps their aspect ratio through auto height.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        String end = "</body></html>";
        return head +bodyHTML +end;
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }
}
