/*
 * Shows the user's wallet balance and a list of number categories from the server, with a search
 * box that looks up one specific number. onCreateView inflates the layout and calls initView,
 * which binds the views, sets up the adapter and the search triggers, and requests the wallet
 * once. onResume reloads the category list every time the fragment becomes visible. Tapping a
 * category row comes back through onclick and opens PrettyNumberMoreActivity for that category. A
 * search with at least one match opens IDDetailsActivity for the first match; otherwise a dialog
 * is shown.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.MessageDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.PrettyNumberBean;
import com.weldatia.yuecoolchat.logic.mine.adapter.PrettyNumberAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.io.Serializable;
import java.util.List;

public class IDFragment extends Fragment implements OnRecyclerMultipleClickListener {
    /**
     * Filled in initView from the IM client manager before loadWallet runs, because loadWallet
     * reads its user uid.
     */
    private RosterElementEntity localUserInfo = null;

    private View rootView;
    private TextView tv_money;
    private EditText etSearch;
    private RecyclerView rv;

    private PrettyNumberAdapter mAdapter;
    /**
     * Last list parsed by loadCategory, also handed to the adapter; onclick reads rows back
     * through the adapter rather than this field.
     */
    private List<PrettyNumberBean> prettyNumberBeans;
    private ImageView img_search;
    /**
     * Last parsed wallet response; only its amount reaches the screen.
     */
    private WalletBean mBean = null;
    private TextView tv_recharge;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.yiyu_fragment_id, null);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        localUserInfo = MyApplication.getInstance(getContext()).getIMClientManager().getLocalUserInfo();
        tv_money = rootView.findViewById(R.id.tv_money);
        etSearch = rootView.findViewById(R.id.etSearch);
        rv = rootView.findViewById(R.id.rv);
        tv_recharge = rootView.findViewById(R.id.tv_recharge);
        img_search = rootView.findViewById(R.id.img_search);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this fragment as its row-click listener, so taps arrive in onclick; the
        // "id" tag matches the "type" extra that onclick sends on.
        mAdapter = new PrettyNumberAdapter(this, getActivity(), "id");
        rv.setAdapter(mAdapter);
        initEvent();
        // The wallet is fetched once per view creation, while categories are refetched on every
        // resume.
        loadWallet();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = etSearch.getText().toString();
                    search(s);
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here refreshes the categories each time the user returns, for example from
        // PrettyNumberMoreActivity.
        loadCategory();
    }

    private void initEvent() {
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(etSearch.getText().toString());

            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NewRechargeActivity.class));
            }
        });
    }

    /**
     * Posts type=1 and parses info as a JSON array of PrettyNumberBean. Only onSuccess is handled,
     * so after a failed request the adapter keeps its previous rows.
     */
    private void loadCategory() {
        HttpClient.getInstance().post("lecturer/handsomeNumberCategory", "Tag")
                .params("type", 1)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        prettyNumberBeans = JSONObject.parseArray(info, PrettyNumberBean.class);
                        mAdapter.setData(prettyNumberBeans);
                    }
                });
    }

    private void loadWallet() {
        HttpUtil.getWallet(localUserInfo.getUser_uid(), "wallet",
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        mBean = new Gson().fromJson(info, WalletBean.class);
                        // Concatenating with "" turns the numeric amount into text, so an amount
                        // of 12.5 shows as "12.5".
                        tv_money.setText("" + mBean.getAmount());
                    }
                });
    }

    @Override
    public void onclick(int pos, int type) {
        Intent intent = new Intent(getActivity(), PrettyNumberMoreActivity.class);
        intent.putExtra("type", "id");
        intent.putExtra("categoryId", mAdapter.getmData().get(pos).getId());
        intent.putExtra("typeName", mAdapter.getmData().get(pos).getName());
        startActivity(intent);
    }

    /**
     * 搜索可用的
     */
    private void search(String number) {
        // Sends the text exactly as typed, even empty, together with type=1.
        HttpClient.getInstance().post("lecturer/handsomeNumberSearch", "")
                .params("number", number)
                .params("type", 1)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        List<PrettyNumberBean.ReservedNumbersBean> list = JSONObject
                                .parseArray(info, PrettyNumberBean.ReservedNumbersBean.class);
                        // Only the first match is opened. It is passed through a cast to
                        // Serializable, so ReservedNumbersBean must implement it or the cast
                        // throws.
                        if (list.size() > 0) {
                            Intent intent = new Intent(getActivity(), IDDetailsActivity.class);
                            intent.putExtra("bean", (Serializable) list.get(0));
                            startActivity(intent);
                        } else {
                            // An empty result shows the dialog on the host activity, which must be
                            // an AppCompatActivity for the cast to succeed.
                            MessageDialog.show((AppCompatActivity) getActivity(), "提示", "无效靓号ID，请输入其他ID搜索", "确定");
                        }
                    }
                });
    }
}
