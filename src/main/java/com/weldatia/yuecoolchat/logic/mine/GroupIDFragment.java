/*
 * Shows categories of reserved numbers for a group, the user's wallet balance, and a search box
 * for one specific number. A group info string given to newInstance is kept in the arguments and
 * passed on to the adapter and to each screen opened from here. Categories are fetched on every
 * resume and handed to the adapter. A tap on a row returns through onclick and opens that
 * category's full list. A search that finds a number opens its details page, and the recharge
 * button opens the top-up screen.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.request.PostRequest;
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

/**
 * 靓号
 */
public class GroupIDFragment extends Fragment implements OnRecyclerMultipleClickListener {

    private View rootView;
    private RecyclerView rv;
    private PrettyNumberAdapter mAdapter;
    private List<PrettyNumberBean> prettyNumberBeans;
    private EditText etSearch;
    private RosterElementEntity localUserInfo = null;
    private WalletBean mBean = null;
    private TextView tv_money;
    private TextView tv_recharge;
    private ImageView img_search;

    private String groupInfoForInit;

    /**
     * onCreateView reads the "groupInfoForInit" key back from the arguments, so the fragment must
     * be created through this factory for the arguments to exist.
     */
    public static GroupIDFragment newInstance(String groupInfoForInit) {
        GroupIDFragment fragment = new GroupIDFragment();
        Bundle args = new Bundle();
        args.putString("groupInfoForInit", groupInfoForInit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yiyu_fragment_group, null);
        ButterKnife.bind(this, rootView);
        groupInfoForInit = getArguments().getString("groupInfoForInit");
        initView();
        return rootView;
    }

    private void initView() {
        // The local user is read first because loadWallet, called below, needs its user ID.
        localUserInfo = MyApplication.getInstance(getContext()).getIMClientManager().getLocalUserInfo();
        tv_money = rootView.findViewById(R.id.tv_money);
        etSearch = rootView.findViewById(R.id.etSearch);
        rv = rootView.findViewById(R.id.rv);
        tv_recharge = rootView.findViewById(R.id.tv_recharge);
        img_search = rootView.findViewById(R.id.img_search);

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter runs in "group" mode with this fragment as its listener, so row taps arrive
        // in onclick.
        mAdapter = new PrettyNumberAdapter(this, getActivity(), "group",groupInfoForInit);
        rv.setAdapter(mAdapter);
        initEvent();
        loadWallet();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a lookup. Returning false lets the
                // system go on with its default handling for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要做的操作
                    String numberStr = etSearch.getText().toString();
                    search(numberStr);

                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in initView refetches the categories whenever the user comes
        // back from a screen opened by this fragment.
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

    private void loadCategory() {
        PostRequest<String> user = HttpClient.getInstance().post("lecturer/handsomeNumberCategory", "Tag")
                .params("type", 2);
        user.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The reply is parsed as a JSON array of categories, which replaces the adapter's
                // data as a whole.
                prettyNumberBeans = JSONObject.parseArray(info, PrettyNumberBean.class);
                mAdapter.setData(prettyNumberBeans);
            }

        });
    }

    private void loadWallet() {
        HttpUtil.getWallet(localUserInfo.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mBean = new Gson().fromJson(info, WalletBean.class);
                // Concatenating with "" turns the amount into its default string form for display.
                tv_money.setText(mBean.getAmount() + "");
            }

        });
    }

    @Override
    public void onclick(int pos, int type) {
        Intent intent = new Intent(getActivity(), PrettyNumberMoreActivity.class);
        intent.putExtra("type", "group");
        // pos indexes the adapter's current data, so the id and name passed on belong to the
        // tapped row. The type argument is not used here.
        intent.putExtra("categoryId", mAdapter.getmData().get(pos).getId());
        intent.putExtra("typeName", mAdapter.getmData().get(pos).getName());
        intent.putExtra("groupInfoForInit", groupInfoForInit);
        startActivity(intent);
    }


    private void search(String number) {
        PostRequest<String> user = HttpClient.getInstance().post("lecturer/handsomeNumberSearch", "")
                .params("number", number)
                .params("type", 2);
        user.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<PrettyNumberBean.ReservedNumbersBean> reservedNumbersBeans = JSONObject.parseArray(info, PrettyNumberBean.ReservedNumbersBean.class);

                // Only the first match is opened. An empty result shows a dialog asking for
                // another ID instead.
                if (reservedNumbersBeans.size() > 0) {
                    Intent intent = new Intent(getActivity(), GroupIDDetailsActivity.class);
                    // The cast to Serializable is what lets the bean travel as an Intent extra.
                    intent.putExtra("bean", (Serializable) reservedNumbersBeans.get(0));
                    intent.putExtra("groupInfoForInit", groupInfoForInit);
                    startActivity(intent);
                } else {
                    MessageDialog.show((AppCompatActivity) (getActivity()), "提示", "无效靓号ID，请输入其他ID搜索", "确定");
                }


            }

        });

    }
}
