/*
 * Holds a ChatFaceView inside a container supplied by the subclass and controls whether the panel
 * is visible. The constructor adds the panel to the container and hides it. auto toggles
 * visibility, and hide forces it off. Emoji taps reach the caller through the listener passed on
 * to the face view.
 */
package com.selsatec.android.widget.emoji;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selsatec.android.widget.ChatFaceView;

/**
 * 聊天界面底部表情面板的包装：在给定的容器中放一个 {@link ChatFaceView}，
 * {@link #auto()} 切换其显示/隐藏，{@link #hide()} 隐藏。
 */
public abstract class AbstractEmojiUIWrapper
{
	protected Activity parentActivity;
	/** 容纳表情面板的容器 */
	protected FrameLayout layoutContainer;
	protected ChatFaceView chatFaceView;

	public AbstractEmojiUIWrapper(Activity parentActivity, FrameLayout layoutContainer)
	{
		this.parentActivity = parentActivity;
		this.layoutContainer = layoutContainer;
		// The face view is created even when no container is given, so setEmotionClickListener
		// always has a target.
		this.chatFaceView = new ChatFaceView(parentActivity);
		// With a null container the panel is never attached, and auto and hide return without
		// doing anything.
		if (layoutContainer != null)
		{
			layoutContainer.addView(chatFaceView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The panel starts hidden, so the first auto call shows it.
			layoutContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 面板中的功能项被触发时调用（eventCode 为功能项的动作 id）。
	 */
	protected abstract void fireChatFunctionsAction(int eventCode);

	public void setEmotionClickListener(ChatFaceView.EmotionClickListener l)
	{
		chatFaceView.setEmotionClickListener(l);
	}

	/**
	 * 面板显示时隐藏、隐藏时显示。
	 */
	public void auto()
	{
		if (layoutContainer == null)
			return;
		// Any state other than VISIBLE, such as GONE or INVISIBLE, is treated as hidden and
		// switched to VISIBLE.
		if (layoutContainer.getVisibility() == View.VISIBLE)
			hide();
		else
			layoutContainer.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		if (layoutContainer != null)
			layoutContainer.setVisibility(View.GONE);
	}
}
