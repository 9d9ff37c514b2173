/*
 * Lists the users the local user has blocked and lets a tapped entry be unblocked after a
 * confirmation dialog. `init` builds the adapter with the cached friends list, then `loadData`
 * fetches the blocked users from the server and hands them to the adapter. A successful unblock
 * shows a toast and calls `loadData` again, so the list always reflects the server's current
 * state.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.adapter.BlackListAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.BlackBean;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseRootActivity {

    /**
     * Replaced wholesale on each load, never edited in place.
     */
    private List<BlackBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private BlackListAdapter blackListAdapter;
    private RosterElementEntity local;
    /**
     * Roster read from the local friends provider, not the server. It is given only to the
     * adapter's constructor.
     */
    private List<RosterElementChangeEntity> friendList;

    @Override
    public int setInflateId() {
        customeTitleBarResId=R.id.title;
        return R.layout.activity_black_list;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText(getResources().getString(R.string.mine_black_list));
        friendList = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false).getDataList();
        local = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        recyclerView=findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        blackListAdapter=new BlackListAdapter(this,friendList);
        recyclerView.setAdapter(blackListAdapter);
        loadData();
        // The adapter reports the tapped blocked user, which is unblocked only when the dialog's
        // OK button is pressed.
        blackListAdapter.setOnItemClickListener((bean, position) -> {
            MessageDialog.show(this,
                    "提示",
                    "是否解除黑名单"
                    , "确定"
                    , "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    setBlack(bean.getUserUid(), position);
                    return false;
                }
            });
        });
    }


    /**
     * Fetches the local user's blocked users and passes them to the adapter. An empty reply
     * becomes an empty list, so the adapter is cleared rather than left with stale rows.
     */
    private void loadData() {
        HttpUtil.getMyBlackUser(local.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    list = JSONObject.parseArray(info, BlackBean.class);
                } else {
                    list = new ArrayList<>();
                }
                blackListAdapter.refreshData(list);
            }
        });
    }

    /**
     * Sends "0" as the block setting for `toId` on behalf of the local user. On success it
     * refetches the whole list instead of removing the row at `pos`.
     */
    final void setBlack(String toId, int pos) {
        HttpUtil.setBlack(toId, "0", local.getUser_uid(), "TAG", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("取消成功");
                loadData();
            }
        });
    }
}
