/*
 * The two-argument constructor does all the work; the one-argument form only supplies the window's
 * decor view as the source. unbind clears every field and the listener in one pass and may run
 * only once. Fields are assigned directly, so the dialog's fields must be non-private and match
 * these types.
 */
package com.shop.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.zenverio.im.R;

/**
 * Binds GoodsListDialog's views by id and routes ivClose to click. The content view must be set
 * before binding.
 */
public class GoodsListDialog_ViewBinding implements Unbinder {
  private GoodsListDialog target;

  private View ivCloseView;

  @UiThread
  public GoodsListDialog_ViewBinding(GoodsListDialog target) {
    // Needs a non-null window, so the dialog's window must exist when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListDialog_ViewBinding(final GoodsListDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView then checks that the view is an
    // ImageView and throws if it is not.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'click'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Each lookup throws if the id is missing or the view has another type.
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tvGoodsCount, "field 'tvGoodsCount'", TextView.class);
    target.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.rvGoodsList, "field 'rvGoodsList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GoodsListDialog target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvGoodsCount = null;
    target.rvGoodsList = null;

    // Detaching the listener removes the last reference from the view back to the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
