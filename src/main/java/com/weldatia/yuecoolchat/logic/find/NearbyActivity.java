/*
 * Lists people returned by a random find-friends query, filtered by online status and gender taken
 * from the launching intent. As DataLoadableActivity hooks, initDataFromIntent reads the two
 * filters, initViews builds the RecyclerView and its adapter, queryData sends the logged-in uid
 * with both filters through HttpRestHelper, and refreshToView puts the parsed result into the list
 * or shows an alert when there is none. The adapter binds the nickname, the gender flag and an
 * asynchronously loaded avatar. It also switches between the list and the empty view whenever the
 * data changes. Tapping a row opens the friend info screen for that entry.
 */
package com.weldatia.yuecoolchat.logic.find;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.ARecyclerViewAdapter;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.util.ArrayList;

/**
 * “附近的人”功能的结果列表界面.
 */
public class NearbyActivity extends DataLoadableActivity {
    private RecyclerView friendListView = null;
    private RecyclerViewLinearAdapter friendListViewAdapter = null;
    private LinearLayout llNoAlarms = null;

    /**
     * createListData hands this list to the adapter, and the click handler indexes into it.
     * refreshToView swaps in the same list it gives the adapter, so click positions match the
     * displayed rows.
     */
    private ArrayList<RosterElementChangeEntity> friendInfoList = new ArrayList<>();
    private Button btnRefresh = null;

    /**
     * Filter values from the intent, sent to the server unchanged.
     */
    private String onlineStatusForInit = null;
    private String maleForInit = null;

    @Override
    protected void initDataFromIntent() {
        ArrayList params = IntentFactory.parseFriendInfoListIntent(this.getIntent());
        // Index 0 holds the online status and index 1 holds the gender filter; both are cast to
        // String.
        this.onlineStatusForInit = (String) params.get(0);
        this.maleForInit = (String) params.get(1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customeTitleBarResId = R.id.sns_friend_list_form_titleBar;

        this.setContentView(R.layout.sns_friend_result_list2);

        this.setTitle("附近的人");

        llNoAlarms = (LinearLayout) findViewById(R.id.sns_friend_list_form_noAlarmsLL);

        friendListView = (RecyclerView) findViewById(R.id.sns_friend_list_form_listView);

        // Must run after llNoAlarms and friendListView are found, because the adapter's
        // dataSetChanged toggles both views and _initRecyclerView ends with a notify.
        this._initRecyclerView();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected DataFromServer queryData(String... extra) {
        // 取得本地用户信息
        RosterElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        String userUidForLogined = localUserInfo.getUser_uid();

        // Both filters go to the server exactly as received, together with the logged-in uid.
        return HttpRestHelper.submitGetRandomFindFriendsToServer(userUidForLogined, this.maleForInit, this.onlineStatusForInit);
    }

    @Override
    protected void refreshToView(Object jsonOfResultToView) {
        // A null result means the query produced nothing and leads to the alert. A result that
        // parses to null becomes an empty list, so the adapter is never given null.
        if (jsonOfResultToView != null) {
            ArrayList<RosterElementChangeEntity> data = HttpRestHelper.parseGetRandomFindFriendsFromServer((String) jsonOfResultToView);
            if (data == null)
                data = new ArrayList<>();
            // 刷新列表UI数据
            this.friendInfoList = data;
            this.friendListViewAdapter.setListData(data);
            this.friendListViewAdapter.notifyDataSetChanged();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.general_prompt))
                    .setMessage(this.$$(R.string.fint_result_no_result))
                    .setPositiveButton(this.$$(R.string.general_ok), null)
                    .show();
        }

    }

    //////////////////////////////////////////////////// [ 以下为好友头像异步加载类的封装代码 ] ///////////////////////////////////////////////////////

    private class RecyclerViewLinearAdapter extends ARecyclerViewAdapter<RosterElementChangeEntity> {
        /**
         * Loads avatars into the user avatar directory of this device; one loader serves all rows
         * of this adapter.
         */
        private AsyncBitmapLoader asyncLoader = null;

        public RecyclerViewLinearAdapter(Activity context, ARecyclerViewAdapter.OnItemClickListener onItemClickListener) {
            super(context, R.layout.nearby_list_item, onItemClickListener);
            // The directory path gets a trailing "/" before it is handed to the loader.
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
        }

