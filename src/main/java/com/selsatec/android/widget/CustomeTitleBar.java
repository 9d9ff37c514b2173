/*
 * Builds a title bar by inflating a fixed layout into this vertical LinearLayout and looking up
 * its buttons, title text and tip bar by id. The general and center buttons start hidden. The back
 * button finishes the Activity found by unwrapping the view's context. Getters expose every child
 * so a screen can show, relabel or rewire them.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.im.R;

/**
 * 界面顶部的标题栏。
 * <p>
 * 左侧为“返回”按钮（默认可见，点击关闭所在的 Activity）和一个通用按钮，中间为标题文字
 * 及一个中间按钮，右侧为一个通用按钮；通用按钮与中间按钮默认隐藏，由使用者按需显示并设置。
 * 标题栏下方有一条分隔线和一个提示条（均默认隐藏）。
 * 在布局中用 {@code <com.selsatec.android.widget.CustomeTitleBar android:id="@+id/title" .../>}，
 * 由 Activity 的 customeTitleBarResId 指明其 id。
 */
public class CustomeTitleBar extends LinearLayout
{
	private Button leftBackButton = null;
	private Button leftGeneralButton = null;
	private Button centerBackButton = null;
	private Button rightGeneralButton = null;
	private TextView titleView = null;
	private RelativeLayout rlTip = null;

	public CustomeTitleBar(Context context)
	{
		this(context, null);
	}

	public CustomeTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// Attaching to this view makes the layout's children children of the bar, which is why
		// findViewById below can find them.
		LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);

		leftBackButton = findViewById(R.id.widget_title_left_backBtn);
		leftGeneralButton = findViewById(R.id.widget_title_left_generalBtn);
		centerBackButton = findViewById(R.id.widget_title_centerBtn);
		rightGeneralButton = findViewById(R.id.widget_title_right_generalBtn);
		titleView = findViewById(R.id.widget_title_textView);
		rlTip = findViewById(R.id.widget_title_rlTip);

		// 通用按钮和中间按钮默认不显示，由使用的界面按需显示
		leftGeneralButton.setVisibility(View.GONE);
		centerBackButton.setVisibility(View.GONE);
		rightGeneralButton.setVisibility(View.GONE);

		// 默认：点“返回”关闭所在的界面
		leftBackButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The view's context may be a wrapper around the Activity, such as a themed
				// context, so it is unwrapped instead of being cast directly.
				Activity a = findActivity(getContext());
				if (a != null)
					a.finish();
			}
		});
	}

	/**
	 * Walks down getBaseContext until an Activity turns up; a ContextThemeWrapper around an
	 * Activity takes one step. It returns null once it reaches a context that is not a
	 * ContextWrapper, and then the back button does nothing.
	 */
	private static Activity findActivity(Context c)
	{
		while (c instanceof ContextWrapper)
		{
			if (c instanceof Activity)
				return (Activity) c;
			c = ((ContextWrapper) c).getBaseContext();
		}
		return null;
	}

	/**
	 * 设置标题文字。
	 */
	public void setText(CharSequence text)
	{
		titleView.setText(text);
	}

	/**
	 * 设置标题文字（字符串资源 id）。
	 */
	public void setText(int resId)
	{
		titleView.setText(resId);
	}

	/**
	 * 显示或隐藏左侧的“返回”按钮。
	 */
	public void setLeftBackButtonVisible(boolean visible)
	{
		// GONE rather than INVISIBLE, so the hidden button gives up its space.
		leftBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Setting a new click listener on this button replaces the default finish behavior.
	 */
	public Button getLeftBackButton()
	{
		return leftBackButton;
	}

	public Button getLeftGeneralButton()
	{
		return leftGeneralButton;
	}

	public Button getCenterBackButton()
	{
		return centerBackButton;
	}

	public Button getRightGeneralButton()
	{
		return rightGeneralButton;
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public RelativeLayout getRlTip()
	{
		return rlTip;
	}
}
