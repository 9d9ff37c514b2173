/*
 * Lets the user pick chat conversations from the alarms provider's message list and passes their
 * ids to TransferQRcoedActivity. init clears the selected flag on every entry and binds the list
 * to the inner SelectRecordAdapter, which shows each entry as avatar, title and checkbox. A row
 * tap reaches onclick, which flips that entry and recounts, while the "全选" label flips every entry
 * at once. Selection lives on the AlarmDto objects themselves, which the activity and the adapter
 * both hold. Submit joins the selected data ids with OtherUtil.strListToString and sends them with
 * the local uid.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectRecordActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private TextView tvSelectNum;
    private TextView tvSubmit;
    private TextView tvAll;
    private TextView tvSelectTime;
    private SelectRecordAdapter mAdapter;
    /**
     * Entries from the alarms provider; their selected flags hold the picks.
     */
    private ArrayList<AlarmDto> alarmDatas;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_select_record;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        // 读取全部历史消息列表数据
        alarmDatas = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                .getAlarmsData().getDataList();
        // Clears flags left on these entries from before, so the screen starts with nothing
        // selected; a null list is skipped, and the adapter then shows no rows.
        if (alarmDatas != null) {
            for (AlarmDto dto : alarmDatas) {
                dto.setSelected(false);
            }
        }

        getCustomeTitleBar().setText("选择聊天记录");

        rv = findViewById(R.id.rv);
        tvSelectNum = findViewById(R.id.tvSelectNum);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvAll = findViewById(R.id.tvAll);
        tvSelectTime = findViewById(R.id.tvSelectTime);
        // The activity is passed twice, once as the click listener and once as the Context.
        mAdapter = new SelectRecordAdapter(alarmDatas, this, this);
        rv.setAdapter(mAdapter);

        tvSelectTime.setOnClickListener(v ->
                startActivity(new Intent(this, SelectRecordTimeActivity.class)));

        tvAll.setOnClickListener(v -> {
            ArrayList<AlarmDto> list = mAdapter.getList();
            // The button's own label decides the mode, and each branch switches the label to the
            // other text.
            if (tvAll.getText().toString().equals("全选")) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(true);
                }
                mAdapter.setList(list);
                // After select all, the count shown is the full list size.
                setOkButtonForSelected(mAdapter.getList().size());
                tvAll.setText("取消全选");
            } else {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(false);
                }
                mAdapter.setList(list);
                setOkButtonForSelected(0);
                tvAll.setText("全选");
            }
        });
        tvSubmit.setOnClickListener(v ->
                startActivity(new Intent(this, TransferQRcoedActivity.class)
                        .putExtra("selectedUserIdList", getSelect())
                        .putExtra("uid", u.getUser_uid())));

    }

    /**
     * Flips the tapped entry and counts every selected entry in one pass; type is not used.
     * Example: three rows with row 0 selected and pos 2 tapped gives a = 2.
     */
    @Override
    public void onclick(int pos, int type) {
        ArrayList<AlarmDto> list = mAdapter.getList();
        int a = 0;
        for (int i = 0; i < list.size(); i++) {
            if (pos == i) {
                list.get(i).setSelected(!list.get(i).isSelected());
            }
            if (list.get(i).isSelected()) {
                a++;
            }
        }
        mAdapter.setList(list);
        setOkButtonForSelected(a);
    }

    private String getSelect() {
        ArrayList<AlarmDto> list = mAdapter.getList();
        List<String> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                data.add(list.get(i).getDataId());
            }
        }
        // Ids are joined in list order; with nothing selected an empty list is passed.
        return OtherUtil.strListToString(data);
    }

    /**
     * Rows use the group member item layout, and only its name, avatar, checkbox and divider are
     * used.
     */
    class SelectRecordAdapter extends RecyclerView.Adapter<SelectRecordAdapter.Holder> {
        private ArrayList<AlarmDto> list;
        private OnRecyclerMultipleClickListener listener;
        private Context context;

        public SelectRecordAdapter(ArrayList<AlarmDto> list, OnRecyclerMultipleClickListener listener, Context context) {
            this.list = list;
            this.listener = listener;
            this.context = context;
            // The field's "= null" initializer runs before this constructor body, so the loader
            // set here is kept even though the field is declared at the end of the class.
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
        }

        public ArrayList<AlarmDto> getList() {
            return list;
        }

        public void setList(ArrayList<AlarmDto> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.groupchat_groupmember_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(list.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            // **********************************************************
            // group chat mebmer list item 的相关UI组件 - start
            ViewGroup layoutOfGotochat = null;
            TextView viewName = null;
            TextView viewId = null;
            CheckBox cbSelect = null;
            ImageView viewAvatar = null;
            TextView viewOwnerFlag = null;
            TextView viewMyselfFlag = null;
            View line = null;
            // group chat mebmer list item 的相关UI组件 - end
            // **********************************************************

            public Holder(View itemView) {
                super(itemView);
                // **********************************************************
                // group chat mebmer list item 的相关UI组件 - start
                layoutOfGotochat = itemView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
                viewName = itemView.findViewById(R.id.groupchat_groupmember_list_item_nameView);
                viewId = (TextView) itemView.findViewById(R.id.groupchat_groupmember_list_item_idView);
                cbSelect = itemView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
                viewAvatar = itemView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
                viewOwnerFlag = itemView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
                viewMyselfFlag = itemView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
                line = itemView.findViewById(R.id.line);

                layoutOfGotochat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onclick(getAdapterPosition(), 0);
                    }
                });

            }

            public void bind(AlarmDto dto) {
                // 类型9为群聊，显示群头像
                if (dto.getAlarmType() == 9) {
                    Bitmap b = asyncLoader.loadBitmap(viewAvatar, SelectRecordActivity.getGroupAvatarDownloadURL(SelectRecordActivity.this, dto.getDataId()), null, new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                        }
                    }, null, 100, 100, false);
                    // If loadBitmap returns a bitmap right away it is circled here; otherwise the
                    // callback circles the bitmap when it arrives.
                    if (b != null)
                        RoundedBitmapDrawableUtility.setCircle(viewAvatar, b);
                } else {
                    Bitmap b = asyncLoader.loadBitmap(viewAvatar, AvatarHelper.getUserAvatarDownloadURL(context, dto.getDataId()), null, new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                        }
                    }, null, 100, 100, false);
                    if (b != null)
                        RoundedBitmapDrawableUtility.setCircle(viewAvatar, b);
                }

                viewName.setText(dto.getTitle());
                // The owner and "myself" flags in this layout do not apply to chat records, so
                // both are hidden.
                viewOwnerFlag.setVisibility(View.GONE);
                viewMyselfFlag.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                // The checkbox shows the entry's flag; the flag changes only through onclick or
                // the select-all button.
                cbSelect.setChecked(dto.isSelected());
            }
        }

        private AsyncBitmapLoader asyncLoader = null;
    }

    private void setOkButtonForSelected(int a) {
        // Shows how many chats are selected for transfer.
        tvSelectNum.setText("迁移数量: " + a + "个聊天");
    }

    public static String getGroupAvatarDownloadURL(Context context, String gid) {
        // 获得本地用户的个人信息
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

        if (localUserInfo != null)
            return "http://im-server.example:8093/chat/BinaryDownloader?action=gavartar_d&user_uid=" + localUserInfo.getUser_uid() + "&file_name=" + gid + ".jpg";
        else
            return null;
    }
}
