/*
 * Shows a two-level product category browser: a vertical list of top-level categories beside a
 * three-column grid of their subcategories. init reads the launch mode, wires both adapters, then
 * requests the top-level categories. The first successful load checks the first entry and fills
 * the grid with its subcategories, and tapping another entry reloads the grid. Tapping a
 * subcategory either returns it to the caller or opens a goods search for it, depending on the
 * mode.
 */
package com.shop.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.request.GetRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.adapter.ClassifyAdapter;
import com.yk.shopping.adapter.SecondClassifyAdapter;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ClassifyActivity extends BaseActivity {

    @BindView(R.id.viewTopBg)
    View viewTopBg;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.rvClassify)
    RecyclerView rvClassify;
    @BindView(R.id.viewGoodsBg)
    View viewGoodsBg;
    @BindView(R.id.ivAdvert)
    ImageView ivAdvert;
    @BindView(R.id.rvSecondClassify)
    RecyclerView rvSecondClassify;
    private ClassifyAdapter classifyAdapter;
    private SecondClassifyAdapter secondClassifyAdapter;
    private RosterElementEntity userInfo = null;
    /**
     * Launch mode from the "from" extra, compared against CLASSIFY_FROM ordinals; it is 0 when the
     * extra is absent.
     */
    private int from;

    @Override
    public void init() throws Exception {
        userInfo = MyApplication.getInstance(ClassifyActivity.this).getIMClientManager().getLocalUserInfo();
        from = getIntent().getIntExtra("from", 0);
        // Picker mode hides the top background and clears goHomeOnBackPressed; any other mode
        // shows the background and sets the flag.
        if (from == AppConfig.CLASSIFY_FROM.CHOOSE_CLASSIFY.ordinal()) {
            goHomeOnBackPressed = false;
            viewTopBg.setVisibility(View.GONE);
        } else {
            viewTopBg.setVisibility(View.VISIBLE);
            goHomeOnBackPressed = true;
        }
        rvClassify.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        classifyAdapter = new ClassifyAdapter(this, new ArrayList<>());
        classifyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object bean, int pos) {
                // Loads the subcategories for the tapped top-level id; the grid changes only if
                // that request succeeds.
                int id = ((FirstCategoryBean) bean).getId();
                getSecondClassify(id);
            }
        });
        rvClassify.setAdapter(classifyAdapter);

        rvSecondClassify.setLayoutManager(new GridLayoutManager(ClassifyActivity.this, 3));
        secondClassifyAdapter = new SecondClassifyAdapter(ClassifyActivity.this, new ArrayList<>());
        secondClassifyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int pos) {
                FirstCategoryBean bean = (FirstCategoryBean) item;
                // Picker mode returns the chosen bean under "data" with RESULT_OK and closes;
                // otherwise it starts a goods search filtered by that category's id.
                if (from == AppConfig.CLASSIFY_FROM.CHOOSE_CLASSIFY.ordinal()) {
                    Intent intent = new Intent();
                    intent.putExtra("data", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    SearchGoodsActivity.startActivity(ClassifyActivity.this, SearchGoodsActivity.class, bean.getId());
                }
            }
        });
        rvSecondClassify.setAdapter(secondClassifyAdapter);
        // Runs only after both adapters exist, because the success callbacks write into them.
        getFirstCategory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the top-level categories, sending userId "0" when no local user is known; a null or
     * empty result leaves both the list and the grid untouched.
     */
    private void getFirstCategory() {
        ((GetRequest) HttpClient.getInstance().get("catalog/getfirstcategory", Tag)
                .params("userId", userInfo == null ? "0" : userInfo.getUser_uid())).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<FirstCategoryBean> list = JSONArray.parseArray(info, FirstCategoryBean.class);
                if (list == null || list.size() == 0) return;
                // Preselects the first category so its subcategories appear at once; for example,
                // ids [5, 9] fill the grid with the children of 5.
                list.get(0).setCheck(true);
                classifyAdapter.setData(list);
                getSecondClassify(list.get(0).getId());
            }
        });
    }

    /**
     * Requests the subcategories of the given id; a null parse result keeps the current grid,
     * while any non-null list, even an empty one, is passed to setData.
     */
    public void getSecondClassify(int id) {
        ((GetRequest) HttpClient.getInstance().get("catalog/getsecondcategory", Tag)
                .params("id", id)).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                Log.e("二级分类 == ", info);
                List<FirstCategoryBean> list = JSONArray.parseArray(info, FirstCategoryBean.class);
                if (list != null) {
                    secondClassifyAdapter.setData(list);
                }
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_classify;
    }

    @OnClick({R.id.tvSearch})
    public void click(View view) {
        // Opens the search screen with no category id, unlike a subcategory tap.
        startActivity(new Intent(this, SearchGoodsActivity.class));
    }

}
