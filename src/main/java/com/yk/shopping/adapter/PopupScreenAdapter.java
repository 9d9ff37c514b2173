/*
 * Shows PopupScreenBean options as a single-choice list, where the checked option gets a check
 * icon and bold text. A tap on an option's row clears every bean's check flag, marks the tapped
 * one, reports it to the optional OnItemClickListener and redraws all rows. The check state is
 * held on the beans in the caller's list.
 */
package com.yk.shopping.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.yk.shopping.R;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.PopupScreenBean;

import java.util.List;

public class PopupScreenAdapter extends RecyclerView.Adapter<PopupScreenAdapter.ViewHolder> {

    private Context context;
    private List<PopupScreenBean> screenS;
    public OnItemClickListener onItemClickListener ;

    public PopupScreenAdapter(Context context, List<PopupScreenBean> screenS) {
        this.context = context;
        this.screenS = screenS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup_screen, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The visibility of ivCheck and the typeface both follow the bean's check flag, so the
        // rebind after a tap is what moves the icon and the bold text.
        boolean check = screenS.get(i).isCheck();
        viewHolder.ivCheck.setVisibility(check? View.VISIBLE:View.GONE);
        viewHolder.tvScreen.setText(screenS.get(i).getScreen());
        viewHolder.tvScreen.setTypeface(check? Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
        // The handler captures the bind-time index i; after notifyDataSetChanged every row is
        // rebound and gets a fresh handler.
        viewHolder.clScreen.setOnClickListener(v -> {
            for (int j = 0; j < screenS.size(); j++) {
               screenS.get(j).setCheck( false);
            }
           screenS.get(i).setCheck( true);
            if(onItemClickListener !=null){
                onItemClickListener.onItemClick(screenS.get(i),i);
            }
            notifyDataSetChanged();
        });

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return screenS ==null?0: screenS.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clScreen;
        private TextView tvScreen;
        private ImageView ivCheck;
        public ViewHolder(View view) {
            super(view);
            clScreen = (ConstraintLayout) view.findViewById(R.id.clScreen);
            tvScreen = (TextView) view.findViewById(R.id.tvScreen);
            ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
        }
    }

}
