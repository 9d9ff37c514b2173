/*
 * Binds SubmitCityRunOrderActivity's view fields to views found under a root view, and sends taps
 * on five of them (ivBack, tvGoodsInfo, tvRemarks, tvATip, tvDetail) to the activity's click
 * method. Each lookup is required: the constructor fails if an id is absent or its view has the
 * wrong type, so it must run after the activity's layout is in place. The five clickable views are
 * also kept here, because unbind nulls the target's fields first and then needs these references
 * to detach the listeners. unbind works only once.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zenverio.im.R;

public class SubmitCityRunOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null there is how a second unbind call is detected.
   */
  private SubmitCityRunOrderActivity target;

  /**
   * Kept apart from target.ivBack so unbind can still reach the view after the target's fields are
   * nulled; the other four View fields serve the same purpose.
   */
  private View ivBackView;

  private View tvGoodsInfoView;

  private View tvRemarksView;

  private View tvATipView;

  private View tvDetailView;

  public SubmitCityRunOrderActivity_ViewBinding(SubmitCityRunOrderActivity target) {
    // Looks ids up in the whole window's decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitCityRunOrderActivity_ViewBinding(final SubmitCityRunOrderActivity target,
      View source) {
    this.target = target;

    // Throws if R.id.map is missing or is not a MapView; the quoted string only names the field in
    // that error message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // Reused for each clickable view: found once, cast into the target field, saved in its own
    // field here, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Butterknife's debouncing listener blocks further clicks on every debounced view until the
    // main thread re-enables them, so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view through, since all five listeners share the single click method
        // and it must tell them apart by that view.
        target.click(p0);
      }
    });
    target.ivTake = Utils.findRequiredViewAsType(source, R.id.ivTake, "field 'ivTake'", ImageView.class);
    target.tvTakeAddress = Utils.findRequiredViewAsType(source, R.id.tvTakeAddress, "field 'tvTakeAddress'", TextView.class);
    target.tvTakePhone = Utils.findRequiredViewAsType(source, R.id.tvTakePhone, "field 'tvTakePhone'", TextView.class);
    target.ivTakeRight = Utils.findRequiredViewAsType(source, R.id.ivTakeRight, "field 'ivTakeRight'", ImageView.class);
    // Bound as a plain View, so only presence is checked, not type.
    target.viewTake = Utils.findRequiredView(source, R.id.viewTake, "field 'viewTake'");
    target.ivDottedLine = Utils.findRequiredViewAsType(source, R.id.ivDottedLine, "field 'ivDottedLine'", ImageView.class);
    target.ivReceive = Utils.findRequiredViewAsType(source, R.id.ivReceive, "field 'ivReceive'", ImageView.class);
    target.tvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tvReceiveAddress, "field 'tvReceiveAddress'", TextView.class);
    target.tvReceivePhone = Utils.findRequiredViewAsType(source, R.id.tvReceivePhone, "field 'tvReceivePhone'", TextView.class);
    target.ivReceiveRight = Utils.findRequiredViewAsType(source, R.id.ivReceiveRight, "field 'ivReceiveRight'", ImageView.class);
    target.viewReceive = Utils.findRequiredView(source, R.id.viewReceive, "field 'viewReceive'");
    target.tvTakeTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvTakeTimeTitle, "field 'tvTakeTimeTitle'", TextView.class);
    target.tvTakeTime = Utils.findRequiredViewAsType(source, R.id.tvTakeTime, "field 'tvTakeTime'", TextView.class);
    target.clTakeReceive = Utils.findRequiredViewAsType(source, R.id.clTakeReceive, "field 'clTakeReceive'", ConstraintLayout.class);
    target.tvGoodsInfoTitle = Utils.findRequiredViewAsType(source, R.id.tvGoodsInfoTitle, "field 'tvGoodsInfoTitle'", TextView.class);
    // The message names both the field and the click method, so a missing id reports that both
    // bindings failed.
    view = Utils.findRequiredView(source, R.id.tvGoodsInfo, "field 'tvGoodsInfo' and method 'click'");
    target.tvGoodsInfo = Utils.castView(view, R.id.tvGoodsInfo, "field 'tvGoodsInfo'", TextView.class);
    tvGoodsInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvRemarksTitle = Utils.findRequiredViewAsType(source, R.id.tvRemarksTitle, "field 'tvRemarksTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRemarks, "field 'tvRemarks' and method 'click'");
    target.tvRemarks = Utils.castView(view, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    tvRemarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.clGoods = Utils.findRequiredViewAsType(source, R.id.clGoods, "field 'clGoods'", ConstraintLayout.class);
    target.tvInsuredPriceTitle = Utils.findRequiredViewAsType(source, R.id.tvInsuredPriceTitle, "field 'tvInsuredPriceTitle'", TextView.class);
    target.tvInsuredPrice = Utils.findRequiredViewAsType(source, R.id.tvInsuredPrice, "field 'tvInsuredPrice'", TextView.class);
    target.tvRedPacketTitle = Utils.findRequiredViewAsType(source, R.id.tvRedPacketTitle, "field 'tvRedPacketTitle'", TextView.class);
    target.tvRedPacket = Utils.findRequiredViewAsType(source, R.id.tvRedPacket, "field 'tvRedPacket'", TextView.class);
    target.tvATipTitle = Utils.findRequiredViewAsType(source, R.id.tvATipTitle, "field 'tvATipTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvATip, "field 'tvATip' and method 'click'");
    target.tvATip = Utils.castView(view, R.id.tvATip, "field 'tvATip'", TextView.class);
    tvATipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.clGoodsAbout = Utils.findRequiredViewAsType(source, R.id.clGoodsAbout, "field 'clGoodsAbout'", ConstraintLayout.class);
    target.tvPayTypeTitle = Utils.findRequiredViewAsType(source, R.id.tvPayTypeTitle, "field 'tvPayTypeTitle'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.clPayment = Utils.findRequiredViewAsType(source, R.id.clPayment, "field 'clPayment'", ConstraintLayout.class);
    target.tvRunMoney = Utils.findRequiredViewAsType(source, R.id.tvRunMoney, "field 'tvRunMoney'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'click'");
    target.tvDetail = Utils.castView(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    tvDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // tvSubmitOrder gets no listener here, unlike tvDetail just above; taps on it are not routed
    // to click by this class.
    target.tvSubmitOrder = Utils.findRequiredViewAsType(source, R.id.tvSubmitOrder, "field 'tvSubmitOrder'", TextView.class);
    target.clSubmit = Utils.findRequiredViewAsType(source, R.id.clSubmit, "field 'clSubmit'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so a repeated call sees null and throws
    // IllegalStateException.
    SubmitCityRunOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field, so the activity no longer references its views after unbind.
    target.mapView = null;
    target.ivBack = null;
    target.ivTake = null;
    target.tvTakeAddress = null;
    target.tvTakePhone = null;
    target.ivTakeRight = null;
    target.viewTake = null;
    target.ivDottedLine = null;
    target.ivReceive = null;
    target.tvReceiveAddress = null;
    target.tvReceivePhone = null;
    target.ivReceiveRight = null;
    target.viewReceive = null;
    target.tvTakeTimeTitle = null;
    target.tvTakeTime = null;
    target.clTakeReceive = null;
    target.tvGoodsInfoTitle = null;
    target.tvGoodsInfo = null;
    target.tvRemarksTitle = null;
    target.tvRemarks = null;
    target.clGoods = null;
    target.tvInsuredPriceTitle = null;
    target.tvInsuredPrice = null;
    target.tvRedPacketTitle = null;
    target.tvRedPacket = null;
    target.tvATipTitle = null;
    target.tvATip = null;
    target.clGoodsAbout = null;
    target.tvPayTypeTitle = null;
    target.tvPayType = null;
    target.clPayment = null;
    target.tvRunMoney = null;
    target.tvDistance = null;
    target.tvUnit = null;
    target.tvMoney = null;
    target.tvDetail = null;
    target.tvSubmitOrder = null;
    target.clSubmit = null;

    // Listeners are removed through the saved View fields because the matching target fields were
    // nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGoodsInfoView.setOnClickListener(null);
    tvGoodsInfoView = null;
    tvRemarksView.setOnClickListener(null);
    tvRemarksView = null;
    tvATipView.setOnClickListener(null);
    tvATipView = null;
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
  }
}
