/*
 * Wraps each server endpoint the chat app calls in one static method. Each method names a relative
 * path, picks GET, POST or a paged GET on the shared HttpClient instance, attaches its arguments
 * as named parameters and passes the request to an HttpCallback. Every call goes through
 * HttpClient.getInstance(), so the setup done by init and initToken on that instance applies to
 * every later request here. Each request also carries a tag string, usually supplied by the caller
 * and sometimes fixed in the method, which cancel can later match. Apart from Gson serialising the
 * contact list, the methods only forward their arguments plus a few fixed values.
 */
package com.weldatia.yuecoolchat.http;

import android.app.Application;

import com.google.gson.Gson;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.weldatia.yuecoolchat.bean.MyContacts;

import java.io.File;
import java.util.List;

public class HttpUtil {

    //初始化
    public static void init(Application application,String url){
        // Passes the application and base url to the same HttpClient instance that every method
        // below uses, so this must run before any of them.
        HttpClient.getInstance().init(application,url);
    }
    public static void initToken(String token){
        // Stores the token on the shared client instance, so it only affects requests made after
        // this call.
        HttpClient.getInstance().setToken(token);
    }
    //取消网络请求
    public static void cancel(String tag){
        // The tag must equal the string a request was created with. Methods that fix their own
        // tag, such as "DYNAMIC" or "sendRedPacketFriend", can only be cancelled with that exact
        // literal.
        HttpClient.getInstance().cancel(tag);
    }
    //获取短信验证码
    public static void getVerificationCode(String phone,String tag,HttpCallback callback){
        // The phone number is sent as given, with no formatting or validation in this method.
        HttpClient.getInstance().post("sms/getVerifyCode",tag)
                .params("phone",phone)
                .execute(callback);
    }
    //获取短信验证码
    public static void getVerificationCode2(String phone,String tag,HttpCallback callback){
        // Builds exactly the same request as getVerificationCode, with the same path, parameter
        // and caller tag.
        HttpClient.getInstance().post("sms/getVerifyCode",tag)
                .params("phone",phone)
                .execute(callback);
    }
    //校验请求
    public static void checkVerificationCode(String phone,String vCode,String tag,HttpCallback callback){
        // Sends the phone together with the code the user typed, so the server can match them;
        // both strings are forwarded unchanged.
        HttpClient.getInstance().post("sms/verifyCode",tag)
                .params("phone",phone)
                .params("vCode",vCode)
                .execute(callback);
    }
    //查询手机号和账号是否已被注册
    public static void checkPhoneAndAccount(String phone,String username,String tag,HttpCallback callback){
        // Both values go into one request, so a single response covers the phone and the username
        // check together.
        HttpClient.getInstance().post("user/checkRepeat",tag)
                .params("phone",phone)
                .params("username",username)
                .execute(callback);
    }
    //多文件上传
    public static void postFile(List<File> files, String tag, HttpCallback callback){
        // All files go into one request under the single field name "file". An empty list still
        // sends a request, just one with no file parts.
        HttpClient.getInstance().post("storage/upload",tag)
                .addFileParams("file",files).execute(callback);
    }
    //发布视频
    public static void postShort(String userId,String content,String picUrl,String videoCoverUrl,String videoUrl,String regionCode,String regionName, String goodsId       ,String tag,HttpCallback callback){
        // Every argument, including goodsId and the region pair, is forwarded as a string; nulls
        // are passed straight to params without any check here.
        HttpClient.getInstance().post("ShortVideo/addPublishs",tag)
                .params("userId",userId)
                .params("content",content)
                .params("picUrl",picUrl)
                .params("videoCoverUrl",videoCoverUrl)
                .params("videoUrl",videoUrl)
                .params("regionCode",regionCode)
                .params("regionName",regionName)
                .params("goodsId",goodsId)
                .execute(callback);
    }
    //发布说说
    public static void postDynamic(String userId,String content,String picUrl,String videoCoverUrl,String videoUrl,int noSeeStatus,String Tag, HttpCallback callback){
        // Unlike postShort, this takes noSeeStatus as an int and sends no region or goods fields.
        // The tag is the caller's Tag argument.
        HttpClient.getInstance().post("publishs/addPublishs",Tag)
                .params("userId",userId)
                .params("content",content)
                .params("picUrl",picUrl)
                .params("videoCoverUrl",videoCoverUrl)
                .params("videoUrl",videoUrl)
                .params("noSeeStatus",noSeeStatus)
                .execute(callback);
    }
    //拉取应用配置
    public static void getAppConfig(String Tag, HttpCallback callback){
        // The request has no parameters; only the path and tag identify it.
        HttpClient.getInstance().get("appConfig/getAppConfig",Tag)
                .execute(callback);
    }
    //点赞
    public static void postPublishsLike(String likedPostId,String publishId,String uid,int status,String Tag, HttpCallback callback){
        HttpClient.getInstance().post("publishsLike/postPublishsLike",Tag)
                .params("status",status)
                .params("publishId",publishId)
                .params("likedPostId",uid)
                .params("likedUserId",likedPostId)
                .execute(callback);
    }
    //删除说说
    public static void deletePublishsById(String dynamicId, String Tag, HttpCallback callback){
        // A single id is sent under the plural key "ids". Callers pass one dynamicId per call.
        HttpClient.getInstance().post("publishs/deletePublishsById",Tag)
                .params("ids",dynamicId)
                .execute(callback);
    }
    //广场的说说的条目
    public static void getPublishsPages(String uid,int p, String Tag, HttpCallback callback){
        // The page number p is handed to getPage, which builds the paged request. checkUserId is
        // then added on top of whatever getPage sets.
        HttpClient.getInstance().getPage("publishs/getPublishsList",Tag,p)
                .params("checkUserId",uid)
                .execute(callback);
    }
    //广场的说说的条目  可自定义pagesize
    public static void getPublishsPages(String uid,int p,int pageSize, String Tag, HttpCallback callback){
        // Same endpoint as the overload above, except pageSize is also passed to getPage instead
        // of being left to getPage's own default.
        HttpClient.getInstance().getPage("publishs/getPublishsList",Tag,p,pageSize)
                .params("checkUserId",uid)
                .execute(callback);
    }
    //我的说说的条目
    public static void  getMyPages(String uid,int p,String toUid, String Tag, HttpCallback callback){
        // This overload adds toUserId, so the request names both the viewing user and the user
        // whose posts are listed.
        HttpClient.getInstance().getPage("publishs/getPublishsByUser",Tag,p)
                .params("userId",uid)
                .params("toUserId",toUid)
                .execute(callback);
    }
    //我的说说的条目
    public static void  getMyPages(String uid,int p, String Tag, HttpCallback callback){
        // Same path as the overload above but without toUserId, so only userId identifies whose
        // posts to list.
        HttpClient.getInstance().getPage("publishs/getPublishsByUser",Tag,p)
                .params("userId",uid)
                .execute(callback);
    }
    //我的说说的条目  noSeeStatus 为 4
    public static void getMyPages4(String uid,int p, String Tag, HttpCallback callback){
        // Uses the separate getPublishsByUserId path and always sends noSeeStatus 4. Callers
        // cannot choose another status through this method.
        HttpClient.getInstance().getPage("publishs/getPublishsByUserId",Tag,p)
                .params("userId",uid)
                .params("noSeeStatus",4)
                .execute(callback);
    }
    //单条说说详情
    public static void getPublishsById(String uid,String id, String Tag, HttpCallback callback){
        // Sends checkUserId alongside the post id, matching the list calls above, which also pass
        // the viewer's id.
        HttpClient.getInstance().get("publishs/getPublishsById",Tag)
                .params("checkUserId",uid)
                .params("id",id)
                .execute(callback);
    }
    //评论
    public static void addPublishComments(String uid,String uName,String publishId,String comment,String commentPic, HttpCallback callback){
        // The tag is fixed to "DYNAMIC" rather than taken from the caller, so cancel("DYNAMIC")
        // drops this request together with any reply sent by addPublishCommentsReply.
        HttpClient.getInstance().post("publishComments/addPublishComments","DYNAMIC")
                .params("publishId",publishId)
                .params("comment",comment)
                .params("userId",uid)
                .params("userName",uName)
                .params("commentPic",commentPic)
                .execute(callback);
    }
    //上传通讯录
    public static void uploadContacts(List<MyContacts> myContacts,String uid,HttpCallback callback){
        // Gson turns the whole contact list into one JSON string. An empty list becomes "[]", and
        // that string is then sent as the single "json" parameter.
        String json=new Gson().toJson(myContacts);
        // The tag is an empty string, so only cancel("") refers to this upload.
        HttpClient.getInstance().
                post("user/uploadPhone","")
                .params("json",json)
                .params("userId",uid)
                .execute(callback);
    }
    //评论回复接口
    public static void addPublishCommentsReply(String uid,String uName,String commentsId,  String replyComment, String touid, String touname,String replyCommentPic, HttpCallback callback){
        // Shares the fixed "DYNAMIC" tag with addPublishComments. The replying user goes out as
        // uid and uname, and the target user as touid and touname.
        HttpClient.getInstance().post("publishCommentsReply/addPublishCommentsReply", "DYNAMIC")
                .params("commentsId",commentsId)
                .params("replyComment",replyComment)
                .params("touid",touid)
                .params("touname",touname)
                .params("uid",uid)
                .params("uname",uName)
                .params("replyCommentPic",replyCommentPic)
                .execute(callback);
    }
    //根据id获取用户详细信息
    public static void getUserBase(String id,String Tag, HttpCallback callback){
        // The id argument is sent under the key userUid, through POST rather than GET.
        HttpClient.getInstance().post("user/getUserBaseById",Tag)
                .params("userUid",id)
                .execute(callback);
    }
    //禁言添加
    public static void addGroupSlience(String g_id,String uid,String Tag, HttpCallback callback){
        // The group id g_id is sent as clusterId, the key that the other groupSlience and
        // groupBase calls here use for the group.
        HttpClient.getInstance().post("groupSlience/addGroupSlience",Tag)
                .params("clusterId",g_id)
                .params("userId",uid)
                .execute(callback);
    }
    //移除禁言
    public static void deleteGroupSlience(String g_id,String uid,String Tag, HttpCallback callback){
        // Takes the same clusterId and userId pair as addGroupSlience, so one user is removed from
        // one group's list per call.
        HttpClient.getInstance().post("groupSlience/deleteGroupSlienceById",Tag)
                .params("clusterId",g_id)
                .params("userId",uid)
                .execute(callback);
    }
    //禁言详情
    public static void getGroupSlienceById(String g_id,String uid,String Tag, HttpCallback callback){
        // The mute details for a user in a group come from groupBase/getUserClusterVo, queried by
        // the same clusterId and userId pair.
        HttpClient.getInstance().get("groupBase/getUserClusterVo",Tag)
                .params("clusterId",g_id)
                .params("userId",uid)
                .execute(callback);
    }
    //设置群聊是否允许聊天
    public static void setAllowChat(String g_id,int statue,String Tag, HttpCallback callback){
        // The int statue is sent under the key "type". setMuteChat below uses the same layout on a
        // different path.
        HttpClient.getInstance().post("groupBase/updateAllowChatById",Tag)
                .params("clusterId",g_id)
                .params("type",statue)
                .execute(callback);
    }
    //设置群禁言
    public static void setMuteChat(String g_id,int statue,String Tag, HttpCallback callback){
        // The layout matches setAllowChat: clusterId plus the int statue under "type".
        HttpClient.getInstance().post("groupBase/updateMuteById",Tag)
                .params("clusterId",g_id)
                .params("type",statue)
                .execute(callback);
    }
    //设置群邀请
    public static void setInvite(String g_id,int statue,String Tag, HttpCallback callback){
        // The group id goes out as gId, not clusterId, and the int as "invite". This is the same
        // request setGroupInfo builds when its key is "invite".
        HttpClient.getInstance().get("groupBase/upInvite",Tag)
                .params("gId",g_id)
                .params("invite",statue)
                .execute(callback);
    }
    //群设置
    public static void setGroupInfo(String g_id,String key,int statue,String Tag, HttpCallback callback){
        // The parameter name is chosen by the caller. For example, setGroupInfo(g, "invite", 1, t,
        // cb) sends gId=g and invite=1 to groupBase/upInvite, the same request as setInvite(g, 1,
        // t, cb).
        HttpClient.getInstance().get("groupBase/upInvite",Tag)
                .params("gId",g_id)
                .params(key,statue)
                .execute(callback);
    }
    //设置管理员
    public static void setAdmin(String g_id,String type,String uid,String Tag, HttpCallback callback){
        // Both type and the user id are strings. The single uid argument is sent under the plural
        // key userIds.
        HttpClient.getInstance().post("groupBase/updateAdmin",Tag)
                .params("clusterId",g_id)
                .params("type",type)
                .params("userIds",uid)
                .execute(callback);
    }
    //admin列表
    public static void getAdmin(String g_id,String Tag, HttpCallback callback){
        // Only the group id is needed; the result goes to callback.
        HttpClient.getInstance().get("groupBase/getAdminList",Tag)
                .params("clusterId",g_id)
                .execute(callback);
    }
    //收藏
    public static void addCollect(String content,String fromUserId, String type, String userId,String Tag, HttpCallback callback){
        // All four values are forwarded as strings, with type taken as given and not checked here.
        HttpClient.getInstance().post("missuCollect/addMissuCollect",Tag)
                .params("content",content)
                .params("fromUserId",fromUserId)
                .params("type",type)
                .params("userId",userId)
                .execute(callback);
    }
    //收藏列表
    public static void getCollect(String uId,String Tag, HttpCallback callback){
        // Lists the collections of one user, identified by userId.
        HttpClient.getInstance().get("missuCollect/getMissuCollectList",Tag)
                .params("userId",uId)
                .execute(callback);
    }
    //收藏详情
    public static void getCollectDetailed(int id,String Tag, HttpCallback callback){
        // The id appears twice. For example, id 7 requests missuCollect/getMissuCollectById/7 and
        // also carries id=7 as a parameter.
        HttpClient.getInstance().get("missuCollect/getMissuCollectById/"+id,Tag)
                .params("id",id)
                .execute(callback);
    }
    //收藏删除
    public static void delCollect(int id,String Tag, HttpCallback callback){
        // Deletes by numeric id, sent as a POST parameter rather than in the path.
        HttpClient.getInstance().post("missuCollect/deleteMissuCollectById",Tag)
                .params("id",id)
                .execute(callback);
    }
    //发送个人红包
    public static void sendRedPacketFriend(int type, String userId, String greetings,String money , String toUserId, String word,  HttpCallback callback){
        // The count is fixed at 1 for a one-to-one packet. The tag is the literal
        // "sendRedPacketFriend", shared with sendRedPacketFriendssss, so one cancel drops both
        // kinds of request.
        HttpClient.getInstance().post("redPacket/sentRedPacket","sendRedPacketFriend")
                .params("count",1)
                .params("type",type)
                .params("userId",userId)
                .params("greetings",greetings)
                .params("money",money)
                .params("toUserId",toUserId)
                .params("word",word)
                .execute(callback);
    }
    //转账
    public static void sendRedPacketFriendssss(String userId, String greetings,String money , String toUserId,HttpCallback callback){
        // Posts to redPacket/transferAccounts with the same fixed count of 1 and the same tag as
        // sendRedPacketFriend, but sends no type or word.
        HttpClient.getInstance().post("redPacket/transferAccounts","sendRedPacketFriend")
                .params("count",1)
                .params("userId",userId)
                .params("greetings",greetings)
                .params("money",money)
                .params("toUserId",toUserId)
                .execute(callback);
    }
    //查询红包
    public static void getRedPacket(String userId,String orderId,String Tag, HttpCallback callback){
        // Looks a packet up by orderId together with the requesting userId, through GET.
        HttpClient.getInstance().get("redPacket/getRedPacketById",Tag)
                .params("orderId",orderId)
                .params("userId",userId)
                .execute(callback);
    }
    //领取红包
    public static void robRedPacket(String userId,String orderId,String Tag, HttpCallback callback){
        // Uses the same two parameters as getRedPacket, but as a POST to robRedPacket.
        HttpClient.getInstance().post("redPacket/robRedPacket",Tag)
                .params("orderId",orderId)
                .params("userId",userId)
                .execute(callback);
    }
    //红包领取记录
    public static void robRedPackets(String userId,String orderId,String Tag, HttpCallback callback){
        // The same orderId and userId pair, posted to redEnvelopeRecord to fetch the claim
        // history.
        HttpClient.getInstance().post("redPacket/redEnvelopeRecord",Tag)
                .params("orderId",orderId)
                .params("userId",userId)
                .execute(callback);
    }
    //发送群红包
    public static void sendRedPacketMuc(int count,int type, String userId, String greetings,String groupGid , String toUserId, String money, String word, String Tag,HttpCallback callback){
        // Shares the sentRedPacket path with sendRedPacketFriend. Here the count comes from the
        // caller, groupGid is added, and the tag is caller-supplied.
        HttpClient.getInstance().post("redPacket/sentRedPacket",Tag)
                .params("count",count)
                .params("type",type)
                .params("userId",userId)
                .params("greetings",greetings)
                .params("groupGid",groupGid)
                .params("toUserId",toUserId)
                .params("money",money)
                .params("word",word)
                .execute(callback);
    }

