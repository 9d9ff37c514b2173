/*
 * Shows the users attached to one of two dynamic-visibility settings, chosen by the "seeType"
 * extra, and lets the user pick more users to add to it. init binds the views and a five-column
 * grid, and each onResume refetches the list from the server and builds a fresh adapter. Item
 * clicks collect user ids in mSelectList and enable the title button. That button sends the
 * collected ids in one request and then resets the adapter and the selection. Pressing back while
 * selections are pending asks for confirmation before leaving.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.CustomDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.adapter.DynamicSeeAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.DynamicUserBean;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.widgets.MediaGridInset;

import java.util.ArrayList;
import java.util.List;

public class DynamicSeeActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener<DynamicUserBean> {

    /**
     * These are the values of the "seeType" extra.
     */
    public static final int NOT_SEE_TA = 1;
    public static final int NOT_TA_SEE_ME = 2;

    RecyclerView recylerview;
    View il_title;
    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    TextView tv_tip;
    /**
     * Read once in init; loadData sends it to the server as a string and complete sends it as an
     * int. Only NOT_SEE_TA selects the first title and tip texts.
     */
    private int mSeeType;
    /**
     * Replaced by a newly parsed list on every successful load, so nothing carries over between
     * resumes.
     */
    private List<DynamicUserBean> mList = new ArrayList<>();
    private DynamicSeeAdapter dynamicSeeAdapter;
    private RosterElementEntity localUser;
    /**
     * Null until the first item click. onBackPressed treats null and empty the same way, and
     * complete clears it after a successful save.
     */
    private List<String> mSelectList;

    @Override
    public int setInflateId() {
        return R.layout.activity_dynamic_see_per;
    }

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        // Falls back to NOT_SEE_TA when the caller passes no extra.
        mSeeType = getIntent().getIntExtra("seeType",NOT_SEE_TA);
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));
        widget_title_textView = findViewById(R.id.widget_title_textView);
        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);
        tv_tip = findViewById(R.id.tv_tip);
        recylerview = findViewById(R.id.recylerview);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        // Any seeType other than NOT_SEE_TA shows the second tip.
        tv_tip.setText(mSeeType == NOT_SEE_TA ? R.string.mine_dy_not_see_ta_tip : R.string.mine_dy_not_ta_see_tip);
        widget_title_left_generalBtn.setText(R.string.video_call_out_over);
        // The button starts disabled; only onItemClick enables it, and complete disables it again.
        widget_title_left_generalBtn.setEnabled(false);
        widget_title_left_generalBtn.setBackgroundResource(R.drawable.bg_btn_save);
        recylerview.setLayoutManager(new GridLayoutManager(this, 5));
        // The decoration gets the same count of 5 as the layout manager's span count.
        recylerview.addItemDecoration(new MediaGridInset(5, 25, false));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in init means each return to the screen refetches the list and
        // replaces the adapter.
        loadData();
    }

    private void loadData() {
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // The type goes out as text; for example NOT_TA_SEE_ME becomes "2".
        HttpUtil.getDynamicUser(localUser.getUser_uid(), mSeeType + "", Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mList = JSONObject.parseArray(info, DynamicUserBean.class);
                // A null parse result becomes an empty list, so the two fixed entries below are
                // still added.
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                // The entries with ids "-1" and "-2" always follow the server users; three users
                // from the server give five grid items.
                mList.add(new DynamicUserBean("-1"));
                mList.add(new DynamicUserBean("-2"));
                // A new adapter is built on each successful load, and the click listener must be
                // registered on it again each time.
                dynamicSeeAdapter = new DynamicSeeAdapter(DynamicSeeActivity.this, mSeeType);
                dynamicSeeAdapter.setOnItemClickListener(DynamicSeeActivity.this);
                recylerview.setAdapter(dynamicSeeAdapter);
                dynamicSeeAdapter.refreshData(mList);
                // The title is set only after a load succeeds, so a failed request leaves it
                // unchanged.
                if (mSeeType == NOT_SEE_TA){
                    widget_title_textView.setText(R.string.mine_dy_not_see_ta);
                }else {
                    widget_title_textView.setText(getString(R.string.mine_dy_not_ta_see));
                }
            }
        });
    }

    /**
     * Runs submitUserWhatsUpModifiyToServer off the main thread with params[0] and params[1]. It
     * keeps the params array so that onPostExecuteImpl can read the submitted text.
     */
    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        private Object[] params = null;

        public DataAsyncTask() {
            super(DynamicSeeActivity.this, DynamicSeeActivity.this.$$(R.string.general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            this.params = params;
            return HttpRestHelper.submitUserWhatsUpModifiyToServer((String) params[0], (String) params[1]);
        }

        @Override
        protected void onPostExecuteImpl(Object o) {
            // Only a result equal to "1" counts as success. On success it stores params[0] as the
            // local user's whatsUp, returns it in the "sign" extra with RESULT_OK and closes the
            // screen; any other result shows a failure toast.
            if ("1".equals(((String) o))) {
                localUser.setWhatsUp((String) params[0]);
                Intent intent = new Intent();
                intent.putExtra("sign", (String) params[0]);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(DynamicSeeActivity.this, R.string.user_info_update_failure, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void complete() {
        // The selected ids are joined by OtherUtil.strListToString into one argument, sent
        // together with the type and a fixed 0.
        HttpUtil.setDynamicUser(localUser.getUser_uid(), mSeeType, 0, OtherUtil.strListToString(mSelectList), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("保存成功");
                // The adapter receives a list that holds only the two fixed entries.
                List<DynamicUserBean> list = new ArrayList<>();
                list.add(new DynamicUserBean("-1"));
                list.add(new DynamicUserBean("-2"));
                dynamicSeeAdapter.setmDel(false);
                dynamicSeeAdapter.insertList(list);
                // Disabling the button and clearing the selection together stop onBackPressed from
                // prompting after a successful save.
                widget_title_left_generalBtn.setEnabled(false);
                mSelectList.clear();
                dynamicSeeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(DynamicUserBean item, int position) {
        if (mSelectList == null){
            mSelectList = new ArrayList<>();
        }
        // Ids are appended with no duplicate check, so clicking the same user twice sends that id
        // twice.
        mSelectList.add(item.getUserUid());
        widget_title_left_generalBtn.setEnabled(true);
    }


    private void exitDialogTip() {
        // Cancel only closes the dialog. Confirm closes it and finishes the screen, which drops
        // the pending selections.
        CustomDialog.show(this, R.layout.dialog_tip, new CustomDialog.OnBindView() {
            TextView content;
            TextView title;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                content = v.findViewById(R.id.content);
                content.setText(R.string.mine_confirm_giveup_change);
                title = v.findViewById(R.id.title);
                title.setText(R.string.general_tip);
                v.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
                    dialog.doDismiss();
                });
                v.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
                    dialog.doDismiss();
                    finish();
                });
            }
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onBackPressed() {
        if (mSelectList != null && mSelectList.size() > 0) {
            exitDialogTip();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back button finishes at once, with no confirmation even when selections
            // are pending.
            case R.id.widget_title_left_backBtn:
                finish();
                break;
            case R.id.widget_title_left_generalBtn:
                complete();
                break;
        }
    }
}
