/*
 * Connects the confirm-order screen's views to fields of ConfirmOrderActivity and routes their
 * clicks to its methods, then undoes both in unbind. The constructor looks up each view by id
 * under the given root view and assigns it to the matching activity field. For clickable views it
 * also keeps the view in a private field and attaches a DebouncingOnClickListener that calls back
 * into the activity. unbind nulls every activity field and detaches those listeners, and it may
 * run only once per binding.
 */
package com.shop.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the flag that makes a second unbind
   * fail.
   */
  private ConfirmOrderActivity target;

  /**
   * The seven View fields hold the clickable views so unbind can clear their listeners. The
   * activity's own fields are nulled there, so these are the only remaining handles on those
   * views.
   */
  private View view2131230906;

  private View view2131231177;

  private View view2131231191;

  private View view2131231276;

  private View view2131231438;

  private View view2131231443;

  private View view2131231444;

  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout. The activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: a missing id or a wrong view type throws, and the quoted text
   * names the field in that error. Binding therefore fails as a whole rather than leaving some
   * fields null.
   */
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.mLeft, "field 'mLeft'", TextView.class);
    // The raw View is fetched first because the same object is needed both as the typed field and
    // as the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.mLeftImg, "field 'mLeftImg' and method 'back'");
    target.mLeftImg = Utils.castView(view, R.id.mLeftImg, "field 'mLeftImg'", ImageView.class);
    view2131230906 = view;
    // Each anonymous listener captures the final target, which is why unbind must detach them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mRight = Utils.findRequiredViewAsType(source, R.id.mRight, "field 'mRight'", TextView.class);
    target.mRightImg = Utils.findRequiredViewAsType(source, R.id.mRightImg, "field 'mRightImg'", ImageView.class);
    target.viewAddressAdd = Utils.findRequiredView(source, R.id.viewAddressAdd, "field 'viewAddressAdd'");
    // The add-address text and the address row both call addAddress, so either view opens the same
    // address flow.
    view = Utils.findRequiredView(source, R.id.tvAddressAdd, "field 'tvAddressAdd' and method 'addAddress'");
    target.tvAddressAdd = Utils.castView(view, R.id.tvAddressAdd, "field 'tvAddressAdd'", TextView.class);
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvNameAndPhone = Utils.findRequiredViewAsType(source, R.id.tvNameAndPhone, "field 'tvNameAndPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAddress, "field 'rlAddress' and method 'addAddress'");
    target.rlAddress = Utils.castView(view, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    view2131231276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    target.viewLinePic = Utils.findRequiredViewAsType(source, R.id.viewLinePic, "field 'viewLinePic'", ImageView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tvSendTime, "field 'tvSendTime'", TextView.class);
    target.tvPostage = Utils.findRequiredViewAsType(source, R.id.tvPostage, "field 'tvPostage'", TextView.class);
    target.tvPinkage = Utils.findRequiredViewAsType(source, R.id.tvPinkage, "field 'tvPinkage'", TextView.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.viewLineTwo, "field 'viewLineTwo'");
    target.tvGoodsMoney = Utils.findRequiredViewAsType(source, R.id.tvGoodsMoney, "field 'tvGoodsMoney'", TextView.class);
    target.tvIntegralOld = Utils.findRequiredViewAsType(source, R.id.tvIntegralOld, "field 'tvIntegralOld'", TextView.class);
    target.tvMoneyOld = Utils.findRequiredViewAsType(source, R.id.tvMoneyOld, "field 'tvMoneyOld'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tvDiscountPrice, "field 'tvDiscountPrice'", TextView.class);
    target.viewLineThree = Utils.findRequiredView(source, R.id.viewLineThree, "field 'viewLineThree'");
    target.tvIntegralTwo = Utils.findRequiredViewAsType(source, R.id.tvIntegralTwo, "field 'tvIntegralTwo'", TextView.class);
    target.tvTotalPayTwo = Utils.findRequiredViewAsType(source, R.id.tvTotalPayTwo, "field 'tvTotalPayTwo'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.viewLineFour = Utils.findRequiredView(source, R.id.viewLineFour, "field 'viewLineFour'");
    // The three payment options each pass the clicked view p0 to payType, so one method can tell
    // which CheckedTextView was chosen.
    view = Utils.findRequiredView(source, R.id.tvOnline, "field 'tvOnline' and method 'payType'");
    target.tvOnline = Utils.castView(view, R.id.tvOnline, "field 'tvOnline'", CheckedTextView.class);
    view2131231438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAliPay, "field 'tvAliPay' and method 'payType'");
    target.tvAliPay = Utils.castView(view, R.id.tvAliPay, "field 'tvAliPay'", CheckedTextView.class);
    // The field names here do not follow lookup order: this one holds tvAliPay and the next holds
    // tvWeChatPay. unbind clears both, so the mismatch has no effect.
    view2131231444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeChatPay, "field 'tvWeChatPay' and method 'payType'");
    target.tvWeChatPay = Utils.castView(view, R.id.tvWeChatPay, "field 'tvWeChatPay'", CheckedTextView.class);
    view2131231443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payType(p0);
      }
    });
    target.svConfirmOrder = Utils.findRequiredViewAsType(source, R.id.svConfirmOrder, "field 'svConfirmOrder'", NestedScrollView.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.llAgreement, "field 'llAgreement'", LinearLayout.class);
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvTotalPay = Utils.findRequiredViewAsType(source, R.id.tvTotalPay, "field 'tvTotalPay'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submitOrder'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    view2131231191 = view;
    // Submitting also goes through the debounced listener, which filters rapid repeated taps on
    // the submit view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so the clean-up below can still reach the
    // activity. A second call finds null and throws IllegalStateException.
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point none of the activity's view fields may be used. Any code that runs after
    // unbind must not touch them.
    target.mTitle = null;
    target.mLeft = null;
    target.mLeftImg = null;
    target.mRight = null;
    target.mRightImg = null;
    target.viewAddressAdd = null;
    target.tvAddressAdd = null;
    target.ivType = null;
    target.tvAddress = null;
    target.tvNameAndPhone = null;
    target.rlAddress = null;
    target.viewLinePic = null;
    target.viewLine = null;
    target.rvGoods = null;
    target.tvSendTime = null;
    target.tvPostage = null;
    target.tvPinkage = null;
    target.viewLineTwo = null;
    target.tvGoodsMoney = null;
    target.tvIntegralOld = null;
    target.tvMoneyOld = null;
    target.tvDiscount = null;
    target.tvDiscountPrice = null;
    target.viewLineThree = null;
    target.tvIntegralTwo = null;
    target.tvTotalPayTwo = null;
    target.tvTotal = null;
    target.viewLineFour = null;
    target.tvOnline = null;
    target.tvAliPay = null;
    target.tvWeChatPay = null;
    target.svConfirmOrder = null;
    target.llAgreement = null;
    target.viewBottom = null;
    target.tvUnit = null;
    target.tvTotalPay = null;
    target.tvIntegral = null;
    target.tvSubmit = null;

    // Removing the listeners drops their captured reference to the activity, so views that outlive
    // the binding no longer keep it reachable.
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131231276.setOnClickListener(null);
    view2131231276 = null;
    view2131231438.setOnClickListener(null);
    view2131231438 = null;
    view2131231444.setOnClickListener(null);
    view2131231444 = null;
    view2131231443.setOnClickListener(null);
    view2131231443 = null;
    view2131231191.setOnClickListener(null);
    view2131231191 = null;
  }
}
