/*
 * Shows contacts with check boxes for picking several of them, and supports nickname search
 * through getFilter. Each tick change is reported to the hosting SelectContactsActivity. setList
 * sets both the shown list and filterList, the full source the filter searches; publishResults
 * later replaces only the shown list. The tick lives on each RosterElementMeta, so it survives
 * filtering and rebinding, and notifyItem lets the activity clear a tick from outside. The
 * constructor takes an Activity, but the check listener casts it to SelectContactsActivity, so
 * only that activity can host this adapter.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.alert.AlertDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.RosterElementMeta;
import com.weldatia.yuecoolchat.logic.mine.SelectContactsActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int HEAD = 1;
    private AsyncBitmapLoader asyncLoader = null;
    private List<RosterElementMeta> list = new ArrayList<>();
    /**
     * Full source set by setList. The filter always searches this, while list holds what is shown.
     */
    private List<RosterElementMeta> filterList;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private Context context;

    public ContactsAdapter(Activity context) {
        super();
        this.context = context;
        asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");

        // Shared by every row's check box. The bound item is read from the box's tag, which bind
        // sets.
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RosterElementMeta data = (RosterElementMeta) buttonView.getTag();
                // Acts only on a real change. bind calls setChecked with the item's own state,
                // which fires this listener but matches isCheck, so rebinding does not add or
                // remove the contact a second time.
                if (data.isCheck() != isChecked) {
                    data.setCheck(isChecked);
                    if (isChecked) {
                        ((SelectContactsActivity) context).addCheckData(data);
                    } else {
                        ((SelectContactsActivity) context).delCheckData(data);
                    }
                }
            }
        };
    }


    public List<RosterElementMeta> getList() {
        return list;
    }

    /**
     * Until a filter runs, the same list object serves as the shown list and the filter source; no
     * copy is taken.
     */
    public void setList(List<RosterElementMeta> list) {
        this.list = list;
        filterList = list;
        notifyDataSetChanged();
    }

    /**
     * Searches the unfiltered source, so a contact hidden by the active filter also loses its
     * tick; only a shown row is notified. user_id must not be null.
     */
    public void notifyItem(String user_id) {
        // Falls back to list when setList has not yet set filterList.
        List<RosterElementMeta> source = filterList != null ? filterList : list;
        for (RosterElementMeta data : source) {
            if (user_id.equals(data.getEntity().getUser_uid())) {
                data.setCheck(false);
                int i = list.indexOf(data);
                if (i >= 0) {
                    notifyItemChanged(i, "payload");
                }
                return;
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread and builds the result without touching list.
                // publishResults sets list on the main thread before notifying. An empty query
                // restores the full source; otherwise nicknames are matched by case-sensitive
                // substring.
                String searchString = charSequence.toString();
                List<RosterElementMeta> result;
                if (searchString.isEmpty()) {
                    result = filterList;
                } else {
                    List<RosterElementMeta> filteredList = new ArrayList<>();
                    // Needs setList to have run first, and every contact must have a non-null
                    // nickname. For example, the query "an" keeps "Dan" but not "AN".
                    for (RosterElementMeta data : filterList) {
                        String name = data.getEntity().getNickname();//用户名称
                        if (name.contains(searchString)) {
                            filteredList.add(data);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast requires an ArrayList. An empty query publishes filterList as is, so
                // setList must be given an ArrayList.
                list = (ArrayList<RosterElementMeta>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts, parent, false));
    }

    /**
     * All row binding happens in this overload, because RecyclerView calls it for every bind, with
     * or without a payload. That is why the two-argument version below is left empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ((Holder) holder).bind(list.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 1 : (list.size());
    }

    public class HeadView extends RecyclerView.ViewHolder {

        public HeadView(View itemView) {
            super(itemView);

        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        ViewGroup layoutOfGotochat = null;
        ViewGroup layoutOfDeleteLover = null;
        TextView viewNickname = null;
        ImageView viewAvadar = null;
        TextView viewOnlineFlag = null;
        TextView viewOfflineFlag = null;
        /**
         * 头像后方框
         */
        ImageView ivHeadBg;
        /**
         * 黄金vip
         */
        ImageView img_vip;
        ImageView img_svip;
        CheckBox check;

        public Holder(View itemView) {
            super(itemView);

            layoutOfGotochat = (ViewGroup) itemView.findViewById(R.id.roster_list_gotochatFL);
            layoutOfDeleteLover = (ViewGroup) itemView.findViewById(R.id.roster_list_deleteLL);
            viewNickname = (TextView) itemView.findViewById(R.id.roster_list_nicknameView);
            viewAvadar = (ImageView) itemView.findViewById(R.id.roster_list_avatarView);
            viewOnlineFlag = (TextView) itemView.findViewById(R.id.roster_list_statusOnlineFlagView);
            viewOfflineFlag = (TextView) itemView.findViewById(R.id.roster_list_statusOfflineFlagView);
            ivHeadBg = (ImageView) itemView.findViewById(R.id.ivHeadBg);
            img_vip = (ImageView) itemView.findViewById(R.id.img_vip);
            img_svip = (ImageView) itemView.findViewById(R.id.img_svip);


            check = (CheckBox) itemView.findViewById(R.id.tvNowBuy);
            check.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        private void bind(RosterElementMeta rowData) {
            // The tag must be set before setChecked below; otherwise the listener would update the
            // item of the row's previous binding.
            check.setTag(rowData);
            // title 上显示昵称
            viewNickname.setText(rowData.getEntity().getNickname());
            // The frame is cleared first, so status 0 or any other value shows no frame. Colour
            // and badges are set only for status 0, 1 and 2.
            ivHeadBg.setImageDrawable(null);
            if (rowData.getEntity().getStatus() == 0) {
                viewNickname.setTextColor(context.getColor(R.color.gray_dark_for_title));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
            } else if (rowData.getEntity().getStatus() == 1) {
                viewNickname.setTextColor(context.getColor(R.color.vipColor));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.VISIBLE);
                ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
            } else if (rowData.getEntity().getStatus() == 2) {
                viewNickname.setTextColor(context.getColor(R.color.svipColor));
                img_vip.setVisibility(View.VISIBLE);
                img_svip.setVisibility(View.GONE);
                ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
            }

            // A default picture replaces any avatar left from a recycled row before GlideUtil
            // loads this contact's avatar as a circle.
            viewAvadar.setImageResource(R.drawable.default_avatar_for_chattingui_40_3x);
            GlideUtil.displayCircle(context, AvatarHelper.getUserAvatarDownloadURL(
                    rowData.getEntity().getUser_uid()), viewAvadar);
            check.setChecked(rowData.isCheck());
        }

    }

    /**
     * Must be given a row item through setContentData. A click with an item and a user id starts a
     * QueryFriendInfo request for that user, with the context cast to Activity.
     */
    private class HeadIconOnClickListener implements View.OnClickListener {
        private RosterElementMeta contentData = null;

        public void setContentData(RosterElementMeta contentData) {
            this.contentData = contentData;
        }

        @Override
        public void onClick(View v) {
            if (this.contentData != null && this.contentData.getEntity().getUser_uid() != null) {
                // 查看远程用户信息
                QueryFriendInfo friendsInfoReuestAsync =
                        new QueryFriendInfo(((Activity) context));
                friendsInfoReuestAsync.execute(false, null,
                        this.contentData.getEntity().getUser_uid());
            }
        }
    }

    /**
     * Shows a yes/no dialog whose message is the confirm string with the contact's nickname filled
     * in by MessageFormat. Because of MessageFormat, single quotes in that string resource act as
     * quoting.
     */
    private class DeleteOnClickListener implements View.OnClickListener {
        private RosterElementMeta contentData = null;

        public void setContentData(RosterElementMeta contentData) {
            this.contentData = contentData;
        }

        @Override
        public void onClick(View v) {
            if (contentData != null) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.roster_list_delete_title)
                        .setMessage(MessageFormat.format(context.getString(R.string.roster_list_delete_confirm_message), contentData.getEntity().getNickname()))
                        .setPositiveButton(R.string.general_yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                }
                        )
                        .setNegativeButton(R.string.general_no, null)
                        .show();
            }
        }
    }

    /**
     * Opens the chat screen for the given contact through IntentFactory. A click before
     * setContentData does nothing.
     */
    private class ContentOnClickListener implements View.OnClickListener {
        private RosterElementMeta contentData = null;

        public void setContentData(RosterElementMeta contentData) {
            this.contentData = contentData;
        }

        @Override
        public void onClick(View v) {
            if (contentData != null) {
                Intent intent = IntentFactory.createChatIntent(context, contentData.getEntity().getUser_uid());
                context.startActivity(intent);
            }
        }
    }
}
