/*
 * Part of the replacement for the IM socket SDK (net.x52im.mobileimsdk.*), which can't be had: the
 * TCP link to the IM server. Packets are net.x52im.mobileimsdk.server.protocal.Protocal, one JSON
 * line each. Does the reading, keep-alive, QoS resends, re-login after a lost link, and hands every
 * event to the listeners registered in ClientCoreSDK on the Android main thread.
 */
package net.x52im.mobileimsdk.android.core;

import android.util.Log;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.conf.ConfigEntity;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one socket at a time under the instance lock: ensureConnected opens it and starts a daemon
 * reader thread plus the one daemon timer that the QoS, keep-alive and reconnect tasks share, and
 * send writes each packet under writeLock, holding data QoS packets by fingerprint until
 * acknowledged. A login answer of 0 turns on keep-alive and re-login. linkLost ignores any socket
 * but the current one, so a stale reader or a shut-down link does nothing, calls onLinkClose only
 * if the user was logged in, and reconnects while re-login is on. checkQoS retries an
 * unacknowledged packet twice, then reports it lost.
 */
public final class ImLink
{
    private static final String TAG = "ImLink";

    /** onLinkClose code: the connection broke or the server closed it. */
    public static final int LINK_CLOSED = -1;
    /** onLinkClose code: nothing heard from the server for 3 keep-alive intervals. */
    public static final int LINK_TIMEOUT = -2;

    private static ImLink instance = null;

    public static synchronized ImLink getInstance()
    {
        if (instance == null)
            instance = new ImLink();
        return instance;
    }

    /**
     * Held while a login is sent and its after-send callback is handed to the main thread, and
     * while the login answer is handed over: the answer is never handled before that callback.
     */
    final Object loginLock = new Object();

    private Socket socket = null;
    private Writer out = null;
    private final Object writeLock = new Object();

    private ScheduledExecutorService timer = null;
    private ScheduledFuture<?> keepAliveTask = null;
    private ScheduledFuture<?> reconnectTask = null;
    private ScheduledFuture<?> qosTask = null;

    private volatile long lastReceived = 0;
    /** After a successful login a lost link is re-established and logged in again, until logout or kick-out. */
    private volatile boolean autoRelogin = false;

