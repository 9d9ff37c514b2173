/*
 * Handles the IM SDK's connection events. A successful login response fires a one-shot launch
 * observer and then syncs friends, groups and offline data. A failed one shows an error toast. A
 * closed link marks every friend offline. Both callbacks then notify the network-status observer
 * so the UI can refresh. The two observers are set from outside through setters, and the isdel
 * field carries state from one login to the next.
 */
package com.weldatia.yuecoolchat.network.im;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.network.http.async.QueryOfflineBeAddFriendsReqAsync;
import com.weldatia.yuecoolchat.network.http.async.QueryOfflineChatMsgAsync;

import java.text.MessageFormat;
import java.util.Observer;

import net.x52im.mobileimsdk.android.event.ChatBaseEvent;

/**
 * 与IM服务器连接、登录状态的事件监听器.
 */
public class ChatBaseEventListener implements ChatBaseEvent {
    private final static String TAG = "ChatBaseEventListener";

    /**
     * 查询离线聊天消息时传给服务端的标记：首次查询为"0"，之后为"1".
     */
    private String isdel="0";


    /** 上下文. */
    private Context context = null;

    /**
     * 与IM服务器登录成功时的回调观察者.
     * <p>
     * 登录成功时被通知一次，随后即被置空。
     */
    private Observer loginOkForLaunchObserver = null;

    /** 该观察者用于外部与IM服务器网络状态改变的时候及时给UI给予提示 */
    private Observer networkStatusObserver = null;

    /**
     * 构造方法.
     *
     * @param context 上下文
     */
    public ChatBaseEventListener(Context context) {
        this.context = context;
    }

    /**
     * 与服务器的连接断开时的回调方法.
     */
    @Override
    public void onLinkClose(int errorCode) {
        Log.e(TAG,"服务器连接已断开，error："+ errorCode);

        // 视图中的网络状态提示要实时更新起来

        if(networkStatusObserver != null)
            networkStatusObserver.update(null, null);

        // 所有好友变为离线状态
        MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().offlineAll();
    }

    /**
     * 登录IM服务器后服务端响应的回调方法，errorCode为0表示登录成功.
     */
    @Override
    public void onLoginResponse(int errorCode) {
        // Only code 0 counts as success; any other code skips the sync and only shows the
        // formatted failure toast and a log line.
        if(errorCode == 0)
        {
            Log.i(TAG, "连接IM服务器成功！服务端响应码=" + errorCode);
            if(loginOkForLaunchObserver != null)
            {
                loginOkForLaunchObserver.update(null, errorCode);
                // Cleared after the first notification, so later successful logins, such as
                // reconnects, do not notify the launch observer again unless a new one is set.
                loginOkForLaunchObserver = null;
            }
            afterLinkSucess();
        }
        else
        {
            WidgetUtils.showToast(context, MessageFormat.format(context.getResources().getString(R.string.login_failure_by_code), errorCode), WidgetUtils.ToastType.ERROR);
            Log.e(TAG,"与IM服务器连接失败，错误代码："+ errorCode);
        }

        // * 与IM服务器的连接状态变化时UI给出对应的提示


        if(networkStatusObserver != null)
            networkStatusObserver.update(null, null);
    }

    private void afterLinkSucess(){
        //刷新好友列表
        MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().refreshRosterAsync(context);
        //刷新群列表
        MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().refreshGroupsListAsync(context);

        try
        {
            // Blocks the thread that delivered the login callback for one second after the async
            // roster and group refreshes are started and before the offline queries are issued; an
            // interruption is only printed.
            Thread.sleep(1000);
        } catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }

        //获取离线聊天消息
        new QueryOfflineChatMsgAsync(context).execute(null,isdel);
        // Flipped after the first query, so the first successful login of this listener sends "0"
        // and every later one sends "1".
        isdel="1";

        //获取离线加好友请求消息
        new QueryOfflineBeAddFriendsReqAsync(context).execute();
    }

    public Observer getLoginOkForLaunchObserver() {
        return loginOkForLaunchObserver;
    }
    public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
        this.loginOkForLaunchObserver = loginOkForLaunchObserver;
    }

    public Observer getNetworkStatusObserver() {
        return networkStatusObserver;
    }
    public void setNetworkStatusObserver(Observer networkStatusObserver) {
        this.networkStatusObserver = networkStatusObserver;
    }
}
