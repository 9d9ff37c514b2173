/*
 * Stands in for the IM socket SDK's sender (net.x52im.mobileimsdk.android.core.LocalDataSender), which
 * can't be had. The app uses the nested SendLoginDataAsync (login with user id + token); its own
 * SendDataHelper and IMClientManager use sendCommonData / sendLoginout. Packets go out through ImLink.
 */
package net.x52im.mobileimsdk.android.core;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.server.protocal.Protocal;

public class LocalDataSender
{
    /** Sent. */
    public static final int CODE_OK = 0;
    /** Could not connect to the IM server. */
    public static final int CODE_BAD_CONNECT = 201;
    /** No connection to the IM server. */
    public static final int CODE_NOT_CONNECTED = 202;
    /** ClientCoreSDK.init() was not called. */
    public static final int CODE_NOT_INITIALED = 203;
    /** Writing to the connection failed. */
    public static final int CODE_SEND_FAILED = 204;
    /** Not logged in to the IM server (yet). */
    public static final int CODE_NOT_LOGINED = 205;

    private static LocalDataSender instance = null;

    public static synchronized LocalDataSender getInstance()
    {
        if (instance == null)
            instance = new LocalDataSender();
        return instance;
    }

    private LocalDataSender()
    {
    }

    /** Connects if needed and sends the login packet (blocking). The answer comes through ChatBaseEvent.onLoginResponse. */
    public int sendLogin(String loginUserId, String loginToken)
    {
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        if (!sdk.isInitialed())
            return CODE_NOT_INITIALED;
        sdk.setCurrentLoginUserId(loginUserId);
        sdk.setCurrentLoginToken(loginToken);
        sdk.setLoginHasInit(true);
        if (!ImLink.getInstance().ensureConnected())
            return CODE_BAD_CONNECT;
        return ImLink.getInstance().send(new Protocal(Protocal.TYPE_LOGIN, loginToken, loginUserId, "0"));
    }

    /**
     * Sends an app message (blocking).
     *
     * @param dataContent the content
     * @param to_user_id receiver id ("0" = the server)
     * @param QoS whether the server must acknowledge it (resent twice, then reported lost)
     * @param fingerPrint the message id; null makes a new one when QoS is on
     * @param typeu the app's message type
     * @return 0 when sent, else an error code
     */
    public int sendCommonData(String dataContent, String to_user_id, boolean QoS, String fingerPrint, int typeu)
    {
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        if (!sdk.isInitialed())
            return CODE_NOT_INITIALED;
        if (!sdk.isConnectedToServer())
            return CODE_NOT_LOGINED;
        return ImLink.getInstance().send(new Protocal(Protocal.TYPE_DATA, dataContent
                , sdk.getCurrentLoginUserId(), to_user_id, QoS, fingerPrint, typeu));
    }

    public int sendCommonData(String dataContent, String to_user_id, int typeu)
    {
        return sendCommonData(dataContent, to_user_id, false, null, typeu);
    }

    /** Tells the server the user logs out, then closes the link for good (blocking). */
    public int sendLoginout()
    {
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        int code = CODE_OK;
        if (sdk.isConnectedToServer())
            code = ImLink.getInstance().send(new Protocal(Protocal.TYPE_LOGOUT, null, sdk.getCurrentLoginUserId(), "0"));
        ImLink.getInstance().shutdown();
        sdk.setConnectedToServer(false);
        sdk.setLoginHasInit(false);
        sdk.setCurrentLoginUserId(null);
        sdk.setCurrentLoginToken(null);
        return code;
    }

    /**
     * Sends the login in a background thread, then calls fireAfterSendLogin(code) on the main
     * thread: code 0 means the login packet went out; the server's answer arrives later (always
     * after fireAfterSendLogin) through ChatBaseEvent.onLoginResponse.
     */
    public abstract static class SendLoginDataAsync
    {
        protected String loginUserId = null;
        protected String loginToken = null;

        public SendLoginDataAsync(String loginUserId, String loginToken)
        {
            this.loginUserId = loginUserId;
            this.loginToken = loginToken;
        }

        public void execute()
        {
            Thread t = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (ImLink.getInstance().loginLock)
                    {
                        final int code = LocalDataSender.getInstance().sendLogin(loginUserId, loginToken);
                        ClientCoreSDK.getInstance().runOnMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                fireAfterSendLogin(code);
                            }
                        });
                    }
                }
            }, "im-send-login");
            t.setDaemon(true);
            t.start();
        }

        protected abstract void fireAfterSendLogin(int code);
    }
}
