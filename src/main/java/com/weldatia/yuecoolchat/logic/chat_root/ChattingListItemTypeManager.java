/*
 * Gives each message type constant a ListView item view type, so the chat adapter can choose a row
 * layout from the message type and its direction. The constructor reads the fields declared on
 * MsgTypes by reflection, in declaration order, and maps each int value to its position.
 * getItemViewType looks values up in that map, and getViewTypeCount reports twice its size. The
 * map is filled once, when getInstance first creates the shared instance.
 */
package com.weldatia.yuecoolchat.logic.chat_root;

import android.util.Log;

import com.x52im.rainbowchat.im.dto.MsgType;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 聊天界面列表（ChattingListAdapter）专用的数据类型管理器：专门负责处理ListView中的
 * 各种类型item。
 */
public class ChattingListItemTypeManager {
	private final static String TAG = ChattingListItemTypeManager.class.getSimpleName();

	/** 本类的唯一对象 */
	private static ChattingListItemTypeManager instance = null;

	/** <key,value>=<消息类型常量值,索引值> */
	private HashMap<Integer, Integer> fildsIndexForValue = null;

	public ChattingListItemTypeManager() {
		fildsIndexForValue = new HashMap<>();

		try {

			MsgTypeClass mtc = new MsgTypeClass();

			// 按声明顺序为每个消息类型常量值分配一个索引值
			Field[] fields = MsgTypes.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				fildsIndexForValue.put(field.getInt(mtc), i);

				Log.i(TAG, "【聊天列表type管理器】>>>> 聊天消息类型常量名="+field.getName()+", 常量值="+field.getInt(mtc) + ", 索引值=" + i);
			}
		} catch (Exception e) {
			Log.e(TAG, "【聊天列表type管理器】【致命错误！】在自动计算聊天列表itemType和itemCount过程中发生错误，请检查您的 com.weldatia.yuecoolchat.im.dto.MsgType 接口中定义的常量值！", e);
		}
	}

	public static ChattingListItemTypeManager getInstance() {
		if (instance == null) {
			instance = new ChattingListItemTypeManager();
		}
		return instance;
	}

	/**
	 * Gets item view type. 返回数据的常量类型，以便让getView()中进行转型使用
	 *
	 * @param msgType the msg type
	 * @param isOutgoing the is outgoing
	 *
	 * 返回的数值=fildsIndexForValue对应的index（取值就是0到fildsIndexForValue的size-1）
	 * isOutgoing=true时，则上述index再加上fildsIndexForValue的size值
	 *
	 * @return the item view type，出错时返回0
	 */
	public int getItemViewType(int msgType, boolean isOutgoing)  {
		try {
			// Example: with 10 mapped types and msgType at index 3, an incoming row gets 3 and an
			// outgoing row gets 13; an unmapped msgType yields null, whose unboxing throws and
			// ends in the fallback 0.
			if ( !isOutgoing)
				return  fildsIndexForValue.get(msgType);
			else
				return  fildsIndexForValue.get(msgType) + fildsIndexForValue.size();

		} catch (Exception e) {
			Log.e(TAG, "【聊天列表type管理器】【致命错误！】getItemViewType()时发生错误，请检查您的 com.weldatia.yuecoolchat.im.dto.MsgType 接口中定义的常量值！", e);
		}
		return 0;
	}

	/** 
	 * 返回聊天列表adapter中ListView的类型总数。
	 * 此数据用于“adapter”的getViewTypeCount()中。<br>
	 * 本数值=消息类型常量种类总数 * 2，因为收、发两个方向各需要一套item类型。
	 *
	 * @return           本聊天列表所支持的item类型数
	 */
	public int getViewTypeCount() {
		return fildsIndexForValue.size() * 2;
	}

	public class MsgTypeClass implements MsgType {

	}
}
