/*
 * Keeps an in-memory message list for each friend or group id, loads it lazily from sqlite, and
 * writes each new message both to that list and to sqlite. Each put flags whether the message
 * shows its time, measured against the last cached message. A message with a protocol fingerprint
 * is also registered in a pending map until friendReceivedMessage or sendToFriendFaild removes it.
 * Almost every database method opens ChatHistoryTable or GroupChatHistoryTable, runs one
 * operation, and closes it in a finally block, logging or swallowing exceptions. The first-page
 * loaders, getMessagesAll and removeAllMessage clear the whole cache, so other conversations
 * reload from sqlite on their next getMessages call.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.impl;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.selsatec.android.ArrayListObservable;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.sqlite.ChatHistoryTable;
import com.weldatia.yuecoolchat.sqlite.GroupChatHistoryTable;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * 本类用于缓存每一个好友的消息列表（含数据库读取）。
 * <p>
 * 本实现用于管理好友消息，也用于管理记录各条消息的发送状态。
 *
 */
public class MessagesProvider {
	private final static String TAG = "MessagesProvider";

	/**
	 * 此变量用于整理本地需要显示在聊天窗口上的顶部时间数据
	 * @param theMessage
	 * @param previousMessage
	 */
	public static void setMessageShowTopTime(Message theMessage, Message previousMessage) {
		// A null message is ignored. The flag is only ever set to true here, never cleared, so a
		// message whose flag is already true keeps it. Example: previous at 10:00:00.000 and this
		// at 10:02:00.001 gives 120001 ms, which is above the 120000 ms limit, so the time is
		// shown. A gap of exactly 120000 ms leaves the flag unchanged.
		if(theMessage != null) {
			// With no predecessor (first message of a list or page), the time is always shown.
			if(previousMessage == null) {
				theMessage.setShowTopTime(true);
			} else if(theMessage.getDate() - previousMessage.getDate() > (1000*60*2)) {
				// 当两条消息在2分钟之内，不显示本条消息的时间信息
				theMessage.setShowTopTime(true);
			}
		}
	}

	/**
	 * 本Map用于存放各好友的消息列表对象，它的key是某个好友（或某个群id），value是该好友对应的消息列表对象
	 */
	private HashMap<String, ArrayListObservable<Message>> allFriendsMessages = new HashMap<String, ArrayListObservable<Message>>();

	/**
	 * 
	 * 本Map用于缓存着各好友尚未收到协议级别消息应答的消息。<br>
	 * 本Map的key：是指发送消息时的数据包fingerPrint（即唯一性序列号）；value：该条消息对象。<br>
	 * 
	 * 只要fingerPrint不为null，就放到本列表中，一旦收到应答或发送超时，就会被从本列表中删除。
	 */
	private HashMap<String, Message> allFriendsMessagesGhostForNoReceived = new HashMap<String, Message>();

	/**
	 * 将消息放入内存中的消息列表，并保存到sqlite中。
	 * @param context
	 * @param uid
	 * @param me
	 */
	public void putMessage(final Context context, final String uid, Message me)
	{
		// getMessages loads history from sqlite on first access, so lastMessage can be the newest
		// stored message even when nothing was cached yet.
		ArrayListObservable<Message> messages = this.getMessages(context, uid);
		if(messages != null){
			Message lastMessage = null;
			if(messages.getDataList().size() > 0){
				// Cached lists are ordered oldest first (see loadChatMessageHistory), so the last
				// element is the newest message and the one the new message follows.
				lastMessage = messages.get(messages.getDataList().size() - 1);
			}

			// The value from DeviceLockHelper is set before the message is added and saved, so the
			// list entry and the stored row both carry it.
			me.setQipao(DeviceLockHelper.getQiPao());

			// The time flag must be computed before add, otherwise the message would compare
			// against itself.
			setMessageShowTopTime(me, lastMessage);
			messages.add(me);
		}

		// 需要QoS保证的消息放入ghost列表，等收到对方应答时再移除
		if(me.getFingerPrintOfProtocal() != null) {
			// Keyed by the message's own fingerprint; a second put with the same fingerprint
			// replaces the earlier entry.
			allFriendsMessagesGhostForNoReceived.put(me.getFingerPrintOfProtocal(), me);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+me.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."+ allFriendsMessagesGhostForNoReceived.size());
		}

		// 执行消息内容的sqlite插入
		saveToSqlite(context, uid, me);
	}

	/**
	 * 将消息放入内存中的消息列表，并保存到sqlite中。
	 * @param context
	 * @param uid
	 * @param me
	 */
	public void putMessage(final Context context, final String uid, Message me, String fingerPrintOfProtocal)
	{
		// Unlike the three-argument overload, this one sets no DeviceLockHelper value, and it
		// passes the separate fingerPrintOfProtocal argument to sqlite. The pending map still uses
		// me.getFingerPrintOfProtocal(), so the two values may differ.
		ArrayListObservable<Message> messages = this.getMessages(context, uid);
		if(messages != null){
			Message lastMessage = null;
			if(messages.getDataList().size() > 0){
				lastMessage = messages.get(messages.getDataList().size() - 1);
			}
			setMessageShowTopTime(me, lastMessage);
			messages.add(me);
		}

		// 需要QoS保证的消息放入ghost列表，等收到对方应答时再移除
		if(me.getFingerPrintOfProtocal() != null) {
			allFriendsMessagesGhostForNoReceived.put(me.getFingerPrintOfProtocal(), me);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+me.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."+ allFriendsMessagesGhostForNoReceived.size());
		}

		// 执行消息内容的sqlite插入
		saveToSqlite(context, uid, me, fingerPrintOfProtocal);
	}

