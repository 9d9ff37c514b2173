/*
 * Shows a static "报名成功" (signed up) confirmation page after a successful offline-activity
 * registration, with only a title bar and a fixed layout.
 */
package com.normerix.activity;

import android.os.Bundle;

import butterknife.R;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

public class OfflineActivitiesSuccessActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, presumably so the base class can find the title bar view; the
        // id comes from butterknife.R while the layout comes from com.zenverio.im.R.
        customeTitleBarResId = R.id.title;
        setContentView(com.zenverio.im.R.layout.activity_offline_activities_success);
        getCustomeTitleBar().setText("报名成功");
    }

    @Override
    protected DataFromServer queryData(String... strings) {
        return null;
    }

    @Override
    protected void refreshToView(Object o) {

    }

    @Override
    public void onclick(int pos, int type) {

    }
}
