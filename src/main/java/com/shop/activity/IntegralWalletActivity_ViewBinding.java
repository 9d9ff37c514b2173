/*
 * Binds the integral wallet screen's layout views to fields of IntegralWalletActivity and sends
 * taps on four of them to its click(View) method, then undoes both in unbind. The constructor
 * looks up each view by id under the given root and stores it on the target. The four clickable
 * views are also kept in this object's own fields, so unbind can detach their listeners later.
 * unbind works once: it clears the stored target first, so a second call throws.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.zenverio.im.R;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class IntegralWalletActivity_ViewBinding implements Unbinder {
  private IntegralWalletActivity target;

  private View ivBackView;

  private View tvSellIntegralView;

  private View tvBuyIntegralView;

  private View tvBuyIntegralRecordView;

  public IntegralWalletActivity_ViewBinding(IntegralWalletActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public IntegralWalletActivity_ViewBinding(final IntegralWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the root or the view is not of the
    // given class; the quoted text names the field in that error.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    // Clickable views are fetched as a plain View first, so one reference serves both the cast
    // field and the listener; the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All four listeners call the same target.click(v), so the activity must tell them apart by
    // v's id; the debouncing base class drops repeat clicks that arrive before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSellIntegral, "field 'tvSellIntegral' and method 'click'");
    target.tvSellIntegral = Utils.castView(view, R.id.tvSellIntegral, "field 'tvSellIntegral'", TextView.class);
    tvSellIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvIntegralBalance = Utils.findRequiredViewAsType(source, R.id.tvIntegralBalance, "field 'tvIntegralBalance'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvNoFinishIntegral = Utils.findRequiredViewAsType(source, R.id.tvNoFinishIntegral, "field 'tvNoFinishIntegral'", TextView.class);
    target.tvNoFinishValue = Utils.findRequiredViewAsType(source, R.id.tvNoFinishValue, "field 'tvNoFinishValue'", TextView.class);
    target.tvRMBRate = Utils.findRequiredViewAsType(source, R.id.tvRMBRate, "field 'tvRMBRate'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TextView.class);
    target.tvMarketValueTitle = Utils.findRequiredViewAsType(source, R.id.tvMarketValueTitle, "field 'tvMarketValueTitle'", TextView.class);
    target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tvMarketValue, "field 'tvMarketValue'", TextView.class);
    target.ivWhiteBg = Utils.findRequiredViewAsType(source, R.id.ivWhiteBg, "field 'ivWhiteBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvBuyIntegral, "field 'tvBuyIntegral' and method 'click'");
    target.tvBuyIntegral = Utils.castView(view, R.id.tvBuyIntegral, "field 'tvBuyIntegral'", TextView.class);
    tvBuyIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBuyIntegralRecord, "field 'tvBuyIntegralRecord' and method 'click'");
    target.tvBuyIntegralRecord = Utils.castView(view, R.id.tvBuyIntegralRecord, "field 'tvBuyIntegralRecord'", TextView.class);
    tvBuyIntegralRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvIntegralPic = Utils.findRequiredViewAsType(source, R.id.tvIntegralPic, "field 'tvIntegralPic'", TextView.class);
    // Fails with a cast error if the layout's lineChart view is not an MPAndroidChart LineChart.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    IntegralWalletActivity target = this.target;
    // After the first unbind, target is null, so any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binder counts as spent even if a later line
    // throws.
    this.target = null;

    target.ivBg = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSellIntegral = null;
    target.tvIntegralBalance = null;
    target.tvBalance = null;
    target.tvNoFinishIntegral = null;
    target.tvNoFinishValue = null;
    target.tvRMBRate = null;
    target.tvRate = null;
    target.tvMarketValueTitle = null;
    target.tvMarketValue = null;
    target.ivWhiteBg = null;
    target.tvBuyIntegral = null;
    target.tvBuyIntegralRecord = null;
    target.tvIntegralPic = null;
    target.lineChart = null;

    // The views still hold the anonymous listeners, which capture target; nulling the activity's
    // fields alone would not remove those references.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSellIntegralView.setOnClickListener(null);
    tvSellIntegralView = null;
    tvBuyIntegralView.setOnClickListener(null);
    tvBuyIntegralView = null;
    tvBuyIntegralRecordView.setOnClickListener(null);
    tvBuyIntegralRecordView = null;
  }
}
