/*
 * Shows a centered notice dialog with one image and a buy button that opens the goods detail page
 * for the notice's goods. onCreate sizes the window, sets the layout, binds ivPic and runs init(),
 * which picks the detail type from the notice flags and loads the image; click() later hands that
 * type to the detail page and dismisses the dialog.
 */
package com.shop.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.android.widget.alert.AlertDialog;
import com.shop.activity.GoodsDetailsActivity;
import com.shop.bean.NoticeResult;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;

public class NoticeDialog extends AlertDialog {

    private Context context;
    private int groupOnType;
    @BindView(R.id.ivPic)
    ImageView ivPic;

    private NoticeResult noticeResult;

    public NoticeDialog(Context context, NoticeResult noticeResult) {
        super(context);
        this.context = context;
        this.noticeResult = noticeResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Overrides the MATCH_PARENT set just above: the width becomes 80% of the display, e.g.
        // 1080 px gives 1080 * 80 / 100 = 864 px.
        params.width = width * 80 / 100;
        getWindow().setAttributes(params);
        setContentView(R.layout.dialog_notice);
        // Must follow setContentView, otherwise ivPic cannot be found in the window.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        // Groupon is tested first, so a notice flagged as both groupon and seckill gets type 2.
        if (noticeResult.isGroupon()) {
            groupOnType = 2;
        } else if (noticeResult.isSeckill()) {
            groupOnType = 1;
        } else {
            groupOnType = 0;
        }
        GlideEngine.loadImage(context, ivPic, noticeResult.getImgUrl());
    }


    @OnClick({R.id.tvNowBuy, R.id.ivClose})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvNowBuy:
                GoodsDetailsActivity.startActivity(context, GoodsDetailsActivity.class, noticeResult.getGoodsId().intValue(), groupOnType);
                dismiss();
                break;
        }
    }


}
