/*
 * Shows a bottom sheet for picking a tip: a three-column grid of preset cells backed by
 * ATipAdapter, plus an "other amount" row with its own text field. Each constructor inflates the
 * layout, sets it as content, binds views with ButterKnife and then fills the grid, so the bound
 * fields exist before init runs. Tapping the other-amount row restyles it, changes its label and
 * opens the keyboard on the field after a delay. Closing hides that keyboard before dismissing.
 */
package com.shop.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shop.adapter.ATipAdapter;
import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

public class ATipDialog extends BottomSheetDialog {

    @BindView(R.id.rvAtip)
    RecyclerView rvAtip;
    @BindView(R.id.viewOther)
    View viewOther;
    @BindView(R.id.tvOther)
    TextView tvOther;
    @BindView(R.id.etOtherATip)
    EditText etOtherATip;

    /**
     * Kept as an Activity because both keyboard helpers need one to reach the input method
     * service.
     */
    private Activity context;

    public ATipDialog(Activity context) {
        super(context);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_atip, null));
        ButterKnife.bind(this);
        init();
    }

    public ATipDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_atip, null));
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Six entries laid out three per row give two rows of cells.
        List<String> list = new ArrayList<>();
        for (int i = 0 ; i < 6 ; i++){
            list.add("");
        }
        rvAtip.setLayoutManager(new GridLayoutManager(context,3));
        ATipAdapter aTipAdapter = new ATipAdapter(context,list);
        rvAtip.setAdapter(aTipAdapter);
    }

    @OnClick({R.id.ivClose, R.id.tvOther, R.id.viewOther})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivClose://关闭
                // The keyboard is hidden first, while the dialog window whose token
                // hideShowKeyboard uses is still attached.
                hideShowKeyboard(context);
                dismiss();
                break;
            case R.id.tvOther://其他金额
            // The label and the row around it share this branch, so a tap on either one highlights
            // the row and opens input.
            case R.id.viewOther:
                viewOther.setBackground(context.getResources().getDrawable(R.drawable.shape_atip_bg));
                tvOther.setText("其他金额：￥ ");
                showSoftInputFromWindow(context,etOtherATip);
                break;
        }
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focusable in touch mode is set as well, because requestFocus can be refused in touch
        // mode without it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is requested for the field itself, not through a window mode. It is
        // requested about one second after focus is requested, and onTick is left empty.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                // The flag 0 asks for the keyboard without the implicit or forced show options.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }.start();
    }

    /**
     * Hides the keyboard shown for this dialog's field. It only runs while the input method
     * manager reports itself active.
     */
    public void hideShowKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(etOtherATip.getWindowToken(), 0);
        }
    }

}
