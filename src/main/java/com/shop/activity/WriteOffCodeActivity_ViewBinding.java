/*
 * Looks up the QR image view by id when the binding is created and clears it on unbind. A second
 * unbind throws.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class WriteOffCodeActivity_ViewBinding implements Unbinder {
    private WriteOffCodeActivity target;

    public WriteOffCodeActivity_ViewBinding(WriteOffCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WriteOffCodeActivity_ViewBinding(WriteOffCodeActivity target, View source) {
        this.target = target;

        target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copy target to a local before nulling the field, so the view field can still be cleared
        // below.
        WriteOffCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivCode = null;
    }
}
