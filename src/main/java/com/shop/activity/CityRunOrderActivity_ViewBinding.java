/*
 * Binds CityRunOrderActivity's refresh layout and RecyclerView fields by id, searching the
 * window's decor view when no source is given. unbind clears both fields and throws if it runs a
 * second time.
 */
package com.shop.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

public class CityRunOrderActivity_ViewBinding implements Unbinder {

    private CityRunOrderActivity target;

    public CityRunOrderActivity_ViewBinding(CityRunOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CityRunOrderActivity_ViewBinding(CityRunOrderActivity target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing or when the view has a different type.
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.rvMyOrder = Utils.findRequiredViewAsType(source, R.id.rvMyOrder, "field 'rvMyOrder'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CityRunOrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.smartRefresh = null;
        target.rvMyOrder = null;
    }
}
