/*
 * Owns the IM SDK wiring and per-login client state. It builds the three SDK event listeners once
 * and pushes the server address and listeners into ClientCoreSDK on initMobileIMSDK. It also keeps
 * the logged-in user, the app config, the ids of the chats currently in front and five data
 * providers. release tears the SDK down and swaps in fresh providers, so initMobileIMSDK must run
 * again before the next login. ensureImConnected does that and resends the login, and
 * doLogoutIMServer sends the logout in the background and then calls release on the main thread.
 */
package com.weldatia.yuecoolchat;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsMessagesProvider;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.network.im.ChatBaseEventListener;
import com.weldatia.yuecoolchat.network.im.ChatMessageEventListener;
import com.weldatia.yuecoolchat.network.im.MessageQoSEventListener;

import java.util.Observer;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.conf.ConfigEntity;
import net.x52im.mobileimsdk.android.core.ImLink;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

/**
 * IM连接及本地用户数据的管理类：持有IM SDK的各事件监听器、当前登录用户信息、
 * 好友/消息/群/群消息/首页提醒等数据提供者和当前正在聊天的对象id。
 * <p>
 * 由 MyApplication 创建，通过 MyApplication.getInstance(context).getIMClientManager() 取得。
 */
public class IMClientManager
{
    private final static String TAG = IMClientManager.class.getSimpleName();

    /** IM服务器地址（本机的 hosts 文件把它指向本机上的IM服务端）. */
    public static String IM_SERVER_HOST = "im.example";
    /** IM服务器端口. */
    public static int IM_SERVER_PORT = 7901;

    private Context context = null;

    /** IM SDK 是否已初始化. */
    private boolean init = false;

    /** 与IM服务器连接、登录状态的事件监听器. */
    private ChatBaseEventListener baseEventListener = null;
    /** IM消息的接收监听器. */
    private ChatMessageEventListener transDataListener = null;
    /** 消息送达（QoS）结果的监听器. */
    private MessageQoSEventListener messageQoSListener = null;

    /** 当前登录用户的信息. */
    private RosterElementEntity localUserInfo = null;
    /** 当前登录用户的基本资料（user/getUserBaseById）. */
    private UserBase userBase = null;
    /** 应用配置（appConfig/getAppConfig）. */
    private AppConfigBean appConfigBean = new AppConfigBean();

    /** 当前正在前台聊天的好友uid（不在聊天界面时为null）. */
    private String currentFrontChattingUserUID = null;
    /** 当前正在前台聊天的群id. */
    private String currentFrontGroupChattingGroupID = null;
    /** 当前正在前台临时聊天的用户uid. */
    private String currentFrontTempChattingUserUID = null;

    private FriendsListProvider friendsListProvider = null;
    private MessagesProvider messagesProvider = null;
    private GroupsProvider groupsProvider = null;
    private GroupsMessagesProvider groupsMessagesProvider = null;
    private AlarmsProvider alarmsProvider = null;

    public IMClientManager(Context context)
    {
        // Uses the application context when there is one, so this long-lived object and the
        // listeners and providers built from it do not keep an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.baseEventListener = new ChatBaseEventListener(this.context);
        this.transDataListener = new ChatMessageEventListener(this.context);
        this.messageQoSListener = new MessageQoSEventListener(this.context);
        // The providers exist from construction on, so the getters return non-null providers even
        // before any login.
        resetProviders();
    }

    /**
     * 初始化IM SDK（已初始化时什么也不做）：设置服务器地址并注册各事件监听器.
     */
    public synchronized void initMobileIMSDK()
    {
        // The init flag makes repeated calls no-ops until release clears it. The method is
        // synchronized so two callers cannot both initialize.
        if (!init)
        {
            // The address is copied from the mutable static fields at this moment, so changes to
            // IM_SERVER_HOST or IM_SERVER_PORT take effect only on the next initialization after
            // release.
            ConfigEntity.serverIP = IM_SERVER_HOST;
            ConfigEntity.serverPort = IM_SERVER_PORT;

            ClientCoreSDK.getInstance().init(context);
            ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
            ClientCoreSDK.getInstance().setChatMessageEvent(transDataListener);
            ClientCoreSDK.getInstance().setMessageQoSEvent(messageQoSListener);

            init = true;
            Log.i(TAG, "IM SDK初始化完成，服务器：" + IM_SERVER_HOST + ":" + IM_SERVER_PORT);
        }
    }

    /**
     * 释放IM SDK（断开连接），并清空本次登录的数据提供者；之后须重新 initMobileIMSDK().
     */
    public synchronized void release()
    {
        ClientCoreSDK.getInstance().release();
        init = false;
        // Resetting the front chat ids and rebuilding the providers drops the state of the session
        // that just ended, so the next login starts from new provider objects.
        currentFrontChattingUserUID = null;
        currentFrontGroupChattingGroupID = null;
        currentFrontTempChattingUserUID = null;
        resetProviders();
    }

    /**
     * Replaces all five providers with new instances; only AlarmsProvider receives the context.
     */
    private void resetProviders()
    {
        friendsListProvider = new FriendsListProvider();
        messagesProvider = new MessagesProvider();
        groupsProvider = new GroupsProvider();
        groupsMessagesProvider = new GroupsMessagesProvider();
        alarmsProvider = new AlarmsProvider(context);
    }

