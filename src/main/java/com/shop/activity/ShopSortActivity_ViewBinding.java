/*
 * Connects ShopSortActivity's view fields to views found by id in a source view, and routes clicks
 * on ivBack and tvSearch to back() and search(). The constructor looks up every view and fails if
 * one is absent. It keeps the two clickable views so that unbind can later detach their listeners
 * and clear every field.
 */
package com.shop.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

public class ShopSortActivity_ViewBinding implements Unbinder {
  private ShopSortActivity target;

  /**
   * Holds the ivBack view so that unbind can remove its click listener.
   */
  private View view2131231886;

  /**
   * Holds the tvSearch view for the same reason.
   */
  private View view2131233489;

  public ShopSortActivity_ViewBinding(ShopSortActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ShopSortActivity_ViewBinding(final ShopSortActivity target, View source) {
    this.target = target;

    View view;
    target.viewTabBg = Utils.findRequiredView(source, R.id.viewTabBg, "field 'viewTabBg'");
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2131231886 = view;
    // The debouncing listener ignores a click that follows another before it has re-enabled
    // itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'search'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    view2131233489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.gvServiceClassify = Utils.findRequiredViewAsType(source, R.id.gvServiceClassify, "field 'gvServiceClassify'", GridView.class);
    target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rvBusinessGoods = Utils.findRequiredViewAsType(source, R.id.rvBusinessGoods, "field 'rvBusinessGoods'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopSortActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTabBg = null;
    target.ivBack = null;
    target.tvSearch = null;
    target.gvServiceClassify = null;
    target.tvScreen = null;
    target.smartRefresh = null;
    target.rvBusinessGoods = null;

    // Listeners are removed through the saved views, because the target no longer references them
    // after its fields are cleared above.
    view2131231886.setOnClickListener(null);
    view2131231886 = null;
    view2131233489.setOnClickListener(null);
    view2131233489 = null;
  }
}
