/*
 * A centred dialog that shows one message and closes when its cancel image is tapped. Call
 * setSomething before the dialog is first shown, because initView copies the text into the view
 * only once, during onCreate. Later calls to setSomething do not change what is already on screen.
 */
package com.weldatia.yuecoolchat.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;

public class CustomerNotify2Dialog extends Dialog {

    private TextView tvNotify;
    private String notifyDesc;
    private ImageView imgCancel;
    private TextView dialogNotifyTitle;
    public CustomerNotify2Dialog(Context context) {
        super(context, R.style.BottomDialog);
    }
public void setSomething(String notifyDesc){
        this.notifyDesc=notifyDesc;
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notify);
        // Touches outside the dialog do not dismiss it, so the cancel image is the on-screen way
        // to close it.
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        tvNotify =findViewById(R.id.dialog_notify_tv);
        imgCancel=findViewById(R.id.dialog_notify_cancel);
        dialogNotifyTitle=findViewById(R.id.dialog_notify_title);
        // A null notifyDesc leaves the text view empty.
        tvNotify.setText(notifyDesc);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        double scale = 0.9;
        // The width is 90% of the value from OtherUtil.getScreenWidth(). For example, 1080 gives
        // 972.0, and the int cast truncates any fraction.
        lp.width = (int) (OtherUtil.getScreenWidth() * scale);
        lp.gravity= Gravity.CENTER;
        window.setAttributes(lp);
        initEvent();
    }

    private void initEvent() {

        imgCancel.setOnClickListener(v->{
            this.dismiss();
        });


    }
}
