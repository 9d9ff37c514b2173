/*
 * Keeps group chat messages by reusing the one-to-one message provider, with every save routed to
 * the group branch and every read taken from the local group chat history table. Rows are keyed by
 * the local user's uid and the group id. Each read first deletes expired rows and fetches the rest
 * newest first. It then sets each message's top-time display against its older neighbour and
 * inserts every message at index 0, so the list ends up oldest first. Each table access opens the
 * table instance and closes it in finally; failures are logged and treated as no data.
 */
package com.weldatia.yuecoolchat.logic.chat_group.impl;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.ArrayListObservable;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.sqlite.GroupChatHistoryTable;

import java.util.ArrayList;

/**
 * 群聊消息列表的提供者（含数据库读写）：与单聊的 MessagesProvider 相同，只是按群id缓存，
 * 并存放在本地的群聊消息表（groupchat_msg）中。
 */
public class GroupsMessagesProvider extends MessagesProvider
{
    private final static String TAG = "GroupsMessagesProvider";

    /**
     * All three saveToSqlite overloads go to saveToSqliteGroup; the two that take no fingerprint
     * use the one stored in the message.
     */
    @Override
    protected void saveToSqlite(Context context, String gid, Message me)
    {
        saveToSqliteGroup(context, gid, me, me.getFingerPrintOfProtocal());
    }

    @Override
    protected void saveToSqlite(Context context, String gid, Message me, int isReadDel)
    {
        saveToSqliteGroup(context, gid, me, me.getFingerPrintOfProtocal());
    }

    @Override
    protected void saveToSqlite(Context context, String gid, Message me, String fingerPrintOfProtocal)
    {
        saveToSqliteGroup(context, gid, me, fingerPrintOfProtocal);
    }

    @Override
    protected void loadChatMessageHistory(Context context, ArrayListObservable<Message> messageArray, String gid)
    {
        // Page 0 with size 0 makes findHistory read the whole history instead of one page.
        ArrayList<Message> arr = findHistory(context, gid, 0, 0);
        if (messageArray != null && arr != null)
        {
            // findHistory returns newest first, so inserting each row at index 0 reverses it: rows
            // [c, b, a] end up as [a, b, c].
            for (Message bean : arr)
                messageArray.add(0, bean, false);
        }
    }

    @Override
    protected void loadFirstPageChatMessageHistory(Context context, ArrayListObservable<Message> messageArray, String gid, long currentPage, long pageSize)
    {
        ArrayList<Message> arr = findHistory(context, gid, currentPage, pageSize);
        if (messageArray != null && arr != null)
        {
            for (Message bean : arr)
                messageArray.add(0, bean, false);
        }
    }

    @Override
    protected void loadPageChatMessageHistory(Context context, ArrayList<Message> messageArray, String gid, long currentPage, long pageSize)
    {
        ArrayList<Message> arr = findHistory(context, gid, currentPage, pageSize);
        if (messageArray != null && arr != null)
        {
            // This variant fills a plain ArrayList, with the same newest-first to oldest-first
            // reversal but no observable list involved.
            for (Message bean : arr)
                messageArray.add(0, bean);
        }
    }

    @Override
    protected void deleteChatMessageHistory(Context context, String gid)
    {
        // Nothing is deleted without a group id or a logged-in user, because rows are keyed by the
        // local uid.
        if (gid == null || MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
            return;
        GroupChatHistoryTable h = null;
        try
        {
            h = GroupChatHistoryTable.getInstance(context);
            h.open();
            h.deleteHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), gid);
        }
        catch (Exception e)
        {
            Log.w(TAG, e);
        }
        finally
        {
            // Closing in finally releases the table even when the delete throws; close errors are
            // ignored so they cannot replace the earlier outcome.
            if (h != null)
                try { h.close(); } catch (Exception e) {}
        }
    }

    /**
     * 读出本地用户在某群的聊天记录（新的在前），并整理各条的顶部时间显示；pageSize为0时读全部.
     */
    private ArrayList<Message> findHistory(Context context, String gid, long currentPage, long pageSize)
    {
        // A null return makes every load method above add nothing.
        if (MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
            return null;
        String localUid = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid();

        GroupChatHistoryTable h = null;
        try
        {
            h = GroupChatHistoryTable.getInstance(context);
            h.open();

            // 清除超出存储期限的旧记录
            h.deleteOldHistory(localUid, gid);

            // A positive pageSize reads one page; zero or a negative size reads every row.
            ArrayList<Message> arr = pageSize > 0 ? h.findPageHistory(localUid, gid, currentPage, pageSize) : h.findHistory(localUid, gid);
            if (arr != null)
            {
                // Walks from the oldest (last) row to the newest, passing each message its older
                // neighbour at i+1; the oldest gets null. With 3 rows, index 2 gets null, index 1
                // gets row 2 and index 0 gets row 1.
                for (int i = arr.size() - 1; i >= 0; i--)
                    setMessageShowTopTime(arr.get(i), i == (arr.size() - 1) ? null : arr.get(i + 1));
                Log.i(TAG, "群" + gid + "的本地聊天记录读取完成，行数：" + arr.size());
            }
            return arr;
        }
        catch (Exception e)
        {
            // Any failure, including a failed open, returns null, which the callers treat as an
            // empty history.
            Log.w(TAG, e);
            return null;
        }
        finally
        {
            if (h != null)
                try { h.close(); } catch (Exception e) {}
        }
    }
}