    /**
     * 已登录（有本地用户信息）但与IM服务器未连接时，重新登录IM服务器.
     */
    public void ensureImConnected()
    {
        // Copied to a local so a concurrent setLocalUserInfo cannot change the user between the
        // null check and the login.
        final RosterElementEntity u = localUserInfo;
        if (u == null || u.getUser_uid() == null)
            return;
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        // 已连接，或登录指令已发出正等待服务端应答
        if (sdk.isConnectedToServer() || (sdk.isLoginHasInit() && ImLink.getInstance().isConnected()))
            return;

        // Re-initializing is a no-op when init is already done and is required after release has
        // reset the flag. The login then reuses the stored uid and token.
        initMobileIMSDK();
        new LocalDataSender.SendLoginDataAsync(u.getUser_uid(), u.getToken())
        {
            @Override
            protected void fireAfterSendLogin(int code)
            {
                // Code 0 only means the login command was sent, not that the server accepted it.
                if (code == 0)
                    Log.d(TAG, "重新登录IM服务器的指令已发出！");
                else
                    Log.w(TAG, "重新登录IM服务器的指令发送失败，code=" + code);
            }
        }.execute();
    }

    /**
     * 退出IM服务器：通知服务端登出、断开连接并释放SDK，完成后在主线程通知观察者
     * （data为登出指令的发送结果，0表示成功）.
     */
    public static void doLogoutIMServer(final Context context, final Observer obsAfterLogout)
    {
        // The logout is sent on a background thread, while onPostExecute runs on the main thread,
        // so release and the observer callback happen there.
        new AsyncTask<Object, Integer, Integer>()
        {
            @Override
            protected Integer doInBackground(Object... params)
            {
                // The result stays -1 when sendLoginout throws, so the observer still receives a
                // non-zero code.
                int code = -1;
                try
                {
                    code = LocalDataSender.getInstance().sendLoginout();
                }
                catch (Exception e)
                {
                    Log.w(TAG, e);
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer code)
            {
                // Release follows the logout send whatever its result, so the SDK is torn down
                // even when the server was not reached.
                MyApplication.getInstance(context).getIMClientManager().release();
                Log.d(TAG, "已退出IM服务器，code=" + code);
                // The Observable argument is null; only the code is passed as data.
                if (obsAfterLogout != null)
                    obsAfterLogout.update(null, code);
            }
        }.execute();
    }

    public ChatBaseEventListener getBaseEventListener()
    {
        return baseEventListener;
    }

    public ChatMessageEventListener getTransDataListener()
    {
        return transDataListener;
    }

    public MessageQoSEventListener getMessageQoSListener()
    {
        return messageQoSListener;
    }

    public RosterElementEntity getLocalUserInfo()
    {
        return localUserInfo;
    }

    /**
     * ensureImConnected does nothing unless the user set here is non-null and has a uid.
     */
    public void setLocalUserInfo(RosterElementEntity localUserInfo)
    {
        this.localUserInfo = localUserInfo;
    }

    public UserBase getUserBase()
    {
        return userBase;
    }

    public void setUserBase(UserBase userBase)
    {
        this.userBase = userBase;
    }

    public AppConfigBean getAppConfigBean()
    {
        return appConfigBean;
    }

    /**
     * Replaces the empty AppConfigBean created at construction; passing null makes
     * getAppConfigBean return null.
     */
    public void setAppConfigBean(AppConfigBean appConfigBean)
    {
        this.appConfigBean = appConfigBean;
    }

    public String getCurrentFrontChattingUserUID()
    {
        return currentFrontChattingUserUID;
    }

    public void setCurrentFrontChattingUserUID(String currentFrontChattingUserUID)
    {
        this.currentFrontChattingUserUID = currentFrontChattingUserUID;
    }

    public String getCurrentFrontGroupChattingGroupID()
    {
        return currentFrontGroupChattingGroupID;
    }

    public void setCurrentFrontGroupChattingGroupID(String currentFrontGroupChattingGroupID)
    {
        this.currentFrontGroupChattingGroupID = currentFrontGroupChattingGroupID;
    }

    public String getCurrentFrontTempChattingUserUID()
    {
        return currentFrontTempChattingUserUID;
    }

    public void setCurrentFrontTempChattingUserUID(String currentFrontTempChattingUserUID)
    {
        this.currentFrontTempChattingUserUID = currentFrontTempChattingUserUID;
    }

    /**
     * The provider getters return the instances from the last resetProviders, so a reference kept
     * across release still points to the previous session's provider.
     */
    public FriendsListProvider getFriendsListProvider()
    {
        return friendsListProvider;
    }

    public MessagesProvider getMessagesProvider()
    {
        return messagesProvider;
    }

    public GroupsProvider getGroupsProvider()
    {
        return groupsProvider;
    }

    public GroupsMessagesProvider getGroupsMessagesProvider()
    {
        return groupsMessagesProvider;
    }

    public AlarmsProvider getAlarmsProvider()
    {
        return alarmsProvider;
    }
}
