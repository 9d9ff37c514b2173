/*
 * Wires the activity's view fields to views in its layout and attaches a debounced click handler
 * to the back image; unbind undoes both. Construction looks up each id under the source view and
 * throws at once if a view is absent or of the wrong type. unbind may run at most once, after
 * which all the activity's bound fields are null.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

/**
 * Binds the group-buy / seckill screen's views by id and routes ivBack to click.
 */
public class GroupBuySeckillActivity_ViewBinding implements Unbinder {
  private GroupBuySeckillActivity target;

  private View ivBackView;

  @UiThread
  public GroupBuySeckillActivity_ViewBinding(GroupBuySeckillActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupBuySeckillActivity_ViewBinding(final GroupBuySeckillActivity target, View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    // The view is also kept in ivBackView, so unbind can still detach the listener after the
    // activity's field has been nulled.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores repeat taps until its reset runs on the main thread, then
    // passes the tapped view to the activity's click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivGroupOrSeckill = Utils.findRequiredViewAsType(source, R.id.ivGroupOrSeckill, "field 'ivGroupOrSeckill'", ImageView.class);
    target.rvDate = Utils.findRequiredViewAsType(source, R.id.rvDate, "field 'rvDate'", RecyclerView.class);
    target.tvHotSell = Utils.findRequiredViewAsType(source, R.id.tvHotSell, "field 'tvHotSell'", TextView.class);
    target.tvNoMiss = Utils.findRequiredViewAsType(source, R.id.tvNoMiss, "field 'tvNoMiss'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.rvGroupBuyOrSeckill = Utils.findRequiredViewAsType(source, R.id.rvGroupBuyOrSeckill, "field 'rvGroupBuyOrSeckill'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupBuySeckillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivBack = null;
    target.ivGroupOrSeckill = null;
    target.rvDate = null;
    target.tvHotSell = null;
    target.tvNoMiss = null;
    target.tvSearch = null;
    target.rvGroupBuyOrSeckill = null;
    target.smartRefresh = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
