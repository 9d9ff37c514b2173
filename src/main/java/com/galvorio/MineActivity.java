/*
 * Shows the signed-in user's profile page. On each resume it fills in the nickname, account and
 * avatar, or a sign-in placeholder when no login name is stored. It then asks the shop server for
 * the user's shopkeeper record, which decides how the service grid is built, and fetches order
 * totals for two order types to drive badge counts. The arrays iconS and titles are rebuilt from
 * each shopkeeper response, and the grid click listener reads titles by position. Taps on the grid
 * and on the bound order and profile views first check for a stored login name and send the user
 * to login when it is missing.
 */
package com.galvorio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.adapter.MyServiceAdapter;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.shop.activity.BindCarNoActivity;
import com.shop.activity.BuyCarActivity;
import com.shop.activity.ChooseCertificationActivity;
import com.shop.activity.IntegralWalletActivity;
import com.shop.activity.MyOrderActivity;
import com.shop.activity.ShareActivity;
import com.shop.activity.ShopAdminActivity;
import com.shop.activity.WriteOffRecordActivity;
import com.shop.bean.BusinessBean;
import com.utils.GetUserInfoUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.bean.OrderListBean;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.find.FriendCircleActivity;
import com.weldatia.yuecoolchat.logic.find.MyCircleActivity;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.mine.MineCollectActivity;
import com.weldatia.yuecoolchat.logic.mine.QRcodeActivity;
import com.weldatia.yuecoolchat.logic.mine.SysSettingActivity;
import com.weldatia.yuecoolchat.logic.mine.WalletActivity;
import com.weldatia.yuecoolchat.logic.more.UserActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.widgets.MyGridView;

/**
 * The base class's data-load hooks queryData and refreshToView are left empty here, so all screen
 * data comes from the HTTP callbacks started in onResume.
 */
public class MineActivity extends BaseDataLoadActivity {

