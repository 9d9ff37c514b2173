/*
 * Shows the comments on one course and lets the viewer post one. initView fetches the comment list
 * and the course record. The record's isCourseComments decides whether the input row llComment is
 * shown: it is hidden when the value is 1. Submitting posts the typed text and, on success, hides
 * the row and repeats both fetches, so the new comment and the updated flag appear.
 */
package com.normerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.normerix.adapter.CurriculumEvaluateAdapter;
import com.normerix.bean.CommentBean;
import com.normerix.bean.CurriculumBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.httputils.HttpUtil;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class CurriculumEvaluateFragment extends Fragment implements OnRecyclerMultipleClickListener {

    /**
     * Simple class name, used as the tag of each request here and passed to HttpUtil.cancel in
     * onDestroyView.
     */
    public String Tag;
    private RosterElementEntity localUserInfo;
    private SmartRefreshLayout mSmartRefreshLayout;
    private  RecyclerView recyclerView;
    private LinearLayout llComment;
    private EditText etComment;
    private TextView tvSubmit;
    private CurriculumEvaluateAdapter mAdapter;
    /**
     * Course id from the arguments; loadComment and addEvaluation send it as courseId, and
     * loadDate sends it as id.
     */
    private String type;

    public static CurriculumEvaluateFragment newInstance(String type) {
        CurriculumEvaluateFragment fragment = new CurriculumEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_curriculum_evaluate, null);
        Tag = this.getClass().getSimpleName();
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        mSmartRefreshLayout = inflate.findViewById(R.id.mSmartRefreshLayout);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        llComment = inflate.findViewById(R.id.llComment);
        etComment = inflate.findViewById(R.id.etComment);
        tvSubmit = inflate.findViewById(R.id.tvSubmit);
        // The adapter is attached before initView, so loadComment's callback always has a list to
        // fill.
        mAdapter = new CurriculumEvaluateAdapter(this, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        initView();
        return inflate;
    }


    public void initView() {
        type = getArguments().getString("type");
        loadComment();
        loadDate();
        // Sends whatever text etComment holds; the text is not checked before posting.
        tvSubmit.setOnClickListener(view -> addEvaluation());


    }


    @Override
    public void onclick(int pos, int type) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels by the same Tag that every request in this fragment was posted with.
        HttpUtil.cancel(Tag);
    }

    /**
     * 加载评论
     */
    private void loadComment() {
        // Posts the course id and user uid; an empty or "[]" response leaves the adapter's
        // previous list in place instead of clearing it.
        HttpClient.getInstance().post("lecturer/courseComments", Tag)
                .params("courseId", type)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)&&!"[]".equals(info)) {
                            List<CommentBean> list = JSONObject.parseArray(info, CommentBean.class);
                            mAdapter.setList(list);
                        }
                    }

                });
    }

    /**
     * 提交评论
     */
    private void addEvaluation() {
        // Sends the typed comment with an empty picture field and a praiseRate of 0; unlike the
        // other requests, its HttpCallback is built with this fragment and true.
        HttpClient.getInstance().post("lecturer/addCourseComments", Tag)
                .params("comment", etComment.getText().toString())
                .params("commentPic", "")
                .params("courseId", type)
                .params("praiseRate", 0)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback(CurriculumEvaluateFragment.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("提交成功");
                        // The row is hidden at once, before loadDate returns the server's flag.
                        llComment.setVisibility(View.GONE);
                        loadComment();
                        loadDate();
                    }
                });
    }

    private void loadDate() {
        // Shows llComment for any isCourseComments other than 1 and hides it for 1; an empty
        // response leaves the row as it is.
        HttpClient.getInstance().post("lecturer/getCurriculum", Tag)
                .params("id", type)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new com.yk.shopping.httputils.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            CurriculumBean curriculumBean = JSONObject.parseObject(info, CurriculumBean.class);
                            if (curriculumBean.getIsCourseComments()==1){
                                llComment.setVisibility(View.GONE);
                            }else {
                                llComment.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                });
    }


}
