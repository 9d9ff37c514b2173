/*
 * Connects a goods-details activity to its layout: the constructor looks up each required view by
 * resource id, stores it in the activity's fields, and attaches click listeners that call back
 * into the activity's handler methods. Views that have listeners are also kept in this object's
 * own fields, because unbind() needs them later. unbind() is the counterpart: it clears the
 * activity's view fields and removes every listener it attached. Each instance can be unbound only
 * once, after the constructor has finished.
 */
package com.shop.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;
import com.youth.banner.Banner;

/**
 * Implements butterknife's Unbinder, so the activity can release every binding made here through a
 * single unbind() call.
 */
public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null on unbind, which is how a second unbind call is
   * detected.
   */
  private GoodsDetailsActivity target;

  /**
   * Holds the view with id edit (assigned through this.view in the constructor), kept so its
   * listener can be removed on unbind.
   */
  private View view;

  /**
   * Holds the back button so unbind can remove its listener; view3 through view11 play the same
   * role for the other clickable views, in the order they are bound.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  /**
   * Uses the window's decor view as the search root, so any id anywhere in the activity's window
   * can be found.
   */
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the quoted field or method if the id is absent from
   * source or the view has the wrong type. The order of lookups decides which missing view is
   * reported first.
   */
  public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The local variable view shadows the field of the same name and is reused for each clickable
    // view below. That is why the last one has to be stored through this.view.
    View view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2 = view;
    // butterknife's debouncing listener suppresses rapid repeat clicks before calling doClick.
    // Each anonymous listener captures target, so the activity stays reachable from the view until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
    target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
    target.llDiscountPrice = Utils.findRequiredViewAsType(source, R.id.llDiscountPrice, "field 'llDiscountPrice'", LinearLayout.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvPlusPrice = Utils.findRequiredViewAsType(source, R.id.tvPlusPrice, "field 'tvPlusPrice'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.llPlusPrice = Utils.findRequiredViewAsType(source, R.id.llPlusPrice, "field 'llPlusPrice'", LinearLayout.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.ivPlus, "field 'ivPlus'", ImageView.class);
    target.clCommon = Utils.findRequiredViewAsType(source, R.id.clCommon, "field 'clCommon'", ConstraintLayout.class);
    target.clGroupBuySecKill = Utils.findRequiredViewAsType(source, R.id.clGroupBuySecKill, "field 'clGroupBuySecKill'", ConstraintLayout.class);
    target.ivGroupOrSecKill = Utils.findRequiredViewAsType(source, R.id.ivGroupOrSecKill, "field 'ivGroupOrSecKill'", ImageView.class);
    target.llDiscountPriceTwo = Utils.findRequiredViewAsType(source, R.id.llDiscountPriceTwo, "field 'llDiscountPriceTwo'", LinearLayout.class);
    target.tvOldPriceTwo = Utils.findRequiredViewAsType(source, R.id.tvOldPriceTwo, "field 'tvOldPriceTwo'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvHourPoint = Utils.findRequiredViewAsType(source, R.id.tvHourPoint, "field 'tvHourPoint'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvMinPoint = Utils.findRequiredViewAsType(source, R.id.tvMinPoint, "field 'tvMinPoint'", TextView.class);
    target.tvSec = Utils.findRequiredViewAsType(source, R.id.tvSec, "field 'tvSec'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.isShip = Utils.findRequiredViewAsType(source, R.id.isShip, "field 'isShip'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.tvSecurity = Utils.findRequiredViewAsType(source, R.id.tvSecurity, "field 'tvSecurity'", TextView.class);
    target.gvSecurity = Utils.findRequiredViewAsType(source, R.id.gvSecurity, "field 'gvSecurity'", GridView.class);
    target.wb = Utils.findRequiredViewAsType(source, R.id.wb, "field 'wb'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Bound as a plain View with no type check, unlike the fields above.
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    view = Utils.findRequiredView(source, R.id.ivShop, "field 'ivShop' and method 'goShop'");
    target.ivShop = Utils.castView(view, R.id.ivShop, "field 'ivShop'", ImageView.class);
    view3 = view;
    // The shop icon and the shop label are bound to separate handlers, goShop and goShop2. The
    // custom-service pair below is handled the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShop, "field 'tvShop' and method 'goShop2'");
    target.tvShop = Utils.castView(view, R.id.tvShop, "field 'tvShop'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShop2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCustomService, "field 'ivCustomService' and method 'customService'");
    target.ivCustomService = Utils.castView(view, R.id.ivCustomService, "field 'ivCustomService'", ImageView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCustomService, "field 'tvCustomService' and method 'customService2'");
    target.tvCustomService = Utils.castView(view, R.id.tvCustomService, "field 'tvCustomService'", TextView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customService2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddBuyCar, "field 'tvAddBuyCar' and method 'addBuyCar'");
    target.tvAddBuyCar = Utils.castView(view, R.id.tvAddBuyCar, "field 'tvAddBuyCar'", TextView.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBuyCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNowBuy, "field 'tvNowBuy' and method 'nowBuy'");
    target.tvNowBuy = Utils.castView(view, R.id.tvNowBuy, "field 'tvNowBuy'", TextView.class);
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nowBuy();
      }
    });
    target.groupBuyDetail = Utils.findRequiredViewAsType(source, R.id.groupBuyDetail, "field 'groupBuyDetail'", Group.class);
    target.llGoodsManage = Utils.findRequiredViewAsType(source, R.id.llGoodsManage, "field 'llGoodsManage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'upDown'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upDown();
      }
    });
    target.rvAttribute = Utils.findRequiredViewAsType(source, R.id.rvAttribute, "field 'rvAttribute'", RecyclerView.class);
    target.tvIntegralTwo = Utils.findRequiredViewAsType(source, R.id.tvIntegralTwo, "field 'tvIntegralTwo'", TextView.class);
    target.groupPrice = Utils.findRequiredViewAsType(source, R.id.groupPrice, "field 'groupPrice'", Group.class);
    target.llTuangou = Utils.findRequiredViewAsType(source, R.id.llTuangou, "field 'llTuangou'", LinearLayout.class);
    target.tvGroupSeckillPrice = Utils.findRequiredViewAsType(source, R.id.tvGroupSeckillPrice, "field 'tvGroupSeckillPrice'", TextView.class);
    target.tvGroupSeckillPriceTwo = Utils.findRequiredViewAsType(source, R.id.tvGroupSeckillPriceTwo, "field 'tvGroupSeckillPriceTwo'", TextView.class);
    target.tvGroupCount = Utils.findRequiredViewAsType(source, R.id.tvGroupCount, "field 'tvGroupCount'", TextView.class);
    target.tvAlreadyJoinGroup = Utils.findRequiredViewAsType(source, R.id.tvAlreadyJoinGroup, "field 'tvAlreadyJoinGroup'", TextView.class);
    // The video, del and edit views exist only as click targets: no activity field is set for
    // them, so unbind has only their listeners to clear.
    view = Utils.findRequiredView(source, R.id.video, "method 'video'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video();
      }
    });
    view = Utils.findRequiredView(source, R.id.del, "method 'delete'");
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'edit'");
    // this.view is required here because the bare name refers to the local variable.
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view hierarchy be collected while the activity
    // object may still be referenced elsewhere.
    target.banner = null;
    target.back = null;
    target.price1 = null;
    target.price2 = null;
    target.llDiscountPrice = null;
    target.tvOldPrice = null;
    target.tvPlusPrice = null;
    target.tvType = null;
    target.llPlusPrice = null;
    target.ivPlus = null;
    target.clCommon = null;
    target.clGroupBuySecKill = null;
    target.ivGroupOrSecKill = null;
    target.llDiscountPriceTwo = null;
    target.tvOldPriceTwo = null;
    target.tvEndTime = null;
    target.tvHour = null;
    target.tvHourPoint = null;
    target.tvMin = null;
    target.tvMinPoint = null;
    target.tvSec = null;
    target.type = null;
    target.content = null;
    target.num = null;
    target.isShip = null;
    target.city = null;
    target.tvSecurity = null;
    target.gvSecurity = null;
    target.wb = null;
    target.scrollView = null;
    target.viewBottom = null;
    target.ivShop = null;
    target.tvShop = null;
    target.ivCustomService = null;
    target.tvCustomService = null;
    target.tvAddBuyCar = null;
    target.tvNowBuy = null;
    target.groupBuyDetail = null;
    target.llGoodsManage = null;
    target.pay = null;
    target.rvAttribute = null;
    target.tvIntegralTwo = null;
    target.groupPrice = null;
    target.llTuangou = null;
    target.tvGroupSeckillPrice = null;
    target.tvGroupSeckillPriceTwo = null;
    target.tvGroupCount = null;
    target.tvAlreadyJoinGroup = null;

    // Removing each listener drops the listener's captured reference to the activity. The views
    // are then forgotten so this binder holds nothing either.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
