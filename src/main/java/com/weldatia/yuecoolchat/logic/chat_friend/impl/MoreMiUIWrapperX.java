/*
 * Abstract subclass of AbstractMoreUIWrapper that supplies the grid entries for the chat "more"
 * panel and defines numeric action IDs, numbered the same as in MoreUIWrapperX.
 * createChatFunctionsData always returns four entries: album, shoot, contact card and collection.
 * Each entry pairs a label and icon with the action that createChatFunctionsAction(parentActivity,
 * id) returns for its ID.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.selsatec.android.widget.SimpleGridView;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 抽象的“更多”界面包装类。
 *
 */
public abstract class MoreMiUIWrapperX extends AbstractMoreUIWrapper
{

	/**
	 * “更多”界面的动作ID：相册.
	 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	/**
	 * “更多”界面的动作ID：拍照.
	 */
	public static final int MORE_ACTION_ID_PHOTO = 2;

	public static final int MORE_ACTION_ID_REALTIME_VOICE_CHAT = 3;
	public static final int MORE_ACTION_ID_REALTIME_VIDEO_CHAT = 4;
	/**
	 * “更多”界面的动作ID：礼物.
	 */
	public static final int MORE_ACTION_ID_GIFT = 5;

	/**
	 * “更多”界面的动作ID：文件.
	 */
	public static final int MORE_ACTION_ID_FILE = 6;

	/**
	 * “更多”界面的动作ID：短视频.
	 */
	public static final int MORE_ACTION_ID_SHORTVIDEO = 7;

	/**
	 * “更多”界面的动作ID：名片.
	 */
	public static final int MORE_ACTION_ID_CONTACT = 8;

	/**
	 * “更多”界面的动作ID：位置.
	 */
	public static final int MORE_ACTION_ID_LOCATION = 9;

	/**
	 * “更多”界面的动作ID：转账.
	 */
	public static final int MORE_ACTION_ID_TRANSFER = 10;

	/**
	 * “更多”界面的动作ID：我的收藏.
	 */
	public static final int MORE_ACTION_ID_COLLECTION = 11;

	/**
	 * “更多”界面的动作ID：气泡.
	 */
	public static final int MORE_ACTION_ID_QIPAO = 12;

	/**
	 * Set by the constructor, then replaced each time createChatFunctionsData runs by the stored
	 * typeOfConsultation preference, which defaults to 0.
	 */
	private int type;

	public MoreMiUIWrapperX(Activity context, FrameLayout layoutbottomContent,int type)
	{
		super(context, layoutbottomContent);
		this.type = type;
	}

	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData()
	{
		// Unlike MoreUIWrapperX, the entry set built below depends neither on the app config nor
		// on type.
		MyApplication.getInstance(getContext()).getIMClientManager().getAppConfigBean();
		ArrayList<SimpleGridView.DefaultElementDTO> dataList = new ArrayList<SimpleGridView.DefaultElementDTO>();
		//读取消费类型
		type = SharedPreferencesUtils.getInt(getContext(), "typeOfConsultation",0);
		// Entries are added in the order album, shoot, contact card, collection, and that list
		// order is what is handed back for the grid.
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), "相册",
				parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_image_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO), "拍摄", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_photo_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_CONTACT), "名片", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_contact_selector)));
		dataList.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_COLLECTION), "我的收藏",parentActivity.getResources().getDrawable(R.drawable.collection)));//我的收藏
		return dataList;
	}
}
