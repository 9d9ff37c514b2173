/*
 * Binds ShopActivity's views and click handlers from a root view, and releases them in unbind. The
 * constructor looks up each view by id through butterknife's Utils and stores it in the activity's
 * package-visible fields; the quoted text describes each binding for error messages. Five of the
 * views are also kept here and given a DebouncingOnClickListener that calls the matching activity
 * method. unbind clears the fields and detaches those listeners, and it can run only once.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null in unbind, which is how a second unbind is
   * detected.
   */
  private ShopActivity target;

  /**
   * The five views kept here are exactly the ones given click listeners, so unbind can detach them
   * later.
   */
  private View ivBackView;

  private View tvAddressView;

  private View tvScreenView;

  private View ivChangeLayoutView;

  private View ivSearchView;

  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    target.ivShopBg = Utils.findRequiredViewAsType(source, R.id.ivShopBg, "field 'ivShopBg'", ImageView.class);
    // The lookup and the cast are separate steps because the untyped View is also needed for
    // attaching the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // butterknife's debouncing listener drops clicks that arrive in quick succession before
    // forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the back handler receives the clicked view, matching click(View); the other
        // handlers take no arguments.
        target.click(p0);
      }
    });
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvShopInfo = Utils.findRequiredViewAsType(source, R.id.tvShopInfo, "field 'tvShopInfo'", TextView.class);
    target.tvWom = Utils.findRequiredViewAsType(source, R.id.tvWom, "field 'tvWom'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvSold = Utils.findRequiredViewAsType(source, R.id.tvSold, "field 'tvSold'", TextView.class);
    target.tvIsSupportWashCar = Utils.findRequiredViewAsType(source, R.id.tvIsSupportWashCar, "field 'tvIsSupportWashCar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAddress, "field 'tvAddress' and method 'toAddress'");
    target.tvAddress = Utils.castView(view, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddress();
      }
    });
    // viewToolbar is bound as a plain View, so no type cast is applied.
    target.viewToolbar = Utils.findRequiredView(source, R.id.viewToolbar, "field 'viewToolbar'");
    view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'screen'");
    target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    tvScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screen();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChangeLayout, "field 'ivChangeLayout' and method 'changeLayout'");
    target.ivChangeLayout = Utils.castView(view, R.id.ivChangeLayout, "field 'ivChangeLayout'", ImageView.class);
    ivChangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'search'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.rvGoodsList, "field 'rvGoodsList'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShopActivity target = this.target;
    // A second call throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShopBg = null;
    target.ivBack = null;
    target.tvShopName = null;
    target.tvShopInfo = null;
    target.tvWom = null;
    target.ratingBar = null;
    target.tvScore = null;
    target.tvSold = null;
    target.tvIsSupportWashCar = null;
    target.tvAddress = null;
    target.viewToolbar = null;
    target.tvScreen = null;
    target.ivChangeLayout = null;
    target.ivSearch = null;
    target.rvGoodsList = null;
    target.smartRefresh = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners, which capture target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
    ivChangeLayoutView.setOnClickListener(null);
    ivChangeLayoutView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
