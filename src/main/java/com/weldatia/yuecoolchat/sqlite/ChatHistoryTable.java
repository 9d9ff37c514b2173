/*
 * Stores and retrieves one account's chat messages in the SQLite table chat_msg. Each row is
 * scoped by the account's own UID and the peer's UID, and most reads and deletes filter on both.
 * Read methods build a WHERE fragment, pass it to queryHistoryImpl, then copy the twelve projected
 * columns by position into Message objects. Most reads also filter on a fixed 1080-day window over
 * _update_time and on the mi flag ('0' or '1'). Single-row updates locate their rows by the
 * protocol fingerprint. All free-text values reach SQL through sqlLiteral or bound arguments.
 */
package com.weldatia.yuecoolchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 聊天信息表。
 */
public class ChatHistoryTable extends TableRoot
{
	public final static String TABLE_NAME = "chat_msg";
	
	/**
	 * Lazily created single instance; getInstance returns it to every caller.
	 */
	private static ChatHistoryTable instance = null;
	
	// 以下是表字段定义
	private final static String COLUMN_KEY_ID = "_id";
	// 务必确保自己的UID
	private final static String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
	// 务必确保“对方的UID”
	public final static String COLUMN_KEY_UID = "_uid";
	public final static String COLUMN_KEY_SENDER_ID = "senderId";
	public final static String COLUMN_KEY_SENDER_DISPLAY_NAME = "senderDisplayName";
	/**
	 * Stored as INTEGER and read with getLong; the list queries sort on this column, not on _id.
	 */
	public final static String COLUMN_KEY_DATE = "date";
	public final static String COLUMN_KEY_TEXT = "text";
	/**
	 * Declared TEXT and written as String.valueOf of the int type, so the queries compare it with
	 * quoted values such as '0' or '5'.
	 */
	public final static String COLUMN_KEY_MSG$TYPE = "msgType";
	/**
	 * Used as the row key by deleteOneMsg, updateRedPacket, updateReadReceiptOnline,
	 * updateReadTime and updateReadFpOnline.
	 */
	public final static String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";
	public final static String COLUMN_READ_RECEIPT = "read";//和否已读的回执标识
	public final static String COLUMN_IS_READ_DEL = "readdel";//是否阅后即焚
	public final static String COLUMN_IS_QI_PAO = "airbubblesType";//气泡类型
	public final static String COLUMN_IS_READ_TIME = "readTime";//阅读时长
	/**
	 * The read queries split rows on this flag: findMiPageHistory asks for '1', every other
	 * filtered list asks for '0'.
	 */
	public final static String COLUMN_IS_MI = "mi";//密
	// 此字段值数据库自动生成（获取本系统的时间戳）
	public final static String COLUMN_KEY_UPDATE$TIME = "_update_time";
	// 本次表需要插入的字段
	public static final String DB_CREATE = "CREATE TABLE "
		+ TABLE_NAME
		+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ COLUMN_KEY_ACOUNT$UID+" TEXT  "+
		","+COLUMN_KEY_UID+" TEXT "+
		" ," + COLUMN_KEY_SENDER_ID + " TEXT"
		+ ","
		+ COLUMN_KEY_SENDER_DISPLAY_NAME
		+ " TEXT"
		+ ","
		+ COLUMN_KEY_DATE
		+ " INTEGER"
		+ ","
		+ COLUMN_KEY_MSG$TYPE
		+ " TEXT"
		+ ","
		+ COLUMN_FINGER$PRINT$OF$PROTOCAL
		+ " TEXT"
		+ ","
		+ COLUMN_KEY_TEXT
		+ " TEXT"
		+ ","
		+ COLUMN_READ_RECEIPT
		+ " TEXT"
		+ " , "
		+ COLUMN_IS_READ_DEL + "  TEXT ,"
		+ COLUMN_IS_QI_PAO + " INTEGER ,"
		+ COLUMN_IS_READ_TIME + "  INTEGER ,"
		+ COLUMN_IS_MI + " INTEGER ,"
		+ COLUMN_KEY_UPDATE$TIME
		+ " TIMESTAMP default (datetime('now', 'localtime')))";

