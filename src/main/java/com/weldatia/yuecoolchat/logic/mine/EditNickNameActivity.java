/*
 * Edits the local user's nickname. loadData fills the field from the local user, and a text
 * watcher keeps the "length/10" counter current. The watcher enables save only when the text is
 * non-empty and differs from the nickname loaded at start. save submits the nickname together with
 * the user's current sex and uid through DataAsyncTask. On success the task updates the local user
 * and returns the name as the "nick_name" extra.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;

public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only in the counter text; this class does not cap the input length.
     */
    private static final int NAME_MAX = 10;

    EditText et_name;
    View il_title;
    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    TextView tv_tip;
    private RosterElementEntity localUser;
    private String mOriginName;


    @Override
    public int setInflateId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        StatusBarUtil.setTranslucentForImageView(this,0,il_title=findViewById(R.id.il_title));
        widget_title_textView = (TextView) findViewById(R.id.widget_title_textView);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        widget_title_left_generalBtn = (TextView) findViewById(R.id.widget_title_left_generalBtn);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                tv_tip.setText(string.length()+"/"+NAME_MAX);
                // The comparison is against mOriginName. For example, editing "Tom" to "Tom2"
                // enables save, and reverting to "Tom" disables it.
                if (!TextUtils.isEmpty(string) && !string.equals(mOriginName)) {
                    widget_title_left_generalBtn.setEnabled(true);
                } else {
                    widget_title_left_generalBtn.setEnabled(false);
                }
            }
        });
        // The setText call inside loadData runs the watcher once the watcher is registered.
        // Because the text equals the original, save starts disabled.
        loadData();
    }

    private void loadData() {
        widget_title_textView.setText(R.string.user_info_nick_name);
        widget_title_left_generalBtn.setText(R.string.mine_save);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Falls back to an empty string when no local user is available.
        mOriginName = localUser == null ? "" : localUser.getNickname();
        et_name.setText(mOriginName);
        tv_tip.setText(mOriginName.length()+"/"+NAME_MAX);
    }

    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        private Object[] params = null;

        public DataAsyncTask() {
            super(EditNickNameActivity.this, EditNickNameActivity.this.$$(R.string.general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            this.params = params;
            // The server call takes three values in order: the new nickname, the sex and the user
            // id.
            return HttpRestHelper.submitUserBaseInfoModifiyToServer((String) params[0],(String) params[1], (String) params[2]);
        }

        @Override
        protected void onPostExecuteImpl(Object o) {
            // On "1" both fields are written back to the local user. The sex written back is the
            // same value that save read from it, so the sex does not change.
            if ("1".equals(((String) o))) {
                localUser.setNickname((String) params[0]);
                localUser.setUser_sex((String) params[1]);
                Intent intent = new Intent();
                intent.putExtra("nick_name", (String) params[0]);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(EditNickNameActivity.this, R.string.user_info_update_failure, Toast.LENGTH_LONG).show();
            }
        }
    }


    private void save() {
        if (!CommonUtils.isStringEmpty(et_name.getText().toString()))
        {
            // Unlike the watcher, this compares the trimmed text with the local user's current
            // nickname, not with mOriginName. "Tom " against "Tom" returns without a request.
            if (localUser.getNickname().equals((et_name.getText().toString().trim()))){
                return;
            }
            // The untrimmed text is sent, and the current sex is passed through unchanged.
            new DataAsyncTask().execute(et_name.getText().toString(), localUser.getUser_sex(),localUser.getUser_uid());
        }
        else{
            Toast.makeText(EditNickNameActivity.this, R.string.user_info_update_nick_name_validate, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_title_left_backBtn:
                finish();
                break;
            case R.id.widget_title_left_generalBtn:
                save();
                break;
        }
    }
}
