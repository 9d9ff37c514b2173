/*
 * Connects CityRunHomeActivity's annotated fields and its click handler to the views of its
 * layout. The constructor looks up each id under a source view, casts the view to the declared
 * type and stores it into the activity's field. It wraps the five clickable views in listeners
 * that all call target.click with the clicked view, and keeps those views in this object's own
 * fields. unbind reverses this and may be called only once, after which the activity's view fields
 * are null.
 */
package com.shop.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class CityRunHomeActivity_ViewBinding implements Unbinder {

    private CityRunHomeActivity target;

    private View view7f08048e;
    private View view7f080a3c;
    private View view7f080a3d;
    private View view7f080c9b;
    private View view7f080c97;

    public CityRunHomeActivity_ViewBinding(CityRunHomeActivity target) {
        // With no source given, the window's decor view is searched, so the content view must
        // already be set; CityRunHomeActivity calls ButterKnife.bind after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public CityRunHomeActivity_ViewBinding(final CityRunHomeActivity target, View source) {
        this.target = target;
        // findRequiredView throws, naming the description text, when the id is absent from the
        // layout, so a missing view surfaces at bind time rather than at first use.
        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view7f08048e = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread
        // re-enables it, so a fast double tap reaches click once.
        view7f08048e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHelpSend, "field 'tvHelpSend' and method 'click'");
        target.tvHelpSend = Utils.castView(view, R.id.tvHelpSend, "field 'tvHelpSend'", CheckedTextView.class);
        view7f080a3c = view;
        view7f080a3c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Views without a click method are found and cast in one call, and this object does not
        // keep them.
        target.ivHelpSend = Utils.findRequiredViewAsType(source, R.id.ivHelpSend, "field 'ivHelpSend'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvHelpTake, "field 'tvHelpTake' and method 'click'");
        target.tvHelpTake = Utils.castView(view, R.id.tvHelpTake, "field 'tvHelpTake'", CheckedTextView.class);
        view7f080a3d = view;
        view7f080a3d.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.ivHelpTake = Utils.findRequiredViewAsType(source, R.id.ivHelpTake, "field 'ivHelpTake'", ImageView.class);
        target.ivTake = Utils.findRequiredViewAsType(source, R.id.ivTake, "field 'ivTake'", ImageView.class);
        target.tvTakeAddress = Utils.findRequiredViewAsType(source, R.id.tvTakeAddress, "field 'tvTakeAddress'", TextView.class);
        target.tvTakePhone = Utils.findRequiredViewAsType(source, R.id.tvTakePhone, "field 'tvTakePhone'", TextView.class);
        target.viewLineTake = Utils.findRequiredView(source, R.id.viewLineTake, "field 'viewLineTake'");
        target.ivDottedLine = Utils.findRequiredViewAsType(source, R.id.ivDottedLine, "field 'ivDottedLine'", ImageView.class);
        target.ivReceive = Utils.findRequiredViewAsType(source, R.id.ivReceive, "field 'ivReceive'", ImageView.class);
        target.tvReceiveAddress = Utils.findRequiredViewAsType(source, R.id.tvReceiveAddress, "field 'tvReceiveAddress'", TextView.class);
        target.tvReceivePhone = Utils.findRequiredViewAsType(source, R.id.tvReceivePhone, "field 'tvReceivePhone'", TextView.class);
        target.clTakeReceive = Utils.findRequiredViewAsType(source, R.id.clTakeReceive, "field 'clTakeReceive'", ConstraintLayout.class);
        target.viewServiceFlow = Utils.findRequiredView(source, R.id.viewServiceFlow, "field 'viewServiceFlow'");
        target.tvServiceFlow = Utils.findRequiredViewAsType(source, R.id.tvServiceFlow, "field 'tvServiceFlow'", TextView.class);
        target.tvCommonQuestion = Utils.findRequiredViewAsType(source, R.id.tvCommonQuestion, "field 'tvCommonQuestion'", TextView.class);
        target.tvFlowOne = Utils.findRequiredViewAsType(source, R.id.tvFlowOne, "field 'tvFlowOne'", TextView.class);
        target.tvFlowTwo = Utils.findRequiredViewAsType(source, R.id.tvFlowTwo, "field 'tvFlowTwo'", TextView.class);
        target.tvFlowThree = Utils.findRequiredViewAsType(source, R.id.tvFlowThree, "field 'tvFlowThree'", TextView.class);
        target.tvFlowFour = Utils.findRequiredViewAsType(source, R.id.tvFlowFour, "field 'tvFlowFour'", TextView.class);
        // viewTake and viewReceive have no field in the activity; only their listeners are set,
        // and the views are kept here so unbind can detach those listeners.
        view7f080c9b = Utils.findRequiredView(source, R.id.viewTake, "method 'click'");
        view7f080c9b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view7f080c97 = Utils.findRequiredView(source, R.id.viewReceive, "method 'click'");
        view7f080c97.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CityRunHomeActivity target = this.target;
        // A second unbind throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivBack = null;
        target.tvHelpSend = null;
        target.ivHelpSend = null;
        target.tvHelpTake = null;
        target.ivHelpTake = null;
        target.ivTake = null;
        target.tvTakeAddress = null;
        target.tvTakePhone = null;
        target.viewLineTake = null;
        target.ivDottedLine = null;
        target.ivReceive = null;
        target.tvReceiveAddress = null;
        target.tvReceivePhone = null;
        target.clTakeReceive = null;
        target.viewServiceFlow = null;
        target.tvServiceFlow = null;
        target.tvCommonQuestion = null;
        target.tvFlowOne = null;
        target.tvFlowTwo = null;
        target.tvFlowThree = null;
        target.tvFlowFour = null;
        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it.
        view7f08048e.setOnClickListener(null);
        view7f08048e = null;
        view7f080a3c.setOnClickListener(null);
        view7f080a3c = null;
        view7f080a3d.setOnClickListener(null);
        view7f080a3d = null;
        view7f080c9b.setOnClickListener(null);
        view7f080c9b = null;
        view7f080c97.setOnClickListener(null);
        view7f080c97 = null;
    }
}
