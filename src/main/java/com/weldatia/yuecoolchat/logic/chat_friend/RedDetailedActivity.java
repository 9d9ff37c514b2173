/*
 * Shows the details of one red packet: its sender, greeting, amount, a claim summary and the list
 * of claims. On every onResume the data comes from one of two places. If the "bean" extra holds
 * JSON, that JSON is used directly; otherwise HttpUtil.robRedPacket is called with the order id.
 * Both paths parse into a RedDetailedBean and fill the views the same way. The "type" extra
 * chooses between the packet's own money (0) and the current user's claimed share. Both paths read
 * the extras and views that init sets, so init has to run first.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.RedDetailedBean;
import com.weldatia.yuecoolchat.logic.mine.RedBillActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RedDetailedActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    /**
     * Supplies the uid for the server request, and the fallback sender name when type is 0 and the
     * bean has no nickname.
     */
    RosterElementEntity localUserInfo = null;
    private RecyclerView rv;
    private RedDetailedAdapter mAdapter;
    private RedDetailedBean mBean;
    private String orderId;
    private TextView money, redName, redContent, num, tvYuan;
    private ImageView avatarImageView;
    /**
     * Raw JSON from the "bean" extra; while it is non-empty, the server is never asked.
     */
    private String redBean = null;

    /**
     * Defaults to 0 when the extra is absent. 0 shows the packet's own money and "待领取" while it is
     * unclaimed; any other value shows the user's claimed share and the claim counts.
     */
    private int type;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen re-reads the bean or fetches again and
        // rebuilds the views.
        if (StringUtils.isEmpty(redBean)) {
            getDetail();
        } else {
            getDetail(redBean);
        }

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_red_detailed;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * -1 when the extra is absent. Only the value 2, together with type 1, turns on luck marking
     * once every share is claimed.
     */
    private int redType;

    @Override
    public void init() throws Exception {
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 0);
        redType = getIntent().getIntExtra("redType", -1);
        redBean = getIntent().getStringExtra("bean");
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        // The activity is the row listener, but its onclick body is empty, so tapping a row has no
        // effect.
        mAdapter = new RedDetailedAdapter(this);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        rv = findViewById(R.id.rv);
        money = findViewById(R.id.money);
        redName = findViewById(R.id.redName);
        redContent = findViewById(R.id.redContent);
        num = findViewById(R.id.num);
        tvYuan = findViewById(R.id.tvYuan);
        avatarImageView = findViewById(R.id.avatarImageView);

        localUserInfo = MyApplication.getInstance(RedDetailedActivity.this).getIMClientManager().getLocalUserInfo();
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);

        // The record button opens RedBillActivity without passing any of this packet's data.
        findViewById(R.id.redRecord).setOnClickListener(view -> startActivity(new Intent(RedDetailedActivity.this, RedBillActivity.class)));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onclick(int position, int type) {

    }

    public class RedDetailedAdapter extends RecyclerView.Adapter<RedDetailedAdapter.Holder> {

        private OnRecyclerMultipleClickListener listener;

        /**
         * Starts as an empty list, so getItemCount is 0 until setData is called.
         */
        private List<RedDetailedBean.RedPackVoListBean> mData = new ArrayList<>();

        public RedDetailedAdapter(OnRecyclerMultipleClickListener listener) {
            this.listener = listener;
        }

        /**
         * Keeps the same list object that mBean holds, so luck flags set on its items before this
         * call appear in the rows.
         */
        public void setData(List<RedDetailedBean.RedPackVoListBean> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_detailed, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            ImageView head;
            TextView name, time, num, luck;

            Holder(View itemView) {
                super(itemView);
                head = itemView.findViewById(R.id.head);
                name = itemView.findViewById(R.id.name);
                time = itemView.findViewById(R.id.time);
                num = itemView.findViewById(R.id.num);
                luck = itemView.findViewById(R.id.luck);

                itemView.setOnClickListener(view -> {
                    // Reports the holder's current adapter position with a fixed type of 0.
                    if (listener != null) listener.onclick(getAdapterPosition(), 0);
                });
            }

            public void bind(RedDetailedBean.RedPackVoListBean entity) {
                // The claimer's avatar URL is built from robUserId turned into a string.
                GlideUtil.displayCircle(RedDetailedActivity.this, AvatarHelper.getUserAvatarDownloadURL(RedDetailedActivity.this, entity.getRobUserId() + ""), head);
                name.setText(entity.getRobNickName());
                time.setText(entity.getCreateTime());
                num.setText(entity.getRobMoney() + "");
                // Both branches set the visibility, because a recycled holder could otherwise keep
                // the luck badge from an earlier row.
                if (entity.isLuck())
                    luck.setVisibility(View.VISIBLE);
                else
                    luck.setVisibility(View.GONE);
            }
        }
    }

    private void getDetail() {
        HttpUtil.robRedPacket(localUserInfo.getUser_uid(), orderId, "redDetailed", new HttpCallback(RedDetailedActivity.this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The callback's info string is parsed into the bean that the rest of the screen
                // and the adapter read.
                mBean = new Gson().fromJson(info, RedDetailedBean.class);
                if (type == 0) {
                    // For type 0, shows money when it is set and totalMoney otherwise.
                    money.setText(com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(mBean.getMoney()) ? "" + mBean.getTotalMoney() : mBean.getMoney());
                    redName.setText((com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(mBean.getNickName()) ? localUserInfo.getNickname() : mBean.getNickName()) + "的红包");
                } else {
                    // An empty meRobMoney counts as "0". For example, "" gives 0, so the text
                    // becomes "已抢完!" and tvYuan is hidden, while "1.5" is shown as 1.5.
                    double meRobMoney = Double.parseDouble(StringUtils.isEmpty(mBean.getMeRobMoney()) ? "0" : mBean.getMeRobMoney());
                    if (meRobMoney == 0d) {
                        money.setText("已抢完!");
                        tvYuan.setVisibility(View.GONE);
                    } else {
                        money.setText(mBean.getMeRobMoney() + "");
                    }
                    redName.setText(mBean.getNickName() + "的红包");
                }
                GlideUtil.displayCircle(RedDetailedActivity.this, AvatarHelper.getUserAvatarDownloadURL(RedDetailedActivity.this, mBean.getUserId() + ""), avatarImageView);
                redContent.setText(mBean.getGreetings());
                // The packet is fully claimed when total equals robNum. For example, 5 and 5 give
                // "已领取5/5" followed by the amounts and totalDuration.
                if (mBean.getTotal() == mBean.getRobNum()) {
                    num.setText("已领取" + mBean.getRobNum() + "/" + mBean.getTotal() + ", " + "共" + mBean.getRobToMoney() + "/" + mBean.getTotalMoney() + "积分,  " + mBean.getTotalDuration() + "被抢光！ ");
                    if (type == 1 && redType == 2) {
                        // Every claim equal to the maximum is flagged, so ties all get the badge.
                        // For example, amounts 1.2, 3.0 and 3.0 mark both 3.0 rows.
                        double max = getMax(mBean.getRedPackVoList());
                        for (int i = 0; i < mBean.getRedPackVoList().size(); i++) {
                            if (Double.parseDouble(mBean.getRedPackVoList().get(i).getRobMoney()) == max) {
                                mBean.getRedPackVoList().get(i).setLuck(true);
                            }
                        }
                    }
                } else {
                    if (type == 0) {
                        num.setText("待领取");
                    } else {
                        num.setText("已领取" + mBean.getRobNum() + "/" + mBean.getTotal() + "，" + "共" + mBean.getRobToMoney() + "/" + mBean.getTotalMoney() + "积分");
                    }
                }
                // The adapter is updated only for a non-empty list; an empty one leaves the rows
                // that are already shown.
                if (mBean.getRedPackVoList() != null && mBean.getRedPackVoList().size() > 0) {
                    mAdapter.setData(mBean.getRedPackVoList());
                }
            }
        });
    }

    /**
     * Repeats the callback's filling logic for JSON passed in through the intent, without a
     * network call. Changes to one path need the same change in the other.
     */
    private void getDetail(String bean) {
        mBean = new Gson().fromJson(bean, RedDetailedBean.class);
        if (type == 0) {
            money.setText(com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(mBean.getMoney()) ? "" + mBean.getTotalMoney() : mBean.getMoney());
            redName.setText((com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(mBean.getNickName()) ? localUserInfo.getNickname() : mBean.getNickName()) + "的红包");
        } else {
            double meRobMoney = Double.parseDouble(StringUtils.isEmpty(mBean.getMeRobMoney()) ? "0" : mBean.getMeRobMoney());
            if (meRobMoney == 0d) {
                money.setText("已抢完!");
                tvYuan.setVisibility(View.GONE);
            } else {
                money.setText(mBean.getMeRobMoney() + "");
            }
            redName.setText(mBean.getNickName() + "的红包");
        }
        GlideUtil.displayCircle(RedDetailedActivity.this, AvatarHelper.getUserAvatarDownloadURL(RedDetailedActivity.this, mBean.getUserId() + ""), avatarImageView);
        redContent.setText(mBean.getGreetings());
        if (mBean.getTotal() == mBean.getRobNum()) {
            num.setText("已领取" + mBean.getRobNum() + "/" + mBean.getTotal() + "，" + " 共" + mBean.getRobToMoney() + "/" + mBean.getTotalMoney() + "积分,  " + mBean.getTotalDuration() + "被抢光！ ");
            if (type == 1 && redType == 2) {
                double max = getMax(mBean.getRedPackVoList());
                for (int i = 0; i < mBean.getRedPackVoList().size(); i++) {
                    if (Double.parseDouble(mBean.getRedPackVoList().get(i).getRobMoney()) == max) {
                        mBean.getRedPackVoList().get(i).setLuck(true);
                    }
                }
            }
        } else {
            if (type == 0) {
                num.setText("待领取");
            } else {
                num.setText("已领取" + mBean.getRobNum() + "/" + mBean.getTotal() + "，共" + mBean.getRobToMoney() + "/" + mBean.getTotalMoney() + "积分");
            }
        }
        if (mBean.getRedPackVoList() != null && mBean.getRedPackVoList().size() > 0) {
            mAdapter.setData(mBean.getRedPackVoList());
        }
    }

    // Largest claimed amount in the list, used to mark the luckiest claim
    private double getMax(List<RedDetailedBean.RedPackVoListBean> list) {
        // Collects the amounts as doubles and sorts them ascending, so the last element is the
        // largest. For example, 2.5, 0.5 and 1.0 sort to 0.5, 1.0, 2.5, and 2.5 is returned.
        List<Double> nums = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            nums.add(Double.parseDouble(list.get(i).getRobMoney()));
        }
        Collections.sort(nums);
        return nums.get(list.size() - 1);
    }
}
