/*
 * Binds the back icon of the order detail screen to the activity's click handler through a
 * debouncing listener, and undoes that binding. The one-argument constructor searches the activity
 * window's decor view. unbind may run only once, because a second call finds target already
 * cleared and throws.
 */
package com.shop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class CityRunOrderDetailActivity_ViewBinding implements Unbinder {
  private CityRunOrderDetailActivity target;

  private View ivBackView;

  public CityRunOrderDetailActivity_ViewBinding(CityRunOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CityRunOrderDetailActivity_ViewBinding(final CityRunOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if ivBack is absent from source, naming the handler in the message.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'click'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CityRunOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
