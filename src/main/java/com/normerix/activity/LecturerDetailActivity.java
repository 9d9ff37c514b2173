/*
 * Shows a lecturer's profile page from a JSON-encoded TeacherBean passed in the "bean" intent
 * extra, with three tabs (courses, updates, introduction) backed by fragments in a ViewPager. At
 * the same time it asks the server for the current user's base info, so that the user's
 * communication number can be added to the link when the profile is shared to WeChat. The share
 * link picks up whatever number has arrived by the time the share button is tapped.
 */
package com.normerix.activity;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.normerix.bean.TeacherBean;
import com.normerix.fragment.LecturerCurriculumFragment;
import com.normerix.fragment.LecturerDynamicFragment;
import com.normerix.fragment.LecturerIntroduceFragment;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zenverio.im.R;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;

public class LecturerDetailActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private SlidingTabLayout tableLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {"课程", "动态", "简介"};
    private SimpleDraweeView sdvAvatar;
    private TextView tvName, tvField;
    private TeacherBean mBean;
    /**
     * Starts as "" and is only replaced when loadPhone's response arrives, so a share made before
     * then sends an empty value in the link.
     */
    private String myCommunicationNumber = "";


    @Override
    public int setInflateId() {
        return R.layout.activity_lecturer_detail_teacher;
    }

    @Override
    public void init() throws Exception {
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).keyboardEnable(true)
                .init();
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // Fired before the bean is parsed because it depends only on the logged-in user; its
        // callback runs later and only updates myCommunicationNumber.
        loadPhone();
        String bean = getIntent().getStringExtra("bean");
        // Everything below reads mBean, so the "bean" extra must hold a JSON TeacherBean with at
        // least the user id and name.
        mBean = new Gson().fromJson(bean, TeacherBean.class);
        tableLayout = findViewById(R.id.tableLayout);
        vp = findViewById(R.id.vp);
        // The fragment order must match mTitles: courses and updates are keyed by the lecturer's
        // user id.
        mFragments.add(LecturerCurriculumFragment.newInstance(mBean.getUserId()));
        mFragments.add(LecturerDynamicFragment.newInstance(mBean.getUserId()));
        // The introduction text is the user description and the specialty joined with no
        // separator.
        mFragments.add(LecturerIntroduceFragment.newInstance(mBean.getName(),mBean.getUserDesc() + mBean.getBeGoodAt()));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mAdapter);
        tableLayout.setViewPager(vp, mTitles, this, mFragments);

        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdvAvatar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvField = (TextView)findViewById(R.id.tvField);

        // The avatar is loaded from a URL built from the lecturer's user id, and the same URL is
        // the share thumbnail below.
        sdvAvatar.setImageURI(AvatarHelper.getUserAvatarDownloadURL(this, mBean.getUserId()));
        tvName.setText(mBean.getName());
        tvField.setText(mBean.getPositionId());



        // Builds a web page link carrying the lecturer id, the current user's communication number
        // and status=1, titled with the lecturer's name plus "的主页", and shares it to WeChat.
        findViewById(R.id.tvShare).setOnClickListener(v -> {
            UMImage image = new UMImage(this, AvatarHelper.getUserAvatarDownloadURL(this, mBean.getUserId()));
            UMWeb web = new UMWeb("http://www.lecturer-share.example:81/index.html#/pages/lecturmain/lecturmain?id=" + mBean.getUserId()
                    + "&myCommunicationNumber=" + myCommunicationNumber + "&status=1");
            web.setTitle(mBean.getName() + "的主页");
            web.setThumb(image);
            web.setDescription(mBean.getPositionId());
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .share();
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {

    }

    /**
     * The response is parsed into UserBase; a null result leaves the field unchanged, and an empty
     * number is stored as "".
     */
    private void loadPhone() {
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBase userBase = new Gson().fromJson(info, UserBase.class);
                if (userBase == null) {
                    return;
                }
                myCommunicationNumber = StringUtils.isEmpty(userBase.getMyCommunicationNumber()) ? "" : userBase.getMyCommunicationNumber();
            }
        });
    }
}
