/*
 * Connects UpIdPhotoActivity's view fields and click handlers to its layout, then releases them
 * again. The constructor looks up each view by id and writes it into the activity's fields. For
 * the five clickable views it also keeps the view and attaches a listener that calls the matching
 * activity method. unbind clears the fields, detaches those listeners and may be called only once
 * per binding.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class UpIdPhotoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. The null marks this binding as already cleared.
     */
    private UpIdPhotoActivity target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor.
     */
    private View backView;
    private View businessView;
    private View idUpView;
    private View idDownView;
    private View submitView;

    public UpIdPhotoActivity_ViewBinding(UpIdPhotoActivity target) {
        // Lookups start from the window's decor view, so they search the whole inflated screen.
        this(target, target.getWindow().getDecorView());
    }

    public UpIdPhotoActivity_ViewBinding(final UpIdPhotoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at once, naming the field and method in its message, if the
        // layout lacks this id.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a fast
        // double tap is less likely to start two picks or two submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        // Views with no click handler are only looked up and cast to their type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.ivBusiness, "field 'ivBusiness' and method 'businessPic'");
        target.ivBusiness = Utils.castView(view, R.id.ivBusiness, "field 'ivBusiness'", ImageView.class);
        businessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.businessPic();
            }
        });

        target.rlBusiness = Utils.findRequiredViewAsType(source, R.id.rlBusiness, "field 'rlBusiness'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.ivIdUp, "field 'ivIdUp' and method 'idUpPic'");
        target.ivIdUp = Utils.castView(view, R.id.ivIdUp, "field 'ivIdUp'", ImageView.class);
        idUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.idUpPic();
            }
        });

        target.rIdUp = Utils.findRequiredViewAsType(source, R.id.rIdUp, "field 'rIdUp'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.ivIdDown, "field 'ivIdDown' and method 'idDownPic'");
        target.ivIdDown = Utils.castView(view, R.id.ivIdDown, "field 'ivIdDown'", ImageView.class);
        idDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.idDownPic();
            }
        });

        target.rlIdDown = Utils.findRequiredViewAsType(source, R.id.rlIdDown, "field 'rlIdDown'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submit'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        UpIdPhotoActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ll2 = null;
        target.ivBusiness = null;
        target.rlBusiness = null;
        target.ivIdUp = null;
        target.rIdUp = null;
        target.ivIdDown = null;
        target.rlIdDown = null;
        target.tvSubmit = null;

        // Each listener captures target, so it is detached here to stop the views from keeping the
        // activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        businessView.setOnClickListener(null);
        businessView = null;
        idUpView.setOnClickListener(null);
        idUpView = null;
        idDownView.setOnClickListener(null);
        idDownView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
