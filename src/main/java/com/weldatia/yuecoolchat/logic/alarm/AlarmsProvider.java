/*
 * Keeps the home message list in memory as an observable list and mirrors each change into the
 * local alarms history table, per logged-in user. Most mutating methods queue their work on the
 * main thread through runOnMain. There they look up a row by type and data id, change it, write it
 * through withTable (which opens and closes the table around one operation), then re-sort and
 * notify observers. loadDatasOnce lazily loads the current user's rows and adds the two built-in
 * rows; addOrUpdate calls it first, and clear resets it for the next login. World-channel group
 * messages skip the list and update a separate BBS observable instead.
 */
package com.weldatia.yuecoolchat.logic.alarm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.alarm.meta.BBSAlarmDataObservable;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.sqlite.AlarmsHistoryTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页“消息”列表（会话与提醒）的数据：内存中的可观察列表，并同步保存到本地 sqlite
 * 表 alarms_history（按当前登录用户区分）。
 * <p>
 * 列表顺序：置顶的在前，其余按最后更新时间从新到旧。列表的增删改都在主线程中进行
 * （在其它线程调用时转到主线程执行），观察者（如“消息”界面）据此刷新。
 */
public class AlarmsProvider {

	private final static String TAG = AlarmsProvider.class.getSimpleName();

	/** 新的朋友（加好友请求，合并为一项） */
	public final static int ALARM_TYPE_ADD_FRIEND_REQ = 1;
	/** 加好友请求被拒绝 */
	public final static int ALARM_TYPE_ADD_FRIEND_BE_REJECT = 2;
	/** 好友聊天 */
	public final static int ALARM_TYPE_FRIEND_CHAT = 4;
	/** 使用说明（软件内置） */
	public final static int ALARM_TYPE_HELP = 6;
	/** 常见问题（软件内置） */
	public final static int ALARM_TYPE_QNA = 7;
	/** 临时（陌生人）聊天 */
	public final static int ALARM_TYPE_TEMP_CHAT = 8;
	/** 群聊 */
	public final static int ALARM_TYPE_GROUP_CHAT = 9;

	/** 世界频道（BBS）的群 id，其消息不进列表而进 BBS 面板 */
	public final static String BBS_GID = "-1";

	private final Context context;
	/**
	 * Every change this class makes to the list runs inside a runOnMain block; reads such as
	 * getAlarmIndex may come from any thread.
	 */
	private final ArrayListObservable<AlarmDto> alarmsData = new ArrayListObservable<AlarmDto>();
	/**
	 * Unlike the list, the BBS data is updated on whatever thread calls addGroupChatMessageAlarm.
	 */
	private final BBSAlarmDataObservable bbsAlarmData = new BBSAlarmDataObservable();
	/**
	 * Used to post work from background threads onto the main looper.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 列表数据已从 sqlite 载入时所属的用户 uid（为 null 表示尚未载入） */
	private String loadedForUid = null;

