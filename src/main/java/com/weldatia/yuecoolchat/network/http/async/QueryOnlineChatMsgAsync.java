/*
 * Fetches roamed chat messages from the server and writes the ones not yet stored into local
 * single-chat and group-chat storage. doInBackground first reads the newest local single and group
 * messages to pick a start time, then sends the query. It then calls onDataProcessing on the same
 * background thread, so onPostExecute has nothing left to do. onDataProcessing sends each DTO down
 * one of several paths: group, friend, the user's own messages, or other senders. Each path drops
 * DTOs whose fingerprint already exists locally. A sticky "RoamingEnd" event is posted after every
 * run.
 */
package com.weldatia.yuecoolchat.network.http.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.DeleteGroupBean;
import com.weldatia.yuecoolchat.bean.DeleteMsgTimeBean;
import com.weldatia.yuecoolchat.bean.OfflineMsgDTO2;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.ChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GChatDataHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.im.ChatMessageEventListener;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取在服务端存储的在线聊天消息（目的是聊天漫游时用）的异步任务.
 */
public class QueryOnlineChatMsgAsync extends AsyncTask<String, Integer, DataFromServer> {
    private final static String TAG = QueryOnlineChatMsgAsync.class.getSimpleName();

    private Context context = null;
    /**
     * Defaults to "0" and is replaced by the second execute() argument when one is given; it is
     * read only for group messages of type 57, where "0" lets the DeleteGroupBean event be posted.
     */
    String isdel="0";

    public QueryOnlineChatMsgAsync (Context context) {
        this.context = context;
    }

