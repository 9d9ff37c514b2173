/*
 * Shows chat background choices as a three-column grid in a RecyclerView. init fills mList with
 * seven identical "s" entries and hands that list to the inner adapter. The adapter inflates
 * item_chat_background_select for each entry, and its Holder looks up three views per row.
 * Holder.bind receives each entry's string.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatBackgroundSelectActivity extends BaseRootActivity {

    private List<String> mList = new ArrayList<>();
    private ChatBackgroundSelectAdapter mAdapter;

    private RecyclerView rv;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_chat_background_select;
    }

    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("选择背景");

        rv = findViewById(R.id.rv);
        // Three columns, so the seven entries lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(layoutManager);

        // Only the number of entries matters here, since every entry holds the same string.
        for (int i = 0; i < 7; i++) {
            mList.add("s");
        }

        mAdapter = new ChatBackgroundSelectAdapter(mList);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * The adapter keeps the list reference it is given, so it shows whatever mList holds when the
     * RecyclerView next asks for items.
     */
    class ChatBackgroundSelectAdapter extends RecyclerView.Adapter<ChatBackgroundSelectAdapter.Holder> {

        private List<String> list;

        public ChatBackgroundSelectAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_background_select, parent, false);

            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            holder.bind(list.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items instead of throwing.
            return list == null ? 0 : list.size();
        }

        public class Holder extends RecyclerView.ViewHolder {

            /**
             * Field initializers run after super(itemView) has set itemView, so these lookups
             * search the inflated row.
             */
            ImageView chat_bg = itemView.findViewById(R.id.chat_bg);
            ImageView chat_bg_no_download = itemView.findViewById(R.id.chat_bg_no_download);
            TextView chat_bg_download = itemView.findViewById(R.id.chat_bg_download);

            public Holder(View itemView) {
                super(itemView);


            }

            public void bind(String s) {

            }
        }
    }

}