	public AlarmsProvider(Context context) {
		// Keeps the application context when there is one, so the provider does not hold on to an
		// activity passed in.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	// ================================================================== 基本数据

	public ArrayListObservable<AlarmDto> getAlarmsData() {
		return alarmsData;
	}

	public BBSAlarmDataObservable getBBSAlarmData() {
		return bbsAlarmData;
	}

	/**
	 * 软件内置、不可删除的项。
	 */
	public static boolean isSystemDefineAlarm(int alarmType) {
		return alarmType == ALARM_TYPE_HELP || alarmType == ALARM_TYPE_QNA;
	}

	/**
	 * One unit of work against an already opened table; it may throw, because withTable catches
	 * and logs.
	 */
	private interface TableOp<T> {
		T run(AlarmsHistoryTable table) throws Exception;
	}

	/**
	 * 打开本地表执行一次操作后关闭（出错时记日志并返回 null）。
	 */
	private <T> T withTable(TableOp<T> op) {
		// Every database step opens and closes the table itself, so a failure is logged and
		// returns null instead of propagating. Callers either treat null as no rows or ignore the
		// result.
		AlarmsHistoryTable t = AlarmsHistoryTable.getInstance(context);
		try {
			t.open();
			return op.run(t);
		} catch (Exception e) {
			Log.w(TAG, "消息列表本地记录操作失败：" + e.getMessage(), e);
			return null;
		} finally {
			try {
				// The close in finally runs even when open failed, and a failed close is only
				// logged.
				t.close();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}

	private static String localUid() {
		MyApplication app = MyApplication.getInstance2();
		// Returns null until the IM client manager and the local user info exist, and
		// loadDatasOnce treats null as not logged in.
		if (app == null || app.getIMClientManager() == null)
			return null;
		RosterElementEntity u = app.getIMClientManager().getLocalUserInfo();
		return u == null ? null : u.getUser_uid();
	}

	private void runOnMain(Runnable r) {
		// On the main thread the work runs inline, so callers see the change at once; from any
		// other thread it is queued and finishes later.
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			mainHandler.post(r);
	}

	/**
	 * 当前用户的列表数据尚未从 sqlite 载入时载入一次（换了登录用户也会重新载入）。
	 */
	public synchronized void loadDatasOnce() {
		final String uid = localUid();
		// If this uid is already loaded there is nothing to do; a different uid after switching
		// users triggers a reload.
		if (uid == null || uid.equals(loadedForUid))
			return;
		// The uid is marked as loaded even if the table read fails, in which case the list starts
		// with only the built-in rows.
		loadedForUid = uid;
		ArrayList<AlarmDto> history = withTable(t -> t.findHistory(AlarmsHistoryTable.FindHistotyType.IncludeAll));
		final ArrayList<AlarmDto> datas = history == null ? new ArrayList<AlarmDto>() : history;
		// Adding the built-ins, sorting and swapping the list all run on the main thread, like
		// every other change to the list.
		runOnMain(new Runnable() {
			@Override
			public void run() {
				ensureSystemDefineAlarms(datas);
				sort(datas);
				alarmsData.putDataList(datas, true);
			}
		});
	}

	/**
	 * 保证列表中有软件内置的“使用说明”和“常见问题”两项（只在内存中，不存入 sqlite）。
	 */
	private void ensureSystemDefineAlarms(List<AlarmDto> datas) {
		// Scans once for each built-in type. A missing one is appended with date 0 and count "0",
		// so after sorting it sits below every dated, unpinned row.
		boolean hasHelp = false, hasQna = false;
		for (AlarmDto d : datas) {
			if (d.getAlarmType() == ALARM_TYPE_HELP)
				hasHelp = true;
			else if (d.getAlarmType() == ALARM_TYPE_QNA)
				hasQna = true;
		}
		if (!hasHelp)
			datas.add(createAlarm(ALARM_TYPE_HELP, "help", "使用说明", "快速了解如何使用", 0, "0"));
		if (!hasQna)
			datas.add(createAlarm(ALARM_TYPE_QNA, "qna", context.getString(R.string.main_alarms_list_view_qna_title), "使用中遇到问题？看看这里", 0, "0"));
	}

	private static AlarmDto createAlarm(int type, String dataId, String title, String content, long date, String flagNum) {
		AlarmDto d = new AlarmDto();
		d.setAlarmType(type);
		d.setDataId(dataId);
		d.setTitle(title);
		d.setAlarmContent(content);
		d.setDate(date);
		d.setFlagNum(flagNum);
		return d;
	}

	/**
	 * Pinned rows come first, then rows by descending date. For example, pinned with date 100,
	 * unpinned 300 and unpinned 200 sort as pinned, 300, 200. Long.compare avoids the overflow
	 * that subtracting dates could cause.
	 */
	private static void sort(List<AlarmDto> datas) {
		Collections.sort(datas, new Comparator<AlarmDto>() {
			@Override
			public int compare(AlarmDto a, AlarmDto b) {
				if (a.isAlwaysTop() != b.isAlwaysTop())
					return a.isAlwaysTop() ? -1 : 1;
				return Long.compare(b.getDate(), a.getDate());
			}
		});
	}

	/**
	 * Sorts in place; with notify false, observers are not told, so batch updates can notify only
	 * on the last one.
	 */
	private void resortAndNotify(boolean notify) {
		sort(alarmsData.getDataList());
		if (notify)
			alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<AlarmDto>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
	}

	// ================================================================== 查询

	/**
	 * @return 该项在列表中的位置，没有时为 -1
	 */
	public int getAlarmIndex(int alarmType, String dataId) {
		// Linear scan that returns the first match. A null dataId matches the first row of that
		// type, which is how the single merged friend-request row is found.
		ArrayList<AlarmDto> list = alarmsData.getDataList();
		for (int i = 0; i < list.size(); i++) {
			AlarmDto d = list.get(i);
			if (d.getAlarmType() == alarmType && (dataId == null || dataId.equals(d.getDataId())))
				return i;
		}
		return -1;
	}

	/**
	 * 列表中所有该类型、该 id 的项的位置（从 fromIndex 开始找，结果按从大到小排列，
	 * 依次删除时前面的位置不受影响）。
	 */
	public List<Integer> getAlarmIndex(int alarmType, String dataId, int fromIndex) {
		List<Integer> result = new ArrayList<Integer>();
		ArrayList<AlarmDto> list = alarmsData.getDataList();
		for (int i = Math.max(0, fromIndex); i < list.size(); i++) {
			AlarmDto d = list.get(i);
			if (d.getAlarmType() == alarmType && (dataId == null || dataId.equals(d.getDataId())))
				result.add(0, i);
		}
		return result;
	}

	public AlarmDto getAlarmDto(int alarmType, String dataId) {
		int i = getAlarmIndex(alarmType, dataId);
		return i < 0 ? null : alarmsData.getDataList().get(i);
	}

	/**
	 * 所有项的未读数之和。
	 */
	public int getTotalFlagNum() {
		int total = 0;
		// Negative counts are clamped to 0 before summing, so rows holding "3" and "-1" total 3.
		for (AlarmDto d : new ArrayList<AlarmDto>(alarmsData.getDataList()))
			total += Math.max(0, CommonUtils.getIntValue(d.getFlagNum(), 0));
		return total;
	}

	public boolean isGroupChatMessageAlwaysTop(String gid) {
		AlarmDto d = getAlarmDto(ALARM_TYPE_GROUP_CHAT, gid);
		return d != null && d.isAlwaysTop();
	}

	// ================================================================== 新增或更新

	/**
	 * 新增或更新一项（按类型和 id 查找已有项）并保存。
	 *
	 * @param title 为空时保留已有标题
	 * @param flagNumToAdd 未读数的增量（0 表示不变）
	 * @param date 时间，&lt;=0 时取当前时间
	 */
	private void addOrUpdate(final int alarmType, final String dataId, final String title, final String content
			, final int flagNumToAdd, final long date, final String extraString1, final boolean notify) {
		// A null id can never be matched or stored, so the update is dropped.
		if (dataId == null)
			return;
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Loads the user's saved history first, so the lookup below finds rows saved
				// earlier instead of adding a duplicate.
				loadDatasOnce();
				long when = date > 0 ? date : System.currentTimeMillis();
				AlarmDto d = getAlarmDto(alarmType, dataId);
				if (d == null) {
					// A new row starts with the increment clamped to at least 0, and with an empty
					// title when none is given.
					d = createAlarm(alarmType, dataId, title == null ? "" : title, content, when, String.valueOf(Math.max(0, flagNumToAdd)));
					d.setExtraString1(extraString1);
					alarmsData.getDataList().add(d);
					{ final AlarmDto fd = d; withTable(t -> t.insertHistory(fd)); }
				} else {
					if (title != null && title.length() > 0)
						d.setTitle(title);
					d.setAlarmContent(content);
					d.setDate(when);
					// An existing row adds the increment to its stored count and never goes below
					// 0: "5" plus -8 gives "0", and "2" plus 1 gives "3".
					d.setFlagNum(String.valueOf(Math.max(0, CommonUtils.getIntValue(d.getFlagNum(), 0) + flagNumToAdd)));
					// A null extra keeps the old value, so a group's @-mention mark survives later
					// messages until resetFlagNum clears it.
					if (extraString1 != null)
						d.setExtraString1(extraString1);
					saveUpdate(d);
				}
				// The date changed, so re-sorting moves this row to the top of the unpinned rows.
				resortAndNotify(notify);
			}
		});
	}

