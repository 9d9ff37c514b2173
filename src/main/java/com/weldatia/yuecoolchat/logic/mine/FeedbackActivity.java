/*
 * Lets the user write a report or feedback text, attach up to three images, and submit it to the
 * server. The grid is backed by imagePathsList, where an entry of type -1 is the "add" tile, 1 is
 * an image and 2 is a video. Tapping the add tile asks for permissions and then opens a picker,
 * and its result returns through onActivityResult into updateGridView and asDynamicPostList. On
 * submit, image entries are uploaded first, and commit runs from the upload's onFinish only after
 * a success has set mImgSuc; with no images, commit runs at once.
 */
package com.weldatia.yuecoolchat.logic.mine;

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

public class FeedbackActivity extends BaseRootActivity {
    private EditText etContent;
    /**
     * Report type from the "type" extra, default 1; 4 switches the title and is sent unchanged to
     * the server in commit.
     */
    private int type;
    private String userId;
    private MyGridView myGridView;
    private DynamicPostAdapter adapter;
    private List<String> stringImgList;
    /**
     * Shared by the adapter and the picker logic; it is seeded with one placeholder (type -1) so
     * the grid starts with an add tile.
     */
    ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();
    /**
     * Set on the first successful upload and read in onFinish to decide whether commit should run.
     */
    private boolean mImgSuc;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_feedback;
    }

    /**
     * 初始化函数
     */
    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("举报");
        myGridView = findViewById(R.id.myGridView);
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 1);
        if (type == 4) {
            getCustomeTitleBar().setText("问题反馈");
        }
        imagePathsList.add(new DynamicPostBean(-1));
        etContent = findViewById(R.id.etContent);
        adapter = new DynamicPostAdapter(imagePathsList, this);
        adapter.setActionListenter(new DynamicPostAdapter.ActionListenter() {
            @Override
            public void onDelecteComplete() {

            }
        });
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener((parent, view, position, id) -> {
            DynamicPostBean bean = (DynamicPostBean) parent.getItemAtPosition(position);
            if (bean.getType()==-1){
                PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(FeedbackActivity.this, new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // The list size includes the placeholder, so with one picked image (size
                        // 2) the picker is offered 4 - 2 = 2 more, keeping the total at three.
                        chooseImages(4 - imagePathsList.size(), false, false, true);
                    }
                },null);
            }
        });
        findViewById(R.id.tvSure).setOnClickListener(view -> {
            // Only the text is required; images are optional.
            if (StringUtils.isEmpty(etContent.getText().toString())) {
                ToastUtils.showShort("描述内容不能为空");
                return;
            }
            uploadFile();
        });
    }

    private void uploadFile() {
        // Rebuilt on every submit so that repeated taps do not collect duplicate paths.
        if (stringImgList == null) {
            stringImgList = new ArrayList<>();
        } else {
            stringImgList.clear();
        }
        for (DynamicPostBean path : imagePathsList) {
            // Only still images are sent; video entries (type 2) and the placeholder (type -1) are
            // skipped.
            if (path.getType() == 1) {
                stringImgList.add(path.getUrl());
            }
        }
        List<File> list = new ArrayList<>();
        if (stringImgList != null && stringImgList.size() > 0) {
            for (String url : stringImgList) {
                list.add(new File(url));
            }
            HttpUtil.postFile(list, Tag, new HttpCallback(FeedbackActivity.this, true) {
                @Override
                public void onSuccess(int i, String s, String response) {
                    LogUtil.e("===postfile===" + response);
                    if (isSuccessCode(i)) {
                        List<FileBean> fileBeanList = JSON.parseArray(response, FileBean.class);
                        mImgSuc = true;
                        StringBuilder sb = new StringBuilder();
                        // Joins the returned image URLs with commas, e.g. three results a, b and c
                        // give "a,b,c", which commit sends as credentialImg.
                        for (int index = 0; index < fileBeanList.size(); index++) {
                            sb.append(fileBeanList.get(index).getImgUrl());
                            if (index != fileBeanList.size() - 1) {
                                sb.append(",");
                            }
                        }
                        picUrl = sb.toString();
                        LogUtil.e("postfile==picUrl=" + picUrl);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LogUtil.e("postfile==onFinish=");
                    // onFinish runs after the request ends whether or not it succeeded, so the
                    // flag keeps a failed upload from submitting the report.
                    if (mImgSuc) {
                        commit();
                    }
                }
            });
        }else{
            commit();
        }
    }

    private String picUrl;

    private void commit() {
        // picUrl is whatever the last successful upload produced, or null if none has succeeded.
        // The activity closes only on success.
        HttpClient.getInstance().post("missuUsers/addReport", Tag)
                .params("reportUserId", userId)
                .params("credentialImg", picUrl)
                .params("currentUserId", u.getUser_uid())
                .params("reason", etContent.getText().toString())
                .params("type", type).execute(new HttpCallback() {
            @Override
            public void onSuccess(int i, String s, String response) {
                ToastUtils.showShort("提交成功");
                FeedbackActivity.this.finish();
            }
        });
    }


    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return null data, which would make the Matisse calls fail.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 4099) {
            updateGridView(Matisse.obtainResultList(data), Matisse.obtainPathResult(data));
        }
    }

    private void updateGridView(List<Item> urls, List<String> paths) {
        asDynamicPostList(urls, paths);
        // The first entry decides the mode: if it is a video, no add tile is appended, so no
        // further items can be picked.
        int type = -1;
        if (imagePathsList.size() > 0) {
            type = imagePathsList.get(0).getType();
        }
        boolean isIncludeVideo = type == 2;
        // With INT_MAXSIZE_IMG of 3, three images leave the size at 3 and no add tile is added
        // back, while two images get the tile as a third cell.
        if (!isIncludeVideo && imagePathsList.size() < INT_MAXSIZE_IMG) {
            //加上分隔栏！
            DynamicPostBean bean = new DynamicPostBean(-1);
            imagePathsList.add(bean);
        }
        if (adapter == null) {
            adapter = new DynamicPostAdapter(imagePathsList, this);
            myGridView.setAdapter(adapter);
        } else {
            adapter.setList(imagePathsList);
        }
    }

    private void asDynamicPostList(List<Item> urls, List<String> paths) {
        if (imagePathsList == null) {
            imagePathsList = new ArrayList<>();
        } else {
            // The trailing add tile is removed before new items are appended, so it always stays
            // last after updateGridView puts it back.
            int lastPosition = imagePathsList.size() - 1;
            //删除多余的一栏
            if (lastPosition >= 0 && imagePathsList.get(lastPosition).getType() == -1) {
                imagePathsList.remove(lastPosition);
            }
        }
        if (urls != null) {
            for (Item vo : urls) {
                // Captured items are skipped, so only gallery items become entries.
                if (!vo.isCapture()) {
                    String imgPath = PathUtils.getPath(this, vo.getContentUri());
                    imagePathsList.add(new DynamicPostBean(vo.isVideo() ? 2 : 1, imgPath));
                }
            }
        } else if (paths != null) {
            // Used only when there is no Item list, and then only the first path is added.
            imagePathsList.add(new DynamicPostBean(1, paths.get(0)));
        }
    }

    private static final int INT_MAXSIZE_IMG = 3;
}
