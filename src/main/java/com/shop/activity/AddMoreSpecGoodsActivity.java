/*
 * Expands the two or three specification groups passed in as JSON into every combination, shows
 * each combination as an editable product row, and returns the edited rows together with the
 * flattened specification values. init reads the intent extras and builds the rows through
 * addSpecGoodsData. When editing, it copies stored values onto rows whose specification lists
 * match. The adapter's list is the shared state: the per-row dialog, the bulk dialog, the image
 * upload callback and the finish handler all read or change it in place. Finishing is refused
 * until every row has a price and a stock that are neither empty nor "0".
 */
package com.shop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.adapter.SpecGoodsAdapter;
import com.shop.bean.AddGoodsBean;
import com.shop.bean.ProductListBean;
import com.shop.bean.SpecificationListBean;
import com.shop.bean.SpecificationsBean;
import com.shop.dialog.EditGoodsPriceDialog;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddMoreSpecGoodsActivity extends BaseRootActivity {


    @BindView(R.id.rvSpecGoods)
    RecyclerView rvSpecGoods;

    private SpecGoodsAdapter specGoodsAdapter;

    /**
     * Pricing mode from the caller. When 0, new rows also start with stock, discount and VIP price
     * set to "0", and edits copy discount and VIP prices. Otherwise only price and stock are
     * handled.
     */
    private int type = 0;
    /**
     * Compared with the EDIT_GOODS ordinal to decide whether stored products are read from the
     * PRODUCT_LIST extra.
     */
    private int addOrEdit;

    /**
     * Image URL that every generated row starts with as its picture.
     */
    private String picUrl;

    /**
     * Specification groups from the "data" extra. Entries 0, 1 and, if present, 2 drive the
     * combination loops in init.
     */
    private List<SpecificationListBean> specificationList = new ArrayList<>();

    /**
     * Rows generated from the combinations and handed to the adapter.
     */
    private List<ProductListBean> productList = new ArrayList<>();

    private List<SpecificationListBean> specificationDataList = new ArrayList<>();
    /**
     * Stored products, filled only when editing. It stays empty when adding, which skips the merge
     * step.
     */
    private List<ProductListBean> productListDataList = new ArrayList<>();

    /**
     * Row whose picture is being replaced. It is saved before the picker opens and read when the
     * upload returns.
     */
    private int goodsPicIndex;

    private List<FileBean> imgList = new ArrayList<>();
    private boolean isVip;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_add_more_spec_goods;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("多种规格");
        addOrEdit = getIntent().getIntExtra("from", 0);
        type = getIntent().getIntExtra("type", 0);
        picUrl = getIntent().getStringExtra("picUrl");
        isVip = getIntent().getBooleanExtra("isVip",false);
        String data = getIntent().getStringExtra("data");
        // Gson needs the TypeToken to keep the element type of the list. The loops below index
        // entries 0 and 1, so at least two groups are expected.
        specificationList = (List<SpecificationListBean>) new Gson().fromJson(data, new TypeToken<List<SpecificationListBean>>() {
        }.getType());

        if(addOrEdit == AppConfig.ADD_EDIT_GOODS.EDIT_GOODS.ordinal()){
            String product = getIntent().getStringExtra("PRODUCT_LIST");
            productListDataList = (List<ProductListBean>) new Gson().fromJson(product, new TypeToken<List<ProductListBean>>() {
            }.getType());
        }


        // Builds the cartesian product of the group values with the first group outermost. For
        // example, [red, blue] and [S, M, L] give 6 rows in the order red-S, red-M, red-L, blue-S,
        // blue-M, blue-L. Any fourth or later group is ignored.
        for (int i = 0; i < specificationList.get(0).getValueList().size(); i++) {
            for (int j = 0; j < specificationList.get(1).getValueList().size(); j++) {
                // With a third group, each pair is expanded once per third value, so 2×3×2 values
                // give 12 rows.
                if(specificationList.size()>2){
                    for (int k = 0; k < specificationList.get(2).getValueList().size(); k++) {
                        List<String> specifications = new ArrayList<>();
                        specifications.add(specificationList.get(0).getValueList().get(i).getValue());
                        specifications.add(specificationList.get(1).getValueList().get(j).getValue());
                        specifications.add(specificationList.get(2).getValueList().get(k).getValue());

                        ProductListBean data1 = addSpecGoodsData(specifications);
                        productList.add(data1);
                    }
                }else{
                    String value1 = specificationList.get(0).getValueList().get(i).getValue();
                    String value2 = specificationList.get(1).getValueList().get(j).getValue();
                    List<String> specifications = new ArrayList<>();
                    specifications.add(value1);
                    specifications.add(value2);
                    ProductListBean data1 = addSpecGoodsData(specifications);
                    productList.add(data1);
                }
            }
        }

        Log.e("后台返回数据 == ",productListDataList.size()+"");
        Log.e("自己组成数据 == ",productList.size()+"");

        // Rows are matched by the toString of their specification lists, so values must agree in
        // order and spelling. A matched row takes every stored field, including id and status. If
        // several stored products match, the last one wins. Unmatched rows keep their "0"
        // defaults.
        if(productListDataList.size()>0){
            for (int i = 0; i < productList.size(); i++) {
                String s = productList.get(i).getSpecifications().toString();

                for (int j = 0; j < productListDataList.size(); j++) {
                    ProductListBean datum = productListDataList.get(j);

                    String s1 = datum.getSpecifications().toString();


                    if(s.equals(s1)){
                        Log.e("s == s1","相同");

                        productList.get(i).setId(datum.getId());
                        productList.get(i).setDeleted(datum.isDeleted());
                        productList.get(i).setGoodsId(datum.getGoodsId());
                        productList.get(i).setNumber(datum.getNumber());
                        productList.get(i).setDiscountPrice(datum.getDiscountPrice());
                        productList.get(i).setPrice(datum.getPrice());
                        productList.get(i).setSpecifications(datum.getSpecifications());
                        productList.get(i).setStatus(datum.isStatus());
                        productList.get(i).setUrl(datum.getUrl());
                        productList.get(i).setVipPrice(datum.getVipPrice());

                    }

                }

            }
        }




        rvSpecGoods.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        specGoodsAdapter = new SpecGoodsAdapter(this,productList);
        // Editing a row opens a dialog on that row's bean. The picture button remembers the
        // position before the picker opens.
        specGoodsAdapter.setOnItemClickCallback(new SpecGoodsAdapter.OnItemClickCallback() {
            @Override
            public void onEditGoods(int position,ProductListBean productListBean) {
                EditGoodsPriceDialog dialog = new EditGoodsPriceDialog(AddMoreSpecGoodsActivity.this,type,isVip,productListBean);
                dialog.setOnBtnClickCallback(new EditGoodsPriceDialog.OnBtnClickCallback() {
                    @Override
                    public void onSure(ProductListBean productListBean) {
                        // Writes the dialog's values into the row at the captured position.
                        // Discount and VIP prices are copied only in type 0. The whole list is
                        // then redrawn.
                        specGoodsAdapter.getDataList().get(position).setPrice(productListBean.getPrice());
                        if(type == 0){
                            specGoodsAdapter.getDataList().get(position).setDiscountPrice(productListBean.getDiscountPrice());
                            specGoodsAdapter.getDataList().get(position).setVipPrice(productListBean.getVipPrice());
                        }
                        specGoodsAdapter.getDataList().get(position).setNumber(productListBean.getNumber());
                        specGoodsAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }

            @Override
            public void upGoodsPic(int position) {
                goodsPicIndex = position;
                // The picked image comes back through onActivityResult to upGoodsHead, which uses
                // goodsPicIndex to find the row.
                chooseImages(1,true,false,true);
            }
        });
        specGoodsAdapter.setType(type);
        rvSpecGoods.setAdapter(specGoodsAdapter);
    }

    /**
     * Creates the row for one combination with price "0" and the caller's picture. In type 0,
     * stock, discount and VIP prices also start at "0"; otherwise they stay unset. Both "0" and
     * unset fail the check in addMoreSpecGoods, so every row has to be edited before finishing.
     */
    public ProductListBean addSpecGoodsData(List<String> specifications){
        ProductListBean data = new ProductListBean();

        data.setSpecifications(specifications);// 商品规格集合
        data.setPrice("0");
        if(type == 0){
            data.setNumber("0");
            data.setDiscountPrice("0");
            data.setVipPrice("0");
        }
        data.setUrl(picUrl);
        return data;
    }

    @OnClick({R.id.tvAllEdit,R.id.tvFinish})
    public void click(View view){
        switch (view.getId()){
            case R.id.tvAllEdit:
                EditGoodsPriceDialog dialog = new EditGoodsPriceDialog(this,type,isVip);
                dialog.setOnBtnClickCallback(new EditGoodsPriceDialog.OnBtnClickCallback() {
                    @Override
                    public void onSure(ProductListBean productListBean) {
                        unifiedEditGoods(productListBean);
                    }
                });
                dialog.show();
                break;
            case R.id.tvFinish:
                addMoreSpecGoods();
                break;
        }
    }

    private void addMoreSpecGoods(){
        List<ProductListBean> dataList = specGoodsAdapter.getDataList();

        // Stops at the first row whose price is empty or "0", then at the first whose stock is
        // empty or "0", shows a toast and keeps the screen open. Only the exact string "0" counts
        // as zero, so "0.00" passes.
        for (int i = 0; i < dataList.size(); i++) {
            String  price = dataList.get(i).getPrice();
            String  discountPrice = dataList.get(i).getDiscountPrice();
            String  vipPrice = dataList.get(i).getVipPrice();
            String  number = dataList.get(i).getNumber();
            if(TextUtils.isEmpty(price)||price.equals("0")){
                ToastUtils.showShort("请填写价格");
                return;
            }else{
                if(TextUtils.isEmpty(number)||number.equals("0")){
                    ToastUtils.showShort("请填写库存");
                    return;
                }
            }
        }

        // Flattens the values of every group into one list in group order. For example, 2 colors
        // and 3 sizes give 5 entries.
        List<SpecificationsBean> sepcifications = new ArrayList<>();
        for (int i = 0; i < specificationList.size(); i++) {
            sepcifications.addAll(specificationList.get(i).getValueList());
        }


        AddGoodsBean data = new AddGoodsBean();
        data.setProducts(dataList);
        data.setSpecifications(sepcifications);
        // Reuses the launching intent, so its original extras travel back with the result
        // alongside "data".
        Intent intent = getIntent();
        intent.putExtra("data",data);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Copies price and stock from one dialog result to all rows, plus discount and VIP prices in
     * type 0, then redraws once.
     */
    private void unifiedEditGoods(ProductListBean productListBean){
        List<ProductListBean> dataList = specGoodsAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            specGoodsAdapter.getDataList().get(i).setPrice(productListBean.getPrice());
            specGoodsAdapter.getDataList().get(i).setNumber(productListBean.getNumber());
            if(type == 0){
                specGoodsAdapter.getDataList().get(i).setDiscountPrice(productListBean.getDiscountPrice());
                specGoodsAdapter.getDataList().get(i).setVipPrice(productListBean.getVipPrice());
            }
        }
        specGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice can return no intent, and then there is nothing to
        // read.
        if (data == null) {
            return;
        }
        // 4099: result of the image picker opened by chooseImages
        if (resultCode == RESULT_OK & requestCode == 4099) {
            List<String> mPaths = Matisse.obtainPathResult(data);
            // Only the first picked path is uploaded.
            String pic = mPaths.get(0);
            upGoodsHead(pic);
        }
    }

    /**
     * Sends the picked file as the "file" parameter. On a success code, the first returned image
     * URL replaces the picture of the row at goodsPicIndex. A null or empty response list leaves
     * the row unchanged.
     */
    public void upGoodsHead(String pic){
        HttpClient.getInstance().postFile("http://api.shop.example/api/storage/upload",Tag)
                .params("file", new File(pic))
                .execute(new HttpCallback(this,true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if(isSuccessCode(code)){
                            imgList = JSON.parseArray(info, FileBean.class);
                            if (imgList == null || imgList.isEmpty()) {
                                return;
                            }
                            String picUrl = imgList.get(0).getImgUrl();
                            specGoodsAdapter.getDataList().get(goodsPicIndex).setUrl(picUrl);
                            specGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
