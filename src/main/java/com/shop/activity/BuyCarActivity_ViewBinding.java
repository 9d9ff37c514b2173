/*
 * Binds BuyCarActivity's cart layout to its fields and sends taps on the edit label, bottom button
 * and select-all box to rightClick, goSettlement and checkAll. The constructor looks up each view
 * under a root, failing on any that is missing, and attaches debounced click listeners. unbind()
 * clears the fields and detaches those listeners, and it may be called only once.
 */
package com.shop.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

public class BuyCarActivity_ViewBinding implements Unbinder {
    private BuyCarActivity target;

    /**
     * The three clickable views are held here so unbind() can remove their listeners after the
     * target's fields are cleared.
     */
    private View tvEditView;
    private View tvOptionView;
    private View cbAllView;

    /**
     * Searches from the window's decor view, so each bound id must exist in the activity's window.
     */
    public BuyCarActivity_ViewBinding(BuyCarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BuyCarActivity_ViewBinding(final BuyCarActivity target, View source) {
        this.target = target;

        // Each clickable view is found once and used for both the field and the listener. If the
        // id is missing, the description string names both uses in the failure message.
        View view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'rightClick'");
        target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
        tvEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rightClick(view);
            }
        });
        target.rvBuyCar = Utils.findRequiredViewAsType(source, R.id.rvBuyCar, "field 'rvBuyCar'", RecyclerView.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tvOption, "field 'tvOption' and method 'goSettlement'");
        target.tvOption = Utils.castView(view, R.id.tvOption, "field 'tvOption'", TextView.class);
        tvOptionView = view;
        // The debounced listener ignores rapid repeat taps, so one burst of clicks cannot start
        // several checkout or delete requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goSettlement();
            }
        });
        view = Utils.findRequiredView(source, R.id.cbAll, "field 'cbAll' and method 'checkAll'");
        target.cbAll = Utils.castView(view, R.id.cbAll, "field 'cbAll'", CheckBox.class);
        cbAllView = view;
        // Debouncing drops rapid repeat clicks. Because the CheckBox has already toggled when this
        // fires, checkAll reads the new state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.checkAll();
            }
        });
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
        target.groupMoneyIntegral = Utils.findRequiredViewAsType(source, R.id.groupMoneyIntegral, "field 'groupMoneyIntegral'", Group.class);
    }

    @Override
    public void unbind() {
        BuyCarActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvEdit = null;
        target.rvBuyCar = null;
        target.smartRefresh = null;
        target.tvOption = null;
        target.cbAll = null;
        target.tvMoney = null;
        target.tvIntegral = null;
        target.groupMoneyIntegral = null;

        tvEditView.setOnClickListener(null);
        tvEditView = null;
        tvOptionView.setOnClickListener(null);
        tvOptionView = null;
        cbAllView.setOnClickListener(null);
        cbAllView = null;
    }
}
