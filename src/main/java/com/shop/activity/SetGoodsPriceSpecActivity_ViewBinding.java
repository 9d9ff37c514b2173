/*
 * Binds SetGoodsPriceSpecActivity's views with ButterKnife. The constructor finds each required
 * view, stores it in the activity's field, and attaches a debounced click listener that forwards
 * to the activity's click(View). unbind clears those fields, detaches each listener and drops the
 * target, so it can run only once.
 */
package com.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

/**
 * Keeps the target and every view that has a listener, so unbind can detach them later.
 */
public class SetGoodsPriceSpecActivity_ViewBinding implements Unbinder {
  private SetGoodsPriceSpecActivity target;

  private View viewTvSpecifications;

  private View viewTvMoreSpec;

  private View viewTvAllEditOrNext;

  private View viewTvFinish;

  private View viewIvBack;

  private View viewTvAddSpecName;

  public SetGoodsPriceSpecActivity_ViewBinding(SetGoodsPriceSpecActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SetGoodsPriceSpecActivity_ViewBinding(final SetGoodsPriceSpecActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, with a message naming the
    // field and method.
    view = Utils.findRequiredView(source, R.id.tvSpecifications, "field 'tvSpecifications' and method 'click'");
    target.tvSpecifications = Utils.castView(view, R.id.tvSpecifications, "field 'tvSpecifications'", TextView.class);
    viewTvSpecifications = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling the activity's
    // click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMoreSpec, "field 'tvMoreSpec' and method 'click'");
    target.tvMoreSpec = Utils.castView(view, R.id.tvMoreSpec, "field 'tvMoreSpec'", TextView.class);
    viewTvMoreSpec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAllEditOrNext, "field 'tvAllEditOrNext' and method 'click'");
    target.tvAllEditOrNext = Utils.castView(view, R.id.tvAllEditOrNext, "field 'tvAllEditOrNext'", TextView.class);
    viewTvAllEditOrNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The three RecyclerViews are bound only as fields and get no listeners.
    target.rvSpecName = Utils.findRequiredViewAsType(source, R.id.rvSpecName, "field 'rvSpecName'", RecyclerView.class);
    target.rvSpec = Utils.findRequiredViewAsType(source, R.id.rvSpec, "field 'rvSpec'", RecyclerView.class);
    target.rvSpecGoods = Utils.findRequiredViewAsType(source, R.id.rvSpecGoods, "field 'rvSpecGoods'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'click'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    viewTvFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // ivBack and tvAddSpecName get click listeners but have no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'click'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddSpecName, "method 'click'");
    viewTvAddSpecName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetGoodsPriceSpecActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpecifications = null;
    target.tvMoreSpec = null;
    target.tvAllEditOrNext = null;
    target.rvSpecName = null;
    target.rvSpec = null;
    target.rvSpecGoods = null;
    target.tvFinish = null;

    // Listeners are removed so the views no longer hold the activity through their callbacks.
    viewTvSpecifications.setOnClickListener(null);
    viewTvSpecifications = null;
    viewTvMoreSpec.setOnClickListener(null);
    viewTvMoreSpec = null;
    viewTvAllEditOrNext.setOnClickListener(null);
    viewTvAllEditOrNext = null;
    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAddSpecName.setOnClickListener(null);
    viewTvAddSpecName = null;
  }
}
