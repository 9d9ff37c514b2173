/*
 * Shows a grid of emoji characters taken from EmojiInputFilter's face list and reports taps
 * through EmotionClickListener. The anonymous adapter draws each character as a large centered
 * TextView. A tap wraps that cell's character in a SpannableString and passes it to
 * onNormalFaceClick. In this class only that callback is called. The listener can be set at any
 * time; taps made while it is null are dropped.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selsatec.android.widget.emoji.EmojiInputFilter;

/**
 * 聊天界面的表情面板：以网格列出可选的表情，点击时通过 {@link EmotionClickListener} 回调。
 */
public class ChatFaceView extends GridView
{
	/** 表情点击监听 */
	public interface EmotionClickListener
	{
		/** 点击了普通表情（参数为要插入输入框的表情文本） */
		void onNormalFaceClick(SpannableString normalSpanString);

		/** 点击了收藏的表情 */
		void onCollecionClick(String normalSpanString);

		/** 点击了动态（gif）表情 */
		void onGifFaceClick(String gifname);
	}

	private EmotionClickListener emotionClickListener = null;

	public ChatFaceView(Context context)
	{
		this(context, null);
	}

	public ChatFaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setNumColumns(8);
		setGravity(Gravity.CENTER);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		// The array is read once and shared by the adapter and the click listener, so a grid
		// position indexes the same character in both.
		final String[] faces = EmojiInputFilter.getFaces();
		setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return faces.length;
			}

			@Override
			public Object getItem(int position)
			{
				return faces[position];
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// A recycled cell is reused only when it is a TextView; otherwise a new one is
				// built, and the settings below are applied in either case.
				TextView tv = (convertView instanceof TextView) ? (TextView) convertView : new TextView(parent.getContext());
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(24);
				// Six density-independent units are turned into pixels, so at density 2.0 the top
				// and bottom padding are 12 px each.
				int pad = (int) (6 * parent.getResources().getDisplayMetrics().density);
				tv.setPadding(0, pad, 0, pad);
				tv.setText(faces[position]);
				return tv;
			}
		});
		setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// With no listener registered, the tap has no effect.
				if (emotionClickListener != null)
					emotionClickListener.onNormalFaceClick(new SpannableString(faces[position]));
			}
		});
	}

	public void setEmotionClickListener(EmotionClickListener emotionClickListener)
	{
		this.emotionClickListener = emotionClickListener;
	}
}