	/**
	 * 整理消息的顶部时间并保存到sqlite中（不放入内存中的消息列表）。
	 * @param context
	 * @param uid
	 * @param me
	 */
	public void putMessage(final Context context, final String uid, Message me, String fingerPrintOfProtocal, boolean isRefresh)
	{
		// Only the top-time flag is computed against the cached last message; the message is not
		// added to the in-memory list, so observers of that list see no change until it is
		// reloaded.
		ArrayListObservable<Message> messages = this.getMessages(context, uid);
		if(messages != null){
			Message lastMessage = null;
			if(messages.getDataList().size() > 0){
				lastMessage = messages.get(messages.getDataList().size() - 1);
			}
			setMessageShowTopTime(me, lastMessage);
		}

		// 需要QoS保证的消息放入ghost列表，等收到对方应答时再移除
		if(me.getFingerPrintOfProtocal() != null) {
			allFriendsMessagesGhostForNoReceived.put(me.getFingerPrintOfProtocal(), me);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+me.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."+ allFriendsMessagesGhostForNoReceived.size());
		}

		// 执行消息内容的sqlite插入
		saveToSqlite(context, uid, me, fingerPrintOfProtocal);
	}

	/**
	 * 将消息放入内存中的消息列表，并保存到sqlite中。
	 * @param context
	 * @param uid
	 * @param me
	 */
	public void putMessage(final Context context, final String uid, Message me, int isReadDel)
	{
		// getMessages fills the cache from sqlite if needed, so the predecessor used for the time
		// flag is the newest stored message.
		ArrayListObservable<Message> messages = this.getMessages(context, uid);
		if(messages != null){
			Message lastMessage = null;
			if(messages.getDataList().size() > 0){
				lastMessage = messages.get(messages.getDataList().size() - 1);
			}
			// isReadDel is stored on the message object itself, and the three-argument
			// saveToSqlite below writes that object. The isReadDel and DeviceLockHelper values are
			// only set inside this block.
			me.setIsReadDel(isReadDel);
			me.setQipao(DeviceLockHelper.getQiPao());
			// The network check runs before me is added and saved, so both the list entry and the
			// stored row carry the failed send status. The message still enters the ghost map if it has
			// a fingerprint.
			if(!NetworkUtils.isConnected()) { //如果网络出现异常的话 直接发送失败
				me.setSendStatus(Message.SendStatus.sendFaild);
			}
			setMessageShowTopTime(me, lastMessage);
			messages.add(me);
		}

		// 需要QoS保证的消息放入ghost列表，等收到对方应答时再移除
		if(me.getFingerPrintOfProtocal() != null) {
			allFriendsMessagesGhostForNoReceived.put(me.getFingerPrintOfProtocal(), me);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+me.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."+ allFriendsMessagesGhostForNoReceived.size());
		}

		// 执行消息内容的sqlite插入
		saveToSqlite(context, uid, me);
	}

	/**
	 * 将群消息放入内存中的消息列表，并保存到sqlite中。
	 * @param context
	 * @param uid
	 * @param me
	 */
	public void putMessageGroup(final Context context, final String uid, Message me, String fingerPrintOfProtocal)
	{
		// Group ids share the same cache map as friend ids, so getMessages loads the group's list
		// through ChatHistoryTable, while the insert below goes to GroupChatHistoryTable.
		ArrayListObservable<Message> messages = this.getMessages(context, uid);
		if(messages != null){
			Message lastMessage = null;
			if(messages.getDataList().size() > 0){
				lastMessage = messages.get(messages.getDataList().size() - 1);
			}
			// As in the isReadDel overload, an offline send is marked as failed before it is
			// added and saved. The ghost map registration below still happens.
			if(!NetworkUtils.isConnected()) { //如果网络出现异常的话 直接发送失败
				me.setSendStatus(Message.SendStatus.sendFaild);
			}
			setMessageShowTopTime(me, lastMessage);
			messages.add(me);
		}

		// 需要QoS保证的消息放入ghost列表，等收到对方应答时再移除
		if(me.getFingerPrintOfProtocal() != null) {
			allFriendsMessagesGhostForNoReceived.put(me.getFingerPrintOfProtocal(), me);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+me.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."+ allFriendsMessagesGhostForNoReceived.size());
		}

		// 执行消息内容的sqlite插入
		saveToSqliteGroup(context, uid, me, fingerPrintOfProtocal);
	}

