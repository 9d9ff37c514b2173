/*
 * Shows a four-column grid of icon-and-text cells backed by a list this view owns. setItems
 * replaces the list contents and refreshes the adapter. A tap looks up the item at that position
 * and calls its Action with the item itself.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.im.R;

import java.util.ArrayList;

/**
 * 图标 + 文字的网格（如聊天界面的“更多”功能面板）。点击某项时执行该项的 {@link Action}
 * （参数为该项的 {@link DefaultElementDTO}）。
 */
public class SimpleGridView extends GridView
{
	/** 网格中的一项 */
	public static class DefaultElementDTO
	{
		private final Action action;
		private final String text;
		private final Drawable icon;

		public DefaultElementDTO(Action action, String text, Drawable icon)
		{
			this.action = action;
			this.text = text;
			this.icon = icon;
		}

		public Action getAction()
		{
			return action;
		}

		public String getText()
		{
			return text;
		}

		public Drawable getIcon()
		{
			return icon;
		}
	}

	/**
	 * The adapter and the click listener read this same list, so it may change only through
	 * setItems, which refreshes the adapter afterwards.
	 */
	private final ArrayList<DefaultElementDTO> items = new ArrayList<DefaultElementDTO>();

	public SimpleGridView(Context context)
	{
		this(context, null);
	}

	public SimpleGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setNumColumns(4);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return items.size();
			}

			@Override
			public Object getItem(int position)
			{
				return items.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Recycled cells are reused, and both the icon and the text are set every time so
				// a reused cell never keeps an earlier item's content.
				View v = convertView != null ? convertView
						: LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_simple_grid_item, parent, false);
				DefaultElementDTO dto = items.get(position);
				((ImageView) v.findViewById(R.id.widget_simple_grid_item_icon)).setImageDrawable(dto.getIcon());
				((TextView) v.findViewById(R.id.widget_simple_grid_item_text)).setText(dto.getText());
				return v;
			}
		});
		setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// An item with no Action ignores taps; otherwise the Action receives the tapped
				// DefaultElementDTO as its argument.
				DefaultElementDTO dto = items.get(position);
				if (dto.getAction() != null)
					dto.getAction().actionPerformed(dto);
			}
		});
	}

	/**
	 * 设置网格的各项并刷新。
	 */
	public void setItems(ArrayList<DefaultElementDTO> newItems)
	{
		// A null argument leaves the grid empty.
		items.clear();
		if (newItems != null)
			items.addAll(newItems);
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}
}
