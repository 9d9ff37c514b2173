/*
 * Screen for the user's own posts. init makes the status bar translucent over the included title,
 * sets the title text, and wires the left button, labelled for editing, to open
 * DynamicPublishActivity; the back button finishes the screen. The base class's data hooks are
 * overridden, with queryData returning null and refreshToView left empty.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;

public class MyDynamicActivity extends BaseDataLoadActivity {
    private Button btnOK = null;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_my_dynamic;

    }

    @Override
    public void initToolbar() throws Exception {

    }

    View il_title;
    TextView widget_title_textView;
    TextView widget_title_left_generalBtn;
    @Override
    public void init() throws Exception {
        // The title view is stored in the field and passed in the same call, using an alpha of 0.
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title = findViewById(R.id.il_title));
        widget_title_textView = (TextView)findViewById(R.id.widget_title_textView);
                widget_title_textView.setText("我的动态");
        widget_title_left_generalBtn = (TextView) findViewById(R.id.widget_title_left_generalBtn);
        widget_title_left_generalBtn.setText("编辑");
        widget_title_left_generalBtn.setEnabled(true);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(v -> finish());
        // The edit button opens the publish screen; nothing here refreshes this screen when the
        // user returns.
        widget_title_left_generalBtn.setOnClickListener(v->startActivity(new Intent(this, DynamicPublishActivity.class)));
    }


    @Override
    protected DataFromServer queryData(String... vars) {
        return null;
    }

    @Override
    protected void refreshToView(Object dataFromServer) {

    }
}
