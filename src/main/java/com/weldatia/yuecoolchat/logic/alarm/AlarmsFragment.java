package com.weldatia.yuecoolchat.logic.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatec.android.widget.AListAdapter2;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.android.x.RoundedBitmapDrawableUtility;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.oa.fragment.BaseFragment;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.UnreadMsgBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页列表"消息们"列表界面。
 *
 */
public class AlarmsFragment extends BaseFragment {
    private static final String TAG = AlarmsActivity.class.getSimpleName();

    /**
     * 每个列表消息项目的右键菜单ID。
     */
    private final int CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW = 0x1;
    private final int CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW = 0x2;
    private final int CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW = 0x3;
    private final int CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW = 0x4;
    private final int CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW = 0x5;

    /**
     * 消息列表ListView.
     */
    private ListView listView;
    private AppConfigBean appConfigBean;

    private FloatMenu floatMenu_forAddButton = null;

    private Observer listDatasObserver = null;

    /**
     * 没有消息记录时显示的UI界面。
     */
    private LinearLayout llNoAlarms = null;

    public static Point floatMenuShowPoint_forListView = new Point();

    private AlarmsListAdapter listAdapter;

    /**
     * 在使用右键菜单进行操作时临时记录选中项在列表中的index。
     *
     * @see #listAdapter
     * @see #listView
     */
    private int current_position_index = -1;

    /**
     * 重置群头像缓存的广播接收者。
     */
    private BroadcastReceiver resetGroupAvatarCacheBR = null;

