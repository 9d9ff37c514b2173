/*
 * Lists a group's customer-service members, with a checkbox each for whether they show in the
 * group tab. The group is given by the "roomId" extra, which is sent as clusterId. loadData
 * fetches the list into serviceList and hands that same list object to the adapter. Toggling a
 * checkbox calls update, and after the server succeeds the entry's groupTabOn changes to "1" or
 * "0". getCount counts the "1" entries so the adapter can refuse a fourth. When the screen is
 * destroyed it posts the string "刷新" on the default EventBus so subscribers can reload.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.GetRequest;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MucServiceList;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExclusiveServiceActivity extends AppCompatActivity {
    private LinearLayout ll;
    private RecyclerView rv;
    /**
     * Shared with the adapter after loadData: update and getCount work on the same entries the
     * adapter binds.
     */
    private List<MucServiceList> serviceList = new ArrayList<>();
    private ExclusiveServiceAdapter mAdapter;
    private String mRoomId;
    private String mRoomJid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_service);
        mRoomId = getIntent().getStringExtra("roomId");
        mRoomJid = getIntent().getStringExtra("roomJid");
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscribers to String events on the default bus receive this each time the screen is
        // destroyed, whether or not anything changed.
        EventBus.getDefault().post("刷新");
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 0xff, ll = findViewById(R.id.ll));
        findViewById(R.id.title).setVisibility(View.VISIBLE);
        rv = findViewById(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new ExclusiveServiceAdapter(this);

        rv.setAdapter(mAdapter);

        findViewById(R.id.cancel).setOnClickListener(view -> finish());
    }

    private void loadData() {
        GetRequest<String> request = HttpClient.getInstance()
                .get("groupBase/getGroupCustomerService", "aa")
                .params("clusterId", mRoomId);

        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Replaces the list reference wholesale, so the empty initial list is dropped and
                // the adapter gets the parsed one.
                serviceList = JSONObject.parseArray(data, MucServiceList.class);
                mAdapter.setData(serviceList);
            }
        });
    }

    private void update(String groupPageId, String isShow, int pos) {
        GetRequest<String> request = HttpClient.getInstance()
                .get("groupBase/UpGroupCustomerService", "aaa")
                .params("clusterId", mRoomId)
                .params("customerServiceId", groupPageId)
                .params("groupTabOn", isShow);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Local state changes only after a successful reply, so getCount counts confirmed
                // entries only; pos is the adapter position captured when the row was bound.
                serviceList.get(pos).setGroupTabOn(isShow);
            }
        });
    }

    public class ExclusiveServiceAdapter extends RecyclerView.Adapter<ExclusiveServiceAdapter.Holder> {
        private List<MucServiceList> mData = new ArrayList<>();
        private Context context;

        public ExclusiveServiceAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MucServiceList> data) {
            // Keeps the caller's list itself rather than a copy, which is what makes the
            // activity's later setGroupTabOn changes visible here.
            mData = data;
            notifyDataSetChanged();
        }

        public List<MucServiceList> getmData() {
            return mData;
        }

        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exclusive_service,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ExclusiveServiceAdapter.Holder holder, int position) {
            holder.bind(mData.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            ImageView head;
            TextView name;
            TextView num;
            CheckBox sb_look;

            Holder(View itemView) {
                super(itemView);
                head = itemView.findViewById(R.id.head);
                name = itemView.findViewById(R.id.name);
                num = itemView.findViewById(R.id.num);
                sb_look = itemView.findViewById(R.id.sb_look);
            }

            public void bind(MucServiceList data, int pos) {
                // The listener is removed before setChecked, so restoring the stored state during
                // binding does not send an update.
                sb_look.setOnCheckedChangeListener(null);
                sb_look.setChecked(data.getGroupTabOn().equals("1"));
                sb_look.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The limit is only checked when turning a switch on; turning one off always
                    // goes to the server.
                    if (isChecked) {
                        //判断数量已达3个 则重置
                        if (getCount() >= 3) {
                            ToastUtils.showShort("最多添加三个管理员");
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    update(data.getUserUid() + "", isChecked ? "1" : "0", pos);
                });

                GlideUtil.displayCircle(ExclusiveServiceActivity.this, data.getUserAvatarFileName(), head);
                name.setText(data.getNickname());
                num.setText(data.getUserUid() + "");
            }
        }
    }

    /**
     * Counts entries whose groupTabOn is exactly "1"; e.g. "1", "0", "1" gives 2.
     */
    private int getCount() {
        int count = 0;
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).getGroupTabOn().equals("1")) {
                count++;
            }
        }
        return count;
    }
}