    @BindView(R.id.llPersonal)
    LinearLayout llPersonal;
    @BindView(R.id.ivCode)
    ImageView ivCode;
    @BindView(R.id.tvMyOrder)
    TextView tvMyOrder;
    @BindView(R.id.tvWaitPay)
    TextView tvWaitPay;
    @BindView(R.id.tvWaitReceive)
    TextView tvWaitReceive;
    @BindView(R.id.tvWaitEvaluate)
    TextView tvWaitEvaluate;
    @BindView(R.id.tvAllOrder)
    TextView tvAllOrder;
    @BindView(R.id.tvMyService)
    TextView tvMyService;
    @BindView(R.id.tvWaitPayCount)
    TextView tvWaitPayCount;
    @BindView(R.id.tvWaitReceiveCount)
    TextView tvWaitReceiveCount;
    @BindView(R.id.viewBg)
    View viewBg;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.gvMyService)
    MyGridView gvMyService;

    /**
     * Parallel arrays: iconS[i] is drawn with titles[i]. Only initMenu sets them, so they stay
     * null until the first shopkeeper response is handled.
     */
    private int [] iconS ;
    private String [] titles ;
    /**
     * Read once in init and not re-read on resume. The profile text in refreshDatas comes from
     * this copy, while showAvatar fetches its own copy from the IM client manager.
     */
    private RosterElementEntity localUserInfo;
    private boolean isDoctor;

    @Override
    public void init() throws Exception {
        goHomeOnBackPressed = true;
        // If this returns null, getCertificationStatus still runs, because it sends "0" as the
        // user id.
        localUserInfo = MyApplication.getInstance(MineActivity.this).getIMClientManager().getLocalUserInfo();

    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected DataFromServer queryData(String... hashMaps) {
        // No data is produced through this hook; the requests started in onResume fetch everything
        // instead.
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_mine;
    }


    /**
     * Builds the service grid from the shopkeeper record. Status "3" gives 9 entries that include
     * shop management; a null record or any other status gives 8 entries without it. For example,
     * with status "3", position 5 is 店铺管理 and opens ShopAdminActivity; in the 8-entry menu,
     * position 5 is 分享团队 and opens ShareActivity.
     */
    public void initMenu(BusinessBean businessBeanList ){

        // The null check comes first, so a missing record falls to the 8-entry menu without
        // reading its status.
        if(businessBeanList!=null && businessBeanList.getStatus().equals("3")){
             iconS  = new int[] {R.mipmap.mine_userinfo2,
                    R.mipmap.ic_my_wallet, R.mipmap.dynamic2, R.mipmap.mine_collect2, R.mipmap.ic_receive_add
                    ,R.mipmap.ic_custom_shop,R.mipmap.ic_custom_share,R.mipmap.ic_custom_phone,R.mipmap.ic_set};
             titles  = new String[] {"个人资料",
                    "我的积分","我的动态","我的收藏","收货地址","店铺管理","分享团队","在线客服","系统设置"};
        }else {
             iconS  = new int[] {R.mipmap.mine_userinfo2,
                    R.mipmap.ic_my_wallet, R.mipmap.dynamic2, R.mipmap.mine_collect2, R.mipmap.ic_receive_add
                    ,R.mipmap.ic_custom_share,R.mipmap.ic_custom_phone,R.mipmap.ic_set};
              titles  = new String[] {"个人资料",
                    "我的积分","我的动态","我的收藏","收货地址","分享团队","在线客服","系统设置"};
        }

        // Both the listener and the adapter are replaced on every call, so each shopkeeper
        // response fully redraws the grid with the new arrays.
        MyServiceAdapter adapter = new MyServiceAdapter(this,iconS,titles);
        gvMyService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Login is checked at tap time rather than when the menu is built, so a user who
                // signed out after the grid appeared is sent to login.
                if (PreferencesToolkits.getDefaultLoginName(MineActivity.this) == null) {
                    OtherUtil.toLogin(MineActivity.this);
                }else {
                    // only entries that build an intent here get the userId extra
                    Intent intent = null;
                    // Dispatch is by title text, not by position, so the optional shop entry
                    // shifting later positions does not change where each entry leads. Each case
                    // string must match its titles entry exactly.
                    switch (titles[position]) {
                        case "个人资料":
                            startActivity(new Intent(MineActivity.this, UserActivity.class));
                            break;
                        case "我的积分":
                            // The points entry goes through the pay-password check in
                            // checkHasPayPassword instead of opening a screen directly.
                            checkHasPayPassword();
                            break;
                        case "我的动态":
                            startActivity(new Intent(MineActivity.this, MyCircleActivity.class));
                            break;
                        case "我的收藏":
                            startActivity(new Intent(MineActivity.this, MineCollectActivity.class));
                            break;
                            case "店铺管理":
                            startActivity(new Intent(MineActivity.this, ShopAdminActivity.class));
                            break;
                        case "朋友圈":
                            startActivity(new Intent(MineActivity.this, FriendCircleActivity.class));
                            break;
                            case "在线客服":
                            // Opens a chat with the customer-service number taken from the app
                            // config bean; the other arguments are fixed values.
                            startActivity(IntentFactory.createChatIntent(MineActivity.this,
                                    MyApplication.getInstance(MineActivity.this).getIMClientManager().getAppConfigBean().getCustomerServiceNumber(),
                                    0, false, 0, "0"));
                            break;
                        case "客服热线":
                            callPhone();
                            break;
                        case "系统设置":
                            startActivity(new Intent(MineActivity.this, SysSettingActivity.class));
                            break;
                            case "积分钱包":
                            intent = new Intent(MineActivity.this, IntegralWalletActivity.class);
                            break;
                            case "分享团队":
                            startActivity(new Intent(MineActivity.this, ShareActivity.class));
                            break;
                            case "洗车记录":
                            WriteOffRecordActivity.startActivity(MineActivity.this,WriteOffRecordActivity.class,"user");
                            break;
                        case "绑定车牌":
                            startActivity(new Intent(MineActivity.this, BindCarNoActivity.class));
                            break;
                            case "购物车":
                            startActivity(new Intent(MineActivity.this, BuyCarActivity.class));
                            break;
                            case "商家认证":
                            intent = new Intent(MineActivity.this, ChooseCertificationActivity.class);

                            break;
                            case "收货地址":
                            startActivity(new Intent(MineActivity.this, ConsultationAddressActivity.class));

                            break;
                    }
                    // Cases that call startActivity themselves leave intent null and are skipped
                    // here.
                    if (intent != null) {
                            intent.putExtra("userId",localUserInfo.getUser_uid());
                        startActivity(intent);
                    }
                }
            }
        });
        gvMyService.setAdapter(adapter);
    }

    /**
     * Checks a locally stored flag first and asks the server only when the flag is false. A reply
     * info of "1" stores true, so later taps skip the request and open WalletActivity directly.
     * Any other reply shows a prompt to set a pay password and opens ChangePayPasswordActivity,
     * leaving the flag false so the next tap asks again.
     */
    private void checkHasPayPassword() {
        if(!SharedPreferencesUtils.getPws(this)){
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", localUserInfo.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {

                            if (info.equals("1")) {
                                SharedPreferencesUtils.putPws(MineActivity.this,true);
                                startActivity(new Intent(MineActivity.this,WalletActivity.class));
                            } else {
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(MineActivity.this,ChangePayPasswordActivity.class);
                                startActivity(intent);

                            }
                        }
                    });
        }else {
            startActivity(new Intent(MineActivity.this,WalletActivity.class));

        }

    }

    public void callPhone(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills the dialer with the hotline from the app config; the user still
        // has to place the call. For example, a hotline of 4001234 gives the uri tel:4001234.
        Uri data = Uri.parse("tel:"+ MyApplication.getInstance(MineActivity.this).getIMClientManager().getAppConfigBean().getCustomerServiceHotline());
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Runs every time the screen returns, so the menu, profile and badges pick up changes made in
     * screens opened from here. The shopkeeper and order requests are sent whether or not a login
     * name is stored; only the profile fill depends on it.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCertificationStatus();
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            tvNickname.setText("请登录");
            tvAccount.setText("账号: " + "-");
            ivHead.setImageResource(R.mipmap.sns_friend_info_head);
        }else {
            refreshDatas();
        }
        // Type 1 feeds the waiting-for-payment badge. Type 3 takes the else branch in
        // getMyOrderInfo and feeds tvWaitReceiveCount.
        getMyOrderInfo(1);
        getMyOrderInfo(3);
    }

    private void refreshDatas() {
        // With no cached user, the nickname, account and avatar keep whatever they last showed.
        if (localUserInfo != null) {
            tvNickname.setText(localUserInfo.getNickname());
            tvAccount.setText("账号: " + localUserInfo.getUser_mail());
            showAvatar();
        }
    }

    private void getCertificationStatus() {
        // The reply is parsed into a BusinessBean and passed straight to initMenu, so the service
        // grid is only filled after this request succeeds. The user id falls back to "0" when no
        // local user is cached.
        com.yk.shopping.http.HttpClient.getInstance().post("shop/queryShopkeeperByUserId", Tag)
                .params("userId", localUserInfo!=null ?localUserInfo.getUser_uid():"0")
                .execute(new com.yk.shopping.httputils.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        Gson gson = new Gson();
                     BusinessBean  businessBean= gson.fromJson(info, new TypeToken<BusinessBean>() {}.getType());
                        initMenu(businessBean);

                    }
                });
    }


    /**
     * Handles taps on the annotated views. Each order view opens MyOrderActivity with the user id
     * and a tab position: all orders 0, waiting payment 1, waiting receive 2, waiting evaluate 3,
     * finished 4.
     */
    @OnClick({2131231904, 2131233608, 2131233464, 2131233302, 2131233267, 2131233229, 2131233619, 2131233621,
            2131233617, 2131233308, 2131233411})
    public void click(View view) {
        if (PreferencesToolkits.getDefaultLoginName(this) == null) {
            OtherUtil.toLogin(this);
        }else {
            Intent intent = null;
            // The photo case starts its own activity and leaves intent null. An id that matches no
            // case also leaves it null, so nothing opens.
            switch (view.getId()) {
                case R.id.tvAllOrder:  //全部订单
                    intent = new Intent(this, MyOrderActivity.class);
                    intent.putExtra("userId",localUserInfo.getUser_uid());
                    intent.putExtra("position",0);
                    break;
                case R.id.ivCode:   //二维码
                    intent = new Intent(this, QRcodeActivity.class);
                    break;
                case R.id.tvUserInfo:   //用户信息
                    intent = new Intent(this, UserActivity.class);
                    break;
                case R.id.tvWaitPay:    //待付款
                    intent = new Intent(this, MyOrderActivity.class);
                    intent.putExtra("userId",localUserInfo.getUser_uid());
                    intent.putExtra("position",1);
                    break;
                case R.id.tvWaitReceive:    //待接单
                    intent = new Intent(this, MyOrderActivity.class);
                    intent.putExtra("userId",localUserInfo.getUser_uid());
                    intent.putExtra("position",2);

                    break;
                case R.id.tvFinish:    //已完成
                    intent = new Intent(this, MyOrderActivity.class);
                    intent.putExtra("userId",localUserInfo.getUser_uid());
                    intent.putExtra("position",4);

                    break;
                case R.id.tvWaitEvaluate:    //待评论
                    intent = new Intent(this, MyOrderActivity.class);
                    intent.putExtra("userId",localUserInfo.getUser_uid());
                    intent.putExtra("position",3);

                    break;
                case R.id.tvCollect:   //我的收藏
                    intent = new Intent(this, MineCollectActivity.class);

                    break;
                case R.id.tvPhoto:   //用户照片
                    startActivity(IntentFactory.createPhotosViewActivityIntent(
                            this,  localUserInfo.getUser_uid(), true));
                    break;
                case R.id.tvDynamic:   //动态
                    intent = new Intent(this, MyCircleActivity.class);
                    break;
            }

            // Only cases that built an intent reach here; the order cases have already added their
            // extras.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Requests page 1 of the given showType with a limit of 1000 and uses only the total field of
     * the reply. An orderType of 1 updates the waiting-payment badge, and any other value updates
     * the waiting-receive badge. For example, type 1 with total 0 hides tvWaitPayCount, while
     * total 7 shows it with the text 7.
     */
    public void getMyOrderInfo(int  orderType) {
        com.yk.shopping.http.HttpClient.getInstance().get("order/list", Tag)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("showType", orderType)
                .params("page", 1)
                .params("limit", 1000)
                .execute(new com.yk.shopping.httputils.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The reply text is mapped into OrderListBean with fastjson; the badge
                        // text is set even when the badge is hidden.
                        OrderListBean orderListBean = JSONObject.parseObject(info, OrderListBean.class);
                         int total = orderListBean.getTotal();
                         if(orderType ==1){
                             tvWaitPayCount.setVisibility(total>0?View.VISIBLE:View.GONE);
                             tvWaitPayCount.setText(total+"");

                         }else {
                             tvWaitReceiveCount.setVisibility(total>0?View.VISIBLE:View.GONE);
                             tvWaitReceiveCount.setText(total+"");
                         }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                    }
                });
    }

    /**
     * Sets the default head image first so an earlier avatar does not linger. If the IM manager
     * has a local user, it then calls showCahedAvatar on a ShowUserAvatar built for that user's
     * id, targeting ivHead at 120 by 120.
     */
    private void showAvatar() {
        ivHead.setImageResource(R.mipmap.sns_friend_info_head);
        RosterElementEntity re = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Returning here leaves the default head image in place.
        if (re == null)
            return;

        new ShowUserAvatar(this, re.getUser_uid(), ivHead, false
                , 120, 120, true).showCahedAvatar();
    }


}