	private void saveUpdate(AlarmDto d) {
		// Built-in rows live only in memory and are never written to the table.
		if (isSystemDefineAlarm(d.getAlarmType()))
			return;
		withTable(t -> t.updateHistory(d));
	}

	/** 直接加入一项（已有同类型同 id 的项时更新它） */
	public void addAlarm(AlarmDto dto) {
		if (dto == null)
			return;
		// The DTO's own count is used as an increment, so an existing row's count grows by it
		// rather than being replaced. Only type, id, title, content, count, date and extra are
		// carried over.
		addOrUpdate(dto.getAlarmType(), dto.getDataId(), dto.getTitle(), dto.getAlarmContent()
				, CommonUtils.getIntValue(dto.getFlagNum(), 0), dto.getDate(), dto.getExtraString1(), true);
	}

	// ---------------------------------------------------------- 好友聊天

	/**
	 * 好友聊天消息的会话项。
	 *
	 * @param avatarFileName 对方头像文件名（列表按 uid 取头像，这里不保存）
	 * @param flagNumToAdd 未读数增量（正在看这个会话时为 0）
	 */
	public void addChatMessageAlarm(Context c, String friendUid, String nickname, String avatarFileName
			, String msgContent, int flagNumToAdd) {
		addChatMessageAlarm(c, friendUid, nickname, avatarFileName, msgContent, flagNumToAdd, 0L, true);
	}

