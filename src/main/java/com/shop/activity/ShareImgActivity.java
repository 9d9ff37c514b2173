/*
 * Builds an invite card for the signed-in user and lets them save it as an image or share the
 * invite link. init fills in the avatar and nickname, wires the buttons and calls loadPhone.
 * loadPhone fetches the user base record, fills in the ID, invite code and level, and then calls
 * getMobIDToShare, which builds the invite URL and its QR bitmap. The QR image reaches its view
 * through handler message 1001. The share and bitmap fields are the state shared between that
 * chain and the share dialog: until loadPhone succeeds, bitmap is null and share keeps its initial
 * value.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.ShareDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.ZxingUtils;
import com.weldatia.yuecoolchat.widgets.QQLevelBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareImgActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private ImageView pm_qr_code_iv;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvId;
    private QQLevelBar qqLevel;
    private TextView tvLevel;
    private TextView tvCode;
    /**
     * Filled by loadPhone and empty until then; it is inserted into both the invite URL and the
     * share description.
     */
    String myCommunicationNumber = "";
    private String code;
    private String shareUrl = "www.baidu.com";
    /**
     * Overwritten by getMobIDToShare with the invite URL; the copy-link option copies whatever
     * this holds at the moment of the tap.
     */
    String share = "share.example";

    /**
     * The QR code bitmap; it is null until getMobIDToShare runs, and the WeChat option checks it
     * before sharing.
     */
    Bitmap bitmap;
    @Override
    public int setInflateId() {
        return R.layout.activity_share_img;
    }


    @Override
    public void init() throws Exception {
        code = getIntent().getStringExtra("code");
        pm_qr_code_iv = findViewById(R.id.pm_qr_code_iv);
        ivHead = findViewById(R.id.ivHead);
        tvName = findViewById(R.id.tvName);
        tvId = findViewById(R.id.tvId);
        tvLevel = findViewById(R.id.tvLevel);
        tvCode = findViewById(R.id.tvCode);
        qqLevel = findViewById(R.id.qqLevel);
        GlideUtil.displayRound(this, AvatarHelper.getUserAvatarDownloadURL(u.getUser_uid()), ivHead, 6, false);
        tvName.setText(u.getNickname());
        findViewById(R.id.cancel).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.more).setOnClickListener(view -> {
            // Renders the rlShare layout as it looks now and saves it as ShareImg.png; a second
            // tap replaces that file, because the name is fixed.
            saveMyBitmap(this, "ShareImg", createViewBitmap(findViewById(R.id.rlShare)));
        });
        findViewById(R.id.ivShareBtn).setOnClickListener(view -> {
            List<ShareDialog.Item> list = new ArrayList<>();
            list.add(new ShareDialog.Item(this, R.mipmap.icon_wx, "微信"));
            list.add(new ShareDialog.Item(this, R.mipmap.icon_fzlj, "复制链接"));
            ShareDialog.show(this, list, new ShareDialog.OnItemClickListener() {
                @Override
                public boolean onClick(ShareDialog dialog, final int index, ShareDialog.Item item) {
                    // The index follows the order the items were added: 0 is WeChat and 1 is copy
                    // link.
                    if(index==0){
                        // bitmap is still null until loadPhone's callback has built the QR code,
                        // so an early tap shows a try-again toast and shares nothing.
                        if (bitmap == null) {
                            ToastUtils.showShort("请稍后再试");
                            return false;
                        }
                        UMImage image = new UMImage(ShareImgActivity.this, bitmap);
                        // The web card links to share, uses the QR bitmap as its thumbnail and
                        // puts the invite code in the description.
                        UMWeb web = new UMWeb(share);
                        web.setTitle("轻鸟安全加密聊天软件");//标题
                        web.setThumb(image);  //缩略图
                        web.setDescription("我的邀请码:"+myCommunicationNumber);//描述
                        new ShareAction(ShareImgActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .share();

                    }else if(index==1){
                        OtherUtil.copy(ShareImgActivity.this, share);
                    }
                    return false;
                }
            });
    });

        loadPhone();
    }

    /**
     * bitmap对象转换
     */
    public Bitmap createViewBitmap(View view) {
        // The bitmap is sized to the view's current laid-out width and height, at 4 bytes per
        // pixel in ARGB_8888, so a 720x1280 view needs 3,686,400 bytes. A zero width or height
        // makes createBitmap throw. This local variable hides the bitmap field, so the QR bitmap
        // is left untouched.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);//在画布上面作画 bitmap上面就画了这个view
        return bitmap;
    }

    /**
     * @param context 当前上下文
     * @param bitName 生成图片的名字
     * @param bitmap  传入bitmap 将当前布局转为bitmap后传入
     */
    public void saveMyBitmap(final Context context, final String bitName, final Bitmap bitmap) {
        // The file write runs off the UI thread; the Runnable captures the bitmap parameter, which
        // is the rendered card and not the QR field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath();
                // Targets DCIM/Camera/<bitName>.png under external storage. For an existing file,
                // createNewFile returns false and the stream then truncates it, so a repeat save
                // replaces the previous image.
                final File file = new File(path + "/DCIM/Camera/" + bitName + ".png");
                try {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    ToastUtils.showShort("保存成功");
                    Uri uri = Uri.fromFile(file);
                    // The media-scan broadcast makes the new file visible to gallery apps.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                }
            }
        }).start();
    }


    /**
     * Fills in the ID, invite code and level first, and only then builds the share URL, because
     * getMobIDToShare reads myCommunicationNumber.
     */
    private void loadPhone() {
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBase userBase = new Gson().fromJson(info, UserBase.class);
                // An invite code that isEmpty reports as empty becomes "", so the label and the
                // URL carry an empty code rather than null.
                myCommunicationNumber = StringUtils.isEmpty(userBase.getMyCommunicationNumber()) ? "" : userBase.getMyCommunicationNumber();
                tvId.setText("ID: " + userBase.getUserCornet());
                // When isHandsomeNumber is true, a badge is drawn at the end of the ID text.
                if (userBase.isHandsomeNumber()){
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_lianghao_true);
                    tvId.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                tvCode.setText("邀请码: " + myCommunicationNumber);
                qqLevel.setLevel(userBase.getLevel());
                getMobIDToShare();
            }

            @Override
            public void onError(int code, String msg) {
                // Errors fall back to the default HttpCallback handling; in that case the QR code
                // and share link are never built.
                super.onError(code, msg);
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {
    }


    /**
     * Puts the invite code into the code query parameter of the share URL, encodes that URL as a
     * QR bitmap and then signals the handler to display it.
     */
    private void getMobIDToShare() {

        share = "http://api.shop.example/app/mobile.html?" + "code=" + myCommunicationNumber + "&linkid=YOUR_LINK_ID";
        bitmap = ZxingUtils.createQRCode(share, 1200);
        handler.sendEmptyMessage(1001);
    }

    /**
     * The Handler is created along with the activity on the main thread, so handleMessage runs
     * there and can update pm_qr_code_iv.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // 1001 is the only message this class sends; any other what value is ignored.
            if (msg.what == 1001) {
                pm_qr_code_iv.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Required by the listener interface; this screen has no list, so the method does nothing.
     */
    @Override
    public void onclick(int pos, int type) {

    }
}