    /**
     * 当前登录用户信息。
     */
    private RosterElementEntity u = null;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_alarms_list_view;
    }


    @Override
    protected void initView() {
        u = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        EventBusUtil.register(this);
        /////////////////////////////////////////////////////////////////////////////////////////////////
        // 初始化控件
        llNoAlarms = mRootView.findViewById(R.id.main_alarms_list_noAlarmsLL);
        appConfigBean=MyApplication.getInstance(getActivity()).getIMClientManager().getAppConfigBean();
        // 初始化ListView
        _initListView();
        // 初始化额外的资源
        _initExtraDatas();
        // 初始化广播
        _initBroadCastReciever();

        loadUserBean();
        if (u != null)
            new ShowUserAvatar(getActivity(), u.getUser_uid(), null, false, 120, 120, true)
                    .showCahedAvatar();


        /////////////////////////////////////////////////////////////////////////////////////////////////
        // 右键菜单项选择监听
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 检查要显示N菜单项的数据合法性
                boolean valid = listAdapter.checkIndexValid(position);
                if (valid) {
                    // 记下在执行"显示右击菜单"前，界面上被选中的item
                    current_position_index = position;
                    listAdapter.setSelectedListViewIndex(position);
                    final AlarmDto dto = listAdapter.getListData()
                            .get(current_position_index);

                    /**
                     * 每个条浮动菜单项目数据。
                     *
                     * @see #addContextMenuItems_forListView(ArrayList, AlarmDto)
                     */
                    final ArrayList<MenuItem> menuItemList = new ArrayList<>();
                    addContextMenuItems_forListView(menuItemList, dto);

                    FloatMenu floatMenu = new FloatMenu(getActivity());
                    floatMenu.items(menuItemList);
                    floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        public void onClick(View v, int position) {
                            MenuItem item = menuItemList.get(position);
                            // 执行被点击的菜单项对应的操作
                            if (item != null)
                                fireContextMenuItemSelected_forListView(item);
                        }
                    });
                    floatMenu.show(floatMenuShowPoint_forListView);
                }
                return true;
            }
        });

        // 列表项被点击时的监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listAdapter.setSelectedListViewIndex(position);

                AlarmDto alarmDto = listAdapter.getItem(listAdapter
                        .getSelectedListViewIndex());

                if (alarmDto == null)
                    return;

                // 好友请求
                if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ) {
                    startActivity(IntentFactory.createVerificationRemindersActivityIntent(getActivity()));
                }
                // 临时聊天
                else if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_TEMP_CHAT) {
                    String temp_uid = alarmDto.getDataId();
                    String temp_nickname = alarmDto.getTitle();

                    if (temp_uid != null) {
                        boolean isFriend = MyApplication.getInstance(getActivity()).getIMClientManager().getFriendsListProvider()
                                .isUserInRoster(temp_uid);
                        if (isFriend) {
                            startActivity(IntentFactory.createChatIntent(getActivity(), temp_uid, listAdapter
                                    .getSelectedListViewIndex()));
                        } else {
                            startActivity(IntentFactory.createTempChatIntent(getActivity(), temp_uid,
                                    temp_nickname));
                        }
                    }

                }
                // 好友聊天
                else if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_FRIEND_CHAT) {
                    String f_uid = alarmDto.getDataId();
                    String title = alarmDto.getTitle();

                    if (f_uid != null)
                        startActivity(IntentFactory.createChatIntent(getActivity(), f_uid, listAdapter
                                .getSelectedListViewIndex()));
                }
                // 加好友结果
                else if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_BE_REJECT) {
                    new QueryFriendInfo(getActivity()).execute(false, null, alarmDto
                            .getDataId());

                }
                // 群聊
                else if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_GROUP_CHAT) {
                    String gid = alarmDto.getDataId();
                    String gname = alarmDto.getTitle();
                    Log.i(TAG, "从首页点击进入群聊：gid=" + gid + ", gname=" + gname);

                    if (gid != null && gname != null) {
                        startActivity(IntentFactory.createGroupChatIntent(getActivity(),
                                gid, gname));
                    }
                } else if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_HELP) {
                    startActivity(IntentFactory.createHelpActivityIntent(getActivity(), 0, true));
                } else if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_QNA) {
                    // 该类型点击时不做任何处理
                } else {
                    WidgetUtils.showToast(getActivity(), "Temporarily do not have this function.");
                }
            }
        });
    }



    /**
     * 收到“删除聊天记录”事件时刷新消息列表。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdate(String msg) {
        if ("删除聊天记录".equals(msg)) {
            listAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        listAdapter.notifyDataSetChanged();
        refreshUnreadNumOnTitle();
    }

    @Override
    public void onDestroy() {
        // Removed at destroy, not onDestroyView: BaseFragment reuses the root view and does not
        // run initView (which adds the observer) again when the view is created anew.
        if (listDatasObserver != null) {
            MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().getAlarmsData()
                    .deleteObserver(listDatasObserver);
            listDatasObserver = null;
        }
        BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(getActivity(), resetGroupAvatarCacheBR);
        EventBusUtil.unRegister(this);
        super.onDestroy();
    }


    /**
     * 方法Hook.添加最近信息列表中每个项目的右击菜单项。
     *
     * @param menuItemsList 菜单项数据List
     * @param alarmDto
     */
    protected void addContextMenuItems_forListView(ArrayList<MenuItem> menuItemsList, AlarmDto alarmDto) {
        if (menuItemsList == null)
            return;

        // 群聊、好友聊天、临时聊天
        if (alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_GROUP_CHAT || alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_FRIEND_CHAT || alarmDto.getAlarmType() == AlarmsProvider.ALARM_TYPE_TEMP_CHAT) {
            if (alarmDto.isAlwaysTop()) {
                menuItemsList.add(new MenuItem().setItem("取消置顶")
                        .setItemResId(R.mipmap.main_alarms_menu_item_uptop_ico)
                        .setItemActionId(CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW));
            } else {
                menuItemsList.add(new MenuItem().setItem("置顶聊天")
                        .setItemResId(R.mipmap.main_alarms_menu_item_uptop_ico)
                        .setItemActionId(CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW));
            }
            if (CommonUtils.getIntValue(alarmDto.getFlagNum(), 0) > 0) {
                menuItemsList.add(new MenuItem().setItem("设为已读")
                        .setItemResId(R.mipmap.main_alarms_menu_item_read_ico)
                        .setItemActionId(CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW));
            } else {
                menuItemsList.add(new MenuItem().setItem("设为未读")
                        .setItemResId(R.mipmap.main_alarms_menu_item_read_ico)
                        .setItemActionId(CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW));
            }
        }

        // 删除聊天：显示在所有类型的消息项的右键菜单中哦
        menuItemsList.add(new MenuItem()
                .setItem($$(R.string.general_delete))
                .setItemResId(R.mipmap.main_alarms_menu_item_del_ico)
                .setItemActionId(CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW));
    }


    /**
     * 方法Hook。右键菜单被选中时要执行的Action.
     *
     * @param item
     */
    protected void fireContextMenuItemSelected_forListView(MenuItem item) {

        final AlarmDto storeData = MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider()
                .getAlarmsData().getDataList().get(current_position_index);

        switch (item.getItemActionId()) {
            case CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW: {
                // 系统定义的alarm不允许删除，仅提示用户
                if (storeData != null
                        && AlarmsProvider.isSystemDefineAlarm(storeData.getAlarmType())) {
                    WidgetUtils.showToast(getActivity(),
                            getString(R.string.main_alarms_list_view_cant_delete_systemdefine)
                            , WidgetUtils.ToastType.INFO);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle($$(R.string.general_are_u_sure))
                            .setMessage($$(R.string.main_alarms_list_view_delete_item_hint))
                            .setPositiveButton($$(R.string.general_ok)
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider()
                                                    .removeAlarm(getActivity()
                                                            , current_position_index
                                                            , true);
                                        }
                                    })
                            .setNegativeButton($$(R.string.general_cancel)
                                    , null).show();
                }
                break;
            }
            case CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW: {
                MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider()
                        .setAlwaysTop(getActivity(), true, storeData);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW: {
                MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider()
                        .setAlwaysTop(getActivity(), false, storeData);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW: {
                MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider()
                        .setupReadOrUnread(getActivity(), storeData, true);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW: {
                MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider()
                        .setupReadOrUnread(getActivity(), storeData, false);
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * 初始化消息列表的业务数据.
     */
    protected void _initExtraDatas() {
        MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().loadDatasOnce();
    }

    /**
     * 初始化消息（列表）UI.
     */
    private void _initListView() {
        // 本Observer用于消息数据发生变化时刷新UI（这种情况可能发生在有新消息到来等时候）
        listDatasObserver = new Observer() {
            public void update(Observable o, Object arg) {
                listAdapter.notifyDataSetChanged();
                refreshUnreadNumOnTitle();
            }
        };

        MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().getAlarmsData()
                .addObserver(listDatasObserver);

        // 获得Fragment  UI
        listView = mRootView.findViewById(R.id.main_alarms_list_listView);

        listAdapter = new AlarmsListAdapter(getActivity());
        listView.setAdapter(listAdapter);

        listAdapter.notifyDataSetChanged();
    }

    private void refreshUnreadNumOnTitle() {
        try {
            int flagNum = MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().getTotalFlagNum();
            EventBusUtil.postSticky(new UnreadMsgBean("消息", flagNum));
            EventBusUtil.post(new UnreadMsgBean("数量", flagNum));
            refreshData();

        } catch (Exception e) {
            // 刷新未读数失败时忽略
        }
    }

    private void refreshData() {
        for (AlarmDto dto : MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList()) {
            // 好友请求项的未读状态
            if (dto.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ) {
                if (dto.getFlagNum() != null && dto.getFlagNum().length() > 0 && Integer.parseInt(dto.getFlagNum()) > 0)
                    EventBusUtil.post(new UnreadMsgBean("好友", 1));
                else
                    EventBusUtil.post(new UnreadMsgBean("好友", 0));
            }
        }
    }

    /**
     * 初始化并注册广播接收者.
     */
    protected void _initBroadCastReciever() {
        resetGroupAvatarCacheBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gid = intent.getStringExtra("gid");
                Log.i(TAG, "【首页\"消息\"-收到重置群聊" + gid + "头像缓存的广播！】");
                listAdapter.clearGroupAvatarCache(gid);
            }
        };
        BroadcastToolKits.resetGroupAvatarCache_REGISTER(getActivity(), resetGroupAvatarCacheBR);
    }

    /**
     * 消息列表的Adapter，item的View通过ViewHolder重用。
     */
    private class AlarmsListAdapter extends AListAdapter2<AlarmDto> {

        /**
         * 在使用右键菜单或点击时临时记录选中项在列表中的index。
         */
        protected int selectedListViewIndex = -1;

        private AsyncBitmapLoader asyncLoader = null;

        public AlarmsListAdapter(Activity context) {
            super(context, R.layout.main_alarms_list_item2);
            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
        }

        @Override
        protected ArrayList<AlarmDto> createListData() {
            // 返回已有的List就好了，因为这里只是显示
            return MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 当前是否正需要新创建View  还是 可以进行重用
            boolean needCreateNewView = (convertView == null);

            final AlarmDto rowData = listData.get(position);

            ViewHolder viewHolder = null;

            if (needCreateNewView) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(itemResId, null);

                viewHolder.viewTitle = ((TextView) convertView
                        .findViewById(R.id.main_alarms_list_item_titleView));
                viewHolder.viewMsgContent = ((TextView) convertView
                        .findViewById(R.id.main_alarms_list_item_msgView));
                viewHolder.viewDate = ((TextView) convertView
                        .findViewById(R.id.main_alarms_list_item_dateView));
                viewHolder.viewFlagNum = ((TextView) convertView
                        .findViewById(R.id.main_alarms_list_item_flagNumView));
                viewHolder.viewIcon = ((ImageView) convertView
                        .findViewById(R.id.main_alarms_list_item_iconView));
                viewHolder.viewSilentIcon = ((ImageView) convertView
                        .findViewById(R.id.main_alarms_list_item_silentIconView));
                viewHolder.viewIsAlwaysTop = ((ImageView) convertView
                        .findViewById(R.id.main_alarms_list_item_alwayTopIconView));
                viewHolder.viewTitleLeftFlag = ((TextView) convertView
                        .findViewById(R.id.main_alarms_list_item_titleLeftFlagView));
                viewHolder.list_balloon_id = convertView.findViewById(R.id.list_balloon_id);
                viewHolder.tvAt = convertView.findViewById(R.id.tvAt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ) {
                viewHolder.list_balloon_id.setVisibility(View.GONE);
            } else {
                viewHolder.list_balloon_id.setVisibility(View.VISIBLE);
            }
            viewHolder.viewTitle.setText(rowData.getTitle());
            viewHolder.viewMsgContent.setFilters(new InputFilter[]{new EmojiInputFilter(context)});// 过滤表情内容显示

            viewHolder.viewMsgContent.setText(rowData.getAlarmContent());
            viewHolder.viewDate.setText(rowData.getDateHuman());
            String oppositeUid = null;
            String defaultAvatarFileName = null;


            if (rowData.getFlagNum() != null && rowData.getFlagNum().length() > 0 && Integer.parseInt(rowData.getFlagNum()) > 0) {
                viewHolder.viewFlagNum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(rowData.getFlagNum()) > 99) {
                    viewHolder.viewFlagNum.setText("99+");
                } else {
                    viewHolder.viewFlagNum.setText(rowData.getFlagNum());
                }
            } else {
                viewHolder.viewFlagNum.setVisibility(View.GONE);
            }
            if (rowData.getExtraString1() != null && rowData.getExtraString1().equals("1")) {
                viewHolder.tvAt.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAt.setVisibility(View.GONE);
            }
            final boolean alwayTop = rowData.isAlwaysTop();
            viewHolder.viewIsAlwaysTop.setVisibility(alwayTop ? View.VISIBLE : View.GONE);
            viewHolder.viewTitleLeftFlag.setVisibility(View.GONE);
            viewHolder.viewSilentIcon.setVisibility(View.GONE);

            // 客服账号在标题右侧显示官方标识
            if (appConfigBean != null
                    && appConfigBean.getCustomerServiceIdentification() != null
                    && appConfigBean.getCustomerServiceIdentification().contains(rowData.getDataId())) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_guanfang);
                viewHolder.viewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                viewHolder.viewTitle.setCompoundDrawablePadding(10);
            } else {
                viewHolder.viewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            Observer imageLoaderListener = null;
            boolean isLoadFromNet = true;// 是否加载用户头像
            if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_BE_REJECT) {// 好友的图标哦
                viewHolder.viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
                isLoadFromNet = false;
            } else if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_FRIEND_CHAT) {
                viewHolder.viewIcon.setImageResource(R.drawable.main_alarms_chat_message_icon);
                // 好友ID哦
                oppositeUid = rowData.getDataId();
                // 获得好友头像的缺省文件名
                if (oppositeUid != null) {
                    try {
                        RosterElementEntity rosterElementEntity = MyApplication.getInstance(getActivity()).getIMClientManager().getFriendsListProvider().getFriendInfoByUid(oppositeUid);
                        if (rosterElementEntity != null)
                            defaultAvatarFileName = rosterElementEntity.getUserAvatarFileName();
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }

                    CommonUtils.isStringEmpty(defaultAvatarFileName, true);
                }
            } else if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_TEMP_CHAT) {
                viewHolder.viewTitleLeftFlag.setVisibility(View.VISIBLE);
                viewHolder.viewTitleLeftFlag
                        .setText(R.string.main_alarms_list_view_item_title_flag_guest);
                viewHolder.viewTitleLeftFlag
                        .setBackgroundResource(R.drawable.main_alarms_item_flag_guest_bg_ico);

                viewHolder.viewIcon.setImageResource(R.drawable.main_alarms_tenpchat_message_icon);

                // 临时聊天好友ID
                oppositeUid = rowData.getDataId();
                if (oppositeUid != null) {
                    defaultAvatarFileName = rowData.getExtraString1();

                    imageLoaderListener = new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            String newFileNameLocalUse = (String) arg;
                            if (newFileNameLocalUse != null) {
                                rowData.setExtraString1(newFileNameLocalUse);
                            }
                        }
                    };
                }
            } else if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_GROUP_CHAT) {
                String gid = rowData.getDataId();
                viewHolder.viewIcon.setImageResource(R.drawable.groupchat_groups_icon_default);// 缺省要显示的头像哦
                isLoadFromNet = false;
                if (gid != null) {
                    // 设置群消息通知tone开关：
                    // 如果群消息通知为关闭状态则显示“静音”图标哦
                    if (PreferencesToolkits.isGroupMsgToneOpen(getActivity(), gid))
                        viewHolder.viewSilentIcon.setVisibility(View.GONE);
                    else
                        viewHolder.viewSilentIcon.setVisibility(View.VISIBLE);

                    // 设置群头像的加载效果
                    Bitmap bm = asyncLoader.loadBitmap(viewHolder.viewIcon,
                            GroupsActivity.getGroupAvatarDownloadURL(getActivity(), gid), defaultAvatarFileName,
                            new AsyncBitmapLoader.ImageCallBack() {
                                @Override
                                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                    RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                                    notifyDataSetChanged();
                                }
                            }, imageLoaderListener, 100, 100, isLoadFromNet);
                    if (bm != null) {
                        RoundedBitmapDrawableUtility.setCircle(viewHolder.viewIcon, bm);
                    }
                }
            } else if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ) {
                viewHolder.viewIcon
                        .setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
            } else if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_HELP)
            {
                viewHolder.viewIcon.setImageResource(R.mipmap.icon);
            } else if (rowData.getAlarmType() == AlarmsProvider.ALARM_TYPE_QNA)
            {
                viewHolder.viewIcon.setImageResource(R.mipmap.icon);
            } else // System Info Alarm?
            {
                viewHolder.viewIcon.setImageResource(R.drawable.main_alarms_system_message_icon);
            }

            if (oppositeUid != null && isLoadFromNet) {
                String url = AvatarHelper.getUserAvatarDownloadURL(context, oppositeUid);

                // 设置头像的加载效果
                Bitmap bm = asyncLoader.loadBitmap(viewHolder.viewIcon,
                        AvatarHelper.getUserAvatarDownloadURL(context, oppositeUid), defaultAvatarFileName,
                        new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                RoundedBitmapDrawableUtility.setCircle(imageView, bitmap);
                                notifyDataSetChanged();
                            }
                        }, imageLoaderListener, 100, 100, false);
                if (bm != null) {
                    RoundedBitmapDrawableUtility.setCircle(viewHolder.viewIcon, bm);
                }
            }
            return convertView;
        }

        public int getSelectedListViewIndex() {
            return this.selectedListViewIndex;
        }

        public void setSelectedListViewIndex(int position) {
            this.selectedListViewIndex = position;
        }

        /**
         * 重写本方法以定制最近消息列表在数据刷新时的UI交互.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // 无消息列表数据UI交互显示时
            if (this.getCount() <= 0) {
                llNoAlarms.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            // 有消息列表数时
            else {
                llNoAlarms.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            /**
             * 如果只剩下一个好友请求项，则仍按无消息的状态显示。
             */
            if (this.getCount() == 1
                    && listData.get(0).getAlarmType() == AlarmsProvider.ALARM_TYPE_ADD_FRIEND_REQ)
            {
                llNoAlarms.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        class ViewHolder {
            LinearLayout list_balloon_id;
            TextView viewTitle = null;
            TextView viewMsgContent = null;
            TextView viewDate = null;
            TextView viewFlagNum = null;
            ImageView viewIcon = null;
            ImageView viewSilentIcon = null;
            ImageView viewIsAlwaysTop = null;
            TextView viewTitleLeftFlag = null;
            TextView tvAt = null;
        }

        /**
         * 清除指定群id的群头像缓存。
         *
         * @param gid
         */
        public void clearGroupAvatarCache(String gid) {
            String picURL = GroupsActivity.getGroupAvatarDownloadURL(getActivity(), gid);
            asyncLoader.clearCache(picURL);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ShowWaitDialog(String update) {
        // 漫游聊天记录加载完成后刷新列表
        if (update.contains("RoamingEnd")) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加消息项前，先移除同一会话已有的群聊和好友聊天项。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adAlarm(AlarmDto alarmDto) {
        if (alarmDto != null) {
            List<Integer> group = MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().
                    getAlarmIndex(AlarmsProvider.ALARM_TYPE_GROUP_CHAT, alarmDto.getDataId(), 0);
            if (group != null && group.size() > 0) {
                for (Integer index : group) {
                    MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().getAlarmsData().remove(index, false);
                }
            }

            List<Integer> chat = MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().
                    getAlarmIndex(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, alarmDto.getDataId(), 0);
            if (chat != null && chat.size() > 0) {
                for (Integer index : chat) {
                    MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().getAlarmsData().remove(index, false);
                }
            }
            MyApplication.getInstance(getActivity()).getIMClientManager().getAlarmsProvider().addAlarm(alarmDto);
        }
    }

    private void loadUserBean() {
        if (u != null) {
            HttpUtil.getUserBase(u.getUser_uid(), "Tag", new HttpCallback() {
                @Override
                public void onSuccess(int requestId, String method, String data) {
                    Gson gson = new Gson();
                    UserBase userBase = gson.fromJson(data, UserBase.class);
                    MyApplication.getInstance(getActivity()).getIMClientManager().setUserBase(userBase);
                }

                @Override
                public void onError(int requestId, String error) {
                    super.onError(requestId, error);
                }
            });
        }
    }


}
