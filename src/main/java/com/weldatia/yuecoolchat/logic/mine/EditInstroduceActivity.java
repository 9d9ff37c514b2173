/*
 * Edits the local user's introduction text, which is stored as userDesc. loadData fills the field
 * from the local user and registers no network call. A text watcher keeps the "length/250" counter
 * current and enables save only when the text is non-empty and differs from the value loaded at
 * start. save submits through DataAsyncTask, which on success updates the local user and returns
 * the new text to the caller as the "des" extra.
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

public class EditInstroduceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only in the counter text; this class does not cap the input length.
     */
    private static final int NAME_MAX = 250;

    EditText et_name;
    View il_title;
    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    TextView tv_tip;
    private String mOriginName;
    private RosterElementEntity localUser;


    @Override
    public int setInflateId() {
        return R.layout.activity_edit_instroduce;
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
                // For example, with an original of "hi", typing "hi!" enables save, while clearing
                // the field or typing "hi" again disables it.
                if (!TextUtils.isEmpty(string) && !string.equals(mOriginName)) {
                    widget_title_left_generalBtn.setEnabled(true);
                } else {
                    widget_title_left_generalBtn.setEnabled(false);

                }
            }
        });
        // The watcher is registered first, so the setText call inside loadData already runs it.
        // Because the text equals mOriginName at that point, save starts disabled.
        loadData();
    }

    private void loadData() {
        widget_title_textView.setText(R.string.user_info_other_caption);
        widget_title_left_generalBtn.setText(R.string.mine_save);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Falls back to an empty string when no local user is available.
        mOriginName = localUser == null ? "" : localUser.getUserDesc();
        et_name.setText(mOriginName);
        tv_tip.setText(mOriginName.length()+"/"+NAME_MAX);
    }

    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        private Object[] params = null;

        public DataAsyncTask() {
            super(EditInstroduceActivity.this, EditInstroduceActivity.this.$$(R.string.general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            // Keeps the params array so that onPostExecuteImpl can read the submitted text.
            this.params = params;
            return HttpRestHelper.submitUserOtherCaptionModifiyToServer((String) params[0], (String) params[1]);
        }

        @Override
        protected void onPostExecuteImpl(Object o) {
            // Only a result equal to "1" counts as success. On success it stores params[0] as
            // userDesc on the local user, returns it with RESULT_OK and closes the screen; any
            // other result shows a failure toast.
            if ("1".equals(((String) o))) {
                localUser.setUserDesc((String) params[0]);
                Intent intent = new Intent();
                intent.putExtra("des", (String) params[0]);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(EditInstroduceActivity.this, R.string.user_info_update_failure, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void save() {
        // The empty check uses the untrimmed text, so input made only of spaces passes it.
        if (!CommonUtils.isStringEmpty(et_name.getText().toString()))
        {
            // nothing to submit when the introduction is unchanged
            if (mOriginName.equals((et_name.getText().toString().trim()))){
                return;
            }
            // The task expects the text at index 0 and the user id at index 1.
            new DataAsyncTask().execute(et_name.getText().toString(), localUser.getUser_uid());
        }
        else{
            Toast.makeText(EditInstroduceActivity.this, R.string.user_info_update_nick_name_validate, Toast.LENGTH_LONG).show();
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
