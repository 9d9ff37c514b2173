package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.utils.ZxingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the signed-in user's avatar, nickname and a QR code made from the user's uid. It can also
 * save the code card as a PNG image. init fetches the local user from the IM client, and initView
 * fills the views from it. The save button draws the rl_code view into a bitmap on the main
 * thread. A background thread then writes that bitmap to storage and asks the media scanner to
 * index the file.
 */
public class QRcodeActivity extends BaseRootActivity {
    /**
     * Declared here, so inside this class it hides any u field inherited from BaseRootActivity.
     * init fills it from the IM client manager.
     */
    private RosterElementEntity u;
    private TextView tvSave;
    private ImageView qrcode;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_im_code_image;

    }

    @Override
    public void init() throws Exception {

        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        initView();

    }

    private void initView() {
        qrcode = findViewById(R.id.qrcode);
        getCustomeTitleBar().setText("二维码名片");
        tvSave = findViewById(R.id.tvSave);
        // With no local user, the avatar, name and QR code stay empty, but the save button is
        // still wired.
        if (u != null) {
            ShowUserAvatar userAvatar = new ShowUserAvatar(this, u.getUser_uid(), (ImageView) findViewById(R.id.avatar_img), false, 120, 120);
            userAvatar.showCahedAvatar();
        ((TextView) findViewById(R.id.tv_name)).setText(u.getNickname());

        Bitmap bitmap;
        bitmap = ZxingUtils.createQRCode(u.getUser_uid());
        qrcode.setImageBitmap(bitmap);
        }
        tvSave.setOnClickListener(view -> {
            // The card is drawn at tap time, and the name is always "ShareImg". Each save
            // therefore writes over the previous ShareImg.png.
            saveMyBitmap(QRcodeActivity.this, "ShareImg", createViewBitmap(findViewById(R.id.rl_code)));

        });
    }

    public Bitmap createViewBitmap(View view) {
        // Takes the view's laid-out width and height. A view with zero width or height makes
        // createBitmap throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    public void saveMyBitmap(final Context context, final String bitName, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath();
                // With external storage at /storage/emulated/0, the file is
                // /storage/emulated/0/DCIM/Camera/ShareImg.png.
                File f = new File(path + "/DCIM/Camera/" + bitName + ".png");
                FileOutputStream out = null;
                try {
                    // mkdirs creates the DCIM/Camera folders if they are missing. createNewFile
                    // returns false for an existing file, and the stream still replaces its
                    // contents.
                    f.getParentFile().mkdirs();
                    f.createNewFile();
                    out = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    ToastUtils.showShort("保存成功");
                    out.flush();
                    out.close();
                    // let the media scanner pick up the saved image
                    Uri uri = Uri.fromFile(f);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    context.sendBroadcast(intent);

                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                } finally {
                    // Closes the stream when an IOException skipped the close in the try block.
                    // After a successful save, this second close has no effect.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