    //获取钱包
    public static void getWallet(String userId,String Tag, HttpCallback callback){
        // The wallet is fetched by userId alone.
        HttpClient.getInstance().get("custAccountbase/getCustAccountbaseById",Tag)
                .params("userId",userId)
                .execute(callback);
    }
    //消费记录
    public static void getConsumeRecord(String type,String userId,String Tag, HttpCallback callback){
        // The type parameter is always sent as 1, while the method's own type argument is sent
        // under changeType.
        HttpClient.getInstance().get("custAccountbase/getConsumeRecordById",Tag)
                .params("type",1)
                .params("userId",userId)
                .params("changeType",type)
                .execute(callback);
    }
    //账单列表
    public static void getBill(int type,String userId,int month,int year, String gId,int pageNum, String Tag, HttpCallback callback){
        // The page size is fixed at 30 and only pageNum varies. For example, pageNum 2 with year 2
        // and month 3 asks for the second 30-row page for those values.
        HttpClient.getInstance().get("custAccountbase/getConsumeRecordList",Tag)
                .params("type",type)
                .params("userId",userId)
                .params("month",month)
                .params("year",year)
                .params("pageNum",pageNum)
                .params("pageSize",30)
                .params("gId",gId)
                .execute(callback);
    }
    //密码验证
    public static void isPws(String userId,String payKey,String Tag, HttpCallback callback){
        // The payKey is forwarded exactly as passed; this method does not transform it.
        HttpClient.getInstance().post("custAccountbase/checkPayKey",Tag)
                .params("userId",userId)
                .params("payKey",payKey)
                .execute(callback);
    }
    //获取token
    public static void getToken(String ChanId,String Tag, HttpCallback callback){
        // The ChanId argument is sent under the key channelName.
        HttpClient.getInstance().post("token/generate",Tag)
                .params("channelName",ChanId)
                .execute(callback);
    }
    //修改user 云端备注
    public static void updateRemarks(String uId,String remark,String toId,String Tag, HttpCallback callback){
        // The caller's own id is sent as "id" and the other user as toUserId, together with the
        // new remark text.
        HttpClient.getInstance().post("user/updRemark",Tag)
                .params("id",uId)
                .params("remark",remark)
                .params("toUserId",toId)
                .execute(callback);
    }
    //添加银行卡
    public static void addBankCard(String uid,String username,String bankaccount,String banktype,String tel, int type, String remark, String Tag, HttpCallback callback){
        // Despite adding data, this is sent as GET. The int type is forwarded as given, alongside
        // the card holder, number, bank, phone and remark.
        HttpClient.getInstance().get("custAccountbase/addBankCard",Tag)
                .params("userId",uid)
                .params("username",username)
                .params("bankaccount",bankaccount)
                .params("banktype",banktype)
                .params("tel",tel)
                .params("type",type)
                .params("remark",remark)
                .execute(callback);
    }
    //银行卡列表
    public static void getBankCard(String uid,String Tag, HttpCallback callback){
        // Lists the cards stored for one user.
        HttpClient.getInstance().get("custAccountbase/getBankCard",Tag)
                .params("userId",uid)
                .execute(callback);
    }
    //删除银行卡
    public static void delBankCard(int id, String Tag, HttpCallback callback){
        // Removes a card by its numeric id, through GET.
        HttpClient.getInstance().get("custAccountbase/delBankCard",Tag)
                .params("id",id)
                .execute(callback);
    }
    //添加微信或支付宝
    public static void addZfbWx(String uid,String username,String bankaccount, int type,  String Tag, HttpCallback callback){
        // Uses the same addBankCard path as addBankCard but sends only userId, username,
        // bankaccount and type. The type value is what separates the two uses.
        HttpClient.getInstance().get("custAccountbase/addBankCard",Tag)
                .params("userId",uid)
                .params("username",username)
                .params("bankaccount",bankaccount)
                .params("type",type)
                .execute(callback);
    }
    //提现
    public static void getCash(String userId,int type,String money,int toUserId ,int payType,String Tag, HttpCallback callback){
        // The toUserId int and payType are forwarded unchanged, and money stays a string.
        HttpClient.getInstance().get("alipay/cash",Tag)
                .params("userId",userId)
                .params("type",type)
                .params("money",money)
                .params("toUserId",toUserId)
                .params("payType",payType)
                .execute(callback);
    }
    //提现到银行卡
    public static void getCashBank(String userId,String money,int toUserId, String Tag, HttpCallback callback){
        // The int named toUserId is sent under the key bankCardId.
        HttpClient.getInstance().get("custAccountbase/cash",Tag)
                .params("userId",userId)
                .params("money",money)
                .params("bankCardId",toUserId)
                .execute(callback);
    }
    //设置黑名单
    public static void setBlack(String blackUserId,String type,String userId, String Tag, HttpCallback callback){
        // The string type is forwarded as given, on the same user/blackUser path for whatever
        // values callers pass.
        HttpClient.getInstance().post("user/blackUser",Tag)
                .params("blackUserId",blackUserId)
                .params("type",type)
                .params("userId",userId)
                .execute(callback);
    }
    //黑名单详情
    public static void getMyBlackDetail(String blackUserId,String userId, String Tag, HttpCallback callback){
        // Queries one blocking relation, between userId and blackUserId.
        HttpClient.getInstance().post("user/blackUserDetail",Tag)
                .params("blackUserId",blackUserId)
                .params("userId",userId)
                .execute(callback);
    }
    //别人把你拉进黑名单 的列表
    public static void getMsgBlack(String userId, String Tag, HttpCallback callback){
        // Lists the users who have blocked userId.
        HttpClient.getInstance().get("user/getBlackUser",Tag)
                .params("userId",userId)
                .execute(callback);
    }
    //你把别人拉进黑名单 的列表
    public static void getMyBlackUser(String userId, String Tag, HttpCallback callback){
        // Lists the users that userId has blocked.
        HttpClient.getInstance().get("user/getMyBlackUser",Tag)
                .params("userId",userId)
                .execute(callback);
    }
    //获取个人设置
    public static void getPersonalSettings(String userId, String Tag, HttpCallback callback){
        // Fetches all settings for one user in a single request.
        HttpClient.getInstance().post("user/getPersonalSettings",Tag)
                .params("userId",userId)
                .execute(callback);
    }
    //更改个人设置
    public static void setPersonalSettings(String userId, String key, int type, String Tag, HttpCallback callback){
        // The caller supplies the parameter name. For example, key "x" and type 2 post userId and
        // x=2 to user/setPersonalSettings.
        HttpClient.getInstance().post("user/setPersonalSettings",Tag)
                .params("userId",userId)
                .params(key,type)
                .execute(callback);
    }
    //更改个人设置
    public static void setPersonalSettings(String userId, String key, String type, String Tag, HttpCallback callback){
        // Same as the int overload above, but the value is sent as a string.
        HttpClient.getInstance().post("user/setPersonalSettings",Tag)
                .params("userId",userId)
                .params(key,type)
                .execute(callback);
    }

