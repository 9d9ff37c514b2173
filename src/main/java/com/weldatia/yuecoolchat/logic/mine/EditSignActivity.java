/*
 * Lets the user edit their "what's up" text and submit it. The current value comes from the IM
 * client manager's local user info and becomes the baseline in mOriginName. A TextWatcher keeps
 * the length counter up to date and enables the save button only for non-empty, changed text.
 * save() runs DataAsyncTask, which posts the text and user uid in the background. On a "1" reply
 * it writes the text back into the local user entity, returns it to the caller as the "sign"
 * result extra and closes the screen.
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

public class EditSignActivity extends BaseActivity implements View.OnClickListener {

    TextView widget_title_left_generalBtn;
    TextView widget_title_textView;
    EditText et_name;
    View il_title;
    TextView tv_tip;

    /**
     * Baseline text loaded in loadData; both the watcher and save() compare against it, and it is
     * "" when there is no local user info.
     */
    private String mOriginName;

    private RosterElementEntity localUserInfo;

    /**
     * Used only to build the counter text, e.g. 12 typed characters show "12/50".
     */
    private static final int NAME_MAX = 50;

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));
        widget_title_textView = findViewById(R.id.widget_title_textView);
        et_name = findViewById(R.id.et_name);
        tv_tip = findViewById(R.id.tv_tip);
        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);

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
                String str = s.toString();
                tv_tip.setText(str.length() + "/"+NAME_MAX);

                // The comparison is exact and untrimmed, so with an original of "hi", typing "hi "
                // enables the button.
                if (TextUtils.isEmpty(str) || str.equals(mOriginName)) {
                    widget_title_left_generalBtn.setEnabled(false);
                } else {
                    widget_title_left_generalBtn.setEnabled(true);
                }
            }
        });
        loadData();
    }

    private void loadData() {
        widget_title_textView.setText(R.string.user_info_what_s_up);
        widget_title_left_generalBtn.setText(R.string.mine_save);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // mOriginName must be set before et_name.setText, because that call fires
        // afterTextChanged, which then sees equal text and leaves the save button disabled.
        mOriginName = localUserInfo == null ? "" : localUserInfo.getWhatsUp();
        et_name.setText(mOriginName);
        tv_tip.setText(mOriginName.length() + "/"+NAME_MAX);
    }

    private void save() {
        if (!CommonUtils.isStringEmpty(et_name.getText().toString())) {
            // Here the text is trimmed before comparing, so "hi " against an original "hi" sends
            // nothing and shows no message. When it does send, it sends the untrimmed text.
            if (!mOriginName.equals(et_name.getText().toString().trim())) {
                DataAsyncTask dataAsyncTask = new DataAsyncTask();
                // Argument order matters: doInBackground reads index 0 as the text and index 1 as
                // the uid.
                dataAsyncTask.execute(et_name.getText().toString(), localUserInfo.getUser_uid());
            }
        } else {
            Toast.makeText(this, R.string.user_info_update_nick_name_validate, Toast.LENGTH_LONG).show();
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

    @Override
    public int setInflateId() {
        return R.layout.activity_edit_sign;
    }

    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {

        /**
         * Keeps the execute arguments so onPostExecuteImpl, which only receives the server result,
         * can read the submitted text.
         */
        private Object[] params = null;

        public DataAsyncTask() {
            // Builds the loading task with this activity and the "submitting" string resource.
            super(EditSignActivity.this, EditSignActivity.this.$$(R.string.general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            this.params = params;
            // Runs off the UI thread; its return value is handed to onPostExecuteImpl.
            return HttpRestHelper.submitUserWhatsUpModifiyToServer((String) params[0], (String) params[1]);
        }

        @Override
        protected void onPostExecuteImpl(Object dataFromServer) {
            String obj = (String) dataFromServer;

            // Only the string "1" counts as success; any other reply leaves the screen open and
            // shows the failure toast.
            if ("1".equals(obj)) {
                // Writes into the same entity object returned by getLocalUserInfo, so later reads
                // of it see the new text without reloading.
                localUserInfo.setWhatsUp((String) params[0]);
                Intent intent = new Intent();

                // The caller receives the new text under the "sign" key with RESULT_OK.
                intent.putExtra("sign", (String) params[0]);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(EditSignActivity.this, R.string.user_info_update_failure, Toast.LENGTH_LONG).show();
            }
        }
    }
}
