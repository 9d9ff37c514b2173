/*
 * Shows the recommendation rules text, fetched from the app config under the key "tt", in a single
 * TextView. setInflateId sets the title bar id before returning the layout, so initToolbar can
 * then label that bar. init finds the text view and starts the request, and the request's callback
 * fills in the rules.
 */
package com.shop.activity;

import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSONObject;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;

/**
 *
 *  推荐规则
 */
public class RecommendationRulesActivity extends BaseRootActivity {

    private TextView tvRules;

    @Override
    public int setInflateId() {
        // The title bar id comes from butterknife.R. The layout and tvRules come from
        // com.zenverio.im.R.
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_recommendation_rules;
    }

    @Override
    public void initToolbar() throws Exception {
        getCustomeTitleBar().setText("推荐规则");
    }

    @Override
    public void init() throws Exception {
        tvRules = (TextView) findViewById(com.zenverio.im.R.id.tvRules);
        // tvRules must be found before loadData, because the callback writes to it.
        loadData();
    }

    private void loadData() {
        HttpUtil.getAppConfig("tt", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                AppConfigBean bean = JSONObject.parseObject(data, AppConfigBean.class);
                // The config response is parsed into an AppConfigBean, and only its recommendation
                // rules field is shown.
                tvRules.setText(bean.getRecommendationRules());
            }
        });
    }
}