    /** QoS packets sent and not yet acknowledged, by fingerprint. */
    private final Map<String, Pending> qosPending = new ConcurrentHashMap<String, Pending>();
    /** Fingerprints of the last QoS packets received, so a resent packet is not delivered twice. */
    private final Map<String, Boolean> recentReceived = new LinkedHashMap<String, Boolean>(64, 0.75f, false)
    {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest)
        {
            return size() > 1000;
        }
    };

    private static class Pending
    {
        final Protocal p;
        long sentAt = System.currentTimeMillis();
        int resends = 0;

        Pending(Protocal p)
        {
            this.p = p;
        }
    }

    private ImLink()
    {
    }

    public synchronized boolean isConnected()
    {
        return socket != null && !socket.isClosed();
    }

    /** Opens the TCP connection if there is none. */
    public synchronized boolean ensureConnected()
    {
        if (isConnected())
            return true;
        Socket s = new Socket();
        try
        {
            s.connect(new InetSocketAddress(ConfigEntity.serverIP, ConfigEntity.serverPort), ConfigEntity.connectTimeout);
            s.setTcpNoDelay(true);
            final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            socket = s;
            lastReceived = System.currentTimeMillis();
            final Socket theSocket = s;
            Thread reader = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    readLoop(theSocket, in);
                }
            }, "im-link-reader");
            reader.setDaemon(true);
            reader.start();
            ensureTimer();
            return true;
        }
        catch (IOException e)
        {
            Log.w(TAG, "连接IM服务器" + ConfigEntity.serverIP + ":" + ConfigEntity.serverPort + "失败：" + e);
            closeQuietly(s);
            return false;
        }
    }

    /** Writes one packet; QoS data packets are kept until acknowledged. Returns 0 or an error code. */
    public int send(Protocal p)
    {
        Socket s;
        Writer w;
        synchronized (this)
        {
            s = socket;
            w = out;
        }
        if (s == null || w == null)
            return LocalDataSender.CODE_NOT_CONNECTED;

        boolean track = p.getType() == Protocal.TYPE_DATA && p.isQoS() && p.getFp() != null;
        if (track)
            qosPending.put(p.getFp(), new Pending(p));
        if (!write(w, p))
        {
            if (track)
                qosPending.remove(p.getFp());
            linkLost(s, LINK_CLOSED);
            return LocalDataSender.CODE_SEND_FAILED;
        }
        return LocalDataSender.CODE_OK;
    }

    private boolean write(Writer w, Protocal p)
    {
        try
        {
            synchronized (writeLock)
            {
                w.write(p.toGsonString());
                w.write('\n');
                w.flush();
            }
            return true;
        }
        catch (IOException e)
        {
            Log.w(TAG, "IM数据发送失败：" + e);
            return false;
        }
    }

    /** Closes the link for good (logout / release): no re-login, pending QoS packets dropped. */
    public void shutdown()
    {
        autoRelogin = false;
        Socket s;
        ScheduledExecutorService t;
        synchronized (this)
        {
            s = socket;
            socket = null;
            out = null;
            t = timer;
            timer = null;
            keepAliveTask = reconnectTask = qosTask = null;
        }
        qosPending.clear();
        closeQuietly(s);
        if (t != null)
            t.shutdownNow();
    }

    private void readLoop(Socket s, BufferedReader in)
    {
        try
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                lastReceived = System.currentTimeMillis();
                Protocal p = Protocal.parse(line);
                if (p != null)
                    handle(p);
            }
        }
        catch (IOException e)
        {
            // 连接已断开
        }
        linkLost(s, LINK_CLOSED);
    }

    private void handle(final Protocal p)
    {
        final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        switch (p.getType())
        {
            case Protocal.TYPE_LOGIN_RESPONSE:
            {
                int code;
                try
                {
                    code = Integer.parseInt(p.getDataContent());
                }
                catch (Exception e)
                {
                    code = -1;
                }
                sdk.setConnectedToServer(code == 0);
                if (code == 0)
                {
                    autoRelogin = true;
                    startKeepAlive();
                }
                final int loginCode = code;
                final ChatBaseEvent e = sdk.getChatBaseEvent();
                if (e != null)
                    synchronized (loginLock)
                    {
                        sdk.runOnMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                e.onLoginResponse(loginCode);
                            }
                        });
                    }
                break;
            }
            case Protocal.TYPE_DATA:
            {
                if (p.isQoS() && p.getFp() != null)
                {
                    write(currentWriter(), new Protocal(Protocal.TYPE_RECEIVED, p.getFp(), sdk.getCurrentLoginUserId(), p.getFrom()));
                    synchronized (recentReceived)
                    {
                        if (recentReceived.put(p.getFp(), Boolean.TRUE) != null)
                            return; // 重传的重复包
                    }
                }
                final ChatMessageEvent e = sdk.getChatMessageEvent();
                if (e != null)
                    sdk.runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            e.onRecieveMessage(p.getFp(), p.getFrom(), p.getDataContent(), p.getTypeu());
                        }
                    });
                break;
            }
            case Protocal.TYPE_RECEIVED:
            {
                final String fp = p.getDataContent();
                if (fp != null && qosPending.remove(fp) != null)
                {
                    final MessageQoSEvent e = sdk.getMessageQoSEvent();
                    if (e != null)
                        sdk.runOnMainThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                e.messagesBeReceived(fp);
                            }
                        });
                }
                break;
            }
            case Protocal.TYPE_ERROR:
            {
                final ChatMessageEvent e = sdk.getChatMessageEvent();
                if (e != null)
                    sdk.runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            e.onErrorResponse(p.getTypeu(), p.getDataContent());
                        }
                    });
                break;
            }
            case Protocal.TYPE_KICKOUT:
                // 同一账号在别处登录：不再自动重连（服务端随后关闭连接）
                Log.w(TAG, "本账号已在别处登录，本连接被服务端踢出。");
                autoRelogin = false;
                break;
            default:
                // 心跳应答等：lastReceived 已更新
                break;
        }
    }

    private synchronized Writer currentWriter()
    {
        return out;
    }

    private void linkLost(Socket s, final int code)
    {
        synchronized (this)
        {
            // 已关闭的旧连接（或主动登出）不再处理
            if (s == null || s != socket)
                return;
            socket = null;
            out = null;
            if (keepAliveTask != null)
            {
                keepAliveTask.cancel(false);
                keepAliveTask = null;
            }
        }
        closeQuietly(s);

        final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        boolean wasLoggedIn = sdk.isConnectedToServer();
        sdk.setConnectedToServer(false);
        Log.w(TAG, "与IM服务器的连接已断开，code=" + code);
        final ChatBaseEvent e = sdk.getChatBaseEvent();
        if (wasLoggedIn && e != null)
            sdk.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    e.onLinkClose(code);
                }
            });
        if (autoRelogin)
            startReconnect();
    }

    private synchronized void ensureTimer()
    {
        if (timer == null)
        {
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "im-link-timer");
                t.setDaemon(true);
                return t;
            });
        }
        if (qosTask == null)
            qosTask = timer.scheduleWithFixedDelay(this::checkQoS, 500, 500, TimeUnit.MILLISECONDS);
    }

    private synchronized void startKeepAlive()
    {
        ensureTimer();
        if (keepAliveTask != null)
            keepAliveTask.cancel(false);
        final int interval = ConfigEntity.keepAliveInterval;
        keepAliveTask = timer.scheduleWithFixedDelay(new Runnable()
        {
            @Override
            public void run()
            {
                Socket s;
                synchronized (ImLink.this)
                {
                    s = socket;
                }
                if (s == null)
                    return;
                if (System.currentTimeMillis() - lastReceived > 3L * interval)
                    linkLost(s, LINK_TIMEOUT);
                else
                    send(new Protocal(Protocal.TYPE_KEEP_ALIVE, null, ClientCoreSDK.getInstance().getCurrentLoginUserId(), "0"));
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    private synchronized void startReconnect()
    {
        ensureTimer();
        if (reconnectTask != null && !reconnectTask.isDone())
            return;
        reconnectTask = timer.scheduleWithFixedDelay(new Runnable()
        {
            @Override
            public void run()
            {
                ClientCoreSDK sdk = ClientCoreSDK.getInstance();
                if (!autoRelogin || sdk.isConnectedToServer())
                {
                    ScheduledFuture<?> f = reconnectTask;
                    if (f != null)
                        f.cancel(false);
                    return;
                }
                String uid = sdk.getCurrentLoginUserId();
                if (uid != null && ensureConnected())
                    send(new Protocal(Protocal.TYPE_LOGIN, sdk.getCurrentLoginToken(), uid, "0"));
            }
        }, ConfigEntity.reconnectInterval, ConfigEntity.reconnectInterval, TimeUnit.MILLISECONDS);
    }

    private void checkQoS()
    {
        if (qosPending.isEmpty())
            return;
        long now = System.currentTimeMillis();
        final ArrayList<Protocal> lost = new ArrayList<Protocal>();
        Writer w = currentWriter();
        for (Iterator<Pending> it = qosPending.values().iterator(); it.hasNext(); )
        {
            Pending pd = it.next();
            if (now - pd.sentAt < ConfigEntity.qosResendAfter)
                continue;
            if (pd.resends < 2)
            {
                pd.resends++;
                pd.sentAt = now;
                if (w != null)
                    write(w, pd.p);
            }
            else
            {
                it.remove();
                lost.add(pd.p);
            }
        }
        if (!lost.isEmpty())
        {
            final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
            final MessageQoSEvent e = sdk.getMessageQoSEvent();
            if (e != null)
                sdk.runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        e.messagesLost(lost);
                    }
                });
        }
    }

    private static void closeQuietly(Socket s)
    {
        if (s != null)
        {
            try
            {
                s.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
    }
}
