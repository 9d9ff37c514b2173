/*
 * Manages the "more" panel: a SimpleGridView placed once into a container, with show, hide and
 * toggle driven by the container's visibility. Each click on an item runs an Action built by
 * createChatFunctionsAction, which forwards its captured id to the subclass's
 * fireChatFunctionsAction. When the container is null, every view method does nothing.
 */
package com.weldatia.yuecoolchat.logic.chat_root.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selsatec.android.widget.Action;
import com.selsatec.android.widget.SimpleGridView;

import java.util.ArrayList;

/**
 * 聊天界面底部“更多”功能面板（相册、拍摄、文件、名片、位置……）的包装：在给定容器中放一个
 * 功能网格，{@link #auto()} 切换显示/隐藏，{@link #hide()} 隐藏；点击某一功能时回调
 * {@link #fireChatFunctionsAction(int)}（参数为该功能的动作 id）。功能项由子类在
 * {@link #createChatFunctionsData()} 中给出，每次显示面板时重新生成。
 */
public abstract class AbstractMoreUIWrapper
{
	protected Activity parentActivity;
	/** 容纳功能面板的容器 */
	protected FrameLayout layoutContainer;
	protected SimpleGridView gridView;

	public AbstractMoreUIWrapper(Activity parentActivity, FrameLayout layoutContainer)
	{
		this.parentActivity = parentActivity;
		this.layoutContainer = layoutContainer;
		// The grid is created even when the container is null, so gridView is never null, but it
		// is only attached to a non-null container.
		this.gridView = new SimpleGridView(parentActivity);
		if (layoutContainer != null)
		{
			// Full width with wrapped height, so the container's height follows the number of item
			// rows.
			layoutContainer.addView(gridView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The panel starts hidden, so the first auto() call goes to show() and fills the grid.
			layoutContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 面板中的功能项（图标、文字和点击时的动作）。
	 */
	protected abstract ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData();

	/**
	 * 面板中的功能项被点击时调用。
	 *
	 * @param actionId 功能项的动作 id
	 */
	protected abstract void fireChatFunctionsAction(int actionId);

	/**
	 * 生成一个功能项的动作：执行时回调 {@link #fireChatFunctionsAction(int)}。
	 */
	protected Action createChatFunctionsAction(Activity context, final int actionId)
	{
		// actionId is captured per item, so each grid element reports its own id when performed.
		return new Action()
		{
			@Override
			public void actionPerformed(Object sender)
			{
				fireChatFunctionsAction(actionId);
			}
		};
	}

	public Context getContext()
	{
		return parentActivity;
	}

	/**
	 * 面板显示时隐藏、隐藏时（重新生成功能项后）显示。
	 */
	public void auto()
	{
		// Visibility is the only state. Anything else that hides or shows the container changes
		// what the next auto() does.
		if (layoutContainer == null)
			return;
		if (layoutContainer.getVisibility() == View.VISIBLE)
			hide();
		else
			show();
	}

	public void show()
	{
		if (layoutContainer == null)
			return;
		// Items are rebuilt from the subclass on every show, so changes in createChatFunctionsData
		// appear the next time the panel opens.
		gridView.setItems(createChatFunctionsData());
		layoutContainer.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		if (layoutContainer != null)
			layoutContainer.setVisibility(View.GONE);
	}

	public boolean isShowing()
	{
		// isShowing is false for a null container and for both INVISIBLE and GONE.
		return layoutContainer != null && layoutContainer.getVisibility() == View.VISIBLE;
	}
}
