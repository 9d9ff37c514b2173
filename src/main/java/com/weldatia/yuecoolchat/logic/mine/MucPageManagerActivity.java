/*
 * Lists the page tabs of a group whose id arrives as "roomId", and lets the user switch each tab
 * on or off, up to five at a time. loadData fetches the list into muctitle and gives that same
 * list object to the adapter. Each row's switch therefore changes an entry that getCount also
 * sees. A change is sent by update, and on success a type 100 group message is sent from a
 * background task. Rows can also copy a tab's address or open it in WebViewActivity.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.GetRequest;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MucTitle;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;

import java.util.ArrayList;
import java.util.List;

import net.x52im.mobileimsdk.server.protocal.Protocal;

//群页签设置
public class MucPageManagerActivity extends AppCompatActivity {

    private String mRoomJid;
    private String mRoomId;
    private String mLoginUserId;
    private String mLoginNickName;
    private RecyclerView rv;
    private ExclusiveServiceAdapter mAdapter;
    /**
     * After a load this is the very list the adapter holds, since setData keeps the reference, so
     * row edits and getCount share one state.
     */
    private List<MucTitle> muctitle = new ArrayList<>();

    private TextView tvTitle;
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
    }

    private void initView()
    {
        StatusBarUtil.setTranslucentForImageView(this, 255, findViewById(R.id.ll));
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("群页签");
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExclusiveServiceAdapter(this);
        rv.setAdapter(mAdapter);
        findViewById(R.id.cancel).setOnClickListener(v-> finish());
    }

    /**
     * Puts the text on the system clipboard as plain text with a fixed label, then shows a toast.
     */
    public static void copy(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", content));
        ToastUtils.showShort("复制成功");
    }
    public class ExclusiveServiceAdapter extends RecyclerView.Adapter<ExclusiveServiceAdapter.Holder> {

        private List<MucTitle> mData = new ArrayList<>();
        private Context context;

        public void setData(List<MucTitle> list) {
            // Keeps the caller's list reference instead of copying it, which is what makes the
            // activity's muctitle and the rows share entries.
            mData = list;
            notifyDataSetChanged();
        }

        public List<MucTitle> getmData() {
            return mData;
        }

        public ExclusiveServiceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_muc_page_manager, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(mData.get(position),position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            SimpleDraweeView head;
            TextView title;
            TextView url;
            TextView copy;
            TextView open;
            CheckBox sb_look;

            Holder(View itemView) {
                super(itemView);
                head = (SimpleDraweeView) itemView.findViewById(R.id.head);
                title = (TextView) itemView.findViewById(R.id.title);
                url = (TextView) itemView.findViewById(R.id.url);
                copy = (TextView) itemView.findViewById(R.id.copy);
                open = (TextView) itemView.findViewById(R.id.open);
                sb_look = (CheckBox) itemView.findViewById(R.id.sb_look);
            }

            public void bind(MucTitle dto,int pos) {
                head.setImageURI(dto.getImgUrl());
                title.setText(dto.getName());
                url.setText("跳转地址:" + dto.getAddressUrl());
                // 先移除旧监听，避免重新绑定时设置选中状态触发更新
                sb_look.setOnCheckedChangeListener(null);
                // The value "1" means the tab is on; any other value shows the box unchecked.
                sb_look.setChecked(dto.getGroupTabOn().equals("1")?true:false);
                copy.setOnClickListener(v -> copy(context, dto.getAddressUrl()));
                open.setOnClickListener(v -> {
                    Intent intent = new Intent(MucPageManagerActivity.this, WebViewActivity.class);
                    intent.putExtra("url", dto.getAddressUrl());
                    startActivity(intent);
                });
                sb_look.setOnCheckedChangeListener((compoundButton, b) -> {
                    // Turning a tab on is refused once five are already on; for example, with five
                    // on, checking a sixth shows the toast. Rebinding all rows then puts that box
                    // back to its stored "0". Turning a tab off always goes through.
                    if(b && getCount() >= 5){
                        ToastUtils.showShort("最多开启5个群页签");
                        notifyDataSetChanged();
                    }else {
                        dto.setGroupTabOn(b ? "1" : "0");
                        // pos is captured at bind time and is later used in the update callback to
                        // index muctitle.
                        update(dto.getId()+"",b ?"1":"0",pos);
                    }
                });
            }
        }
    }


    private void loadData() {
        // GET with clusterId set to the group id, under the request tag "aa".
        GetRequest request = (GetRequest) HttpClient.getInstance().get("groupBase/getUserGroupTab", "aa").params("clusterId", mRoomId);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Replaces muctitle with the fresh list and hands the same object to the adapter,
                // so both stay in step.
                muctitle = JSONObject.parseArray(info, MucTitle.class);
                mAdapter.setData(muctitle);
            }
        });
    }

    private void update(String groupTabId,String groupTabOn,int pos){
        // Sends the group id, the tab id and the new "1" or "0" state as query parameters.
        GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) HttpClient.getInstance().get("groupBase/UpUserGroupTab", "ff")
                .params("clusterId", mRoomId))
                .params("groupTabId",groupTabId))
                .params("groupTabOn",groupTabOn);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Local state is already set when the switch changes, so getCount sees it at once;
                // this confirms it after the server accepts.
                muctitle.get(pos).setGroupTabOn(groupTabOn);
                // Once the server has accepted the change, the group is notified through a group
                // message.
                send();
            }
        });
    }

    /**
     * Counts entries whose state is exactly "1" by scanning the whole list on every check.
     */
    private int getCount(){
        int num = 0;
        for(int i = 0;i < muctitle.size();i++){
            if(muctitle.get(i).getGroupTabOn().equals("1"))
                num++;
        }
        return num;
    }

    private void send(){
        // The fingerprint is generated on the calling thread before the task starts and is passed
        // to sendMessage.
        final String msgFingerPrint = Protocal.genFingerPrint();
        final String msg = "msg";
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... objects) {
                boolean autoSet2IM_O = true;
                // Builds a group message body of type 100 for this group, with the fixed text
                // "msg", and serializes it with Gson.
                String fullMsg = new Gson().toJson(GMessageHelper.constructGroupChatMsgBodyForSend(MucPageManagerActivity.this,
                        100,
                        mRoomId,
                        msg));
                // The send call's return code becomes the task result that onPostExecute receives.
                return GMessageHelper.sendMessage(MucPageManagerActivity.this, fullMsg, autoSet2IM_O, msgFingerPrint, 100);
            }
            protected void onPostExecute(Integer code) {
                if(code == 0)
                {}
            }
        }.execute();
    }
}
