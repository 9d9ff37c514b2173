/*
 * Builds the button grid for the group chat "more" panel. The base class shows whatever list
 * createChatFunctionsData returns. Each entry carries the action that createChatFunctionsAction
 * creates for its id. Subclasses pick between the full panel and the two-entry world-channel panel
 * through isForBBS.
 */
package com.weldatia.yuecoolchat.logic.chat_group.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.selsatec.android.widget.SimpleGridView;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_root.impl.AbstractMoreUIWrapper;

import java.util.ArrayList;

/**
 * 群聊界面的“更多”功能面板：相册、拍摄、大文件、名片、位置（开启了位置服务时）、红包、群视频、
 * 我的收藏；世界频道（{@link #isForBBS()}）只有相册和拍摄。
 */
public abstract class GroupChattingMoreUIWrapperX extends AbstractMoreUIWrapper
{
	/** 动作 id：相册 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	/** 动作 id：拍摄 */
	public static final int MORE_ACTION_ID_PHOTO = 2;
	/** 动作 id：大文件 */
	public static final int MORE_ACTION_ID_FILE = 3;
	/** 动作 id：短视频 */
	public static final int MORE_ACTION_ID_SHORTVIDEO = 4;
	/** 动作 id：名片 */
	public static final int MORE_ACTION_ID_CONTACT = 5;
	/** 动作 id：位置 */
	public static final int MORE_ACTION_ID_LOCATION = 6;
	/** 动作 id：红包 */
	public static final int MORE_ACTION_ID_REDPACKET = 7;
	/** 动作 id：群视频 */
	public static final int MORE_ACTION_ID_GROUP_VIDEO = 8;
	/** 动作 id：我的收藏 */
	public static final int MORE_ACTION_ID_COLLECTION = 9;

	public GroupChattingMoreUIWrapperX(Activity context, FrameLayout layoutbottomContent)
	{
		super(context, layoutbottomContent);
	}

	/** 是否是世界频道（功能较少） */
	protected abstract boolean isForBBS();

	/**
	 * Grid order follows insertion order, and each id matches one of the constants above, so any
	 * handler keyed on these ids must use the same values.
	 */
	@Override
	protected ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData()
	{
		ArrayList<SimpleGridView.DefaultElementDTO> list = new ArrayList<>();
		list.add(item(MORE_ACTION_ID_IMAGE, "相册", R.mipmap.chat_plus_func_image_selector));
		list.add(item(MORE_ACTION_ID_PHOTO, "拍摄", R.mipmap.chat_plus_func_photo_selector));
		// Returning here also skips the app config lookup, so a world channel never reads it.
		if (isForBBS())
			return list;
		AppConfigBean appConfigBean = MyApplication.getInstance(getContext()).getIMClientManager().getAppConfigBean();
		list.add(item(MORE_ACTION_ID_FILE, "大文件", R.mipmap.chat_plus_func_file_selector));
		list.add(item(MORE_ACTION_ID_CONTACT, "名片", R.mipmap.chat_plus_func_contact_selector));
		// Location is added only when the app config is loaded and its locationServices value is
		// exactly 1; a null config hides the entry instead of failing.
		if (appConfigBean != null && appConfigBean.getLocationServices() == 1)
			list.add(item(MORE_ACTION_ID_LOCATION, "位置", R.mipmap.chat_plus_func_location_selector));
		list.add(item(MORE_ACTION_ID_REDPACKET, "红包", R.drawable.chat_plus_func_redpacket));
		list.add(item(MORE_ACTION_ID_GROUP_VIDEO, "群视频", R.drawable.chat_plus_func_groupvideo));
		list.add(item(MORE_ACTION_ID_COLLECTION, "我的收藏", R.drawable.collection));
		return list;
	}

	/**
	 * Builds one grid entry from three parts: the action bound to actionId on the parent activity,
	 * the label, and the drawable loaded from iconRes.
	 */
	private SimpleGridView.DefaultElementDTO item(int actionId, String text, int iconRes)
	{
		return new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, actionId), text
				, parentActivity.getResources().getDrawable(iconRes));
	}
}
