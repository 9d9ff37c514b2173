/*
 * Stores and reads group chat messages in the groupchat_msg SQLite table, scoped by the owning
 * local account uid and usually by group id. Every finder passes a where fragment to
 * queryHistoryImpl or queryHistoryImplFp. Those prefix the account filter and read nine columns
 * through TableRoot.query. The finder then copies each cursor row into a Message marked as
 * received, with no secondary status and download status 0. Finders only return rows whose update
 * time is later than 1080 days before ToolKits.getDate(), and deleteOldHistory removes exactly the
 * rows outside that window for one account and group. Values are spliced into SQL text after
 * escapeSql doubles their single quotes. The shared instance needs TableRoot.open() before any
 * query or write, since the database handle is only set there.
 */
package com.weldatia.yuecoolchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;

public class GroupChatHistoryTable extends TableRoot
{
    /** 表名常量：表名要全部小写 */
    public final static String TABLE_NAME = "groupchat_msg";

    /** 字段常量_ID：字段名为 _id，此值用户需要查询时自动增长的值作为标识 */
    private static final String COLUMN_KEY_ID = "_id";

    /** 字段常量_所属本地账号的uid */
    private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";

    /** 数据库字段常量：数据所属的群组id */
    public static final String COLUMN_KEY_GID = "_gid";


    /**
     * These column names match the ones MyDataBase uses for chat_msg. senderId holds the sender
     * uid, date is the message time as a long, msgType is kept as text, and airbubblesType holds
     * the qipao number.
     */
    public static final String COLUMN_KEY_UID = "senderId";
    public static final String COLUMN_KEY_SENDER_DISPLAY_NAME = "senderDisplayName";
    public static final String COLUMN_KEY_DATE="date";
    public static final String COLUMN_KEY_TEXT = "text";
    public static final String COLUMN_KEY_MSG$TYPE = "msgType";
    public static final String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";
    /**
     * insertHistory stores this as the text 'true' or 'false', not as a number.
     */
    public static final String COLUMN_READ_RECEIPT="read";
    public static final String COLUMN_IS_QI_PAO = "airbubblesType";

    /** 记录创建和更新时间 */
    public static final String COLUMN_KEY_UPDATE$TIME = "_update_time";


    /** 建表SQL语句 */
    public final static String DB_CREATE = "CREATE TABLE "+TABLE_NAME+" ( "
            + COLUMN_KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_KEY_ACOUNT$UID+" TEXT  ,"
            + COLUMN_KEY_GID + " TEXT ,"
            + COLUMN_KEY_UID + " TEXT ,"
            + COLUMN_KEY_SENDER_DISPLAY_NAME + " TEXT,"
            + COLUMN_KEY_DATE + " INTEGER,"
            + COLUMN_KEY_MSG$TYPE + " TEXT,"
            + COLUMN_FINGER$PRINT$OF$PROTOCAL + " TEXT,"
            + COLUMN_KEY_TEXT + " TEXT,"
            + COLUMN_READ_RECEIPT+" TEXT , "
            + COLUMN_IS_QI_PAO+" INTEGER ,"
            + COLUMN_KEY_UPDATE$TIME+" TIMESTAMP default (datetime('now', 'localtime'))"
            + ")";

    // 单实例
    private static GroupChatHistoryTable instance = null;

    /**
     * 构造方法
     */
    private GroupChatHistoryTable(Context context)
    {
        super(context);
    }

