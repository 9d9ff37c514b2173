/*
 * Wires eight clickable views of ShopAdminActivity to its click(View) handler and stores three of
 * them in the activity's FrameLayout fields. The constructor looks up each view by id under a root
 * view and attaches a debounced listener. It also keeps its own reference to each view. unbind
 * reverses all of this, and because it clears the target first it may run only once per binding.
 */
package com.shop.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ShopAdminActivity_ViewBinding implements Unbinder {
  private ShopAdminActivity target;

  private View btn1View;
  private View flWriteOffRecordView;
  private View flWriteOffCodeView;
  private View btn2View;
  private View btn3View;
  private View btnOrderManageView;
  private View flSuvView;
  private View btnShopIncomeView;

  public ShopAdminActivity_ViewBinding(ShopAdminActivity target) {
    // The window's decor view is the root of the whole activity layout, so every id below is
    // searched across the full screen.
    this(target, target.getWindow().getDecorView());
  }

  public ShopAdminActivity_ViewBinding(final ShopAdminActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string goes into that
    // error, so a layout without any of these ids fails while binding rather than on a later
    // click.
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'click'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", FrameLayout.class);
    // Kept here so unbind can detach the listener without searching the layout again.
    btn1View = view;
    // The debouncing listener drops clicks that arrive right after one it has just accepted, so a
    // quick double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flWriteOffRecord, "field 'flWriteOffRecord' and method 'click'");
    target.flWriteOffRecord = Utils.castView(view, R.id.flWriteOffRecord, "field 'flWriteOffRecord'", FrameLayout.class);
    flWriteOffRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flWriteOffCode, "field 'flWriteOffCode' and method 'click'");
    target.flWriteOffCode = Utils.castView(view, R.id.flWriteOffCode, "field 'flWriteOffCode'", FrameLayout.class);
    flWriteOffCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on the views are bound only to click; no activity field receives them, which is
    // why only the first three fields are nulled in unbind.
    view = Utils.findRequiredView(source, R.id.btn2, "method 'click'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "method 'click'");
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOrderManage, "method 'click'");
    btnOrderManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flSuv, "method 'click'");
    flSuvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShopIncome, "method 'click'");
    btnShopIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShopAdminActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes the null check above catch repeated
    // calls.
    this.target = null;

    target.btn1 = null;
    target.flWriteOffRecord = null;
    target.flWriteOffCode = null;

    // Removing each listener drops the inner class that refers to the activity, so the views no
    // longer keep it reachable.
    btn1View.setOnClickListener(null);
    btn1View = null;
    flWriteOffRecordView.setOnClickListener(null);
    flWriteOffRecordView = null;
    flWriteOffCodeView.setOnClickListener(null);
    flWriteOffCodeView = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btnOrderManageView.setOnClickListener(null);
    btnOrderManageView = null;
    flSuvView.setOnClickListener(null);
    flSuvView = null;
    btnShopIncomeView.setOnClickListener(null);
    btnShopIncomeView = null;
  }
}
