/*
 * Shows the local user's bound phone number and opens `ChangePhoneActivity` to change it. The
 * number is fetched from the server in `onResume`, so it is reloaded each time the screen comes
 * back into view, including after returning from the change screen. `loadPhone` depends on
 * `localUser` having been set in `init`.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;

public class BindPhoneActivity extends BaseRootActivity implements View.OnClickListener {

    private TextView tv_phone;
    private RosterElementEntity localUser;

    @Override
    public int setInflateId() {
        customeTitleBarResId=R.id.title;
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText(getResources().getString(R.string.mine_phone_bind));
        tv_phone=findViewById(R.id.tv_phone);
        findViewById(R.id.btn_change).setOnClickListener(this);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The number is fetched here rather than in `init` so that a change made in
        // `ChangePhoneActivity` is visible on return.
        loadPhone();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_change:
                startActivity(new Intent(this,ChangePhoneActivity.class));
                break;
        }
    }


    private void loadPhone() {
        HttpUtil.getUserBase(localUser.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                Gson gson = new Gson();
                // Parses the reply's `info` JSON into `UserBase`. An empty phone number, by this
                // library's `isEmpty` check, is shown as blank text.
                UserBase userBase = gson.fromJson(info, UserBase.class);
                if (StringUtils.isEmpty(userBase.getUserPhone())) {
                    tv_phone.setText("");
                } else {
                    tv_phone.setText(userBase.getUserPhone());
                }
            }
        });
    }
}
