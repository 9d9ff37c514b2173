/*
 * Lists the local user's saved items, fetched from the server, and lets the user either open an
 * item or forward it to a friend or group. Each resume reloads the list through loadData, which
 * needs localUser to be set in init first. In browse mode a tap opens a detail screen. When the
 * activity is started with an "Id" extra, a tap instead opens a forward dialog that previews the
 * item and sends it. A MessageEvent whose value matches the last tapped position deletes that item
 * on the server and then removes it from the list.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.v3.CustomDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.bean.MessageEvent;
import com.weldatia.yuecoolchat.logic.chat_friend.ChatRecordDetailActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.UserClusterVo;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.mine.adapter.MineCollectAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.MineCollectBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for its own adapter: onclick receives the tapped position and a
 * type argument.
 */
public class MineCollectActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private MineCollectAdapter mAdapter;
    private RecyclerView rv;
    /**
     * Read from the IM client in init; loadData and the group silence check both dereference it,
     * so it must be set before the first resume.
     */
    RosterElementEntity localUser = null;
    /**
     * Replaced by a new list on each successful load; the positions that onclick and
     * onMessageEvent get from the adapter are used as indexes into this list.
     */
    List<MineCollectBean> mList = new ArrayList<>();
    /**
     * Non-null switches taps into forward mode. Its length picks the route: exactly 6 characters
     * is sent as a friend message, anything else as a group message.
     */
    public String id = null;
    public String name;
    private TextView text;
    /**
     * Position of the most recent tap; onMessageEvent compares incoming events against it to
     * decide which item to delete.
     */
    private int index;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_mine_collect;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void init() throws Exception {
        // Registration lets onMessageEvent receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        getCustomeTitleBar().setText("我的收藏");
        // Without the "Id" extra, id stays null and the screen works in browse mode.
        id = getIntent().getStringExtra("Id");
        name = getIntent().getStringExtra("name");
        text = (TextView) findViewById(R.id.text);
        rv = (RecyclerView) findViewById(R.id.rv);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        mAdapter = new MineCollectAdapter( this,this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets the list show changes made while another screen was in
        // front.
        loadData();
    }

    private void loadData() {
        // Only a success callback is supplied here, so after a failed request the previous list
        // and adapter contents stay as they were.
        HttpUtil.getCollect(localUser.getUser_uid(), "getCollect", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The parsed array replaces mList as a new list object and is then handed to the
                // adapter.
                mList = JSONObject.parseArray(info, MineCollectBean.class);
                mAdapter.setData(mList);
            }
        });
    }

    @Override
    public void onclick(int pos, int type) {
        // Recorded before either branch so a later MessageEvent can be matched against this tap.
        index = pos;
        if(id != null){
            // In forward mode the dialog is built for the item at pos, and returning here skips
            // the detail screens.
            showTransmitDialog(MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList(),pos);
            return;
        }
        Intent intent;
        // Type 16 items open the chat-record detail screen with the adapter's chat detail data, a
        // "from" value of 1 and the position. All other types open MineCollectDetailedActivity
        // keyed by the item id.
        if (mList.get(pos).getType() == 16) {
            intent = new Intent(this, ChatRecordDetailActivity.class);
            intent.putExtra("transmitGroupBean", mAdapter.getChatDetailData());
            intent.putExtra("from", 1);
            intent.putExtra("index", pos);
        } else {
            intent = new Intent(this, MineCollectDetailedActivity.class);
            intent.putExtra("id", mList.get(pos).getId());
        }
        startActivity(intent);
    }

    /**
     * Feeds the forward dialog's grid a single cell that shows the recipient's avatar, taken from
     * the id given to the constructor.
     */
    static class TransmitAdapter extends RecyclerView.Adapter<TransmitAdapter.ViewHolder> {

        private AsyncBitmapLoader asyncLoader;
        private final Context context;
        private String id;

        public TransmitAdapter(Context context, AsyncBitmapLoader asyncLoader,String id) {
            this.context = context;
            this.asyncLoader = asyncLoader;
            this.id = id;
        }

        @Override
        public TransmitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_transmit, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String userAvatarDownloadURL = AvatarHelper.getUserAvatarDownloadURL(context, id);
            Bitmap bitmap;
            // A 6-character id is drawn as a user avatar. If the loader returns a bitmap at once,
            // the view is given the URL rather than the bitmap. Otherwise it falls back to the
            // chat icon. Longer ids use the returned bitmap directly, with the group icon as the
            // fallback.
            if(id.length() == 6) {
                if (loadAvatar(holder.sdPhoto, userAvatarDownloadURL) != null) {
                    holder.sdPhoto.setImageURI(userAvatarDownloadURL);
                } else {
                    holder.sdPhoto.setImageResource(R.drawable.main_alarms_chat_message_icon);
                }
            }else{
                bitmap = loadAvatar(holder.sdPhoto, userAvatarDownloadURL);
                if (bitmap != null) {
                    holder.sdPhoto.setImageBitmap(bitmap);
                } else {
                    holder.sdPhoto.setImageResource(R.drawable.groupchat_groups_icon_default);
                }
            }
        }

        /**
         * Returns a bitmap when the loader can supply one immediately, at 100 by 100. If it
         * returns null, the callback sets the image on the view once loading completes.
         */
        private Bitmap loadAvatar(ImageView imageView, String avatarURL) {
            return asyncLoader.loadBitmap(imageView, avatarURL, null, new AsyncBitmapLoader.ImageCallBack() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }, null, 100, 100, false);
        }


        @Override
        public int getItemCount() {
            // Fixed at one row, because only the single recipient given by id is shown.
            return 1;
        }


        static class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvName;
            private SimpleDraweeView sdPhoto;

            public ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                sdPhoto = (SimpleDraweeView) itemView.findViewById(R.id.sdPhoto);
            }
        }
    }

    /**
     * The dialog's content depends on the type of the item at pos. Confirming forwards that item's
     * content and type to id, with a silence check first for group ids.
     */
    public void showTransmitDialog(ArrayList<AlarmDto> frinedAndGroupName, int pos) {
        CustomDialog.show(this, R.layout.dialog_transmit, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                RecyclerView rl_name = (RecyclerView) v.findViewById(R.id.rl_name);
                // A five-column grid, although the adapter supplies only one cell.
                rl_name.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
                rl_name.setAdapter(new TransmitAdapter(getApplicationContext(), new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(getApplicationContext()) + "/"), id));
                rl_name.setVerticalScrollBarEnabled(false);
                rl_name.setClickable(false);
                TextView title = (TextView) v.findViewById(R.id.title);
                title.setText("发送给:" + name);
                TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
                ImageView ivTransmit = (ImageView) v.findViewById(R.id.iv_transmit);
                TextView btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
                TextView btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
                LinearLayout file = v.findViewById(R.id.ll_file);
                TextView ev_chatcontent_filesize_forFile = v.findViewById(R.id.ev_chatcontent_filesize_forFile);
                ImageView ev_chatcontent_fileicon_forFile = v.findViewById(R.id.ev_chatcontent_fileicon_forFile);
                TextView mv_chatcontent = v.findViewById(R.id.mv_chatcontent);
                LinearLayout audio = v.findViewById(R.id.audio);
                TextView mv_chatcontent_audio = v.findViewById(R.id.mv_chatcontent_audio);
                // The item is read from mList when the dialog binds, so pos must still be valid at
                // that moment.
                MineCollectBean bean = mList.get(pos);
                // Exactly one preview area is made visible by type. Type 0 shows text and 1 shows
                // an image thumbnail. Type 6 shows a short-video thumbnail, 5 shows file name,
                // size and icon, and 2 shows voice duration. Other types show no preview.
                if (bean.getType() == 0) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(bean.getContent());
                } else if (bean.getType() == 1) {
                    ivTransmit.setVisibility(View.VISIBLE);
                    // The stored content is a file name; the "th_" prefix asks for its thumbnail
                    // instead of the full image.
                    Glide.with(v).load(SendImageHelper.getImageDownloadURL(getApplicationContext(), "th_" + bean.getContent(), false)).into(ivTransmit);
                } else if (bean.getType() == 6) {
                    ivTransmit.setVisibility(View.VISIBLE);
                    // Video and file content is stored as FileMeta JSON. If parsing gives null,
                    // the preview view stays visible but empty.
                    FileMeta meta = FileMeta.fromJSON(bean.getContent());
                    if (meta != null) {
                        String fileName = meta.getFileName();
                        String fileSaveName = meta.getFileMd5();
                        String videoThumbNameLocalSaved = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
                        String shortVideoThumbDownloadURL = ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(getApplicationContext(), videoThumbNameLocalSaved, fileSaveName);
                        GlideUtil.display(getApplicationContext(), shortVideoThumbDownloadURL, ivTransmit);
                    }
                } else if (bean.getType() == 5) {
                    file.setVisibility(View.VISIBLE);
                    FileMeta meta = FileMeta.fromJSON(bean.getContent());
                    if (meta != null) {
                        String fileName = meta.getFileName();
                        String fileSaveName = meta.getFileMd5();
                        long fileLength = meta.getFileLength();
                        mv_chatcontent.setText(fileName);
                        ev_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
                        // The file icon is chosen from the file name through SendFileHelper.
                        ev_chatcontent_fileicon_forFile.setImageDrawable(getApplicationContext().getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName)));
                    }
                } else if (bean.getType() == 2) {
                    audio.setVisibility(View.VISIBLE);
                    int durationFromVoiceFileName = SendVoiceHelper.getDurationFromVoiceFileName(bean.getContent());
                    // The duration is read from the voice file name and shown with two quote
                    // marks, so a duration of 5 displays as 5''.
                    mv_chatcontent_audio.setText(durationFromVoiceFileName + "''");
                }
                // Cancelling only dismisses; setCancelable(false) below means the dialog can't be
                // closed any other way except confirm.
                btn_cancel.setOnClickListener(view -> dialog.doDismiss());
                //确定转发

                btn_confirm.setOnClickListener(view -> {
                    // The dialog closes first, so it is gone whatever happens with the send.
                    dialog.doDismiss();
                    // Ids longer than 6 characters are treated as groups, and the user's silence
                    // status is fetched before sending.
                    if (id.length() > 6) {
                        //先查询是否被禁言
                        HttpUtil.getGroupSlienceById(id, localUser.getUser_uid(), "isSilent", new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                // A stopTalk value of 1 means the user is silenced. A toast is
                                // shown and the activity finishes without sending anything.
                                boolean isSilent = JSONObject.parseObject(info, UserClusterVo.class).getStopTalk() == 1;
                                if (isSilent) {
                                    WidgetUtils.showToastLong(MineCollectActivity.this, "你已被禁言", WidgetUtils.ToastType.WARN);
                                    MineCollectActivity.this.finish();
                                } else {
                                    doSendTextMessage(id, bean.getContent(),bean.getType());
                                }
                            }
                        });
                    } else {
                        // Ids of 6 characters or fewer skip the silence check. Ids shorter than 6
                        // still take the group path in doSendTextMessage, because only exactly 6
                        // selects the friend path.
                        doSendTextMessage(id, bean.getContent(),bean.getType());
                    }
                });
            }
        }).setCancelable(false)
                .setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The Observer passed to either helper finishes this activity when notified, closing the
     * screen after a forward.
     */
    final void doSendTextMessage(String friendUIDForInit, String leaveMessage, int msgType) {
        if (friendUIDForInit.length() == 6) {
            sendPlainTextMessageImpl(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    finish();
                }
            }, friendUIDForInit, leaveMessage, msgType);
        } else {
            sendGroupPlainTextMessage(new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    finish();
                }
            }, friendUIDForInit, leaveMessage, msgType);
        }
    }

    /**
     * Moves the arguments into the five-argument overload. The collected content (leaveMsg here)
     * becomes the message and the leave-message slot gets an empty string. For example, ("hi",
     * type 0) is sent as message "hi" with leave message "".
     */
    public void sendPlainTextMessageImpl(Observer sucessObs, String friendUIDForInit, String leaveMsg, int msgType) {
        sendPlainTextMessageImpl(leaveMsg, msgType, sucessObs, friendUIDForInit, "");
    }

    /**
     * The helper sends asynchronously with this activity as context; sucessObs is how the result
     * comes back.
     */
    public void sendPlainTextMessageImpl(String message, int msgType, Observer sucessObs, String friendUIDForInit, String leaveMsg) {
        MessageHelper.sendPlainTypeMessageAsync(
                this
                , friendUIDForInit
                , message
                , msgType
                , sucessObs
                , leaveMsg);
    }

    /**
     * Does the same argument mapping as the friend overload: the content becomes the group message
     * and the leave message is empty.
     */
    protected void sendGroupPlainTextMessage(Observer sucessObs, String gidFromIntent, String leaveMsg, int msgType) {
        sendGroupPlainTextMessage(leaveMsg, msgType, sucessObs, gidFromIntent, "");
    }

    public void sendGroupPlainTextMessage(String message, int msgType, Observer sucessObs, String gidFromIntent, String leaveMsg) {
        GMessageHelper.sendPlainTypeMessageAsync(this,
                gidFromIntent,
                message,
                msgType, sucessObs, leaveMsg);
    }

    /**
     * Runs on the main thread. Only an event whose value equals the last tapped position triggers
     * deletion of that item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage() == index) {
            // The item is captured before the async request, so the success callback removes it by
            // object. The removal still finds the right item even if list positions shift in the
            // meantime.
            final MineCollectBean target = mList.get(index);
            HttpUtil.delCollect(target.getId(), "del", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    mList.remove(target);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so this finished activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

}
