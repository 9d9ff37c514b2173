/*
 * Loads only the signed-in user's avatar as a bitmap, stores it and hands it to the overridable
 * localAvatarGot hook. refreshAvatar looks up the local uid and starts a ShowUserAvatar whose
 * avatarUpdate callback writes the field first, so the hook and getLocalAvatarBitmap agree. The
 * context must be an Activity, since it is cast to one for each load.
 */
package com.weldatia.yuecoolchat.logic.chat_root.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;

/**
 * 仅获取本地（象自己）用户的头像.
 */
public class AvatarGetWrapperJustLocal
{
	/**
	 * Kept for the MyApplication lookup and for the Activity cast in tryToGetAvatar.
	 */
	private Context context = null;
	
	/*=============================================================================*/
	/*=============================================================================*/
	/** 本地的头像（即：自己的头像） */
	protected Bitmap localAvatarBitmap = null;
	/*=============================================================================*/
	/*=============================================================================*/
	
	public AvatarGetWrapperJustLocal(Context context)
	{
		this.context = context;
	}

	/**
	 * 尝试去获取头像.
	 * 
	 * @param forceRefresh
	 *            是否要强行从网络上刷新
	 */
	public void refreshAvatar(final boolean forceRefresh)
	{
		// With no logged-in user info nothing is requested, and the field keeps whatever bitmap it
		// held before.
		RosterElementEntity localUserInfo = MyApplication.getInstance(this.context).getIMClientManager().getLocalUserInfo();
		if (localUserInfo != null)
			tryToGetAvatar(localUserInfo.getUser_uid(), forceRefresh);
	}

	/**
	 * 尝试去更新或获取头像.
	 */
	private void tryToGetAvatar(String new_user_uid, final boolean forceRefresh)
	{
		// Each call builds a new ShowUserAvatar; a context that is not an Activity throws
		// ClassCastException here.
		new ShowUserAvatar((Activity)this.context, new_user_uid, null, forceRefresh, 139, 139)
		{
			@Override
			protected void avatarUpdate(Bitmap avatarBitmap)
			{
				localAvatarBitmap = avatarBitmap;
				localAvatarGot(localAvatarBitmap);
			}
		}.showCahedAvatar();
	}
	
	/**
	 * 释放不需要使用的资源.
	 */
	public void releaseAvatarBitmap()
	{
		// The field is null until the first callback, and the isRecycled check lets this be called
		// again without touching a recycled bitmap.
		if(this.localAvatarBitmap != null && !this.localAvatarBitmap.isRecycled())
			this.localAvatarBitmap.recycle();
	}

	/*=====================================================================================*/
	/*=====================================================================================*/
	/** 本地头像获取结果回调 */
	protected void localAvatarGot(Bitmap avatarBitmap)
	{}

	/** 获取本地的头像（即：自己的头像） */
	public Bitmap getLocalAvatarBitmap() {
		return localAvatarBitmap;
	}
	/*=====================================================================================*/
	/*=====================================================================================*/
}
