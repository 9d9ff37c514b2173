/*
 * Shows the signed-in doctor's consultation records, filtered by the "type" argument, and lets the
 * doctor open, reject or accept each record. `onCreateView` binds the views, builds a per-instance
 * request tag and reads the local IM user before `initView` wires the list. `onResume` and
 * pull-to-refresh both call `loadData`, which replaces the shared list and the adapter data with
 * the server response. The adapter reports taps to `onclick`, which either opens a detail screen
 * or calls `upData` to post a new status and then reload. A separate chat block can send an
 * add-friend request and an agreement message over the IM helpers, then open a chat.
 */
package com.galvorio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.galvorio.OrderSuccessDetailActivity;
import com.galvorio.adapter.DoctorConsultationRecordAdapter;
import com.galvorio.bean.ConsultationRecordBean;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.zenverio.im.R;
import com.yk.shopping.httputils.HttpUtil;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the adapter as the click listener, so every item tap arrives in `onclick` with
 * the position and an action code.
 */
public class DoctorConsultationRecordFragment extends Fragment implements OnRecyclerMultipleClickListener {

    private RecyclerView recyclerView;
    private DoctorConsultationRecordAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Replaced wholesale on every load and handed to the adapter. `upData` reads ids from this
     * list by adapter position, so the two must hold the same data.
     */
    private List<ConsultationRecordBean> mList = new ArrayList<>();
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * Set in `onCreateView`. It tags every request this fragment posts, and the same tag is used
     * to cancel them.
     */
    public String Tag;
    /**
     * Read from the arguments in `initView`. It is sent as the "status" filter and also gates the
     * reject action.
     */
    private String types;

