/*
 * Connects MyOrderDetailActivity's annotated fields and click method to views in its layout using
 * ButterKnife. The constructor looks up each id in the source view, casts it to the field's type
 * and assigns it into the activity, failing with the quoted field description if a view is missing
 * or of the wrong type. The copy button and both option buttons get debounced listeners that
 * forward to click. unbind reverses this: it nulls every field, removes the three listeners and
 * drops the activity reference, and may run only once.
 */
package com.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomeTitleBar;
import com.zenverio.im.R;

public class MyOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect a second call.
   */
  private MyOrderDetailActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's own field has been cleared; the
   * two fields below serve the same purpose.
   */
  private View viewTvCopy;

  private View viewTvOptionOne;

  private View viewTvOptionTwo;

  public MyOrderDetailActivity_ViewBinding(MyOrderDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MyOrderDetailActivity_ViewBinding(final MyOrderDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomeTitleBar.class);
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
    target.viewLineThree = Utils.findRequiredView(source, R.id.viewLineThree, "field 'viewLineThree'");
    target.tvOrderNoTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderNoTitle, "field 'tvOrderNoTitle'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    // Looked up as a plain View first so the same reference can be cast into the field, stored for
    // unbind and given the listener.
    View view = Utils.findRequiredView(source, R.id.tvCopy, "field 'tvCopy' and method 'click'");
    target.tvCopy = Utils.castView(view, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    viewTvCopy = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, limiting duplicate
    // server requests from fast repeated taps on these buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvOrderTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderTimeTitle, "field 'tvOrderTimeTitle'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.viewLineFour = Utils.findRequiredView(source, R.id.viewLineFour, "field 'viewLineFour'");
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    view = Utils.findRequiredView(source, R.id.tvOptionOne, "field 'tvOptionOne' and method 'click'");
    target.tvOptionOne = Utils.castView(view, R.id.tvOptionOne, "field 'tvOptionOne'", TextView.class);
    viewTvOptionOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOptionTwo, "field 'tvOptionTwo' and method 'click'");
    target.tvOptionTwo = Utils.castView(view, R.id.tvOptionTwo, "field 'tvOptionTwo'", TextView.class);
    viewTvOptionTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyOrderDetailActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.viewLineThree = null;
    target.tvOrderNoTitle = null;
    target.tvOrderNo = null;
    target.tvCopy = null;
    target.tvOrderTimeTitle = null;
    target.tvOrderTime = null;
    target.viewLineFour = null;
    target.viewBottom = null;
    target.tvOptionOne = null;
    target.tvOptionTwo = null;

    // Listeners are removed through the stored view references, since the activity fields were
    // nulled above and no longer hold the views.
    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
    viewTvOptionOne.setOnClickListener(null);
    viewTvOptionOne = null;
    viewTvOptionTwo.setOnClickListener(null);
    viewTvOptionTwo = null;
  }
}
