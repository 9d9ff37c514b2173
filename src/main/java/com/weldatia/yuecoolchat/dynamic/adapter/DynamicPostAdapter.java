/*
 * Supplies square cells for a grid of post media entries. Each entry is an image (1), a video (2),
 * a preview (3) or the add placeholder (-1), and getView shows the matching views for its type.
 * Every cell's delete button calls delete with the position stored in its tag. delete keeps a
 * placeholder at the end of the list and calls ActionListenter when only the placeholder is left.
 */
package com.weldatia.yuecoolchat.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicPostBean;
import com.weldatia.yuecoolchat.dynamic.utils.ScreenUtils;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.List;

public class DynamicPostAdapter extends BaseAdapter {
    /**
     * Held by reference, and both delete and setList act on this same list. The caller's list is
     * therefore changed by deletes and must support remove and add.
     */
    private List<DynamicPostBean> urlList;
    private Context mContext;

    private LayoutInflater inflater;
    private int mItemW;
    private ActionListenter actionListenter;
    private View.OnClickListener onClickListener;

    public interface ActionListenter {
        /**
         * 删掉完成
         */
        void onDelecteComplete();
    }

    public DynamicPostAdapter(List<DynamicPostBean> imgUrls, Context mContext) {
        this.urlList = imgUrls;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // Cell edge length is the screen width minus 42 dp, split three ways; with a 1080 px
        // screen and 42 dp coming to 126 px, each cell is 318 px. The cast requires mContext to be
        // an Activity, or construction throws ClassCastException.
        this.mItemW = (ScreenUtils.getScreenWidth((Activity) mContext) - ScreenUtils.dp2px(mContext, 42.0F)) / 3;
        // One listener is shared by every delete button and reads the position from the button's
        // tag, which getView refreshes on each bind.
        onClickListener = view -> delete((int) view.getTag());

    }

    public void setActionListenter(ActionListenter actionListenter) {
        this.actionListenter = actionListenter;
    }

    public void setList(List<DynamicPostBean> imgUrls) {
        this.urlList = imgUrls;
        notifyDataSetChanged();
    }

    /**
     * Example: deleting position 0 from [img, img, placeholder] leaves [img, placeholder], which
     * already ends in the placeholder. Deleting position 0 again leaves [placeholder], which
     * triggers the callback.
     */
    private void delete(int position) {
        urlList.remove(position);
        if (urlList.size() == 0) {
            if (actionListenter != null) {
                actionListenter.onDelecteComplete();
            }
            // An emptied list gets a placeholder back, after the listener has been told, so the
            // grid keeps its add cell.
            urlList.add(new DynamicPostBean(-1));
        } else {
            // With one entry left, only a lone placeholder triggers the callback. A lone image or
            // video stays as it is, and no placeholder is appended.
            if (urlList.size() == 1) {
                if (urlList.get(0).getType() == -1) {
                    if (actionListenter != null) {
                        actionListenter.onDelecteComplete();
                    }
                }

            } else {
                // With two or more entries, a placeholder is appended if the last entry is not
                // already one; for example, deleting the last of [a, b, c, d] gives [a, b, c,
                // placeholder].
                if (urlList.get(urlList.size() - 1).getType() != -1) {
                    urlList.add(new DynamicPostBean(-1));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urlList.size();
    }

    @Override
    public Object getItem(int i) {
        return urlList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.item_dynamic_post, viewGroup, false);
            holder.iv = converView.findViewById(R.id.imageView);
            holder.add_iv = converView.findViewById(R.id.add_imageView);
            holder.video_tag = converView.findViewById(R.id.video_tag);
            holder.btn_delete = converView.findViewById(R.id.btn_delete);
            // Inflating with the parent and attachToRoot false supplies layout params suited to
            // the parent, which are then forced to an mItemW square.
            ViewGroup.LayoutParams layoutParams = converView.getLayoutParams();
            layoutParams.width = mItemW;
            layoutParams.height = mItemW;
            holder.btn_delete.setOnClickListener(onClickListener);
            converView.setLayoutParams(layoutParams);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Set on every bind because a recycled view keeps the tag of the row it last showed, and
        // delete would otherwise remove the wrong entry.
        holder.btn_delete.setTag(position);
        DynamicPostBean dynamicPostBean = urlList.get(position);
        // A type other than -1, 1, 2 or 3 leaves the recycled cell's visibility as it was.
        if (dynamicPostBean.getType() == -1) {//加号
            holder.add_iv.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.GONE);
            holder.video_tag.setVisibility(View.GONE);
            holder.btn_delete.setVisibility(View.GONE);
        } else if (dynamicPostBean.getType() == 1) {//图片
            holder.add_iv.setVisibility(View.GONE);
            holder.video_tag.setVisibility(View.GONE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.btn_delete.setVisibility(View.VISIBLE);
            GlideUtil.displayRound(mContext, dynamicPostBean.getUrl(), holder.iv, 5, true);
        } else if (dynamicPostBean.getType() == 2) {//视频
            holder.add_iv.setVisibility(View.GONE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.video_tag.setVisibility(View.VISIBLE);
            holder.btn_delete.setVisibility(View.VISIBLE);
            GlideUtil.displayRound(mContext, dynamicPostBean.getUrl(), holder.iv, 5, true);
        } else if (dynamicPostBean.getType() == 3) {//预览
            holder.add_iv.setVisibility(View.GONE);
            holder.video_tag.setVisibility(View.GONE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.btn_delete.setVisibility(View.GONE);
            GlideUtil.displayRound(mContext, dynamicPostBean.getUrl(), holder.iv, 5, true);
        }
        return converView;
    }

    class ViewHolder {
        ImageView iv;
        ImageView add_iv;
        ImageView video_tag;
        View btn_delete;
    }
}
