/*
 * Binds the confirm-order screen's views onto fields of an OldConfirmOrderActivity. It also wires
 * three checkable payment options to the target's wallet, aliPay and weChatPay methods. The
 * constructor does every lookup against one root view. unbind reverses that work by nulling each
 * field and detaching the three click listeners. A binding can be unbound only once, because
 * unbind throws when the target has already been cleared.
 */
package com.shop.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class OldConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields. It is set to null on unbind, which marks
   * this binding as spent.
   */
  private OldConfirmOrderActivity target;

  /**
   * The clickable views are kept here as well as in the target, so their listeners can still be
   * removed after the target's fields are nulled.
   */
  private View tvOnlineView;

  private View tvAliPayView;

  private View tvWeChatPayView;

  public OldConfirmOrderActivity_ViewBinding(OldConfirmOrderActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public OldConfirmOrderActivity_ViewBinding(final OldConfirmOrderActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has the wrong type.
    // A layout that drops one of these ids therefore fails here, rather than later through a null
    // field.
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.tvTotalPayTwo = Utils.findRequiredViewAsType(source, R.id.tvTotalPayTwo, "field 'tvTotalPayTwo'", TextView.class);
    target.tvIntegralTwo = Utils.findRequiredViewAsType(source, R.id.tvIntegralTwo, "field 'tvIntegralTwo'", TextView.class);
    target.llPayMoney = Utils.findRequiredViewAsType(source, R.id.llPayMoney, "field 'llPayMoney'", LinearLayout.class);
    target.llIntegral = Utils.findRequiredViewAsType(source, R.id.llIntegral, "field 'llIntegral'", LinearLayout.class);
    target.tvPayIntegral = Utils.findRequiredViewAsType(source, R.id.tvPayIntegral, "field 'tvPayIntegral'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tvDiscountPrice, "field 'tvDiscountPrice'", TextView.class);
    target.llPlatformDiscount = Utils.findRequiredViewAsType(source, R.id.llPlatformDiscount, "field 'llPlatformDiscount'", LinearLayout.class);
    View view;
    // The view is fetched untyped first so that the same reference can be cast into the field and
    // also given a listener. The description string names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tvOnline, "field 'tvOnline' and method 'wallet'");
    target.tvOnline = Utils.castView(view, R.id.tvOnline, "field 'tvOnline'", CheckedTextView.class);
    tvOnlineView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable has run, and
    // that state is shared by all such listeners. A rapid double tap therefore calls wallet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAliPay, "field 'tvAliPay' and method 'aliPay'");
    target.tvAliPay = Utils.castView(view, R.id.tvAliPay, "field 'tvAliPay'", CheckedTextView.class);
    tvAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeChatPay, "field 'tvWeChatPay' and method 'weChatPay'");
    target.tvWeChatPay = Utils.castView(view, R.id.tvWeChatPay, "field 'tvWeChatPay'", CheckedTextView.class);
    tvWeChatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatPay();
      }
    });
  }

  @Override
  public void unbind() {
    OldConfirmOrderActivity target = this.target;
    // Because target is cleared on the first call, a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_price = null;
    target.tvIntegral = null;
    target.tvTotalPayTwo = null;
    target.tvIntegralTwo = null;
    target.llPayMoney = null;
    target.llIntegral = null;
    target.tvPayIntegral = null;
    target.tvDiscountPrice = null;
    target.llPlatformDiscount = null;
    target.tvOnline = null;
    target.tvAliPay = null;
    target.tvWeChatPay = null;

    // The listeners are removed after the fields are nulled, so these views no longer hold
    // callbacks into the activity.
    tvOnlineView.setOnClickListener(null);
    tvOnlineView = null;
    tvAliPayView.setOnClickListener(null);
    tvAliPayView = null;
    tvWeChatPayView.setOnClickListener(null);
    tvWeChatPayView = null;
  }
}