	public void addChatMessageAlarm(Context c, String friendUid, String nickname, String avatarFileName
			, String msgContent, int flagNumToAdd, long date) {
		addChatMessageAlarm(c, friendUid, nickname, avatarFileName, msgContent, flagNumToAdd, date, true);
	}

	public void addChatMessageAlarm(Context c, String friendUid, String nickname, String avatarFileName
			, long date, String msgContent, int flagNumToAdd) {
		// Same as the overload above, with the date placed before the content.
		addChatMessageAlarm(c, friendUid, nickname, avatarFileName, msgContent, flagNumToAdd, date, true);
	}

	/**
	 * @param notify 是否通知界面刷新（批量处理漫游/离线消息时只在最后一条通知）
	 */
	public void addChatMessageAlarm(Context c, String friendUid, String nickname, String avatarFileName
			, String msgContent, int flagNumToAdd, boolean notify) {
		addChatMessageAlarm(c, friendUid, nickname, avatarFileName, msgContent, flagNumToAdd, 0L, notify);
	}

	public void addChatMessageAlarm(Context c, String friendUid, String nickname, String avatarFileName
			, String msgContent, int flagNumToAdd, long date, boolean notify) {
		// Friend chats store no extra data; the context and avatar name are not used on this path.
		addOrUpdate(ALARM_TYPE_FRIEND_CHAT, friendUid, nickname, msgContent, flagNumToAdd, date, null, notify);
	}

