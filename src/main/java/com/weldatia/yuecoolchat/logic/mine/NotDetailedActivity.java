/*
 * Shows the details of one bill decoded from the "bean" intent extra. The status label and the
 * visibility of the sixth row depend on typeV2, and the remaining fields come straight from the
 * message and its details. Tapping the order id copies it.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.NotMessage;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OtherUtil;

public class NotDetailedActivity extends BaseRootActivity implements View.OnClickListener {

    private SimpleDraweeView head;
    private TextView type1;
    private TextView content;
    private TextView money;
    private TextView type2;
    private TextView type3;
    private TextView type4;
    private TextView type5;
    private TextView tv6;
    private LinearLayout ll6;
    private TextView type6;
    private NotMessage mBean;
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_bill_detailed;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("账单详情");

        String bean=getIntent().getStringExtra("bean");
        // The bill comes as a JSON string, not a parcel, and is decoded with Gson into NotMessage.
        mBean =new Gson().fromJson(bean,NotMessage.class);
        head = (SimpleDraweeView) findViewById(R.id.head);
        content = (TextView) findViewById(R.id.content);
        money = (TextView) findViewById(R.id.money);
        type1 = (TextView) findViewById(R.id.type1);
        type2 = (TextView) findViewById(R.id.type2);
        type3 = (TextView) findViewById(R.id.type3);
        type4 = (TextView) findViewById(R.id.type4);
        type5 = (TextView) findViewById(R.id.type5);
        tv6 = (TextView) findViewById(R.id.tv6);
        type6 = (TextView) findViewById(R.id.type6);
        ll6 = (LinearLayout) findViewById(R.id.ll6);

        type5.setOnClickListener(this);


        head.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this,mBean.getDetails().getUserId().toString()));

        // typeV2 values 1, 2 and 3 each get their own label; any other value keeps the layout's
        // default text.
        if (mBean.getTypeV2()==1){
            type1.setText("已存入积分");
        }else if (mBean.getTypeV2()==2){
            type1.setText("提现成功");
        }else if (mBean.getTypeV2()==3){
            type1.setText("提现驳回");
        }

        content.setText(mBean.getTitle());
        money.setText(mBean.getMoney());
        type3.setText(mBean.getDetails().getTime());
        type5.setText(mBean.getOrderId());

        // Row 6 is shown for types 1 and 3, but only type 3 replaces its label and value, filling
        // it with the rejection remarks.
        if (mBean.getTypeV2() == 1) {
            ll6.setVisibility(View.VISIBLE);
        } else if (mBean.getTypeV2() == 3) {
            ll6.setVisibility(View.VISIBLE);
            tv6.setText("驳回原因");
            type6.setText(mBean.getDetails().getRemarks());

        }

    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View view) {
        // Copies the order id text as shown, which init filled from getOrderId.
        if (view.getId() ==R.id.type5){
            OtherUtil.copy(this,type5.getText().toString());
        }
    }
}
