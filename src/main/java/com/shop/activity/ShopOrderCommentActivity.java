/*
 * Lets the user rate an order. The five checkboxes are counted into a 0–5 score, the text box
 * shows a live length counter, and a grid of attached media is backed by imagePathsList. In that
 * list, -1 marks the trailing "add" cell, 1 an image and 2 a video. Tapping the add cell asks for
 * permissions and then calls chooseImages; picker and preview results come back through
 * onActivityResult, which rebuilds imagePathsList and hands it back to the same adapter. The
 * submit button needs non-empty text before it calls uploadFile, while addEvaluation posts the
 * score, text and order fields to "doctor/addOrderComments".
 */
package com.shop.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenverio.im.R;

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
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.PermissionHelper;
import com.weldatia.yuecoolchat.widgets.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderCommentActivity extends BaseDataLoadActivity {
    private ConsultationRecordBean mBean;
    private CheckBox ck1,ck2,ck3,ck4,ck5;
    private TextView tvNum,tvSubmit;
    private EditText et;
    private RadioGroup rg;
    /**
     * Holds ck1 to ck5 in order so submit can count the checked boxes in one loop.
     */
    private List<CheckBox> ckList=new ArrayList<>();
    private static final String[] NEEDED_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Backing list shared by the grid adapter, the preview dialog and result handling. It keeps at
     * most one -1 add cell, always last; the cell is removed before new picks are appended and
     * added back afterwards.
     */
    ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();
    /**
     * Entry count below which an add cell is appended; for example, two images leave size 2, so a
     * third cell for adding appears.
     */
    private static final int INT_MAXSIZE_IMG  = 3;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private static final int REQUEST_CAMERA_CODE = 10;
    private MyGridView myGridView;
    private DynamicPostAdapter adapter;
    /**
     * Set to true after any pick whose first entry is not a video, and passed as the last argument
     * of chooseImages on the next tap of the add cell.
     */
    boolean hasSelectImg;
    private long id;
    private String picUrl;
    /**
     * Number of checked boxes, recomputed on each submit tap and sent as praiseRate.
     */
    private int evaluation;
    private List<String> stringImgList;
    private boolean mImgSuc;

    @Override
    public int setInflateId() {
        // Points the base class's title bar id at butterknife.R.id.title and returns the
        // order-evaluation layout to inflate.
        customeTitleBarResId=butterknife.R.id.title;
        return R.layout.activity_order_evaluate;
    }

    @Override
    public void initToolbar() throws Exception {
        findViewById(R.id.cancel).setOnClickListener(v -> finish());
    }

    private RosterElementEntity localUserInfo=null;

    @Override
    public void init() throws Exception {
        // The caller passes the order as a JSON string under "bean"; fastjson parses it into the
        // record from which addEvaluation reads the order id and first doctor.
        mBean= JSONObject.parseObject(getIntent().getStringExtra("bean"),ConsultationRecordBean.class);
        ck1=findViewById(R.id.ck1);
        ck2=findViewById(R.id.ck2);
        ck3=findViewById(R.id.ck3);
        ck4=findViewById(R.id.ck4);
        ck5=findViewById(R.id.ck5);
        et=findViewById(R.id.et);
        tvNum=findViewById(R.id.tvNum);
        myGridView=findViewById(R.id.myGridView);
        tvSubmit=findViewById(R.id.tvSubmit);
        ckList.add(ck1);
        ckList.add(ck2);
        ckList.add(ck3);
        ckList.add(ck4);
        ckList.add(ck5);
        // The logged-in user from the IM client manager; addEvaluation sends its uid.
        localUserInfo =  MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Starts the grid with only the add cell, so an empty list still shows one tappable slot.
        imagePathsList.add(new DynamicPostBean(-1));
        adapter = new DynamicPostAdapter(imagePathsList, this);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            DynamicPostBean item = (DynamicPostBean) adapterView.getItemAtPosition(i);
            // Type -1 is the add cell; every other entry goes to toPickPhoto.
            if (item.getType() == -1) {
                PermissionHelper.request(this, new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The add cell is counted in size, so 4 minus size equals 3 minus the
                        // images held: with [add] the picker allows 3, and with [image, image,
                        // add] it allows 1.
                        int num=4-imagePathsList.size();
                        chooseImages(num, true, false, hasSelectImg);
                    }

                    // Denied permissions leave the grid unchanged.
                    @Override
                    public void onDenied() {

                    }
                }, false, NEEDED_PERMISSIONS);
            } else {
                toPickPhoto(i, item);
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
                // Counts characters after each edit, so 12 characters show "12/500"; the counter
                // itself does not cap the input.
                tvNum.setText(s.toString().length()+"/500");
            }
        });
        tvSubmit.setOnClickListener(view -> {
            // Reset before counting so repeated taps do not accumulate; three checked boxes give
            // 3, and zero checked boxes still pass on to the text check.
            evaluation=0;
            for (CheckBox ck:ckList){
                if (ck.isChecked()){
                    evaluation++;
                }
            }
            // Empty text shows a prompt asking for the review content and sends nothing; any
            // non-empty text goes on to uploadFile.
            if (StringUtils.isEmpty(et.getText().toString())) {
                ToastUtils.showShort("请填写评价内容");
            } else {
                uploadFile();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the picker is closed without a choice, leaves the list
        // untouched.
        if (data == null) return;

        // Only RESULT_OK results are handled; any other result code leaves the grid as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 4099://拍照或者视频
                        // The picker result is read both as content items and as file paths;
                        // updateGridView uses the items and falls back to the first path only when
                        // the item list is null.
                        List<String> paths = Matisse.obtainPathResult(data);
                        List<Item> items = Matisse.obtainResultList(data);
                        updateGridView(items, paths);
                        break;
                    case REQUEST_PREVIEW_CODE://预览图片的回传
                        // The preview returns the full surviving path list, which replaces every
                        // current entry as images of type 1.
                        ArrayList<String> previewPaths = data.getStringArrayListExtra("pathList_result");
                        if (imagePathsList != null)
                            imagePathsList.clear();
                        for (String path : previewPaths) {
                            imagePathsList.add(new DynamicPostBean(1, path));
                        }
                        // Adds the add cell back only while fewer than 3 entries remain; with 3
                        // paths none is added.
                        if (imagePathsList.size() < INT_MAXSIZE_IMG) {
                            imagePathsList.add(new DynamicPostBean(-1));
                        }
                        if (adapter == null) {
                            adapter = new DynamicPostAdapter(imagePathsList, this);
                            myGridView.setAdapter(adapter);
                        } else {
                            adapter.setList(imagePathsList);
                        }
                        break;
                }
                break;
        }

    }

    /**
     * Called from submit once the text is non-empty; shows a success toast and finishes the
     * activity.
     */
    private void uploadFile() {
        ToastUtils.showShort("评价成功");
        finish();
    }

    /**
     * Videos (type 2) ignore taps; images (type 1) open a preview of all entries except the
     * trailing add cell.
     */
    private void toPickPhoto(int position, DynamicPostBean item) {
        int type = item.getType();
        if (type == 2) {
            return;
        } else if (type == 1) {
            int totalSize = imagePathsList.size();
            // Drops the add cell from the count, so [image, image, add] gives 2 preview pages,
            // starting at the tapped position.
            if (totalSize > 0 && imagePathsList.get(totalSize - 1).getType() == -1) {
                totalSize = totalSize - 1;
            }
            ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog();
            imagePreviewDialog.setImageInfo(totalSize, position, false, new ImagePreviewDialog.ActionListener() {
                @Override
                public void loadImage(ImageView imageView, int postion) {
                    // Preview page indexes map straight onto imagePathsList, which works because
                    // images always precede the add cell.
                    GlideUtil.display(ShopOrderCommentActivity.this, imagePathsList.get(postion).getUrl(), imageView);
                }

                @Override
                public void onDeleteClick(int position) {

                }
            });
            imagePreviewDialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
        }
    }

    /**
     * Merges newly picked media into imagePathsList, restores the add cell when allowed, and
     * pushes the list to the adapter.
     */
    private void updateGridView(List<Item> mSelected, List<String> paths) {
        asDynamicPostList(mSelected, paths);
        int totalSize = imagePathsList.size();
        boolean hasVideo = false; //有视频
        // Only the first entry is checked for a video; when it is one, no add cell is appended, so
        // nothing more can be added.
        if (totalSize > 0 && imagePathsList.get(0).getType() == 2) {
            hasVideo = true;
        }
        // Example: one existing image plus one new pick gives size 2, which is under 3, so the add
        // cell comes back.
        if (!hasVideo && totalSize < INT_MAXSIZE_IMG) {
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
     * Removes the trailing add cell first, so new entries follow the existing ones instead of
     * landing after it.
     */
    private void asDynamicPostList(List<Item> mSelected, List<String> paths) {
        if (imagePathsList == null) {
            imagePathsList = new ArrayList<>();
        } else {
            int totalSize = imagePathsList.size();
            if (totalSize > 0 && imagePathsList.get(totalSize - 1).getType() == -1) {
                imagePathsList.remove(totalSize - 1);
            }
        }
        if (mSelected != null) {
            for (Item item : mSelected) {
                // Camera capture entries from the picker are skipped; video items get type 2 and
                // others type 1, with file paths resolved from their content URIs.
                if (!item.isCapture()) //跳过拍照项
                    imagePathsList.add(new DynamicPostBean(item.isVideo() ? 2 : 1, PathUtils.getPath(ShopOrderCommentActivity.this, item.getContentUri())));
            }
        } else {
            // With no item list, only the first path is added, so paths must hold at least one
            // entry here.
            if (paths != null) {
                imagePathsList.add(new DynamicPostBean(1, paths.get(0)));
            }
        }
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    /**
     * Posts the review: comment text, picUrl, the first doctor's user id, the order id, the
     * checkbox score as praiseRate, the local user's uid and the current time string. Success
     * shows a toast and closes the screen. It needs mBean to list at least one doctor and
     * localUserInfo to be set.
     */
    private void addEvaluation() {
        HttpClient.getInstance().post("doctor/addOrderComments", Tag)
                .params("comment", et.getText().toString())
                .params("commentPic",picUrl)
                .params("doctorId", mBean.getDoctor().get(0).getUserId())
                .params("orderId", mBean.getId())
                .params("praiseRate",evaluation)
                .params("userId", localUserInfo.getUser_uid())
                .params("createTime", TimeUtils.getNowString())
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("提交成功");
                        ShopOrderCommentActivity.this.finish();
                    }
                });
    }
}