        @Override
        protected ArrayList<RosterElementChangeEntity> createListData() {
            return NearbyActivity.this.friendInfoList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LinearViewHolder(layoutInflater.inflate(itemResId, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            LinearViewHolder realHolder = (LinearViewHolder) holder;
            // listData is the adapter's list from the base class and equals friendInfoList after
            // each refresh.
            final RosterElementEntity ree = listData.get(position);

            // APP定义的普通用户好友昵称
            realHolder.viewNikcName.setText(ree.getNickname());

            // 设置默认头像
            realHolder.viewAdavar.setImageResource(R.drawable.default_avatar_yuan_40_3x);

            // 显示男性标识icon
            realHolder.viewSexManFlag.setVisibility(ree.isMan() ? View.VISIBLE : View.GONE);
            // 显示女性标识icon
            realHolder.viewSexWomanFlag.setVisibility(ree.isMan() ? View.GONE : View.VISIBLE);

            // 异步加载和设置用户头像
            if (!CommonUtils.isStringEmpty(ree.getUserAvatarFileName(), true)) {
                // Returns the bitmap at once when it is already cached. Otherwise the callback
                // fires later with the downloaded image, requested at 140 by 140.
                Bitmap bm = this.asyncLoader.loadBitmap(realHolder.viewAdavar
                        , AvatarHelper.getUserAvatarDownloadURL(context, ree.getUser_uid())
                        , ree.getUserAvatarFileName()
                        , new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                // Rebinds the whole list; on rebind the now-cached bitmap comes
                                // back directly and is drawn rounded below.
                                RecyclerViewLinearAdapter.this.notifyDataSetChanged();
                            }
                        }
                        , 140, 140
                );
                //如果本地图片已缓存则直接显示
                if (bm != null) {
                    // Draws the cached bitmap with rounded corners, using a radius argument of 4.
                    GlideUtil.displayRound(context, bm, realHolder.viewAdavar, 4, false);
                }
            }
        }

        @Override
        protected void dataSetChanged() {
            // With zero items the empty view replaces the list; otherwise the list is shown and
            // the empty view is hidden.
            if (getItemCount() <= 0) {
                llNoAlarms.setVisibility(View.VISIBLE);
                friendListView.setVisibility(View.GONE);
            } else {
                llNoAlarms.setVisibility(View.GONE);
                friendListView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Holds the row views found once per inflated item, so binding does not look them up
         * again.
         */
        class LinearViewHolder extends RecyclerView.ViewHolder {
            private TextView viewNikcName = null;
            private TextView viewUserUid = null;
            private ImageView viewAdavar = null;

            private TextView viewUserUidLabel = null;
            private TextView viewSexManFlag = null;
            private TextView viewSexWomanFlag = null;

            public LinearViewHolder(View itemView) {
                super(itemView);

                this.viewNikcName = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_nickname);
                this.viewUserUid = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_uid);
                this.viewAdavar = (ImageView) itemView.findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
                this.viewUserUidLabel = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_uidLabel);
                this.viewSexManFlag = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_sexManFlagView);
                this.viewSexWomanFlag = (TextView) itemView.findViewById(R.id.sns_friend_list_form_item_sexWomanFlagView);
            }
        }
    }

    private void _initRecyclerView() {
        // Row content changes do not alter the RecyclerView's own size.
        friendListView.setHasFixedSize(true);

        // 分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider with this screen's drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.sns_find_friend_result_recyclerview_divider2));
        friendListView.addItemDecoration(dividerItemDecoration);
        // 布局管理器
        friendListView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        this.friendListViewAdapter = new RecyclerViewLinearAdapter(this, new ARecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int pos) {
                // 好友的RosterElementChangeEntity对象
                RosterElementEntity ree = friendInfoList.get(pos);
                if (ree != null)
                    NearbyActivity.this.startActivity(IntentFactory.createFriendInfoIntent(NearbyActivity.this, ree));
            }
        });
        friendListView.setAdapter(this.friendListViewAdapter);

        // First notify over the still-empty list, before any query result has arrived.
        this.friendListViewAdapter.notifyDataSetChanged();
    }
}
