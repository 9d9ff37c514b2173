/*
 * Shows a received location as read-only text. The LocationMeta is the first element of the list
 * IntentFactory parses from the launch intent, and its title, address and latitude/longitude fill
 * three text views. No data is loaded from the server.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendlocation;

import android.os.Bundle;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 查看位置消息：位置名称、详细地址和经纬度。
 */
public class ViewLocationActivity extends DataLoadableActivity {

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.view_location_titleBar;
		setLoadDataOnCreate(false);
		setContentView(R.layout.view_location);
		setTitle("位置信息");
		// Only the first parsed element is used; if it is null, the views keep their layout
		// defaults.
		LocationMeta lm = (LocationMeta) IntentFactory.parseViewLocationActivityIntent(getIntent()).get(0);
		if (lm != null) {
			((TextView) findViewById(R.id.view_location_titleView)).setText(lm.getLocationTitle());
			((TextView) findViewById(R.id.view_location_contentView)).setText(lm.getLocationContent());
			((TextView) findViewById(R.id.view_location_latlngView)).setText("纬度 " + lm.getLatitude() + "，经度 " + lm.getLongitude());
		}
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}
}
