/*
 * Lists reserved numbers of one category a page at a time and lets the user look one up by number.
 * init reads the intent extras and turns the "type" extra into selectType, which both requests
 * send. onResume loads the current page, and each tap on tv_next moves pageNum on before loading
 * again. A search that finds a match opens the details screen for the first result. When nothing
 * matches, a dialog is shown instead.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.selsatec.android.x.XToolKits;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.MessageDialog;
import com.lzy.okgo.request.PostRequest;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.bean.HandsomeNumberBean;
import com.weldatia.yuecoolchat.logic.bean.PrettyNumberBean;
import com.weldatia.yuecoolchat.logic.mine.adapter.IDMoreAdapter;

import java.util.List;

public class PrettyNumberMoreActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private GridView gridView;
    private IDMoreAdapter adapter;
    private TextView tv_next;
    private EditText et_search;
    /**
     * Sent as the "type" parameter of both requests: 1 for "id", 2 for "group". Any other or
     * missing type extra leaves it at 1.
     */
    private int selectType = 1;

    /**
     * Pages are counted from 1, and each request asks for pageSize items, here 19.
     */
    private int pageNum = 1;
    private int pageSize = 19;
    /**
     * Holds the last page response. It stays null until the first load succeeds, so a tap on
     * tv_next before then simply goes from page 1 to 2.
     */
    private HandsomeNumberBean mBean;
    private String type;
    private int categoryId;
    private TextView tvName;
    private String typeName;
    private String groupInfoForInit ;

    private TextView tv_title ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XToolKits.setStatusBarTranslucent(this,true);

    }

    @Override
    public void init() throws Exception {
        tv_title=  findViewById(R.id.tv_title) ;

        type = getIntent().getStringExtra("type");
        // Falls back to 0 when the extra is absent, and 0 is then sent as categoryId.
        categoryId = getIntent().getIntExtra("categoryId",0);
        typeName = getIntent().getStringExtra("typeName");;
        groupInfoForInit = getIntent().getStringExtra("groupInfoForInit");;
        tvName = findViewById(R.id.tvName);
        // INVISIBLE hides an empty name but keeps its space in the layout.
        if(StringUtils.isEmpty(typeName)){
            tvName.setVisibility(View.INVISIBLE);
        }else {
            tvName.setText(typeName);
        }


        back = findViewById(R.id.back);
        tv_next = findViewById(R.id.tv_next);
        et_search = findViewById(R.id.et_search);

        gridView = findViewById(R.id.gridView);
        // The adapter starts without a list; loadData fills it later through setList.
        adapter = new IDMoreAdapter(this,null,groupInfoForInit);
        adapter.type = type;
        gridView.setAdapter(adapter);
        if ("id".equals(type)) {
            tv_title.setText("ID靓号");
            selectType = 1;
        }

        if ("group".equals(type)) {
            selectType = 2;
            tv_title.setText("群靓号列表");

            tv_next.setVisibility(View.VISIBLE);
        }


        initEvent();

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // 3 is the IME "search" action
                if (actionId == 3) {
                    String string = et_search.getText().toString();
                    search(string);
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search starts.
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once. Coming back from a details screen reloads the same
        // pageNum rather than page 1.
        loadData();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_next:
                // After the last page, the next click asks for page 1 again. For example, with
                // three pages: page 3 is last, and the next click loads page 1.
                if (mBean != null && mBean.isLastPage()) {
                    pageNum = 1;
                } else {
                    pageNum = pageNum + 1;
                }
                loadData();
                break;

        }

    }


    private void loadData(){
        // The request is tagged with Tag and sends the paging state at the moment of the call.
        PostRequest request = HttpClient.getInstance().post("lecturer/handsomeNumber", Tag)
                .params("categoryId", categoryId)
                .params("type",selectType)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize);

        request.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                Gson gson = new Gson();
                // Each response replaces mBean and the adapter's whole list, so pages are shown
                // one at a time and never appended.
                mBean = gson.fromJson(info, HandsomeNumberBean.class);
                adapter.setList(mBean.getList());
            }
        });
    }



    private void search(String str){
        // The search request sends no category or paging values, only the typed number and
        // selectType.
        PostRequest request = HttpClient.getInstance().post("lecturer/handsomeNumberSearch", "")
                .params("number", str)
                .params("type",selectType);


        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only the first element is used. selectType then picks the screen: 1 opens
                // IDDetailsActivity, anything else opens GroupIDDetailsActivity.
                List<PrettyNumberBean.ReservedNumbersBean> reservedNumbers = JSONObject.parseArray(info, PrettyNumberBean.ReservedNumbersBean.class);
                if(reservedNumbers.size()>0){
                    if(selectType == 1){
                        Intent intent = new Intent(PrettyNumberMoreActivity.this,IDDetailsActivity.class);
                        intent.putExtra("bean",reservedNumbers.get(0));
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(PrettyNumberMoreActivity.this,GroupIDDetailsActivity.class);
                        intent.putExtra("bean",reservedNumbers.get(0));
                        startActivity(intent);
                    }


                }else {
                    MessageDialog.show(PrettyNumberMoreActivity.this, "提示", "无效靓号ID，请输入其他ID搜索", "确定");

                }

            }
        });
    }

    @Override
    public int setInflateId() {
        return R.layout.yiyu_activity_prettynumber_more;
    }

    @Override
    public void initToolbar() throws Exception {

    }


}
