/*
 * Shows the details of one wallet transaction, taken from the launching Intent as a
 * WalletDetailedBean under "bean", by filling labels for trade number, type, amount, time,
 * balance, remarks and pay mode. Amounts are shown with two decimals. When the change type is 2,
 * the money-type label and the amount colour change. For types 1 and 2 a status row is made
 * visible, with its text chosen from the status code.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletDetailedBean;
import com.weldatia.yuecoolchat.utils.OtherUtil;

public class WalletDetailedDetailsActivity extends BaseRootActivity implements View.OnClickListener {
    private TextView num, type, moneyType, money, mode, time, balance, remarks, status;
    private WalletDetailedBean mBean;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_wallet_detailed_details;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("收支详情");

        // Precondition: the caller must put a serializable WalletDetailedBean under "bean". If it
        // is missing, mBean is null and the first setText below throws.
        mBean = (WalletDetailedBean) getIntent().getSerializableExtra("bean");

        num = findViewById(R.id.num);
        type = findViewById(R.id.type);
        money = findViewById(R.id.money);
        mode = findViewById(R.id.mode);
        time = findViewById(R.id.time);
        balance = findViewById(R.id.balance);
        remarks = findViewById(R.id.remarks);
        moneyType = findViewById(R.id.moneyType);
        status = findViewById(R.id.status);

        num.setText(mBean.getTradeNo());
        type.setText(OtherUtil.getPayType(mBean.getType()));
        // The value of getMoney is concatenated into a string and then parsed, so any numeric form
        // is shown with two decimals, e.g. 12.5 becomes "12.50" followed by 元. A non-numeric value
        // throws NumberFormatException, and String.format uses the default locale's decimal
        // separator.
        money.setText(String.format("%.2f", Double.parseDouble("" + mBean.getMoney())) + "元");
        time.setText(mBean.getTime());
        // The balance goes through the same parse-and-format step as the amount, but it gets no
        // unit suffix.
        balance.setText(String.format("%.2f", Double.parseDouble("" + mBean.getCurrentBalance())));
        // When StringUtils.isEmpty reports the description as empty, the label is set to an empty
        // string instead.
        remarks.setText(!StringUtils.isEmpty(mBean.getDescs()) ? mBean.getDescs() : "");
        mode.setText(OtherUtil.getPayMode(mBean.getPayType()));
        // change type 2 marks an expense
        if (mBean.getChangeType() == 2) {
            moneyType.setText("支出");
            money.setTextColor(Color.parseColor("#222222"));
        }
        // Only types 1 and 2 reveal the status row; other types keep the layout's default
        // visibility. A status code outside -1 to 6 matches no case and leaves the status text as
        // it was.
        if (mBean.getType() == 1 || mBean.getType() == 2) {
            findViewById(R.id.llstatus).setVisibility(View.VISIBLE);
            switch (mBean.getStatus()) {
                case -1:
                    status.setText("交易关闭");
                    break;
                case 0:
                    status.setText("正在审核");
                    break;
                case 1:
                    status.setText("支付完成");
                    break;
                case 2:
                    status.setText("交易完成");
                    break;
                case 3:
                    status.setText("提现成功");
                    break;
                case 4:
                    status.setText("提现失败");
                    break;
                case 5:
                    status.setText("充值成功");
                    break;
                case 6:
                    status.setText("充值失败");
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