	/**
	 * 只刷新会话的消息摘要和时间（未读数不变，昵称为空时保留原标题）。
	 */
	public void addChatMessageAlarm(Context c, String friendUid, String nickname, String avatarFileName, String msgContent) {
		// An increment of 0 leaves the unread count as it was.
		addChatMessageAlarm(c, friendUid, nickname, avatarFileName, msgContent, 0, 0L, true);
	}

	public void addChatMessageAlarm(Context c, String friendUid, String nickname, String avatarFileName, String msgContent, boolean notify) {
		addChatMessageAlarm(c, friendUid, nickname, avatarFileName, msgContent, 0, 0L, notify);
	}

	/**
	 * 清空会话的消息摘要（如双向撤回、清空聊天记录后），会话项保留在列表中。
	 *
	 * @param date 大于 0 时同时更新时间
	 */
	public void addChatMessageNullAlarm(Context c, final String friendUid, String nickname, String avatarFileName
			, final String msgContent, final int flagNum, final long date) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Unlike addOrUpdate, this does not load history first and does not create a
				// missing row.
				AlarmDto d = getAlarmDto(ALARM_TYPE_FRIEND_CHAT, friendUid);
				if (d == null)
					return;
				d.setAlarmContent(msgContent == null ? "" : msgContent);
				// Replaces the count outright instead of adding to it, clamped to at least 0.
				d.setFlagNum(String.valueOf(Math.max(0, flagNum)));
				if (date > 0)
					d.setDate(date);
				saveUpdate(d);
				resortAndNotify(true);
			}
		});
	}

	/**
	 * 好友备注修改后，会话标题改为备注名。
	 */
	public void addChatMessageAlarmRemark(Context c, final String friendUid, final String remark) {
		if (remark == null || remark.length() == 0)
			return;
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// One uid can have both a friend-chat row and a temp-chat row, and both titles are
				// changed.
				for (int type : new int[]{ALARM_TYPE_FRIEND_CHAT, ALARM_TYPE_TEMP_CHAT}) {
					AlarmDto d = getAlarmDto(type, friendUid);
					if (d != null) {
						d.setTitle(remark);
						withTable(t -> t.updateHistoryRemark(d, 0));
					}
				}
				resortAndNotify(true);
			}
		});
	}

	/**
	 * 加好友成功后，为新好友加一个会话项。
	 */
	public void addChatMsgAlarmForAddSuccess(Context c, String friendUid, String nickname, String avatarFileName) {
		// The greeting counts as one unread message.
		addOrUpdate(ALARM_TYPE_FRIEND_CHAT, friendUid, nickname, "我们已经是好友了，开始聊天吧！", 1, 0L, null, true);
	}

	/**
	 * 本地用户发出好友聊天消息后，刷新该会话的摘要（未读数不变）。
	 */
	public static void addChatMsgAlarmForLocal(Activity activity, String friendUid, String nickname, String avatarFileName
			, String message, int msgType) {
		addChatMsgAlarmForLocal(activity, friendUid, nickname, avatarFileName, message, msgType, 0);
	}

	/**
	 * @param isReadDel 非 0 表示阅后即焚消息（摘要不显示内容）
	 */
	public static void addChatMsgAlarmForLocal(Activity activity, String friendUid, String nickname, String avatarFileName
			, String message, int msgType, int isReadDel) {
		String preview = isReadDel != 0 ? "[阅后即焚]" : MessageExt.parseMessageContentPreview(activity, message, msgType);
		// Because the method is static, it goes through the application's shared provider; an
		// increment of 0 leaves the count unchanged.
		MyApplication.getInstance(activity).getIMClientManager().getAlarmsProvider()
				.addChatMessageAlarm(activity, friendUid, nickname, avatarFileName, preview, 0);
	}

	// ---------------------------------------------------------- 群聊与临时聊天

	/**
	 * 群聊消息的会话项（世界频道的消息进 BBS 面板）。
	 *
	 * @param isAt 是否有人@我（会话项上显示“有人@我”，进入群聊后清除）
	 */
	public void addGroupChatMessageAlarm(Context c, String gid, String gname, String msgContent
			, int flagNumToAdd, long date, boolean isAt, boolean notify) {
		// A world-channel message raises the BBS count by the non-negative increment and leaves
		// the list untouched.
		if (BBS_GID.equals(gid)) {
			int flag = bbsAlarmData.getFlagNum() + Math.max(0, flagNumToAdd);
			bbsAlarmData.setData(gname, msgContent, date > 0 ? date : System.currentTimeMillis(), gid, String.valueOf(flag));
			return;
		}
		// "1" marks an @-mention. When isAt is false, null is passed, which keeps any earlier mark
		// rather than clearing it.
		addOrUpdate(ALARM_TYPE_GROUP_CHAT, gid, gname, msgContent, flagNumToAdd, date, isAt ? "1" : null, notify);
	}

	public void addGroupChatMessageAlarm(Context c, String gid, String gname, String msgContent, int flagNumToAdd) {
		addGroupChatMessageAlarm(c, gid, gname, msgContent, flagNumToAdd, 0L, false, true);
	}

	/**
	 * 本地用户发出群聊消息后，刷新该群会话的摘要。
	 *
	 * @return 更新后的会话项
	 */
	public static AlarmDto addAGroupChatMsgAlarmForLocal(Activity activity, int msgType, String gid, String gname, String message) {
		AlarmsProvider ap = MyApplication.getInstance(activity).getIMClientManager().getAlarmsProvider();
		String preview = MessageExt.parseMessageContentPreview(activity, message, msgType);
		ap.addGroupChatMessageAlarm(activity, gid, gname, preview, 0, 0L, false, true);
		// Reading straight after the update finds the row only when runOnMain ran inline, that is,
		// on the main thread.
		AlarmDto d = ap.getAlarmDto(ALARM_TYPE_GROUP_CHAT, gid);
		if (d == null) {
			// 在其它线程调用时列表稍后才更新，先返回构造好的数据
			d = createAlarm(ALARM_TYPE_GROUP_CHAT, gid, gname, preview, System.currentTimeMillis(), "0");
		}
		return d;
	}

	/**
	 * 临时（陌生人）聊天消息的会话项。
	 */
	public void addTempChatMessageAlarm(Context c, String uid, String nickname, String msgContent
			, int flagNumToAdd, long date, boolean notify) {
		addOrUpdate(ALARM_TYPE_TEMP_CHAT, uid, nickname, msgContent, flagNumToAdd, date, null, notify);
	}

	// ---------------------------------------------------------- 好友请求

	/**
	 * 构造一条加好友请求（“新的朋友”列表中的一项，不放入本列表）。
	 *
	 * @param reqInfoJson 请求者信息（JSON）
	 */
	public static AlarmDto constructAddFriendReqAlarm(Context c, String uid, String nickname, long date, String reqInfoJson, int flagNum) {
		// The count is stored exactly as given, without clamping.
		AlarmDto d = createAlarm(ALARM_TYPE_ADD_FRIEND_REQ, uid, nickname, nickname + "邀请您成为好友", date, String.valueOf(flagNum));
		d.setExtraString1(reqInfoJson);
		return d;
	}

	/**
	 * “新的朋友”项（所有加好友请求合并为一项，显示最近一个请求者）。
	 *
	 * @param count 请求数
	 * @param notify 是否通知界面刷新
	 * @param accumulate true 表示在原未读数上增加 count，false 表示未读数置为 count
	 */
	public void addAddFriendReqMergeAlarm(final String uid, final String nickname, final long date, final int count
			, final boolean notify, final boolean accumulate) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				loadDatasOnce();
				String content = nickname + "邀请您成为好友";
				// A null id matches whichever friend-request row exists, because all requests
				// share one merged row.
				AlarmDto d = getAlarmDto(ALARM_TYPE_ADD_FRIEND_REQ, null);
				long when = date > 0 ? date : System.currentTimeMillis();
				if (d == null) {
					d = createAlarm(ALARM_TYPE_ADD_FRIEND_REQ, uid, "新的朋友", content, when, String.valueOf(Math.max(0, count)));
					alarmsData.getDataList().add(d);
					{ final AlarmDto fd = d; withTable(t -> t.insertHistory(fd)); }
				} else {
					// dataId 随最近的请求者变化，先删旧记录再存
					{ final AlarmDto fd = d; withTable(t -> t.deleteHistory(ALARM_TYPE_ADD_FRIEND_REQ, fd.getDataId())); }
					// The table row is keyed by the old requester's id, so it is deleted before
					// dataId changes to the newest requester.
					int old = CommonUtils.getIntValue(d.getFlagNum(), 0);
					d.setDataId(uid);
					d.setAlarmContent(content);
					d.setDate(when);
					// With an old count of "2" and count 3, accumulate gives "5" and replace gives
					// "3".
					d.setFlagNum(String.valueOf(Math.max(0, accumulate ? old + count : count)));
					final AlarmDto saved = d;
					// After the fresh insert, a pinned row has its pin written again through
					// updateAlwaysTop.
					withTable(t -> {
						t.insertHistory(saved);
						if (saved.isAlwaysTop())
							t.updateAlwaysTop(saved);
						return null;
					});
				}
				resortAndNotify(notify);
			}
		});
	}

	/** “新的朋友”未读数清零 */
	public void resetAddFriendReqAlarmFlagNum() {
		// A null id resets whichever merged friend-request row exists, and the result is saved to
		// the table.
		resetFlagNum(ALARM_TYPE_ADD_FRIEND_REQ, null, 0, true);
	}

	/**
	 * 加好友请求被拒绝的提醒。
	 */
	public void addAddFriendBeRejectAlarm(String uid, String nickname) {
		addOrUpdate(ALARM_TYPE_ADD_FRIEND_BE_REJECT, uid, nickname, nickname + "拒绝了你的好友请求", 1, 0L, null, true);
	}

	// ================================================================== 未读数、置顶、已读

	/**
	 * 把某项的未读数置为给定值。
	 *
	 * @param dataId 为 null 时匹配该类型的第一项
	 * @param saveToDb 是否同时保存
	 */
	public void resetFlagNum(final int alarmType, final String dataId, final int flagNum, final boolean saveToDb) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				AlarmDto d = getAlarmDto(alarmType, dataId);
				if (d == null)
					return;
				d.setFlagNum(String.valueOf(Math.max(0, flagNum)));
				// 进入群聊后“有人@我”的标识也清除
				if (alarmType == ALARM_TYPE_GROUP_CHAT)
					d.setExtraString1(null);
				// When saveToDb is false, the change lives only in memory until another save
				// writes this row.
				if (saveToDb) {
					withTable(t -> t.updateHistory(d, 0));
				}
				resortAndNotify(true);
			}
		});
	}

	/**
	 * 某项的未读数加上 delta（不小于 0）。
	 *
	 * @param dataId 为 null 时匹配该类型的第一项
	 */
	public void accumulateFlagNum(final int alarmType, final String dataId, final int delta) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				AlarmDto d = getAlarmDto(alarmType, dataId);
				if (d == null)
					return;
				// The count never drops below 0: "4" with a delta of -6 gives "0".
				d.setFlagNum(String.valueOf(Math.max(0, CommonUtils.getIntValue(d.getFlagNum(), 0) + delta)));
				withTable(t -> t.updateHistory(d, 0));
				resortAndNotify(true);
			}
		});
	}

	/**
	 * 设为已读（未读数清零）或未读（未读数置 1）。
	 */
	public void setupReadOrUnread(Context c, AlarmDto dto, boolean read) {
		if (dto == null)
			return;
		// Marking a row unread sets its count to 1 no matter what it was before.
		resetFlagNum(dto.getAlarmType(), dto.getDataId(), read ? 0 : 1, true);
	}

	/**
	 * 置顶或取消置顶。
	 */
	public void setAlwaysTop(Context c, final boolean alwaysTop, final AlarmDto dto) {
		if (dto == null)
			return;
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Looks up the live row, because the caller's DTO may not be the object held in
				// the list.
				AlarmDto d = getAlarmDto(dto.getAlarmType(), dto.getDataId());
				if (d == null) {
					// 列表中还没有这一项（如刚建的群）：先加入
					d = dto;
					alarmsData.getDataList().add(d);
					{ final AlarmDto fd = d; withTable(t -> t.insertHistory(fd)); }
				}
				d.setAlwaysTop(alwaysTop);
				// The caller's DTO is updated too, so a screen holding it shows the new state at
				// once.
				dto.setAlwaysTop(alwaysTop);
				{ final AlarmDto fd = d; withTable(t -> t.updateAlwaysTop(fd)); }
				resortAndNotify(true);
			}
		});
	}

	// ================================================================== 删除

	/**
	 * 删除列表中指定位置的项（同时从 sqlite 删除）。
	 */
	public void removeAlarm(Context c, int index, boolean notify) {
		removeAlarm(c, index, notify, true, false);
	}

	/**
	 * @param deleteFromDb 是否同时从 sqlite 删除
	 * @param removeMessages 是否同时删除该好友会话的本地聊天记录（如删除好友后）
	 */
	public void removeAlarm(final Context c, final int index, final boolean notify, final boolean deleteFromDb, final boolean removeMessages) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// The index is checked when the queued task runs, so an index that is now out of
				// range is ignored.
				if (index < 0 || index >= alarmsData.getDataList().size())
					return;
				AlarmDto d = alarmsData.remove(index, notify);
				// Built-in rows are removed from memory only, since they were never stored.
				if (deleteFromDb && !isSystemDefineAlarm(d.getAlarmType())) {
					withTable(t -> t.deleteHistory(d.getAlarmType(), d.getDataId()));
				}
				if (removeMessages && d.getAlarmType() == ALARM_TYPE_FRIEND_CHAT) {
					try {
						MyApplication.getInstance(c).getIMClientManager().getMessagesProvider().removeMessages(c, d.getDataId(), true);
					} catch (Exception e) {
						Log.w(TAG, e);
					}
				}
			}
		});
	}

	/**
	 * 删除某群的会话项（退群、被踢、群解散后）。
	 */
	public void removeGroupChatMessageAlarm(final String gid) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Removes in descending index order so the remaining indices stay valid, and holds
				// notifications until the single resortAndNotify.
				for (int i : getAlarmIndex(ALARM_TYPE_GROUP_CHAT, gid, 0))
					alarmsData.remove(i, false);
				withTable(t -> t.deleteHistory(ALARM_TYPE_GROUP_CHAT, gid));
				resortAndNotify(true);
			}
		});
	}

	/**
	 * 删除当前用户的所有项（软件内置项保留）。
	 */
	public void removeAllAlarm(Context c) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Built-in rows are kept; every other row is deleted from the table, one call per
				// row, during the scan.
				ArrayList<AlarmDto> keep = new ArrayList<AlarmDto>();
				for (AlarmDto d : alarmsData.getDataList()) {
					if (isSystemDefineAlarm(d.getAlarmType())) {
						keep.add(d);
						continue;
					}
					withTable(t -> t.deleteHistory(d.getAlarmType(), d.getDataId()));
				}
				alarmsData.putDataList(keep, true);
			}
		});
	}

	/**
	 * 退出登录时清空内存中的列表（下次登录时重新从 sqlite 载入）。
	 */
	public void clear() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// Forgetting the uid makes the next loadDatasOnce read from the table again, even
				// for the same user.
				loadedForUid = null;
				alarmsData.putDataList(new ArrayList<AlarmDto>(), true);
			}
		});
	}
}