    /**
     * Puts the type in the arguments bundle, which is kept across fragment recreation, rather than
     * in a field.
     */
    public static DoctorConsultationRecordFragment newInstance(String type) {
        DoctorConsultationRecordFragment fragment = new DoctorConsultationRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_doctor_consultation_record, null);
        recyclerView = v.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.mSmartRefreshLayout);
        // Load-more is switched off, so only a pull-down refresh, or a resume, reloads the list.
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Must be set before `initView` and `onResume`, because `loadData` posts with this tag.
        Tag = this.getClass().getSimpleName() + "@" + System.identityHashCode(this);
        // Cached here because `loadData` reads the user id from it. `onCreateView` runs before
        // `onResume`, so it is ready for the first load.
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        initView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible, so status changes made on other screens
        // show up on return.
        loadData();
    }

    public void initView() {
        // Assumes the fragment was built by `newInstance`; without arguments, `getArguments()` is
        // null and this line throws.
        types = getArguments().getString("type");

        initRecycler();
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets the page counter before reloading, although the load itself sends no page
                // parameters.
                mPageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DoctorConsultationRecordAdapter(this,getActivity());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onclick(int pos, int type) {
        // Action 0 serializes the tapped record with Gson and passes it as the "bean" extra.
        if (type == 0) {//详情
            startActivity(new Intent(getActivity(), OrderSuccessDetailActivity.class).putExtra("bean", new Gson().toJson(mAdapter.getmData().get(pos))));
        } else if (type == 1) {//拒绝邀请
            // Rejection is posted as status 3, and only in the list whose type is "1".
            if (types.equals("1")) {
                upData(pos, 3);
            }
        } else if (type == 2) {//接受邀请

            // A waiting record is accepted through `upData`, which opens the chat once the server
            // succeeds. An accepted record opens the chat directly. Any other status does nothing.
            if (mAdapter.getmData().get(pos).getStatus().equals("1")) {//1等待2接受3已拒绝
                upData(pos, 2);
            } else if (mAdapter.getmData().get(pos).getStatus().equals("2")) {
                // Uses the first patient and the first doctor of the record, so both lists must be
                // non-empty.
                startActivity(IntentFactory.createOrderChatIntent(getActivity(), mAdapter.getmData().get(pos).getPatient().get(0).getUserId(),mAdapter.getmData().get(pos).getId(), false, 0L, "0",mAdapter.getmData().get(pos).getPatient().get(0).getName(),mAdapter.getmData().get(pos).getDoctor().get(0).getName()  ));
            }

        }
    }

    /**
     * Posts the record id, taken from `mList` at `pos`, together with the new status. On success
     * it reloads and, for an accept (status 2), opens the order chat.
     */
    private void upData(int pos, int status) {
        HttpClient.getInstance().post("doctor/upConsultation", Tag)
                .params("id", mList.get(pos).getId())
                .params("status", status)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // `loadData` only starts a request and replaces the list in its own
                        // callback, so the lines below still read the record at `pos` from the
                        // current data.
                        loadData();
                        if (status == 2) {//去聊天
                            startActivity(IntentFactory.createOrderChatIntent(getActivity(), mAdapter.getmData().get(pos).getPatient().get(0).getUserId(), mAdapter.getmData().get(pos).getId(), false, 0L, "0",mAdapter.getmData().get(pos).getPatient().get(0).getName(),mAdapter.getmData().get(pos).getDoctor().get(0).getName() ));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tag is unique to this instance, so only its own requests are cancelled.
        HttpUtil.cancel(Tag);
    }


    /**
     * Posts the local user id and the type filter, then replaces the whole list with the parsed
     * response and ends the refresh animation.
     */
    private void loadData() {
        HttpClient.getInstance().post("doctor/doctorAppointmentDetails", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .params("status", types)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // fastjson parses the response into records. The new list becomes both
                        // `mList` and the adapter's data, so positions stay aligned.
                        mList = JSONArray.parseArray(info, ConsultationRecordBean.class);
                        mAdapter.setList(mList);
                        mSmartRefreshLayout.finishRefresh();

                    }
                });
    }




    /************************************************* 聊天代码块*******************************************************/


    private RosterElementEntity localUserInfo;

    //添加好友
    public void sendAddFriendRequest(final Activity activity, final String friendUserUid, final String friendUserNickName, int maxFriend, final String saySomethingToHim) {
        // 安全检查（被推荐人的uid不能是null）
        if (friendUserUid == null)
            return;

        // 安全检查（不能添加自己）
        String localUid = MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid();
        // Rejects adding yourself and shows a warning toast.
        if (friendUserUid.equals(localUid)) {
            WidgetUtils.showToastLong(activity, activity.getString(R.string.sns_friend_info_form_add_self_tip), WidgetUtils.ToastType.WARN);
            return;
        }

        // If the user is already in the roster, opens the chat straight away instead of sending a
        // request.
        if (MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().isUserInRoster(friendUserUid)) {
            startActivity(IntentFactory.createChatIntent(getActivity(), friendUserUid, 0, false, 0L, "0"));
            return;
        }

        // A cap is enforced only when `maxFriend` is positive. For example, with `maxFriend` 200
        // and 200 friends already, the dialog shows and nothing is sent; zero or a negative value
        // skips the check.
        if (maxFriend > 0) {
            int oldCount = MyApplication.getInstance(activity).getIMClientManager().getFriendsListProvider().size();
            int newFriendMaxtotalCount = maxFriend;
            if (oldCount >= newFriendMaxtotalCount) {
                String title = MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_title), newFriendMaxtotalCount);
                String msg = MessageFormat.format(activity.getString(R.string.sns_friend_info_form_info_more_than_one_hint_msg), newFriendMaxtotalCount);
                new AlertDialog.Builder(activity).
                        setTitle(title).setMessage(msg).setPositiveButton(R.string.general_ok, null).show();
                return;
            }
        }

        // The network sends run in the background. The request result code decides, on the UI
        // thread, whether to open the chat (code 0) or show a failure toast.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int code = MessageHelper.sendAddFriendRequestToServerMessage(activity, friendUserUid, saySomethingToHim, "1");
                // Right after the add request, an agreement message for the same user is sent and
                // the roster refresh is started.
                sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(activity, friendUserUid);
                MyApplication.getInstance(getActivity()).getIMClientManager().getFriendsListProvider().refreshRosterAsync(getActivity());
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    startActivity(IntentFactory.createChatIntent(getActivity(), friendUserUid, 0, false, 0L, "0"));
                } else {
                    WidgetUtils.showToast(activity, activity.getResources().getString(R.string.sns_friend_info_form_request_fialure), WidgetUtils.ToastType.OK);
                }
            }
        }.execute();
    }

    /**
     * Serializes the process-request meta with Gson and sends it through the IM helper with the
     * numeric type shown.
     */
    private int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessagess(Context context, String friendUserUid) {
        return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(getProcessFriendRequestMeta(friendUserUid)), true, 8);
    }

    /**
     * The local user's uid and nickname fill the local side, and the friend's uid fills the source
     * side.
     */
    private CMDBody4ProcessFriendRequest getProcessFriendRequestMeta(String friendUserUid) {
        CMDBody4ProcessFriendRequest meta = new CMDBody4ProcessFriendRequest();
        meta.setLocalUserUid(localUserInfo.getUser_uid());
        meta.setSrcUserUid(friendUserUid);
        meta.setLocalUserNickName(localUserInfo.getNickname());
        return meta;
    }


}
