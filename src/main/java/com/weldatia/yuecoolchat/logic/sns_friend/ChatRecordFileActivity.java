/*
 * Lists every file message in one conversation and opens a viewer for the tapped file. init reads
 * the conversation id and type, loads the file messages once from the message provider when type
 * is 0 or from the group provider otherwise, and hands them to the inner adapter. Each row parses
 * the message text as file metadata, works out where the file lives on disk, and shows its name,
 * size, type icon and sender.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.epc.common.util.CommonUtils;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatRecordFileActivity extends BaseRootActivity {

    private RecyclerView rv;
    private List<Message> mList;
    private String friendUIDForInit;
    /**
     * 0 means one-to-one history; any other value means group history.
     */
    private int type;
    private ChatRecordFileAdapter mAdapter;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        // Shares its layout with the image-and-video screen; only the layout manager and the rows
        // differ.
        return R.layout.activity_chat_record_img_video;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("文件");
        friendUIDForInit = getIntent().getStringExtra("friendUIDForInit");
        type = getIntent().getIntExtra("type", 0);

        mList = new ArrayList<>();

        rv = findViewById(R.id.rv);

        // The list starts empty and is replaced by the provider's result, queried only once here.
        if (type == 0) {
            mList = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getHistoryFile(this, friendUIDForInit);
        } else {
            mList = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getHistoryFile(this, friendUIDForInit);
        }

        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatRecordFileAdapter(this);
        rv.setAdapter(mAdapter);

        mAdapter.setData(mList);


    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Strips any directory part, so "a/b/report.pdf" becomes "report.pdf"; null stays null.
     */
    private static String fileNameOnly(String name) {
        return name == null ? null : new File(name).getName();
    }


    /**
     * Binds file messages to rows; the context must be an Activity because the click handler casts
     * it to start the viewer.
     */
    public class ChatRecordFileAdapter extends RecyclerView.Adapter<ChatRecordFileAdapter.Holder> {

        private List<Message> mData = new ArrayList<>();

        private Context context;

        public ChatRecordFileAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the list by reference and redraws every row.
         */
        public void setData(List<Message> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            return new Holder(li.inflate(R.layout.item_chat_record_file, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bind(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            Holder(View view) {
                super(view);

                mv_userhead = view.findViewById(R.id.mv_userhead);
                ev_chatcontent_fileicon_forFile = view.findViewById(R.id.ev_chatcontent_fileicon_forFile);
                mv_username = view.findViewById(R.id.mv_username);
                mv_chatcontent = view.findViewById(R.id.mv_chatcontent);
                ev_chatcontent_filesize_forFile = view.findViewById(R.id.ev_chatcontent_filesize_forFile);
                ll = view.findViewById(R.id.ll);
            }

            //item_chat_record_file.xml
            ImageView mv_userhead;//头像
            ImageView ev_chatcontent_fileicon_forFile;//文件图标
            TextView mv_username;//用户名
            TextView mv_chatcontent;//消息
            TextView ev_chatcontent_filesize_forFile;//文件大小
            LinearLayout ll;

            public void bind(Message item) {
                // The message text holds the file metadata as JSON; text that does not parse
                // yields null.
                FileMeta fileMeta = FileMeta.fromJSON(item.getText());
                // Removing the listener stops a recycled row from opening the file of the message
                // it showed before.
                if (fileMeta == null) {
                    ll.setOnClickListener(null);
                    return;
                }
                String fileName = fileMeta.getFileName();
                String localFileName = fileNameOnly(fileName);
                String fileMd5 = fileMeta.getFileMd5();
                long fileLength = fileMeta.getFileLength();
                String filePathBack = fileMeta.getFilePath();
                String filePath;
                // Without a stored path the file is looked up by its bare name in the app's file
                // folder on external storage; for "docs/a.pdf" that is the external storage root
                // followed by /.rainbowchatx_pro/file/a.pdf.
                if (StringUtils.isEmpty(filePathBack)) {
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".rainbowchatx_pro" + "/file/" + localFileName;
                } else {
                    filePath = filePathBack;
                }
                File bigFileLocalFile = new File(filePath);
                // The viewer takes the folder and the bare name separately, so only the parent
                // directory of the resolved path is kept.
                String savePathFolder = bigFileLocalFile.getParentFile().getAbsolutePath();
                ll.setOnClickListener(view -> {
                    Intent itentForBigFileView = IntentFactory.createBigFileViewerIntent((Activity) context, localFileName, savePathFolder, fileMd5, fileLength, true);
                    ((Activity) context).startActivity(itentForBigFileView);
                });

                if (fileMeta != null) {
                    mv_chatcontent.setText(fileName);
                    // The size is shown as a readable string from CommonUtils, and the icon is
                    // picked from the file name.
                    ev_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
                    ev_chatcontent_fileicon_forFile.setImageDrawable(context.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName)));
                    mv_username.setText(item.getSenderDisplayName());
                    // The avatar is loaded into a circle only when a download URL exists, with the
                    // chat icon as placeholder.
                    String url = AvatarHelper.getUserAvatarDownloadURL(ChatRecordFileActivity.this, item.getSenderId());
                    if (url != null) {
                        GlideUtil.displayCircle(ChatRecordFileActivity.this, url, mv_userhead, R.drawable.main_alarms_chat_message_icon);
                    }
                }
            }
        }
    }
}
