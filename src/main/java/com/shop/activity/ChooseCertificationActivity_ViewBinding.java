/*
 * Assigns the activity's eight view fields and attaches click listeners for its four OnClick
 * methods. It keeps references to the clicked views so unbind can detach them. viewIndividual and
 * viewBusiness have no field and bind only a method. unbind sets the fields to null and then
 * clears the listeners; calling it a second time throws.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ChooseCertificationActivity_ViewBinding implements Unbinder {
  private ChooseCertificationActivity target;

  /**
   * Held only so unbind can remove the listener; the activity's own field is cleared separately.
   */
  private View ivBackView;

  private View restartAuditView;

  private View viewIndividualView;

  private View viewBusinessView;

  public ChooseCertificationActivity_ViewBinding(ChooseCertificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCertificationActivity_ViewBinding(final ChooseCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, and the description names both for
    // the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding them to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because click takes a View parameter.
        target.click(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.groupCertification = Utils.findRequiredViewAsType(source, R.id.groupCertification, "field 'groupCertification'", Group.class);
    target.groupAuditStatus = Utils.findRequiredViewAsType(source, R.id.groupAuditStatus, "field 'groupAuditStatus'", Group.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvAuditHint = Utils.findRequiredViewAsType(source, R.id.tvAuditHint, "field 'tvAuditHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRestartAudit, "field 'btnRestartAudit' and method 'restartAudit'");
    target.btnRestartAudit = Utils.castView(view, R.id.btnRestartAudit, "field 'btnRestartAudit'", AppCompatButton.class);
    restartAuditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // restartAudit takes no argument, so the clicked view is dropped.
        target.restartAudit();
      }
    });
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    // This view has no field, so it is only looked up and kept for its listener.
    view = Utils.findRequiredView(source, R.id.viewIndividual, "method 'individual'");
    viewIndividualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.individual();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewBusiness, "method 'business'");
    viewBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.business();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseCertificationActivity target = this.target;
    // Guards against a second unbind, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.groupCertification = null;
    target.groupAuditStatus = null;
    target.tvStatus = null;
    target.tvAuditHint = null;
    target.btnRestartAudit = null;
    target.ivStatus = null;

    // The listeners are removed so the views can no longer call methods on the released activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    restartAuditView.setOnClickListener(null);
    restartAuditView = null;
    viewIndividualView.setOnClickListener(null);
    viewIndividualView = null;
    viewBusinessView.setOnClickListener(null);
    viewBusinessView = null;
  }
}
