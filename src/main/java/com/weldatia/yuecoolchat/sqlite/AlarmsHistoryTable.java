/*
 * Stores per-account list history rows in the SQLite table alarms_history through the TableRoot
 * query, insert, update and delete helpers. Methods that read or change rows, except deleteAll,
 * first look up the logged-in user through MyApplication. If no user is logged in, they return an
 * empty list, -1 or 0 and touch nothing. Rows are matched by the account uid, the alarm type
 * stored as text and the data id, with each value quoted through escapeSql. findHistory turns rows
 * back into AlarmDto objects, filtered by pin state and ordered by date. Each update overload
 * rewrites a different subset of columns.
 */
package com.weldatia.yuecoolchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 列表（消息、通知信息等）通用的“额外的（历史）纪录”表。
 *
 * 通过数据类型（alarmType）来区分列表项的类型，每个用户的记录按 _acount_uid 区分。
 */
public class AlarmsHistoryTable extends TableRoot {

	private static final String TAG = AlarmsHistoryTable.class.getSimpleName();

	/**
	 * Table name used in DB_CREATE, in the insert, update and delete calls, and returned by
	 * getTableName.
	 */
	public static final String TABLE_NAME = "alarms_history";

	/**
	 * SQLite default for _update_time. insertHistory never sets that column, so new rows get the
	 * local time at insert.
	 */
	public static final String DEFAULT_UPDATE_TIME_FUNCTION = "(datetime('now', 'localtime'))";

	/**
	 * Same layout as SQLite's datetime() output. Timestamps written by the update methods
	 * therefore match the ones the column default produces.
	 */
	public final static String UPDATE_TIME_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 在表里本来就存在的基础字段
	 */
	
	public static final String COLUMN_KEY_ALARM$TYPE = "alarmType";
	public static final String COLUMN_KEY_DATA$ID = "dataId";
	public static final String COLUMN_KEY_TITLE = "title";
	public static final String COLUMN_ALARM$CONTENT = "alarm_content";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_FLAG$NUM = "flag_num";
	public static final String COLUMN_EXTRA$STRING1 = "extra_string1";
	
	/**
	 * some important key in database
	 */

	private static final String COLUMN_KEY_ID = "_id";
	private static final String COLUMN_KEY_UPDATE$TIME = "_update_time";
	/**
	 * 记录所属用户的uid（用于区分不同用户（account id）共用一个app时各自的历史记录数据）
	 */
	private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
	

	/**
	 * 记录是否置顶：值为"1"即置顶，为空即不置顶。
	 */
	public static final String COLUMN_IS$ALWAYS$TOP = "is_always_top";

	/**
	 * _id autoincrements. The alarm type and the pin flag are TEXT, while date is an INTEGER
	 * filled from AlarmDto.getDate. A null is_always_top means the row is not pinned.
	 */
	public final static String DB_CREATE = "CREATE TABLE " +
			TABLE_NAME + " ( " +
			COLUMN_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + 

			COLUMN_KEY_ACOUNT$UID + " TEXT  ," + 
			
			COLUMN_KEY_ALARM$TYPE + " TEXT," +
			COLUMN_KEY_DATA$ID + " TEXT  ," +
			COLUMN_KEY_TITLE + " TEXT," +

			COLUMN_ALARM$CONTENT + " TEXT," +
			COLUMN_DATE + " INTEGER," +
			COLUMN_FLAG$NUM + " TEXT," +
			COLUMN_EXTRA$STRING1 + " TEXT," +

			// 是否置顶（非空即置顶）
			COLUMN_IS$ALWAYS$TOP + " TEXT," +

			// 记录的最后更新时间
			COLUMN_KEY_UPDATE$TIME + " TIMESTAMP default " + DEFAULT_UPDATE_TIME_FUNCTION + ")";

	/**
	 * Shared instance. The first getInstance call creates it; later calls return it and ignore
	 * their context argument.
	 */
	private static AlarmsHistoryTable instance = null;

	private AlarmsHistoryTable(Context context) {
		super(context);
	}

