/*
 * Shows a list of users as circular avatars with nicknames, where entries with uid "-1" and "-2"
 * act as an add button and a remove button instead of users. Each bind tags the row and its delete
 * button with the row position, and one shared row listener and one shared delete listener read
 * that tag back to find the entry. Tapping "-1" opens contact selection, tapping "-2" switches
 * into delete mode, and in delete mode every row shows a button that removes its entry.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.AsyncBitmapLoader;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.logic.mine.SelectContactsActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.DynamicUserBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;

public class DynamicSeeAdapter extends BaseRecycleViewAdapter<DynamicUserBean,DynamicSeeAdapter.Vh> {
    private AsyncBitmapLoader asyncLoader = null;
    private View.OnClickListener onClickListener;
    private View.OnClickListener onDelClickListener;
    private boolean mDel;

    /**
     * Changes only the flag; rows already bound keep their delete button state until the adapter
     * is refreshed by the caller.
     */
    public void setmDel(boolean mDel) {
        this.mDel = mDel;
    }

    public DynamicSeeAdapter(Context act,int dynamicType) {
        super(act);
        asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(act) + "/");
        // Every row shares this listener. The position comes from the tag set in setData, and the
        // size check skips a tag left over after entries were removed.
        onClickListener = v -> {
            int pos =(int) v.getTag();
            if (pos >= mList.size()){
                return;
            }

            // getUserUid() must be non-null here and in setData, since equals is called on it.
            if (mList.get(pos).getUserUid().equals("-1")){
                mContext.startActivity(new Intent(mContext, SelectContactsActivity.class)
                        .putExtra("dynamicType", dynamicType));

            }else if (mList.get(pos).getUserUid().equals("-2")){
                // Assumes the two sentinels are the last two entries: for [A, B, "-1", "-2"] this
                // leaves [A, B], and the redraw then shows a delete button on both rows.
                mDel = true;
                mList.remove(mList.size()-1);
                mList.remove(mList.size()-1);
                notifyDataSetChanged();
            }
        };

        // The item listener gets the entry with code 0 before it is removed, so it still sees the
        // bean; the list then shrinks and every row rebinds with a new position tag.
        onDelClickListener = view -> {
            int tag = (int) view.getTag();
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(mList.get(tag),0);
            }

            mList.remove(tag);
            notifyDataSetChanged();
        };
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_dynamic_see,parent,false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder{
        ImageView iv_avatar;
        TextView tv_name;
        View btn_del;
        public Vh(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            btn_del = itemView.findViewById(R.id.btn_del);
            btn_del.setOnClickListener(onDelClickListener);
            itemView.setOnClickListener(onClickListener);
        }

        void setData(DynamicUserBean dynamicUserBean,int pos){
            // Both tags are refreshed on each bind because removals shift positions and the
            // listeners are shared across holders.
            itemView.setTag(pos);
            btn_del.setTag(pos);

            if (dynamicUserBean.getUserUid().equals("-1")){
                iv_avatar.setImageResource(R.mipmap.dynamic_see_add);
                tv_name.setText("");

            }else if (dynamicUserBean.getUserUid().equals("-2")){
                iv_avatar.setImageResource(R.mipmap.dynamic_see_del);
                tv_name.setText("");

            }else {
                GlideUtil.displayCircle(mContext,AvatarHelper.getUserAvatarDownloadURL(dynamicUserBean.getUserUid()),iv_avatar);
                tv_name.setText(dynamicUserBean.getNickname());
            }

            // Set on every bind in both directions, because holders are reused and would otherwise
            // keep an earlier row's state.
            if (mDel){
                btn_del.setVisibility(View.VISIBLE);
            }else {
                btn_del.setVisibility(View.GONE);
            }
        }
    }
}
