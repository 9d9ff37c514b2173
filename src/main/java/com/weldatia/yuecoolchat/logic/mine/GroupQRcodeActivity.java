/*
 * Displays a group's QR card: the group avatar, the group name, and a QR code that the on-screen
 * hint tells others to scan to enter the group. init reads duanhao, the name and the id from the
 * intent, then initView fills the views and renders the code.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.ZxingUtils;

/**
 * 群聊二维码
 */
public class GroupQRcodeActivity extends BaseRootActivity {
    private RosterElementEntity localUserInfo;
    private String duanhao;
    private String gName;
    private String gId;
    private ImageView qrcode;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_im_code_image;
    }

    @Override
    public void init() throws Exception {
        localUserInfo = MyApplication.getInstance(GroupQRcodeActivity.this).getIMClientManager().getLocalUserInfo();
        duanhao = getIntent().getStringExtra("duanhao");
        gName = getIntent().getStringExtra("gName");
        gId = getIntent().getStringExtra("gId");

        initView();
        ((TextView)findViewById(R.id.tv_toast)).setText("扫一扫上面的二维码图案，进入群聊");
    }

    private void initView() {
        qrcode = findViewById(R.id.qrcode);

        getCustomeTitleBar().setText("二维码名片");

        // The avatar URL is built from gId and drawn as a circle, with the default group icon as
        // the fallback image.
        GlideUtil.displayCircle(GroupQRcodeActivity.this, GroupsActivity.getGroupAvatarDownloadURL(this, gId), findViewById(R.id.avatar_img), R.drawable.groupchat_groups_icon_default);
        ((TextView) findViewById(R.id.tv_name)).setText(gName);

        // The QR content is the JSON form of a bean built from "group" and duanhao. Its name field
        // holds the local user's nickname, not the group name.
        PaymentQrCodeBean bean = new PaymentQrCodeBean("group", duanhao);
        bean.setName(localUserInfo.getNickname());

        // createQRCode returns the finished bitmap, which is set directly on the image view.
        final Bitmap bitmap = ZxingUtils.createQRCode(new Gson().toJson(bean));
        qrcode.setImageBitmap(bitmap);

    }

    @Override
    public void initToolbar() throws Exception {
    }
}
