/*
 * Builds explicit Intents that open the app's chat, profile, group, registration, login, media,
 * location, payment-detail and call screens, and reads their extras back. Most screens have a
 * create method that stores arguments under string keys and a parse method that reads the same
 * keys into a raw ArrayList. The receiving screen must read that list by position, and absent
 * extras come back as defaults. A few methods start the screen themselves instead of returning the
 * Intent. Some chat builders return null while OtherUtil reports a DeviceLockActivity, and the
 * login and portal builders run SDK setup as a side effect. createVoiceAndVideoChatIntent parses a
 * JSON call invitation, sends refusals when the app is already in a call group, and picks a
 * one-to-one or multi-party call screen.
 */
package com.weldatia.yuecoolchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvorio.ChattingConsultationActivity;
import com.selsatec.android.shortvideo.ShortVideoRecordActivity;
import com.selsatec.android.widget.imageedit.IMGEditActivity;
import com.mob.MobSDK;
import com.utils.RingingControl;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.http.logic.dto.UserRegisterDTO;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.bean.UserRegister;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendAllChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendNewsActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.MiChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.RedDetailedActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.TransferDetailedActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.TransferDetailedBillActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.MultiCallActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.SpringBoardActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.VideoChatViewActivity;
import com.weldatia.yuecoolchat.logic.chat_group.GroupAllChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_guest.TempChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_root.UserChooseActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.BigFileViewerActivity;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.GetLocationActivity;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.ViewLocationActivity;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.find.NearbyActivity;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.mine.DeviceLockActivity;
import com.weldatia.yuecoolchat.logic.mine.UserClauseActivity;
import com.weldatia.yuecoolchat.logic.more.CommonWebActivity2;
import com.weldatia.yuecoolchat.logic.more.HelpActivity;
import com.weldatia.yuecoolchat.logic.profile.photo.PhotosViewActivity;
import com.weldatia.yuecoolchat.logic.profile.photo.PreviewAndUploadActivity;
import com.weldatia.yuecoolchat.logic.profile.photo.ViewPhotoActivity;
import com.weldatia.yuecoolchat.logic.profile.voice.PVoiceViewActivity;
import com.weldatia.yuecoolchat.logic.register.ForgetPassWordActivity;
import com.weldatia.yuecoolchat.logic.register.RegisterActivity;
import com.weldatia.yuecoolchat.logic.register.RegisterSuccessActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FindFriendFormActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FindFriendResultActivity2;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendReqProcessActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.InviteFriendActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.VerificationsActivity;
import com.weldatia.yuecoolchat.logic.sns_group.GroupInfoActivity;
import com.weldatia.yuecoolchat.logic.sns_group.GroupMemberActivity;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 聊天界面跳转
 */
public class IntentFactory {

    /***
     * 语音介绍页面
     * @param thisActivity
     * @param photoOfUid
     * @param canMgr
     * @return
     */
    public static Intent createPVoiceViewActivityIntent(Context thisActivity, String photoOfUid, boolean canMgr) {
        // The keys "__photoOfUid__" and "__canMgr__" are the same ones used by the photo-list pair
        // below, and parsePVoiceViewActivityIntent reads them back.
        Intent it = new Intent(thisActivity, PVoiceViewActivity.class);
        it.putExtra("__photoOfUid__", photoOfUid);
        it.putExtra("__canMgr__", canMgr);
        return it;
    }
    /**
     * Index 0 is the uid String (null if absent) and index 1 a Boolean that falls back to false,
     * so a caller casting by position gets (String, Boolean).
     */
    public static ArrayList parsePVoiceViewActivityIntent(Intent it){
        ArrayList argus = new ArrayList();
        argus.add(it.getStringExtra("__photoOfUid__"));
        argus.add(it.getBooleanExtra("__canMgr__", false));
        return argus;
    }
    /**
     * 电话加载
     * @param thisActivity
     * @param recCall
     * @param localInvitation
     * @return
     */
    public static Intent createSpringBoardChatIntent(Context thisActivity, Boolean recCall, String localInvitation) {
        // FLAG_ACTIVITY_NEW_TASK lets this Intent be started from a non-Activity Context. setFlags
        // replaces any flags set earlier rather than adding to them.
        Intent it = new Intent(thisActivity, SpringBoardActivity.class);
        it.putExtra("RecCall",recCall);
        it.putExtra("localInvitation",localInvitation);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return it;
    }
    /***
     * 查看图片页面
     *
     * @param thisActivity
     * @param imageDataType
     * @param imageDataSrc
     * @param saveToDir
     * @param canMgr
     * @param photoId
     * @param fileName
     * @return
     */
    public static Intent createViewPhotoActivityIntent(Context thisActivity, int imageDataType, String imageDataSrc
            , String saveToDir
            , boolean canMgr,String photoId,String fileName) {
        // The library factory receives the permission as the text "1" or "0" in this slot, not as
        // a boolean.
        String canMgrStr = canMgr ? "1" : "0";
        // The call is fully qualified because this class has the same simple name as the library
        // factory. Both -1 values and the two trailing nulls are passed through unchanged;
        // ViewPhotoActivity is the screen that will be opened.
        return com.selsatec.android.IntentFactory.createImageViewActivityIntent(thisActivity
                , imageDataType, imageDataSrc, ViewPhotoActivity.class
                , -1, -1, saveToDir, canMgrStr, photoId, fileName,null,null);

}

    /**
     * 修改保存图像页面
     * @param thisActivity
     * @param imageDataType
     * @param imageDataSrc
     * @param friendUID
     * @return
     */
    public static Intent createPreviewAndUploadActivityIntent(Context thisActivity
            , int imageDataType, String imageDataSrc, String friendUID){
        // Same library factory, but friendUID takes the slot where createViewPhotoActivityIntent
        // passes saveToDir, and every later string slot is null.
        return com.selsatec.android.IntentFactory.createImageViewActivityIntent(thisActivity
                , imageDataType, imageDataSrc, PreviewAndUploadActivity.class
                , -1, -1, friendUID, null, null, null,null,null);
    }

