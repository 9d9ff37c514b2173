/*
 * Shows an account-name entry screen whose title-bar button is labelled save and is enabled only
 * while the field holds text. init wires the back and save buttons to onClick, which either
 * finishes the activity or calls save(). loadData fills the title texts and reads the local user
 * record from the IM client manager.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;

/**
 * 账号保存页面
 */
public class SaveAccountActivity extends BaseActivity implements View.OnClickListener {
    TextView widget_title_textView;//标题
    TextView widget_title_left_generalBtn;//标题左侧按钮
    EditText et_account;//账户名
    View il_title;

    private RosterElementEntity localUserInfo = null;

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        // Makes the status bar fully transparent (alpha 0) and offsets il_title beneath it; the
        // same call also stores that view in the field.
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));
        widget_title_textView = findViewById(R.id.widget_title_textView);
        et_account = findViewById(R.id.et_account);
        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This check runs after every edit: typing "a" enables the button and deleting it
                // disables it again. The button's state before the first edit is not set here.
                if (TextUtils.isEmpty(editable.toString())){
                    widget_title_left_generalBtn.setEnabled(false);
                }else{
                    widget_title_left_generalBtn.setEnabled(true);
                }
            }
        });
        loadData();
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_account_save;
    }

    private void loadData(){
        widget_title_textView.setText(R.string.mine_userinfo_account);
        widget_title_left_generalBtn.setText(R.string.mine_save);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
    }

    @Override
    public void onClick(View view) {
        // Both title-bar buttons share this listener and are told apart by view id; any other id
        // falls through.
        switch (view.getId()){
            case R.id.widget_title_left_backBtn://返回
                finish();
                break;
            case R.id.widget_title_left_generalBtn://保存
                save();
                break;
        }
    }

    private void save() {
    }
}
