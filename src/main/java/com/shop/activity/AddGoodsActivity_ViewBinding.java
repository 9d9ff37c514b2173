/*
 * Wires an AddGoodsActivity to its layout through ButterKnife: the constructor looks up each
 * required view by id, stores it in the activity's fields and sends clicks on five views to the
 * activity's click method. unbind reverses this by nulling the activity's fields and removing the
 * listeners, and may run only once, since a second call throws. Views bound just for clicks are
 * held here rather than on the activity, so unbind can still reach them.
 */
package com.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;
import com.weldatia.yuecoolchat.widgets.MyGridView;

import jp.wasabeef.richeditor.RichEditor;

public class AddGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already released.
   */
  private AddGoodsActivity target;

  /**
   * These five views carry click listeners and are kept so unbind can remove them; ivChooseImg and
   * llSetPriceSpec have no activity field at all.
   */
  private View tvGoodsClassifyView;

  private View ivAddHeadView;

  private View tvAddView;

  private View ivChooseImgView;

  private View llSetPriceSpecView;

  public AddGoodsActivity_ViewBinding(AddGoodsActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddGoodsActivity_ViewBinding(final AddGoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.etDesc, "field 'etDesc'", EditText.class);
    target.etMoney1 = Utils.findRequiredViewAsType(source, R.id.etMoney1, "field 'etMoney1'", EditText.class);
    target.etMoney2 = Utils.findRequiredViewAsType(source, R.id.etMoney2, "field 'etMoney2'", EditText.class);
    target.etMoney3 = Utils.findRequiredViewAsType(source, R.id.etMoney3, "field 'etMoney3'", EditText.class);
    target.etMoney4 = Utils.findRequiredViewAsType(source, R.id.etMoney4, "field 'etMoney4'", EditText.class);
    target.etUnit = Utils.findRequiredViewAsType(source, R.id.etUnit, "field 'etUnit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGoodsClassify, "field 'tvGoodsClassify' and method 'click'");
    target.tvGoodsClassify = Utils.castView(view, R.id.tvGoodsClassify, "field 'tvGoodsClassify'", TextView.class);
    tvGoodsClassifyView = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap reaches click once; every clickable view shares
    // click(View), which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAddHead, "field 'ivAddHead' and method 'click'");
    target.ivAddHead = Utils.castView(view, R.id.ivAddHead, "field 'ivAddHead'", ImageView.class);
    ivAddHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.llPrice, "field 'llPrice'", LinearLayout.class);
    target.llIntegral = Utils.findRequiredViewAsType(source, R.id.llIntegral, "field 'llIntegral'", LinearLayout.class);
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'myGridView'", MyGridView.class);
    target.richEditor = Utils.findRequiredViewAsType(source, R.id.richEditor, "field 'richEditor'", RichEditor.class);
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'click'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Bound only for its click handler; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.ivChooseImg, "method 'click'");
    ivChooseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSetPriceSpec, "method 'click'");
    llSetPriceSpecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddGoodsActivity target = this.target;
    // A second unbind fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et1 = null;
    target.etDesc = null;
    target.etMoney1 = null;
    target.etMoney2 = null;
    target.etMoney3 = null;
    target.etMoney4 = null;
    target.etUnit = null;
    target.tvGoodsClassify = null;
    target.tvNum = null;
    target.ivAddHead = null;
    target.llPrice = null;
    target.llIntegral = null;
    target.myGridView = null;
    target.richEditor = null;
    target.tvAdd = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners that capture target.
    tvGoodsClassifyView.setOnClickListener(null);
    tvGoodsClassifyView = null;
    ivAddHeadView.setOnClickListener(null);
    ivAddHeadView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    ivChooseImgView.setOnClickListener(null);
    ivChooseImgView = null;
    llSetPriceSpecView.setOnClickListener(null);
    llSetPriceSpecView = null;
  }
}
