/*
 * Looks up three views in the given root and assigns them straight to the fragment's fields.
 * unbind sets those fields back to null. No listeners are attached, so there is nothing else to
 * detach.
 */
package com.shop.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

/**
 * Binds ShopListFragment's lists and refresh layout from the fragment's inflated view.
 */
public class ShopListFragment_ViewBinding implements Unbinder {
  private ShopListFragment target;

  /**
   * This is the only constructor, so the caller must pass the root view it inflated, and that view
   * must already contain all three ids.
   */
  @UiThread
  public ShopListFragment_ViewBinding(final ShopListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rvSecondClassify = Utils.findRequiredViewAsType(source, R.id.rvSecondClassify, "field 'rvSecondClassify'", RecyclerView.class);
    // findRequiredViewAsType throws if an id is missing or the view is not the expected type.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShopListFragment target = this.target;
    // A second call throws. Nulling the fields lets the old views be collected even while the
    // fragment object stays alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rvSecondClassify = null;
    target.mSmartRefreshLayout = null;

  }
}
