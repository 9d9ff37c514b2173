/*
 * Shows a doctor's public profile read from the JSON "bean" extra: avatar, rank, department,
 * response time, rating, consultation prices and patient comments. init parses the bean, initView
 * binds and fills the views and starts loadComment, and then setSpan restyles the two text blocks
 * that initView filled. The order buttons pass the same bean on as JSON, with a select value of 1,
 * 2 or 3 for text, audio or video consultation. A share button sends a web link through the Umeng
 * share API.
 */
package com.galvorio;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.DoctorListBean;
import com.galvorio.bean.ProvinceBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.normerix.adapter.CurriculumEvaluateAdapter;
import com.normerix.bean.CommentBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailedActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private ImageView ivShow;
    private SimpleDraweeView sdv_avatar;
    private TextView tvName, tvType, tvDept, tvFast, tvOpen, tvGood;
    private TextView tvAccept, tvResponse, tv1, tv2, tvOrder, tvTxtPrice, tvAudioPrice, tvVideoPrice;
    private TextView btText, btAudio, btVideo;
    private RecyclerView rvComment;
    private CurriculumEvaluateAdapter commentAdapter;
    private TextView tvCommentNum;

    private List<ProvinceBean> list1 = new ArrayList<>();
    /**
     * Toggle state for the expand icon. It starts false, so the first tap on ivShow sets both
     * texts to 2 lines and the next tap sets them to 5.
     */
    private boolean showDetail = false;
    private DoctorListBean mBean;

    @Override
    public int setInflateId() {
        return R.layout.activity_doctor_detailed;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {

    }

    @Override
    public void init() throws Exception {
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2F).keyboardEnable(true).init();
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        String json = getIntent().getStringExtra("bean");
        mBean = new Gson().fromJson(json, DoctorListBean.class);
        initView();
        // Must come after initView, because setSpan styles the text that initView has already put
        // into tv1 and tv2.
        setSpan();

        // Shares a fixed web page to SHARE_MEDIA.WEIXIN. None of the doctor's data is included.
        findViewById(R.id.tvShare).setOnClickListener(v -> {
            UMWeb web = new UMWeb("https://www.baidu.com");
            web.setTitle("分享测试");
            web.setDescription("医生分享测试");
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
        });


    }

    private void initView() {
        sdv_avatar = findViewById(R.id.sdv_avatar);
        tvName = findViewById(R.id.tvName);
        tvType = findViewById(R.id.tvType);
        tvDept = findViewById(R.id.tvDept);
        tvFast = findViewById(R.id.tvFast);
        tvOpen = findViewById(R.id.tvOpen);
        tvGood = findViewById(R.id.tvGood);
        tvAccept = findViewById(R.id.tvAccept);
        tvResponse = findViewById(R.id.tvResponse);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tvOrder = findViewById(R.id.tvOrder);
        tvTxtPrice = findViewById(R.id.tvTxtPrice);
        tvAudioPrice = findViewById(R.id.tvAudioPrice);
        tvVideoPrice = findViewById(R.id.tvVideoPrice);
        ivShow = findViewById(R.id.ivShow);
        btText = findViewById(R.id.btText);
        btAudio = findViewById(R.id.btAudio);
        btVideo = findViewById(R.id.btVideo);

        tvCommentNum = findViewById(R.id.tvCommentNum);

        rvComment = findViewById(R.id.rvComment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CurriculumEvaluateAdapter(this, this);
        rvComment.setAdapter(commentAdapter);


        tvOrder.setOnClickListener(this);
        btText.setOnClickListener(this);
        btAudio.setOnClickListener(this);
        btVideo.setOnClickListener(this);

        ivShow.setOnClickListener(v -> {
            if (showDetail) {
                tv1.setLines(5);
                tv2.setLines(5);
                ivShow.setImageResource(R.mipmap.icon_sort);
                showDetail = false;
            } else {
                tv1.setLines(2);
                tv2.setLines(2);
                ivShow.setImageResource(R.mipmap.icon_time_more);
                showDetail = true;
            }
        });

        tvName.setText(mBean.getName());
        sdv_avatar.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this, mBean.getUserId()));
        tvType.setText(mBean.getPositionId());
        tvDept.setText(mBean.getDeptId());
        // tvFast and tvResponse both show getResponseTime, each with its own fixed wording around
        // it.
        tvFast.setText("平均"+mBean.getResponseTime()+"内响应");

        // Only a prescription value of 0 hides tvOpen; every other value shows it.
        if (mBean.getPrescription() == 0) {
            tvOpen.setVisibility(View.GONE);
        } else {
            tvOpen.setVisibility(View.VISIBLE);
        }

        tvGood.setText( mBean.getFavorableRate()+"%");
        tvAccept.setText("" + mBean.getNumberOfPatients());
        tvResponse.setText(mBean.getResponseTime() + "内");
        tv1.setText("擅长:" + mBean.getBeGoodAt());
        tv2.setText("简介:" + mBean.getUserDesc());
        // Each price line is "￥" + price + "/" + duration. For example, getAudio 30 with
        // getAudioTime "15分钟" gives "￥30/15分钟".
        tvTxtPrice.setText("￥"+mBean.getImageText() + "/" + mBean.getImageTextTime());
        tvAudioPrice.setText("￥"+mBean.getAudio() + "/" + mBean.getAudioTime());
        tvVideoPrice.setText("￥"+mBean.getVideo() + "/" + mBean.getVideoTime());
        // These flags are compared as strings. Only exactly "1" shows the appointment button or
        // the inquiry card, and any other text hides it.
        if (mBean.getAppointmentManagement().equals("1")) {
            tvOrder.setVisibility(View.VISIBLE);
        } else {
            tvOrder.setVisibility(View.GONE);
        }
        if (mBean.getInquiryManagement().equals("1")) {
            findViewById(R.id.cvInquiry).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cvInquiry).setVisibility(View.GONE);
        }

        loadComment();
    }


    /**
     * The labels that initView prepends, "擅长:" and "简介:", are three characters long, so the 0 to 3
     * range colours and bolds only the label. The same two span objects are applied to both
     * builders.
     */
    private void setSpan() {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.b_222222));
        SpannableStringBuilder builder = new SpannableStringBuilder(tv1.getText().toString());
        builder.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv1.setText(builder);

        SpannableStringBuilder builder2 = new SpannableStringBuilder(tv2.getText().toString());
        builder2.setSpan(colorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(styleSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv2.setText(builder2);
    }

    @Override
    public void onClick(View v) {
        // Every destination gets mBean re-serialised with Gson under the same "bean" key this
        // screen reads. OrderDataActivity also gets select 1, 2 or 3 for text, audio or video.
        switch (v.getId()) {
            case R.id.tvOrder:
                startActivity(new Intent(this, OrderDetailActivity.class).putExtra("bean", new Gson().toJson(mBean)));
                break;
            case R.id.btText:
                startActivity(new Intent(this, OrderDataActivity.class).putExtra("bean", new Gson().toJson(mBean)).putExtra("select",1));
                break;
            case R.id.btAudio:
                startActivity(new Intent(this, OrderDataActivity.class).putExtra("bean", new Gson().toJson(mBean)).putExtra("select",2));
                break;
            case R.id.btVideo:
                startActivity(new Intent(this, OrderDataActivity.class).putExtra("bean", new Gson().toJson(mBean)).putExtra("select",3));
                break;
        }
    }

    /**
     * 加载评论
     */
    private void loadComment() {
        // Posts the doctor's user id. A non-empty reply replaces the adapter contents and shows
        // the count in brackets, so 12 comments give "(12)". An empty reply leaves the list and
        // count unchanged.
        HttpClient.getInstance().post("doctor/orderComments", Tag)
                .params("doctorId", mBean.getUserId())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            List<CommentBean> commentBeans = JSONObject.parseArray(info, CommentBean.class);
                            commentAdapter.setList(commentBeans);
                            tvCommentNum.setText("(" + commentBeans.size() + ")");
                        }
                    }
                });
    }


}
