/*
 * Shows the avatars of the contacts picked so far, with a two-step removal from the end. The first
 * delLastData call arms the last avatar by showing its cover view; the second removes it and asks
 * SelectContactsActivity to untick that user. insertList and delList clear the armed mark.
 * mDelLastIng is one flag for the whole adapter that rows read when bound, so each change to it is
 * followed by a notify on the affected row.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.AsyncBitmapLoader;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.RosterElementMeta;
import com.weldatia.yuecoolchat.logic.mine.SelectContactsActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.List;

public class ContactsAddImgAdapter extends BaseRecycleViewAdapter<RosterElementMeta, ContactsAddImgAdapter.Vh> {
    private AsyncBitmapLoader asyncLoader = null;
    /**
     * True between the first delLastData call and the next removal, insert or delete. setData
     * reads it to show or hide the cover.
     */
    private boolean mDelLastIng;

    public ContactsAddImgAdapter(Context context) {
        super(context);
        asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
    }

    /**
     * Does nothing before the adapter is attached to a RecyclerView, or for null input. Adding
     * first disarms any armed avatar and rebinds the old last row to hide its cover; e.g. with 3
     * items armed, row 2 is redrawn and the new item goes in at 3.
     */
    public void insertList(RosterElementMeta data) {
        if (mRecyclerView != null) {
            if (mList != null) {
                if (data != null) {
                    int index = mList.size();
                    if (mDelLastIng && index > 0) {
                        mDelLastIng = false;
                        notifyItemChanged(index - 1, "payload");
                    }
                    mList.add(data);
                    notifyItemRangeInserted(index, 1);
                }
            }
        }
    }

    /**
     * Removes by equals and disarms. A full refresh is used because the removed item's position is
     * not tracked here.
     */
    public void delList(RosterElementMeta data) {
        if (mRecyclerView != null) {
            if (mList != null) {
                if (data != null) {
                    mList.remove(data);
                    mDelLastIng = false;
                    notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Returns the count left afterwards. With 2 items, the first call arms row 1 and returns 2;
     * the second removes it and returns 1. On an empty list nothing changes and 0 is returned.
     * mContext must be a SelectContactsActivity.
     */
    public int delLastData() {
        int index = mList.size();
        if (index > 0) {
            if (mDelLastIng) {
                // The user id is read before removal so the activity can untick that contact.
                String user_uid = mList.get(index - 1).getEntity().getUser_uid();
                ((SelectContactsActivity) mContext).notifyCheck(user_uid);
                mList.remove(index - 1);
                notifyItemRemoved(index - 1);
                mDelLastIng=false;
            } else {
                mDelLastIng = true;
                notifyItemChanged(index - 1, "payload");
            }
        }
        return mList.size();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_add_contacts_img, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(Vh holder, int position, List<Object> payloads) {
        // Only the first payload is looked at. Any payload skips the avatar reload, so the cover
        // is toggled without loading the picture again.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.setData(mList.get(position), payload);
    }

    public class Vh extends RecyclerView.ViewHolder {
        ImageView imageView;
        View cover;

        public Vh(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            cover = itemView.findViewById(R.id.cover);
        }

        void setData(RosterElementMeta rowData, Object payload) {
            // 仅在完整刷新时重新加载头像
            if (payload == null) {
                GlideUtil.displayCircle(mContext, AvatarHelper.getUserAvatarDownloadURL(rowData.getEntity().getUser_uid()), imageView);
            }
            if(mDelLastIng){
                cover.setVisibility(View.VISIBLE);
            }else {
                cover.setVisibility(View.GONE);
            }
        }
    }
}
