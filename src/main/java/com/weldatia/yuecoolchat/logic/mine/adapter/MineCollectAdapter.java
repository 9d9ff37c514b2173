/*
 * Lists saved chat items: each row shows the sender nickname, the creation time and one content
 * area chosen by the item's numeric type. The types cover text, an image thumbnail, a voice
 * length, a short-video thumbnail, a file name with size and icon, and a forwarded group of
 * records shown in a nested list. setData installs the list by reference and redraws it. Each bind
 * first hides all content areas, so a recycled row never keeps another type's view. Row taps
 * report the holder's current adapter position with action code 0.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.emoji.EmojiInputFilter;
import com.selsatec.epc.common.util.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.TransmitGroupBean;
import com.weldatia.yuecoolchat.logic.chat_root.AbstractChattingListAdapterExt;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.mine.bean.MineCollectBean;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MineCollectAdapter extends RecyclerView.Adapter<MineCollectAdapter.Holder> {
    private List<MineCollectBean> mData = new ArrayList<>();
    private AsyncBitmapLoader asyncLoader = null;
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    /**
     * Every type-16 bind writes this, so it holds the bean from the most recently bound
     * forwarded-group row, not necessarily the tapped one. It stays null until such a row is
     * bound, and getChatDetailData returns it as it stands.
     */
    private TransmitGroupBean groupBean;

    public MineCollectAdapter(Context context,OnRecyclerMultipleClickListener listener) {
        this.listener = listener;
        this.context = context;
        String path = SendImageHelper.getSendPicSavedDirHasSlash(context);
        asyncLoader = new AsyncBitmapLoader(path);
    }

    /**
     * Holds the caller's list by reference; getItemCount calls size() on it.
     */
    public void setData(List<MineCollectBean> data) {

        this.mData = data;
        notifyDataSetChanged();
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public TransmitGroupBean getChatDetailData(){
        return groupBean;
    }



    public class Holder extends RecyclerView.ViewHolder {

        TextView text;
        SimpleDraweeView img;
        LinearLayout video,audio,file;
        FrameLayout mv_chatcontent_main_layout_video,mv_chatcontent_main_layout_audio;
        TextView mv_chatcontent_video,mv_chatcontent_audio,sendName,sendTime,mv_chatcontent,
                ev_chatcontent_filesize_forFile,tv_title;
        ImageView ev_chatcontent_previewimg_forShortVideo,ev_chatcontent_fileicon_forFile;
        LinearLayout mv_transmit_main_layout;
        RecyclerView rl_record;

        Holder(final View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            img = itemView.findViewById(R.id.img);
            video=itemView.findViewById(R.id.video);
            audio=itemView.findViewById(R.id.audio);
            file=itemView.findViewById(R.id.file);
            mv_chatcontent_main_layout_video =itemView.findViewById(R.id.mv_chatcontent_main_layout_video);
            mv_chatcontent_main_layout_audio=itemView.findViewById(R.id.mv_chatcontent_main_layout_audio);
            mv_chatcontent_video=itemView.findViewById(R.id.mv_chatcontent_video);
            mv_chatcontent_audio=itemView.findViewById(R.id.mv_chatcontent_audio);
            sendName=itemView.findViewById(R.id.sendName);
            sendTime=itemView.findViewById(R.id.sendTime);
            ev_chatcontent_previewimg_forShortVideo=itemView.findViewById(R.id.ev_chatcontent_previewimg_forShortVideo);
            mv_chatcontent=itemView.findViewById(R.id.mv_chatcontent);
            ev_chatcontent_filesize_forFile=itemView.findViewById(R.id.ev_chatcontent_filesize_forFile);
            ev_chatcontent_fileicon_forFile=itemView.findViewById(R.id.ev_chatcontent_fileicon_forFile);
            mv_transmit_main_layout=itemView.findViewById(R.id.mv_transmit_main_layout);
            tv_title=itemView.findViewById(R.id.tv_title);
            rl_record=itemView.findViewById(R.id.rl_record);

            // getAdapterPosition is read at tap time, so the reported index follows the row after
            // moves. It can be RecyclerView.NO_POSITION while the row is being removed.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        public void bind(MineCollectBean data) {
            // This must run before the type checks, because each branch only turns its own area
            // visible.
            setGone();
            sendName.setText(data.getNickname());
            sendTime.setText(data.getCreateTime());

            // The emoji filter is set before any text, so TextView applies it when the type 0
            // content goes in through setText.
            text.setFilters(new InputFilter[]{new EmojiInputFilter(context)});

            if(data.getType()==0){
                text.setVisibility(View.VISIBLE);
                text.setText(data.getContent());
            }
            if(data.getType()==1){
                img.setVisibility(View.VISIBLE);
                if(data.getContent()!=null){
                    // Type 1 content is the image file name, and the thumbnail is requested by
                    // adding the th_ prefix, so a.jpg is fetched as th_a.jpg.
                    img.setImageURI(SendImageHelper.getImageDownloadURL(context, "th_"+data.getContent(), false));
                }

            }
            if(data.getType()==2){
                audio.setVisibility(View.VISIBLE);
                // The length is parsed from the stored voice file name itself and shown followed
                // by two apostrophes.
                int tempLength = SendVoiceHelper.getDurationFromVoiceFileName(data.getContent());
                mv_chatcontent_audio.setText(tempLength + "''");
            }
            if(data.getType()==6){
                video.setVisibility(View.VISIBLE);
                // Type 6 content is file-meta JSON. If it does not parse, bind returns with the
                // video area visible but not filled in.
                FileMeta fm = FileMeta.fromJSON(data.getContent());
                if (fm == null) return;
                String tempFileName = fm.getFileName();
                String fileMd5 = fm.getFileMd5();
                // The duration is read from the video file name with the voice helper. The
                // thumbnail name and URL are then derived from that name and the file MD5 before
                // Glide loads the thumbnail.
                int tempLength = SendVoiceHelper.getDurationFromVoiceFileName(tempFileName);
                mv_chatcontent_video.setText(tempLength + "''");
                String thumbName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(tempFileName);
                String thumbURL = ReceivedShortVideoHelper.getShortVideoThumbDownloadURL(context, thumbName, fileMd5);
                GlideUtil.display(context,thumbURL,ev_chatcontent_previewimg_forShortVideo);
            }
            if(data.getType()==5){
                file.setVisibility(View.VISIBLE);
                // Type 5 parses the same file-meta JSON. The size text comes from CommonUtils with
                // a second argument of 2, and the icon is picked from the file name.
                FileMeta fmFromMine = FileMeta.fromJSON(data.getContent());
                if (fmFromMine != null) {
                    String forShowFileName = fmFromMine.getFileName();
                    fmFromMine.getFileMd5();
                    long forShowFileLength = fmFromMine.getFileLength();
                    mv_chatcontent.setText(forShowFileName);
                    ev_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(forShowFileLength, 2));
                    ev_chatcontent_fileicon_forFile.setImageDrawable(context.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(forShowFileName)));
                }
            }

            if(data.getType()==16){
                mv_transmit_main_layout.setVisibility(View.VISIBLE);
                // Gson parses the content on every bind, and the result replaces the adapter-wide
                // groupBean. The nested list then gets a fresh layout manager and a RecordAdapter
                // built from that bean.
                groupBean = (new Gson()).fromJson(data.getContent(),TransmitGroupBean.class);
                tv_title.setText(groupBean.getContent());
                rl_record.setLayoutManager(new LinearLayoutManager(context));
                rl_record.setAdapter(new AbstractChattingListAdapterExt.RecordAdapter(groupBean,context));
            }

        }

        /**
         * Hides the six content containers; the sender name and time stay visible and are
         * rewritten on every bind instead.
         */
        private void setGone(){
            text.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            audio.setVisibility(View.GONE);
            file.setVisibility(View.GONE);
            mv_transmit_main_layout.setVisibility(View.GONE);
        }


    }

}
