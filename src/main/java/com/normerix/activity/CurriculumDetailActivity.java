/*
 * Shows one course's detail screen. The course id arrives as the intent extra "id" and is given to
 * three tab fragments in a ViewPager. The same id drives two separate network requests: one fills
 * mBean and the cover image, the other fills myCommunicationNumber. The title-bar share button
 * reads both fields, so it does nothing until the course request succeeds, and it shares an empty
 * number until the user request has finished.
 */
package com.normerix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.normerix.bean.CurriculumBean;
import com.normerix.fragment.CurriculumCatalogueFragment;
import com.normerix.fragment.CurriculumEvaluateFragment;
import com.normerix.fragment.CurriculumIntroduceFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;

public class CurriculumDetailActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    /**
     * Fragments held by both the pager adapter and the tab layout; their index order must match
     * mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, one per fragment and in the same order as mFragments.
     */
    private String[] mTitles = { "介绍", "目录", "评价" };
    private String id;
    private SlidingTabLayout tableLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    private ImageView ivCover;
    private Button btnShare;
    /**
     * Stays null until lecturer/getCurriculum returns a non-empty body; the share click checks it
     * before building anything.
     */
    private CurriculumBean mBean;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_lecturer_detail;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("课程详情");
        // The same id string, null if the extra is absent, is passed unchanged to all three
        // fragments and to the course request.
        id = getIntent().getStringExtra("id");
        tableLayout = findViewById(com.zenverio.im.R.id.tableLayout);
        vp = findViewById(com.zenverio.im.R.id.vp);

        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
        getCustomeTitleBar().getRightGeneralButton().setText("");
        getCustomeTitleBar().getRightGeneralButton()
                .setBackgroundResource(com.zenverio.im.R.mipmap.icon_share_hei);
        // Kept so the click listener below is attached to the same right-hand button configured
        // just above.
        btnShare = getCustomeTitleBar().getRightGeneralButton();

        mFragments.add(CurriculumIntroduceFragment.newInstance(id));
        mFragments.add(CurriculumCatalogueFragment.newInstance(id));
        mFragments.add(CurriculumEvaluateFragment.newInstance(id));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mAdapter);
        tableLayout.setViewPager(vp, mTitles, this, mFragments);
        OtherUtil.checkHasPayPassword(u.getUser_uid(), this);

        ivCover = findViewById(com.zenverio.im.R.id.ivCover);
        // Both requests start together and no order between them is enforced, so either callback
        // may run first.
        loadDate();
        loadPhone();

        btnShare.setOnClickListener(view -> {
            // Sharing before the course data has arrived is ignored, because the title, thumbnail
            // and description all come from mBean.
            if (mBean == null) {
                return;
            }
            UMImage image = new UMImage(this, mBean.getCover());// 封面图
            // The query string carries the course id, the current myCommunicationNumber (empty if
            // loadPhone has not answered yet) and a fixed status value.
            UMWeb web = new UMWeb("http://www.courses.example:81/index.html#/pages/coursedetail/coursedetail?id=" + id+
                    "&myCommunicationNumber=" + myCommunicationNumber + "&status=2");// 连接地址
            web.setTitle(mBean.getName());
            web.setThumb(image);
            web.setDescription("讲师："+mBean.getAuthor());
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .share();
        });
    }

    private void loadDate(){
        HttpClient.getInstance()
                .post("lecturer/getCurriculum", Tag)
                .params("id", id)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body leaves mBean null, which keeps sharing inert and the cover
                        // unset.
                        if (!StringUtils.isEmpty(info)) {
                            mBean = JSONObject.parseObject(info, CurriculumBean.class);
                            GlideUtil.display(CurriculumDetailActivity.this, mBean.getCover(),ivCover);
                        }
                    }
                });
    }

    @Override
    public void onclick(int pos, int type) {

    }

    /**
     * Starts as an empty string, so the share URL never contains the text "null" even when the
     * user lookup fails or is slow.
     */
    private String myCommunicationNumber = "";

    private void loadPhone() {
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Gson returns null for an empty body, which the check below turns into an early
                // return that keeps the previous number.
                UserBase userBase = new Gson().fromJson(info, UserBase.class);
                if (userBase == null) {
                    return;
                }
                // An empty number is stored as an empty string, so the share link gets an empty
                // parameter.
                myCommunicationNumber =
                        com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(userBase.getMyCommunicationNumber()) ? "" :
                                userBase.getMyCommunicationNumber();
            }
        });
    }
}
