/*
 * Lets a shop owner create a new goods item or edit an existing one, then submits it as JSON to a
 * create or update endpoint chosen by the "from" extra. init reads the extras, sets the titles,
 * sets up the image grid with an add placeholder, fetches the VIP flag and, in edit mode, fills
 * every field from the passed GoodsDetailsBean. Results from the category, spec, image picker and
 * preview screens come back through onActivityResult. They update shared fields: classifyId, the
 * spec and product lists, ivAddHeadString, imagePathsList and the rich editor. addGoods validates
 * the form and builds addGoodsBean. It uploads each local file in its own request, counts the
 * successes, and calls commit only once every file has been counted.
 */
package com.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.AddGoodsBean;
import com.shop.bean.BusinessBean;
import com.shop.bean.GoodsBean;
import com.shop.bean.GoodsDetailsBean;
import com.shop.bean.ProductListBean;
import com.shop.bean.SpecificationsBean;
import com.utils.RealPathFromUriUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.engine.impl.GlideEngine;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicPostAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicPostBean;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.dynamic.utils.VideoPreviewDialog;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.widgets.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 添加或编辑商品
 */
public class AddGoodsActivity extends BaseDataLoadActivity {
    /**
     * Set only in edit mode, from the "data" extra. It is forwarded to the spec screen, and its
     * info id marks the update request. It stays null in add mode.
     */
    private GoodsDetailsBean goodsDetailsBean;
    @BindView(R.id.myGridView)
    MyGridView myGridView;
    /**
     * Backs the grid. Entries of type 1 are images, type 2 is a video, and a type -1 add
     * placeholder is kept last while there is room for more.
     */
    ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();
    /**
     * Filled asynchronously by getShopDetail and false until that response arrives. It is only
     * forwarded to the spec screen.
     */
    private boolean isVip;
    private DynamicPostAdapter adapter;
    private static final int REQUEST_PREVIEW_CODE = 0X14;
    @BindView(R.id.tvNum) TextView tvNum;
    @BindView(R.id.et1) EditText et1;
    @BindView(R.id.etDesc) EditText etDesc;
    @BindView(R.id.etMoney1) EditText etMoney1;
    @BindView(R.id.etMoney2) EditText etMoney2;
    @BindView(R.id.etMoney3) EditText etMoney3;
    @BindView(R.id.etMoney4) EditText etMoney4;
    @BindView(R.id.tvGoodsClassify) TextView tvGoodsClassify;
    @BindView(R.id.richEditor) RichEditor richEditor;
    @BindView(R.id.ivAddHead) ImageView ivAddHead;
    @BindView(R.id.etUnit) EditText etUnit;
    @BindView(R.id.tvAdd) TextView tvAdd;
    @BindView(R.id.llPrice) LinearLayout llPrice;
    @BindView(R.id.llIntegral) LinearLayout llIntegral;

    /**
     * Request code for the system picker that supplies images for the rich-text detail.
     */
    public static final int REQUEST_PICK_IMAGE = 11101;
    private FirstCategoryBean myPatientBean;
    /**
     * From the "type" extra, default 0. Any nonzero value submits the goods with status true, and
     * the value is also forwarded to the spec screen.
     */
    private int type;
    /**
     * Compared with ordinals of AppConfig.ADD_EDIT_GOODS. It picks the title, the button text, the
     * endpoint and the success toast.
     */
    private int addOrEdit;
    private static final int CHOOSE_CLASSIFY = 0X27;
    private static final int CHOOSE_SPEC = 0X28;
    // 商品图片数量上限
    private static final int INT_MAXSIZE_IMG = 3;
    private List<String> stringImgList;
    private List<FileBean> imgList = new ArrayList<>();
    /**
     * Counts the successful uploads in the current addGoods pass. It is reset to 0 before each
     * pass and compared with the number of files to upload.
     */
    private int upPicCount = 0;
    private RosterElementEntity localUserInfo= null;
    /**
     * Category id from the category screen or from the edit data, sent to the server as a string.
     */
    private int classifyId;
    // 选择了图片
    boolean hasSelectImg;
    /**
     * Holds either a local path (just picked) or a remote URL. addGoods treats any value without
     * "http" as a local file that must be uploaded first.
     */
    private String ivAddHeadString = "";
    /**
     * Routes the next picker result (request 4099) to the cover instead of the gallery.
     */
    private boolean selectHead = false;

