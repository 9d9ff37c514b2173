/*
 * Shows a forwarded chat-record bundle, passed in the "transmitGroupBean" intent extra, as a list
 * titled with the bundle's content. The "more" button opens a bottom dialog. Its send option
 * serializes the whole bundle to JSON and opens the forward-member screen. Its delete option,
 * shown only when the "from" extra is 1, posts the caller's "index" on EventBus and closes this
 * screen. onDestroy relies on the adapter that init created.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.bean.MessageEvent;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.RecordDetailAdapter;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.sns_group.MessageForwardMemberActivity;

import org.greenrobot.eventbus.EventBus;

public class ChatRecordDetailActivity extends BaseRootActivity implements View.OnClickListener {

    /**
     * Comes from the intent. Its content becomes the title, its messages become the rows, and the
     * whole object is the payload when forwarding.
     */
    private TransmitGroupBean groupBean;
    private RecordDetailAdapter detailAdapter;
    /**
     * Marks the caller and is -1 when the extra is absent. Only the value 1 enables the delete
     * option.
     */
    private int from;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_chat_record_detail;
    }

    @Override
    public void init() throws Exception {
        // Both extras are read once here. The bean's content and messages are used directly below,
        // so this screen expects "transmitGroupBean" to be present.
        groupBean = (TransmitGroupBean) getIntent().getSerializableExtra("transmitGroupBean");
        from = getIntent().getIntExtra("from", -1);

        RelativeLayout cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        TextView title = findViewById(R.id.tv_title);
        title.setText(groupBean.getContent());

        RelativeLayout more = findViewById(R.id.more);
        more.setOnClickListener(this);

        RecyclerView detailRecyclerView = findViewById(R.id.rl_record_detail);
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field so that onDestroy can stop its voice playback.
        detailAdapter = new RecordDetailAdapter(this, groupBean.getMessages());
        detailRecyclerView.setAdapter(detailAdapter);

    }

    @Override
    protected void onDestroy() {
        // Any voice playback held by the adapter is stopped before the base class tears the
        // activity down.
        detailAdapter.stopVoice();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.more:
                CustomDialog.show(this, R.layout.dialog_mine_collect_detailed, new CustomDialog.OnBindView() {
                    TextView send, del, cancel;

                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        send = v.findViewById(R.id.send);
                        del = v.findViewById(R.id.del);
                        cancel = v.findViewById(R.id.cancel);
                        cancel.setOnClickListener(v1 -> dialog.doDismiss());
                        // Delete is wired only for from == 1. For any other caller the option is
                        // hidden instead.
                        if (from == 1) {
                            del.setOnClickListener(v1 -> {
                                if (from == 1) {
                                    // Wraps the "index" extra (-1 if missing) in a MessageEvent
                                    // for an EventBus subscriber, then finishes this activity
                                    // while the dialog is still attached to it.
                                    EventBus.getDefault().post(MessageEvent.getInstance(getIntent().getIntExtra("index", -1)));
                                    finish();
                                }
                            });
                        } else {
                            del.setVisibility(View.GONE);
                        }
                        send.setOnClickListener(v1 -> {
                            dialog.doDismiss();
                            Intent intent = new Intent(ChatRecordDetailActivity.this, MessageForwardMemberActivity.class);
                            Message message = new Message();
                            // The entire bean, including its messages, becomes the message text.
                            // The forwarded message therefore carries the full record as JSON.
                            message.setText(new Gson().toJson(groupBean));
                            message.setMsgType(16);
                            // The Message object only bundles text and type. Just those two
                            // values, plus transmitType, reach the next screen as extras.
                            intent.putExtra("msgText", message.getText());
                            intent.putExtra("msgType", message.getMsgType());
                            intent.putExtra("transmitType", 3);
                            startActivity(intent);
                        });
                    }
                }).setAlign(BaseDialog.ALIGN.BOTTOM).setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
    }

}
