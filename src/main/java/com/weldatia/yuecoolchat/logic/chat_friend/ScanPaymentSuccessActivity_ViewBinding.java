/*
 * Links ScanPaymentSuccessActivity's click() to its R.id.detailed view and can undo that link. The
 * constructor finds the view, failing when it is absent, and installs a debouncing listener that
 * forwards taps. unbind removes the listener and drops both references, and it can succeed only
 * once.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldatia.yuecoolchat.R;

public class ScanPaymentSuccessActivity_ViewBinding implements Unbinder {
    private ScanPaymentSuccessActivity target;

    private View detailedView;

    public ScanPaymentSuccessActivity_ViewBinding(ScanPaymentSuccessActivity target) {
        // Uses the window's decor view as the root in which to search for the bound view.
        this(target, target.getWindow().getDecorView());
    }

    public ScanPaymentSuccessActivity_ViewBinding(final ScanPaymentSuccessActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.detailed, "method 'click'");
        detailedView = view;
        // The debouncing listener filters out rapid repeat taps before calling target.click().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of touching the
        // cleared view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        detailedView.setOnClickListener(null);
        detailedView = null;
    }
}