    @Override
    protected DataFromServer doInBackground(String ... params) {

        // The first execute() argument is passed on to the server query as the peer user id, or
        // null when no arguments are given.
        String userId = (params != null && params.length > 0 ? params[0] : null);

        if (params != null && params.length > 1){
            isdel=params[1];
        }

        // Only element 0 of each list is read below, so each provider's list is taken to have its
        // newest message first.
        List<Message> list = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().getHistoryToUserLast(context);
        List<Message> Glist = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getHistoryToUserLast(context);

        // 取单聊和群聊中最新一条本地消息的时间，作为漫游查询的起点
        long lastMessageTimestamp = 0;
        // The later of the two newest dates wins, and 0 is kept when both lists are empty; for
        // example, single 1,000,000 and group 999,000 give 1,000,000, and equal dates take the
        // group value.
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
        // Without a logged-in user no request is sent; a default failed result is still passed to
        // onDataProcessing, so "RoamingEnd" is posted anyway.
        if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null) {
            ToolKits.fetalErrorAlert(context);
            dfs = DataFromServer.createDefaultFailed();
        } else
        {
            // A nonzero start time is moved back by 5000 to overlap the last known message, so
            // 1,000,000 queries from 995,000, and 0 is sent unchanged; any message the overlap
            // returns again is dropped by the fingerprint checks in onDataProcessing.
            dfs = HttpRestHelper.submitGetOnlineChatMessagesToServer(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), userId != null ? userId : null, lastMessageTimestamp != 0 ? lastMessageTimestamp-5000 : lastMessageTimestamp);
        }
        // 根据服务器端反馈的结果：进一步处理并更新界面

        onDataProcessing(dfs);

        return dfs;
    }

    /**
     * Does nothing, because parsing and all database writes already happened in onDataProcessing
     * inside doInBackground.
     */
    @Override
    protected void onPostExecute(DataFromServer dfs) {
    }

    /**
     * Parses the server's message array and handles each DTO in server order; a type-based
     * continue skips the rest of that DTO, and groups, friends and alarms are reached through the
     * IMClientManager providers.
     */
    public void onDataProcessing(DataFromServer _dfs)
    {
        // A null result skips all processing, and a non-null failed result only logs, but both
        // still reach the final "RoamingEnd" post.
        if(_dfs != null)
        {
            AppConfigBean appConfigBean = MyApplication.getInstance(context).getIMClientManager().getAppConfigBean();

            if(_dfs != null && _dfs.isSuccess())
            {
                // 解析漫游消息数组
                @SuppressWarnings("unchecked")
                ArrayList<OfflineMsgDTO2> offlineChatMessages =
                        HttpRestHelper.parseGetOfflineChatMessagesFromServer((String)_dfs.getReturnValue());
                // 本地登录用户
                RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
                // Alarm data is loaded on every successful reply, even one with no messages,
                // before any alarm can be added in the loop.
                MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().loadDatasOnce();
                if(offlineChatMessages != null && offlineChatMessages.size() > 0)
                {
                    Log.d(TAG, "漫游消息读取成功，共有消息条数：" + offlineChatMessages.size());

                    // 开始逐条处理漫游消息

                    int isMaw=0;
                    for(OfflineMsgDTO2 dto : offlineChatMessages)
                    {
                        Log.i(TAG, "正在处理漫游消息数据DTO->" + dto);

                        // Counted before any continue, so isMaw is the 1-based position of the DTO
                        // in the whole array, skipped ones included; the last-message flags below
                        // depend on this.
                        isMaw=isMaw+1;

                        // A chat_type that is missing or can't be parsed becomes -1, so such DTOs
                        // go to the single-chat branch; group DTOs with an empty group_id are
                        // ignored.
                        if(CommonUtils.getIntValue(dto.getChat_type(), -1) == 2){
                            if (!StringUtils.isEmpty(dto.getGroup_id())) {
                                // 根据这2个id查出本地（手机端）sqlite中最新的一条消息记录
                                int temp = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint());
                                // 离线消息已不存在，则此消息有效
                                if(temp == 0)
                                {
                                    // Reached only when the groups provider finds no stored row
                                    // with this fingerprint for the local user, so a repeated DTO
                                    // is skipped before any event or broadcast fires.
                                    MsgBody4Group msg = MsgBody4Group.constructGroupChatMsgBody(dto.getMsg_type(), dto.getUser_uid(), dto.getNickName(),dto.getGroup_id(),dto.getMsg_content());

                                    //**********************************************************************群聊公告
                                    if(msg.getTy() == 11){
                                        // For type 11 the body is parsed as a PushMessage, and any
                                        // stored group message with its uuid is deleted before the
                                        // new one is added, so only the latest copy remains.
                                        PushMessage s= PushMessage.fromJSON(msg.getM());
                                        MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().deleteGroupOneMsg(context, dto.getGroup_id(), s.getUuid());
                                        if (appConfigBean != null && appConfigBean.getGroupNotice()==1){
                                            // When the app config sets groupNotice to 1, the
                                            // notice is kept only if adminId contains the local
                                            // uid as a substring; an empty adminId drops it; with
                                            // a null config, or any other value, it is always
                                            // kept.
                                            if (StringUtils.isEmpty(s.getAdminId())||(!s.getAdminId().contains(localUserInfo.getUser_uid())))
                                                continue;
                                        }
                                    }
                                    //**********************************************************************群管理
                                    if(msg.getTy() == 12){
                                        PushMessage s= PushMessage.fromJSON(msg.getM());
                                        // For type 12 a broadcast with action "android.SILENT"
                                        // carries the group id from msg.getT() and the uuid from
                                        // the push body; it is sent before the groupNotice filter,
                                        // so it goes out even when that filter then drops the
                                        // message.
                                        Intent trancelintent= new Intent("android.SILENT");
                                        trancelintent.putExtra("gId",msg.getT());
                                        trancelintent.putExtra("uId",s.getUuid());
                                        context.sendBroadcast(trancelintent);
                                        if (appConfigBean != null && appConfigBean.getGroupNotice()==1){
                                            if (StringUtils.isEmpty(s.getAdminId())||(!s.getAdminId().contains(localUserInfo.getUser_uid())))
                                                continue;
                                        }
                                    }
                                    //**********************************************************************群红包

                                    if(msg.getTy() == 13){

                                        // A type 13 message is stored only when the local user is
                                        // its sender or its receiver; any other member skips it.
                                        PushRedPicketMessage redPicketMessage= PushRedPicketMessage.fromJSON(msg.getM());
                                        if (!localUserInfo.getUser_uid().equals(redPicketMessage.getSendId()) && !localUserInfo.getUser_uid().equals(redPicketMessage.getReceiveId())) {//群成员
                                            continue;
                                        }
                                    }
                                    //**********************************************************************群操作
                                    if(msg.getTy() == 57){

                                        // Type 57 is never stored; a sticky DeleteGroupBean with
                                        // the group id, msg_content2 and history_time2 is posted
                                        // only when isdel is "0".
                                        if(isdel.equals("0")){
                                            EventBusUtil.postSticky(new DeleteGroupBean(dto.getGroup_id(),dto.getMsg_content2(),dto.getHistory_time2()));
                                        }
                                        continue;
                                    }




                                    // 处理收到的（群）聊天消息数据

                                    // ## 设置是否为最后一批漫游消息，给该字段赋值可避免在离线期间收到N多单条消息时陆续多次不必要的刷界操作（从而提升性能），
                                    //     【此字段只需要在最后一条消息时设置即可】
                                    boolean isLastRoamingMessage = (isMaw+5)>offlineChatMessages.size()-2?true:false;

                                    // isLastRoamingMessage is true when isMaw+5 > size-2; with 100
                                    // DTOs that means isMaw 94 to 100, the last seven positions;
                                    // with 3 or fewer DTOs every position qualifies.
                                    GChatDataHelper.addChatMessageData_incoming(context, dto.getGroup_id(), dto.getGroup_name(), msg,
                                            CommonUtils.getLongValue(dto.getHistory_time2())
                                            , false, false, dto.getFingerprint(), OtherUtil.isRead(dto), isLastRoamingMessage);
                                }
                            }
                        }else {
                            // With no friends provider, all non-group DTOs are dropped without
                            // being logged.
                            FriendsListProvider friendsListProvider = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider();
                            if(friendsListProvider != null)
                            {
                                // 检查此条消息是否是与本地用户为好友关系
                                // ##如果是，则走朋友消息合法性检查的逻辑
                                if(friendsListProvider.isUserInRoster(dto.getUser_uid()))
                                {
                                    //聊天好友
                                    // 根据这2个id查出本地（手机端）sqlite中最新的一条消息记录
                                    int temp = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint());
                                    // 离线消息已不存在，则此消息有效
                                    // ## 设置是否为最后一批漫游消息，给该字段赋值可避免在离线期间收到N多单条消息时陆续多次不必要的刷界操作（从而提升性能），
                                    //5条以内均为最后漫游数据
                                    boolean isLastRoamingMessage = (isMaw+5)>offlineChatMessages.size()-2?true:false;

                                    // isLastRoamingMessage is computed before this check, by the
                                    // same isMaw+5 > size-2 rule as the group path.
                                    if(temp == 0)
                                    {
                                        if(dto.getMsg_type() ==56 ){
                                            // A type 56 DTO posts a sticky DeleteMsgTimeBean only
                                            // when msg_content2 equals the literal checked here
                                            // and the friend uid is the local user; its flag is
                                            // true only for the array's final DTO. The DTO is
                                            // never stored.
                                            if("双向撤回".equals(dto.getMsg_content2()) && dto.getFriend_user_uid().equals(localUserInfo.getUser_uid())){
                                                EventBusUtil.postSticky(new DeleteMsgTimeBean(dto.getUser_uid(),dto.getHistory_time2(),isMaw==offlineChatMessages.size()));
                                            }
                                            continue;
                                        }

                                        // 处理收到的聊天消息数据
                                        ChatMessageEventListener.addChatMessageData_incoming(context
                                                , friendsListProvider.getFriendInfoByUid(dto.getUser_uid())
                                                , dto.getMsg_content()
                                                , CommonUtils.getLongValue(dto.getHistory_time2())
                                                , false, false
                                                , dto.getMsg_type(), dto.getFingerprint(), OtherUtil.isRead(dto),dto.getBurnAfterReading(),dto.getAirbubblesType(),dto.getMi() ,isLastRoamingMessage);


                                        //**********************************************************************群红包存删除服务器信息
                                        if (dto.getMsg_type() == 11) {
                                            // The friend id comes from sendId, falling back to
                                            // senderId when that is empty; the stored message with
                                            // the push uuid is then deleted under that friend,
                                            // after the new message was added above.
                                            PushMessage s= PushMessage.fromJSON(dto.getMsg_content());
                                            String friendId=s.getSendId();
                                            if (StringUtils.isEmpty(friendId))
                                                friendId=s.getSenderId();
                                            MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, friendId, s.getUuid(), null);
                                        }
                                    }
                                }
                                // 聊天对像uid是本地用户自已，则这一定是本地用户的自已手机端发出的消息（多个也正常，就是一定要保证此消息只一个终端收）
                                else if(dto.getUser_uid().equals(localUserInfo.getUser_uid()))
                                {
                                    // Type 56 from the user's own account is skipped before the
                                    // fingerprint lookup, so nothing is stored or posted for it.
                                    if(dto.getMsg_type() ==56 ){
                                        continue;
                                    }
                                    // 根据这2个id查出本地（手机端）sqlite中最新的一条消息记录
                                    int temp = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint());
                                    // 如果已存在，则此消息无效
                                    if(temp == 0)
                                    {
                                        // Looked up by friend_user_uid, the peer of this message;
                                        // when no roster entry is found no alarm is added, but the
                                        // outgoing message is still stored.
                                        RosterElementEntity re = MyApplication.getInstance(context).getIMClientManager().getFriendsListProvider().getFriendInfoByUserId(dto.getFriend_user_uid());

                                        Message msgEntity = MessageExt.createChatMsgEntity_OUTGO_TEXT(dto.getMsg_content(), dto.getFingerprint()
                                                , CommonUtils.getLongValue(dto.getHistory_time2()));
                                        msgEntity.setAuto(true);
                                        // Built as an outgoing text entity, then given the DTO's
                                        // real msg_type, auto flag, read state and
                                        // burn-after-reading flag, with the local user set as
                                        // sender.
                                        msgEntity.setMsgType(dto.getMsg_type());
                                        // 收发聊天消息不一样，这里是自已自已发的消息，自已要准确知道自已是发送
                                        // 方，所以这里一定要正确设置此字段
                                        msgEntity.setSenderId(localUserInfo.getUser_uid());

                                        msgEntity.setRead(OtherUtil.isRead(dto));
                                        msgEntity.setIsReadDel(dto.getBurnAfterReading());

                                        // 处理发送的聊天消息数据
                                        ChatDataHelper.addChatMessageData_outgoing(context, dto.getFriend_user_uid(), msgEntity);

                                        // The preview text feeds two addChatMessageAlarm calls for
                                        // the peer, one overload with first = 0 and one without,
                                        // both using the last-message flag.
                                        String msgText = MessageExt.parseMessageContentPreview(context, dto.getMsg_content(), dto.getMsg_type());

                                        // ## 设置是否为最后一批漫游消息，给该字段赋值可避免在离线期间收到N多单条消息时陆续多次不必要的刷界操作（从而提升性能），
                                        //     【此字段只需要在最后一条消息时设置即可】
                                        boolean isLastRoamingMessage = (isMaw+5)>offlineChatMessages.size()-2?true:false;
                                        // 显示消息提醒
                                        if(re != null)
                                        {
                                            // ## 本条中first = 0，因为消消息界面loadDatas后自会显示对应的置顶聊天效果（而不必须先有一条消息先显示）
                                            MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(context
                                                    , dto.getFriend_user_uid(), re.getNickname(), ""
                                                    , msgText, 0,isLastRoamingMessage);

                                            //**********************************************************************消息通知
                                            MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(context
                                                    , dto.getFriend_user_uid(), re.getNickname(), ""
                                                    , msgText, isLastRoamingMessage);
                                            //**********************************************************************消息通知
                                        }

                                        if (dto.getMsg_type() == 11) {
                                            PushMessage s= PushMessage.fromJSON(dto.getMsg_content());
                                            // Here dto.getUser_uid() is the local user's own uid,
                                            // so the delete for a type 11 message is keyed by that
                                            // uid and the push uuid.
                                            MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, dto.getUser_uid(), s.getUuid(), null);
                                        }
                                    }
                                }
                                else
                                {
                                    // 根据这2个id查出本地（手机端）sqlite中最新的一条消息记录
                                    int temp = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().selectFP(context, localUserInfo.getUser_uid(), dto.getFingerprint());
                                    // 离线消息已不存在，则此消息有效

                                    if(temp == 0){

                                                // Unlike the friend path, the recall event is posted
                                                // without checking friend_user_uid; the DTO is then
                                                // skipped.
                                                if(dto.getMsg_type() ==56 ){
                                                    if("双向撤回".equals(dto.getMsg_content2())){

                                                        EventBusUtil.postSticky(new DeleteMsgTimeBean(dto.getUser_uid(),dto.getHistory_time2(),(isMaw==offlineChatMessages.size()?true:false)));
                                                    }
                                                    continue;
                                                }

                                                // 构造出系统消息
                                                RosterElementEntity re = new RosterElementChangeEntity();
                                                // A roster entry is built from the DTO alone,
                                                // because the sender is not in the friend list; uid
                                                // "0" gets the fixed nickname below instead of the
                                                // DTO's nickname.
                                                re.setUser_uid(dto.getUser_uid());
                                                if(dto.getUser_uid().equals("0")){
                                                    re.setNickname("系统通知");
                                                }else {
                                                re.setNickname(dto.getNickName());
                                                }

                                                // 处理收到的聊天消息数据
                                                ChatMessageEventListener.addChatMessageData_incoming(context, re, dto.getMsg_content(), CommonUtils.getLongValue(dto.getHistory_time2()), true, true
                                                        , dto.getMsg_type(), dto.getFingerprint(), OtherUtil.isRead(dto),dto.getBurnAfterReading(), dto.getAirbubblesType(),dto.getMi(), false);

                                            //**********************************************************************群红包存删除服务器信息
                                            if (dto.getMsg_type() == 11) {
                                                // Same sendId-then-senderId fallback as the friend
                                                // path, applied after the incoming message is
                                                // stored.
                                                PushMessage s= PushMessage.fromJSON(dto.getMsg_content());
                                                String friendId=s.getSendId();
                                                if (StringUtils.isEmpty(friendId))
                                                    friendId=s.getSenderId();
                                                MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().deleteOneMsg(context, friendId, s.getUuid(), null);
                                            }
                                    }
                                    // Sits outside the fingerprint check, so a type 58 DTO clears
                                    // all alarms and every stored single and group message even
                                    // when its fingerprint is already stored.
                                    if(dto.getMsg_type()==58){
                                        MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().removeAllAlarm(context);
                                        MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().removeAllMessage(context);
                                        MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().removeAllMessage(context);
                                    }
                                }
                            }
                        }
                    }
                    // 遍历结束
                }
            }
            else
                Log.e(TAG, "漫游消息从服务端获取失败.");
        }

        // Sticky, so a subscriber registered after the run finishes still receives the end signal.
        EventBusUtil.postSticky("RoamingEnd");
    }
}
