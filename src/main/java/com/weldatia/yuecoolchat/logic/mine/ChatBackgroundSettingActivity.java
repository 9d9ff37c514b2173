/*
 * Lets the user pick a chat background and records the choice in shared preferences under
 * "chat_background_path" and "chat_background". Four buttons route through onClick. They open the
 * preset grid, pick an image through the base class's chooseImages, or restore the default by
 * writing "reset" to both keys. A picked image comes back in onActivityResult, where its first
 * Matisse path becomes the stored background path. queryData and refreshToView from
 * BaseDataLoadActivity load and show nothing here.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class ChatBackgroundSettingActivity extends BaseDataLoadActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private Uri mNewPhotoUri;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_chat_background_setting;
    }

    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("聊天背景");

        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_photo_select).setOnClickListener(this);
        findViewById(R.id.btn_photograph).setOnClickListener(this);
        findViewById(R.id.btn_default).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_select:
                startActivity(new Intent(this, ChatBackgroundSelectActivity.class));
                break;
            case R.id.btn_photo_select:
                selectPhoto();
                break;
            case R.id.btn_photograph:

                break;
            case R.id.btn_default:
                restore();
                break;
        }
    }

    private void selectPhoto() {

        List<Uri> list = new ArrayList<>();
        // Starts an image pick with REQUEST_CODE_PICK_PHOTO; the chosen image is handled in
        // onActivityResult.
        chooseImages(REQUEST_CODE_PICK_PHOTO, true);
    }

    private void restore() {

        // Both keys are set to "reset". The chosen path is overwritten, so no earlier picture
        // stays recorded.
        SharedPreferencesUtils.putString(this, "chat_background_path", "reset");
        SharedPreferencesUtils.putString(this, "chat_background", "reset");
        ToastUtils.showShort("设置成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with RESULT_OK and request code 4099 are handled; cancelled or other
        // results change nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 4099) {
            if (data != null) {
                // Only the first selected path is kept, even if several were returned.
                SharedPreferencesUtils.putString(this, "chat_background_path", Matisse.obtainPathResult(data).get(0));
                // chat_background gets "reset" next to the new path, the same value restore()
                // writes. Unlike restore(), this screen stays open afterwards.
                SharedPreferencesUtils.putString(this, "chat_background", "reset");
                ToastUtils.showShort("设置成功");
            } else {
                ToastUtils.showShort("选择失败");
            }
        }
    }

    @Override
    protected DataFromServer queryData(String... param) {
        // Returns null, so the data-loading base class gets nothing to pass to refreshToView for
        // this screen.
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    public void initToolbar() throws Exception {

    }


}
