/*
 * Binds the views of BusinessLocalServiceActivity's layout to its fields and sends taps on the
 * back and search views to back() and search(). The constructor looks up every view under a root,
 * failing on any that is missing, and attaches debounced click listeners. unbind() later nulls
 * those fields and removes the listeners, and it can run only once per binding.
 */
package com.shop.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

public class BusinessLocalServiceActivity_ViewBinding implements Unbinder {
    private BusinessLocalServiceActivity target;

    /**
     * The back and search views are kept here, apart from the activity's own fields, so unbind()
     * can still detach their click listeners after the target's fields are cleared.
     */
    private View ivBackView;
    private View tvSearchView;

    /**
     * Uses the window's decor view as the search root, so every bound id must exist somewhere in
     * the activity's inflated window.
     */
    public BusinessLocalServiceActivity_ViewBinding(BusinessLocalServiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BusinessLocalServiceActivity_ViewBinding(final BusinessLocalServiceActivity target, View source) {
        this.target = target;

        target.viewTabBg = Utils.findRequiredView(source, R.id.viewTabBg, "field 'viewTabBg'");
        // One lookup serves both the field and the click handler. The description string names
        // both uses, so a missing id reports which bindings failed.
        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops rapid repeated taps, so back() and search() are not fired
        // several times by one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'search'");
        target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.search();
            }
        });
        target.gvServiceClassify = Utils.findRequiredViewAsType(source, R.id.gvServiceClassify, "field 'gvServiceClassify'", GridView.class);
        target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tvScreen, "field 'tvScreen'", TextView.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.rvBusinessGoods = Utils.findRequiredViewAsType(source, R.id.rvBusinessGoods, "field 'rvBusinessGoods'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BusinessLocalServiceActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewTabBg = null;
        target.ivBack = null;
        target.tvSearch = null;
        target.gvServiceClassify = null;
        target.tvScreen = null;
        target.smartRefresh = null;
        target.rvBusinessGoods = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
