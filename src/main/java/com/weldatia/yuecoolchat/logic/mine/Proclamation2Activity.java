/*
 * Edits the announcement of the group whose id comes in as the "roomId" extra. The current text is
 * fetched and put into the edit field. A tap on "more" checks the text, then sends it with a GET
 * request. Once that request succeeds, a group chat message is sent in the background, a toast is
 * shown and the screen closes.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.GetRequest;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.ShangPingBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;

import net.x52im.mobileimsdk.server.protocal.Protocal;

public class Proclamation2Activity extends AppCompatActivity {


    private String mRoomId;
    private String mRoomJid;
    private String mLoginUserId;
    private String mLoginNickName;
    private EditText et_proclamation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proclamation);

        mRoomId = getIntent().getStringExtra("roomId");
        mRoomJid = getIntent().getStringExtra("roomJid");


        // initView must run before initActionBar. The load callback and the click listener set up
        // there both use et_proclamation.
        initView();
        initActionBar();
    }

    private void initActionBar() {

        findViewById(R.id.cancel).setOnClickListener(view -> {
            finish();

        });
        StatusBarUtil.setTranslucentForImageView(this, 255, findViewById(R.id.ll));
        TextView more = (TextView) findViewById(R.id.more);
        loadShangPing();
        more.setOnClickListener(view -> {
            String xuanyan = et_proclamation.getText().toString();
            // Length is checked before emptiness. A 601-character text gets the length toast, an
            // empty one gets the empty toast, and anything from 1 to 600 characters is released.
            if (!TextUtils.isEmpty(xuanyan)&&xuanyan.length()>600){
                ToastUtils.showShort("长度不能大于600");
            }
            else if (!TextUtils.isEmpty(xuanyan)) {
                release(xuanyan);
            } else {
                ToastUtils.showShort("不能为空");
            }


        });
    }

    private void initView() {
        et_proclamation = (EditText) findViewById(R.id.et_proclamation);

    }


    private void release(String xuanyan) {
        // mRoomId is sent as clusterId, along with the full text as content.
        GetRequest getRequest = HttpClient.getInstance().get("groupBase/UpGroupInformation", "qq")
                .params("clusterId", mRoomId)
                .params("content", xuanyan);
        getRequest.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The announcement message is only sent after the server accepts the update.
                // finish() follows right away without waiting for that send.
                send();
                ToastUtils.showShort("发布成功");
                finish();
            }
        });
    }

    private void loadShangPing() {
        GetRequest request = HttpClient.getInstance().get("groupBase/getGroupInformation", "qq")
                .params("clusterId", mRoomId);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    ShangPingBean shangping = JSONObject.parseObject(info, ShangPingBean.class);
                    // An empty stored announcement is shown as a single space. That space then
                    // counts as non-empty text when "more" is tapped.
                    et_proclamation.setText( StringUtils.isEmpty( shangping.getGtopContent())?" ":shangping.getGtopContent());

                }
            }
        });
    }



    private void send( ) {
        // The fingerprint is made on the calling thread before the task starts and is handed to
        // sendMessage.
        final String fingerPrint = Protocal.genFingerPrint();
        AsyncTask asyncTask = new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... paramArrayOfObject) {
                String yourChatContent = "msg";
                // Runs off the main thread and sends a group message of type 100 with the fixed
                // content "msg" to mRoomId.
                int statusCode = GMessageHelper.sendMessage(Proclamation2Activity.this
                        , new Gson().toJson(GMessageHelper.constructGroupChatMsgBodyForSend(Proclamation2Activity.this, 100,
                                mRoomId, yourChatContent))
                        , true, fingerPrint, 100);

                return statusCode;
            }

            @Override
            protected void onPostExecute(Integer code) {
                code.intValue();
            }

        };
        asyncTask.execute();
    }
}
