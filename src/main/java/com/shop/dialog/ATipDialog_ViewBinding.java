/*
 * Connects an ATipDialog to its layout. It finds each view by id, stores it in the dialog's
 * fields, and wires the two other-amount views and the close icon to the dialog's click method
 * through debouncing listeners. The one-argument constructor searches the dialog window's decor
 * view, so the dialog must already have its content set. unbind reverses all of this once and
 * refuses a second call.
 */
package com.shop.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ATipDialog_ViewBinding implements Unbinder {
  private ATipDialog target;

  /**
   * Views that carry listeners are also kept here, so unbind can clear their listeners after the
   * dialog's fields are nulled.
   */
  private View viewOtherView;
  private View tvOtherView;
  private View ivCloseView;

  @UiThread
  public ATipDialog_ViewBinding(ATipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ATipDialog_ViewBinding(final ATipDialog target, View source) {
    this.target = target;

    View view;
    target.rvAtip = Utils.findRequiredViewAsType(source, R.id.rvAtip, "field 'rvAtip'", RecyclerView.class);
    // viewOther is both a field and a click source, so one lookup serves both. A missing id fails
    // with the quoted description.
    view = Utils.findRequiredView(source, R.id.viewOther, "field 'viewOther' and method 'click'");
    target.viewOther = view;
    viewOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOther, "field 'tvOther' and method 'click'");
    // castView checks that the found view is a TextView before the typed field is assigned.
    target.tvOther = Utils.castView(view, R.id.tvOther, "field 'tvOther'", TextView.class);
    tvOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etOtherATip = Utils.findRequiredViewAsType(source, R.id.etOtherATip, "field 'etOtherATip'", EditText.class);
    // The close icon has no field in the dialog, so it is held only here, for its listener.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'click'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ATipDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAtip = null;
    target.viewOther = null;
    target.tvOther = null;
    target.etOtherATip = null;

    viewOtherView.setOnClickListener(null);
    viewOtherView = null;
    tvOtherView.setOnClickListener(null);
    tvOtherView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
