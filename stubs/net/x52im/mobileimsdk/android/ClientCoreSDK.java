/*
 * Stands in for the IM socket SDK's core singleton (net.x52im.mobileimsdk.android.ClientCoreSDK), which
 * can't be had. The app calls getInstance().getCurrentLoginUserId() and isConnectedToServer(); the
 * app's IMClientManager also inits/releases it and registers its listeners here. The socket work is
 * in core.ImLink, the sending API in core.LocalDataSender.
 */
package net.x52im.mobileimsdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.x52im.mobileimsdk.android.core.ImLink;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.android.event.MessageQoSEvent;

public class ClientCoreSDK
{
    private static ClientCoreSDK instance = null;

    private boolean _init = false;
    private Context context = null;
    private Handler mainHandler = null;

    private volatile String currentLoginUserId = null;
    private volatile String currentLoginToken = null;
    /** A login was sent (and not logged out since). */
    private volatile boolean loginHasInit = false;
    /** Logged in and the link is up. */
    private volatile boolean connectedToServer = false;

    private ChatBaseEvent chatBaseEvent = null;
    private ChatMessageEvent chatMessageEvent = null;
    private MessageQoSEvent messageQoSEvent = null;

    public static synchronized ClientCoreSDK getInstance()
    {
        if (instance == null)
            instance = new ClientCoreSDK();
        return instance;
    }

    private ClientCoreSDK()
    {
    }

    public synchronized void init(Context context)
    {
        if (!_init)
        {
            this.context = context != null ? context.getApplicationContext() : null;
            _init = true;
        }
    }

    /** Closes the link and forgets the login; init() must be called again before use. */
    public synchronized void release()
    {
        ImLink.getInstance().shutdown();
        currentLoginUserId = null;
        currentLoginToken = null;
        loginHasInit = false;
        connectedToServer = false;
        _init = false;
    }

    public boolean isInitialed()
    {
        return _init;
    }

    public Context getContext()
    {
        return context;
    }

    /** Runs r on the Android main thread (the app's listeners expect it there). */
    public void runOnMainThread(Runnable r)
    {
        Handler h;
        synchronized (this)
        {
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());
            h = mainHandler;
        }
        h.post(r);
    }

    public String getCurrentLoginUserId()
    {
        return currentLoginUserId;
    }

    public void setCurrentLoginUserId(String currentLoginUserId)
    {
        this.currentLoginUserId = currentLoginUserId;
    }

    public String getCurrentLoginToken()
    {
        return currentLoginToken;
    }

    public void setCurrentLoginToken(String currentLoginToken)
    {
        this.currentLoginToken = currentLoginToken;
    }

    public boolean isLoginHasInit()
    {
        return loginHasInit;
    }

    public void setLoginHasInit(boolean loginHasInit)
    {
        this.loginHasInit = loginHasInit;
    }

    public boolean isConnectedToServer()
    {
        return connectedToServer;
    }

    public void setConnectedToServer(boolean connectedToServer)
    {
        this.connectedToServer = connectedToServer;
    }

    public ChatBaseEvent getChatBaseEvent()
    {
        return chatBaseEvent;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent)
    {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatMessageEvent getChatMessageEvent()
    {
        return chatMessageEvent;
    }

    public void setChatMessageEvent(ChatMessageEvent chatMessageEvent)
    {
        this.chatMessageEvent = chatMessageEvent;
    }

    public MessageQoSEvent getMessageQoSEvent()
    {
        return messageQoSEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent)
    {
        this.messageQoSEvent = messageQoSEvent;
    }
}
