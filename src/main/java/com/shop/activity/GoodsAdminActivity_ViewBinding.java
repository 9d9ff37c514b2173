/*
 * Attaches a debounced click listener to the add-goods view that calls the activity's click with
 * the tapped view, and removes it on unbind. Unlike a field binding, no activity fields are
 * assigned or cleared.
 */
package com.shop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class GoodsAdminActivity_ViewBinding implements Unbinder {
  private GoodsAdminActivity target;

  private View view2131230765;

  public GoodsAdminActivity_ViewBinding(GoodsAdminActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsAdminActivity_ViewBinding(final GoodsAdminActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addGoods, "method 'click'");
    view2131230765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Detaching drops the listener's captured reference to the activity.
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
  }
}
