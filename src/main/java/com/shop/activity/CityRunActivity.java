/*
 * Hosts two tabs, a home page and an order list, each running its own activity inside the TabHost
 * taken from TabActivity. initView builds both tab specs through getTabSpec. getTabSpec pairs a
 * tag string with a custom indicator view from getTabItemView and with an Intent that supplies the
 * tab content. initView assigns tabNavigator before getTabSpec reads it, so specs can only be
 * built after that assignment.
 */
package com.shop.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenverio.im.R;

/**
 * 同城跑腿
 */
public class CityRunActivity extends TabActivity {

    private TabHost tabNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_run);

        initView();
    }

    /**
     * @Description: 初始化视图
     */
    private void initView() {
        tabNavigator = getTabHost();
        tabNavigator.addTab(getTabSpec("首页", R.drawable.main_portal_tab_bg_home, new Intent(this, CityRunHomeActivity.class)));
        tabNavigator.addTab(getTabSpec("订单", R.drawable.selector_tab_order, new Intent(this, CityRunOrderActivity.class)));
    }

    /**
     * @Description: 获取tabSpec
     */
    private TabHost.TabSpec getTabSpec(String tab, int drawable, Intent intent) {
        return tabNavigator.newTabSpec(tab).setIndicator(getTabItemView(drawable, tab)).setContent(intent);
    }

    /**
     * @Description: 获取自定义Tab view
     */
    private View getTabItemView(int imgDrawable, String text) {
        // Inflated without a parent, so each call gives a new detached indicator view; if the
        // layout lacks the icon or text view, that part is skipped rather than failing.
        View view = LayoutInflater.from(this).inflate(R.layout.main_portal_tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.main_portal_tab_item_iconView);
        if (imageView != null) {
            imageView.setImageResource(imgDrawable);
        }
        TextView textView = (TextView) view.findViewById(R.id.main_portal_tab_item_textView);
        if (textView != null) {
            textView.setText(text);
        }
        return view;
    }
}
