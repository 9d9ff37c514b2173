/*
 * Bottom sheet listing a BusinessBean's cart items in a vertical list through
 * GoodsDetailListAdapter, under a header with the total item count. The constructor inflates and
 * binds the layout before initView reads the bean. The close icon dismisses the sheet.
 */
package com.shop.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shop.adapter.GoodsDetailListAdapter;
import com.shop.bean.BusinessBean;
import com.shop.bean.GoodsBean;
import com.zenverio.im.R;

import java.math.BigDecimal;

public class GoodsListDialog extends BottomSheetDialog {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvGoodsCount)
    TextView tvGoodsCount;
    @BindView(R.id.rvGoodsList)
    RecyclerView rvGoodsList;

    private Context context;
    private BusinessBean businessBean;

    public GoodsListDialog(Context context, BusinessBean businessBean) {
        super(context);
        this.context = context;
        this.businessBean = businessBean;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_goods_list, null));
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // Totals are summed as BigDecimal strings, so each item's number must parse as a decimal,
        // or the constructor throws NumberFormatException. An empty cart leaves "0". Example:
        // numbers "2" and "3" give "5", shown as 共5件.
        String sumGoodsCount = "0";
        for (int i = 0; i < businessBean.getCart().size(); i++) {
            BigDecimal bigDecimal = new BigDecimal(businessBean.getCart().get(i).getNumber());
            BigDecimal add = bigDecimal.add(new BigDecimal(sumGoodsCount));
            // toPlainString keeps the total out of exponent notation, for example 1E+3 is written
            // as 1000.
            sumGoodsCount = add.toPlainString();
        }

        tvGoodsCount.setText("共" + sumGoodsCount + "件");
        //商品列表
        rvGoodsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter gets the same cart list that was counted above.
        GoodsDetailListAdapter adapter = new GoodsDetailListAdapter(context, businessBean.getCart());
        rvGoodsList.setAdapter(adapter);
    }

    @OnClick({R.id.ivClose})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

}