	public static AlarmsHistoryTable getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmsHistoryTable(context);
		}
		return instance;
	}

	/**
	 * Chooses the pin filter that findHistory adds to its query.
	 */
	public enum FindHistotyType {
		// 仅查找可置顶记录
		OnlyAlwaysTopRecords,
		// 仅查找非置顶记录
		OnlyNotAlwaysTopRecords,
		// 包含所有数据
		IncludeAll
	}

	/**
	 * 转义SQL字符串字面量中的单引号。
	 */
	private static String escapeSql(String value) {
		// String.valueOf turns a null into the text "null". Doubling quotes keeps a value inside
		// its literal, so O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 查询指定用户的历史记录。
	 *
	 * @param acountUid
	 * @param whereCondition 附加的查询条件，可为null
	 * @return
	 */
	private Cursor queryHistoryImpl(String acountUid, String whereCondition) {
		// The projection order is fixed, and findHistory reads columns by index 0 to 7. Reordering
		// this array breaks that mapping. Any extra condition is appended after " and ", so it
		// must not start with a keyword of its own.
		return query(new String[] { COLUMN_KEY_ALARM$TYPE, COLUMN_KEY_DATA$ID, COLUMN_KEY_TITLE
				, COLUMN_ALARM$CONTENT, COLUMN_DATE, COLUMN_FLAG$NUM
				, COLUMN_EXTRA$STRING1
				, COLUMN_IS$ALWAYS$TOP
				}
				, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(acountUid) + "'" +
				(whereCondition == null ? "" : " and " + whereCondition)
		);
	}

	/**
	 * 查找当前登录用户的历史记录。
	 *
	 * @return 按日期升序排列的记录列表
	 */
	public ArrayList<AlarmDto> findHistory(AlarmsHistoryTable.FindHistotyType findHistotyType) {
		ArrayList<AlarmDto> recentMsgMaps = new ArrayList<AlarmDto>();
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null)
			return recentMsgMaps;

		// Each condition string carries the order-by-date clause after its filter. IncludeAll uses
		// 1=1 so the appended " and " still has a predicate to join.
		String queryCondition = "";
		switch (findHistotyType) {
			case OnlyAlwaysTopRecords:
				queryCondition = COLUMN_IS$ALWAYS$TOP + " is not null order by date asc";
				break;
			case OnlyNotAlwaysTopRecords:
				queryCondition = COLUMN_IS$ALWAYS$TOP + " is null order by date asc";
				break;
			case IncludeAll:
				queryCondition = " 1=1 order by date asc";
		}
		Cursor cursor = queryHistoryImpl(mine.getUser_uid(), queryCondition);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			try {
				AlarmDto amd = new AlarmDto();
				// alarmType is stored as text and converted back through CommonUtils.getIntValue,
				// with 0 as its default argument.
				amd.setAlarmType(CommonUtils.getIntValue(cursor.getString(0), 0));
				amd.setDataId(cursor.getString(1));
				amd.setTitle(cursor.getString(2));
				amd.setAlarmContent(cursor.getString(3));
				amd.setDate(cursor.getLong(4));
				amd.setFlagNum(cursor.getString(5));
				amd.setExtraString1(cursor.getString(6));
				// Only the exact text "1" counts as pinned, which is the value the update methods
				// write.
				amd.setAlwaysTop("1".equals(cursor.getString(7)));

				recentMsgMaps.add(amd);
				Log.i(TAG, amd.toString());
			} catch (Exception ee) {
				Log.e(TAG, ee.getMessage(), ee);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return recentMsgMaps;
	}

	/**
	 * 插入一条记录（属于当前登录用户）。
	 *
	 * @param amd
	 * @return 未登录或amd为null时返回-1
	 */
	public long insertHistory(AlarmDto amd) {
		// Returns -1 when no user is logged in or amd is null. Otherwise it returns the result of
		// the TableRoot insert.
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null) {
			return -1;
		}

		String accountUidOfOwner = mine.getUser_uid();
		if(amd != null) {
			// The int alarm type is stored as text, so type 3 becomes "3". This is the same form
			// that constructUpdateCondition later matches.
			return insertHistory(accountUidOfOwner, String.valueOf(amd.getAlarmType())
					, amd.getDataId(), amd.getTitle(), amd.getAlarmContent(), amd.getDate()
					, amd.getFlagNum()
					, amd.getExtraString1());
		}
		return -1;
	}

	/**
	 * 插入一条记录。
	 */
	private long insertHistory(String acountUidOfOwner ,String alarmType ,String dataId , String title , String alarmContent
			, long date, String flagNum , String extraString1) {
		// The pin column and _update_time are not written here, so a new row starts unpinned and
		// takes the column default for its time.
		ContentValues values = new ContentValues();
		values.put(COLUMN_KEY_ACOUNT$UID, acountUidOfOwner);// note, this parameter is very necessary!!!
		values.put(AlarmsHistoryTable.COLUMN_KEY_ALARM$TYPE , alarmType);
		values.put(AlarmsHistoryTable.COLUMN_KEY_DATA$ID , dataId);
		values.put(AlarmsHistoryTable.COLUMN_KEY_TITLE , title);
		values.put(AlarmsHistoryTable.COLUMN_ALARM$CONTENT , alarmContent);
		values.put(AlarmsHistoryTable.COLUMN_DATE , date);
		values.put(AlarmsHistoryTable.COLUMN_FLAG$NUM , flagNum);
		values.put(AlarmsHistoryTable.COLUMN_EXTRA$STRING1 , extraString1);

		return super.insert(TABLE_NAME, null, values);
	}


	/**
	 * 替换本地相同一条纪录
	 *
	 * 逻辑：
	 * 此记录存在，则数据库里找到相同ID (COLUMN_KEY_ACOUNT$UID、COLUMN_KEY_ALARM$TYPE、COLUMN_KEY_DATA$ID)的记录替换
    */
	public long updateHistory(AlarmDto amd) {
		// Rewrites title, content, date, flag, extra string, pin state and update time on the row
		// matching the current user, alarm type and data id. If no row matches, nothing is
		// inserted.
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null) {
			return -1;
		}

		String accountUidOfOwner = mine.getUser_uid();
		if(amd != null) {
			return updateHistory(accountUidOfOwner, amd.getTitle(), amd.getAlarmContent(), amd.getDate()
					, amd.getFlagNum()
					, amd.getExtraString1()
					, amd.isAlwaysTop()
					, String.valueOf(amd.getAlarmType()), amd.getDataId());
		}
		return -1;
	}

	/**
	 * 替换本地相同一条纪录（不更新标题）
	 *
	 * 逻辑：
	 * 此记录存在，则数据库里找到相同ID (COLUMN_KEY_ACOUNT$UID、COLUMN_KEY_ALARM$TYPE、COLUMN_KEY_DATA$ID)的记录替换
	 */
	public long updateHistory(AlarmDto amd , int i) {
		// Same as the single-argument overload but leaves the title unchanged.
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null) {
			return -1;
		}

		String accountUidOfOwner = mine.getUser_uid();
		if(amd != null) {
			return updateHistory(accountUidOfOwner,  amd.getAlarmContent(), amd.getDate()
					, amd.getFlagNum()
					, amd.getExtraString1()
					, amd.isAlwaysTop()
					, String.valueOf(amd.getAlarmType()), amd.getDataId());
		}
		return -1;
	}

	/**
	 * 替换本地相同一条纪录的标题和内容
	 *
	 * 逻辑：
	 * 此记录存在，则数据库里找到相同ID (COLUMN_KEY_ACOUNT$UID、COLUMN_KEY_ALARM$TYPE、COLUMN_KEY_DATA$ID)的记录替换
	 */
	public long updateHistoryRemark(AlarmDto amd , int i) {
		// Changes only the title and content. Date, pin state and update time stay as they were.
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null) {
			return -1;
		}

		String accountUidOfOwner = mine.getUser_uid();
		if(amd != null) {
			return updateHistory(accountUidOfOwner, amd.getTitle(), amd.getAlarmContent(), String.valueOf(amd.getAlarmType())
					, amd.getDataId());
		}
		return -1;
	}

	/**
	 * 替换本地相同一条纪录
	 *
	 * 逻辑：
	 * 此记录存在，则数据库里找到相同ID (COLUMN_KEY_ACOUNT$UID、COLUMN_KEY_ALARM$TYPE、COLUMN_KEY_DATA$ID)的记录替换
	 */
	private long updateHistory(String accountUidOfOwner ,String newtitle , String newmsgContent, long newdate
			, String newflagNum , String newextraString1
			, boolean isAlwaysTop
			, String messageType, String dataId) {
		// The pin flag is written as "1" or as null, matching what findHistory and the pin filters
		// test for.
		ContentValues values = new ContentValues();
		values.put(AlarmsHistoryTable.COLUMN_KEY_TITLE , newtitle);
		values.put(AlarmsHistoryTable.COLUMN_ALARM$CONTENT , newmsgContent);
		values.put(AlarmsHistoryTable.COLUMN_DATE , newdate);
		values.put(AlarmsHistoryTable.COLUMN_FLAG$NUM , newflagNum);
		values.put(AlarmsHistoryTable.COLUMN_EXTRA$STRING1 , newextraString1);
		// 置顶状态
		values.put(AlarmsHistoryTable.COLUMN_IS$ALWAYS$TOP , isAlwaysTop?"1":null);

		// Stamps the current local time by hand, because the column default applies only on
		// insert.
		SimpleDateFormat sdf = new SimpleDateFormat(UPDATE_TIME_DATE_PATTERN);
		values.put(AlarmsHistoryTable.COLUMN_KEY_UPDATE$TIME , sdf.format(new Date()));

		return super.update(TABLE_NAME, values, constructUpdateCondition(accountUidOfOwner, messageType, dataId));
	}

	/**
	 * 替换本地相同一条纪录（不更新标题）
	 *
	 * 逻辑：
	 * 此记录存在，则数据库里找到相同ID (COLUMN_KEY_ACOUNT$UID、COLUMN_KEY_ALARM$TYPE、COLUMN_KEY_DATA$ID)的记录替换
	 */
	private long updateHistory(String accountUidOfOwner , String newmsgContent, long newdate
			, String newflagNum , String newextraString1
			, boolean isAlwaysTop
			, String messageType, String dataId) {
		// Same columns as the overload above except the title.
		ContentValues values = new ContentValues();
		values.put(AlarmsHistoryTable.COLUMN_ALARM$CONTENT , newmsgContent);
		values.put(AlarmsHistoryTable.COLUMN_DATE , newdate);
		values.put(AlarmsHistoryTable.COLUMN_FLAG$NUM , newflagNum);
		values.put(AlarmsHistoryTable.COLUMN_EXTRA$STRING1 , newextraString1);
		// 置顶状态
		values.put(AlarmsHistoryTable.COLUMN_IS$ALWAYS$TOP , isAlwaysTop?"1":null);

		SimpleDateFormat sdf = new SimpleDateFormat(UPDATE_TIME_DATE_PATTERN);
		values.put(AlarmsHistoryTable.COLUMN_KEY_UPDATE$TIME , sdf.format(new Date()));

		return super.update(TABLE_NAME, values, constructUpdateCondition(accountUidOfOwner, messageType, dataId));
	}

	/**
	 * 替换本地相同一条纪录的标题和内容
	 *
	 * 逻辑：
	 * 此记录存在，则数据库里找到相同ID (COLUMN_KEY_ACOUNT$UID、COLUMN_KEY_ALARM$TYPE、COLUMN_KEY_DATA$ID)的记录替换
	 */
	private long updateHistory(String accountUidOfOwner , String nickName, String newmsgContent
			, String messageType, String dataId) {
		// The title column receives the nickName argument. No timestamp is written.
		ContentValues values = new ContentValues();
		values.put(AlarmsHistoryTable.COLUMN_KEY_TITLE , nickName);
		values.put(AlarmsHistoryTable.COLUMN_ALARM$CONTENT , newmsgContent);

		return super.update(TABLE_NAME, values, constructUpdateCondition(accountUidOfOwner, messageType, dataId));
	}

	/**
	 * Builds the row key. For uid u1, type "3" and data id a'b the result is _acount_uid='u1' and
	 * alarmType='3' and dataId='a''b'.
	 */
	private String constructUpdateCondition(String accountUidOfOwner, String alarmType, String dataId) {
		String r = COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'" +
				" and " + COLUMN_KEY_ALARM$TYPE + "='" + escapeSql(alarmType) + "'" +
				" and " + COLUMN_KEY_DATA$ID + "='" + escapeSql(dataId) + "'";

		Log.d(TAG, "constructUpdateCondition: " + r);
		return r;
	}

	/**
	 * 更新记录的置顶状态。
	 */
	public long updateAlwaysTop(AlarmDto amd) {
		// Changes only the pin flag and update time of the matching row. Returns -1 when no user
		// is logged in or amd is null.
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null) {
			return -1;
		}

		String accountUidOfOwner = mine.getUser_uid();
		if(amd != null) {
			return updateAlwaysTop(accountUidOfOwner, amd.isAlwaysTop(), String.valueOf(amd.getAlarmType()), amd.getDataId());
		}
		return -1;
	}

	/**
	 * 更新记录的置顶状态及更新时间。
	 *
	 * @param accountUidOfOwner
	 * @param isAlwaysTop
	 * @param messageType
	 * @param dataId
	 * @return
	 */
	private long updateAlwaysTop(String accountUidOfOwner , boolean isAlwaysTop, String messageType, String dataId) {
		// A value of true stores "1" and false stores null. Either way, the row moves between the
		// OnlyAlwaysTopRecords and OnlyNotAlwaysTopRecords results.
		ContentValues values = new ContentValues();
		values.put(AlarmsHistoryTable.COLUMN_IS$ALWAYS$TOP , isAlwaysTop?"1":null);

		SimpleDateFormat sdf = new SimpleDateFormat(UPDATE_TIME_DATE_PATTERN);
		values.put(AlarmsHistoryTable.COLUMN_KEY_UPDATE$TIME , sdf.format(new Date()));

		return super.update(TABLE_NAME, values, constructUpdateCondition(accountUidOfOwner, messageType, dataId));
	}

	/**
	 * 根据类型和数据id删除一条记录。
	 *
	 * @param type
	 * @param id
	 * @return
	 */
	public long deleteHistory(int type, String id) {
		// Returns 0 rather than -1 when no user is logged in.
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null) {
			return 0;
		}
		
		// The int type is concatenated as digits, so it needs no escaping. It matches the
		// "3"-style text written on insert.
		String where = AlarmsHistoryTable.COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(mine.getUser_uid()) + "'"
					+ " and " + AlarmsHistoryTable.COLUMN_KEY_ALARM$TYPE + "='" + type + "'"
					+ " and " + AlarmsHistoryTable.COLUMN_KEY_DATA$ID + "='" + escapeSql(id) + "'";
		
		return super.delete(TABLE_NAME, where);
	}

	/**
	 * 删除所有额外的记录。
	 *
	 * @return
	 */
	public boolean deleteAll() {
		// Delegates to TableRoot.deleteDatas and passes no account uid.
		return super.deleteDatas();
	}
	
	/**
	 * 清空一条记录的内容。
	 * 
	 * @param type
	 * @param id
	 * @return
	 */
	public long updateHistory(int type, String id) {
		// Overwrites only the content of the matching row with a single space and leaves every
		// other column as it was. Returns 0 when no user is logged in.
		RosterElementEntity mine = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(mine == null) {
			return 0;
		}

		String accountUidOfOwner = mine.getUser_uid();

		ContentValues values = new ContentValues();
		values.put(AlarmsHistoryTable.COLUMN_ALARM$CONTENT , " ");//此处置空

		// type+"" yields the same text as String.valueOf on insert, for example 5 becomes "5".
		return super.update(TABLE_NAME, values, constructUpdateCondition(accountUidOfOwner, type+"", id));
	}

	@Override
	public String getTableName() {
		// Reports alarms_history as this table's name to TableRoot.
		return TABLE_NAME;
	}
}
