/*
 * Connects ShopOrderDetailActivity's annotated fields to views in its inflated layout and routes
 * taps on tvCopy to the activity's click method. The constructor looks up each id under a root
 * view, which is the window's decor view by default. unbind later clears every field and the click
 * listener, so each binding is made once and unbound once. The lookups need the activity's content
 * view to be set before construction.
 */
package com.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomeTitleBar;

public class ShopOrderDetailActivity_ViewBinding implements Unbinder {
  private ShopOrderDetailActivity target;

  private View tvCopyView;

  /**
   * Uses the decor view as the root so the whole window is searched.
   */
  @UiThread
  public ShopOrderDetailActivity_ViewBinding(ShopOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderDetailActivity_ViewBinding(final ShopOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so a layout change shows up at bind time instead of as a later null.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", CustomeTitleBar.class);
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderHint = Utils.findRequiredViewAsType(source, R.id.tvOrderHint, "field 'tvOrderHint'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.viewLineTwo, "field 'viewLineTwo'");
    target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.tvNeedPay, "field 'tvNeedPay'", TextView.class);
    target.tvUnits = Utils.findRequiredViewAsType(source, R.id.tvUnits, "field 'tvUnits'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.tvCourier = Utils.findRequiredViewAsType(source, R.id.tvCourier, "field 'tvCourier'", TextView.class);
    target.viewLineThree = Utils.findRequiredView(source, R.id.viewLineThree, "field 'viewLineThree'");
    target.tvOrderNoTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderNoTitle, "field 'tvOrderNoTitle'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    // tvCopy is looked up once as a plain view because it serves both as a field and as the click
    // source. It is kept in tvCopyView so unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.tvCopy, "field 'tvCopy' and method 'click'");
    target.tvCopy = Utils.castView(view, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    tvCopyView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap copies only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvOrderTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderTimeTitle, "field 'tvOrderTimeTitle'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.viewLineFour = Utils.findRequiredView(source, R.id.viewLineFour, "field 'viewLineFour'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderDetailActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to its views.
    target.title = null;
    target.viewTop = null;
    target.tvOrderStatus = null;
    target.tvOrderHint = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.viewLine = null;
    target.rvGoods = null;
    target.viewLineTwo = null;
    target.tvNeedPay = null;
    target.tvUnits = null;
    target.tvPay = null;
    target.tvIntegral = null;
    target.tvCourier = null;
    target.viewLineThree = null;
    target.tvOrderNoTitle = null;
    target.tvOrderNo = null;
    target.tvCopy = null;
    target.tvOrderTimeTitle = null;
    target.tvOrderTime = null;
    target.viewLineFour = null;

    // Removes the listener, which holds the activity through target, before dropping the view
    // reference.
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
  }
}