    /**
     * Entry without goods data. init reads "type" and "from", and no "data" extra is set.
     */
    public static void startActivity(Context context, Class clazz, int type, int from) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Entry that also passes the goods as a Serializable "data" extra, which bindEditGoods reads
     * when "from" means edit.
     */
    public static void startActivity(Context context, Class clazz, int type, int from, GoodsDetailsBean bean) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }


    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        // The title bar id is stored for the base class; init later gets the bar through
        // getCustomeTitleBar to show the add or edit title.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_add_googs;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    protected DataFromServer queryData(String... p) {
        // Returns null because this screen loads its data through its own requests, not through
        // the base class query.
        return null;
    }

    @Override
    public void init() throws Exception {
        type = getIntent().getIntExtra("type", 0);
        addOrEdit = getIntent().getIntExtra("from", 0);
        getCustomeTitleBar().setText(addOrEdit == AppConfig.ADD_EDIT_GOODS.ADD_GOODS.ordinal() ? "添加商品" : "编辑商品");
        tvAdd.setText(addOrEdit == AppConfig.ADD_EDIT_GOODS.ADD_GOODS.ordinal() ? "添加商品" : "保存");
        // The local user's uid is needed by getShopDetail just below and by addGoods, so it must
        // be set before those calls.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // -1 为"添加"占位项
        imagePathsList.add(new DynamicPostBean(-1));
        adapter = new DynamicPostAdapter(imagePathsList, this);
        // After a gallery item is deleted, hasSelectImg is cleared. Its value is passed as the
        // last argument of chooseImages on the next pick.
        adapter.setActionListenter(new DynamicPostAdapter.ActionListenter() {
            @Override
            public void onDelecteComplete() {
                hasSelectImg = false;
            }
        });
        myGridView.setAdapter(adapter);
        // Tapping the placeholder opens the picker once camera and audio permission is granted.
        // Tapping any other item opens a preview through toPickPhoto.
        myGridView.setOnItemClickListener((parent, view, position, id) -> {
            WaitDialog.show(AddGoodsActivity.this, "");
            DynamicPostBean item = (DynamicPostBean) parent.getItemAtPosition(position);
            if (item.getType() == -1) {
                PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // The count asked for is 4 minus the list size, placeholder included. With
                        // only the placeholder (size 1) that is 3. With two images plus the
                        // placeholder (size 3) it is 1.
                        chooseImages(4-imagePathsList.size(), true, false, hasSelectImg);
                        WaitDialog.dismiss();
                    }
                }, null);
            } else {
                WaitDialog.dismiss();
                toPickPhoto(position, item);
            }
        });
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100; for example, 37 characters show "37/100".
                tvNum.setText(s.toString().length() + "/100");
            }
        });
        // getShopDetail only starts an async request. bindEditGoods runs after initRichEdit, so
        // its setHtml goes into the already configured editor.
        getShopDetail();
        initRichEdit();
        if (addOrEdit == AppConfig.ADD_EDIT_GOODS.EDIT_GOODS.ordinal()){
            bindEditGoods();
        }
    }

    private void getShopDetail() {
        // Asks for the shopkeeper record of the current user. Only the VIP flag is kept from the
        // response.
        PostRequest req = (PostRequest) HttpClient.getInstance().post("shop/queryShopkeeperByUserId", Tag)
                .params("userId", localUserInfo.getUser_uid());
        req.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                BusinessBean bean = new Gson().fromJson(info, new TypeToken<BusinessBean>() {}.getType());
                isVip = bean.isVip();
            }
        });
    }

    /**
     * 绑定编辑商品的界面
     */
    private void bindEditGoods(){
        // Expects the "data" extra that the second startActivity overload supplies.
        goodsDetailsBean = (GoodsDetailsBean) getIntent().getSerializableExtra("data");
        GoodsDetailsBean.InfoBean productList = goodsDetailsBean.getInfo();
        goodsDetailsBean.getProductList();
        et1.setText(productList.getName());
        tvGoodsClassify.setText(productList.getCategoryName());
        // Keeps the original category id, so a save without choosing a new category sends the same
        // id.
        classifyId = productList.getCategoryId();
        etDesc.setText(productList.getBrief());
        // The cover is a remote URL here, so addGoods will not upload it again unless a new cover
        // is picked.
        ivAddHeadString = productList.getPicUrl();
        GlideEngine.loadImage(this,ivAddHead,ivAddHeadString);
        // The list is rebuilt from the remote gallery URLs as type 1 items, then the placeholder
        // is appended and the adapter is given the new list.
        imagePathsList = new ArrayList<>();
        for (int i = 0; i <productList.getGallery().size(); i++) {
            imagePathsList.add(new DynamicPostBean(1,productList.getGallery().get(i)));
        }
        imagePathsList.add(new DynamicPostBean(-1));
        adapter.setList(imagePathsList);
        etUnit.setText(productList.getUnit());
        richEditor.setHtml(productList.getDetail());
        // Flattens every value list of every specification into one list. A non-empty result
        // satisfies the spec check in addGoods.
        for (int i = 0; i <goodsDetailsBean.getSpecificationList().size() ; i++) {
            for (int j = 0; j <goodsDetailsBean.getSpecificationList().get(i).getValueList().size(); j++) {
                specificationsList.add(goodsDetailsBean.getSpecificationList().get(i).getValueList().get(j));
            }
        }
        productListBeans = goodsDetailsBean.getProductList();
    }

    public void initRichEdit() {
        richEditor.setEditorFontSize(13);
        richEditor.setEditorFontColor(Color.BLACK);
        richEditor.setPadding(15, 10, 15, 10);
        richEditor.setPlaceholder("请输入详情内容");
        richEditor.setInputEnabled(true);
    }

    /**
     * A single handler for the five clickable views, dispatched by view id.
     */
    @OnClick({R.id.tvGoodsClassify, R.id.ivAddHead, R.id.tvAdd, R.id.ivChooseImg,R.id.llSetPriceSpec})
    public void click(View v) {
        switch (v.getId()) {
            // 选择商品类型
            case R.id.tvGoodsClassify:
                // The chosen category returns through onActivityResult under CHOOSE_CLASSIFY.
                Intent intent = new Intent(this, ClassifyActivity.class);
                intent.putExtra("from", AppConfig.CLASSIFY_FROM.CHOOSE_CLASSIFY.ordinal());
                startActivityForResult(intent, CHOOSE_CLASSIFY);
                break;
            // 上传商品封面图
            case R.id.ivAddHead:
                // The flag marks that a new cover is being chosen, until upGoodsHead clears it.
                isUpGoodsHead = true;
                selectHead = true;
                WaitDialog.show(AddGoodsActivity.this, "");
                // Asks the picker for at most one image; selectHead set above sends its result to
                // the cover.
                chooseImages( 1, true, false, true);
                WaitDialog.dismiss();
                break;
            // 选择商品价格规格
            case R.id.llSetPriceSpec:
                WaitDialog.show(AddGoodsActivity.this, "");
                // The spec screen gets the mode, goods type, cover, edit data and VIP flag. It
                // returns an AddGoodsBean under CHOOSE_SPEC, whose lists replace the local ones.
                Intent intent2 = new Intent(this, SetGoodsPriceSpecActivity.class);
                intent2.putExtra("type", type);
                intent2.putExtra("picUrl", ivAddHeadString);
                intent2.putExtra("from", addOrEdit);
                intent2.putExtra("data", goodsDetailsBean);
                intent2.putExtra("isVip", isVip);
                startActivityForResult(intent2, CHOOSE_SPEC);
                WaitDialog.dismiss();
                break;
            case R.id.tvAdd:
                addGoods();
                break;
            // 选择商品详情图片
            case R.id.ivChooseImg:
                // The editor is focused before the picker opens; the picked image is uploaded and
                // then inserted with insertImage.
                richEditor.focusEditor();
                getImage();
                break;
        }
    }

    /**
     * 打开系统图片选择器
     */
    private void getImage() {
        Intent intent;
        // Below KitKat ACTION_GET_CONTENT is used. From KitKat on, ACTION_OPEN_DOCUMENT with
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    private boolean isUpGoodsHead = false;
    /**
     * A single instance is reused across submissions; each addGoods call overwrites its goods,
     * specifications and products.
     */
    private AddGoodsBean addGoodsBean = new AddGoodsBean();
    /**
     * Filled from the edit data or the spec screen. It must be non-empty before addGoods will
     * submit.
     */
    private List<SpecificationsBean> specificationsList = new ArrayList<>();
    private List<ProductListBean> productListBeans = new ArrayList<>();

    /**
     * 添加商品
     * 1. 上传商品的封面和图片（单独上传图片）
     * 2. 已获取到图片参数->发起添加商品操作
     *
     */
    public void addGoods() {
        // Only the name is trimmed. A description or unit made only of spaces has a nonzero length
        // and passes the checks below.
        String goodsName = et1.getText().toString().trim();
        String goodsDesc = etDesc.getText().toString();
        String unit = etUnit.getText().toString();
        String detail = richEditor.getHtml();
        // Checks run in order. The first missing field shows a toast and returns before anything
        // is sent.
        if (StringUtils.isEmpty(goodsName)) {
            ToastUtils.showShort("请填写商品名称");
            return;
        }
        if (StringUtils.isEmpty(tvGoodsClassify.getText().toString())) {
            ToastUtils.showShort("请选择商品分类");
            return;
        }
        if (StringUtils.isEmpty(goodsDesc)) {
            ToastUtils.showShort("请输入该商品的详细描述");
            return;
        }
        if (StringUtils.isEmpty(etUnit.getText().toString())) {
            ToastUtils.showShort("请填写商品单位");
            return;
        }

        if (specificationsList == null || specificationsList.size() == 0){
            ToastUtils.showShort("请设置商品价格*规格");
            return;
        }

        if (StringUtils.isEmpty(ivAddHeadString)) {
            ToastUtils.showShort("请选择商品封面");
            return;
        }
        GoodsBean goodsBean = new GoodsBean();
        List<String> pathList = new ArrayList<>();
        goodsBean.setUserId(localUserInfo.getUser_uid());
        goodsBean.setName(goodsName);
        goodsBean.setCategoryId(classifyId + "");
        goodsBean.setBrief(goodsDesc);
        goodsBean.setDetail(detail);
        goodsBean.setPicUrl(ivAddHeadString);
        // Any nonzero type gives status true.
        goodsBean.setStatus(type != 0);
        goodsBean.setUnit(unit);
        // The "add" placeholder is skipped when the gallery is built. In edit mode the goods id
        // marks the request as an update.
        if (addOrEdit == AppConfig.ADD_EDIT_GOODS.EDIT_GOODS.ordinal()){
            goodsBean.setId(goodsDetailsBean.getInfo().getId() + "");
        }
        // The gallery may mix local paths picked in this session with remote URLs kept from the
        // edit data.
        for (int i = 0; i < imagePathsList.size(); i++) {
            if (imagePathsList.get(i).getType() != -1) {
                pathList.add(imagePathsList.get(i).getUrl());
            }
        }
        goodsBean.setGallery(pathList);

        // 本地文件需要先上传
        List<File> path = new ArrayList<>();
        // A cover without "http" is a local path, so it is put first in the upload list at index
        // 0.
        final boolean uploadHead = !ivAddHeadString.contains("http") && !ivAddHeadString.contains("https");
        if (uploadHead){
            path.add(new File(goodsBean.getPicUrl()));
        }
        // Local gallery files follow the cover. For example, a local cover, two local images and
        // one remote URL give three files to upload.
        for (int i = 0; i < goodsBean.getGallery().size(); i++) {
            String url = goodsBean.getGallery().get(i);
            if (!TextUtils.isEmpty(url) && (!url.contains("http") && !url.contains("https"))) {
                path.add(new File(goodsBean.getGallery().get(i)));
            }
        }
        addGoodsBean.setGoods(goodsBean);
        addGoodsBean.setSpecifications(specificationsList);
        addGoodsBean.setProducts(productListBeans);
        // Starts with the remote URLs already in the gallery; uploaded URLs are appended as their
        // responses arrive.
        List<String> upGoodsPics = new ArrayList<>();
        for (String url : goodsBean.getGallery()) {
            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                upGoodsPics.add(url);
            }
        }
        // With nothing local to upload, the gallery built above is submitted as it is.
        if (path.size() == 0){
            commit(addGoodsBean);
        } else{
            // Each file gets its own request. finalI keeps the index so the callback can tell the
            // cover (index 0 when uploadHead) from a gallery image.
            upPicCount = 0;
            for (int index = 0; index < path.size(); index++) {
                Log.e("index == ", index +"");
               int finalI = index;
               PostRequest getLiveHistory = (PostRequest) HttpClient.getInstance().postFile("http://api.shop.example/api/storage/upload", Tag)
                       .params("file", path.get(index));
               getLiveHistory.execute(new HttpCallback(this, true) {
                   @Override
                   public void onSuccess(int code, String msg, String info) {
                       // The response is parsed, and its first entry read, once the code is
                       // checked.
                       if (isSuccessCode(code)) {
                           // The response is a JSON array of FileBean; the first entry's imgUrl is
                           // the uploaded file's URL.
                           imgList = JSON.parseArray(info, FileBean.class);
                           String picUrl = imgList.get(0).getImgUrl();
                           // The new cover URL is also written to the first specification and the
                           // first product. This expects each of those lists to have at least one
                           // entry.
                           if (uploadHead && finalI == 0){
                               isUpGoodsHead = false;
                               Log.e("index 0== ", finalI +"");
                               addGoodsBean.getGoods().setPicUrl(picUrl);
                               addGoodsBean.getSpecifications().get(0).setPicUrl(picUrl);
                               addGoodsBean.getProducts().get(0).setUrl(picUrl);
                           }else{
                               Log.e("index default== ", finalI +"");
                               upGoodsPics.add(picUrl);
                           }
                           // Only a success code is counted. A failed upload is never counted, so
                           // commit is not reached in that pass.
                           upPicCount += 1;
                       }
                       // With three files to upload, commit runs in the callback that brings the
                       // count to 3, whatever order the responses arrive in.
                       if (upPicCount == path.size()) {
                           // The gallery sent to the server is the remote URLs already kept plus
                           // the URLs uploaded in this pass.
                           addGoodsBean.getGoods().setGallery(upGoodsPics);
                           commit(addGoodsBean);
                       }
                   }
               });
           }
        }
    }

    private void commit(AddGoodsBean addGoodsBean){
        // The endpoint depends on the mode, and the body is the whole addGoodsBean serialized by
        // Gson.
        PostRequest getLiveHistory = (PostRequest) HttpClient.getInstance().post(addOrEdit == AppConfig.ADD_EDIT_GOODS.ADD_GOODS.ordinal() ? "shop/create" : "shop/update", Tag)
                .upJson(new Gson().toJson(addGoodsBean));
        getLiveHistory.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // After the toast, the "刷新" event is posted over EventBus and the screen closes.
                ToastUtils.showShort(addOrEdit == AppConfig.ADD_EDIT_GOODS.ADD_GOODS.ordinal() ? "添加商品成功" : "编辑商品成功");
                EventBusUtil.post("刷新");
                AddGoodsActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                // The base handler runs first, and then the server message is shown.
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 获取活动选择图片视频的结果
     *
     * @param requestCode 请求码  区分请求的类型
     * @param resultCode  结果码  成功失败的标识
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4099 is the picker request code, also checked in the default branch. A cancelled pick
        // clears the cover flags before the null-data return, so a later gallery pick is not taken
        // for a cover.
        if (requestCode == 4099 && resultCode != Activity.RESULT_OK) {
            selectHead = false;
            isUpGoodsHead = false;
        }
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 商品分类
                case CHOOSE_CLASSIFY:
                    // A missing category extra leaves the current category unchanged.
                    FirstCategoryBean classifyBean = (FirstCategoryBean) data.getSerializableExtra("data");
                    if (classifyBean == null) return;
                    tvGoodsClassify.setText(classifyBean.getName());
                    classifyId = classifyBean.getId();
                    break;
                    // 商品规格
                case CHOOSE_SPEC:
                    // Both lists are replaced as a whole by what the spec screen returned.
                    AddGoodsBean goodsBean = (AddGoodsBean) data.getSerializableExtra("data");
                    this.specificationsList = goodsBean.getSpecifications();
                    this.productListBeans = goodsBean.getProducts();
                    break;
                // 富文本选择图片
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        // 获取文件的绝对路径
                        String realPath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                        List<File> contentList = new ArrayList<>();
                        contentList.add(new File(realPath));
                        // 图片上传服务器
                        uploadRichPic(contentList);
                    }else {
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_PREVIEW_CODE:
                    // The preview returns the remaining paths. The list is rebuilt from them as
                    // type 1 items, and the placeholder is added only when there are fewer than 3.
                    // For example, 2 paths give 2 images plus the placeholder, while 3 paths give
                    // no placeholder.
                    ArrayList<String> imgResult = data.getStringArrayListExtra("pathList_result");
                    if (this.imagePathsList != null) {
                        this.imagePathsList.clear();
                    }
                    for (String s : imgResult) {
                        imagePathsList.add(new DynamicPostBean(1,s));
                    }
                    int count = imagePathsList.size();
                    if (imagePathsList.size() < INT_MAXSIZE_IMG){
                        imagePathsList.add(new DynamicPostBean(-1));
                    }
                    // The adapter is created here only if none exists yet; otherwise it is given
                    // the rebuilt list.
                    if (adapter == null){
                        adapter = new DynamicPostAdapter(imagePathsList,this);
                        myGridView.setAdapter(adapter);
                    }else {
                        adapter.setList(imagePathsList);
                    }
                    break;
                default:
                    // 图片选择器的结果
                    if (requestCode == 4099) {
                        // Matisse returns both the picked items and their paths. The cover takes
                        // the first path, which is shown at once and uploaded right away by
                        // upGoodsHead.
                        List<Item> mSelected = Matisse.obtainResultList(data);
                        List<String> mSelectPath = Matisse.obtainPathResult(data);
                        if (selectHead){
                            ivAddHeadString = mSelectPath.get(0);
                            GlideUtil.display(this,mSelectPath.get(0),ivAddHead);
                            selectHead = false;
                            // 上传商品图片
                            upGoodsHead();
                        }else{
                            updateGridView(mSelected, mSelectPath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 上传商品封面图
     */
    public void upGoodsHead(){
        // On success the local cover path is replaced by the remote URL, so addGoods will not
        // upload it again. If addGoods runs before this response arrives, the cover is still local
        // and is uploaded there.
        PostRequest getLiveHistory = (PostRequest) HttpClient.getInstance().postFile("http://api.shop.example/api/storage/upload", Tag).params("file",new File(ivAddHeadString));
        getLiveHistory.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                imgList = JSON.parseArray(info, FileBean.class);
                String picUrl = imgList.get(0).getImgUrl();
                if (isSuccessCode(code)) {
                    ivAddHeadString = picUrl;
                    isUpGoodsHead = false;
                }
            }
        });
    }

    /**
     * Each file is uploaded on its own. The alt argument carries a closing quote and a style
     * attribute, so the inserted image tag is limited to the editor width.
     */
    public void uploadRichPic(List<File> contentList) {
        for (int i = 0; i < contentList.size(); i++) {
            PostRequest getLiveHistory = (PostRequest) HttpClient.getInstance().postFile("http://api.shop.example/api/storage/upload", Tag).params("file", contentList.get(i));
            getLiveHistory.execute(new HttpCallback(this, true) {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    imgList = JSON.parseArray(info, FileBean.class);
                    String picUrl = imgList.get(0).getImgUrl();
                    if (isSuccessCode(code)) {
                        richEditor.insertImage(picUrl, "goods\" style=\"max-width:100%");
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the grid after a pick. A video in the first slot blocks the placeholder; otherwise
     * the placeholder is added while fewer than 3 items exist. For example, one kept image plus
     * two picked gives 3 and no placeholder.
     */
    private void updateGridView(List<Item> mSelected, List<String> mSelectPath) {
        asDynamicPostList(mSelected,mSelectPath);
        int length = imagePathsList.size();
        // 2 为视频
        boolean hasVideo = length > 0 && imagePathsList.get(0).getType() == 2;
        if (!hasVideo && length < INT_MAXSIZE_IMG) {
            imagePathsList.add(new DynamicPostBean(-1));
        }
        hasSelectImg = !hasVideo;
        if (adapter == null) {
            adapter = new DynamicPostAdapter(imagePathsList, this);
            myGridView.setAdapter(adapter);
        } else {
            adapter.setList(imagePathsList);
        }
    }

    /**
     * The trailing placeholder is removed before new items are appended, so it can be re-added
     * last. Captured items are skipped. Without a result list, only the first path is added as an
     * image.
     */
    private void asDynamicPostList(List<Item> mSelected, List<String> mSelectPath) {
        if (imagePathsList == null){
            imagePathsList = new ArrayList<>();
        }else{
            int length = imagePathsList.size();
            if (length > 0 && imagePathsList.get(length - 1).getType() == -1){
                imagePathsList.remove(length - 1);
            }
        }
        if (mSelected != null) {
            for (Item item : mSelected) {
                if (!item.isCapture()) {
                    imagePathsList.add(new DynamicPostBean(item.isVideo() ? 2 : 1, PathUtils.getPath(this, item.getContentUri())));
                }
            }
        } else {
            if (mSelectPath != null) {
                imagePathsList.add(new DynamicPostBean(1, mSelectPath.get(0)));
            }
        }
    }

    /**
     * A video opens a preview whose delete empties the grid back to only the placeholder. An image
     * opens the image preview at the tapped position.
     */
    private void toPickPhoto(int position, DynamicPostBean bean) {
        int type = bean.getType();
        if (type == 2) {
            VideoPreviewDialog dialog = new VideoPreviewDialog();
            dialog.setActionListener(() -> {
                imagePathsList.clear();
                imagePathsList.add(new DynamicPostBean(-1));
                adapter.setList(imagePathsList);
            });
            String videoPath = bean.getUrl();
            Bundle bundle = new Bundle();
            if (videoPath != null) {
                bundle.putString("url", videoPath);
            }
            bundle.putBoolean("delete", true);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "VideoPreviewDialog");
        } else if (type == 1) {
            int size = imagePathsList.size();
            // The preview count leaves out the placeholder; for example, two images plus the
            // placeholder give size 3 and a count of 2.
            int lastSize = size;
            if (size > 0 && imagePathsList.get(size - 1).getType() == -1) {
                lastSize = size - 1;
            }
            ImagePreviewDialog imageDialog = new ImagePreviewDialog();
            imageDialog.setImageInfo(lastSize, position, false, new ImagePreviewDialog.ActionListener() {
                @Override
                public void loadImage(ImageView imageView, int index) {
                    GlideUtil.display(AddGoodsActivity.this, imagePathsList.get(index).getUrl(), imageView);
                }

                @Override
                public void onDeleteClick(int index) {

                }
            });
            imageDialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
        }
    }
}
