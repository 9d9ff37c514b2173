/*
 * Connects AddMoreSpecGoodsActivity to its layout. It finds the RecyclerView and sends clicks on
 * the bulk-edit and finish views to the activity's single click method, which switches on the view
 * id. unbind reverses all of this.
 */
package com.shop.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class AddMoreSpecGoodsActivity_ViewBinding implements Unbinder {
  private AddMoreSpecGoodsActivity target;

  private View tvAllEditView;
  private View tvFinishView;

  public AddMoreSpecGoodsActivity_ViewBinding(AddMoreSpecGoodsActivity target) {
    // Looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddMoreSpecGoodsActivity_ViewBinding(final AddMoreSpecGoodsActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the given description, when the layout lacks that id.
    target.rvSpecGoods = Utils.findRequiredViewAsType(source, R.id.rvSpecGoods, "field 'rvSpecGoods'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvAllEdit, "method 'click'");
    tvAllEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFinish, "method 'click'");
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddMoreSpecGoodsActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears target. Removing the
    // listeners stops the views from calling into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSpecGoods = null;

    tvAllEditView.setOnClickListener(null);
    tvAllEditView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
  }
}
