/*
 * Searches places by keyword as the user types and returns the tapped place to the calling screen
 * as the "searchInfo" extra. Every text change clears both lists and starts a new asynchronous
 * search for page 1 with 30 items, which becomes the current query. The callback fills the lists
 * only when its result belongs to that query. The base activity's data loading is switched off and
 * its hooks do nothing.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendlocation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索地点（高德 POI 搜索），点选的地点以 "searchInfo"（PoiItem）返回给选择位置界面。
 */
public class SearchLocationActivity extends DataLoadableActivity implements PoiSearch.OnPoiSearchListener
{
	private TextView hintView;
	/**
	 * results and rows are filled in step, so a row's position is also the index of its PoiItem in
	 * results.
	 */
	private final List<PoiItem> results = new ArrayList<PoiItem>();
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private PoiSearch.Query currentQuery;

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId = R.id.search_location_titleBar;
		setLoadDataOnCreate(false);
		setContentView(R.layout.chatting_search_location_activity);
		setTitle("搜索地点");
		hintView = findViewById(R.id.search_location_hint);
		ListView listView = findViewById(R.id.search_location_listView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent data = new Intent();
			// The list position indexes results directly.
			data.putExtra("searchInfo", results.get(position));
			setResult(RESULT_OK, data);
			finish();
		});
		EditText keyword = findViewById(R.id.search_location_keyword);
		keyword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The trimmed text is searched on every change, with no delay between keystrokes.
				search(s.toString().trim());
			}
		});
	}

	private void search(String key)
	{
		// The lists are cleared before the empty check, so clearing the keyword also empties the
		// list.
		results.clear();
		rows.clear();
		adapter.notifyDataSetChanged();
		if (TextUtils.isEmpty(key))
		{
			showHint("输入关键字搜索地点");
			return;
		}
		try
		{
			currentQuery = new PoiSearch.Query(key, "", "");
			currentQuery.setPageSize(30);
			currentQuery.setPageNum(1);
			PoiSearch search = new PoiSearch(this, currentQuery);
			search.setOnPoiSearchListener(this);
			search.searchPOIAsyn();
			showHint("搜索中…");
		}
		catch (Exception e)
		{
			showHint("搜索服务不可用，请稍后再试");
		}
	}

	private void showHint(String hint)
	{
		hintView.setText(hint);
		hintView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode)
	{
		// Codes other than 1000 show a description from LocationUtils instead of results.
		if (rCode != 1000)
		{
			showHint(LocationUtils.getSearchResponseErrorCodeDesc(rCode));
			return;
		}
		// A result whose query is not the latest one is dropped, so a slow reply to an earlier
		// keyword cannot replace the current list.
		if (result == null || result.getQuery() == null || !result.getQuery().equals(currentQuery))
			return;
		results.clear();
		rows.clear();
		if (result.getPois() != null)
		{
			for (PoiItem p : result.getPois())
			{
				results.add(p);
				// Each row is the title, a newline, then city, district and snippet joined with no
				// separator, with nulls shown as empty.
				rows.add(p.getTitle() + "\n" + (p.getCityName() == null ? "" : p.getCityName())
						+ (p.getAdName() == null ? "" : p.getAdName()) + (p.getSnippet() == null ? "" : p.getSnippet()));
			}
		}
		adapter.notifyDataSetChanged();
		if (results.isEmpty())
			showHint("没有找到相关地点");
		else
			hintView.setVisibility(View.GONE);
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i)
	{
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}
}
