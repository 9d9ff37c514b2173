/*
 * Shows the user-agreement or privacy text, loaded from an asset chosen by the "title" extra. With
 * type 0 the bottom area rl is hidden. Otherwise the next button stays disabled through a
 * countdown driven by one Handler message per second. After the countdown the button requires the
 * checkbox, then opens LoginCodeActivity with type 1 and the passed userName and finishes.
 * onDestroy drops pending messages so the countdown stops with the screen.
 */
package com.weldatia.yuecoolchat.logic.launch.loginimpl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.ActivityRoot;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.launch.LoginCodeActivity;
import com.weldatia.yuecoolchat.utils.UriPathUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议、隐私协议页面
 */
public class NewUserClauseActivity extends ActivityRoot {

    private TextView tvContent;
    private TextView tvSure;
    private int type=0;
    private CheckBox ck;
    private String userName;
    private RelativeLayout rl;
    private Handler mHandler;
    private String mGetCode;
    private String mGetCodeAgain;
    /**
     * Seconds remaining in the countdown; reset to TOTAL when it ends.
     */
    private int mCount = 5;
    private static final int TOTAL = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customeTitleBarResId = R.id.ct_title;
        setContentView(R.layout.activity_new_user_clause);
        String title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type",0);
        userName = getIntent().getStringExtra("userName");



        setTitle(title);
        tvContent = (TextView) findViewById(R.id.tv_clause);
        ck = (CheckBox) findViewById(R.id.ck);
        tvSure = (TextView) findViewById(R.id.tvSure);
        rl = (RelativeLayout) findViewById(R.id.rl);
        setAgentText(title);

        if(type == 0){
            rl.setVisibility(View.GONE);
        }else{
            mGetCode = "下一步";
            mGetCodeAgain = "下一步";
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Trace: the first message lowers 5 to 4 and shows "下一步(4s)". Messages one
                    // second apart show 3, 2 and 1, and the fifth brings the count to 0, which
                    // enables the button with its active background.
                    mCount--;
                    if (mCount > 0) {
                        tvSure.setText(mGetCodeAgain + "(" + mCount + "s)");
                        tvSure.setEnabled(false);
                        // onDestroy sets mHandler to null, so a message being handled at that
                        // moment does not queue another.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    } else {
                        tvSure.setText(mGetCode);
                        tvSure.setEnabled(true);
                        tvSure.setBackgroundResource(R.drawable.bg_4c94ff_6dp);
                        tvSure.setTextColor(getColor(R.color.white));
                        mCount = TOTAL;
                    }
                }
            };
            // Clears anything already queued, then sends the first message at once with no delay.
            if(mHandler != null){
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mHandler != null) {
                tvSure.setEnabled(false);
                mHandler.sendEmptyMessage(0);
            }
        }

        tvSure.setOnClickListener(view -> {
            // Checked only on click, so the button can be enabled while the box is unticked.
            if(!ck.isChecked()){
                ToastUtils.showShort("请阅读并勾选协议");
                return;
            }
            startActivity(new Intent(this,LoginCodeActivity.class).putExtra("type",1).putExtra("userName",userName));
            finish();
        });
    }

    private void setAgentText(String title){
        InputStream is = null;
        try {
            // Any title other than the terms string loads the privacy text. A null title throws
            // here, and an IOException leaves the text empty with only a stack trace.
            if(title.equals(getString(R.string.main_about_terms_conditions))){
                is = getAssets().open("user_clause_new.txt");
            }else{
                is = getAssets().open("user_privacy_new.txt");
            }
            String s= UriPathUtil.getString(is);
            tvContent.setText(s);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks and nulling the field stops the countdown from touching views
        // after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
