/*
 * Asks the server for pushed messages newer than the latest local message and applies only the
 * deletions they carry. doInBackground picks the start time by the same rule as
 * QueryOnlineChatMsgAsync and sends the query. onPostExecute then parses the reply on the main
 * thread. For non-group DTOs whose sender is a friend and whose type is 56, it deletes the stored
 * message named by the content. When more than 500 DTOs arrive, the work is framed by
 * "RoamingBegins" and "RoamingEnd" events.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.OfflineMsgDTO2;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取在服务端存储的在线聊天消息（目的是聊天漫游时用）的异步任务.
 */
public class QueryPushChatMsgAsync extends AsyncTask<String, Integer, DataFromServer> {
    private final static String TAG = QueryPushChatMsgAsync.class.getSimpleName();

    private Context context = null;
    String isdel="0";

    public QueryPushChatMsgAsync (Context context) {
        this.context = context;
    }

    @Override
    protected DataFromServer doInBackground(String ... params) {

        // The first argument becomes the peer user id in the query, or null when none is given.
        String userId = (params != null && params.length > 0 ? params[0] : null);

        if (params != null && params.length > 1){
           isdel=params[1];
        }

        List<Message> list = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().getHistoryToUserLast(context);
        List<Message> Glist = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getHistoryToUserLast(context);

        // The later of the newest single and group dates is chosen, falling back to 0 when both
        // lists are empty; ties take the group date.
        long lastMessageTimestamp = 0;
        if (list.size() > 0&&list!=null){
            if (Glist.size() > 0&& Glist!=null){
                if (list.get(0).getDate()-Glist.get(0).getDate()>0){
                    lastMessageTimestamp = list.get(0).getDate();
                }else {
                    lastMessageTimestamp = Glist.get(0).getDate();
                }
            }else {
                lastMessageTimestamp = list.get(0).getDate();
            }

        }else if (Glist.size() > 0&& Glist!=null){
            lastMessageTimestamp = Glist.get(0).getDate();
        }

        DataFromServer dfs = null;
        // With no logged-in user, a default failed result goes to onPostExecute, which then only
        // logs the failure.
        if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null) {
            ToolKits.fetalErrorAlert(context);
            dfs = DataFromServer.createDefaultFailed();
        } else
        {
            // Same start-time offset as the online query: a nonzero time is moved back by 5000,
            // and 0 is sent unchanged.
            dfs = HttpRestHelper.submitGetPushChatMessagesToServer(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), userId != null ? userId : null, lastMessageTimestamp != 0 ? lastMessageTimestamp-5000 : lastMessageTimestamp);
        }

        return dfs;
    }

    /**
     * Runs on the main thread, so each deletion below blocks the UI thread while it runs.
     */
    @Override
    protected void onPostExecute(DataFromServer _dfs) {

        // 注意：这里需是在主线程中执行哦
        if(_dfs != null)
        {
            MyApplication.getInstance(context).getIMClientManager().getAppConfigBean();

            if(_dfs != null && _dfs.isSuccess())
            {
                // 解析漫游消息数组
                @SuppressWarnings("unchecked")
                ArrayList<OfflineMsgDTO2> offlineChatMessages =
                        HttpRestHelper.parseGetOfflineChatMessagesFromServer((String)_dfs.getReturnValue());
                // 本地登录用户
                RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
                // Alarm data is loaded once per successful reply, before the size check.
                MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().loadDatasOnce();
                if(offlineChatMessages != null && offlineChatMessages.size() > 0)
                {
                    Log.d(TAG, "漫游消息读取成功，共有消息条数：" + offlineChatMessages.size());
                    // The begin event is posted without sticky, so only subscribers already
                    // registered receive it; the matching end event uses the same size test.
                    if(offlineChatMessages.size()>500){
                        EventBusUtil.post("RoamingBegins");

                    }
                    // 开始逐条处理漫游消息
                    for(OfflineMsgDTO2 dto : offlineChatMessages)
                    {
                        Log.i(TAG, "正在处理漫游消息数据DTO->" + dto);

                        // 群聊消息此处不处理
                        if(CommonUtils.getIntValue(dto.getChat_type(), -1) != 2){
                            FriendsListProvider friendsListProvider = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider();
                            if(friendsListProvider != null)
                            {
                                // 检查此条消息是否是与本地用户为好友关系
                                if(friendsListProvider.isUserInRoster(dto.getUser_uid()))
                                {
                                    //聊天好友
                                    if(dto.getMsg_type() ==56 ){

                                        // For type 56 the message content is passed as the
                                        // identifier of the message to delete, with an empty
                                        // string in the second argument.
                                        MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context,"",dto.getMsg_content());
                                    }

                                    }
                                // 聊天对像uid是本地用户自已，则这一定是本地用户的自已手机端发出的消息，此处不处理
                                else if(dto.getUser_uid().equals(localUserInfo.getUser_uid()))
                                {
                                }
                            }
                        }
                    }
                    // 遍历结束
                }
                // Only the large-batch case posts an end event here, and it is non-sticky, unlike
                // the sticky end posted by QueryOnlineChatMsgAsync.
                if(offlineChatMessages != null && offlineChatMessages.size()>500){
                    EventBusUtil.post("RoamingEnd");
                }
            }
            else
                Log.e(TAG, "漫游消息从服务端获取失败.");
        }
    }
}
