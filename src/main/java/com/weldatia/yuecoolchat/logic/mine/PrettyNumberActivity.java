/*
 * Hosts two pages, IDFragment and a GroupIDFragment built from groupInfoForInit, in a
 * NoScrollViewPager with tv_id and tv_group as tab headers. init checks the pay password, then
 * initEvent finds views and fills the pager, then initPager selects the starting tab; initPager
 * needs the views from initEvent, so that order matters. Tab styling is applied in two places:
 * initPager after a header tap or at start, and onPageSelected after a page change. If the server
 * reports no pay password, the user is sent to ChangePayPasswordActivity and this screen closes.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.x.XToolKits;
import com.lzy.okgo.request.GetRequest;
import com.utils.NoScrollViewPager;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class PrettyNumberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView tv_id;
    private TextView tv_group;
    private View view_id;
    private View view_group;
    private NoScrollViewPager vp;
    private ArrayList<Fragment> pagers = new ArrayList<Fragment>();
    private ViewAdapter adapter;
    private RosterElementEntity localUserInfo = null;
    /**
     * Starting tab from the intent, default 0; only 0 and 1 have pages.
     */
    private int type = 0;
    private String groupInfoForInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the window already exists when the status bar is made
        // translucent.
        XToolKits.setStatusBarTranslucent(this,true);
    }
    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.yiyu_activity_prettynumber;
    }

    @Override
    public void init() throws Exception {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        type = getIntent().getIntExtra("type",0);
        groupInfoForInit = getIntent().getStringExtra("groupInfoForInit");
        checkHasPayPassword();
        initEvent();
        // Runs before the page listener is attached, so the starting tab is styled only by
        // initPager and keeps the default text size.
        initPager(type);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Resets both headers to normal, 16 and hidden underline, then enlarges the
                // selected one to bold 18 with its underline shown.
                tv_group.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_id.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view_id.setVisibility(View.GONE);
                view_group.setVisibility(View.GONE);
                tv_group.setTextSize(16);
                tv_id.setTextSize(16);
                switch (arg0) {
                    case 0:
                        tv_id.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_id.setTextSize(18);
                        view_id.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_group.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_group.setTextSize(18);
                        view_group.setVisibility((View.VISIBLE));
                        break;
                }
            }
        });
    }

    private void checkHasPayPassword() {
        // Only true is ever cached, so a user without a password is checked on the server every
        // time this screen opens.
        if (!SharedPreferencesUtils.getPws(this)) {

            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", localUserInfo.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Any reply other than "1" is treated as no password: the user is
                            // redirected to set one and this screen closes.
                            if (info.equals("1")){
                                SharedPreferencesUtils.putPws(PrettyNumberActivity.this, true);
                            } else{
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(PrettyNumberActivity.this, ChangePayPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }

    private void initEvent() {
        back = (ImageView) findViewById(R.id.back);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_group = (TextView) findViewById(R.id.tv_group);
        view_id = (View) findViewById(R.id.view_id);
        view_group = (View) findViewById(R.id.view_group);
        vp = (NoScrollViewPager) findViewById(R.id.vp);

        // The list order fixes the page index: 0 is IDFragment and 1 is the group page, matching
        // the cases in initPager and onPageSelected.
        pagers.add(new IDFragment());
        pagers.add(GroupIDFragment.newInstance(groupInfoForInit));

        adapter = new ViewAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);

        back.setOnClickListener(this);
        tv_id.setOnClickListener(this);
        tv_group.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_id:
                initPager(0);
                break;
            case R.id.tv_group:
                initPager(1);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the pager the same fragment instances held in pagers rather than creating new ones.
     */
    private class ViewAdapter extends FragmentPagerAdapter{

        public ViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return pagers.get(arg0);
        }

        @Override
        public int getCount() {
            return pagers.size();
        }
    }

    /**
     * Unlike onPageSelected, this hides underlines with INVISIBLE and leaves text size unchanged.
     * A pos outside 0 and 1 leaves both headers unhighlighted.
     */
    public void initPager(int pos){
        vp.setCurrentItem(pos);
        tv_id.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_group.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_id.setVisibility(View.INVISIBLE);
        view_group.setVisibility(View.INVISIBLE);
        switch (pos) {
            case 0:
                tv_id.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view_id.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_group.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view_group.setVisibility((View.VISIBLE));
                break;
        }
    }

}
