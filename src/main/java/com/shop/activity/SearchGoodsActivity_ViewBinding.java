/*
 * Connects SearchGoodsActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields and sends clicks on the back, clear, sort and layout views to click,
 * clear, screenClick and changeLayout. unbind reverses this, clearing the fields and removing the
 * listeners.
 */
package com.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenverio.im.R;

/**
 * Keeps the clickable views so unbind can detach their listeners.
 */
public class SearchGoodsActivity_ViewBinding implements Unbinder {
  private SearchGoodsActivity target;

  private View ivBackView;

  private View ivClearView;

  private View tvScreenView;

  private View ivChangeLayoutView;

  public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target) {
    // Without an explicit root view, looks up views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchGoodsActivity_ViewBinding(final SearchGoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so one tap cannot
    // start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // etSearch only needs the field, so it is found and cast in one call and no listener is set.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'screenClick'");
    target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    tvScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenClick();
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
    // The refresh layout and list are only stored, because their behaviour is set up in the
    // activity's init and setGoodsList.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchGoodsActivity target = this.target;
    // A second unbind fails because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call takes the exception path above.
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.ivClear = null;
    target.tvScreen = null;
    target.ivChangeLayout = null;
    target.smartRefresh = null;
    target.rvGoods = null;

    // Removing each listener before dropping the view reference stops a later click from calling
    // into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
    ivChangeLayoutView.setOnClickListener(null);
    ivChangeLayoutView = null;
  }
}