    //说说屏蔽列表
    public static void getDynamicUser(String userId,String dynamicType, String Tag, HttpCallback callback){
        // Here dynamicType is a string, while setDynamicUser sends it as an int.
        HttpClient.getInstance().get("user/getMyDynamicUser",Tag)
                .params("userId",userId)
                .params("dynamicType",dynamicType)
                .execute(callback);
    }
    //新增 说说屏蔽名单
    public static void setDynamicUser(String userId,int dynamicType,int type,String blackUserId, String Tag, HttpCallback callback){
        // Sends the ints dynamicType and type with the target blackUserId, so one user is changed
        // per call.
        HttpClient.getInstance().post("user/dynamicUser",Tag)
                .params("userId",userId)
                .params("dynamicType",dynamicType)
                .params("type",type)
                .params("blackUserId",blackUserId)
                .execute(callback);
    }
    //修改 阅后即焚
    public static void setBurnAfterReadingUser(String blackUserId,String userId,int time, String Tag, HttpCallback callback){
        // The time int is forwarded unchanged; its unit is not set by this method.
        HttpClient.getInstance().post("user/burnAfterReadingUser",Tag)
                .params("blackUserId",blackUserId)
                .params("userId",userId)
                .params("time",time)
                .execute(callback);
    }
    //扫码转账
    public static void transferAccounts(String userId, String greetings,String money , String toUserId,HttpCallback callback){
        // The tag is fixed to "transferAccounts". Unlike sendRedPacketFriendssss, no count
        // parameter is sent.
        HttpClient.getInstance().post("redPacket/qrCodePayment","transferAccounts")
                .params("userId",userId)
                .params("greetings",greetings)
                .params("money",money)
                .params("toUserId",toUserId)
                .execute(callback);
    }
    //绑定车牌号
    public static void bindCarNo(String userId, String carNo,HttpCallback callback){
        // The carNo argument is sent under the key carCode, with the fixed tag "upUserCarCode".
        HttpClient.getInstance().post("user/upUserCarCode","upUserCarCode")
                .params("userId",userId)
                .params("carCode",carNo)
                .execute(callback);
    }
    //更新地理位置
    public static void upUser(String userId, String loginLat,String loginLot,HttpCallback callback){
        // The latitude and longitude go out as strings, under loginLat and loginLot. The user id
        // is sent as userUid, and the tag is fixed to "upUser".
        HttpClient.getInstance().post("user/upUser","upUser")
                .params("userUid",userId)
                .params("loginLat",loginLat)
                .params("loginLot",loginLot)
                .execute(callback);
    }

}
