/*
 * Handles delivery results from the IM SDK: receipts mark a sent message as received, and lost
 * messages mark it as failed. updateStatus() looks the fingerprint up first in the friend message
 * provider and then in the group one. When neither holds it yet, it retries later: a shared daemon
 * timer waits and then hands the lookup back to the main thread through the handler. Each retry
 * uses up one count, and after that the event is dropped silently.
 */
package com.weldatia.yuecoolchat.network.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 消息送达（QoS）结果的监听器：把已发出的消息（单聊和群聊）标记为“已送达”或“发送失败”，并刷新聊天界面.
 * <p>
 * 发出的消息在发送成功后才被放入消息列表（ghost列表），应答可能先于它到达，
 * 此时稍后（计时在后台线程，查找回到主线程）再查找几次。
 */
public class MessageQoSEventListener implements MessageQoSEvent
{
    private final static String TAG = MessageQoSEventListener.class.getSimpleName();

    /** 应答先到、消息尚未入列表时，重新查找的间隔（毫秒）和次数. */
    private final static int RETRY_DELAY = 300;
    /**
     * With a 300 ms delay and 10 retries, a receipt can be matched for roughly 3 seconds after it
     * arrives.
     */
    private final static int RETRY_COUNT = 10;

    private Context context = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static, so all listener instances share one daemon timer thread. It only waits; the lookups
     * themselves run on the main thread.
     */
    private final static Timer retryTimer = new Timer("im-qos-retry", true);

    public MessageQoSEventListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void messagesLost(ArrayList<Protocal> lostMessages)
    {
        for (Protocal p : lostMessages)
        {
            Log.w(TAG, "【QoS】消息未送达：fingerPrint=" + p.getFp() + "，typeu=" + p.getTypeu());
            // Each lost message gets its own retry budget.
            updateStatus(p.getFp(), Message.SendStatus.sendFaild, RETRY_COUNT);
        }
    }

    @Override
    public void messagesBeReceived(String theFingerPrint)
    {
        Log.d(TAG, "【QoS】消息已送达：fingerPrint=" + theFingerPrint);
        updateStatus(theFingerPrint, Message.SendStatus.beReceived, RETRY_COUNT);
    }

    /**
     * Stops at the first provider that knows the fingerprint, so a message is updated at most once
     * per event. A null fingerprint is ignored.
     */
    private void updateStatus(final String fp, final int sendStatus, final int retries)
    {
        if (fp == null)
            return;
        if (!updateIn(MyApplication.getInstance(context).getIMClientManager().getMessagesProvider(), fp, sendStatus)
                && !updateIn(MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider(), fp, sendStatus)
                && retries > 0)
        {
            retryTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Counts down to 0. A call with 0 retries still tries once more but
                            // schedules nothing further.
                            updateStatus(fp, sendStatus, retries - 1);
                        }
                    });
                }
            }, RETRY_DELAY);
        }
    }

    private static boolean updateIn(MessagesProvider provider, String fp, int sendStatus)
    {
        if (provider == null)
            return false;
        // The ghost map is keyed by fingerprint. A miss means the message is not yet, or no
        // longer, awaiting a result.
        Message m = provider.getAllFriendsMessagesGhostForNoReceived().get(fp);
        if (m == null)
            return false;
        m.setSendStatus(sendStatus);
        // Any status other than beReceived is passed to the provider as a failure.
        if (sendStatus == Message.SendStatus.beReceived)
            provider.friendReceivedMessage(fp);
        else
            provider.sendToFriendFaild(fp);
        // Notifies after the status change so the chat screen redraws with the new state.
        provider.notifyAllObserver();
        return true;
    }
}
