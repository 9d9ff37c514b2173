/*
 * Serializable value object for one row of the message list, which AlarmsProvider creates, sorts
 * and persists. The unread count is stored as a string and parsed wherever counts are added.
 * getDateHuman turns the millisecond timestamp into the short label shown on the row.
 */
package com.weldatia.yuecoolchat.logic.alarm.meta;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 首页“消息”列表中的一项（一个会话或一条提醒）。
 * <p>
 * alarmType：1 新的朋友（加好友请求），2 好友请求被拒，4 好友聊天，6 使用说明，7 常见问题，
 * 8 临时（陌生人）聊天，9 群聊。
 */
public class AlarmDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private int alarmType;
	/** 会话对方的 uid 或群 id */
	private String dataId;
	private String title;
	private String alarmContent;
	/** 最后更新时间（毫秒） */
	private long date;
	/** 未读数 */
	private String flagNum;
	/** 附加数据（群聊中 "1" 表示有人@我；新的朋友提醒中为请求者信息 JSON） */
	private String extraString1;
	/**
	 * Pinned rows sort ahead of all unpinned rows, whatever their dates.
	 */
	private boolean alwaysTop;
	/** 界面上是否选中（如转发时多选） */
	private boolean selected;

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlarmContent() {
		return alarmContent;
	}

	public void setAlarmContent(String alarmContent) {
		this.alarmContent = alarmContent;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * 列表中显示的时间：今天显示“时:分”，昨天显示“昨天”，今年显示“月-日”，更早显示“年-月-日”。
	 */
	public String getDateHuman() {
		// A date of 0 or less, as the built-in rows use, shows no time.
		if (date <= 0)
			return "";
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		Date d = new Date(date);
		// The yesterday check runs before the same-year check, so on January 1 a December 31 date
		// still reads "昨天" instead of a full date.
		Calendar y = (Calendar) now.clone();
		y.add(Calendar.DAY_OF_YEAR, -1);
		if (c.get(Calendar.YEAR) == y.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR))
			return "昨天";
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			// Compares days of the year within the current year: 0 gives the clock time, 1 gives
			// "昨天", and anything else gives "MM-dd". For example, today being day 40 and the date
			// being day 38 gives 2, so the label is "02-07".
			int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
			if (days == 0)
				return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(d);
			if (days == 1)
				return "昨天";
			return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(d);
		}
		// Dates from any other year show the full year, month and day.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(d);
	}

	public String getFlagNum() {
		return flagNum;
	}

	public void setFlagNum(String flagNum) {
		this.flagNum = flagNum;
	}

	public String getExtraString1() {
		return extraString1;
	}

	public void setExtraString1(String extraString1) {
		this.extraString1 = extraString1;
	}

	public boolean isAlwaysTop() {
		return alwaysTop;
	}

	public void setAlwaysTop(boolean alwaysTop) {
		this.alwaysTop = alwaysTop;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "AlarmDto{alarmType=" + alarmType + ", dataId='" + dataId + "', title='" + title
				+ "', alarmContent='" + alarmContent + "', date=" + date + ", flagNum='" + flagNum
				+ "', extraString1='" + extraString1 + "', alwaysTop=" + alwaysTop + "}";
	}
}
