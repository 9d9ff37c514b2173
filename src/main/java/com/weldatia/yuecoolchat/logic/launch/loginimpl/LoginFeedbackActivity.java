/*
 * Runs a feedback screen where the user enters an ID or phone number and a description, picks
 * images in a grid and submits. The grid is backed by imagePathsList, whose last entry is an add
 * cell of type -1 whenever there is room. Tapping that cell asks for permission and then calls
 * chooseImages. Picker results come back through onActivityResult and rebuild the list. Submitting
 * uploads any images first and then posts the feedback with their joined URLs, using picUrl and
 * mImgSuc to carry the upload result into commit.
 */
package com.weldatia.yuecoolchat.logic.launch.loginimpl;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicPostAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicPostBean;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.widgets.MyGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LoginFeedbackActivity extends BaseRootActivity {
    private MyGridView myGridView;
    private DynamicPostAdapter adapter;
    /**
     * Grid entries by type: -1 is the add cell, 1 an image, 2 a video. The add cell is kept at the
     * end so new picks can be appended in front of it.
     */
    private ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();

    private EditText etAccount;
    private EditText etContent;
    /**
     * Used in updateGridView: the add cell is appended only while the list holds fewer than this
     * many entries. With three picks the cell disappears, so three images is the most the grid
     * offers.
     */
    private static final int INT_MAXSIZE_IMG = 3;  //最大图片数量
    private String picUrl;
    private List<String> stringImgList;
    /**
     * Becomes true only inside onSuccess when the upload returns a success code, and it is what
     * lets onFinish go on to commit.
     */
    private boolean mImgSuc;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_login_feedback;
    }



    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("问题反馈");
        myGridView = (MyGridView) findViewById(R.id.myGridView);
        etAccount=findViewById(R.id.etAccount);
        etContent=findViewById(R.id.etContent);
        // The list starts with only the add cell, so the first tap always opens the picker path.
        imagePathsList.add(new DynamicPostBean(-1));
        adapter = new DynamicPostAdapter(imagePathsList, this);
        adapter.setActionListenter(new DynamicPostAdapter.ActionListenter() {
            @Override
            public void onDelecteComplete() {

            }
        });
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            DynamicPostBean baseMedia = (DynamicPostBean) adapterView.getItemAtPosition(i);
            int type = baseMedia.getType();
            if (type == -1) {
                // 选择相片
                PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(this, new Observer() {
                    @Override
                    public void update(Observable observable, Object o) {
                        // The size includes the add cell, so one image plus the cell gives 4 - 2 =
                        // 2 more picks, for three images in total.
                        chooseImages(4 - imagePathsList.size(), false, false, true);
                    }
                }, null);
            }
        });

        findViewById(R.id.tvSure).setOnClickListener(v -> {
                    // The account is checked before the description, so only the first empty field
                    // is reported and nothing is uploaded.
                    if (StringUtils.isEmpty(etAccount.getText().toString())) {
                        ToastUtils.showShort("ID或手机号不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(etContent.getText().toString())) {
                        ToastUtils.showShort("描述内容不能为空");
                        return;
                    }
                    uploadFile();
        }
        );

    }

    private void uploadFile() {
        // Cleared on every submit so a URL string or success flag from an earlier attempt cannot
        // reach commit.
        mImgSuc = false;
        picUrl = null;

        if (stringImgList==null) {
            stringImgList = new ArrayList<>();
        } else {
            stringImgList.clear();
        }
        // Only type 1 entries are sent, so videos and the add cell are left out of the upload.
        for (DynamicPostBean postBean : imagePathsList) {
            if (postBean.getType() == 1) {
                stringImgList.add(postBean.getUrl());
            }
        }
        List<File> fileList=new ArrayList<>();
        if (stringImgList != null && stringImgList.size() > 0) {
            for (String s : stringImgList) {
                fileList.add(new File(s));
            }

            HttpUtil.postFile(fileList, Tag, new HttpCallback(this, true) {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    LogUtil.e("===postfile===" + info);
                    if (isSuccessCode(code)) {
                        List<FileBean> parseArray = JSON.parseArray(info, FileBean.class);
                        mImgSuc = true;
                        StringBuilder stringBuilder = new StringBuilder();
                        // The returned URLs are joined with commas and no trailing separator, for
                        // example "a" and "b" become "a,b".
                        for (int i = 0; i < parseArray.size(); i++) {
                            stringBuilder.append(parseArray.get(i)
                                    .getImgUrl());
                            if (i != parseArray.size() - 1) {
                                stringBuilder.append(",");
                            }
                        }
                        picUrl = stringBuilder
                                .toString();
                        LogUtil.e("postfile==picUrl=" + picUrl);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LogUtil.e("postfile==onFinish=");
                    // commit only runs from here once this upload has reported a success code.
                    // picUrl is set in onSuccess, which runs before onFinish.
                    if (mImgSuc) {
                        commit();
                    }
                }
            });
        }else {
            // With no images, picUrl is still null from the reset above and is sent as the image
            // value.
            commit();
        }
    }

    private void commit() {
        // Sends the description, the joined image URLs and the typed ID. The screen closes as soon
        // as this callback's onSuccess runs.
        HttpClient.getInstance().post("missuUsers/addFeedback",Tag)
                .params("feedbackMessage",etContent.getText().toString())
                .params("image",picUrl)
                .params("userId",etAccount.getText().toString()).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("提交成功");
                finish();
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the picker returns nothing, leaves the grid unchanged.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Only results with request code 4099 are read as Matisse selections.
            if (requestCode == 4099) {
                List<Item> items = Matisse.obtainResultList(data);
                List<String> strings = Matisse.obtainPathResult(data);
                updateGridView(items, strings);
            }
        }

    }

    /**
     * Rebuilds the list from the picker result, then re-adds the add cell when there is room and
     * pushes the list to the adapter.
     */
    private void updateGridView(List<Item> items, List<String> strings) {
        asDynamicPostList(items, strings);


        int size = imagePathsList.size();
        // Only the first entry is checked, so a video at the head of the list suppresses the add
        // cell whatever follows it.
        boolean full = false;
        if (size > 0) {
            DynamicPostBean baseMedia = imagePathsList.get(0);
            // a video fills the grid, so no add button is appended
            if (baseMedia.getType() == 2) {
                full = true;
            }
        }
        if (!full) {
            // This counts the entries after the old add cell was removed, so two images give size
            // 2, which is below 3, and the cell returns.
            if (size < INT_MAXSIZE_IMG) {
                imagePathsList.add(new DynamicPostBean(-1));
            }
        }

        // Recreates the adapter only if none exists; otherwise the same list is handed to the
        // existing adapter.
        if (adapter == null) {
            adapter = new DynamicPostAdapter(imagePathsList, this);
            myGridView.setAdapter(adapter);
        } else {
            adapter.setList(imagePathsList);
        }
    }

    /**
     * Drops the trailing add cell first so that new picks land after the existing ones rather than
     * after the cell, then appends each new pick.
     */
    private void asDynamicPostList(List<Item> items, List<String> strings) {
        if (imagePathsList == null) {
            imagePathsList = new ArrayList<>();
        } else {
            int size = imagePathsList.size();
            if (size > 0) {
                if (imagePathsList.get(size - 1).getType() == -1) {
                    imagePathsList.remove(size - 1);
                }
            }
        }
        if (items != null) {
            for (Item baseMedia : items) {
                // Items flagged as captures are skipped; the rest become type 2 if they are videos
                // and type 1 otherwise, with a path resolved from their content URI.
                if (!baseMedia.isCapture()) {
                    imagePathsList.add(new DynamicPostBean(baseMedia.isVideo() ? 2 : 1, PathUtils.getPath(this, baseMedia.getContentUri())));
                }
            }
        } else if (strings != null) {
            // This branch runs only when there is no item list, and it adds just the first path,
            // as an image.
            imagePathsList.add(new DynamicPostBean(1, strings.get(0)));

        }
    }
}
