/*
 * Loads the signed-in user's avatar and one friend's avatar as bitmaps, keeps them in fields and
 * reports each one through an overridable hook. refreshAvatar starts one ShowUserAvatar per uid.
 * That object's avatarUpdate callback writes the matching field before calling localAvatarGot or
 * friendAvatarGot, so a hook can also read the getters. The context must be an Activity, because
 * it is cast to one for each load.
 */
package com.weldatia.yuecoolchat.logic.chat_root.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;

public class AvatarGetWrapper
{
	/**
	 * Used both to reach MyApplication and, cast to Activity, to build each ShowUserAvatar.
	 */
	private Context context = null;
	
	/*=============================================================================*/
	/*=============================================================================*/
	/** 本地的头像（即：自己的头像） */
	protected Bitmap localAvatarBitmap = null;
	/** 好友的头像 */
	protected Bitmap friendAvatarBitmap = null;
	/** 初始化时传入的好友uid */
	protected String friendUIDForInit = null;
	/*=============================================================================*/
	/*=============================================================================*/
	
	public AvatarGetWrapper(Context context, String friendUIDForInit)
	{
		this.context = context;
		this.friendUIDForInit = friendUIDForInit;
	}

	/**
	 * 尝试去获取头像.
	 * 
	 * @param forceRefresh
	 *            是否要强行从网络上刷新
	 */
	public void refreshAvatar(final boolean forceRefresh)
	{
		// The local uid comes from the IM client's logged-in user info; while that is null, only
		// the friend avatar is requested.
		RosterElementEntity localUserInfo = MyApplication.getInstance(this.context).getIMClientManager().getLocalUserInfo();
		if (localUserInfo != null)
			tryToGetAvatar(true, localUserInfo.getUser_uid(), forceRefresh);
		// A null friend uid passed to the constructor means only the local avatar is ever
		// requested.
		if (this.friendUIDForInit != null)
			tryToGetAvatar(false, this.friendUIDForInit, forceRefresh);
	}

	/**
	 * 尝试去更新或获取头像.
	 *
	 * @param destToLocal 本次更新的头像接收“对方”还是“本地”头像（通过本参数来控制avatarUpdate()方法被调用时的回调引用存放）
	 */
	private void tryToGetAvatar(final boolean destToLocal, String new_user_uid, final boolean forceRefresh)
	{
		// destToLocal is captured so the anonymous callback knows which field to fill; a context
		// that is not an Activity throws ClassCastException at this cast.
		new ShowUserAvatar((Activity)this.context, new_user_uid, null, forceRefresh, 139, 139)
		{
			@Override
			protected void avatarUpdate(Bitmap avatarBitmap)
			{
				if(destToLocal)
				{
					// The field is assigned before the hook runs, so a subclass hook and
					// getLocalAvatarBitmap see the same bitmap.
					localAvatarBitmap = avatarBitmap;
					localAvatarGot(localAvatarBitmap);
				}
				else
				{
					friendAvatarBitmap = avatarBitmap;
					friendAvatarGot(friendAvatarBitmap);
				}
			}
		}.showCahedAvatar();
	}
	
	/**
	 * 释放不需要使用的资源.
	 */
	public void releaseAvatarBitmap()
	{
		// Skips avatars not yet delivered (still null) and bitmaps already recycled, so the method
		// can be called more than once; call it only when no view still draws these bitmaps.
		if(this.localAvatarBitmap != null && !this.localAvatarBitmap.isRecycled())
			this.localAvatarBitmap.recycle();
		if(this.friendAvatarBitmap != null && !this.friendAvatarBitmap.isRecycled())
			this.friendAvatarBitmap.recycle();
	}

	/*=====================================================================================*/
	/*=====================================================================================*/
	/** 本地头像获取结果回调 */
	protected void localAvatarGot(Bitmap avatarBitmap)
	{}
	/** 将要显示的好友头像获取结果回调 */
	protected void friendAvatarGot(Bitmap avatarBitmap)
	{}

	/** 获取本地的头像（即：自己的头像） */
	public Bitmap getLocalAvatarBitmap() {
		return localAvatarBitmap;
	}

	/** 获取好友的头像 */
	public Bitmap getFriendAvatarBitmap() {
		return friendAvatarBitmap;
	}
	/*=====================================================================================*/
	/*=====================================================================================*/
}
