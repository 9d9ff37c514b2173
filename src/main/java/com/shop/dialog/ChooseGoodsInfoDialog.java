/*
 * A bottom sheet whose content is inflated once, in the constructor. It reads no input and hands
 * nothing back to its caller.
 */
package com.shop.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenverio.im.R;

/**
 * 跑腿下单时选择物品信息（物品类型）的底部弹窗，点关闭或确定收起。
 */
public class ChooseGoodsInfoDialog extends BottomSheetDialog {

    public ChooseGoodsInfoDialog(@NonNull Context context, int theme) {
        super(context, theme);
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_goods_info, null);
        setContentView(view);
        // ivClose and tvSure both just call dismiss(), so either one closes the sheet the same
        // way.
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvSure).setOnClickListener(v -> dismiss());
    }
}
