/*
 * Lets the user set the specifications of a goods item and the price, stock and picture for each
 * one, then hands the result back to the screen that started it. It works in one of two modes. In
 * single-spec mode each spec name chip matches one product row in rvSpecGoods, and the finish
 * button packs those rows into an AddGoodsBean returned with RESULT_OK. In multi-spec mode,
 * specification groups are collected through SpecAdapter and sent as JSON to
 * AddMoreSpecGoodsActivity, whose OK result is passed straight back. In add mode it starts from
 * one default "标准" row, while in edit mode it loads groups and products from the GoodsDetailsBean
 * in the intent. Row pictures go through the picker, onActivityResult and an upload, and
 * goodsPicIndex links the returned URL to its row.
 */
package com.shop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.shop.adapter.SpecAdapter;
import com.shop.adapter.SpecGoodsAdapter;
import com.shop.adapter.SpecNameAdapter;
import com.shop.bean.AddGoodsBean;
import com.shop.bean.GoodsDetailsBean;
import com.shop.bean.ProductListBean;
import com.shop.bean.SpecificationListBean;
import com.shop.bean.SpecificationsBean;
import com.shop.dialog.AddSpecNameDialog;
import com.shop.dialog.EditGoodsPriceDialog;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格
 */
public class SetGoodsPriceSpecActivity extends BaseActivity {

    /**
     * Request code for AddMoreSpecGoodsActivity; onActivityResult forwards that screen's OK result
     * unchanged as this activity's own result.
     */
    private static final int ADD_MORE_SPEC_GOODS = 41;
    @BindView(R.id.tvSpecifications)
    TextView tvSpecifications;
    @BindView(R.id.tvMoreSpec)
    TextView tvMoreSpec;
    @BindView(R.id.tvAllEditOrNext)
    TextView tvAllEditOrNext;
    @BindView(R.id.rvSpecName)
    RecyclerView rvSpecName;
    @BindView(R.id.rvSpec)
    RecyclerView rvSpec;
    @BindView(R.id.rvSpecGoods)
    RecyclerView rvSpecGoods;
    @BindView(R.id.tvFinish)
    TextView tvFinish;
    /**
     * Read from the "type" extra; when it is 0, discount and VIP prices are copied along with
     * price and stock in both per-row and unified edits, otherwise only price and stock.
     */
    private int type = 0;
    private SpecNameAdapter specNameAdapter;
    private SpecAdapter specAdapter;
    private SpecGoodsAdapter specGoodsAdapter;
    /**
     * In edit mode this is derived from the loaded goods (more than one specification group means
     * multi-spec); in add mode the user toggles it with the two tabs.
     */
    private boolean isMoreSpec = false;
    /**
     * Chips shown in rvSpecName; in single-spec mode entry i matches product row i, in multi-spec
     * mode it matches specification group i, and the delete callback relies on that shared order.
     */
    private List<String> specNameList = new ArrayList<>();//规格名称
    private List<SpecificationListBean> specificationList = new ArrayList<>();//多规格商品数据
    /**
     * Original spec values of a single-spec goods item in edit mode; addOneSpec copies their id,
     * picture and other stored fields onto rebuilt values with the same text.
     */
    private List<SpecificationsBean> valueList = new ArrayList<>();//单规格的规格值
    private List<ProductListBean> productList = new ArrayList<>();//商品价格
    private List<FileBean> imgList = new ArrayList<>();
    private String picUrl;
    private GoodsDetailsBean goodsDetailsBean;
    /**
     * Compared against ADD_EDIT_GOODS ordinals: add mode resets all lists when the mode changes,
     * while edit mode hides the other tab so the loaded mode stays fixed.
     */
    private int addOrEdit;
    /**
     * Set before the image picker opens and read when the upload returns, because the result
     * arrives asynchronously.
     */
    private int goodsPicIndex;//点击图片位置
    private boolean isVip;

    @Override
    public int setInflateId() {
        return R.layout.activity_set_goods_price_spec;
    }

