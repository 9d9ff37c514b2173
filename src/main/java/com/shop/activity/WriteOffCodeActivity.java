/*
 * Shows a QR code encoding a small JSON object that holds a fixed name and sign, the "type" extra
 * and the local user's id.
 */
package com.shop.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.utils.ZxingUtils;

public class WriteOffCodeActivity extends BaseRootActivity {

    @BindView(R.id.ivCode)
    ImageView ivCode;

    private int type;
    private PaymentQrCodeBean mBean;

    @Override
    public int setInflateId() {
        customeTitleBarResId = butterknife.R.id.title;
        return R.layout.activity_write_off_code;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("洗车核销码");

        // Defaults to 1 when the caller passes no "type" extra.
        type = getIntent().getIntExtra("type", 1);

        // u is a field inherited from the base class and assigned here. It must be set before
        // setUserId reads it below.
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        mBean = new PaymentQrCodeBean();
        mBean.setName("洗车核销");
        mBean.setSign("WashCarQrCode");
        mBean.setType(type);
        mBean.setUserId(u.getUser_uid());

        // The QR content is the bean serialised by Gson, so any field added to PaymentQrCodeBean
        // also ends up in the code.
        Bitmap  codeBm = ZxingUtils.createQRCode(new Gson().toJson(mBean), 800);
        ivCode.setImageBitmap(codeBm);
    }

}
