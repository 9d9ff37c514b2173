/*
 * Collects a review of a consultation order, made of a score from five check boxes, required text
 * and up to three images, and submits it for the ConsultationRecordBean passed as JSON. init wires
 * the boxes, a text counter and an image grid whose list imagePathsList may end with an add entry
 * of type -1. Picked images come back through onActivityResult into updateGridView. On submit the
 * checked boxes are counted into evaluation and the text is checked. Then uploadFile sends any
 * images; once their URLs are joined into picUrl, addEvaluation posts the review and closes the
 * screen. imagePathsList, picUrl and evaluation are the state these steps share.
 */
package com.galvorio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.ConsultationRecordBean;
import com.selsatec.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicPostAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicPostBean;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.PermissionHelper;
import com.weldatia.yuecoolchat.widgets.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderEvaluateActivity extends BaseDataLoadActivity {
    /**
     * Requested together before the picker opens; onDenied below is empty, so a refusal leaves the
     * grid unchanged.
     */
    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Cap on grid entries; the add entry is appended only while fewer entries than this exist.
     */
    private static final int INT_MAXSIZE_IMG = 3;
    /**
     * Reset at the start of each upload so onFinish continues to addEvaluation only when this
     * upload's onSuccess parsed a result.
     */
    private boolean mImgSuc;
    private List<String> stringImgList;
    /**
     * Comma-joined URLs returned by the upload, sent as commentPic.
     */
    private String picUrl;
    /**
     * Number of checked boxes, 0 to 5, sent as praiseRate.
     */
    private int evaluation;
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_order_evaluate;
    }

    @Override
    public void initToolbar() throws Exception {
        findViewById(com.zenverio.im.R.id.cancel).setOnClickListener(view -> {
            finish();
        });
    }

    private DynamicPostAdapter adapter;
    private final static int REQUEST_CAMERA_CODE = 10;
    private final static int REQUEST_PREVIEW_CODE = 20;
    private ConsultationRecordBean mBean;
    private CheckBox ck1, ck2, ck3, ck4, ck5;
    private EditText et;
    private TextView tvNum, tvSubmit;
    private MyGridView myGridView;
    private RadioGroup rg;
    private long id;
    private List<CheckBox> ckList = new ArrayList<>();
    /**
     * Set by updateGridView to false when the first entry is a video, and passed on to
     * chooseImages.
     */
    boolean hasSelectImg;
    private RosterElementEntity localUser = null;

    @Override
    public void init() throws Exception {
        mBean = JSONObject.parseObject(getIntent().getStringExtra("bean"), ConsultationRecordBean.class);
        ck1 = findViewById(com.zenverio.im.R.id.ck1);
        ck2 = findViewById(com.zenverio.im.R.id.ck2);
        ck3 = findViewById(com.zenverio.im.R.id.ck3);
        ck4 = findViewById(com.zenverio.im.R.id.ck4);
        ck5 = findViewById(com.zenverio.im.R.id.ck5);
        et = findViewById(com.zenverio.im.R.id.et);
        tvNum = findViewById(com.zenverio.im.R.id.tvNum);
        myGridView = findViewById(com.zenverio.im.R.id.myGridView);
        tvSubmit = findViewById(com.zenverio.im.R.id.tvSubmit);

        ckList.add(ck1);
        ckList.add(ck2);
        ckList.add(ck3);
        ckList.add(ck4);
        ckList.add(ck5);

        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        // The grid starts with only the add entry, giving the user something to tap.
        imagePathsList.add(new DynamicPostBean(-1));
        adapter = new DynamicPostAdapter(imagePathsList, this);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener((AdapterView.OnItemClickListener) (adapterView, view, i, l) -> {
            DynamicPostBean dynamicPostBean = (DynamicPostBean) adapterView.getItemAtPosition(i);
            // Type -1 is the add entry; any other entry opens the preview instead.
            if (dynamicPostBean.getType() == -1) {
                PermissionHelper.request(this, new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The +1 discounts the add entry still in the list. Example: one image
                        // plus the add entry gives size 2, so 3 + 1 - 2 = 2 more may be picked.
                        chooseImages(INT_MAXSIZE_IMG + 1 - imagePathsList.size(), true, false, hasSelectImg);
                    }

                    @Override
                    public void onDenied() {
                    }
                }, false, NEEDED_PERMISSIONS);
            } else {
                toPickPhoto(i, dynamicPostBean);
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length out of 500; this listener only reports the count and does
                // not stop input.
                tvNum.setText(s.toString().length() + "/500");
            }
        });
        tvSubmit.setOnClickListener(view -> {
            // Recounted on every tap, so unchecking a box between attempts lowers the score; three
            // checked boxes give evaluation 3.
            evaluation = 0;
            for (CheckBox ck : ckList) {
                if (ck.isChecked()) {
                    evaluation++;
                }
            }
            // Empty text stops here before any upload starts, so no files are sent for a review
            // that cannot be posted.
            if(StringUtils.isEmpty(et.getText().toString())){
                ToastUtils.showShort("请填写评价内容");
                return;
            }
            uploadFile();
        });
    }
    /**
     * Grid model shared with the adapter: type 1 is an image path, type 2 a video, -1 the add
     * entry.
     */
    ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, whatever its request code.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matisse result data for this request code; both its item list and its path list
                // go to updateGridView.
                case 4099:
                    updateGridView(Matisse.obtainResultList(data), Matisse.obtainPathResult(data));
                    break;
                case REQUEST_PREVIEW_CODE:
                    // The preview returns the full surviving path list, so the grid is rebuilt
                    // from it rather than patched.
                    ArrayList<String> pathList = data.getStringArrayListExtra("pathList_result");
                    //需删除列表中所有数据，再添加新的数据
                    if (imagePathsList != null) {
                        imagePathsList.clear();
                    }
                    for (String path : pathList) {
                        imagePathsList.add(new DynamicPostBean(1, path));
                    }
                    //如果数量小于3，则添加加入照片按钮
                    if (imagePathsList.size() < 3) {
                        imagePathsList.add(new DynamicPostBean(-1));
                    }
                    //如果适配器为空则添加，否则通知数据更新
                    if (adapter == null) {
                        adapter = new DynamicPostAdapter(imagePathsList, this);
                        myGridView.setAdapter(adapter);
                    } else {
                        adapter.setList(imagePathsList);
                    }
                    break;
            }
        }
    }

    /**
     * Only type-1 entries are uploaded, so videos and the add entry are left out; with no images
     * the review is posted at once.
     */
    private void uploadFile() {
        mImgSuc = false;
        if (stringImgList == null) {
            stringImgList = new ArrayList<>();
        } else {
            stringImgList.clear();
        }
        for (DynamicPostBean bean : imagePathsList) {
            if (bean.getType() == 1) {
                stringImgList.add(bean.getUrl());
            }
        }

        List<File> fileList = new ArrayList<>();
        if (stringImgList != null && stringImgList.size() > 0) {
            for (String url : stringImgList) {
                fileList.add(new File(url));
            }
            // Order matters here: onSuccess fills picUrl, then onFinish posts the review only if
            // mImgSuc was set, so an upload that fails or returns a non-success code posts
            // nothing.
            HttpUtil.postFile(fileList, Tag, new HttpCallback(this, true) {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    LogUtil.e("===postfile===" + s1);
                    if (isSuccessCode(i)) {
                        List<FileBean> fileBeans = JSON.parseArray(s1, FileBean.class);
                        mImgSuc = true;
                        StringBuilder sImgString = new StringBuilder();
                        // Joins the returned imgUrl values with commas and no trailing comma; two
                        // files give "a,b".
                        for (int j = 0; j < fileBeans.size(); j++) {
                            sImgString.append(fileBeans.get(j).getImgUrl());
                            if (j != fileBeans.size() - 1) {
                                sImgString.append(",");
                            }
                        }
                        picUrl = sImgString.toString();
                        LogUtil.e("postfile==picUrl=" + picUrl);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LogUtil.e("postfile==onFinish=");
                    if (mImgSuc) {
                        addEvaluation();
                    }
                }
            });
        } else {
            addEvaluation();
        }
    }

    //进入图片预览
    private void toPickPhoto(int index, DynamicPostBean dynamicPostBean) {
        int type = dynamicPostBean.getType();
        switch (type) {
            case 1:
                int size = imagePathsList.size();
                //因为预览暂时不包括加号item，所以排除加号item的总长度和index
                if (size > 0) {
                    if (imagePathsList.get(size - 1).getType() == -1) {
                        size -= 1;//imagePathsList少一个加号item，排除加号item
                    }
                }
                // Example: two images plus the add entry give size 3, reduced to 2, so preview
                // indices 0 and 1 map directly onto imagePathsList.
                ImagePreviewDialog dialog = new ImagePreviewDialog();
                dialog.setImageInfo(size, index, false, new ImagePreviewDialog.ActionListener() {
                    @Override
                    public void loadImage(ImageView imageView, int index) {
                        // The index maps straight into imagePathsList because the add entry, when
                        // present, is last.
                        GlideUtil.display(OrderEvaluateActivity.this, imagePathsList.get(index).getUrl(), imageView);
                    }

                    @Override
                    public void onDeleteClick(int itemPos) {
                    }
                });
                dialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
                break;
        }
    }

    //更新view
    private void updateGridView(List<Item> list, List<String> pathList) {
        // Drops the trailing add entry first, so new picks are appended directly after the
        // existing ones.
        asDynamicPostList(list, pathList);
        // Size is taken before the add entry is re-added. Example: two images plus one new pick
        // give size 3, which is not below INT_MAXSIZE_IMG, so no add entry is appended.
        int size = imagePathsList.size();
        //如果第一个item是视频类型，则为false，不显示加号item
        boolean addAddIcon = true;
        if (size > 0) {
            if (imagePathsList.get(0).getType() == 2) {
                addAddIcon = false;
            }
        }
        //处理选择第一张不是视频的类型，如果第一个item是视频类型，则为false，不显示加号item
        if (addAddIcon) {
            //添加加号item，判断当前数量，如果小于最大数量，则添加加号item
            if (size < INT_MAXSIZE_IMG) {
                imagePathsList.add(new DynamicPostBean(-1));
            }
        }
        //将是否选择第一张不是视频的类型设置给成员变量
        hasSelectImg = addAddIcon;
        //adapter为空则为适配器添加，否则通知数据更新
        if (adapter == null) {
            adapter = new DynamicPostAdapter(imagePathsList, this);
            myGridView.setAdapter(adapter);
        } else {
            adapter.setList(imagePathsList);
        }

    }

    //将所选图片转换为内部bean
    private void asDynamicPostList(List<Item> list, List<String> pathList) {
        if (imagePathsList == null) {
            imagePathsList = new ArrayList<>();
        } else {
            //如果重新选择了需要删除已存在的加号item
            int size = imagePathsList.size();
            if (size > 0) {
                if (imagePathsList.get(size - 1).getType() == -1) {
                    imagePathsList.remove(size - 1);
                }
            }
        }
        if (list != null) {
            for (Item item : list) {
                if (!item.isCapture()) {
                    // Camera captures from the picker are skipped; other items become type 2 for
                    // video or 1 otherwise, with the content URI turned into a file path.
                    imagePathsList.add(new DynamicPostBean(item.isVideo() ? 2 : 1, PathUtils.getPath(this, item.getContentUri())));
                }
            }
        } else if (pathList != null) {
            // Used only when the item list is absent, and takes just the first path.
            imagePathsList.add(new DynamicPostBean(1, pathList.get(0)));
        }
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    private void addEvaluation() {
        // doctorId comes from the first doctor in the record, so mBean.getDoctor() must not be
        // empty, and localUser must have been set in init. createTime is the device's current time
        // as a string.
        HttpClient.getInstance().post("doctor/addOrderComments", Tag)
                .params("comment", et.getText().toString())
                .params("commentPic", picUrl)
                .params("doctorId", mBean.getDoctor().get(0).getUserId())
                .params("orderId", mBean.getId())
                .params("praiseRate", evaluation)
                .params("userId", localUser.getUser_uid())
                .params("createTime", TimeUtils.getNowString())
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int i, String s, String s1) {
                        // The screen closes only once the server reports success.
                        ToastUtils.showShort("提交成功");
                        finish();
                    }
                });
    }
}
