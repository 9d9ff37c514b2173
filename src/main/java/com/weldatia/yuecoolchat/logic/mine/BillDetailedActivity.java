/*
 * Displays one bill record passed in by `BillActivity` as the Serializable "bean" extra. The
 * avatar, amount, time, trade number and a status line are filled in once in `init`. The headline
 * text is built from the pay type and the other party's nickname, and its wording and the amount's
 * sign depend on `changeType`. Withdrawal records (`type` 2) get their status text from `status`.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.BillBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OtherUtil;

public class BillDetailedActivity extends BaseRootActivity implements View.OnClickListener {
    private SimpleDraweeView head;
    private TextView content,money,type1,type2,type3,type4,type5;
    private BillBean.ConsumeRecordSimpleVoListBean mBean;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_bill_detailed;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("账单详情");
        // The activity must be started with this extra. If it is absent, `mBean` is null and the
        // first getter call below throws a `NullPointerException`.
        mBean = (BillBean.ConsumeRecordSimpleVoListBean) getIntent().getSerializableExtra("bean");
        head = findViewById(R.id.head);
        content = findViewById(R.id.content);
        money = findViewById(R.id.money);
        type1=findViewById(R.id.type1);
        type2=findViewById(R.id.type2);
        type3 = findViewById(R.id.type3);
        type4 = findViewById(R.id.type4);
        type5 = findViewById(R.id.type5);

        head.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this, mBean.getUserId() + ""));
        // Default wording is for an incoming record: pay type + "来自-" + nickname. `changeType` 2
        // switches it to "给-" and prefixes the amount with "- " instead of "+".
        String time = OtherUtil.getPayType(mBean.getType()) + "来自-" + mBean.getToNickName();
        type1.setText("已存入积分");
        String state="+";
        if (mBean.getChangeType() == 2) {
            type1.setText("成功");
             time = OtherUtil.getPayType(mBean.getType()) + "给-" + mBean.getToNickName();
            state= "- ";
        }
        if (mBean.getType() == 3) {
            time = OtherUtil.getPayType(mBean.getType());
        }
        // Type 3, or a record with no nickname, shows only the pay type name without a party.
        if (StringUtils.isEmpty(mBean.getToNickName()))
            time = OtherUtil.getPayType(mBean.getType());
        content.setText(mBean.getDescs());
        // The amount is turned into a string, parsed as a double and rounded to two decimals. For
        // example, money 12.5 on an outgoing record shows as "- 12.50".
        money.setText(state +String.format("%.2f",Double.parseDouble(mBean.getMoney() + "")) );
        type3.setText(mBean.getTime());
        type5.setText(mBean.getTradeNo());
        // For withdrawals, `status` 0, 3 or 4 overrides the status text; any other status keeps
        // the text set above.
        if (mBean.getType() == 2) {
            if (mBean.getStatus() == 0) {
                type1.setText("正在审核");
            } else if (mBean.getStatus() == 4) {
                type1.setText("提现失败");
            } else if (mBean.getStatus() == 3) {
                type1.setText("提现成功");
            }
        }
        // This text is used only when the record has no description of its own.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(mBean.getDescs())) {
            content.setText(time);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
