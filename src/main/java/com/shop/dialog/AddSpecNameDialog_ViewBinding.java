/*
 * Construction assigns the two fields and attaches listeners. unbind reverses all of it and may
 * run only once. Both buttons call the same click method, so click must branch on the view's id to
 * tell cancel from confirm.
 */
package com.shop.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zenverio.im.R;

/**
 * Binds AddSpecNameDialog's title and input by id and routes tvCancel and tvSure to click. The
 * content view must be set before binding.
 */
public class AddSpecNameDialog_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind. A null value marks this binding as finished.
   */
  private AddSpecNameDialog target;

  /**
   * Kept only so that unbind can detach its listener.
   */
  private View tvCancelView;

  private View tvSureView;

  @UiThread
  public AddSpecNameDialog_ViewBinding(AddSpecNameDialog target) {
    // getWindow() must be non-null at this point, so the dialog needs a window before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSpecNameDialog_ViewBinding(final AddSpecNameDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etSpecName = Utils.findRequiredViewAsType(source, R.id.etSpecName, "field 'etSpecName'", EditText.class);
    // findRequiredView throws with this description if the id is missing from the layout, rather
    // than returning null.
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'click'");
    tvCancelView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'click'");
    tvSureView = view;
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
    AddSpecNameDialog target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etSpecName = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views stop
    // holding the dialog.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
