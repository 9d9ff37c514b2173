/*
 * Shows one course's details and lets the viewer buy or join it. Each resume fetches the course
 * record into mBean, and initView then rebuilds every label and both click listeners from it, so
 * after a purchase or join the reload alone updates the button. isLearningRecords drives the
 * button: 0 opens a pay-password dialog that checks the password before buying, 2 joins directly,
 * and 1 does nothing. A successful purchase also posts an event string that
 * CurriculumCatalogueFragment listens for.
 */
package com.normerix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerix.activity.CurriculumDetailActivity;
import com.normerix.activity.VipKnowActivity;
import com.normerix.bean.CurriculumBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

public class CurriculumIntroduceFragment extends Fragment implements OnRecyclerMultipleClickListener {

    public String Tag;
    private RosterElementEntity localUserInfo;

    private SimpleDraweeView sdvAvatar;
    private TextView tvTitle, tvType, tvTeachName, tvTeachType, tvMoney, tvVipMoney, tvPayVip;
    private WebView wb;
    private TextView tvSubmit;

    /**
     * Latest course record; it is null until the first loadDate succeeds, and initView and all
     * button actions read it.
     */
    private CurriculumBean mBean;

    /**
     * Course id from the arguments, sent as id by getCurriculum and used by no other request.
     */
    private String type;
    private int mPageNum = 1, mPageSize = 20;

    public static CurriculumIntroduceFragment newInstance(String type) {
        CurriculumIntroduceFragment fragment = new CurriculumIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_curriculum_introduce, null);
        Tag = this.getClass().getSimpleName();
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        sdvAvatar = inflate.findViewById(R.id.sdvAvatar);
        tvTitle = inflate.findViewById(R.id.tvTitle);
        tvType = inflate.findViewById(R.id.tvType);
        tvTeachName = inflate.findViewById(R.id.tvTeachName);
        tvTeachType = inflate.findViewById(R.id.tvTeachType);
        tvMoney = inflate.findViewById(R.id.tvMoney);
        tvVipMoney = inflate.findViewById(R.id.tvVipMoney);
        tvPayVip = inflate.findViewById(R.id.tvPayVip);
        wb = inflate.findViewById(R.id.wb);
        tvSubmit = inflate.findViewById(R.id.tvSubmit);
        // Read here rather than in initView, because initView runs only after a network response,
        // and loadDate needs the id first.
        type = getArguments().getString("type");
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the course, so returning from VipKnowActivity or any other screen
        // redraws prices and state.
        loadDate();
    }

    public void initView() {
        tvTitle.setText(mBean.getName());
        // Fills in the chapter count and then the learner count; for 12 chapters and 300 learners
        // it reads 共12节课, a full-width space, then 300人在学.
        tvType.setText(String.format("共%s节课  \u3000  %s人在学", "" + mBean.getChapterCount(), "" + mBean.getCurriculumCount()));
        // isLearningRecords 0 gives the buy label, 2 the join label and 1 the joined label; any
        // other value keeps the previous text.
        if (mBean.getIsLearningRecords() == 0) {
            tvSubmit.setText("立即购买");
        } else if (mBean.getIsLearningRecords() == 2) {
            tvSubmit.setText("加入课程");
        } else if (mBean.getIsLearningRecords() == 1) {
            tvSubmit.setText("已加入课程");
        }
        sdvAvatar.setImageURI(AvatarHelper.getUserAvatarDownloadURL(getActivity(), mBean.getUserId()));
        tvTeachName.setText(mBean.getAuthor());
        tvTeachType.setText(mBean.getSalesVolume() + "门课在售");
        // chargeOrNot 1 shows both the present and the concessional price; any other value shows
        // the free label.
        if (mBean.getChargeOrNot() == 1) {
            tvMoney.setText("￥" + mBean.getPresentPrice());
            tvVipMoney.setVisibility(View.VISIBLE);
            tvVipMoney.setText("￥" + mBean.getConcessionalPrice());
        } else {
            tvMoney.setText("免费");
        }
        // A null base URL is passed, and the body is wrapped by getHtmlData so images fit the
        // WebView width.
        wb.loadDataWithBaseURL(null, getHtmlData(mBean.getContent()), "text/html", "utf-8", null);
        // setOnClickListener replaces the previous listener, so calling initView after every
        // reload does not stack handlers.
        tvSubmit.setOnClickListener(view -> {

            if (mBean.getIsLearningRecords() == 1) {
                return;
            }

            if (mBean.getIsLearningRecords() == 0) {
                PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(getActivity());
                dialog.setAction("购买课程");
                // A viewer whose isVip is 1 is charged the concessional price; everyone else is
                // charged the present price.
                dialog.setMoney(mBean.getIsVip() == 1 ? mBean.getConcessionalPrice() : mBean.getPresentPrice());
                dialog.setOnInputFinishListener(s -> {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard through the dialog's focused view, so the dialog needs a
                    // focused view when input finishes.
                    imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The password is sent as an MD5 hash; only a response of exactly "1" counts
                    // as correct and starts the purchase.
                    HttpUtil.isPws(localUserInfo.getUser_uid(), Md5Util.md5(s), Tag, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (info.equals("1")) {
                                applyMoney();
                            } else {
                                ToastUtils.showShort("密码错误");
                            }
                        }
                    });
                });
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            } else if (mBean.getIsLearningRecords() == 2) {
                join();
            }
        });

        tvPayVip.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), VipKnowActivity.class));
        });
    }

    /**
     * Buys the course. On success it posts the purchase-success string that
     * CurriculumCatalogueFragment reloads on, then refetches this course so the button reflects
     * the new isLearningRecords. On error it shows the server message.
     */
    final void applyMoney() {
        HttpClient.getInstance().post("lecturer/purchaseCourse", Tag)
                .params("id", mBean.getId())
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("购买成功");
                        EventBusUtil.post("购买课程成功");
                        loadDate();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }


    @Override
    public void onclick(int pos, int type) {
        startActivity(new Intent(getActivity(), CurriculumDetailActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests tagged with this fragment's Tag.
        com.yk.shopping.httputils.HttpUtil.cancel(Tag);
    }

    /**
     * 课程详情
     */
    private void loadDate() {
        // Only a non-empty response replaces mBean and redraws the page; otherwise the page stays
        // as it was.
        HttpClient.getInstance().post("lecturer/getCurriculum", Tag)
                .params("id", type)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            mBean = JSONObject.parseObject(info, CurriculumBean.class);
                            initView();
                        }
                    }

                });
    }

    /**
     * 加入课程
     */
    private void join() {
        // Reached only when isLearningRecords is 2; after joining it reloads the course so the
        // label updates.
        HttpClient.getInstance().post("lecturer/joinLearning", Tag)
                .params("id", mBean.getId())
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("加入成功");
                        loadDate();
                    }

                });
    }

    /**
     * Wraps the body in a page with a device-width viewport and zoom turned off, and with CSS that
     * caps images at 100% width with auto height; e.g. a 1200px-wide image in a 400px WebView is
     * drawn 400px wide.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }


}
