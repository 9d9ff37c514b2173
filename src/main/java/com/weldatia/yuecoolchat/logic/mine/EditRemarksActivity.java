/*
 * Sets a remark name for another user, who is identified by the "toId" extra; the field is
 * prefilled from "toName". The screen reuses the introduction layout, hides the length counter and
 * leaves save enabled from the start. save hands off to update, which sends the local uid, the
 * entered text and toId through HttpUtil.updateRemarks. On success it returns the text to the
 * caller as the "updateRemark" extra with RESULT_OK.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;

public class EditRemarksActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown only in the counter, which init hides.
     */
    private static final int NAME_MAX = 10;

    EditText et_name;
    View il_title;
    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    TextView tv_tip;
    private String mOriginName;
    private RosterElementEntity localUser;
    private String toId;
    private String toName;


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
        // Both extras may be absent; a missing toName leaves the field empty and makes mOriginName
        // an empty string.
        toId = getIntent().getStringExtra("toId");
        toName = getIntent().getStringExtra("toName");
        et_name = (EditText) findViewById(R.id.et_name);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        widget_title_left_generalBtn = (TextView) findViewById(R.id.widget_title_left_generalBtn);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        et_name.setHint("输入备注");
        et_name.setText(toName);
        // The counter is hidden but the watcher still updates its text.
        tv_tip.setVisibility(View.GONE);
        // Save is never disabled, so empty or unchanged text is still sent.
        widget_title_left_generalBtn.setEnabled(true);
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
            }
        });
        loadData();
    }

    private void loadData() {
        widget_title_textView.setText("设置备注");
        widget_title_left_generalBtn.setText(R.string.mine_save);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        mOriginName = toName == null ? "" : toName;
        tv_tip.setText(mOriginName.length()+"/"+NAME_MAX);
    }

    /**
     * Runs submitUserOtherCaptionModifiyToServer with params[0] and params[1], and keeps the
     * params array for onPostExecuteImpl. On a result of "1" it stores params[0] as the local
     * user's userDesc and returns it as "des"; any other result shows a failure toast.
     */
    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        private Object[] params = null;

        public DataAsyncTask() {
            super(EditRemarksActivity.this, EditRemarksActivity.this.$$(R.string.general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            this.params = params;
            return HttpRestHelper.submitUserOtherCaptionModifiyToServer((String) params[0], (String) params[1]);
        }

        @Override
        protected void onPostExecuteImpl(Object o) {
            if ("1".equals(((String) o))) {
                localUser.setUserDesc((String) params[0]);
                Intent intent = new Intent();
                intent.putExtra("des", (String) params[0]);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(EditRemarksActivity.this, R.string.user_info_update_failure, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void save() {
        // All of the saving happens in update.
        update();

    }

    private void update() {
        // The fourth argument is the literal "updateRemark", in the position where the other
        // screens pass Tag.
        HttpUtil.updateRemarks(localUser.getUser_uid(),et_name.getText().toString(),toId,"updateRemark",new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("修改成功");
                Intent intent = new Intent();
                // The text is read again when the response arrives, so it reflects the field's
                // content at that moment.
                intent.putExtra("updateRemark", et_name.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        } );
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
