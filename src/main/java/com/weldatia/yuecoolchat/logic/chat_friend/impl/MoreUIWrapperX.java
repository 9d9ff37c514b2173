/*
 * Abstract subclass of AbstractMoreUIWrapper that builds the chat "more" panel entries, using the
 * same action ID numbers as MoreMiUIWrapperX. createChatFunctionsData first builds the full list.
 * Then, depending on the stored typeOfConsultation preference, it may replace that list with a
 * single album entry. Each entry pairs a label and icon with the action createChatFunctionsAction
 * gives for its ID.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.selsatec.android.widget.SimpleGridView;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_root.impl.AbstractMoreUIWrapper;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 抽象的“更多”界面包装类。
 *
 */
public abstract class MoreUIWrapperX extends AbstractMoreUIWrapper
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
	 * Overwritten from the typeOfConsultation preference (default 0) at each
	 * createChatFunctionsData call, so the constructor's value does not decide which entries
	 * appear.
	 */
	private int type;

	public MoreUIWrapperX(Activity context, FrameLayout layoutbottomContent,int type)
	{
		super(context, layoutbottomContent);
		this.type = type;
	}

	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData()
	{
		// May be null; the location entry below is added only when the config is present and
		// getLocationServices() returns 1.
		AppConfigBean appConfigBean = MyApplication.getInstance(getContext()).getIMClientManager().getAppConfigBean();
		ArrayList<SimpleGridView.DefaultElementDTO> list = new ArrayList<>();
		type = SharedPreferencesUtils.getInt(getContext(), "typeOfConsultation",0);
		list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), "相册", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_image_selector)));
		list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO), "拍摄", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_photo_selector)));
		list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_FILE), "大文件", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_file_selector)));
		list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_CONTACT), "名片", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_contact_selector)));
		// With location services on, the full list has six entries: album, shoot, large file,
		// contact card, location and collection. With the config missing or any other value, it
		// has five.
		if (appConfigBean != null && appConfigBean.getLocationServices() == 1) {
			list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_LOCATION), "位置", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_location_selector)));
		}
		list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_COLLECTION), "我的收藏", parentActivity.getResources().getDrawable(R.drawable.collection)));//我的收藏
		// 按账户类型只保留相册
		if (type == 1){
			list.clear();
			list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), "相册", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_image_selector)));
		}else if (type == 2){
			list.clear();
			list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), "相册", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_image_selector)));
		}else if (type == 3){
			list.clear();
			list.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE), "相册", parentActivity.getResources().getDrawable(R.mipmap.chat_plus_func_image_selector)));
		}
		return list;
	}
}
