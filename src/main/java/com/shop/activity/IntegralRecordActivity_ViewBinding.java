/*
 * Binds the activity's title bar, record list and refresh layout fields to views found in its
 * layout, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view. unbind may run once; a second call throws because target has already been set to
 * null.
 */
package com.shop.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomeTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class IntegralRecordActivity_ViewBinding implements Unbinder {
  private IntegralRecordActivity target;

  public IntegralRecordActivity_ViewBinding(IntegralRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntegralRecordActivity_ViewBinding(IntegralRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with the id exists or it has another type, so
    // binding stops at the first missing view.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomeTitleBar.class);
    target.rvIntegralRecord = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.rvIntegralRecord, "field 'rvIntegralRecord'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    IntegralRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvIntegralRecord = null;
    target.mSmartRefreshLayout = null;
  }
}