	/**
	 * 整理群消息的顶部时间并保存到sqlite中（不放入内存中的消息列表）。
	 * @param context
	 * @param uid
	 * @param me
	 */
	public void putMessageGroup(final Context context, final String uid, Message me, String fingerPrintOfProtocal, boolean isRefresh)
	{
		// As in the friend refresh overload, the group list itself is not modified; only the flag,
		// the pending map and the group table are updated.
		ArrayListObservable<Message> messages = this.getMessages(context, uid);
		if(messages != null){
			Message lastMessage = null;
			if(messages.getDataList().size() > 0){
				lastMessage = messages.get(messages.getDataList().size() - 1);
			}
			setMessageShowTopTime(me, lastMessage);
		}

		// 需要QoS保证的消息放入ghost列表，等收到对方应答时再移除
		if(me.getFingerPrintOfProtocal() != null) {
			allFriendsMessagesGhostForNoReceived.put(me.getFingerPrintOfProtocal(), me);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+me.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."+ allFriendsMessagesGhostForNoReceived.size());
		}

		// 执行消息内容的sqlite插入
		saveToSqliteGroup(context, uid, me, fingerPrintOfProtocal);
	}

	/**
	 * Inserts one group message owned by the local user. World-chat ids are never stored, and
	 * nothing is written while there is no local user info.
	 */
	protected void saveToSqliteGroup(Context context, String uid, Message me, String uuid) {
		// The world-chat check comes first, so such messages skip the database entirely.
		if(GroupEntity.isWorldChat(uid))
			return;

		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		GroupChatHistoryTable h = null;
		// Exceptions from open or insert are logged and not rethrown, so a failed insert leaves
		// the in-memory list and the pending map already updated.
		try {
			h = GroupChatHistoryTable.getInstance(context);
			h.open();
			h.insertHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, me,  uuid);
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			// h is null only when getInstance itself threw; close errors are ignored so they
			// cannot mask the insert result.
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 获得指定好友或群id的消息列表，注意：仅只是获取到列表对象没有歧义：即便
	 * 该目标好友目前并没有消息内容，直接在本方法返回的数组上直接add()也是有效的，
	 * 该好友的首条消息对象就是被添加的对象。
	 * @param uid
	 * @return
	 */
	public ArrayListObservable<Message> getMessages(Context context, String uid)
	{
		// The list is created and cached even when loading returned nothing, including when local
		// user info was missing. A later call then returns that cached list and does not retry the
		// load.
		if(allFriendsMessages.get(uid)==null) {
			ArrayListObservable<Message> al = new ArrayListObservable<Message>();
			loadChatMessageHistory(context, al, uid);
			allFriendsMessages.put(uid, al);
		}
		// The same object is returned on every call for this uid until the cache is cleared, so
		// observers attached to it stay valid across puts.
		return allFriendsMessages.get(uid);
	}

	public ArrayListObservable<Message> getFirstPageMessages(Context context, String uid, int currentPage, int pageSize){
		// Builds a fresh list for uid holding only the requested page.
		ArrayListObservable<Message> messages = allFriendsMessages.get(uid);
		ArrayListObservable<Message> al = new ArrayListObservable<Message>();
		// Clearing the entire map drops every other conversation's cached list. Lists held
		// elsewhere are not updated any more, and the next getMessages for another id reloads from
		// sqlite.
		allFriendsMessages.clear();
		// The page is loaded before the list is cached, so the returned list already holds the
		// page when a caller attaches observers.
		loadFirstPageChatMessageHistory(context, al, uid, currentPage, pageSize);
		allFriendsMessages.put(uid, al);
		return allFriendsMessages.get(uid);
	}

	/**
	 * 获取米聊记录
	 * @param context
	 * @param uid
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public ArrayListObservable<Message> getMiFirstPageMessages(Context context, String uid, int currentPage, int pageSize){
		// Same flow as getFirstPageMessages, but it reads through findMiPageHistory.
		ArrayListObservable<Message> messages = allFriendsMessages.get(uid);
		ArrayListObservable<Message> al = new ArrayListObservable<Message>();
		// As in getFirstPageMessages, every cached conversation is dropped, not only uid.
		allFriendsMessages.clear();
		loadMiFirstPageChatMessageHistory(context, al, uid, currentPage, pageSize);
		allFriendsMessages.put(uid, al);
		return allFriendsMessages.get(uid);
	}


	public ArrayList<Message> getPageMessages(Context context, String uid, int currentPage, int pageSize){
		// The result is a plain list that is not cached. Top-time flags are computed within the
		// page only, so the page's oldest message always shows its time.
		ArrayList<Message> al = new ArrayList<Message>();
		loadPageChatMessageHistory(context, al, uid, currentPage, pageSize);
		return al;
	}

	/**
	 * 获取米聊记录
	 * @param context
	 * @param uid
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public ArrayList<Message> getMiPageMessages(Context context, String uid, int currentPage, int pageSize){
		// Same as getPageMessages, but reads Mi history through findMiPageHistory. The list is not
		// cached.
		ArrayList<Message> al = new ArrayList<Message>();
		loadMiPageChatMessageHistory(context, al, uid, currentPage, pageSize);
		return al;
	}


	public ArrayListObservable<Message> getMessagesAll(Context context, String uid){
		ArrayListObservable<Message> messages = allFriendsMessages.get(uid);
		// Clears the whole cache and reloads the full history for uid, so the returned list
		// reflects sqlite rather than earlier in-memory changes.
		allFriendsMessages.clear();
		ArrayListObservable<Message> al = new ArrayListObservable<Message>();
		loadChatMessageHistory(context, al, uid);
		allFriendsMessages.put(uid, al);
		return allFriendsMessages.get(uid);
	}

	/**
	 * 清空指定id的内存消息列表，并可选删除其本地聊天记录。
	 * @param context
	 * @param uid
	 * @param deleteLocalDatas	是否同时删除本地sqlite中的聊天记录
	 */
	public void removeMessages(Context context, String uid, boolean deleteLocalDatas)
	{
		// The cleared list stays in the map, so later getMessages calls return it empty instead of
		// reloading from sqlite.
		ArrayListObservable<Message> al = allFriendsMessages.get(uid);
		if(al != null) {
			al.clear();
		}
		// In-memory clearing happens regardless of deleteLocalDatas; only the sqlite rows depend
		// on it.
		if(deleteLocalDatas){
			deleteChatMessageHistory(context, uid);
		}
	}

	public void removeMiMessages(Context context, String uid, boolean deleteLocalDatas){
		// The Mi history is deleted from sqlite only when deleteLocalDatas is true, and the
		// in-memory list is left as it is.
		if(deleteLocalDatas){
			deleteMiChatMessageHistory(context, uid);
		}
	}

	public void removeTimeMessages(Context context, String uid, boolean deleteLocalDatas, String time){
		// The whole in-memory list is cleared, not only messages matching time; only the sqlite
		// deletion is limited by time.
		ArrayListObservable<Message> al = allFriendsMessages.get(uid);
		if(al != null) {
			al.clear();
		}
		if(deleteLocalDatas){
			deleteTimeChatMessageHistory(context, uid, time);
		}
	}

	/**
	 * Clears every cached list and every ChatHistoryTable row. GroupChatHistoryTable and the
	 * pending map are not touched.
	 */
	public void removeAllMessage(Context context){
		if(allFriendsMessages!=null){
			allFriendsMessages.clear();
		}
		removeAllSqlite(context);
	}

	public void removeGroupUserId(Context context, String gid, String uid,  boolean deleteLocalDatas){
		ArrayListObservable<Message> al = allFriendsMessages.get(gid);
		if(al != null) {
			// After a removal, i-- keeps the index on the element that shifted into slot i.
			// Example: in [a, b, c], removing b at 1 moves c to 1, and the loop then checks index
			// 1 again.
			for (int i = 0; i < al.getDataList().size(); i++) {
				// Only messages in the gid list whose uid equals gid and whose sender is uid are
				// removed; deleteLocalDatas is handed to the list's remove.
				if (al.getDataList().get(i).getUid().equals(gid) && al.getDataList().get(i).getSenderId().equals(uid)) {
					al.remove(i, deleteLocalDatas);
					i--;
				}
			}
		}
	}

	public void removeGroupId(Context context, String gid, boolean deleteLocalDatas){
		ArrayListObservable<Message> al = allFriendsMessages.get(gid);
		if(al != null) {
			// Same index-stepping as removeGroupUserId, but it removes every message whose uid
			// equals gid, whoever sent it.
			for (int i = 0; i < al.getDataList().size(); i++) {
				if (al.getDataList().get(i).getUid().equals(gid)) {
					al.remove(i, deleteLocalDatas);
					i--;
				}
			}
		}
	}

	/**
	 * 通知所有数据观察者（主要是UI刷新），数据有更新了。
	 * */
	public void notifyAllObserver() {
		// Each cached list gets an update of type unknow with null data, so observers cannot tell
		// what changed and must redraw from the list.
		for(String uid : allFriendsMessages.keySet()) {
			ArrayListObservable<Message> o = allFriendsMessages.get(uid);
			if(o != null) {
				o.notifyObservers(new ArrayListObservable.UpdateDataToObserver<Message>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
			}
		}
	}

	/**
	 * 持久化保存一条聊天信息到SQLite中。
	 * @param context
	 * @param uid
	 * @param me
	 */
	protected void saveToSqlite(Context context, String uid, Message me){
		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		// 执行插入
		ChatHistoryTable h = null;
		// Insert with the local user's uid as owner. Exceptions are logged, and the message stays
		// in memory even if the row was not written.
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			h.insertHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, me);
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			// Closing in finally releases the table even when the insert threw; close errors are
			// ignored.
			if (h != null)
				try {
					h.close();
				} catch (Exception e) {}

		}
	}
	/**
	 * 持久化保存一条聊天信息到SQLite中。
	 * @param context
	 * @param uid
	 * @param me
	 */
	protected void saveToSqlite(Context context, String uid, Message me, int isReadDel){
		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		// 执行插入
		ChatHistoryTable h = null;
		// Same as the three-argument version, but it hands isReadDel to insertHistory separately
		// from the message.
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			h.insertHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, me, isReadDel);
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			// As in the other save methods, close is guarded against a null h and its errors are
			// ignored.
			if (h != null)
				try {
					h.close();
				} catch (Exception e) {}

		}
	}
	/**
	 * 移除SQLite中的所有消息
	 * @param context
	 */
	private void removeAllSqlite(Context context){
		// Deletes all chat history rows through removeAllMessage. Unlike the save methods, there
		// is no local-user check here.
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			h.removeAllMessage();
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			// Close failures are ignored so they do not hide the result of the deletion.
			if (h != null)
				try {
					h.close();
				} catch (Exception e) {}

		}
	}
	/**
	 * 持久化保存一条聊天信息到SQLite中。
	 * @param context
	 * @param uid
	 * @param me
	 */
	protected void saveToSqlite(Context context, String uid, Message me, String fingerPrintOfProtocal){
		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		// 执行插入
		ChatHistoryTable h = null;
		// Passes fingerPrintOfProtocal to insertHistory separately from the message. This is the
		// variant used by the fingerprint and refresh put overloads.
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			h.insertHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, me, fingerPrintOfProtocal);
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			if (h != null)
				try {
					h.close();
				} catch (Exception e) {}

		}
	}

	/**
	 * 根据好友uid获取本地聊天历史记录。
	 * 
	 * @param context 上下文对象
	 * @param messageArray 聊天消息的列表，本方法将把从sqlite中查到的数据填充到此列表中
	 * @param uid 该要获取本地消息记录的好友的uid
	 */
	protected void loadChatMessageHistory(final Context context, ArrayListObservable<Message> messageArray, final String uid){
		// Fills messageArray oldest first with the full history between the local user and uid. It
		// does nothing for a null list or missing local user.
		if(messageArray == null)
			return;

		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();

			// 清除旧历史记录
			long delRows = h.deleteOldHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			Log.i(TAG, "删除与uid:"+uid+"的超出存储期限的老聊天消息完成，影响的行数为："+delRows);

			// 根据好友id获取当前登陆用户的聊天历史记录
			ArrayList<Message> arr = h.findHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			// An empty or null result leaves messageArray untouched and only logs.
			if(arr != null && arr.size() > 0)
			{
				for(int i=arr.size()-1; i >= 0; i--){
					// The loop treats arr.get(i + 1) as the preceding message, so arr is read as
					// newest first. Example: [m3 10:05, m2 10:01, m1 10:00]; m1 has no predecessor
					// and shows; m2 is 60 s after m1 and is not flagged; m3 is 4 min after m2 and
					// shows.
					setMessageShowTopTime(arr.get(i), i == (arr.size()-1)?null: arr.get(i+1));  // 这一句非常关键哦！
				}

				for(Message bean : arr) {
					// Inserting each newest-first element at index 0 reverses the order. The
					// example becomes [m1, m2, m3], oldest first, which is why putMessage takes
					// the last element as the newest.
					messageArray.add(0, bean, false);
				}

				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，读取的行数为："+arr.size());
			}
			else{
				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，但没有数据记录.");
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			if (h != null)
				try { h.close(); } catch (Exception e) {}
		}
	}

	/**
	 * 根据好友uid分页获取本地聊天历史记录。
	 *
	 * @param context 上下文对象
	 * @param messageArray 聊天消息的列表，本方法将把从sqlite中查到的数据填充到此列表中
	 * @param uid 该要获取本地消息记录的好友的uid
	 */
	protected void loadFirstPageChatMessageHistory(final Context context, ArrayListObservable<Message> messageArray, final String uid, long currentPage, long pageSize){
		// Same as loadChatMessageHistory, but reads one page through findPageHistory with
		// currentPage and pageSize passed through unchanged.
		if(messageArray == null)
			return;

		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();

			// 清除旧历史记录
			long delRows = h.deleteOldHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			Log.i(TAG, "删除与uid:"+uid+"的超出存储期限的老聊天消息完成，影响的行数为："+delRows);

			// 根据好友id获取当前登陆用户的聊天历史记录
			ArrayList<Message> arr = h.findPageHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, currentPage, pageSize);
			if(arr != null && arr.size() > 0)
			{
				for(int i=arr.size()-1; i >= 0; i--){
					// The page's oldest message has no predecessor here, so it always shows its
					// time, even if the message before it on another page was within two minutes.
					setMessageShowTopTime(arr.get(i), i == (arr.size()-1)?null: arr.get(i+1));  // 这一句非常关键哦！
				}

				for(Message bean : arr) {
					// As in the full load, front insertion turns the newest-first page into
					// oldest-first order.
					messageArray.add(0, bean, false);
				}

				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，读取的行数为："+arr.size());
			}
			else{
				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，但没有数据记录.");
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			if (h != null)try { h.close(); } catch (Exception e) {}
		}
	}

	/**
	 * 根据好友uid分页获取本地米聊历史记录。
	 *
	 * @param context 上下文对象
	 * @param messageArray 聊天消息的列表，本方法将把从sqlite中查到的数据填充到此列表中
	 * @param uid 该要获取本地消息记录的好友的uid
	 */
	protected void loadMiFirstPageChatMessageHistory(final Context context, ArrayListObservable<Message> messageArray, final String uid, long currentPage, long pageSize){
		// Same as loadFirstPageChatMessageHistory, but it reads through findMiPageHistory. The
		// expiry purge still uses deleteOldHistory.
		if(messageArray == null)
			return;

		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();

			// 清除旧历史记录
			long delRows = h.deleteOldHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			Log.i(TAG, "删除与uid:"+uid+"的超出存储期限的老聊天消息完成，影响的行数为："+delRows);

			// 根据好友id获取当前登陆用户的聊天历史记录
			ArrayList<Message> arr = h.findMiPageHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, currentPage, pageSize);
			if(arr != null && arr.size() > 0)
			{
				for(int i=arr.size()-1; i >= 0; i--){
					// Flags are computed within this page only, as in the other page loaders.
					setMessageShowTopTime(arr.get(i), i == (arr.size()-1)?null: arr.get(i+1));  // 这一句非常关键哦！
				}

				for(Message bean : arr) {
					messageArray.add(0, bean, false);
				}

				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，读取的行数为："+arr.size());
			}
			else{
				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，但没有数据记录.");
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			if (h != null)try { h.close(); } catch (Exception e) {}
		}
	}




	/**
	 * 根据好友uid分页获取本地聊天历史记录。
	 *
	 * @param context 上下文对象
	 * @param messageArray 聊天消息的列表，本方法将把从sqlite中查到的数据填充到此列表中
	 * @param uid 该要获取本地消息记录的好友的uid
	 */
	protected void loadPageChatMessageHistory(final Context context, ArrayList<Message> messageArray, final String uid, long currentPage, long pageSize){
		// Fills a plain ArrayList with one page, oldest first. The expiry purge runs on every
		// call, so paging also deletes expired rows.
		if(messageArray == null)
			return;

		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();

			// 清除旧历史记录
			long delRows = h.deleteOldHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			Log.i(TAG, "删除与uid:"+uid+"的超出存储期限的老聊天消息完成，影响的行数为："+delRows);

			// 根据好友id获取当前登陆用户的聊天历史记录
			ArrayList<Message> arr = new ArrayList<>();
			arr = h.findPageHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, currentPage, pageSize);
			if(messageArray != null && arr != null) {
				messageArray.isEmpty();
			}
			if(arr != null && arr.size() > 0)
			{
				for(int i=arr.size()-1; i >= 0; i--){
					setMessageShowTopTime(arr.get(i), i == (arr.size()-1)?null: arr.get(i+1));  // 这一句非常关键哦！
				}

				for(Message bean : arr) {
					// The two-argument add on a plain list reverses the newest-first page into
					// oldest-first order, as the observable loaders do.
					messageArray.add(0, bean);
				}

				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，读取的行数为："+arr.size());
			}
			else{
				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，但没有数据记录.");
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			if (h != null)try { h.close(); } catch (Exception e) {}
		}
	}

	/**
	 * 根据好友uid分页获取本地米聊历史记录。
	 *
	 * @param context 上下文对象
	 * @param messageArray 聊天消息的列表，本方法将把从sqlite中查到的数据填充到此列表中
	 * @param uid 该要获取本地消息记录的好友的uid
	 */
	protected void loadMiPageChatMessageHistory(final Context context, ArrayList<Message> messageArray, final String uid, long currentPage, long pageSize){
		// Same as loadPageChatMessageHistory, but reads Mi history through findMiPageHistory.
		if(messageArray == null)
			return;

		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();

			// 清除旧历史记录
			long delRows = h.deleteOldHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			Log.i(TAG, "删除与uid:"+uid+"的超出存储期限的老聊天消息完成，影响的行数为："+delRows);

			// 根据好友id获取当前登陆用户的聊天历史记录
			ArrayList<Message> arr = new ArrayList<>();
			arr = h.findMiPageHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, currentPage, pageSize);
			if(messageArray != null && arr != null) {
				messageArray.isEmpty();
			}
			if(arr != null && arr.size() > 0)
			{
				for(int i=arr.size()-1; i >= 0; i--){
					setMessageShowTopTime(arr.get(i), i == (arr.size()-1)?null: arr.get(i+1));  // 这一句非常关键哦！
				}

				for(Message bean : arr) {
					// Front insertion reverses the newest-first page into oldest-first order.
					messageArray.add(0, bean);
				}

				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，读取的行数为："+arr.size());
			}
			else{
				Log.i(TAG, "与uid:"+uid+"的本地历史记录读取完成，但没有数据记录.");
			}
		}
		catch (Exception e) {
			Log.w(TAG, e);
		}
		finally {
			if (h != null)try { h.close(); } catch (Exception e) {}
		}
	}

	/**
	 * 根据好友或群的uid删除其本地聊天历史记录。
	 * 
	 * @param context 上下文对象
	 * @param uid 该要删除本地消息记录的好友或群的uid
	 */
	protected void deleteChatMessageHistory(Context context, String uid){
		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		// 删除好友的聊天历史
		if(uid != null) {
			// 执行删除
			ChatHistoryTable h = null;
			// A null uid makes the method return without touching the database; exceptions are
			// logged.
			try {
				h = ChatHistoryTable.getInstance(context);
				h.open();
				h.deleteHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			} catch (Exception e) {
				Log.w(TAG, e);
			} finally {
				if (h != null) {
					try {
						h.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 根据好友或群的uid删除其本地米聊历史记录。
	 *
	 * @param context 上下文对象
	 * @param uid 该要删除本地消息记录的好友或群的uid
	 */
	protected void deleteMiChatMessageHistory(Context context, String uid){
		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		// 删除好友的聊天历史
		if(uid != null) {
			// 执行删除
			ChatHistoryTable h = null;
			// Same as deleteChatMessageHistory, but calls deleteMiHistory; it is only reached from
			// removeMiMessages.
			try {
				h = ChatHistoryTable.getInstance(context);
				h.open();
				h.deleteMiHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);
			} catch (Exception e) {
				Log.w(TAG, e);
			} finally {
				if (h != null) {
					try {
						h.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 根据好友或群的uid及时间删除其本地聊天历史记录。
	 *
	 * @param context 上下文对象
	 * @param uid 该要删除本地消息记录的好友或群的uid
	 */
	protected void deleteTimeChatMessageHistory(Context context, String uid, String time){
		// 本地用户信息不可为空
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return;

		// 删除好友的聊天历史
		if(uid != null) {
			// 执行删除
			ChatHistoryTable h = null;
			// Deletion is limited by the time string, which is passed through to deleteHistoryTime
			// unchanged.
			try {
				h = ChatHistoryTable.getInstance(context);
				h.open();
				h.deleteHistoryTime(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, time);
			} catch (Exception e) {
				Log.w(TAG, e);
			} finally {
				if (h != null) {
					try {
						h.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 收到应答后，将该fingerPrint从ghost列表中清除。<br>
	 * @param fingerPrint
	 */
	public void friendReceivedMessage(String fingerPrint) 
	{
		// A null or unknown fingerprint does nothing; the log line is written only when an entry
		// was actually removed.
		if(fingerPrint != null) {
			if(allFriendsMessagesGhostForNoReceived.remove(fingerPrint) != null) {
				Log.w(TAG, "【QoS------------R1】fingerPrint="+fingerPrint+"已收到应答，已从ghost中删除！"+allFriendsMessagesGhostForNoReceived.size() );
			}
		}
	}	  

	/**
	 * 
	 * 本Map用于缓存着各好友尚未收到协议级别消息应答的消息。<br>
	 * 本Map的key：是指发送消息时的数据包fingerPrint（即唯一性序列号）；value：该条消息对象。<br>
	 * 
	 * @return
	 */
	public HashMap<String, Message> getAllFriendsMessagesGhostForNoReceived() {
		// The field itself is returned, so changes made through the returned map change this
		// provider's pending entries.
		return this.allFriendsMessagesGhostForNoReceived;
	}	    

	/**
	 * 当发消息时的应答超时了，将该fingerPrint从ghost列表中清除。<br>
	 * 
	 * @param fingerPrint
	 */
	public void sendToFriendFaild(String fingerPrint) 
	{
		// The entry is removed and the log is written whether or not the fingerprint was pending.
		// The message's send status is not changed here.
		if(fingerPrint != null) {
			allFriendsMessagesGhostForNoReceived.remove(fingerPrint);
			Log.w(TAG, "【QoS------------R2】fingerPrint="+fingerPrint+"未收到应答且超时了，已从ghost中删除！"+allFriendsMessagesGhostForNoReceived.size() );
		}
	}


	/**
	 * Deletes the row by fingerprint only; cached lists keep the message, and there is no
	 * local-user check.
	 */
	public void deleteOneMsg(Context context, String uid, String fingerPrintOfProtocal){
		// 执行删除
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			h.deleteOneMsg(fingerPrintOfProtocal);
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 删除一条聊天记录
	 * @param context
	 * @param uid
	 * @param fingerPrintOfProtocal
	 */
	public void deleteOneMsg(Context context, String uid, String fingerPrintOfProtocal, Observer recivedMessagesObserver){

		// First removes matching entries from the cached list for uid, passing true to the list's
		// remove, then deletes the sqlite row.
		ArrayListObservable<Message> al = allFriendsMessages.get(uid);
		if(al != null) {
			for (int i = 0; i < al.getDataList().size(); i++) {
				if (fingerPrintOfProtocal.equals(al.getDataList().get(i).getFingerPrintOfProtocal())) {
					al.remove(i, true);
				}
			}
		}

		// 执行删除
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			h.deleteOneMsg(fingerPrintOfProtocal);
			// The observer is called with null arguments only after the delete returned without an
			// exception.
			if(recivedMessagesObserver != null){
				recivedMessagesObserver.update(null, null);
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 删除一条群聊天记录
	 * @param context
	 * @param uid
	 * @param fingerPrintOfProtocal
	 */
	public void deleteGroupOneMsg(Context context, String uid, String fingerPrintOfProtocal){

		// Same flow as deleteOneMsg, but the row is deleted from GroupChatHistoryTable and no
		// observer is notified.
		ArrayListObservable<Message> al = allFriendsMessages.get(uid);
		if(al != null) {
			for (int i = 0; i < al.getDataList().size(); i++) {
				if (fingerPrintOfProtocal.equals(al.getDataList().get(i).getFingerPrintOfProtocal())) {
					al.remove(i, true);
				}
			}
		}

		// 执行删除
		GroupChatHistoryTable h = null;
		try {
			h = GroupChatHistoryTable.getInstance(context);
			h.open();
			h.deleteGroupOneMsg(fingerPrintOfProtocal);
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns an empty list when there is no local user. If the query throws, the exception is
	 * swallowed and the empty list is returned.
	 */
	public List<Message> getHistoryToUser(Context context, String uid){
		ArrayList<Message> arr = new ArrayList<>();
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return arr;
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findHistoryTime(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);

		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return arr;
	}

	/**
	 * Takes the owner uid as an argument instead of reading the local user, so it works without
	 * local user info. Failures return the empty list.
	 */
	public List<Message> getHistoryToUserTransfer(Context context, String uId, String toId){
		ArrayList<Message> arr = new ArrayList<>();
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findHistoryTime(uId, toId);

		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return arr;
	}

	/**
	 * 根据内容查询与指定uid的聊天记录
	 * @param context
	 * @param uid
	 * @param content
	 * @return
	 */
	public List<Message> getHistoryToUser(Context context, String uid, String content){
		// Searches the local user's history with uid by content through findHistory's
		// three-argument form. Failures return the empty list.
		ArrayList<Message> arr = new ArrayList<>();
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return arr;
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid, content);

		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return arr;
	}


	/**
	 * 通过TEXT 字段 获得所有匹配的聊天记录 。
	 * @param context
	 * @param content
	 * @return
	 */
	public List<Message> getAllHistoryToUser(Context context, String content){
		// Searches across all peers of the local user, not one conversation.
		ArrayList<Message> arr = new ArrayList<>();
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return arr;
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findAllHistory(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), content);

		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return arr;
	}
	/**
	 * 获得当前用户的最新聊天记录。
	 * @param context
	 * @return
	 */
	public List<Message> getHistoryToUserLast(Context context){
		// The query has only the owner uid, so it covers every conversation of the local user.
		ArrayList<Message> arr = new ArrayList<>();
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return arr;
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findAllHistoryLast(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());

		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return arr;
	}

	/**
	 * 聊天详情，显示图片视频的聊天记录
	 * @param context
	 * @param uid
	 * @return
	 */
	public List<Message> getHistoryImgAndVideo(Context context, String uid){
		// Failures and a missing local user both yield an empty list, so callers cannot tell them
		// apart from having no media.
		ArrayList<Message> arr = new ArrayList<>();
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return arr;
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findHistoryImgAndVideo(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);

		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return arr;
	}

	/**
	 * 聊天详情，显示文件
	 * @param context
	 * @param uid
	 * @return
	 */
	public List<Message> getHistoryFile(Context context, String uid){
		// Same pattern as getHistoryImgAndVideo, using findHistoryFile.
		ArrayList<Message> arr = new ArrayList<>();
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null)
			return arr;
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findHistoryFile(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid(), uid);

		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return arr;
	}

	/**
	 * Only the sqlite row with this fingerprint is updated; Message objects already in cached
	 * lists are not changed.
	 */
	public void updateRedPacket(Context context, String uid, String fingerPrintOfProtocal, SentRedPacketFriendBean beans) {
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			h.updateRedPacket(fingerPrintOfProtocal, beans);
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void updateReadReceiptOnline(Context context, List<Message> messageList) {
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			// One open serves the whole batch. An exception at one item ends the loop, so later
			// items are not updated.
			for(int i=0; i<messageList.size(); i++){
				h.updateReadReceiptOnline(messageList.get(i).getFingerPrintOfProtocal(), messageList.get(i).isRead());
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void updateReadFpOnline(Context context, String fp, String acountUidOfOwner, String toId) {
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
				// The fingerprint, owner and peer ids are passed through unchanged to
				// updateReadFpOnline.
				h.updateReadFpOnline(fp, acountUidOfOwner, toId);
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}
	public void updateReadReceiptOffline(Context context, String fingerPrintOfProtocal) {
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			// Always passes true, so this method can only mark a message as read.
			h.updateReadReceiptOffline(fingerPrintOfProtocal, true);
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}


	/**
	 * 查询此条消息是否存在，存在返回1，否则返回0。
	 * @param context
	 * @param acountUidOfOwner
	 * @param fp
	 * @return
	 */
	public int selectFP(Context context, String acountUidOfOwner, String fp) {
		// Returns 1 when at least one row matches the owner and fingerprint, otherwise 0. A query
		// exception is swallowed and also gives 0.
		ArrayList<Message> arr = new ArrayList<>();
		int isFile = 0;
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			arr = h.findAllHistoryToFp(acountUidOfOwner, fp);
			if(arr!=null && arr.size()>0){
				isFile = 1;
			}
		} catch (Exception e) {
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
		return isFile;
	}

	public long getDataCount(Context context, String acountUidOfOwner, String uid) {
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			// The count is returned from inside try, and finally still closes the table before the
			// caller receives it. Any exception yields 0.
			return h.getDataCount(acountUidOfOwner, uid);
		} catch (Exception e) {
			return 0;
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 更新消息的readTime
	 * @param context
	 * @param fingerPrintOfProtocal
	 * @param readTime
	 */
	public void updateReadTime(Context context, String fingerPrintOfProtocal, long readTime) {
		ChatHistoryTable h = null;
		try {
			h = ChatHistoryTable.getInstance(context);
			h.open();
			// Updates only the sqlite row found by fingerprint; cached Message objects keep their
			// old readTime.
			h.updateReadTime(fingerPrintOfProtocal, readTime);
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (h != null) {
				try {
					h.close();
				} catch (Exception e) {
				}
			}
		}
	}

}
