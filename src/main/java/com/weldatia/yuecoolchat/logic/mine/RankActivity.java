/*
 * Hosts a two-page ViewPager with a LevelFragment and a ScoreFragment, switched by two tab labels;
 * the selected label is drawn bold at size 18 and the other normal at size 16. The more button
 * opens a bottom menu: the first entry toggles the user's isRanking setting, and the second opens
 * ExplainActivity with the last tapped tab index. loadData fetches personal settings into bean and
 * picks the first menu label from it. setData writes the toggled value, posts a refresh event and
 * calls loadData again, so bean and the label follow the server.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.x.XToolKits;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.utils.NoScrollViewPager;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.PersonalSettingsBean;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.ArrayList;

public class RankActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back,img_more;
    private NoScrollViewPager vp;
    private ArrayList<Fragment> pagers = new ArrayList<>();
    private ViewAdapter adapter;
    private TextView tv_level,tv_score;
    /**
     * Index of the tab last chosen by tapping a label, handed to ExplainActivity; onPageSelected
     * does not update it.
     */
    private int pos = 0;
    /**
     * Static; set to the local user in init and read by loadData and setData for the user id.
     */
    public static RosterElementEntity u = null;
    /**
     * The first label is replaced by loadData according to isRanking; BottomMenu.show uses
     * whatever array this field holds when the button is tapped.
     */
    private String[] dialog = new String[]{"不参与排名","排行榜说明"};
    /**
     * Null until the first loadData reply arrives; while null, the toggle menu entry does nothing.
     */
    private PersonalSettingsBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XToolKits.setStatusBarTranslucent(this, true);
    }

    @Override
    public int setInflateId() {
        return R.layout.yiyu_activity_rank;
    }

    @Override
    public void init() throws Exception {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        GlideUtil.clearMemoryCache(this);
        back = findViewById(R.id.back);
        img_more = findViewById(R.id.img_more);
        vp = findViewById(R.id.vp);
        // The order of the adds fixes the page indices (0 for level, 1 for score), which
        // initPager, onPageSelected and onClick all rely on.
        pagers.add(new LevelFragment());
        pagers.add(new ScoreFragment());
        adapter = new ViewAdapter(this.getSupportFragmentManager());
        vp.setAdapter(adapter);
        tv_level = findViewById(R.id.tv_level);
        tv_score = findViewById(R.id.tv_score);
        // Runs after u is assigned above, because the request needs the user id.
        loadData();
        initEvent();
        // Applies the label styling for page 0 before any page-change event has fired.
        initPager(0);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both labels are reset before the selected one is emphasised, using the same
                // styling as initPager, so a swipe and a tap leave the labels looking the same.
                tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//变成正常字体
                tv_score.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//变成正常字体
                tv_level.setTextSize(16);
                tv_score.setTextSize(16);
                switch (i){
                    case 0:
                        tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//变成粗体
                        tv_level.setTextSize(18);
                        break;
                    case 1:
                        tv_score.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//变成粗体
                        tv_score.setTextSize(18);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    private void initEvent(){
        back.setOnClickListener(this);
        img_more.setOnClickListener(this);
        tv_level.setOnClickListener(this);
        tv_score.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_level:
                initPager(0);
                pos = 0;
                break;
            case R.id.tv_score:
                initPager(1);
                pos = 1;
                break;
            case R.id.back:
                finish();
                break;
            case R.id.img_more:
                BottomMenu.show(this, dialog, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        if (index == 0){//切换是否参与排名
                            if (bean != null) {
                                // Flips the stored value: isRanking 1 sends 0, and any other value
                                // sends 1.
                                setData(bean.getIsRanking() == 1?0:1);
                            }
                        }else {
                            Intent it = new Intent(RankActivity.this,ExplainActivity.class);
                            it.putExtra("pos",pos);
                            startActivity(it);
                        }
                    }
                });
                break;
        }
    }

    /**
     * setCurrentItem also fires onPageSelected when the page actually changes, which repeats the
     * same styling.
     */
    public  void initPager(int pos){
        vp.setCurrentItem(pos);
        tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//变成正常字体
        tv_score.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//变成正常字体
        tv_level.setTextSize(16);
        tv_score.setTextSize(16);
        switch (pos){
            case 0:
                tv_level.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//变成粗体
                tv_level.setTextSize(18);
                break;
            case 1:
                tv_score.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//变成粗体
                tv_score.setTextSize(18);
                break;
        }
    }

    private class ViewAdapter extends FragmentPagerAdapter {
        public ViewAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Returns the fragment instances already held in pagers rather than creating new ones.
            return pagers.get(i);
        }

        @Override
        public int getCount() {
            return pagers.size();
        }
    }

    private void loadData(){
        HttpUtil.getPersonalSettings(u.getUser_uid(), Tag,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Parsed with fastjson; isRanking 1 makes the first menu entry offer opting out,
                // and any other value makes it offer opting in.
                bean = JSONObject.parseObject(data, PersonalSettingsBean.class);
                if (bean.getIsRanking() == 1){
                    dialog = new String[]{"不参与排名","排行榜说明"};
                }else {
                    dialog = new String[]{"参与排名","排行榜说明"};
                }
            }
        });
    }

    private void setData(int type){
        HttpUtil.setPersonalSettings(u.getUser_uid(), "isRanking", type, Tag,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Broadcasts the refresh string through EventBusUtil, then reloads the settings so
                // bean and the menu label match the value just written.
                EventBusUtil.post("排行榜刷新");
                loadData();
            }
        });
    }
}
