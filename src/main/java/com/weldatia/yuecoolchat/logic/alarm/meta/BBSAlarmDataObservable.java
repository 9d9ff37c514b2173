package com.weldatia.yuecoolchat.logic.alarm.meta;

import com.selsatec.epc.common.util.CommonUtils;

import java.util.Observer;

/**
 * Alarms here are unified, whether they are notifications of organization changes. addFriendAlarm or mobile chat-room messages, should be placed in this object
 * the owner to ensure that all alarm data in a unified place and format, that is, AlarmDto
 */
public class BBSAlarmDataObservable {

	private AlarmDto data = null;
	private Observer observer = null;

	public void setData(String title, String msg, long date, String friendUID, String flagNum)
	{
		if (data == null)data = new AlarmDto();

		data.setDataId(friendUID);
		data.setTitle(title);
		data.setAlarmContent(msg);
		data.setDate(date);
		data.setFlagNum(flagNum);
		
		this.notifyObserver();
	}

	public int getFlagNum() {
		return CommonUtils.getIntValue(data==null?"0":data.getFlagNum());
	}

	public void resetFlagNum(){
		if(data != null){
			data.setFlagNum("0");

			this.notifyObserver();
		}
	}

	private void notifyObserver()
	{
		if (observer != null)
			observer.update(null, data);
	}
	
	public void setObserver(Observer observer) {
		this.observer = observer;
	}
}