    /**
     * 图片云示列表信息
     *
     * @param thisActivity
     * @param photoOfUid   图片所属用户的uid
     * @param canMgr       <b>true</b> 表示页闹能管理自已的图片集合
     * @return
     */
    public static Intent createPhotosViewActivityIntent(Context thisActivity, String photoOfUid, boolean canMgr) {
        // Stores under the same two keys as the voice view, so either parse method would read this
        // Intent.
        Intent it = new Intent(thisActivity, PhotosViewActivity.class);
        it.putExtra("__photoOfUid__", photoOfUid);
        it.putExtra("__canMgr__", canMgr);
        return it;
    }

    /**
     * Index 0 is the owner uid (null if absent) and index 1 the management flag, false when the
     * extra is missing.
     */
    public static ArrayList parsePhotosViewActivityIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getStringExtra("__photoOfUid__"));
        argus.add(it.getBooleanExtra("__canMgr__", false));
        return argus;
    }

    /**
     * 验证消息提醒
     * @param thisActivity
     * @return
     */
    public static Intent createVerificationRemindersActivityIntent(Context thisActivity) {
        return new Intent(thisActivity, VerificationsActivity.class);
    }

    /**
     * 照片剪裁界面
     * @param thisActivity
     * @param imageDataType
     * @param imageDataSrc
     * @param friendUID
     * @param usedFor
     * @return
     */
    public static Intent createPreviewAndSendActivityIntent(Context thisActivity, int imageDataType
            , String imageDataSrc, String friendUID, String usedFor) {
        // Opens the library's IMGEditActivity. friendUID and usedFor sit in the slots that
        // createViewPhotoActivityIntent fills with saveToDir and the "1"/"0" text.
        return com.selsatec.android.IntentFactory.createImageViewActivityIntent(thisActivity
                , imageDataType, imageDataSrc, IMGEditActivity.class
                , -1, -1, friendUID, usedFor, null, null,null,null);
    }
/**************************************帮助中心*****************************************/

    /**
     * 帮助中心详情
     *
     * @param thisActivity
     * @return
     */
    public static Intent createHelpActivityIntent(Context thisActivity, int finishAction, boolean isJiaocheng) {
        // finishAction travels under "finish_action", which parseHelpActivityIntent reads with a
        // default of -1.
        Intent it = new Intent(thisActivity, HelpActivity.class);
        it.putExtra("finish_action", finishAction);
        it.putExtra("isJiaocheng", isJiaocheng);
        return it;
    }

    /**
     * Index 0 is an Integer, -1 when absent; index 1 a Boolean, false when absent. For example, an
     * Intent built with (2, true) parses to [2, true].
     */
    public static ArrayList parseHelpActivityIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getIntExtra("finish_action", -1));
        argus.add(it.getBooleanExtra("isJiaocheng", false));
        return argus;
    }


    /**
     * 忘记密码
     *
     * @param thisActivity
     * @return
     */
    public static Intent createForgetPassWordIntent(Context thisActivity) {
        return new Intent(thisActivity, ForgetPassWordActivity.class);
    }
    /******************************************收来电***********************************************/

    /***
     * @param it
     * @return 来电
     */
    public static String parseVideoCallComeIntent(Intent it) {
        // Reads "__friendUIDForInit__". No method in this class writes that key, so the Intent
        // must come from elsewhere; null when absent.
        return it.getStringExtra("__friendUIDForInit__");
    }
        /**
     * @param it
     * @return 呼出
     */
    public static String parseVideoCallOutIntent(Intent it) {
        // Reads the same key as parseVideoCallComeIntent, so both return the same value for the
        // same Intent.
        return it.getStringExtra("__friendUIDForInit__");
    }

    public static String parseSceneMgrIntent(Intent it) {
        // Returns the "__myCurrentSenceName__" extra, or null when the Intent has none.
        return it.getStringExtra("__myCurrentSenceName__");
    }
