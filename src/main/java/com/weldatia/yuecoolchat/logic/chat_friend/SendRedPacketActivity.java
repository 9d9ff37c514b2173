/*
 * Lets the user send a red packet to one friend, identified by the "friendUID" extra, and returns
 * the server's result to the caller. onCreate first loads the local user, then builds the pager of
 * amount and message fields, then checks that a payment password exists, and fetches the wallet
 * balance in the background. Pressing a send button reads the page's fields and opens a password
 * dialog. The MD5 of the typed password is verified with the server, and only then does
 * sendRedPacket run, which ends the activity with RESULT_OK and the created packet under the "red"
 * extra.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.GetRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.InputChangeListener;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.Money;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.SmartTabLayout;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SendRedPacketActivity extends DataLoadableActivity implements View.OnClickListener {
    private FrameLayout il_title;
    LayoutInflater inflater;
    private List<View> views;
    private List<String> mTitleList;
    private SmartTabLayout smartTabLayout;
    private ViewPager viewPager;
    /**
     * Last tab index chosen by a tab click; onClick compares against it so the keyboard is hidden
     * only when the tab actually changes.
     */
    private int mCurrentItem;
    /**
     * editTextPt and editTextGre come from the first page layout, editTextKl and editTextPwd from
     * the second; both layouts reuse the same ids, so each lookup is done on its own inflated
     * view.
     */
    private EditText editTextPt;
    private EditText editTextKl;
    private EditText editTextPwd;
    private EditText editTextGre;
    private String toUserId;
    /**
     * Set on each send click from the chosen page's text; the request itself takes its values from
     * the final locals captured in onClick.
     */
    private String words;
    /**
     * "1" for pager item 0 and "3" for any other item, matching the numeric type passed to
     * sendRedPacket.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket);
        toUserId = getIntent().getStringExtra("friendUID");
        inflater = LayoutInflater.from(this);
        // localUser must be set before checkHasPayPassword and loadData, since both read its user
        // id; moving this line below them would throw NullPointerException.
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        initActionBar();
        initView();
        checkHasPayPassword();
        loadData();
    }

    /**
     * The SharedPreferences flag caches a positive answer, so the server is asked only until it
     * once replies "1". Any other reply shows a toast, opens ChangePayPasswordActivity and closes
     * this screen, so no packet can be composed without a payment password.
     */
    private void checkHasPayPassword() {
        if (!SharedPreferencesUtils.getPws(this)) {
            ((GetRequest) HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", localUser.getUser_uid()))
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int resCode, String des, String str) {
                            if (str.equals("1")) {
                                SharedPreferencesUtils.putPws(SendRedPacketActivity.this, true);
                            } else {
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(SendRedPacketActivity.this, ChangePayPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        }
                    });
        }

    }

    private void initActionBar() {
        // Requests that the soft keyboard be shown when the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.tv_title_center);
        tv.setText("发红包");
    }

    private void initView() {
        il_title = (FrameLayout) findViewById(R.id.il_title);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        viewPager = findViewById(R.id.viewpagert_redpacket);
        smartTabLayout = findViewById(R.id.smarttablayout_redpacket);

        views = new ArrayList<>();
        mTitleList = new ArrayList<>();

        mTitleList.add("普通红包");

        // Only view1 is added to views and only one title to mTitleList, so the adapter and the
        // tab loop below cover one page; view3 is inflated and wired up as well but is not added
        // to views.
        View view1 = inflater.inflate(R.layout.redpacket_pager_pt, null);
        View view3 = inflater.inflate(R.layout.redpacket_pager_kl, null);
        views.add(view1);
        editTextPt = view1.findViewById(R.id.edit_money);
        editTextGre = view1.findViewById(R.id.edit_blessing);
        editTextKl = view3.findViewById(R.id.edit_money);
        editTextPwd = view3.findViewById(R.id.edit_password);
        editTextPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips leading and trailing whitespace. Replacing the Editable fires this
                // watcher again, but on that pass the lengths match, so the comparison ends the
                // recursion; e.g. " ab " becomes "ab" on the first pass and the second pass
                // changes nothing.
                String temp = editable.toString();
                temp = temp.trim(); // 字符空格去掉
                if (editable.length() != temp.length()) {
                    editable.replace(0, editable.length(), temp);
                }
            }
        });
        TextView yueTv0 = view1.findViewById(R.id.tv_amount_of_money);
        TextView yueTv3 = view3.findViewById(R.id.tv_amount_of_money);
        TextView tvShishi = view1.findViewById(R.id.JinETv);
        TextView tvTeshi = view3.findViewById(R.id.textviewtishi);
        TextView tvTotal = view3.findViewById(R.id.sumMoneyTv);
        TextView yuanTv = view1.findViewById(R.id.yuanTv);
        TextView yuanTv2 = view3.findViewById(R.id.yuanTv);
        tvShishi.setText(getString(R.string.hint_money));
        tvTeshi.setText(getString(R.string.hint_red_packet_key));
        tvTotal.setText(getString(R.string.total_money));
        yuanTv.setText("积分");
        yuanTv2.setText("积分");
        editTextPt.setHint(R.string.input_gift_count);

        editTextGre.setHint(getString(R.string.auspicious));
        editTextKl.setHint(R.string.input_gift_count);
        editTextPwd.setHint(getString(R.string.want_open_gift));
        TextView setKou = view3.findViewById(R.id.setKouLinTv);
        setKou.setText(getString(R.string.message_red_new));

        Button btnSend1 = view1.findViewById(R.id.btn_sendRed);
        // Send buttons start dimmed at 0.6 alpha yet stay clickable; the InputChangeListener added
        // below is built from the same page's amount field, balance text view and button.
        btnSend1.setAlpha(0.6f);
        btnSend1.setOnClickListener(this);
        Button btnSend3 = view3.findViewById(R.id.btn_sendRed);
        btnSend3.setAlpha(0.6f);
        btnSend3.setOnClickListener(this);
        btnSend1.requestFocus();
        btnSend1.setClickable(true);
        btnSend3.requestFocus();
        btnSend3.setClickable(true);
        InputChangeListener textWatcher0 = new InputChangeListener(editTextPt, yueTv0, btnSend1);
        InputChangeListener textWatcher3 = new InputChangeListener(editTextKl, yueTv3, btnSend3);
        editTextPt.addTextChangedListener(textWatcher0);
        editTextKl.addTextChangedListener(textWatcher3);
        // Number keyboard with a decimal point allowed, so an amount such as "12.5" is kept as
        // text and converted only by Money.fromYuan when sending.
        editTextPt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextKl.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        viewPager.setAdapter(new PagerAdapter());
        inflater = LayoutInflater.from(this);
        smartTabLayout.setViewPager(viewPager);
        // Each tab gets its index as a string tag; onClick parses it back to choose the page,
        // which is why tabs share this activity's listener with the send buttons.
        for (int i = 0; i < mTitleList.size(); i++) {
            View customTabView = smartTabLayout.getTabAt(i);
            customTabView.setTag(i + "");
            customTabView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // Both send buttons share the R.id.btn_sendRed id, so the current pager item, not the
        // clicked view, decides which page's fields are read.
        if (v.getId() == R.id.btn_sendRed) {
            Bundle bundle = new Bundle();
            Intent result = new Intent(SendRedPacketActivity.this, FriendChattingActivity.class);
            String money = null;
            String greetings = null;
            int item = viewPager.getCurrentItem();
            if (item == 0) {
                money = editTextPt.getText().toString();

                greetings = editTextGre.getText().toString();
                // An empty greeting falls back to the field's hint text, so the hint is what gets
                // sent.
                if (StringUtils.isEmpty(greetings)) {
                    greetings = editTextGre.getHint().toString();
                }
            } else if (item == 1) {
                money = editTextKl.getText().toString();
                greetings = editTextPwd.getText().toString();
                if (StringUtils.isEmpty(greetings)) {
                    // An empty password field falls back to the hint with its first character
                    // dropped via substring(1, length).
                    String substring = editTextPwd.getHint().toString();
                    greetings = substring.substring(1, substring.length());
                }
            }
            // Only an empty amount is rejected here; any other text goes to Money.fromYuan
            // unchanged, and its result is both shown in the dialog and sent.
            if (StringUtils.isEmpty(money)) {
                ToastUtils.showShort(getString(R.string.input_gift_count));
                return;
            }
            final String finalMoney = Money.fromYuan(money);
            final int currentItem = item;
            // Page 0 maps to type "1", any other page to "3"; the same currentItem test picks the
            // parameter order inside the verified callback.
            type = currentItem == 0 ? "1" : "3";
            words = greetings;
            PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
            dialog.setAction("发红包");
            dialog.setMoney(finalMoney);
            // mBean is filled asynchronously by loadData, so the remaining balance line appears
            // only once that request has succeeded.
            if (mBean != null) {
                dialog.setTvWallet("剩余积分：" + mBean.getAmount());
            }
            final String finalGreetings = greetings;
            // Runs when the dialog's password entry is complete: hides the keyboard, then sends
            // the MD5 of the typed password to HttpUtil.isPws; only a reply of "1" leads to
            // sendRedPacket, and any other reply shows a wrong-password toast.
            dialog.setOnInputFinishListener(value -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                HttpUtil.isPws(localUser.getUser_uid(), Md5Util.md5(value), Tag,
                        new HttpCallback() {

                            @Override
                            public void onSuccess(int resCode, String des, String str) {
                                if (str.equals("1")) {
                                    // For type 1 the text is sent as greetings with an empty pwd;
                                    // for type 3 greetings is empty and the text is sent as pwd.
                                    sendRedPacket(currentItem == 0 ? 1 :
                                                    3,
                                            currentItem == 0 ? finalGreetings : "",
                                            finalMoney,
                                            currentItem == 0 ? "" : finalGreetings);
                                } else {
                                    ToastUtils.showShort("密码错误");
                                }

                            }
                        });

            });
            // Any exception from show is caught and dropped, leaving no dialog and no message for
            // that click.
            try {
                dialog.show();
            } catch (Exception e) {

            }

        } else {
            // Any click that is not a send button is handled as a tab click, so the view must
            // carry the numeric tag set in initView.
            int pos = Integer.parseInt(v.getTag().toString());
            if (mCurrentItem != pos) {
                mCurrentItem = pos;
                hideKeyboard();
            }
            // Passing false switches the page without the scroll animation.
            viewPager.setCurrentItem(pos, false);
        }
    }

    /**
     * 页面一般标记
     */
    private boolean success = false;


    /**
     * The first call sets success and every later call returns at once, so the flag flips at most
     * once per activity instance; the result argument is not read.
     */
    private void result(final String result) {
        if (success) {
            return;
        } else {
            success = true;
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sends the packet to toUserId as the local user. On success the reply is parsed as
     * SentRedPacketFriendBean, marked unopened with isOpen 0, and returned as the "red" extra with
     * RESULT_OK before finishing; on error the server's description is toasted and the screen
     * stays open.
     */
    private void sendRedPacket(int type, String greetings, String money, String pwd) {
        RosterElementEntity localUserInfo = localUser;
        HttpUtil.sendRedPacketFriend(type, localUserInfo.getUser_uid(), greetings, money, toUserId,
                pwd, new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int resCode, String des, String str) {
                        SentRedPacketFriendBean bean = JSONObject.parseObject(str, SentRedPacketFriendBean.class);
                        bean.setIsOpen(0);
                        Intent intent = new Intent();
                        intent.putExtra("red", bean);
                        setResult(RESULT_OK, intent);
                        SendRedPacketActivity.this.finish();
                    }

                    @Override
                    public void onError(int resCode, String des) {
                        super.onError(resCode, des);
                        ToastUtils.showShort(des);
                    }
                });
    }

    /**
     * Wallet data from loadData; stays null until that request succeeds, and a failed request
     * leaves it null.
     */
    private WalletBean mBean = null;
    RosterElementEntity localUser = null;

    @Override
    protected DataFromServer queryData(String... extra) {
        return null;
    }

    /**
     * Parses the wallet reply with Gson into mBean, which onClick reads only for the balance line
     * in the password dialog.
     */
    private void loadData() {
        HttpUtil.getWallet(localUser.getUser_uid(), "wallet",
                new HttpCallback() {
                    @Override
                    public void onSuccess(int resCode, String des, String str) {
                        mBean = new Gson().fromJson(str, WalletBean.class);
                    }
                });
    }

    @Override
    protected void refreshToView(Object resultOfQueryFromServer) {

    }

    /**
     * Serves the prebuilt views from the views list instead of inflating per position;
     * instantiateItem adds and returns the view itself, which is why isViewFromObject can compare
     * by identity.
     */
    private class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            ((ViewGroup) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the pager keeps no adapter state when it saves its own.
            return null;
        }
    }
}
