/*
 * Shows an incoming group video invitation and lets the user accept or decline it. initViews
 * parses the "localInvitation" JSON for the inviter's name and id, registers a receiver for the
 * "android.P2PVideo.more" broadcast, and marks the app as in a group video. A button press stores
 * the choice in actionType, then checkPermission checks microphone and camera. Once both are
 * granted, permissionsAllow acts on that choice: it either opens MultiVideosActivity with the
 * channel and token, or sends an abort message to each listed user. In both cases it then finishes
 * the screen. A matching broadcast whose "type" is not "0" also closes the screen.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.agora;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.gyf.immersionbar.ImmersionBar;
import com.utils.RingingControl;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiCallActivity extends DataLoadableActivity implements View.OnClickListener {
    private Button btn_multi_hangup, btn_multi_accept;
    private TextView tv_call_user_arr, tv_state;
    private ImageView iv_multi_user;
    private MediaPlayer player = null;
    private String mineUserId = null;
    private RosterElementEntity localUserInfo;
    private String callName = null;
    private String intentRemoteInvitation;
    private String chanId = "";
    private String fromUserId;
    /**
     * This stays -1 until a button is pressed, then becomes 0 for accept or 1 for hang-up.
     * permissionsAllow treats every value other than 0 as a decline.
     */
    private int actionType = -1;
    private String token;
    /**
     * initViews replaces this with the "callArray" extra. It is the list of users that a decline
     * message goes to.
     */
    private ArrayList<String> callArray = new ArrayList<>();
    private Boolean isCall = false;
    private IntentFilter intentFilter;
    private P2PVideoMoreBroadcastReceiver myBroadcastReceiver;
    /**
     * This copies isCall when the object is built, so it starts false. showWaitingLayout sets it
     * to true and showInputLayout sets it back to false.
     */
    private Boolean isWaiting = isCall;


    @Override
    public void onClick(View view) {
        // Both buttons first send "0" for the local uid through SendUtils.sendMore, then store the
        // choice and run the permission check. Hang-up also clears the in-group-video flag at
        // once.
        switch (view.getId()) {
            case R.id.btn_multi_hangup:
                SendUtils.sendMore(this, localUserInfo.getUser_uid());
                MyApplication.getInstance(MultiCallActivity.this).setInP2PVideoGroup(false);
                actionType = 1;
                // A decline also goes through checkPermission. The abort messages are sent only
                // once microphone and camera are both granted.
                checkPermission();
                break;
            case R.id.btn_multi_accept:
                SendUtils.sendMore(this, localUserInfo.getUser_uid());
                actionType = 0;
                checkPermission();
                break;
        }
    }

    @Override
    protected void initViews(Bundle originState) {
        setContentView(R.layout.activity_multicall);
        ImmersionBar mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).keyboardEnable(true);
        mImmersionBar.init();
        // onClick reads this profile's uid, so it must be loaded before the buttons are wired up
        // in initView.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        mineUserId = localUserInfo.getUser_uid();
        initView();
        // The waiting layout is shown only when the "RecCall" extra is true.
        Boolean isRecCall = getIntent().getBooleanExtra("RecCall", false);
        intentRemoteInvitation = getIntent().getStringExtra("localInvitation");
        callArray = getIntent().getStringArrayListExtra("callArray");
        try {
            JSONObject remoteInvitationObject = null;
            // Only the caller's name and id are read here; ChanId and token are parsed later, when
            // the user acts. If a key is missing, an exception is thrown, so callName or
            // fromUserId stays null.
            remoteInvitationObject = new JSONObject(intentRemoteInvitation);
            callName = remoteInvitationObject.getString("from_name"); 
            fromUserId = remoteInvitationObject.getString("fromUserId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isRecCall) {
            showWaitingLayout();
        }

        //Register Broadcast Listener
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.P2PVideo.more");
        myBroadcastReceiver = new P2PVideoMoreBroadcastReceiver();
        // Because the receiver is not exported, only broadcasts from this app reach it. onDestroy
        // unregisters it.
        this.registerReceiver(myBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // The accept path leaves this flag set while the call goes on in MultiVideosActivity. Only
        // the hang-up path clears it.
        MyApplication.getInstance(MultiCallActivity.this).setInP2PVideoGroup(true);
        // The avatar URL is built from fromUserId, so it depends on the invitation having been
        // parsed above.
        GlideUtil.displayRound(this,
                AvatarHelper.getUserAvatarDownloadURL(MultiCallActivity.this, fromUserId),
                iv_multi_user,
                6, true);

    }

    private void initView() {
        iv_multi_user = findViewById(R.id.iv_multi_user);
        tv_call_user_arr = findViewById(R.id.tv_call_user_arr);
        tv_state = findViewById(R.id.tv_state);
        btn_multi_hangup = findViewById(R.id.btn_multi_hangup);
        btn_multi_accept = findViewById(R.id.btn_multi_accept);
        btn_multi_hangup.setOnClickListener(this);
        btn_multi_accept.setOnClickListener(this);
    }

    private void showWaitingLayout() {
        startRing();
        isWaiting = true;
        tv_state.setText("\u9080\u8bf7\u4f60\u52a0\u5165\u89c6\u9891\u4f1a\u8bae");
        // When the invitation had no caller name, this shows the list's string form instead, for
        // example "[a, b]".
        tv_call_user_arr.setText(callName != null ? callName : callArray.toString());
    }

    /**
     * With needStop false, this only stops the ring and clears the labels. With true, it also
     * builds an abort message from the invitation's channel and token, signs it as the local user,
     * and sends one copy to each user in callArray, each in its own background task.
     */
    private void showInputLayout(Boolean needStop) {
        stopRing();
        isWaiting = false;
        tv_state.setText("");
        tv_call_user_arr.setText("");
        if (needStop) {
            try {
                JSONObject remoteInvitationObject = new JSONObject(intentRemoteInvitation);
                fromUserId = remoteInvitationObject.getString("fromUserId");
                chanId = remoteInvitationObject.getString("ChanId");
                token = remoteInvitationObject.getString("token");
                JSONObject jsOLObjectAbort = new JSONObject();
                jsOLObjectAbort.put("Conference", true);
                jsOLObjectAbort.put("ChanId", chanId);
                jsOLObjectAbort.put("fromUserId", localUserInfo.getUser_uid());
                jsOLObjectAbort.put("from_name", localUserInfo.getNickname());
                jsOLObjectAbort.put("token", token);
                jsOLObjectAbort.put("m2", "android");
                for (int i = 0; i < callArray.size(); i++) {
                    sendRefuse(callArray.get(i), jsOLObjectAbort.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopRing() {
        RingingControl.stopRing();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in initViews.
        unregisterReceiver(myBroadcastReceiver);
    }

    public void checkPermission() {
        String[] checkPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        //Read the app's target SDK version
        int _targetSdkVersion = 0;
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            _targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //Android 6.0 request permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && _targetSdkVersion >= Build.VERSION_CODES.M) {

            if (checkPermissionAllGranted(checkPermissions)) {
                permissionsAllow();
            } else {
                // The request code 1 must match the one that onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this, checkPermissions, 1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This rechecks the live grant state of every requested permission instead of reading
        // grantResults. A partial grant therefore does nothing, and the user has to press a button
        // again.
        if (requestCode == 1 && grantResults.length > 0 && checkPermissionAllGranted(permissions)) {
            permissionsAllow();
        }
    }

    private void permissionsAllow() {
        // Accepting sends no abort. It hands the channel and token to MultiVideosActivity with
        // isCall false, which marks this side as the one joining.
        if (actionType == 0) {
            try {
                JSONObject remoteInvitationObject = new JSONObject(intentRemoteInvitation);
                chanId = remoteInvitationObject.getString("ChanId"); //Set ChanId
                token = remoteInvitationObject.getString("token"); //token
                Intent intent = new Intent(MultiCallActivity.this, MultiVideosActivity.class);
                intent.putStringArrayListExtra("callArray", callArray);
                intent.putExtra("ChanId", chanId);
                intent.putExtra("isCall", false);
                intent.putExtra("token", token); 
                showInputLayout(false);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showInputLayout(true);
        }
        // finish runs on both paths, even after a JSON failure, so this screen closes once the
        // choice has been handled.
        finish();
    }

    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends one abort to one user off the main thread. If MessageHelper returns anything other
     * than 0, the activity is finished.
     */
    private void sendRefuse(String user_uid, String jsOLObjectAbort) {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return MessageHelper.sendVideoAndVoiceRequest$Abort_from$a(MultiCallActivity.this, user_uid, jsOLObjectAbort);
            }

            @Override
            protected void onPostExecute(Integer returnValue) {
                if (returnValue != 0) {
                    finish();
                }
            }
        }.execute();
    }

    private void startRing() {
      
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    /**
     * Any broadcast of this action whose "type" extra is not "0" stops the ring, shows a short
     * toast and closes the screen. A type of "0" is ignored.
     */
    public class P2PVideoMoreBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (action.equals("android.P2PVideo.more")) {
                if (!bundle.getString("type").equals("0")) {
                    stopRing();
                    ToastUtils.showShort("\u5df2\u5728\u5176\u4ed6\u7aef\u5904\u7406");
                    finish();
                }
            }
        }
    }
}
