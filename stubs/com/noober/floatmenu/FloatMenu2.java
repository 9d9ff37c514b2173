// Stands in for FloatMenu's com.noober.floatmenu.FloatMenu2 (not served): the same popup menu as
// FloatMenu, with its own listener type.
package com.noober.floatmenu;

import android.app.Activity;
import android.view.View;

public class FloatMenu2 extends FloatMenu {
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    public FloatMenu2(Activity activity) {
        super(activity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener == null ? null : onItemClickListener::onClick);
    }
}
