/*
 * Binds the views of a MineActivity layout into the activity with ButterKnife and routes their
 * taps to the activity's click method, then undoes all of it on unbind. The constructor looks up
 * each id under a root view and stores typed views into the activity's fields. For eleven views it
 * installs a listener that calls target.click with the tapped view. This class keeps its own
 * references to those eleven views so unbind can detach their listeners. The binding must be
 * created after the layout is inflated, and unbind may run only once.
 */
package com.galvorio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;
import com.weldatia.yuecoolchat.widgets.MyGridView;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private MineActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the other ten View fields below
   * serve the same purpose.
   */
  private View tvNicknameView;

  private View ivCodeView;

  private View tvAllOrderView;

  private View tvWaitPayView;

  private View tvWaitReceiveView;

  private View tvWaitEvaluateView;

  private View tvFinishView;

  private View tvUserInfoView;

  private View tvPhotoView;

  private View tvDynamicView;

  private View tvCollectView;

  public MineActivity_ViewBinding(MineActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent or the view is not of the given class, so removing or retyping a view in the layout
    // fails here at bind time.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    // Reused for each clickable view, holding the raw lookup until the field cast and listener
    // setup are done.
    View view;
    view = Utils.findRequiredView(source, R.id.tvNickname, "field 'tvNickname' and method 'click'");
    target.tvNickname = Utils.castView(view, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    // Every listener here calls the same target.click, so click must tell the sources apart by the
    // passed view's id; the debouncing base class drops further taps that arrive before the
    // current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivCode, "field 'ivCode' and method 'click'");
    target.ivCode = Utils.castView(view, R.id.ivCode, "field 'ivCode'", ImageView.class);
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llPersonal = Utils.findRequiredViewAsType(source, R.id.llPersonal, "field 'llPersonal'", LinearLayout.class);
    // Bound as a plain View, so no type check is made.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
    target.tvMyOrder = Utils.findRequiredViewAsType(source, R.id.tvMyOrder, "field 'tvMyOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAllOrder, "field 'tvAllOrder' and method 'click'");
    target.tvAllOrder = Utils.castView(view, R.id.tvAllOrder, "field 'tvAllOrder'", TextView.class);
    tvAllOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWaitPay, "field 'tvWaitPay' and method 'click'");
    target.tvWaitPay = Utils.castView(view, R.id.tvWaitPay, "field 'tvWaitPay'", TextView.class);
    tvWaitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWaitReceive, "field 'tvWaitReceive' and method 'click'");
    target.tvWaitReceive = Utils.castView(view, R.id.tvWaitReceive, "field 'tvWaitReceive'", TextView.class);
    tvWaitReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWaitEvaluate, "field 'tvWaitEvaluate' and method 'click'");
    target.tvWaitEvaluate = Utils.castView(view, R.id.tvWaitEvaluate, "field 'tvWaitEvaluate'", TextView.class);
    tvWaitEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFinish, "field 'tvFinish' and method 'click'");
    target.tvFinish = Utils.castView(view, R.id.tvFinish, "field 'tvFinish'", TextView.class);
    tvFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvMyService = Utils.findRequiredViewAsType(source, R.id.tvMyService, "field 'tvMyService'", TextView.class);
    target.gvMyService = Utils.findRequiredViewAsType(source, R.id.gvMyService, "field 'gvMyService'", MyGridView.class);
    target.tvWaitPayCount = Utils.findRequiredViewAsType(source, R.id.tvWaitPayCount, "field 'tvWaitPayCount'", TextView.class);
    target.tvWaitReceiveCount = Utils.findRequiredViewAsType(source, R.id.tvWaitReceiveCount, "field 'tvWaitReceiveCount'", TextView.class);
    // These four views have no field in the activity; they are bound only for their click
    // listeners, and the fields in this class are the only handle for detaching them.
    view = Utils.findRequiredView(source, R.id.tvUserInfo, "method 'click'");
    tvUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhoto, "method 'click'");
    tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDynamic, "method 'click'");
    tvDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCollect, "method 'click'");
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target before anything else marks the binding as released, so any later call
    // hits the IllegalStateException.
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its bound views so it holds no stale views after unbind.
    target.ivHead = null;
    target.tvNickname = null;
    target.tvAccount = null;
    target.ivCode = null;
    target.llPersonal = null;
    target.viewBg = null;
    target.tvMyOrder = null;
    target.tvAllOrder = null;
    target.tvWaitPay = null;
    target.tvWaitReceive = null;
    target.tvWaitEvaluate = null;
    target.tvFinish = null;
    target.tvMyService = null;
    target.gvMyService = null;
    target.tvWaitPayCount = null;
    target.tvWaitReceiveCount = null;

    // Each listener is an anonymous class holding the activity, so removing it stops the view from
    // keeping the activity reachable; the stored view reference is then dropped as well.
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    tvAllOrderView.setOnClickListener(null);
    tvAllOrderView = null;
    tvWaitPayView.setOnClickListener(null);
    tvWaitPayView = null;
    tvWaitReceiveView.setOnClickListener(null);
    tvWaitReceiveView = null;
    tvWaitEvaluateView.setOnClickListener(null);
    tvWaitEvaluateView = null;
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvUserInfoView.setOnClickListener(null);
    tvUserInfoView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    tvDynamicView.setOnClickListener(null);
    tvDynamicView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
  }
}