    /**
     * Lazily creates the shared table object. The first context passed is kept, and contexts
     * passed on later calls are ignored.
     */
    public static GroupChatHistoryTable getInstance(Context context)
    {
        if (instance == null)
            instance = new GroupChatHistoryTable(context);

        return instance;
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Prefixes the account filter and appends the caller's fragment after ' and '. TableRoot.query
     * places the whole clause after WHERE with no other clauses, so any trailing order by or limit
     * text in the fragment becomes part of the statement. The projection order fixes the cursor
     * indexes the finders read: 0 senderId, 1 display name, 2 date, 3 text, 4 fingerprint, 5
     * msgType, 6 gid, 7 airbubblesType, 8 read.
     */
    private Cursor queryHistoryImpl(String accountUidOfOwner, String where)
    {
        String sql = COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'"+(where==null?"":(" and "+where));

        return super.query(
                new String[]{
                        COLUMN_KEY_UID,
                        COLUMN_KEY_SENDER_DISPLAY_NAME,
                        COLUMN_KEY_DATE,
                        COLUMN_KEY_TEXT,
                        COLUMN_FINGER$PRINT$OF$PROTOCAL,
                        COLUMN_KEY_MSG$TYPE,
                        COLUMN_KEY_GID,
                        COLUMN_IS_QI_PAO,
                        COLUMN_READ_RECEIPT
                }, sql);
    }
    /**
     * Uses the same projection as queryHistoryImpl, with an exact match on the fingerprint column
     * placed between the account filter and the fragment.
     */
    private Cursor queryHistoryImplFp(String accountUidOfOwner,String fps, String where)
    {
        String sql = COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'"+" and "+
                COLUMN_FINGER$PRINT$OF$PROTOCAL + "='" + escapeSql(fps) + "'"+(where==null?"":(" and "+where));

        return super.query(
                new String[]{
                        COLUMN_KEY_UID,
                        COLUMN_KEY_SENDER_DISPLAY_NAME,
                        COLUMN_KEY_DATE,
                        COLUMN_KEY_TEXT,
                        COLUMN_FINGER$PRINT$OF$PROTOCAL,
                        COLUMN_KEY_MSG$TYPE,
                        COLUMN_KEY_GID,
                        COLUMN_IS_QI_PAO,
                        COLUMN_READ_RECEIPT,
                }, sql);
    }



    /**
     * Returns every message of one group for the account within the 1080-day window, newest date
     * first. On an empty result the cursor is after the last row at once, so the loop adds nothing
     * and an empty list comes back.
     */
    public ArrayList<Message> findHistory(String accountUidOfOwner,String gid)//从数据库里面查出所有消息记录文件
    {
        ArrayList<Message> result = new ArrayList<Message>();
        // datetime(x,'-1080 day') moves the value from ToolKits.getDate() back 1080 days, and only
        // rows whose update time is later than that are kept.
        String where = COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " +
                COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_DATE+" desc";

        Cursor c = queryHistoryImpl(accountUidOfOwner, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));		//设置发送方ID
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));				//设置日期
            cme.setText(c.getString(3));			// 设置聊天消息内容
            cme.setFingerPrintOfProtocal(c.getString(4));	// 设置消息指纹码
            cme.setQipao(c.getInt(7));
            // msgType is stored as text, so it is converted here, with -1 given to
            // CommonUtils.getIntValue as the default.
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            // Index 6 is the gid column in the projection, so the Message's uid carries the group
            // id.
            cme.setUid(c.getString(6));
            // Every loaded row is set to received whatever its state was when stored, since the
            // table has no send-status column.
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);

            c.moveToNext();
        }
        c.close();

        return result;
    }
    /**
     * Runs the same query as findHistory, one page at a time: the limit offset is
     * (pageNo-1)*pageSize, so pages start at 1. For example, pageNo 3 with pageSize 20 gives
     * 'limit 40 , 20', the 41st to 60th newest rows.
     */
    public ArrayList<Message> findPageHistory(String accountUidOfOwner,String gid,long pageNo,long pageSize)//从数据库里面查出所有消息记录文件
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where = COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " +
                COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_DATE+" desc " +
                " limit "+(pageNo -1)*pageSize+" , "+pageSize;

        Cursor c = queryHistoryImpl(accountUidOfOwner, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));		//设置发送方ID
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));				//设置日期
            cme.setText(c.getString(3));			// 设置聊天消息内容
            cme.setFingerPrintOfProtocal(c.getString(4));	// 设置消息指纹码
            cme.setQipao(c.getInt(7));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setUid(c.getString(6));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);

            c.moveToNext();
        }
        c.close();

        return result;
    }
    //升序
    public ArrayList<Message> findHistoryTime(String accountUidOfOwner,String gid)//从数据库里面查出所有消息记录文件
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where = COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " +
                COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_DATE+"";

        Cursor c = queryHistoryImpl(accountUidOfOwner, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));		//设置发送方ID
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));				//设置日期
            cme.setText(c.getString(3));			// 设置聊天消息内容
            cme.setFingerPrintOfProtocal(c.getString(4));	// 设置消息指纹码
            cme.setQipao(c.getInt(7));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setUid(c.getString(6));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);

            c.moveToNext();
        }
        c.close();

        return result;
    }

    /**
     * Searches one group for rows whose text contains content and whose msgType is the text '0',
     * newest first. content is escaped for quotes only, so a '%' or '_' in it still acts as a LIKE
     * wildcard. Uid and qipao are not set on these Messages.
     */
    public ArrayList<Message> findHistoryToGid(String accountUidOfOwner,String gid, String content)
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where = COLUMN_KEY_TEXT +" like '%"+escapeSql(content)+"%' and " + COLUMN_KEY_MSG$TYPE + "='0' and "
                + COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " + COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_DATE+" desc";

        Cursor c = queryHistoryImpl(accountUidOfOwner,where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));
            cme.setText(c.getString(3));
            cme.setFingerPrintOfProtocal(c.getString(4));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);
            c.moveToNext();
        }
        c.close();

        return result;
    }

    /**
     * Runs the same text search as findHistoryToGid, but across every group of the account. It
     * also fills uid from the gid column and the airbubblesType value, so each Message carries its
     * group id.
     */
    public ArrayList<Message> findAllHistoryToGid(String accountUidOfOwner,String content)
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where = COLUMN_KEY_TEXT +" like '%"+escapeSql(content)+"%' and " + COLUMN_KEY_MSG$TYPE + "='0' and " +
                 COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_DATE+" desc";

        Cursor c = queryHistoryImpl(accountUidOfOwner, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));
            cme.setText(c.getString(3));
            cme.setFingerPrintOfProtocal(c.getString(4));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setUid(c.getString(6));
            cme.setQipao(c.getInt(7));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);
            c.moveToNext();
        }
        c.close();

        return result;
    }
    /**
     * Returns at most one message: the row with the highest _id for the account in the window,
     * which is the last one inserted whatever its date. The list is empty when nothing matches.
     */
    public ArrayList<Message> findAllHistoryToGidLast(String accountUidOfOwner)
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where =   COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_ID+" desc limit 1";

        Cursor c = queryHistoryImpl(accountUidOfOwner, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));
            cme.setText(c.getString(3));
            cme.setFingerPrintOfProtocal(c.getString(4));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setUid(c.getString(6));
            cme.setQipao(c.getInt(7));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);
            c.moveToNext();
        }
        c.close();

        return result;
    }
    /**
     * Looks up rows by fingerprint through queryHistoryImplFp. If several rows share the
     * fingerprint, ordering by _id descending with limit 1 keeps the one inserted last.
     */
    public ArrayList<Message> findAllHistoryToGidFp(String accountUidOfOwner,String fp)
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where =   COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_ID+" desc limit 1";

        Cursor c = queryHistoryImplFp(accountUidOfOwner,fp, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));
            cme.setText(c.getString(3));
            cme.setFingerPrintOfProtocal(c.getString(4));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setUid(c.getString(6));
            cme.setQipao(c.getInt(7));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);
            c.moveToNext();
        }
        c.close();

        return result;
    }
    /**
     * Returns rows of msgType '1' or '6' in one group, newest first. The parentheses matter
     * because SQL binds and tighter than or; without them any type-'1' row from any group or age
     * would match.
     */
    public ArrayList<Message> findHistoryImgAndVideo(String accountUidOfOwner,String gid)//从数据库里面查出所有消息记录文件
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where = "(" + COLUMN_KEY_MSG$TYPE + "='1' or " + COLUMN_KEY_MSG$TYPE + "='6') and " + COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " +
                COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_DATE+" desc";

        Cursor c = queryHistoryImpl(accountUidOfOwner, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));
            cme.setText(c.getString(3));
            cme.setFingerPrintOfProtocal(c.getString(4));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);
            c.moveToNext();
        }
        c.close();

        return result;
    }
    /**
     * Returns rows of msgType '5' in one group, newest first. Like findHistoryImgAndVideo, it
     * leaves uid and qipao unset.
     */
    public ArrayList<Message> findHistoryFile(String accountUidOfOwner,String gid)//从数据库里面查出所有消息记录文件
    {
        ArrayList<Message> result = new ArrayList<Message>();
        String where =   COLUMN_KEY_MSG$TYPE + "='5' and " + COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " +
                COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-1080 day')  order by "+COLUMN_KEY_DATE+" desc";

        Cursor c = queryHistoryImpl(accountUidOfOwner, where);

        c.moveToFirst();
        while (!c.isAfterLast())
        {
            Message cme = new Message();
            cme.setSenderId(c.getString(0));
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));
            cme.setText(c.getString(3));
            cme.setFingerPrintOfProtocal(c.getString(4));
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));
            cme.setSendStatus(Message.SendStatus.beReceived);	// when loading from db,
            cme.setSendStatusSecondary(Message.SendStatusSecondary.none);

            cme.getDownloadStatus().setStatus(0);


            result.add(cme);
            c.moveToNext();
        }
        c.close();

        return result;
    }

    /**
     * Stores a message under the account and group with the message's own fingerprint and returns
     * the new row id. A null message, or text that fails the String check, is logged and returns
     * -1 without touching the database. A null text passes the check and is stored as NULL.
     */
    public long insertHistory(String accountUidOfOwner,String gid, Message cme)//插入纯文本历史
    {
        if(cme != null && (cme.getText() == null || cme.getText() instanceof String))
        {
            return insertHistory(accountUidOfOwner,gid, cme.getSenderId(),cme.getSenderDisplayName(), cme.getDate(), cme.getText(), String.valueOf(cme.getMsgType()), cme.getFingerPrintOfProtocal(), cme.isRead(), cme.getQipao());
        }
        else
        {
            Log.w(GroupChatHistoryTable.class.getSimpleName(), "未知的text类型："+(cme == null ? null : cme.getText()));
            return -1;
        }
    }
    /**
     * Works like the overload above, but stores uuid as the fingerprint in place of the message's
     * own. Later fingerprint lookups, deletes and updateRedPacket must then use that uuid.
     */
    public long insertHistory(String accountUidOfOwner,String gid, Message cme,String uuid)//插入纯文本历史，指纹码使用传入的uuid
    {
        if(cme != null && (cme.getText() == null || cme.getText() instanceof String))
        {
            return insertHistory(accountUidOfOwner,gid, cme.getSenderId(),cme.getSenderDisplayName(), cme.getDate(), cme.getText(), String.valueOf(cme.getMsgType()), uuid, cme.isRead(), cme.getQipao());
        }
        else
        {
            Log.w(GroupChatHistoryTable.class.getSimpleName(), "未知的text类型："+(cme == null ? null : cme.getText()));
            return -1;
        }
    }
    /**
     * Maps one message onto the table columns and leaves _id and _update_time to SQLite.
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
     */
    private long insertHistory(String accountUidOfOwner,String gid, String senderUid, String senderDisplayName, long date, String text, String msgType, String fp, boolean isRead,int qipao)//插入纯文本历史
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY_ACOUNT$UID, accountUidOfOwner);
        values.put(COLUMN_KEY_GID, gid);
        values.put(COLUMN_KEY_UID, senderUid);
        values.put(COLUMN_KEY_SENDER_DISPLAY_NAME, senderDisplayName);
        values.put(COLUMN_KEY_DATE, date);
        values.put(COLUMN_KEY_TEXT, text);
        values.put(COLUMN_KEY_MSG$TYPE, msgType);
        values.put(COLUMN_FINGER$PRINT$OF$PROTOCAL, fp);
        // The qipao number goes in as a string, and the INTEGER affinity of airbubblesType turns,
        // for example, '2' back into 2.
        values.put(COLUMN_READ_RECEIPT, String.valueOf(isRead));
        values.put(COLUMN_IS_QI_PAO, String.valueOf(qipao));

        return this.insert(GroupChatHistoryTable.TABLE_NAME, null, values);
    }

    /**
     * 删除过期的消息（即超出历史消息保留期的）。
     */
    public long deleteOldHistory(String accountUidOfOwner,String gid)
    {
        // Uses <= against the same cutoff that the finders test with >, so a row is either
        // returned by the finders or removed here, never both. The return value is the number of
        // rows deleted.
        return this.delete(GroupChatHistoryTable.TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "' and " +
                COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " + COLUMN_KEY_UPDATE$TIME + "<=datetime('" + ToolKits.getDate() +
                "','-1080 day')");

    }

    /**
     * Removes every message of one group for the account whatever its age, and returns the number
     * of rows deleted.
     */
    public long deleteHistory(String accountUidOfOwner,String gid)
    {
        return this.delete(GroupChatHistoryTable.TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "' and " + COLUMN_KEY_GID + "='" + escapeSql(gid) + "'");
    }

    /**
     * Deletes by fingerprint alone, across all accounts and groups, so every row that shares the
     * fingerprint is removed.
     */
    public long deleteGroupOneMsg(String finger)
    {
        return this.delete(GroupChatHistoryTable.TABLE_NAME,  COLUMN_FINGER$PRINT$OF$PROTOCAL + "='" + escapeSql(finger) + "'");
    }

    /**
     * Empties the table for every account. It returns false when the table held no rows, because
     * deleteDatas reports true only if at least one row was deleted.
     */
    public boolean removeAllMessage(){
        return this.deleteDatas();
    }

    /**
     * Replaces the text of every row with this fingerprint by the JSON of beans, serialised with a
     * new Gson. Other columns, including _update_time, stay as they were. The return value is the
     * count of rows changed, 0 when none match.
     */
    public long updateRedPacket(String fp, SentRedPacketFriendBean beans)//编辑消息
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY_TEXT, new Gson().toJson(beans));

        return this.update(GroupChatHistoryTable.TABLE_NAME, values,COLUMN_FINGER$PRINT$OF$PROTOCAL + " = '" + escapeSql(fp) + "'");
    }

    /**
     * Deletes one sender's rows in a group dated at or before ts, across every account.
     * Long.parseLong throws NumberFormatException for a non-numeric ts before anything is deleted,
     * and turns, for example, '007' into 7. The quoted number still compares numerically because
     * date has INTEGER affinity.
     */
    public long deleteGroupOneMsg(String gId,String senderUid,String ts)
    {
        return this.delete(GroupChatHistoryTable.TABLE_NAME, COLUMN_KEY_GID + "='" + escapeSql(gId) + "' and " + COLUMN_KEY_UID + "='" + escapeSql(senderUid) + "' and "+ COLUMN_KEY_DATE + "<='" + Long.parseLong(ts)+"'");
    }
    /**
     * Applies the same date cutoff as the overload above, but to all senders in the group.
     */
    public long deleteGroupId(String gId,String ts)
    {
        return this.delete(GroupChatHistoryTable.TABLE_NAME, COLUMN_KEY_GID + "='" + escapeSql(gId) + "' and " + COLUMN_KEY_DATE + "<='" + Long.parseLong(ts)+"'");
    }
    /**
     * Counts the account's rows in the group, with the update-time column appended as a bare
     * condition and no 1080-day window. The cursor is closed once its count is read.
     */
    public long getDataCount(String accountUidOfOwner,String gId) {
        String sql = COLUMN_KEY_GID + "='" + escapeSql(gId) + "' and " + COLUMN_KEY_UPDATE$TIME;
        Cursor c = queryHistoryImpl(accountUidOfOwner, sql);
        long commentCount= c.getCount();
        c.close();
        return commentCount;
    }
}
