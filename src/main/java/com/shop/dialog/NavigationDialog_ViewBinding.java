/*
 * Connects three views of a NavigationDialog to its click(View) handler: each is found by id,
 * given a debouncing listener that forwards the tapped view, and kept in a field so unbind() can
 * detach it. The dialog's content view must already be set when a binding is built, because every
 * lookup is required and fails if the id is absent.
 */
package com.shop.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class NavigationDialog_ViewBinding implements Unbinder {
  private NavigationDialog target;

  private View tvBaiDuView;

  private View tvGaoDeView;

  private View tvCancelView;

  /**
   * Uses the window's decor view as the search root, so views anywhere in the dialog window are
   * found.
   */
  public NavigationDialog_ViewBinding(NavigationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public NavigationDialog_ViewBinding(final NavigationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBaiDu, "method 'click'");
    tvBaiDuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGaoDe, "method 'click'");
    tvGaoDeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'click'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvBaiDuView.setOnClickListener(null);
    tvBaiDuView = null;
    tvGaoDeView.setOnClickListener(null);
    tvGaoDeView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
