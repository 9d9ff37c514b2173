/*
 * Shows a collection QR code and lets the user attach an amount and note or save the code card as
 * an image. A PaymentQrCodeBean holds the code's data; loadQrCode serializes it to JSON with Gson
 * and renders one QR bitmap into two image views, and every change to amount or note rebuilds it.
 * The amount and note come back from SetPaymentActivity in onActivityResult, and the same tvSet
 * button clears them again. A payment password is checked for in the background, and its absence
 * closes the screen.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.utils.ZxingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PaymentQrCodeActivity extends BaseRootActivity {
    private ImageView mPayQrCodeIv;
    private TextView tvSet;
    private TextView tvSave;
    private TextView tvMoney;
    private TextView tvTip;
    private TextView tvName2;
    /**
     * Second copy of the QR inside llIv, the layout that Save captures.
     */
    private ImageView pm_qr_code_iv2;
    private LinearLayout llIv;
    /**
     * Data encoded in the QR; money and tip stay empty until set through SetPaymentActivity.
     */
    private PaymentQrCodeBean mBean;

    @Override
    public void init() throws Exception {
        //设置界面标题
        initActionBar();


        // Asynchronous, so the screen is built and usable before the server answers.
        checkHasPayPassword();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initActionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false, 0.2f)
                .keyboardEnable(true)
                .init();
        findViewById(R.id.iv_title_left).setOnClickListener((v -> finish()));
        ((TextView) findViewById(R.id.tv_title_center)).setText("收钱");
    }

    private void initView() {
        // Built with the type tag "PaymentQrCode" and a uid, then given the display name so the
        // payer's screen can show it.
        mBean = new PaymentQrCodeBean("PaymentQrCode", u.getUser_uid());
        mBean.setName(u.getNickname());
        mPayQrCodeIv = findViewById(R.id.pm_qr_code_iv);
        tvSet = findViewById(R.id.tvSet);
        tvSave = findViewById(R.id.tvSave);
        tvMoney = findViewById(R.id.tvMoney);
        tvTip = findViewById(R.id.tvTip);
        tvName2 = findViewById(R.id.tvName2);
        pm_qr_code_iv2 = findViewById(R.id.pm_qr_code_iv2);
        llIv = findViewById(R.id.llIv);

        tvName2.setText(u.getNickname());

        loadQrCode();//加载二维码
        tvSet.setOnClickListener(view -> {
            // The label doubles as state: "设置金额" means no amount is set, and any other label
            // clears amount and tip and regenerates a plain code.
            if (tvSet.getText().equals("设置金额")) {
                // Request code 1020 is the one matched in onActivityResult.
                startActivityForResult(new Intent(PaymentQrCodeActivity.this, SetPaymentActivity.class), 1020);
            } else {
                tvMoney.setText("");
                tvTip.setText("");
                mBean.setMoney("");
                mBean.setTip("");
                tvMoney.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                loadQrCode();
                tvSet.setText("设置金额");
            }
        });
        tvSave.setOnClickListener(view -> {
            // Captures llIv, so it must already be laid out with a non-zero size.
            saveMyBitmap("AuthCode", createViewBitmap(llIv));
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned data for request 1020 is applied.
        if (requestCode == 1020 && data != null) {
            String money = data.getStringExtra("money");
            String tip = data.getStringExtra("tip");
            // Only a non-empty amount switches the label to "清除金额"; a tip alone is shown and
            // encoded but leaves the label at "设置金额". Example: money "12.5" shows "￥12.5" and puts
            // "12.5" into the QR JSON.
            if (!StringUtils.isEmpty(money)) {
                tvMoney.setVisibility(View.VISIBLE);
                tvMoney.setText("￥" + money);
                mBean.setMoney(money);
                tvSet.setText("清除金额");
            }
            if (!StringUtils.isEmpty(tip)) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(tip);
                mBean.setTip(tip);
            }

            // Rebuilt even when both fields came back empty, which reproduces the previous code.
            loadQrCode();
        }
    }

    private void loadQrCode() {
        // The cached avatar, scaled to 120x120, is passed to ZxingUtils along with the 600-pixel
        // code size.
        Bitmap bitmap = AvatarHelper.getUserCachedAvatarBitmap(PaymentQrCodeActivity.this, u.getUser_uid(), 120, 120);

        Bitmap result = ZxingUtils.createQRCode(new Gson().toJson(mBean), 600, bitmap);

        mPayQrCodeIv.setImageBitmap(result);

        pm_qr_code_iv2.setImageBitmap(result);
    }

    /**
     * 截屏
     *
     * @param v 目标view（例如：button,linearLayout等等）
     */
    public Bitmap createViewBitmap(View v) {
        // Bitmap.createBitmap throws IllegalArgumentException when the view has zero width or
        // height, as before layout.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view tree as currently rendered, so the visible amount and tip appear in the
        // saved image.
        v.draw(canvas);
        return bitmap;
    }

    /**
     * 保存 bitmap 位图
     */
    public void saveMyBitmap(final String bitName, final Bitmap bitmap) {

        // File writing runs on a new thread; the outcome is reported only by toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File f = null;
                //获取外部储存文件夹的路径
                String dir = Environment.getExternalStorageDirectory().getPath();
                //获取DICM文件夹的路径
                f = new File(dir + "/DCIM/Camera/" + bitName + ".png");
                try {
                    f.getParentFile().mkdirs();
                    // Return value ignored: when the file already exists, the FileOutputStream
                    // below truncates it instead.
                    f.createNewFile();
                    try (FileOutputStream fOut = new FileOutputStream(f)) {
                        // PNG is lossless, so the quality argument 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                    }
                    ToastUtils.showShort("保存成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("保存失败");
                }
            }
        }).start();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_payment_qr;
    }

    /**
     * Skipped once the SharedPreferences flag is true; otherwise server info "1" sets that flag,
     * and any other value shows a toast, opens ChangePayPasswordActivity and finishes this screen.
     */
    private void checkHasPayPassword() {
        if (!SharedPreferencesUtils.getPws(this)) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws").params("userId", u.getUser_uid()).execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (info.equals("1")) {
                        SharedPreferencesUtils.putPws(PaymentQrCodeActivity.this, true);
                    } else {
                        ToastUtils.showShort("请先设置支付密码");
                        Intent intent = new Intent(PaymentQrCodeActivity.this, ChangePayPasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }
}
