/*
 * Bottom sheet with a cost breakdown layout whose only wired action is the close icon, which
 * dismisses it.
 */
package com.shop.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenverio.im.R;

/**
 * 费用明细的弹窗
 */
public class CostDetailDialog extends BottomSheetDialog {

    public CostDetailDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor inflates the layout and binds views; the themed one only calls the
     * base.
     */
    public CostDetailDialog(@NonNull Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_cost_detail, null));
        ButterKnife.bind(this);
        init();
    }

    @OnClick({R.id.ivClose})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    public void init() {

    }

}
