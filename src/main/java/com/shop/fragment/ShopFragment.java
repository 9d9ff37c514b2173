/*
 * Shows the shop home screen: an auto-looping ad banner, a five-column grid of category shortcuts
 * and a two-column grid of hot goods, each filled by its own HttpClient request. onCreateView
 * binds the views, reads the userId argument and sets the fragment's Tag before initView runs,
 * because every request is registered under Tag and onDestroyView cancels by that same Tag.
 * initView starts the banner, category and goods requests; their callbacks push results into the
 * adapters. Category taps come back through onclick, which opens a screen chosen by the tapped
 * option's name.
 */
package com.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.activity.BusinessLocalServiceActivity;
import com.shop.activity.ChooseCertificationActivity;
import com.shop.activity.GoodsDetailsActivity;
import com.shop.activity.GroupBuySeckillActivity;
import com.shop.activity.SearchGoodsActivity;
import com.shop.activity.SearchOptionGoodsActivity;
import com.shop.adapter.GoodsListAdapter;
import com.shop.adapter.OptionAdapter;
import com.shop.bean.OptionBean;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.AdListBean;
import com.yk.shopping.bean.GoodsListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.httputils.HttpUtil;
import com.yk.shopping.utils.GlideUtil;
import com.yk.shopping.utils.LaunchUtil;
import com.yk.shopping.utils.SpUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.mine.EditWebViewActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the OnRecyclerMultipleClickListener for OptionAdapter, so taps on category cells arrive
 * in onclick with the cell position and a type code.
 */
public class ShopFragment extends Fragment implements OnRecyclerMultipleClickListener {
    private Banner banner;
    private RecyclerView rvGoodsList, rvOption;
    private GoodsListAdapter goodsListAdapter;
    private LinearLayout mSearchLl;
    private OptionAdapter optionAdapter;
    /**
     * Labels appended after the server categories in getFirstClassifyRecommend; onclick matches
     * the same strings, so a label must be changed in both places.
     */
    private String[] optionLocal;
    /**
     * Request tag, set to the class simple name in onCreateView and used both when sending and
     * when cancelling requests.
     */
    public  String Tag;
    private ImageView ivHelp, ivIn;
    /**
     * Read from the IM client manager in initView; supplies the web page ids used by the ivHelp
     * button and two of the option labels.
     */
    private AppConfigBean appConfigBean;
    private String userId;
    private GoodsListBean goodBean;

