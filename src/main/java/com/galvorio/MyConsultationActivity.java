/*
 * Screen with a custom title and three buttons that start MyPatientActivity,
 * ConsultationRecordActivity or MyPrescriptionOrderActivity.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;

import butterknife.R;

import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class MyConsultationActivity extends BaseRootActivity implements View.OnClickListener{


    @Override
    public int setInflateId() {
        // The title id is read from butterknife.R while the layout id comes from the app's R.
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_my_consultation;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("我的问诊");

        // Each lambda uses the activity as the Intent context, and each tap starts a new instance
        // of the target screen.
        findViewById(com.zenverio.im.R.id.btn1).setOnClickListener(view -> startActivity(new Intent(this,MyPatientActivity.class)));
        findViewById(com.zenverio.im.R.id.btn2).setOnClickListener(view -> startActivity(new Intent(this,ConsultationRecordActivity.class)));
        findViewById(com.zenverio.im.R.id.btn3).setOnClickListener(view -> startActivity(new Intent(this,MyPrescriptionOrderActivity.class)));
    }

    @Override
    public void initToolbar() throws Exception {


    }

    @Override
    public void onClick(View v) {

        v.getId();

    }



}
