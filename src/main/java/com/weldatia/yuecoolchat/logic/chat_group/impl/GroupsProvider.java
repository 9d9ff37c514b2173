/*
 * Keeps the signed-in user's group list in one ArrayListObservable that UI code observes, and
 * wraps group chat history queries and deletions on GroupChatHistoryTable. Server refreshes, sync
 * or async, parse the response and feed putGroups, which loads the list and sends one observer
 * notification. Single-group edits go through putGroup, updateGroup and remove, and lookups
 * compare g_id strings in list order. The static helpers pick display nicknames and check
 * ownership against the local user's uid from the IM client manager. Each history method opens the
 * table, runs one query or update and closes it in a finally block, ignoring errors raised while
 * closing.
 */
package com.weldatia.yuecoolchat.logic.chat_group.impl;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.network.http.async.RefreshGroupsAsyncTask;
import com.weldatia.yuecoolchat.sqlite.GroupChatHistoryTable;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表信息提供者：在内存中维护当前用户的群列表数据，并提供群聊历史记录的查询与删除。
 */
public class GroupsProvider {

    private final static String TAG = "GroupsProvider";

    // 保存的群列表数据
    private ArrayListObservable<GroupEntity> groupsListData = new ArrayListObservable<GroupEntity>();

    public GroupsProvider() {

    }

    /**
     * 更新群信息。
     *
     * @param newGe
     */
    public void updateGroup(GroupEntity newGe) {
        if (newGe != null) {
            // getGroupInfoByGid never returns null. For an unknown gid it hands back a new empty
            // entity, so the update lands on that detached object and the list is left unchanged.
            GroupEntity existGe = getGroupInfoByGid(newGe.getG_id());
            if (existGe != null) {
                // 用newGe的内容更新已有的群信息
                existGe.update(newGe);
            }
        }
    }

    /**
     * 向listview数据源指定位置处添加一个群,其他的putGroup方法都依赖此方法
     *
     * @param index
     *            指定的将要插入的位置
     * @param ree
     */
    public void putGroup(int index, GroupEntity ree) {
        // When the gid is already listed, the new entry replaces the old one at that gid's current
        // position and the given index is ignored.
        if (this.isInGroupList(ree.getG_id())) {
            // 已在列表中时，替换该群现有位置处的旧数据
            int existIndex = this.getIndex(ree.getG_id());
            // Removing with false and re-adding at existIndex keeps the group's position. For
            // example, list [A,B,C] with a new B gives [A,B',C], even when index is 0.
            groupsListData.remove(existIndex, false);
            groupsListData.add(existIndex, ree);
        } else {
            groupsListData.add(index, ree);
        }
    }

    /**
     * 把指定群对象添加到现有列表的第一位。
     *
     * @param ree
     */
    public void putGroup(GroupEntity ree) {
        // Index 0 puts a new group first; a gid already listed stays where it is.
        this.putGroup(0, ree);
    }

    /**
     * 此方法用于将服务器拉回的群列表数据更新到内存和通知UI刷新
     *
     * @param newDatas
     *            要更新到列表的群数据
     */
    public void putGroups(ArrayList<GroupEntity> newDatas) {
        // 处理数据
        groupsListData.putDataList(newDatas, false);
        // 通知界面刷新
        if (groupsListData.getDataList().size() > 0) {
            // Observers get one add notification carrying the last element rather than one per
            // group. An empty list sends no notification at all.
            GroupEntity lastGroup = groupsListData.get(groupsListData.getDataList().size() - 1);
            ArrayListObservable.UpdateDataToObserver<GroupEntity> uo =
                    new ArrayListObservable.UpdateDataToObserver<GroupEntity>(ArrayListObservable.UpdateTypeToObserver.add, lastGroup);
            groupsListData.notifyObservers(uo);
        }
    }

    /**
     * 移除指定位置处的群对象,同时会通知列表刷新
     *
     * @param index
     * @return boolean 移除成功返回true，否则返回false.
     */
    public boolean remove(int index) {
        return remove(index, true);
    }