    /**
     * Puts userId into the argument bundle, which the framework keeps when it recreates the
     * fragment; onCreateView reads it back.
     */
    public static ShopFragment newInstance(String userId) {
        ShopFragment f = new ShopFragment();
        Bundle bdl = new Bundle();
        bdl.putString("userId", userId);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop, null);
        banner = v.findViewById(R.id.banner);
        mSearchLl = v.findViewById(R.id.mSearchLl);
        rvGoodsList = v.findViewById(R.id.rvGoodsList);
        rvOption = v.findViewById(R.id.rvOption);
        ivHelp = v.findViewById(R.id.ivHelp);
        ivIn = v.findViewById(R.id.ivIn);
        // getArguments is expected to be non-null, so the fragment must be created through
        // newInstance.
        userId = getArguments().getString("userId");
        // Copies the user id into SpUtil under "uid" so other shop screens reading that key see
        // the current user.
        SpUtil.getInstance(getContext()).setStringValue("uid", userId);
        // Must come before initView, otherwise the first requests would be tagged with null and
        // onDestroyView could not cancel them.
        Tag = this.getClass().getSimpleName();
        setLightStatusBarForM(getActivity(), true);
        // Closing the shop finishes the hosting activity, not only this fragment.
        v.findViewById(R.id.ivClose).setOnClickListener((view) -> {
            getActivity().finish();

        });
        initView();
        return v;
    }

    /**
     * Wires adapters and click handlers first, then fires the three network requests, so callbacks
     * always find the adapters already set.
     */
    private void initView() {
        appConfigBean = MyApplication.getInstance(getContext()).getIMClientManager().getAppConfigBean();
        optionLocal = new String[]{"秒杀活动", "团购活动","服务商家","定制生产","爱心助农"};
        // Span count 5 matches the five local option labels, so those fill one full row.
        rvOption.setLayoutManager(new GridLayoutManager(getContext(), 5));
        optionAdapter = new OptionAdapter(getContext(), new ArrayList<>(), this);
        rvOption.setAdapter(optionAdapter);
        rvGoodsList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        goodsListAdapter = new GoodsListAdapter(getContext(), new ArrayList<>());
        // Every goods tap opens the common detail type, keyed by the tapped item's id.
        goodsListAdapter.setOnItemClickListener(new OnItemClickListener() {       //绑定点击回调
            @Override
            public void onItemClick(Object bean, int position) {
                GoodsListBean.ListBean goodsbean = (GoodsListBean.ListBean) bean;
                GoodsDetailsActivity.startActivity(getContext(), GoodsDetailsActivity.class, goodsbean.getId(), AppConfig.GOODS_DETAIL_TYPE.COMMON.ordinal());
            }
        });
        rvGoodsList.setAdapter(goodsListAdapter);
        mSearchLl.setOnClickListener((view) -> {
            startActivity(new Intent(getContext(), SearchGoodsActivity.class));
        });
        // Opens the same web page as the matching option label in onclick, with the id taken from
        // appConfigBean.
        ivHelp.setOnClickListener((view) -> {
            Intent intent = new Intent(getContext(), EditWebViewActivity.class);
            intent.putExtra("title", "爱心助农");
            intent.putExtra("id", appConfigBean.getHelpFarmers());
            startActivity(intent);
        });
        ivIn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ChooseCertificationActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        });

        // Banner request setup is guarded so a failure there does not stop the category and goods
        // requests below from being sent.
        try {
            loadBrand();
        } catch (Exception e) {
            // banner request errors are ignored
        }
        getFirstClassifyRecommend();
        loadData();

    }

    //获取商品分类
    public void getFirstClassifyRecommend() {
        HttpClient.getInstance().get("catalog/getFirstCategoryRecommend", Tag)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Gson returns null for an empty or null body, so the list is replaced
                        // with an empty one before local options are appended.
                        List<OptionBean> optionBeans = new Gson().fromJson(info, new TypeToken<List<OptionBean>>() {
                        }.getType());
                        if (optionBeans == null) {
                            optionBeans = new ArrayList<>();
                        }
                        // Local options get id 0 and go after the server categories; for example 8
                        // server categories give 13 cells, the last five being the local labels.
                        for (int i = 0; i < optionLocal.length; i++) {
                            OptionBean bean=new OptionBean();
                            bean.setId(0);
                            bean.setName(optionLocal[i]);
                            optionBeans.add(bean);
                        }
                        // Without an onError override, a failed request leaves the option grid
                        // with the empty list given at construction, local labels included.
                        optionAdapter.setData(optionBeans);

                    }
                });
    }

    /**
     * Builds the image list from each ad's url in order, so banner position i always matches
     * mBanner index i in the click handler.
     */
    private void initBanner(final List<AdListBean.ListBean> mBanner) {
        List<String> mBannerList = new ArrayList<>();
        // With an empty list the banner adapter is never set; loadBrand only calls this with a
        // non-empty list anyway.
        if (mBanner.size() > 0) {
            for (AdListBean.ListBean banner : mBanner) {
                mBannerList.add(banner.getUrl());
            }
            // The lifecycle observer lets the banner start and stop looping with the fragment; it
            // turns every 3000 ms with a centered circle indicator.
            this.banner.addBannerLifecycleObserver(this)
                    .setAdapter(new BannerImageAdapter<String>(mBannerList) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            //图片加载自己实现
                            GlideUtil.displayRound(getContext(), data, holder.imageView, 12, true);
                        }
                    })
                    .setIndicator(new CircleIndicator(getContext()))
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                    .start();
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                FragmentActivity activity = getActivity();
                // The ad link is passed as a string id to the goods detail activity.
                String linke = mBanner.get(position).getLink();
                LaunchUtil.launchIdActivity(activity, GoodsDetailsActivity.class, "" + linke);
            }
        });
    }

    /**
     * Asks for at most five ads for the current user; the banner is built only when the response
     * has a non-empty list.
     */
    private void loadBrand() {
        HttpClient.getInstance()
                .get("brand/adList", Tag)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("limit", 5)
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        AdListBean resonpose = JSONObject.parseObject(info, AdListBean.class);
                        if (resonpose != null) {
                            if (resonpose.getList() != null && resonpose.getList().size() > 0) {
                                initBanner(resonpose.getList());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one page of up to 100 hot goods with status false; there is no paging here, so goods
     * beyond the first 100 are not shown.
     */
    private void loadData() {
        HttpClient.getInstance()
                .get("goods/list", Tag)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("page", 1)
                .params("limit", 100)
                .params("isHot", true)
                .params("status", false)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // A null parse result leaves the goods grid as it was.
                        goodBean = JSONObject.parseObject(info, GoodsListBean.class);
                        if (goodBean == null) {
                            return;
                        }
                        List<GoodsListBean.ListBean> goodsList = goodBean.getList();
                        goodsListAdapter.setData(goodsList);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);

                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests tagged with this fragment's Tag so their callbacks do not touch
        // views that no longer exist.
        HttpUtil.cancel(Tag);
    }

    /*设置黑色字体 和状态栏*/
    public void setLightStatusBarForM(Activity activity, Boolean darkFont) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // True ORs in the light-status-bar flag so icons draw dark; false masks it out with the
        // complement. Other visibility bits are kept in both cases.
        if (darkFont) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Only type 0, a first-level category tap, is handled; other type codes are ignored.
     */
    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {//一级分类的点击操作
            Intent intent = null;
            List<OptionBean> beanList = optionAdapter.getData();
            // Dispatch is by name, so a server category whose name equals a local label runs the
            // local action instead of the category list.
            switch (beanList.get(pos).getName()) {

                // Starts its own intent directly and leaves intent null, so the start at the end
                // is skipped.
                case "爱心助农":
                    Intent intent1 = new Intent(getContext(), EditWebViewActivity.class);
                    intent1.putExtra("title", "爱心助农");
                    intent1.putExtra("id", appConfigBean.getHelpFarmers());
                    startActivity(intent1);
                    break;
                case "服务商家":
                    intent = new Intent(getContext(), BusinessLocalServiceActivity.class);
                    intent.putExtra("from", "business");
                    break;
                // The two activity cases start through GroupBuySeckillActivity.startActivity and
                // differ only in the mode string passed.
                case "秒杀活动":
                    GroupBuySeckillActivity.startActivity(getContext(), GroupBuySeckillActivity.class, "seckill");
                    break;
                case "团购活动":
                    GroupBuySeckillActivity.startActivity(getContext(), GroupBuySeckillActivity.class, "groupBuying");
                    break;
                case "定制生产":
                    intent = new Intent(getContext(), EditWebViewActivity.class);
                    intent.putExtra("title", "定制生产");
                    intent.putExtra("id", appConfigBean.getCustomProduction());
                    break;
                default:
                    // Any other name is a server category and opens its second-level list with the
                    // category id.
                    intent = new Intent(getContext(), SearchOptionGoodsActivity.class);//二级分类列表
                    intent.putExtra("id", beanList.get(pos).getId());
                    break;
            }
            // Needed because the cases above that start their own activity leave intent null.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
