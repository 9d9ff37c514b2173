/*
 * Centered dialog that asks for a specification name and hands the trimmed text to a
 * caller-supplied callback. The title is given at construction and applied in onCreate. Before
 * that, onCreate sizes the window to 80% of the display width, sets the layout and binds the
 * views. Only the two-argument constructor stores context and title; the protected ones only pass
 * their arguments to the base dialog.
 */
package com.shop.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.zenverio.im.R;

public class AddSpecNameDialog extends AlertDialog {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etSpecName)
    EditText etSpecName;

    private Context context;
    private String title;

    public AddSpecNameDialog(@NonNull Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    protected AddSpecNameDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected AddSpecNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Example: on a 1080-pixel-wide display the integer math gives 1080 * 80 / 100 = 864
        // pixels.
        lp.width = width * 80 / 100;
        getWindow().setAttributes(lp);
        setContentView(R.layout.dialog_add_spec_name);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside
        // this dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        tvTitle.setText(title);
    }

    @OnClick({R.id.tvCancel, R.id.tvSure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvSure:
                // The input is trimmed, so text made only of spaces counts as empty. It then shows
                // the "please enter a spec name" toast and leaves the dialog open.
                String specName = etSpecName.getText().toString().trim();
                if (TextUtils.isEmpty(specName)) {
                    ToastUtils.showShort("请输入规格名称");
                    return;
                }
                // Without a callback the name is dropped and the dialog still closes.
                if (onBtnClickCallback != null) {
                    onBtnClickCallback.onSure(specName);
                }
                dismiss();
                break;
        }
    }

    /**
     * Set directly or through setOnBtnClickCallback before the user confirms; only click reads it.
     */
    public OnBtnClickCallback onBtnClickCallback;

    public interface OnBtnClickCallback {
        void onSure(String specName);
    }

    public void setOnBtnClickCallback(OnBtnClickCallback onBtnClickCallback) {
        this.onBtnClickCallback = onBtnClickCallback;
    }
}
