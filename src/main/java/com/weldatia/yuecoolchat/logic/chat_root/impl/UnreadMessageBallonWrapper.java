/*
 * Tracks an unread-message count and mirrors it onto a TextView balloon: shown with the count
 * while it is above zero, hidden otherwise. A click runs the subclass callback first and then
 * resets the count, which hides the balloon.
 */
package com.weldatia.yuecoolchat.logic.chat_root.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 聊天列表上的“未读消息”气泡：列表没有停在最底部时收到的新消息计入未读数并显示气泡
 * （“N条新消息”），点击气泡时回调 {@link #fireOnClickBallon()}（通常滚到最后一条）并清零。
 */
public abstract class UnreadMessageBallonWrapper
{
	private final TextView ballonView;
	private int unreadCount = 0;

	/**
	 * @param parentActivity 所在界面
	 * @param ballonViewResId 气泡视图（TextView）的 id
	 */
	public UnreadMessageBallonWrapper(Activity parentActivity, int ballonViewResId)
	{
		View v = parentActivity.findViewById(ballonViewResId);
		// If the id is missing or is not a TextView, the balloon stays null. Counting still works,
		// but nothing is shown and no click is handled.
		this.ballonView = v instanceof TextView ? (TextView) v : null;
		if (ballonView != null)
		{
			ballonView.setVisibility(View.GONE);
			ballonView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The callback runs before the reset, so fireOnClickBallon still sees the old
					// count through getUnreadCount.
					fireOnClickBallon();
					resetUnreadCount();
				}
			});
		}
	}

	/** 点击气泡时的动作 */
	protected abstract void fireOnClickBallon();

	public void addUnreadCount(int count)
	{
		// There is no bound check, and a negative count lowers the total. Two calls with 2 show
		// "4条新消息". Any total at or below zero hides the balloon.
		unreadCount += count;
		refresh();
	}

	public void resetUnreadCount()
	{
		unreadCount = 0;
		refresh();
	}

	public int getUnreadCount()
	{
		return unreadCount;
	}

	private void refresh()
	{
		if (ballonView == null)
			return;
		if (unreadCount > 0)
		{
			ballonView.setText(unreadCount + "条新消息");
			ballonView.setVisibility(View.VISIBLE);
		}
		else
			ballonView.setVisibility(View.GONE);
	}
}
