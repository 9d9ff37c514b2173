/*
 * Finds the four views that BuyIntegralActivity marks with BindView, assigns them to its fields,
 * and sets those fields back to null on unbind.
 */
package com.shop.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomeTitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BuyIntegralActivity_ViewBinding implements Unbinder {
  private BuyIntegralActivity target;

  public BuyIntegralActivity_ViewBinding(BuyIntegralActivity target) {
    // Looks the views up under the window's decor view, which covers the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuyIntegralActivity_ViewBinding(BuyIntegralActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomeTitleBar.class);
    target.llTitle = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    target.rvBuyIntegral = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.rvBuyIntegral, "field 'rvBuyIntegral'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BuyIntegralActivity target = this.target;
    // The first unbind sets target to null, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.llTitle = null;
    target.rvBuyIntegral = null;
    target.smartRefresh = null;
  }
}
