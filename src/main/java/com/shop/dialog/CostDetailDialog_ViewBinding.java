/*
 * Binds CostDetailDialog's close icon, found by id in the given root view, to the dialog's click
 * method through a debouncing listener, and removes that listener on unbind. The dialog keeps no
 * field for the icon; only this binder holds a reference to it.
 */
package com.shop.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class CostDetailDialog_ViewBinding implements Unbinder {
  private CostDetailDialog target;

  private View ivCloseView;

  @UiThread
  public CostDetailDialog_ViewBinding(CostDetailDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostDetailDialog_ViewBinding(final CostDetailDialog target, View source) {
    this.target = target;

    View view;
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
    // Throws on a second call, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
