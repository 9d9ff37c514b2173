/*
 * Shows one user's level page: avatar, name, ID, level bar, experience figures and growth
 * multiplier, plus four privilege icons restyled by status. init reads userId from the intent,
 * binds the views and sets up the close button, the more menu and the help link. It then starts
 * two independent requests: loadData for rank information and loadVip for membership. The requests
 * may finish in either order. Only tvZhu1 is touched by both, and both give it the same look, so
 * the final icons do not depend on timing. tvZhu2 is set only by loadData, and tvZhu3 and tvZhu4
 * only by loadVip.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
import com.weldatia.yuecoolchat.logic.mine.bean.MyLvBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.widgets.QQLevelBar;

public class LVActivity extends BaseRootActivity {

    private TextView tvName;
    private TextView tvId;
    private TextView tv_level;
    private QQLevelBar qq_level;
    private TextView tvDangQian;
    private ImageView tvMore;
    private TextView tvLook;
    private ImageView ivHead;
    private TextView tvLv1_1;
    private TextView tvLv1_2;
    private TextView tvLv2_1;
    private TextView tvLv2_2;
    private TextView tvLv3_1;
    private TextView tvLv3_2;
    private TextView tvContent;
    private TextView tvZhu1;
    private TextView tvZhu2;
    private TextView tvZhu3;
    private TextView tvZhu4;

    /**
     * Comes from the "userId" intent extra and is sent by both requests; it is null if the caller
     * did not supply it.
     */
    private String userId;

    @Override
    public int setInflateId() {
        return R.layout.activity_lv;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        // Makes the status bar fully translucent (alpha 0) over the inherited title bar view, so
        // the header draws underneath it.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        userId = getIntent().getStringExtra("userId");
        tvName = findViewById(R.id.tvName);
        tvId = findViewById(R.id.tvId);
        tv_level = findViewById(R.id.tv_level);
        qq_level = findViewById(R.id.qq_level);
        tvDangQian = findViewById(R.id.tvDangQian);
        tvMore = findViewById(R.id.tvMore);
        tvLook = findViewById(R.id.tvLook);
        ivHead = findViewById(R.id.ivHead);
        tvLv1_1 = findViewById(R.id.tvLv1_1);
        tvLv1_2 = findViewById(R.id.tvLv1_2);
        tvLv2_1 = findViewById(R.id.tvLv2_1);
        tvLv2_2 = findViewById(R.id.tvLv2_2);
        tvLv3_1 = findViewById(R.id.tvLv3_1);
        tvLv3_2 = findViewById(R.id.tvLv3_2);
        tvContent = findViewById(R.id.tvContent);
        tvZhu1 = findViewById(R.id.tvZhu1);
        tvZhu2 = findViewById(R.id.tvZhu2);
        tvZhu3 = findViewById(R.id.tvZhu3);
        tvZhu4 = findViewById(R.id.tvZhu4);
        findViewById(R.id.ivClose).setOnClickListener(view -> finish());
        // The bottom menu has two entries: index 0 opens RankActivity and index 1 opens
        // LVUpActivity; any other index does nothing.
        tvMore.setOnClickListener(view -> {
            BottomMenu.show(this, new String[]{"等级排行榜", "成长值记录"}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    if (index == 0) {
                        startActivity(new Intent(LVActivity.this, RankActivity.class));
                    } else if (index == 1) {
                        startActivity(new Intent(LVActivity.this, LVUpActivity.class));
                    }
                }
            });
        });
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help page is shown in WebViewActivity using a fixed address and title passed
                // as extras.
                startActivity(new Intent(LVActivity.this, WebViewActivity.class)
                        .putExtra("url", "http://file.chatapp.example/table.html")
                        .putExtra("title", "成长体系")
                );
            }
        });
        loadData();
        loadVip();
    }

    /**
     * Parses the whole response as MyLvBean and fills the header from it; the avatar URL is built
     * from the returned user id and shown with a rounded corner radius of 6.
     */
    private void loadData() {
        HttpClient.getInstance().post("user/rankInformation", Tag)
                .params("userId", userId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        MyLvBean bean = new Gson().fromJson(info, MyLvBean.class);
                        GlideUtil.displayRound(LVActivity.this, AvatarHelper.getUserAvatarDownloadURL(bean.getUserId()), ivHead, 6, true);
                        tv_level.setText("Lv." + bean.getLevel());
                        // The same level value drives both the "Lv." text and the QQLevelBar, for
                        // example level 5 shows "Lv.5" and a bar set to 5.
                        qq_level.setLevel(bean.getLevel());
                        tvId.setText("ID：" + bean.getUserCornet());
                        tvDangQian.setText("当前经验值：" + bean.getLevelExp());
                        // Each pair of views shows the same figure: growth as a multiplier, money
                        // as experience, and upgrade experience as experience.
                        tvLv1_1.setText(bean.getGrowth() + "倍");
                        tvLv1_2.setText(bean.getGrowth() + "倍");
                        tvName.setText(bean.getNickname());
                        tvLv2_1.setText(bean.getMoney() + "经验");
                        tvLv2_2.setText(bean.getMoney() + "经验");
                        tvLv3_1.setText(bean.getUpgradeExperience() + "经验");
                        tvLv3_2.setText(bean.getUpgradeExperience() + "经验");
                        tvContent.setText("你的倍速："+bean.getGrowth()+"倍(非会员不加速加速)");
                        // When isHandsomeNumber is true, the first icon switches to its _n image
                        // in grey and the second to its _u image in the theme colour. When it is
                        // false, both keep their layout defaults.
                        if (bean.isHandsomeNumber()) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_lv_zhu_1_n);
                            tvZhu1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            tvZhu1.setTextColor(getColor(R.color.f_464646));

                            Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_lv_zhu_2_u);
                            tvZhu2.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                            tvZhu2.setTextColor(getColor(R.color.theme_color));
                        }
                    }
                });
    }

    /**
     * 是否为会员
     */
    private void loadVip() {
        HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", userId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty info string leaves all icons at their defaults, as it does for
                        // a non-member.
                        if (!StringUtils.isEmpty(info)) {
                            MemberDetailsBean bean = new Gson().fromJson(info, MemberDetailsBean.class);
                            // Status 1 highlights the third icon and status 2 the fourth, and each
                            // greys the first icon the same way loadData does. Any other status
                            // changes nothing.
                            if (bean.getStatus() == 1) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_lv_zhu_1_n);
                                tvZhu1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                tvZhu1.setTextColor(getColor(R.color.f_464646));

                                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_lv_zhu_3_u);
                                tvZhu3.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                                tvZhu3.setTextColor(getColor(R.color.theme_color));
                            }else if(bean.getStatus() == 2){
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_lv_zhu_1_n);
                                tvZhu1.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                tvZhu1.setTextColor(getColor(R.color.f_464646));

                                Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_lv_zhu_4_u);
                                tvZhu4.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                                tvZhu4.setTextColor(getColor(R.color.theme_color));
                            }
                        }

                    }
                });
    }

}