	/**
	 * The Context given on the first call builds the instance; later calls ignore their argument.
	 * The null check is not synchronized.
	 */
	public static ChatHistoryTable getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ChatHistoryTable(context);
		}
		return instance;
	}

	private ChatHistoryTable(Context context)
	{
		super(context);
	}

	/******************************************************************************
	 * 查询聊天内容相关Api
	 ******************************************************************************/
	private Cursor queryHistoryImpl(String acount$uid, String additionalColumn)
	{
		// The projection order fixes the indexes used by every reader: 0 senderId, 1 display name,
		// 2 date, 3 text, 4 fingerprint, 5 msgType, 6 _uid, 7 read, 8 readdel, 9 airbubblesType,
		// 10 readTime, 11 mi. additionalColumn is appended raw after " and ", so callers may put
		// "order by" and "limit" in it. A null value leaves only the account filter.
		return super.query(new String[] { COLUMN_KEY_SENDER_ID,
				COLUMN_KEY_SENDER_DISPLAY_NAME, COLUMN_KEY_DATE,
				COLUMN_KEY_TEXT, COLUMN_FINGER$PRINT$OF$PROTOCAL,
				COLUMN_KEY_MSG$TYPE, COLUMN_KEY_UID ,COLUMN_READ_RECEIPT,COLUMN_IS_READ_DEL,COLUMN_IS_QI_PAO,COLUMN_IS_READ_TIME,COLUMN_IS_MI },
				COLUMN_KEY_ACOUNT$UID + "=" + sqlLiteral(acount$uid)
						+ ((additionalColumn == null) ? "" : (" and "+additionalColumn)));
	}

	/**
	 * 获取与给定user_id的聊天信息列表。
	 * 
	 * @param uid 对方的UID
	 * @return
	 */
	public ArrayList<Message> findHistory(String acount$uid, String uid)
	{
		ArrayList<Message> data = new ArrayList<Message>();

		// Selects this peer's non-mi messages inside the 1080-day window, newest date first, with
		// no limit.
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_UID + "=" + sqlLiteral(uid)+" and "+ COLUMN_IS_MI+"  = '0' "+" and "+COLUMN_KEY_UPDATE$TIME+
				">datetime('"+ToolKits.getDate()+"','-1080 day') "+" order by "
				+ COLUMN_KEY_DATE + " desc");
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setUid(c.getString(6));
			// The read column holds "true" or "false" as written by insertHistory;
			// Boolean.parseBoolean yields false for anything else, including null.
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			// readdel is stored as String.valueOf(int), so rows written by insertHistory parse
			// here. A null or non-numeric value would throw NumberFormatException.
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			// Status fields are not stored in the table, so every loaded message gets the same
			// fixed send status, secondary status and download status 0.
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);

			data.add(cme);
			c.moveToNext();
		}
		c.close();

		return data;
	}
	
	/**
	 * Counts rows for this account and peer by the cursor's row count. Unlike the list queries, it
	 * applies no mi value, no 1080-day bound and no ordering.
	 */
	public long getDataCount(String acount$uid, String uid){
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_UID + "=" + sqlLiteral(uid)+" and "+ COLUMN_KEY_UPDATE$TIME);
		long count = c.getCount();
		c.close();
		return count;
	}
	
	public ArrayList<Message> findPageHistory(String acount$uid, String uid, long pinndex, long mshowcount)
	{
		ArrayList<Message> data = new ArrayList<Message>();
		// Pages are 1-based. For example, pinndex 3 with mshowcount 20 gives "limit 40 , 20",
		// which returns the 41st to 60th newest non-mi messages.
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_UID + "=" + sqlLiteral(uid)+" and "+COLUMN_IS_MI+" = '0' "+" and "+COLUMN_KEY_UPDATE$TIME+
				">datetime('"+ToolKits.getDate()+"','-1080 day') "+" order by "
				+ COLUMN_KEY_DATE + " desc " + " limit " + (pinndex - 1) * mshowcount + " , " + mshowcount);
		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setUid(c.getString(6));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);
			
			data.add(cme);
			c.moveToNext();
		}
		c.close();

		return data;
	}

	public ArrayList<Message> findMiPageHistory(String acount$uid, String uid, long pinndex, long mshowcount)
	{
		ArrayList<Message> data = new ArrayList<Message>();
		// Same paging as findPageHistory, but over the rows whose mi is '1'.
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_UID + "=" + sqlLiteral(uid)+" and "+COLUMN_IS_MI+" = '1' "+" and "+COLUMN_KEY_UPDATE$TIME+
						">datetime('"+ToolKits.getDate()+"','-1080 day') "+" order by "
						+ COLUMN_KEY_DATE + " desc " + " limit " + (pinndex - 1) * mshowcount + " , " + mshowcount);
		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setUid(c.getString(6));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);

			data.add(cme);
			c.moveToNext();
		}
		c.close();

		return data;
	}

	public ArrayList<Message> findHistoryTime(String acount$uid, String uid)
	{
		ArrayList<Message> data = new ArrayList<Message>();

		// Sorts by date with no direction, so the result is oldest first. Unlike findHistory, it
		// does not copy _uid into the messages.
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_UID + "=" + sqlLiteral(uid)+" and "+"mi = '0'"+
						" and "+COLUMN_KEY_UPDATE$TIME+">datetime('"+ToolKits.getDate()+"','-1080 day') "+" order by "
						+ COLUMN_KEY_DATE );
		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);

			data.add(cme);
			c.moveToNext();
		}
		c.close();

		return data;
	}
	
	/**
	 * 搜索出关键字的聊天记录
	 * 
	 * @param uid
	 * @param context
	 * @return
	 */
	public ArrayList<Message> findHistory(String acount$uid, String uid, String context)
	{

		// Keyword search within one peer, restricted to msgType '0' and mi '0'. Quotes are
		// doubled, but % and _ in the keyword still act as LIKE wildcards. A null keyword becomes
		// the text "null".
		ArrayList<Message> data = new ArrayList<Message>();

		// 关键字中的单引号需转义
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_TEXT + " like '%" + String.valueOf(context).replace("'", "''") + "%'" + " and "
						+ COLUMN_KEY_MSG$TYPE 
						+ "='0'"
						+" and "+"mi = '0'"+" and "+COLUMN_KEY_UID + "=" + sqlLiteral(uid)+" and "+COLUMN_KEY_UPDATE$TIME+
				">datetime('"+ToolKits.getDate()+"','-1080 day') "+" order by "
				+ COLUMN_KEY_DATE + " desc");

		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);

			data.add(cme);
			c.moveToNext();
		}
		c.close();

		return data;
	}
	
	public ArrayList<Message> findAllHistory(String acount$uid, String context)
	{

		// Same keyword match as the per-peer search, but across every peer of the account. Here
		// each message's _uid is copied in, so callers can tell the conversations apart.
		ArrayList<Message> data = new ArrayList<Message>();

		// 关键字中的单引号需转义
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_TEXT + " like '%" + String.valueOf(context).replace("'", "''") + "%'" + " and "
						+ COLUMN_KEY_MSG$TYPE 
						+ "='0'"
						+" and "+"mi = '0'"+" and "+COLUMN_KEY_UPDATE$TIME+
						">datetime('"+ToolKits.getDate()+"','-1080 day') "+" order by "
						+ COLUMN_KEY_DATE + " desc");

		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setUid(c.getString(6));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);

			data.add(cme);
			c.moveToNext();
		}
		c.close();

		return data;
	}

	public ArrayList<Message> findAllHistoryLast(String acount$uid)
	{
		ArrayList<Message> data = new ArrayList<Message>();
		
		// Orders by _id descending with limit 1, so it returns at most the most recently inserted
		// non-mi row of the account inside the window. The bubble, read-time and mi fields are
		// left unset.
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_UPDATE$TIME+">datetime('"+ToolKits.getDate()+"','-1080 day')"+
						" and "+COLUMN_IS_MI+" = '0' "+" order by "
						+ COLUMN_KEY_ID + " desc"+" limit "+1);
		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setUid(c.getString(6));

			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);

			data.add(cme);
			c.moveToNext();
		}
		c.close();
		
		return data;
	}
	
	/**
	 * 获取与给定user_id的图片、视频消息列表。
	 * 
	 * @param uid
	 * @return
	 */
	public ArrayList<Message> findHistoryImgAndVideo(String acount$uid, String uid)
	{
		ArrayList<Message> data = new ArrayList<Message>();

		// The parentheses keep the two msgType alternatives ('1' or '6') together, so the mi, peer
		// and window conditions apply to both.
		Cursor c = queryHistoryImpl(acount$uid,
				" ("   + COLUMN_KEY_MSG$TYPE + "='1'" +" or "
						+ COLUMN_KEY_MSG$TYPE +"='6'" +")"+ " and "+ COLUMN_IS_MI + " = '0'"+" and "+ COLUMN_KEY_UID +"=" + sqlLiteral(uid)
						+" and "+COLUMN_KEY_UPDATE$TIME+">datetime('" + ToolKits.getDate() + "','-1080 day')  order by " +
                        COLUMN_KEY_DATE + " desc");

		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);

			data.add(cme);
			c.moveToNext();
		}
		c.close();
		return data;
	}

	public ArrayList<Message> findHistoryFile(String acount$uid, String uid)
	{
		ArrayList<Message> data = new ArrayList<Message>();

		// Same shape as the media query, but for msgType '5' only.
		Cursor c = queryHistoryImpl(acount$uid,
				COLUMN_KEY_MSG$TYPE + "='5'"+" and "+ COLUMN_KEY_UID +"=" + sqlLiteral(uid)+" and "+COLUMN_IS_MI+" = '0' "+" and "+COLUMN_KEY_UPDATE$TIME+
			">datetime('"+ToolKits.getDate()+"','-1080 day') "+" order by "
		+ COLUMN_KEY_DATE + " desc");
		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);
			
			data.add(cme);
			c.moveToNext();
		}
		c.close();
		return data;
	}
	
	
	public ArrayList<Message> findAllHistoryToFp(String acount$uid, String fb)
	{
		ArrayList<Message> data = new ArrayList<Message>();
		
		// Rows are selected only by account and fingerprint fb, through queryHistoryImplFp. Every
		// matching row is collected into the list.
		Cursor c = queryHistoryImplFp(acount$uid,fb,
				COLUMN_KEY_UPDATE$TIME+">datetime('"+ToolKits.getDate()+"','-1080 day')'"+
						" and "+COLUMN_IS_MI+" = '0 "+" order by "
						+ COLUMN_KEY_ID + " desc"+" limit "+1);
		c.moveToFirst();
		while (!c.isAfterLast())// 若c.isAfterLast()返回true，则说明cursor已经到了这个结果集的末尾，false否则
		{
			Message cme = new Message();
			cme.setSenderId(c.getString(0));
			cme.setSenderDisplayName(c.getString(1));
			cme.setDate(c.getLong(2));
			cme.setText(c.getString(3));
			cme.setFingerPrintOfProtocal(c.getString(4));
			cme.setMsgType(CommonUtils.getIntValue(c.getString(5),
					-1));
			cme.setUid(c.getString(6));
			cme.setRead(Boolean.parseBoolean(c.getString(7)));
			cme.setIsReadDel(Integer.parseInt(c.getString(8)));
			cme.setQipao(c.getInt(9));
			cme.setReadTime(c.getInt(10));
			cme.setMi(c.getInt(11));
			cme.setSendStatus(Message.SendStatus.beReceived);
			cme.setSendStatusSecondary(Message.SendStatusSecondary.none);
			cme.getDownloadStatus().setStatus(0);
			
			data.add(cme);
			c.moveToNext();
		}
		c.close();
		
		return data;
	}
	
	// 只按自己的UID和指纹码查询，additionalColumn不参与查询
	private Cursor queryHistoryImplFp(String acount$uid,String fp, String additionalColumn)
	{
		// Index 0 here is senderId, the same as in queryHistoryImpl.
		// The third argument is never used; only the account and the fingerprint
		// filter rows.
		return super.query(new String[] {COLUMN_KEY_SENDER_ID, COLUMN_KEY_SENDER_DISPLAY_NAME, COLUMN_KEY_DATE,COLUMN_KEY_TEXT, COLUMN_FINGER$PRINT$OF$PROTOCAL,
				COLUMN_KEY_MSG$TYPE, COLUMN_KEY_UID ,COLUMN_READ_RECEIPT,COLUMN_IS_READ_DEL,COLUMN_IS_QI_PAO,COLUMN_IS_READ_TIME,COLUMN_IS_MI }
				, COLUMN_KEY_ACOUNT$UID + "=" + sqlLiteral(acount$uid) +" and "+COLUMN_FINGER$PRINT$OF$PROTOCAL+"="+sqlLiteral(fp));
	}

	/******************************************************************************
	 * 插入聊天内容相关Api
	 ******************************************************************************/
	/**
	 * 插入一条聊天信息。
	 * 
	 * @param cme
	 *            真正的消息意义
	 * @return 插入结果，未插入时为-1
	 */
	public long insertHistory(String acount$uid, String uid, Message cme)
	{
		// Rejects a null message or a text that is not a String: it logs a warning and returns -1.
		// Otherwise the message's own fingerprint and read-after-delete value are stored.
		long result = -1;
		if (cme == null || (cme.getText() != null 
				&& !(cme.getText() instanceof String)))
		{
			Log.w( ChatHistoryTable.class.getSimpleName(), "未知的text类型：" + (cme == null ? null : cme.getText()));
		}
		else
		{
			result = insertHistory(acount$uid, uid,
					cme.getSenderId(), cme.getSenderDisplayName(),
					cme.getDate(), cme.getText(),
					String.valueOf(cme.getMsgType()),cme.getFingerPrintOfProtocal()
					,cme.isRead(),cme.getIsReadDel(),cme.getQipao(),cme.getMi());
		}

		return result;
	}
	
	/**
	 * 插入一条阅后即焚聊天信息。
	 * 
	 * @param cme
	 *            真正的消息意义
	 * @return 插入结果，未插入时为-1
	 */
	public long insertHistory(String acount$uid, String uid, Message cme,int isReadDel)
	{
		// Identical to the previous overload except that the isReadDel argument replaces the
		// message's own value.
		long result = -1;
		if (cme == null || (cme.getText() != null 
				&& !(cme.getText() instanceof String)))
		{
			Log.w( ChatHistoryTable.class.getSimpleName(), "未知的text类型：" + (cme == null ? null : cme.getText()));
		}
		else
		{
			result = insertHistory(acount$uid, uid,
					cme.getSenderId(), cme.getSenderDisplayName(),
					cme.getDate(), cme.getText(),
					String.valueOf(cme.getMsgType()),cme.getFingerPrintOfProtocal()
					,cme.isRead(), isReadDel,cme.getQipao(),cme.getMi());
		}
		
		return result;
	}
	
	/**
	 * 插入一条聊天信息。
	 * 
	 * @param cme
	 *            真正的消息意义
	 * @return 插入结果，未插入时为-1
	 */
	public long insertHistory(String acount$uid, String uid,Message cme, String fingerPrintOfProtocal)
	{
        // The same check written positively; here the fingerprint argument replaces the one
        // carried by the message.
        long result = -1;
        if(cme != null && (cme.getText() == null 
        		|| cme.getText() instanceof String))
        {
            result =  insertHistory(acount$uid, uid,
                      cme.getSenderId() , cme.getSenderDisplayName()
                    , cme.getDate() , cme.getText()
                    , String.valueOf(cme.getMsgType()) , fingerPrintOfProtocal
                    ,cme.isRead(),cme.getIsReadDel(),cme.getQipao(),cme.getMi());
        }
        else
        {
            Log.w( ChatHistoryTable.class.getSimpleName()
                , "未知的text类型：" + (cme == null ? null : cme.getText()));
        }
         
        return result;
    }
	
	private long insertHistory(String acount$uid, String uid
			, String senderId
			, String senderDisplayName
			, long date
			, String text
			, String isComeMsg, String fingerPrintOfProtocal,boolean isReadReceipt,int isReadDel,int type,int mi)
	{
		// Writes every projected column except readTime; _id and _update_time come from the table
		// definition. The isComeMsg argument carries the message type as text, and type carries
		// the bubble type.
		ContentValues newValues = new ContentValues();
		// Assign values for each row.
		newValues.put(COLUMN_KEY_ACOUNT$UID, acount$uid);
		newValues.put(COLUMN_KEY_UID, uid);
		newValues.put(COLUMN_KEY_SENDER_ID, senderId);
		newValues.put(COLUMN_KEY_SENDER_DISPLAY_NAME, senderDisplayName);
		newValues.put(COLUMN_KEY_DATE, date);
		newValues.put(COLUMN_KEY_TEXT, text);
		newValues.put(COLUMN_KEY_MSG$TYPE, isComeMsg);
		newValues.put(COLUMN_FINGER$PRINT$OF$PROTOCAL, fingerPrintOfProtocal);
		// Booleans and the read-after-delete int are stored as strings, matching how the readers
		// parse them back.
		newValues.put(COLUMN_READ_RECEIPT, String.valueOf(isReadReceipt));
		newValues.put(COLUMN_IS_READ_DEL, String.valueOf(isReadDel));
		newValues.put(COLUMN_IS_QI_PAO, type);
		newValues.put(COLUMN_IS_MI, mi);
		// Insert the row. The '_id' field is filled in automatically.
		return super.insert(TABLE_NAME, null, newValues);
	}
	
	/******************************************************************************
	 * 删除聊天内容相关Api
	 ******************************************************************************/
	public long deleteOldHistory(String acount$uid, String uid)
	{
		// Uses "<=" against the same point that the readers test with ">", so each row either
		// stays visible or becomes deletable, with no gap between the two.
		return super.delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "=" + sqlLiteral(acount$uid) + " and "+COLUMN_KEY_UID+"="+sqlLiteral(uid)+" and "+COLUMN_KEY_UPDATE$TIME+
				"<=datetime('"+ToolKits.getDate()+"','-1080 day')");
	}
	
	
	public long deleteHistory(String acount$uid, String srcUid){
		// Removes the whole conversation with this peer for this account, with both mi values and
		// no date bound.
		return super.delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "=" + sqlLiteral(acount$uid) + " and "
				+ COLUMN_KEY_UID + "=" + sqlLiteral(srcUid));
	}

	public long deleteMiHistory(String acount$uid, String srcUid){
		// "== 1" compares a number while the readers compare with '1'. Because mi has INTEGER
		// affinity, the stored values match both forms.
		return super.delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "=" + sqlLiteral(acount$uid) + " and "
				+ COLUMN_IS_MI + " == 1 and "
				+ COLUMN_KEY_UID + "=" + sqlLiteral(srcUid));
	}

	public long deleteHistoryTime(String acount$uid, String srcUid,String time){
		// The time value is appended unquoted and compared with the INTEGER date column. It must
		// therefore be a number in the same unit as the stored dates.
		return super.delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "=" + sqlLiteral(acount$uid) + " and "
				+ COLUMN_KEY_UID + "=" + sqlLiteral(srcUid) + " and " +COLUMN_KEY_DATE+" <= "+time);
	}
	
	public long deleteOneMsg(String srcUid){
		// The argument is matched against the fingerprint column, with no account or peer filter,
		// so matching rows of any account are deleted.
		return super.delete(TABLE_NAME, COLUMN_FINGER$PRINT$OF$PROTOCAL + "=" + sqlLiteral(srcUid));
	}

	public long updateRedPacket(String fp, SentRedPacketFriendBean packetBean){

		Gson gson = new Gson();
		// The bean is serialized to JSON with Gson and overwrites the text of every row carrying
		// this fingerprint.
		String bean = gson.toJson(packetBean);

		ContentValues values = new ContentValues();
		values.put(COLUMN_KEY_TEXT, bean);
		return super.update(TABLE_NAME,values, COLUMN_FINGER$PRINT$OF$PROTOCAL + " = " + sqlLiteral(fp));
	}
	public boolean removeAllMessage(){
		return super.deleteDatas();
	}
	
	
	public long updateReadReceiptOnline(String fp,boolean isRead){
		// Writes the same "true"/"false" strings as insertHistory, so Boolean.parseBoolean reads
		// them back correctly.
		ContentValues values = new ContentValues();
		if(isRead){
			values.put(COLUMN_READ_RECEIPT, "true");
		}else{
			values.put(COLUMN_READ_RECEIPT, "false");
		}
		
		return super.update(TABLE_NAME,values, COLUMN_FINGER$PRINT$OF$PROTOCAL + " = " + sqlLiteral(fp));
	}
	public long updateReadReceiptOffline(String fp,boolean isRead){
		ContentValues values = new ContentValues();
		if(isRead){
			values.put(COLUMN_READ_RECEIPT, "true");
		}else{
			values.put(COLUMN_READ_RECEIPT, "false");
		}
		
		// The argument is compared with the peer _uid column, so this marks every row of that
		// peer, across all accounts, as read or unread.
		return super.update(TABLE_NAME,values, COLUMN_KEY_UID + " = " + sqlLiteral(fp));
	}


	public void updateReadFpOnline(String fp, String my,String uid)
	{
		// The subquery takes the date of the row with the given fingerprint, and every row of this
		// account and peer dated at or before it is marked read. If the fingerprint is absent, the
		// subquery yields NULL, the comparison is never true, and no row changes.
		String sqlWhere = " "+" where date <= (SELECT  date from  "+TABLE_NAME + " "+" WHERE "+COLUMN_FINGER$PRINT$OF$PROTOCAL+" = ?)";
		String sqlUid = " and  "+COLUMN_KEY_ACOUNT$UID+" = ? and  "+COLUMN_KEY_UID+" = ?";
		String sql = "UPDATE "+TABLE_NAME+" set "+COLUMN_READ_RECEIPT+" = 'true'"+sqlWhere+sqlUid;
		SQLiteDatabase db = this.db.getDb(false);
		// Values are bound, not concatenated. String.valueOf turns a null argument into the text
		// "null", which is then matched literally.
		db.execSQL(sql, new Object[] { String.valueOf(fp), String.valueOf(my), String.valueOf(uid) });
	}

	public long updateReadTime(String fp,long time)
	{
		ContentValues values = new ContentValues();
		// readTime is never written at insert time; this method is the only place that sets it,
		// matched by fingerprint.
		values.put(COLUMN_IS_READ_TIME, time);
		return super.update(TABLE_NAME,values, COLUMN_FINGER$PRINT$OF$PROTOCAL + " = " + sqlLiteral(fp));
	}

	private static String sqlLiteral(String value)
	{
		// Wraps the value in single quotes and doubles inner quotes; for example, O'Neil becomes
		// 'O''Neil'. A null value becomes the quoted text 'null', not SQL NULL.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	@Override
	public String getTableName()
	{
		// The same name used in DB_CREATE and passed to every insert, update and delete here.
		return TABLE_NAME;
	}

}
