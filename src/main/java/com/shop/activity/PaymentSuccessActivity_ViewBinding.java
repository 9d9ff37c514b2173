/*
 * Binds the payment-success screen's eight views onto a PaymentSuccessActivity's fields and clears
 * them again on unbind. All lookups happen in the constructor against one root view. No listeners
 * are attached, so unbind only nulls fields. Unbinding twice throws because the target is already
 * cleared.
 */
package com.shop.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class PaymentSuccessActivity_ViewBinding implements Unbinder {
  private PaymentSuccessActivity target;

  public PaymentSuccessActivity_ViewBinding(PaymentSuccessActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentSuccessActivity_ViewBinding(PaymentSuccessActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view type differs. The activity's later
    // findViewById calls for these ids therefore read views already known to exist.
    target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
    target.tvRewardIntegral = Utils.findRequiredViewAsType(source, R.id.tvRewardIntegral, "field 'tvRewardIntegral'", TextView.class);
    target.tvRewardPlus = Utils.findRequiredViewAsType(source, R.id.tvRewardPlus, "field 'tvRewardPlus'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.see = Utils.findRequiredViewAsType(source, R.id.see, "field 'see'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PaymentSuccessActivity target = this.target;
    // A second unbind call finds target already null and fails here instead of touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price1 = null;
    target.price2 = null;
    target.tvRewardIntegral = null;
    target.tvRewardPlus = null;
    target.tvIntegral = null;
    target.see = null;
    target.back = null;
    target.llPrice = null;
  }
}