    @Override
    public void init() throws Exception {
        // Extras are read before any adapter is built, because the adapters are created from the
        // lists filled in this block.
        type = getIntent().getIntExtra("type", 0);
        picUrl = getIntent().getStringExtra("picUrl");
        isVip = getIntent().getBooleanExtra("isVip", false);
        addOrEdit = getIntent().getIntExtra("from", 0);
        // Add mode seeds one "标准" chip with a matching row whose prices and stock are "0", and
        // addOneSpec rejects those zeros until the user edits them.
        if (addOrEdit == AppConfig.ADD_EDIT_GOODS.ADD_GOODS.ordinal()) {
            specNameList.add("标准");
            ProductListBean productListBean = addOneSpecGoodsData("标准", picUrl);
            productList.add(productListBean);
        } else {
            // Precondition: the goods must have at least one specification group, because the
            // single-spec branch reads list.get(0).
            goodsDetailsBean = (GoodsDetailsBean) getIntent().getSerializableExtra("data");
            List<SpecificationListBean> list = goodsDetailsBean.getSpecificationList();
            // For example, two groups such as colour and size mean multi-spec with two group
            // chips, while one group means its values become the chips.
            isMoreSpec = list.size() > 1;
            if (isMoreSpec) {//多规格
                for (int i = 0; i < list.size(); i++) {
                    specNameList.add(list.get(i).getName());
                }
                specificationList.addAll(list);
            } else {//单规格
                valueList = list.get(0).getValueList();
                for (int i = 0; i < valueList.size(); i++) {
                    specNameList.add(valueList.get(i).getValue());
                }
            }
            List<ProductListBean> productListBeanList = goodsDetailsBean.getProductList();
            productList.addAll(productListBeanList);
        }
        rvSpecName.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        specNameAdapter = new SpecNameAdapter(this, specNameList);
        specNameAdapter.setIsMoreSpec(isMoreSpec);
        specNameAdapter.setOnItemClickCallback(new SpecNameAdapter.OnItemClickCallback() {
            @Override
            public void onItemClick(int position, String specName) {
                // Confirms, then deletes the chip and its data. position is the chip's index and
                // is used directly to index the product rows or spec groups, so those lists must
                // stay in chip order.
                new AlertDialog.Builder(SetGoodsPriceSpecActivity.this)
                        .setMessage("确定要删除该规格吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        specNameAdapter.removeData(specName);
                        if (!isMoreSpec) {
                            List<ProductListBean> dataList = specGoodsAdapter.getDataList();
                            specGoodsAdapter.removeData(dataList.get(position));
                            for (int i = 0; i < valueList.size(); i++) {
                                if (specName.equals(valueList.get(i).getValue())) {
                                    valueList.remove(valueList.get(i));
                                }
                            }
                        } else {
                            SpecificationListBean bean = specAdapter.getDataList().get(position);
                            specAdapter.removeData(bean);
                            // In edit mode, deleting a group also drops every product whose
                            // specifications contain any of that group's values; j-- re-checks the
                            // slot that removal has shifted the next item into.
                            if (addOrEdit == AppConfig.ADD_EDIT_GOODS.EDIT_GOODS.ordinal()) {
                                List<SpecificationsBean> valueList = bean.getValueList();
                                for (int i = 0; i < valueList.size(); i++) {
                                    for (int j = 0; j < productList.size(); j++) {
                                        if (productList.get(j).getSpecifications().contains(valueList.get(i).getValue())) {
                                            productList.remove(j);
                                            j--;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }).show();
            }
        });
        rvSpecName.setAdapter(specNameAdapter);
        rvSpec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        specAdapter = new SpecAdapter(this, specificationList);
        specAdapter.setOnItemClickCallback(new SpecAdapter.OnItemClickCallback() {
            @Override
            public void onSpecNameRemove(int position, String specName) {
                // Removes the group's name chip by index and refreshes the whole chip list.
                specNameAdapter.getData().remove(position);
                specNameAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSpecItemRemove(int position, String item) {
                // Edit mode only: removing one value drops every product row containing it, and
                // i-- keeps the element that shifts into the freed slot from being skipped.
                if (addOrEdit == AppConfig.ADD_EDIT_GOODS.EDIT_GOODS.ordinal()) {
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).getSpecifications().contains(item)) {
                            productList.remove(i);
                            i--;
                        }
                    }
                }
            }
        });
        rvSpec.setAdapter(specAdapter);
        rvSpecGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        specGoodsAdapter = new SpecGoodsAdapter(this, productList);
        specGoodsAdapter.setOnItemClickCallback(new SpecGoodsAdapter.OnItemClickCallback(){

            @Override
            public void onEditGoods(int position, ProductListBean goods) {
                // The dialog is opened with the tapped row; on confirm its values are written into
                // the row at the same position and the list is redrawn.
                EditGoodsPriceDialog editGoodsPriceDialog = new EditGoodsPriceDialog(SetGoodsPriceSpecActivity.this, type, isVip, goods);
                editGoodsPriceDialog.setOnBtnClickCallback(new EditGoodsPriceDialog.OnBtnClickCallback() {
                    @Override
                    public void onSure(ProductListBean bean) {
                        specGoodsAdapter.getDataList().get(position).setPrice(bean.getPrice());
                        if (type == 0) {
                            specGoodsAdapter.getDataList().get(position).setDiscountPrice(bean.getDiscountPrice());
                            specGoodsAdapter.getDataList().get(position).setVipPrice(bean.getVipPrice());
                        }
                        specGoodsAdapter.getDataList().get(position).setNumber(bean.getNumber());
                        specGoodsAdapter.notifyDataSetChanged();
                    }
                });
                editGoodsPriceDialog.show();
            }

            @Override
            public void upGoodsPic(int position) {
                // Remembers which row the picture is for, since the picked image comes back later
                // through onActivityResult.
                goodsPicIndex = position;
                chooseImages(1, true, false, true);
            }
        });
        specGoodsAdapter.setType(type);
        rvSpecGoods.setAdapter(specGoodsAdapter);
        // Applies the starting mode to the views. In add mode this also rebuilds the chips and
        // resets the rows to a single default row, so the row added above is replaced rather than
        // duplicated.
        setIsMoreSpec(isMoreSpec);
    }

    /**
     * Builds a one-spec product row with the given name and picture. Price, discount, VIP price
     * and stock are all "0", which addOneSpec treats as not filled in.
     */
    public ProductListBean addOneSpecGoodsData(String specName, String picUrl) {
        ProductListBean bean = new ProductListBean();
        List<String> s = new ArrayList<>();
        s.add(specName);
        bean.setSpecifications(s);
        bean.setUrl(picUrl);
        bean.setDiscountPrice("0");
        bean.setPrice("0");
        bean.setVipPrice("0");
        bean.setNumber("0");
        return bean;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * One handler for all six bound views, dispatched on view id.
     */
    @OnClick({R.id.ivBack, R.id.tvAddSpecName, R.id.tvAllEditOrNext, R.id.tvFinish,
            R.id.tvSpecifications, R.id.tvMoreSpec})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAddSpecName://添加规格
                // The three-group limit applies only in multi-spec mode; single-spec mode accepts
                // any number of names.
                if (isMoreSpec && specNameAdapter.getData().size() >= 3) {
                    ToastUtils.showShort("最多添加三级规格");
                    return;
                }
                AddSpecNameDialog addSpecNameDialog = new AddSpecNameDialog(this, "规格名称");
                addSpecNameDialog.setOnBtnClickCallback(new AddSpecNameDialog.OnBtnClickCallback() {

                    @Override
                    public void onSure(String name) {
                        // Duplicates are found with exact equals, so names that differ only in
                        // case or spacing are both accepted.
                        List<String> data = specNameAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).equals(name)) {
                                ToastUtils.showShort("不能添加相同规格名称");
                                return;
                            }
                        }
                        specNameAdapter.addData(name);
                        // In single-spec mode a new name also gets a default row; in multi-spec
                        // mode it becomes an empty group whose values are added in SpecAdapter.
                        if (!isMoreSpec) {
                            ProductListBean bean = addOneSpecGoodsData(name, picUrl);
                            specGoodsAdapter.addData(bean);
                        } else {
                            SpecificationListBean bean = new SpecificationListBean();
                            bean.setName(name);
                            specAdapter.addData(bean);
                        }
                    }
                });
                addSpecNameDialog.show();
                break;
            case R.id.tvAllEditOrNext:
                if (isMoreSpec) {
                    List<SpecificationListBean> dataList = specAdapter.getDataList();
                    // "Next" needs at least two groups. The lists are serialized with Gson because
                    // they travel as string extras.
                    if (dataList.size() < 2) {
                        ToastUtils.showShort("请添加最少两种规格");
                        return;
                    }
                    Intent intent = new Intent(this, AddMoreSpecGoodsActivity.class);
                    intent.putExtra("from", addOrEdit);
                    intent.putExtra("data", new Gson().toJson(dataList));
                    intent.putExtra("type", type);
                    intent.putExtra("picUrl", picUrl);
                    intent.putExtra("isVip", isVip);
                    intent.putExtra("SPEC_LIST", new Gson().toJson(specificationList));
                    intent.putExtra("PRODUCT_LIST", new Gson().toJson(productList));
                    startActivityForResult(intent, ADD_MORE_SPEC_GOODS);
                } else {
                    // Unified edit opens an empty dialog, and its confirmed values are applied to
                    // every row.
                    EditGoodsPriceDialog editGoodsPriceDialog = new EditGoodsPriceDialog(this, type, isVip);
                    editGoodsPriceDialog.setOnBtnClickCallback(new EditGoodsPriceDialog.OnBtnClickCallback() {
                        @Override
                        public void onSure(ProductListBean goods) {
                            unifiedEditGoods(goods);
                        }
                    });
                    editGoodsPriceDialog.show();
                }
                break;
            case R.id.tvFinish:
                addOneSpec();
                break;
            case R.id.tvSpecifications:
                setIsMoreSpec(false);
                break;
            case R.id.tvMoreSpec:
                setIsMoreSpec(true);
                break;
        }
    }

    /**
     * Validates every row, rebuilds the spec values from the chip names, keeps the stored data of
     * values that already existed, and returns everything as RESULT_OK.
     */
    private void addOneSpec() {
        List<String> specList = specNameAdapter.getData();
        List<ProductListBean> productList = specGoodsAdapter.getDataList();
        for (int i = 0; i < productList.size(); i++) {
            String marketPrice = productList.get(i).getPrice();
            String disPrice = productList.get(i).getDiscountPrice();
            String vipPrice = productList.get(i).getVipPrice();
            String number = productList.get(i).getNumber();
            // Price and stock are checked as strings: empty or exactly "0" is rejected, but "0.0"
            // or "00" passes this check.
            if (TextUtils.isEmpty(marketPrice) || marketPrice.equals("0")) {
                ToastUtils.showShort("请填写价格");
                return;
            }
            if (TextUtils.isEmpty(number) || number.equals("0")) {
                ToastUtils.showShort("请填写库存");
                return;
            }
        }
        // One SpecificationsBean per chip, in chip order, each labelled "规格".
        List<SpecificationsBean> valueList = new ArrayList<>();
        for (int i = 0; i < specList.size(); i++) {
            SpecificationsBean valueBean = new SpecificationsBean();
            valueBean.setSpecification("规格");
            valueBean.setValue(specList.get(i));
            valueList.add(valueBean);
        }
        // For each original value, copies its stored fields onto the rebuilt value with the same
        // text. For example, original "Red" with id 7 makes the rebuilt "Red" carry id 7, while a
        // newly added name keeps only its value and label.
        for (int i = 0; i < this.valueList.size(); i++) {
            for (int j = 0; j < valueList.size(); j++) {
                if (this.valueList.get(i).getValue().equals(valueList.get(j).getValue())) {//保留已有规格值的原始数据
                    valueList.get(j).setId(this.valueList.get(i).getId());
                    valueList.get(j).setPicUrl(this.valueList.get(i).getPicUrl());
                    valueList.get(j).setValue(this.valueList.get(i).getValue());
                    valueList.get(j).setSpecification(this.valueList.get(i).getSpecification());
                    valueList.get(j).setDeleted(this.valueList.get(i).isDeleted());
                    valueList.get(j).setGoodsId(this.valueList.get(i).getGoodsId());
                }
            }
        }
        AddGoodsBean addGoodsBean = new AddGoodsBean();
        addGoodsBean.setProducts(productList);
        addGoodsBean.setSpecifications(valueList);
        // Reuses the launching intent as the result, so the caller's original extras come back
        // together with "data".
        Intent intent = getIntent();
        intent.putExtra("data", addGoodsBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 统一编辑
     */
    private void unifiedEditGoods(ProductListBean bean) {
        // Copies the dialog's price and stock onto every row, plus discount and VIP prices when
        // type is 0, then redraws once.
        List<ProductListBean> dataList = specGoodsAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            specGoodsAdapter.getDataList().get(i).setPrice(bean.getPrice());
            specGoodsAdapter.getDataList().get(i).setNumber(bean.getNumber());
            if (type == 0) {
                specGoodsAdapter.getDataList().get(i).setDiscountPrice(bean.getDiscountPrice());
                specGoodsAdapter.getDataList().get(i).setVipPrice(bean.getVipPrice());
            }
        }
        specGoodsAdapter.notifyDataSetChanged();
    }


    /**
     * 设置是否是多规格
     */
    public void setIsMoreSpec(boolean b) {
        // Switches mode, colours the active tab red and the other in the content colour, and tells
        // the chip adapter which mode it is in.
        isMoreSpec = b;
        specNameAdapter.setIsMoreSpec(b);
        tvSpecifications.setTextColor(getResources().getColor(isMoreSpec ? R.color.colorContent : R.color.colorSpecRed));
        tvMoreSpec.setTextColor(getResources().getColor(isMoreSpec ? R.color.colorSpecRed : R.color.colorContent));
        // In add mode, switching throws away all entered data: chips become empty (multi) or just
        // "标准" (single), groups are cleared and the rows reset to one default row.
        if (addOrEdit == AppConfig.ADD_EDIT_GOODS.ADD_GOODS.ordinal()) {
            specNameList = new ArrayList<>();
            specNameList.add("标准");
            specNameAdapter.setData(isMoreSpec ? new ArrayList<>() : specNameList);//多规格就清空
            specAdapter.setData(new ArrayList<>());
            // The adapter's row list is cleared and refilled in place instead of being replaced.
            List<ProductListBean> rows = specGoodsAdapter.getDataList();
            rows.clear();
            rows.add(addOneSpecGoodsData("标准", picUrl));
            specGoodsAdapter.notifyDataSetChanged();
        } else {
            tvSpecifications.setVisibility(isMoreSpec ? View.GONE : View.VISIBLE);
            tvMoreSpec.setVisibility(isMoreSpec ? View.VISIBLE : View.GONE);
        }
        // The same button reads "下一步" in multi-spec mode, opening the next screen, and "统一编辑" in
        // single-spec mode. The row list and finish button are hidden in multi-spec mode, because
        // its result comes from the next screen.
        tvAllEditOrNext.setText(isMoreSpec ? "下一步" : "统一编辑");
        rvSpecGoods.setVisibility(isMoreSpec ? View.GONE : View.VISIBLE);
        tvFinish.setVisibility(isMoreSpec ? View.GONE : View.VISIBLE);
    }

    /**
     * Uploads the picked image as the multipart "file" parameter; on success the first returned
     * URL becomes the picture of row goodsPicIndex.
     */
    public void upGoodsHead(String imgPath) {
        ((PostRequest) HttpClient.getInstance().postFile("http://api.shop.example/api/storage/upload", Tag)
                .params("file", new File(imgPath)))
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The response is parsed before the code is checked; the row changes only
                        // on a success code with a non-empty list.
                        imgList = JSON.parseArray(info, FileBean.class);
                        if (isSuccessCode(code) && imgList != null && !imgList.isEmpty()) {
                            String imgUrl = imgList.get(0).getImgUrl();
                            specGoodsAdapter.getDataList().get(goodsPicIndex).setUrl(imgUrl);
                            specGoodsAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an intent, such as a cancelled picker, are ignored.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_MORE_SPEC_GOODS) {
                // The multi-spec screen's result is forwarded as-is and this screen closes, so the
                // caller gets the final data in one step.
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 4099) {
                List<String> imgList = Matisse.obtainPathResult(data);
                upGoodsHead(imgList.get(0));
            }
        }
    }
}
