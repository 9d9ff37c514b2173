/*
 * Binds the activity's views by id and routes clicks on the back, clear, sort and layout controls
 * to its methods, then undoes all of it in unbind. The one-argument constructor searches from the
 * window's decor view, so the layout must already be set. Each clickable view is kept in a field
 * so unbind can remove its listener, and unbind works only once.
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

public class SearchOptionGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Null marks the bindings as already cleared.
   */
  private SearchOptionGoodsActivity target;

  /**
   * This field and the three below are kept only so unbind can detach their click listeners.
   */
  private View viewBack;
  private View viewClear;
  private View viewScreen;
  private View viewChangeLayout;

  public SearchOptionGoodsActivity_ViewBinding(SearchOptionGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchOptionGoodsActivity_ViewBinding(final SearchOptionGoodsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent or has the wrong type, and this text names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // click receives the tapped view, while clear, screenClick and changeLayout take no
        // argument.
        target.click(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvScreen, "field 'tvScreen' and method 'screenClick'");
    target.tvScreen = Utils.castView(view, R.id.tvScreen, "field 'tvScreen'", TextView.class);
    viewScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChangeLayout, "field 'ivChangeLayout' and method 'changeLayout'");
    target.ivChangeLayout = Utils.castView(view, R.id.ivChangeLayout, "field 'ivChangeLayout'", ImageView.class);
    viewChangeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLayout();
      }
    });
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rvScreen = Utils.findRequiredViewAsType(source, R.id.rvScreen, "field 'rvScreen'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchOptionGoodsActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.ivClear = null;
    target.tvScreen = null;
    target.ivChangeLayout = null;
    target.smartRefresh = null;
    target.rvScreen = null;
    target.rvGoods = null;

    // Listeners are removed so the views no longer call back into the activity once the references
    // are dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewScreen.setOnClickListener(null);
    viewScreen = null;
    viewChangeLayout.setOnClickListener(null);
    viewChangeLayout = null;
  }
}