/***********************************************************************/
    /**
     * 启动程序入口
     *
     * @param thisActivity
     * @return
     */
    public static Intent createPortalIntent(Context thisActivity) {
        // 同意授权
        MobSDK.submitPolicyGrantResult(true);
        // The policy-grant call above runs on every call to this method, even if the returned
        // Intent is never started. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an
        // existing PortalActivity in the task instead of stacking a new copy.
        Intent it = new Intent(thisActivity, PortalActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
/*********************************************添加新朋友，查看详细**********************************************/
    /**
     * 添加好友
     *
     * @param thisActivity
     * @param friendInfo
     * @return
     */
    public static Intent createFriendReqProcessIntent(Context thisActivity, RosterElementEntity friendInfo) {
        // The whole RosterElementEntity is put into the extras, so it has to be storable in a
        // Bundle; CLEAR_TOP reuses an open FriendReqProcessActivity.
        Intent it = new Intent(thisActivity, FriendReqProcessActivity.class);
        it.putExtra("__friendInfo__", friendInfo);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    /**
     * The single entry comes back as a Serializable, and the caller casts it to
     * RosterElementEntity; null when the extra is missing.
     */
    public static ArrayList parseFriendReqProcessIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__friendInfo__"));
        return argus;
    }
/*********************************************ChattingActivity**********************************************/
    //bbs居委会群组群聊页面
    public static Intent createGroupChatIntent(Context thisActivity, String gid, String gname) {
        // While OtherUtil reports a DeviceLockActivity, this returns null instead of an Intent, so
        // callers must check for null before starting it.
        if (OtherUtil.isExistMainActivity(thisActivity, DeviceLockActivity.class)) {
            return null;
        }
        Intent it = new Intent(thisActivity, GroupChattingActivity.class);
        it.putExtra("__gid__", gid);
        it.putExtra("__gname__", gname);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    //无文本的bbs居委会群组群聊
    public static Intent createGroupNumChatIntent(Context thisActivity, String gid, String gname,String num) {
        // Same device-lock guard as createGroupChatIntent; a null result means nothing should be
        // started.
        if (OtherUtil.isExistMainActivity(thisActivity, DeviceLockActivity.class)) {
            return null;
        }
        Intent it = new Intent(thisActivity, GroupChattingActivity.class);
        it.putExtra("__gid__", gid);
        it.putExtra("__gname__", gname);
        // "num" is an extra key that parseBBSChatIntent does not read, so GroupChattingActivity
        // has to read it from the Intent itself.
        it.putExtra("num", num);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    //订单服务群聊天列表信息
    public static Intent createGroupChatIntent(Context thisActivity, String gid, String gname,String time) {
        // This overload has no device-lock check, so it returns an Intent even when the two
        // overloads above would return null. It adds the "time" extra.
        Intent it = new Intent(thisActivity, GroupChattingActivity.class);
        it.putExtra("__gid__", gid);
        it.putExtra("__gname__", gname);
        it.putExtra("time", time);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    //订单服务群聊天列表信息
    public static Intent createGroupChatAllIntent(Context thisActivity, String gid, String gname,String time) {
        // Same extras as the time overload above, but it targets GroupAllChattingActivity.
        Intent it = new Intent(thisActivity, GroupAllChattingActivity.class);
        it.putExtra("__gid__", gid);
        it.putExtra("__gname__", gname);
        it.putExtra("time", time);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    //讨论/订单服务群聊 列表信息
    public static ArrayList parseBBSChatIntent(Intent it) {
        // gid and gname are read through getSerializableExtra and come back as the Strings that
        // were stored. Index 2 is null for Intents built without "time", such as those from
        // createGroupNumChatIntent.
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__gid__"));
        argus.add(it.getSerializableExtra("__gname__"));
        argus.add(it.getStringExtra("time"));
        return argus;
    }
    //临时聊天页面
    public static Intent createTempChatIntent(Context thisActivity, String fromUserUid, String fromUserNickName) {
        // Delegates with maxFriend 0, which equals the default parseTempChatIntent uses, so both
        // paths give the same value.
        return createTempChatIntent(thisActivity, fromUserUid, fromUserNickName, 0);
    }
    //临时聊天页面
    public static Intent createTempChatIntent(Context thisActivity, String fromUserUid, String fromUserNickName, int maxFriend) {
        // The three extras here are the full set parseTempChatIntent reads; CLEAR_TOP reuses an
        // open TempChattingActivity.
        Intent it = new Intent(thisActivity, TempChattingActivity.class);
        it.putExtra("__fromUserUid__", fromUserUid);
        it.putExtra("__fromUserNickName__", fromUserNickName);
        it.putExtra("__maxFriend__", maxFriend);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    /**
     * Index 2 is an Integer with 0 as its default. For example, createTempChatIntent(ctx, "u1",
     * "Ann") parses to ["u1", "Ann", 0].
     */
    public static ArrayList parseTempChatIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__fromUserUid__"));
        argus.add(it.getSerializableExtra("__fromUserNickName__"));
        argus.add(it.getIntExtra("__maxFriend__", 0));
        return argus;
    }

/*********************************************FriendInfoActivity**********************************************/

    public static Intent createFriendInfoIntent(Context thisActivity, RosterElementEntity friendInfo) {
        // No "__type__" extra is stored here, so parseFriendInfoIntent yields null at index 1 for
        // this overload.
        Intent it = new Intent(thisActivity, FriendInfoActivity.class);
        it.putExtra("__friendInfo__", friendInfo);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    public static Intent createFriendInfoIntent(Context thisActivity, RosterElementEntity friendInfo,String type) {
        Intent it = new Intent(thisActivity, FriendInfoActivity.class);
        it.putExtra("__friendInfo__", friendInfo);
        it.putExtra("__type__",type);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    /**
     * parseFriendInfoIntent returns only friendInfo and type, so the "gid" stored by this overload
     * must be read from the Intent directly.
     */
    public static Intent createFriendInfoIntent(Context thisActivity, RosterElementEntity friendInfo, String type, String gid) {
        Intent it = new Intent(thisActivity, FriendInfoActivity.class);
        it.putExtra("__friendInfo__", friendInfo);
        it.putExtra("__type__",type);
        it.putExtra("gid", gid);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    /**
     * Always two entries: index 0 the friend entity as Serializable, index 1 the type String or
     * null.
     */
    public static ArrayList parseFriendInfoIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__friendInfo__"));
        argus.add(it.getStringExtra("__type__"));
        return argus;
    }

/*********************************************FindFriendFormActivity**********************************************/

    /**
     * 附近好友
     *
     * @param thisActivity
     * @param onlineStatus
     * @param male
     * @return
     */
    public static Intent createFriendInfoListIntent(Activity thisActivity, String onlineStatus, String male) {
        // Both filter values are Strings and go to FindFriendResultActivity2; createNearbyIntent
        // reuses the same two keys.
        Intent it = new Intent(thisActivity, FindFriendResultActivity2.class);
        it.putExtra("__onlineStatus__", onlineStatus);
        it.putExtra("__male__", male);
        return it;
    }

    /**
     * Reads both filters back through getSerializableExtra, so they come back as the Strings
     * stored, or null.
     */
    public static ArrayList parseFriendInfoListIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__onlineStatus__"));
        argus.add(it.getSerializableExtra("__male__"));
        return argus;
    }
/**********************************************************************/

    /**
     * 搜索新朋友
     *
     * @param thisActivity
     * @return
     */
    public static Intent createFindFriendIntent(Activity thisActivity) {
        return new Intent(thisActivity, FindFriendFormActivity.class);
    }

    /**
     * 新朋友
     *
     * @param thisActivity
     * @return
     */
    public static Intent createNewFriendIntent(Activity thisActivity) {
        return new Intent(thisActivity, FriendNewsActivity.class);
    }

    /**
     * 邀请页面
     *
     * @param thisActivity
     * @return
     */
    public static Intent createInviteFriendIntent(Activity thisActivity) {
        return new Intent(thisActivity, InviteFriendActivity.class);
    }

    /**
     * 邀请页面信息
     *
     * @param thisActivity
     * @param sendToMail
     * @return
     */
    public static Intent createInviteFriendIntent(Activity thisActivity, String sendToMail) {
        // The e-mail travels under "__sendToMail__"; the no-argument overload above leaves it
        // unset, and parseInviteFriendIntent then returns null.
        Intent it = new Intent(thisActivity, InviteFriendActivity.class);
        it.putExtra("__sendToMail__", sendToMail);
        return it;
    }

    public static String parseInviteFriendIntent(Intent it) {
        // Returns null for Intents made by the no-argument createInviteFriendIntent.
        return it.getStringExtra("__sendToMail__");
    }

/*****************************************************************/
    public static Intent createChatIntent(Context thisActivity, String friendUID) {
        // After the device-lock check this delegates to the four-argument overload, which targets
        // ShopChattingActivity with no incoming call (false, 0). The overloads that take pos
        // target FriendChattingActivity instead.
        if (OtherUtil.isExistMainActivity(thisActivity, DeviceLockActivity.class)) {
            return null;
        }
        return createChatIntent(thisActivity, friendUID, false, 0);
    }

    public static Intent createChatIntent(Context thisActivity, String friendUID, int pos) {
        // No device-lock check here. For example, createChatIntent(ctx, "u1", 3) becomes the
        // five-argument call with false and 0, which opens FriendChattingActivity with pos 3.
        return createChatIntent(thisActivity, friendUID, pos, false, 0);
    }

    public static Intent createChatIntent(Context thisActivity, String friendUID, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit) {
        // Despite the method name, this overload opens ShopChattingActivity. The two call-startup
        // extras use the keys that parseChatIntent reads.
        Intent it = new Intent(thisActivity, ShopChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    /**
     * 其他人进入
     * @param thisActivity
     * @param friendUID
     * @param startupRealTimeVoiceBeCallingForInit
     * @param startupRealTimeVoiceBeCallingTimeForInit
     * @param nickName
     * @param myNickName
     */
    public static void createShopChatIntent(Context thisActivity, String friendUID,boolean startupRealTimeVoiceBeCallingForInit,long startupRealTimeVoiceBeCallingTimeForInit,String nickName,String myNickName){
        // Starts the screen itself and returns nothing. Only CLEAR_TOP is set, so thisActivity
        // should be an Activity context rather than an application or service context.
        Intent it = new Intent(thisActivity, ShopChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("nickName", nickName);
        it.putExtra("myNickName", myNickName);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        thisActivity.startActivity(it);
    }

    /**
     * 商家进入
     * @param thisActivity
     * @param friendUID
     * @param startupRealTimeVoiceBeCallingForInit
     * @param startupRealTimeVoiceBeCallingTimeForInit
     * @param nickName
     * @param myNickName
     * @param num
     */
    public static void createShopChatIntent(Context thisActivity, String friendUID,boolean startupRealTimeVoiceBeCallingForInit,long startupRealTimeVoiceBeCallingTimeForInit,String nickName,String myNickName,
                                            String num){
        // Same as the previous overload plus "num". parseChatOrderIntent does not read "num", so
        // the screen must read it directly.
        Intent it = new Intent(thisActivity, ShopChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("nickName", nickName);
        it.putExtra("myNickName", myNickName);
        it.putExtra("num",num);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        thisActivity.startActivity(it);
    }

    /**
     * 好友聊天
     * @param thisActivity
     * @param friendUID
     * @param startupRealTimeVoiceBeCallingForInit
     * @param startupRealTimeVoiceBeCallingTimeForInit
     * @param nickName
     * @param myNickName
     */
    public static void createMiChatIntent(Context thisActivity, String friendUID,boolean startupRealTimeVoiceBeCallingForInit,long startupRealTimeVoiceBeCallingTimeForInit,String nickName,String myNickName){
        // Carries the same extras as the shop variant but opens MiChattingActivity, and it also
        // starts the screen immediately.
        Intent it = new Intent(thisActivity, MiChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("nickName", nickName);
        it.putExtra("myNickName", myNickName);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        thisActivity.startActivity(it);
    }

    public static  Intent createShopChatIntent(Context thisActivity, String friendUID,String nickName){
        // No myNickName, pos or time is stored here, so parseChatOrderIntent returns null or the
        // caller's default p for those positions.
        Intent it = new Intent(thisActivity, ShopChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", false);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0);
        it.putExtra("nickName", nickName);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    public static Intent createChatIntent(Context thisActivity, String friendUID, int pos, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit) {
        // pos is stored as an int under "pos"; parseChatIntent(Intent, int) reads it, and the
        // caller's p is used only when it is absent.
        Intent it = new Intent(thisActivity, FriendChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("pos", pos);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    public static Intent createChatIntent(Context thisActivity, String friendUID, int pos, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit,String time) {
        // Adds "time" on top of the pos overload; Intents without it parse to a null time at index
        // 4.
        Intent it = new Intent(thisActivity, FriendChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("pos", pos);
        it.putExtra("time", time);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    /**
     * 订单聊天页面
     * @param thisActivity
     * @param friendUID
     * @param pos
     * @param startupRealTimeVoiceBeCallingForInit
     * @param startupRealTimeVoiceBeCallingTimeForInit
     * @param time
     * @param nickName
     * @param myNickName
     * @return
     */
    public static Intent createOrderChatIntent(Context thisActivity, String friendUID, int pos, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit,String time,String nickName,String myNickName) {
        // Stores every key parseChatOrderIntent reads, so all seven positions are filled from this
        // Intent.
        Intent it = new Intent(thisActivity, ShopChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("pos", pos);
        it.putExtra("time", time);
        it.putExtra("nickName", nickName);
        it.putExtra("myNickName", myNickName);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    public static Intent createOrderChatIntent(Context thisActivity, String friendUID, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit,String nickName,String myNickName) {
        // Targets ChattingConsultationActivity without pos or time. parseChatOrderIntent then
        // returns the caller's p at index 3 and null at index 4.
        Intent it = new Intent(thisActivity, ChattingConsultationActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("nickName", nickName);
        it.putExtra("myNickName", myNickName);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }
    /**
     * 订单列表 查看
     * @param thisActivity
     * @param friendUID
     * @param pos
     * @param startupRealTimeVoiceBeCallingForInit
     * @param startupRealTimeVoiceBeCallingTimeForInit
     * @param time
     * @return
     */
    public static Intent createChatAllIntent(Context thisActivity, String friendUID, int pos, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit,String time) {
        // Same extras as the pos-and-time chat overload, but it opens FriendAllChattingActivity.
        Intent it = new Intent(thisActivity, FriendAllChattingActivity.class);
        it.putExtra("__selected$friend__", friendUID);
        it.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        it.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        it.putExtra("pos", pos);
        it.putExtra("time", time);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return it;
    }

    /**
     * Returns three entries: the uid as stored, a Boolean (false if absent) and a Long (0 if
     * absent).
     */
    public static ArrayList parseChatIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__selected$friend__"));
        argus.add(it.getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__", false));
        argus.add(it.getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0));
        return argus;
    }

    /**
     * p is only the fallback for a missing "pos". For example, an Intent from
     * createChatIntent(ctx, "u1") parsed with p = -1 gives ["u1", false, 0L, -1, null].
     */
    public static ArrayList parseChatIntent(Intent it, int p) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__selected$friend__"));
        argus.add(it.getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__", false));
        argus.add(it.getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0));
        argus.add(it.getIntExtra("pos", p));
        argus.add(it.getStringExtra("time"));
        return argus;
    }

    /**
     * Same five entries as parseChatIntent(Intent, int), then nickName at index 5 and myNickName
     * at index 6, each null when absent.
     */
    public static ArrayList parseChatOrderIntent( Intent it, int p) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__selected$friend__"));
        argus.add(it.getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__", false));
        argus.add(it.getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0));
        argus.add(it.getIntExtra("pos", p));
        argus.add(it.getStringExtra("time"));
        argus.add(it.getStringExtra("nickName"));
        argus.add(it.getStringExtra("myNickName"));
        return argus;
    }
/************************************************注册****************************************************/
    /**
     * 注册页面
     *
     * @param thisActivity
     * @return
     */
    public static Intent createRegisterIntent(Activity thisActivity) {
        return new Intent(thisActivity, RegisterActivity.class);
    }

    /**
     * 注册成功页面
     *
     * @param thisActivity
     * @param u
     * @return
     */
    public static Intent createRegisterSuccessIntent(Activity thisActivity, UserRegisterDTO u) {
        // The registration DTO is stored whole under "__UserRegisterDTO__", so it must be storable
        // in a Bundle.
        Intent it = new Intent(thisActivity, RegisterSuccessActivity.class);
        it.putExtra("__UserRegisterDTO__", u);
        return it;
    }

    public static UserRegister parseRegisterSuccessIntent(Intent it) {
        // Returns null when the extra is absent. The cast succeeds only if the stored object is a
        // UserRegister.
        return (UserRegister) it.getSerializableExtra("__UserRegisterDTO__");
    }

/*****************************************************************/
    /**
     * 【重要】
     * （登陆页面）注意：
     * 此无参重载中的代码有很关键的作用，请不要随意改动（否则工作中可能无法初始化MobileIMSDK）。
     *
     * @param thisActivity
     * @return
     */
    public static Intent createLoginIntent(Context thisActivity) {
        //【特别注意】登录页面的启动，先进行MobileIMSDK的初始化
        MyApplication.getInstance(thisActivity).getIMClientManager().initMobileIMSDK();

        // No extras or flags are set, so LoginActivity opens with an empty form; compare the
        // overload that carries credentials.
        return new Intent(thisActivity, LoginActivity.class);
    }

    /**
     * 登陆页面
     *
     * @param thisActivity
     * @return
     */
    public static Intent createLoginIntents(Context thisActivity) {
        //【特别注意】登录页面的启动，先进行MobileIMSDK的初始化
        MyApplication.getInstance(thisActivity).getIMClientManager().initMobileIMSDK();

        // Has the same body as createLoginIntent(Context), including the SDK initialization, which
        // runs every time either method is called.
        return new Intent(thisActivity, LoginActivity.class);
    }

    /**
     * 登陆页面信息
     *
     * @param thisActivity
     * @param loginUidOrEmail
     * @param loginPassword
     * @return
     */
    public static Intent createLoginIntent(Activity thisActivity, String loginUidOrEmail, String loginPassword) {
        // Unlike the Context overloads, this does not initialize MobileIMSDK. It only pre-fills
        // the id and password, which parseLoginFormIntent reads back.
        Intent it = new Intent(thisActivity, LoginActivity.class);
        it.putExtra("__loginUidOrEmail__", loginUidOrEmail);
        it.putExtra("__loginPassword__", loginPassword);
        return it;
    }

    /**
     * Index 0 is the uid or e-mail and index 1 the password, each null when the Intent came from
     * an overload without them.
     */
    public static ArrayList parseLoginFormIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__loginUidOrEmail__"));
        argus.add(it.getSerializableExtra("__loginPassword__"));
        return argus;
    }
/*********************************************************************/

    /**
     * 简易浏览器
     * @param thisActivity
     * @param url
     * @param title
     * @param forSafe
     * @return
     */
    public static Intent createCommonWebActivity2Intent(Activity thisActivity, String url, String title, boolean forSafe) {
        // forSafe is stored as a boolean; parseCommonWeb2Intent reads it back at index 2 as a
        // boxed value.
        Intent it = new Intent(thisActivity, CommonWebActivity2.class);
        it.putExtra("__url__", url);
        it.putExtra("__title__", title);
        it.putExtra("__for_safe__", forSafe);
        return it;
    }

    /**
     * 用户隐私界面
     *
     * @param thisActivity
     * @param title
     * @return
     */
    public static Intent createUserClauseIntent(Activity thisActivity, String title) {
        // Only "title" is stored. parseCommonWeb2Intent does not read this key, so
        // UserClauseActivity reads it directly.
        Intent it = new Intent(thisActivity, UserClauseActivity.class);
        it.putExtra("title", title);
        return it;
    }

    /**
     * All three entries come from getSerializableExtra: url and title as Strings, the flag as a
     * boxed Boolean, each null when absent.
     */
    public static ArrayList parseCommonWeb2Intent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__url__"));
        argus.add(it.getSerializableExtra("__title__"));
        argus.add(it.getSerializableExtra("__for_safe__"));
        return argus;
    }

    /**
     * Reads "__local_uid__" and "__gift_ident__", keys that no method in this class writes, so
     * both are null unless the Intent was built elsewhere.
     */
    public static ArrayList parseGiftHistoryIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getStringExtra("__local_uid__"));
        argus.add(it.getStringExtra("__gift_ident__"));
        return argus;
    }

    public static Intent createBigFileViewerIntent(Context thisActivity, String fileName, String fileDir, String fileMd5, long fileLength, boolean canDownload) {
        // The name, directory, MD5 and length describe the file for BigFileViewerActivity;
        // canDownload controls the download permission it receives.
        Intent it = new Intent(thisActivity, BigFileViewerActivity.class);
        it.putExtra("__fileName__", fileName);
        it.putExtra("__fileDir__", fileDir);
        it.putExtra("__fileMd5__", fileMd5);
        it.putExtra("__fileLength__", fileLength);
        it.putExtra("__canDownload__", canDownload);
        return it;
    }

    /**
     * The first three entries are Strings or null. The length is a Long that is 0 when absent, and
     * canDownload is false when absent.
     */
    public static ArrayList parseBigFileViewerIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__fileName__"));
        argus.add(it.getSerializableExtra("__fileDir__"));
        argus.add(it.getSerializableExtra("__fileMd5__"));
        argus.add(it.getLongExtra("__fileLength__", 0));
        argus.add(it.getBooleanExtra("__canDownload__", false));
        return argus;
    }


    /**
     * 居委会群额名单图
     *
     * @param thisActivity
     * @param usedFor
     * @param gid
     * @param isGroupOwner
     * @param gidName
     * @param duanhao
     * @return
     */
    public static Intent createGroupMemberActivityIntent(Context thisActivity, int usedFor, String gid, boolean isGroupOwner, String gidName, String duanhao) {
        // The three GroupMemberActivity overloads differ only in "num" and "adminId".
        // parseGroupMemberActivityIntent returns seven entries either way, with null for keys an
        // overload skipped.
        Intent it = new Intent(thisActivity, GroupMemberActivity.class);
        it.putExtra("__usedFor__", usedFor);
        it.putExtra("__gid__", gid);
        it.putExtra("__isGroupOwner__", isGroupOwner);
        it.putExtra("gidName", gidName);
        it.putExtra("duanhao", duanhao);
        return it;
    }

    /**
     * Adds "num" only, so the parsed adminId at index 6 is null for Intents built here.
     */
    public static Intent createGroupMemberActivityIntent(Context thisActivity, int usedFor, String gid, boolean isGroupOwner, String gidName, String duanhao, String num) {
        Intent it = new Intent(thisActivity, GroupMemberActivity.class);
        it.putExtra("__usedFor__", usedFor);
        it.putExtra("__gid__", gid);
        it.putExtra("__isGroupOwner__", isGroupOwner);
        it.putExtra("gidName", gidName);
        it.putExtra("duanhao", duanhao);
        it.putExtra("num", num);
        return it;
    }

    /**
     * 订单居委会名单圖
     * @param thisActivity
     * @param usedFor
     * @param gid
     * @param isGroupOwner
     * @param gidName
     * @param duanhao
     * @param num
     * @param adminId
     * @return
     */
    public static Intent createGroupMemberActivityIntent(Context thisActivity, int usedFor, String gid, boolean isGroupOwner, String gidName, String duanhao, String num,String adminId) {
        // Stores every key parseGroupMemberActivityIntent reads, so all seven positions are
        // filled.
        Intent it = new Intent(thisActivity, GroupMemberActivity.class);
        it.putExtra("__usedFor__", usedFor);
        it.putExtra("__gid__", gid);
        it.putExtra("__isGroupOwner__", isGroupOwner);
        it.putExtra("gidName", gidName);
        it.putExtra("duanhao", duanhao);
        it.putExtra("num", num);
        it.putExtra("adminId", adminId);
        return it;
    }

    /**
     * Index 0 is an Integer, -1 when absent; index 2 a Boolean, false when absent. The String
     * entries are null when missing.
     */
    public static ArrayList parseGroupMemberActivityIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getIntExtra("__usedFor__", -1));
        argus.add(it.getStringExtra("__gid__"));
        argus.add(it.getBooleanExtra("__isGroupOwner__", false));
        argus.add(it.getStringExtra("gidName"));
        argus.add(it.getStringExtra("duanhao"));
        argus.add(it.getStringExtra("num"));
        argus.add(it.getStringExtra("adminId"));
        return argus;
    }

    /**
     * 居委会信息
     * @param thisActivity
     * @param groupInfo
     * @return
     */
    public static Intent createGroupInfoIntent(Context thisActivity, GroupEntity groupInfo) {
        // The GroupEntity travels whole under "__groupInfo__", and parseGroupInfoIntent returns it
        // as a Serializable.
        Intent it = new Intent(thisActivity, GroupInfoActivity.class);
        it.putExtra("__groupInfo__", groupInfo);
        return it;
    }

    public static ArrayList parseGroupInfoIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__groupInfo__"));
        return argus;
    }

    public static Intent createShortVideoRecordActivityIntent(Context thisActivity) {
        // The save directory is read from ReceivedShortVideoHelper when the Intent is built, not
        // when the recorder starts.
        Intent it = new Intent(thisActivity, ShortVideoRecordActivity.class);
        it.putExtra("__saveDir__", ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash());
        return it;
    }

    /**
     *
     * @param thisActivity
     * @param usedFor
     * @param chatType
     * @param toId
     * @return
     */
    public static Intent createUserChooseActivityIntent(Context thisActivity, int usedFor, String chatType, String toId){
        // The three keys here are the ones parseUserChooseActivityIntent reads; usedFor falls back
        // to -1 there when absent.
        Intent it = new Intent(thisActivity, UserChooseActivity.class);
        it.putExtra("__usedFor__", usedFor);
        it.putExtra("__chatType__", chatType);
        it.putExtra("__toId__", toId);
        return it;
    }
    /**
     * toName and toDuan are not among the parser's three entries, so UserChooseActivity must read
     * them directly.
     */
    public static Intent createUserChooseActivityIntent(Context thisActivity, int usedFor, String chatType, String toId,String toName,String toDuan){
        Intent it = new Intent(thisActivity, UserChooseActivity.class);
        it.putExtra("__usedFor__", usedFor);
        it.putExtra("__chatType__", chatType);
        it.putExtra("__toId__", toId);
        it.putExtra("toName", toName);
        it.putExtra("toDuan", toDuan);
        return it;
    }
    public static ArrayList parseUserChooseActivityIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getIntExtra("__usedFor__", -1));
        argus.add(it.getStringExtra("__chatType__"));
        argus.add(it.getStringExtra("__toId__"));
        return argus;
    }

    /**
     *
     * @param thisActivity
     * @return
     */
    public static Intent createGetLocationActivityIntent(Activity thisActivity){
        return new Intent(thisActivity, GetLocationActivity.class);
    }

    /**
     *
     * @param thisActivity
     * @param lm
     * @return
     */
    public static Intent createViewLocationActivityIntent(Context thisActivity, LocationMeta lm){
        // parseViewLocationActivityIntent reads the LocationMeta back through getSerializableExtra
        // under the same key.
        Intent it = new Intent(thisActivity, ViewLocationActivity.class);
        it.putExtra("__locationMeta__", lm);
        return it;
    }
    public static ArrayList parseViewLocationActivityIntent(Intent it) {
        ArrayList argus = new ArrayList();
        argus.add(it.getSerializableExtra("__locationMeta__"));
        return argus;
    }

    /**
     * 附近好友
     *
     * @param thisActivity
     * @return
     */
    public static Intent createNearbyIntent(Activity thisActivity) {
        // Uses the same two filter keys as createFriendInfoListIntent, each fixed to the text
        // "-1", but it opens NearbyActivity.
        Intent it = new Intent(thisActivity, NearbyActivity.class);
        it.putExtra("__onlineStatus__", "-1");
        it.putExtra("__male__", "-1");
        return it;
    }

    /***
     * 讨论组列表
     * @param thisActivity
     * @return
     */
    public static  Intent createGroupsIntent(Activity thisActivity){
        return new Intent(thisActivity, GroupsActivity.class);
    }

    /**
     * 通用跳转
     * @param context
     * @param cls
     * @param requestCode
     */
    public static void launch(Activity context, Class<?> cls, int requestCode) {
        // The result comes back to the given Activity's onActivityResult with this requestCode.
        context.startActivityForResult(new Intent(context, cls), requestCode);
    }
    /**
     * 通用跳转
     *
     * @param context
     * @param cls
     */
    public static void launch(Activity context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
    /**
     * 红包详细功能
     * @param thisActivity
     * @param order
     * @param type
     * @param redType
     */

    public static void launchRedDetailed(Activity thisActivity, String order, int type, int redType){
        // This and the next three overloads all start RedDetailedActivity at once. They share
        // "orderId" and "type"; overloads that omit "redType" or "bean" leave those keys absent.
        Intent intent = new Intent(thisActivity, RedDetailedActivity.class);//直接初始化好封装数据
        intent.putExtra("orderId", order);
        intent.putExtra("type", type);
        intent.putExtra("redType", redType);
        thisActivity.startActivity(intent);
    }
    /**
     * 红包详细功能
     * @param thisActivity
     * @param order
     * @param type
     * @param redType
     * @param bean
     */

    public static void launchRedDetailed(Activity thisActivity, String order, int type, int redType, String bean){
        // Adds "bean" as a String alongside the redType overload's extras.
        Intent intent = new Intent(thisActivity, RedDetailedActivity.class);//直接初始化好封装数据
        intent.putExtra("orderId", order);
        intent.putExtra("type", type);
        intent.putExtra("redType", redType);
        intent.putExtra("bean", bean);
        thisActivity.startActivity(intent);
    }

    /**
     * 红包详细功能
     * @param thisActivity
     * @param order
     * @param type
     */
    public static void launchRedDetailed(Activity thisActivity, String order, int type){
        // Only orderId and type are sent; RedDetailedActivity sees neither redType nor bean.
        Intent intent = new Intent(thisActivity, RedDetailedActivity.class);//直接初始化好封装数据
        intent.putExtra("orderId", order);
        intent.putExtra("type", type);
        thisActivity.startActivity(intent);
    }

    /**
     * 红包详细功能
     * @param thisActivity
     * @param order
     * @param type
     * @param bean
     */
    public static void launchRedDetailed(Activity thisActivity, String order, int type, String bean){
        // Sends "bean" but no redType.
        Intent intent = new Intent(thisActivity, RedDetailedActivity.class);//直接初始化好封装数据
        intent.putExtra("orderId", order);
        intent.putExtra("type", type);
        intent.putExtra("bean", bean);
        thisActivity.startActivity(intent);
    }


    /**
     * 转账详细
     * @param thisActivity
     * @param order
     * @param uid
     * @param uuid
     * @param type
     */
    public static void launchTransferDetailed(Activity thisActivity, String order, String uid, String uuid, int type){
        // The five-argument overload opens TransferDetailedActivity with both uid and uuid.
        Intent intent = new Intent(thisActivity, TransferDetailedActivity.class);//直接初始化好封装数据
        intent.putExtra("orderId", order);
        intent.putExtra("uid", uid);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        thisActivity.startActivity(intent);
    }
/**
     * 转账详细
     * @param thisActivity
     * @param order
     * @param type
     */
    public static void launchTransferDetailed(Activity thisActivity, String order, int type){
        // The three-argument overload opens a different screen, TransferDetailedBillActivity, so
        // the overload chosen decides the destination.
        Intent intent = new Intent(thisActivity, TransferDetailedBillActivity.class);//直接初始化好封装数据
        intent.putExtra("orderId", order);
        intent.putExtra("type", type);
        thisActivity.startActivity(intent);
    }


    public static Intent createVoiceAndVideoChatIntent(Context thisActivity, Boolean recCall, String localInvitation){
        // The local user is read first: its uid is used both for the membership check and as the
        // sender of any refusal.
        RosterElementEntity localUserInfo = MyApplication.getInstance(thisActivity).getIMClientManager().getLocalUserInfo();
        Intent it;
        // conference, toUserId and token are declared outside the try so the second block can use
        // them. The catch returns, so they are always assigned once execution passes it.
        boolean conference;
        String toUserId;
        String token;
        try {
            // The invitation must be JSON with "Conference", "toUserId", "ChanId" and "token". A
            // missing key throws, and the catch turns that into a null result.
            JSONObject localInvitationJOSN = new JSONObject(localInvitation);
            conference = localInvitationJOSN.getBoolean("Conference");
            toUserId=localInvitationJOSN.getString("toUserId");
            String chanId=localInvitationJOSN.getString("ChanId");
            token=localInvitationJOSN.getString("token");
            // Reads the same "toUserId" value a second time; this copy is split into a list for
            // the refusal loop.
            String to_user_ids=localInvitationJOSN.getString("toUserId");
            JSONObject contentObj = new JSONObject();
            // 邀请的对象中不包含自己时不处理
            if (!toUserId.contains(localUserInfo.getUser_uid()))
                return null;
            // When the app is already in a P2P video group, ringing stops and refusals go out.
            // Execution then still continues to build the call Intent below.
            if(MyApplication.getInstance(thisActivity).isInP2PVideoGroup()){
                RingingControl.stopRing();
                // The payload starts as a one-to-one refusal with the channel id and the local uid
                // as sender; the conference branch overwrites these fields.
                contentObj.put("Conference",false);
                contentObj.put("ChanId",chanId);
                contentObj.put("fromUserId", localUserInfo.getUser_uid());
                // "fromUserId" is required only on this path; a missing key throws and the method
                // returns null.
                String fromUserId=localInvitationJOSN.getString("fromUserId");
                //2.若是群聊，先让聊天的人知道关闭，在进入房间
                if(!conference){
                    //1.直接发送一个send给对方
                    SendUtils.sendRefuse(thisActivity, fromUserId, contentObj.toString());
                }else {
                    // For a conference the payload is rebuilt with Conference true, the sender's
                    // nickname and the token, so every invitee receives the same refusal text.
                    contentObj.put("Conference",true);
                    contentObj.put("ChanId",chanId);
                    contentObj.put("fromUserId", localUserInfo.getUser_uid());
                    contentObj.put("from_name", localUserInfo.getNickname());
                    contentObj.put("token",token);
                    //发送拒绝给除自己以外的所有人
                    for(int i=0;i<OtherUtil.strListToString(to_user_ids).size();i++){
                        // The local uid is skipped, so each other listed invitee gets a refusal.
                        // For example, with ids [a, me, b] only a and b are sent one.
                        if(!localUserInfo.getUser_uid().equals(OtherUtil.strListToString(to_user_ids).get(i)))
                            SendUtils.sendRefuse(thisActivity, OtherUtil.strListToString(to_user_ids).get(i), contentObj.toString());
                    }
                }
            }
            // A non-conference invitation opens VideoChatViewActivity; a conference opens
            // MultiCallActivity.
            if(!conference) {
                it = new Intent(thisActivity, VideoChatViewActivity.class);
            } else it = new Intent(thisActivity, MultiCallActivity.class);
        }catch (Exception e){
            // Any exception during parsing, list building or sending refusals makes the whole
            // method return null, so callers must check before starting the Intent.
            return null;
        }
        // For a conference, RecCall is forced to true whatever recCall was, and the invitee list
        // and token are attached without NEW_TASK. The one-to-one path uses the caller's recCall
        // and sets NEW_TASK.
        try {
            if(conference){
                it.putExtra("RecCall", true);
                // callArray is the list built from the raw toUserId text.
                it.putExtra("callArray", OtherUtil.strListToString(toUserId));
                it.putExtra("token",token);
            }else {
                it.putExtra("RecCall", recCall);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The original invitation text is attached unchanged so the call screen can read its
            // fields itself.
            it.putExtra("localInvitation", localInvitation);
        }catch (Exception e){
            // 已创建的Intent仍然返回
        }
        // Reached only when the first block succeeded, so the Intent is non-null here even if
        // adding the extras failed.
        return it;
    }
}
