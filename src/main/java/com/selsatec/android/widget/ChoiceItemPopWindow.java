/*
 * Base for a menu that slides up from the bottom as a full-screen PopupWindow over a translucent
 * dark background. The constructor inflates the subclass's layout and hands it to
 * initContentViewComponents so buttons can be wired. It then installs a touch listener that
 * dismisses the window when a tap lands outside the menu area.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从底部弹出的选项菜单（PopupWindow）。
 * <p>
 * 子类给出菜单布局及其中菜单区域的 id，在 {@link #initContentViewComponents(View)} 中取得各按钮
 * 并设置监听（一般用 {@link #mItemsOnClick}，“取消”按钮用 {@link #createCancelClickListener()}）；
 * 点击菜单区域以外的地方时关闭菜单。
 */
public abstract class ChoiceItemPopWindow extends PopupWindow
{
	/** 各选项的点击监听 */
	protected View.OnClickListener mItemsOnClick;
	protected Activity context;
	private final View mMenuView;

	/**
	 * @param context 所在界面
	 * @param itemsOnClick 各选项的点击监听
	 * @param layoutResId 菜单布局
	 * @param popLayoutId 布局中菜单区域的 id（点击其外部时关闭菜单）
	 */
	public ChoiceItemPopWindow(Activity context, View.OnClickListener itemsOnClick, int layoutResId, final int popLayoutId)
	{
		super(context);
		this.context = context;
		this.mItemsOnClick = itemsOnClick;
		this.mMenuView = LayoutInflater.from(context).inflate(layoutResId, null);

		// This runs inside the superclass constructor, before any subclass field initializers or
		// constructor body, so implementations can rely only on mMenuView and the fields assigned
		// above.
		initContentViewComponents(mMenuView);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

		// 点击菜单区域以外的地方时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only finger lifts are checked, and only vertically: a Y above the menu area's
				// top or below its bottom dismisses, and so does a layout without that id;
				// horizontal position is not tested.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					View pop = mMenuView.findViewById(popLayoutId);
					if (pop == null || event.getY() < pop.getTop() || event.getY() > pop.getBottom())
						dismiss();
				}
				// Returning true consumes every touch on the root view.
				return true;
			}
		});
	}

	/**
	 * 取得菜单中的各组件并设置监听。
	 */
	protected abstract void initContentViewComponents(View mMenuView);

	/**
	 * 关闭菜单的监听（用于“取消”按钮）。
	 */
	protected View.OnClickListener createCancelClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		};
	}
}
