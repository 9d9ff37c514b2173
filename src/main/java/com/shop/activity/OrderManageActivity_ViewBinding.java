/*
 * Binds the order screen's title text, tab strip and pager fields, plus a debounced click on the
 * left image, and reverses all of this in unbind. The left image has no field of its own, so the
 * stored view reference is the only way to reach it when its listener is cleared.
 */
package com.shop.activity;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.zenverio.im.R;

/**
 * Binds the shop order management screen's title, tabs and pager by id and routes mLeftImg to
 * click.
 */
public class OrderManageActivity_ViewBinding implements Unbinder {
  private OrderManageActivity target;

  private View mLeftImgView;

  @UiThread
  public OrderManageActivity_ViewBinding(OrderManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderManageActivity_ViewBinding(final OrderManageActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the layout id mTitle even though the field is named tvTitle; if mTitle is missing
    // from the layout, construction throws.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'tvTitle'", TextView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.mLeftImg, "method 'click'");
    mLeftImgView = view;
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
    OrderManageActivity target = this.target;
    // A second call to unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tableLayout = null;
    target.viewpager = null;

    mLeftImgView.setOnClickListener(null);
    mLeftImgView = null;
  }
}