    /**
     * 移除指定位置处的群对象
     *
     * @param index
     * @param notifyObservers
     *            true表示移除数据后通知列表刷新界面否则不通知
     * @return boolean 移除成功返回true，否则返回false.
     */
    public boolean remove(int index, boolean notifyObservers) {
        // An index outside 0..size-1 returns false without touching the list. Otherwise the result
        // is true when the list's remove gives back a non-null element.
        boolean ret = false;
        // 检查传入的参数
        if (this.checkIndexValid(index)) {
            // 移除指定位置处的群
            return groupsListData.remove(index, notifyObservers) == null ? false : true;
        }
        return ret;
    }

    /**
     * 移除指定群id的群对象,同时会通知列表刷新
     *
     * @param gid
     * @return boolean 移除成功返回true，否则返回false.
     */
    public boolean remove(String gid) {
        return remove(gid, true);
    }

    /**
     * 移除指定群id的群对象
     *
     * @param gid
     * @param notifyObservers
     * @return boolean 移除成功返回true，否则返回false.
     */
    public boolean remove(String gid, boolean notifyObservers) {
        // An unknown gid maps to -1, which checkIndexValid rejects, so nothing is removed and
        // false is returned.
        return remove(getIndex(gid), notifyObservers);
    }

    /**
     * 判断指定群是否在群数据列表中.
     *
     * @param gid
     *            要在群数据列表中匹配的群id
     * @return boolean
     *         如果在群数据列表中找到指定的对象返回true，否则返回false
     */
    public boolean isInGroupList(String gid) {
        // A null gid matches nothing, because equals(null) is false. The scan stops at the first
        // match.
        boolean ret = false;
        // 检查传入的参数是否合法
        if (groupsListData != null) {
            // 遍历查找匹配项
            for (GroupEntity _GroupdEntity : groupsListData.getDataList()) {
                if (_GroupdEntity.getG_id().equals(gid)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 从群数据列表中根据 gid 取出其群信息。
     *
     * @param gid
     *            要匹配的群对象的群ID值
     * @return GroupEntity 如果在群数据列表中找到有相关群ID就返回该对象，
     *         否则返回默认新建的GroupEntity对象
     */
    public GroupEntity getGroupInfoByGid(String gid) {
        // Starts with a new empty entity so callers never receive null. Use isInGroupList or
        // getGroupInfoByGidNull when a missing group must be detected.
        GroupEntity ret = new GroupEntity();
        // 检查传入的参数是否合法
        if (groupsListData != null) {
            // 遍历查找匹配项
            for (GroupEntity _GroupdEntity : groupsListData.getDataList()) {
                if (_GroupdEntity.getG_id().equals(gid)) {
                    ret = _GroupdEntity;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 从群数据列表中根据 gid 取出其群信息。
     *
     * @param gid
     *            要匹配的群对象的群ID值
     * @return GroupEntity 如果在群数据列表中找到有相关群ID就返回该对象，
     *         否则返回null
     */
    public GroupEntity getGroupInfoByGidNull(String gid) {
        // 检查传入的参数是否合法
        if (groupsListData != null) {
            // 遍历查找匹配项
            for (GroupEntity _GroupdEntity : groupsListData.getDataList()) {
                // Same linear scan as getGroupInfoByGid, but it returns null on a miss so callers
                // can tell a missing group apart.
                if (_GroupdEntity.getG_id().equals(gid)) {
                    return _GroupdEntity;
                }
            }
        }
        return null;
    }

    /**
     * 在群聊列表中找出指定群在列表中的位置索引
     *
     * @param gid
     *            要找的群id
     * @return int 找到返回匹配对象的位置下标，否则返回-1
     */
    public int getIndex(String gid) {
        // 检查传入的参数是否合法
        if (groupsListData != null) {
            // Walks the list in order and returns the position of the first matching gid.
            for (int i = 0; i < groupsListData.getDataList().size(); i++) {
                // 从数据列表中获取当前需要的对象引用
                GroupEntity _GroupdEntity = groupsListData.get(i);
                if (_GroupdEntity.getG_id().equals(gid)) {
                    // 找到返回匹配对象的位置下标
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 在群聊列表中找出指定对象在列表中的位置索引
     *
     * @param user
     * @return int 找到返回匹配对象的位置下标，否则返回-1
     */
    public int getIndex(GroupEntity user) {
        // Only the entity's g_id is used, so a different object with the same gid still matches.
        return getIndex(user.getG_id());
    }

    /**
     * 判断指定的群聊列表的位置索引是否在有效范围内
     *
     * @param index
     * @return boolean true说明指定的群聊列表的位置索引在有效范围内,否则为false
     */
    public boolean checkIndexValid(int index) {
        // The valid range is 0..size-1. With 3 groups, indexes 0, 1 and 2 pass and 3 or -1 fail;
        // an empty list accepts no index.
        return index >= 0 && index <= groupsListData.getDataList().size() - 1;
    }

    /**
     * 返回UI数据源中群组数据条数
     *
     * @return int
     */
    public int size() {
        return groupsListData.getDataList().size();
    }

    /**
     * 同步方式向服务端刷新当前用户的群列表信息，成功时结果会更新到本类的数据源中。
     *
     * @param context
     * @return boolean 成功刷新返回true，否则返回false
     */
    public boolean refreshGroupsListSync(Context context) {
        // Runs the HTTP request on the calling thread. The refresh counts as successful only when
        // a response exists and reports success.
        DataFromServer dfs = this.getGroupsListFromServer(context);
        boolean ret = (dfs != null && dfs.isSuccess());
        if (ret) {
            // 取得正确的服务端返回值后再从这个值中提取群列表数据出来
            ArrayList<GroupEntity> _tmplist = HttpRestHelper.parseGetGroupsListFromServer((String) dfs.getReturnValue());
            // 更新到界面显示数据源中
            this.putGroups(_tmplist);
        }
        return ret;
    }

    /**
     * 异步方式向服务端刷新当前用户的群列表信息，结果会更新到本类的数据源中。
     *
     * @param ctx
     */
    public void refreshGroupsListAsync(Context ctx) {
        // 异步刷新群组列表
        RefreshGroupsAsyncTask rFriendst = new RefreshGroupsAsyncTask(ctx) {

            // postData receives the parsed list from the task and routes it through putGroups, the
            // same way as the sync path.
            @Override
            protected void postData(ArrayList<GroupEntity> newDatas) {
                // 更新到界面显示数据源中
                putGroups(newDatas);
            }
        };
        // execute returns at once; the list and its observers change later, when postData runs.
        rFriendst.execute();
    }

    /**
     * 获得群组列表信息。
     *
     * @param ctx
     * @param forceRefresh
     *            true表示先以同步方式从服务器刷新一次
     * @return ArrayListObservable<GroupEntity> 返回的方式是“引用”，故UI线程可以自行监听此数据变化时的通知
     */
    public ArrayListObservable<GroupEntity> getGroupsListData(Context ctx, boolean forceRefresh) {
        // With forceRefresh the caller blocks on the network first. A failed refresh leaves the
        // old contents in place, because putGroups is not called.
        if (forceRefresh) {
            this.refreshGroupsListSync(ctx);
        }
        // The live observable is returned, not a copy, so later putGroups calls reach observers
        // registered on it.
        return this.groupsListData;
    }

    /**
     * 获取“世界频道”群对象。
     *
     * @return
     */
    public static GroupEntity getDefaultWordChatEntity() {
        // Built fresh on each call with a fixed id and name; it is not added to groupsListData.
        GroupEntity g = new GroupEntity();
        g.setG_id("-1");
        g.setG_name("世界频道");
        return g;
    }

    /**
     * 取得用户群列表信息。
     *
     * @param context
     * @return 服务端返回的结果，本地用户信息不存在时返回默认的失败结果
     */
    public static DataFromServer getGroupsListFromServer(Context context) {
        // Without a local user the request is never sent. An alert is shown and a default failed
        // result is returned, so refreshGroupsListSync reports false.
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

        if (localUserInfo == null) {
            ToolKits.fetalErrorAlert(context);
            return DataFromServer.createDefaultFailed();
        } else {
            return HttpRestHelper.submitGetGroupsListFromServer(localUserInfo.getUser_uid());
        }
    }


    /**
     * 确定本地用户是否为群主。
     * 说明：判断的依据是看uid，而不是nick_name_ingroup，因为群成员可以设置一个只在本群内有用的昵称
     *
     * @param g_owner_uid
     * @return
     */
    public static boolean isGroupOwner(String g_owner_uid) {

        RosterElementEntity localUserInfo = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();

        // Compares uids, so a member's in-group nickname has no effect, and a null g_owner_uid
        // yields false.
        return localUserInfo.getUser_uid().equals(g_owner_uid);
    }

    /**
     * 取得本地用户在一个群中的群昵称，没有则本地用户真实昵称。
     *
     * @see #getMyNickNameInGroup(Context, String)
     * @param context
     * @param g_id
     * @return
     */
    public static String getMyNickNameInGroupEx(Context context, String g_id) {
        // Any exception during the lookup is logged and null is returned.
        String nameInGroup = null;
        try {
            GroupsProvider gPro = MyApplication.getInstance2().getIMClientManager().getGroupsProvider();

            // For an unlisted gid this is a new empty entity, and that entity's nickname is what
            // gets passed on.
            GroupEntity gEntity = gPro.getGroupInfoByGid(g_id);

            nameInGroup = gEntity != null ? GroupsProvider.getMyNickNameInGroup(context, gEntity.getNickname_ingroup())
                    : GroupsProvider.getMyNickNameInGroup(context, null);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        return nameInGroup;
    }

    /**
     * 取得当前本地用户在群聊天的群昵称：如果在该群有昵称就直接取，否则直接取登陆用户的昵称。
     *
     * @param context
     *            用于获取本地用户信息
     * @param nick_name_ingroup
     *            群内昵称，没有时传入null
     * @return 优先获取群内昵称，获取为空时获得登陆用户昵称
     */
    public static String getMyNickNameInGroup(Context context, String nick_name_ingroup) {
        if (!CommonUtils.isStringEmpty(nick_name_ingroup, true)) {
            return nick_name_ingroup;
        } else {
            // With no local user the fallback is an empty string rather than null.
            RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

            // 直接取用户登陆昵称即可
            return localUserInfo != null ? localUserInfo.getNickname() : "";
        }
    }

    /**
     * 取得用户在群聊天的昵称：如果在该群有昵称就直接取，否则取传入的用户昵称。
     *
     * @return 优先获取群内昵称，获取为空时返回nick_name
     */
    public static String getMickNameInGroup(String nick_name, String nick_name_ingroup) {
        // Same choice as getMyNickNameInGroup, but the fallback is the caller's nick_name, so it
        // works for any member and not only the local user.
        if (!CommonUtils.isStringEmpty(nick_name_ingroup, true)) {
            return nick_name_ingroup;
        } else {
            // 直接取用户昵称即可
            return nick_name;
        }
    }

    /**
     * Returns messages for gid stored under the local user's uid, through findHistoryTime. The
     * result is an empty list when no user is signed in or the query throws, since the exception
     * is swallowed and the initial list kept.
     */
    public List<Message> getHistoryToUser(Context context, String gid) {
        List<Message> messages = new ArrayList<Message>();
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (localUserInfo == null)
            return messages;

        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            // open must come before the query. close in finally runs on both success and failure,
            // and errors while closing are ignored; the other history methods follow the same
            // pattern.
            db.open();
            messages = db.findHistoryTime(localUserInfo.getUser_uid(), gid);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return messages;
    }

    /**
     * Like getHistoryToUser, but the owner uid is passed in, so it needs no signed-in user and
     * skips that check.
     */
    public List<Message> getHistoryToUserTransfer(Context context, String uId, String gId) {
        List<Message> messages = new ArrayList<Message>();

        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            messages = db.findHistoryTime(uId, gId);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return messages;
    }

    /**
     * This overload filters one group's history by content through findHistoryToGid, with the same
     * empty-list fallbacks.
     */
    public List<Message> getHistoryToUser(Context context, String gid, String content) {
        List<Message> messages = new ArrayList<Message>();
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (localUserInfo == null)
            return messages;

        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            messages = db.findHistoryToGid(localUserInfo.getUser_uid(), gid, content);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return messages;
    }

    /**
     * Searches content across all groups of the local user with findAllHistoryToGid.
     */
    public List<Message> getAllHistoryToUser(Context context, String content) {
        List<Message> messages = new ArrayList<Message>();
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (localUserInfo == null)
            return messages;

        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            messages = db.findAllHistoryToGid(localUserInfo.getUser_uid(), content);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return messages;
    }

    /**
     * Loads findAllHistoryToGidLast rows for the local user, with the same empty-list fallbacks.
     */
    public List<Message> getHistoryToUserLast(Context context) {
        List<Message> messages = new ArrayList<Message>();
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (localUserInfo == null)
            return messages;

        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            messages = db.findAllHistoryToGidLast(localUserInfo.getUser_uid());
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return messages;
    }

    /**
     * Returns 1 when at least one stored message of acountUidOfOwner has fingerprint fp, else 0. A
     * query that throws or returns null also gives 0.
     */
    public int selectFP(Context context, String acountUidOfOwner, String fp) {
        List<Message> messages = new ArrayList<Message>();
        GroupChatHistoryTable db = null;
        int res = 0;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            messages = db.findAllHistoryToGidFp(acountUidOfOwner, fp);
            if (messages != null && messages.size() > 0) {
                res = 1;
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    /**
     * Returns image and video messages of one group for the local user, via
     * findHistoryImgAndVideo.
     */
    public List<Message> getHistoryImgAndVideo(Context context, String gid) {
        List<Message> messages = new ArrayList<Message>();
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (localUserInfo == null)
            return messages;

        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            messages = db.findHistoryImgAndVideo(localUserInfo.getUser_uid(), gid);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return messages;
    }

    /**
     * Returns file messages of one group for the local user, via findHistoryFile.
     */
    public List<Message> getHistoryFile(Context context, String gid) {
        List<Message> messages = new ArrayList<Message>();
        RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (localUserInfo == null)
            return messages;

        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            messages = db.findHistoryFile(localUserInfo.getUser_uid(), gid);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        return messages;
    }

    /**
     * Writes the red-packet bean onto the stored message whose fingerprint matches. Unlike the
     * queries, failures here are logged.
     */
    public void updateRedPacket(Context context, String fingerPrintOfProtocal, SentRedPacketFriendBean beans) {
        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            db.updateRedPacket(fingerPrintOfProtocal, beans);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Deletes the stored message matching gid, sendId and time, then calls removeGroupUserId on
     * the group messages provider so memory follows the table. If the table delete throws, the
     * in-memory step is skipped.
     */
    public void delGroupUser(Context context, String gid, String sendId, String time) {
        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            db.deleteGroupOneMsg(gid, sendId, time);
            MyApplication.getInstance(context)
                    .getIMClientManager()
                    .getGroupsMessagesProvider()
                    .removeGroupUserId(context, gid, sendId, true);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Deletes the group's stored rows through deleteGroupId with time, then calls removeGroupId on
     * the group messages provider. If the delete throws, the provider is left untouched.
     */
    public void delGroupId(Context context, String gid, String time) {
        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            db.deleteGroupId(gid, time);
            MyApplication.getInstance(context)
                    .getIMClientManager()
                    .getGroupsMessagesProvider()
                    .removeGroupId(context, gid, true);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Clears the whole table through removeAllMessage; the in-memory message provider is not
     * touched here.
     */
    public void removeAllMessage(Context context) {
        GroupChatHistoryTable db = null;
        try {
            db = GroupChatHistoryTable.getInstance(context);
            db.open();
            db.removeAllMessage();
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
