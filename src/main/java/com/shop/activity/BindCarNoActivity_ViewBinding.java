/*
 * Butter Knife binding for BindCarNoActivity. The constructors look up the two text fields and the
 * button in the given view, or in the window's decor view, and store them in the activity's
 * fields; a required view that is missing or of the wrong type raises an error. The button's
 * clicks go through a debouncing listener to the activity's click method. unbind clears the fields
 * and the listener, and throws if it is called a second time.
 */
package com.shop.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class BindCarNoActivity_ViewBinding implements Unbinder {
    private BindCarNoActivity target;

    /**
     * Kept so that unbind can still remove the click listener after the target reference has been
     * cleared.
     */
    private View btnSureView;

    public BindCarNoActivity_ViewBinding(BindCarNoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindCarNoActivity_ViewBinding(final BindCarNoActivity target, View source) {
        this.target = target;

        View view;
        target.etCarNo = Utils.findRequiredViewAsType(source, R.id.etCarNo, "field 'etCarNo'", EditText.class);
        target.etSureCarNo = Utils.findRequiredViewAsType(source, R.id.etSureCarNo, "field 'etSureCarNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'click'");
        target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", AppCompatButton.class);
        btnSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindCarNoActivity target = this.target;
        // Clearing target first is what makes a second call reach this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCarNo = null;
        target.etSureCarNo = null;
        target.btnSure = null;

        btnSureView.setOnClickListener(null);
        btnSureView = null;
    }
}
