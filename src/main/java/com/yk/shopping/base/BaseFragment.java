/*
 * Base for the app's fragments. onCreateView inflates the subclass's layout once, keeps the root
 * view and reuses it on later view creations, binding ButterKnife each time. onDestroyView
 * releases the bindings, the EventBus registrations and the requests tagged with the class name.
 * Show and hide changes are forwarded to visibleForUser and invisibleForUser.
 */
package com.yk.shopping.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yk.shopping.httputils.HttpUtil;
import com.yk.shopping.utils.EventBusUtil;

/**
 * A simple {@link Fragment} subclass.
 */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Context mContext;
    private Unbinder mUnbinder;
    public String Tag;


    public BaseFragment() {
        // Required empty public constructor
    }


    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // A kept root view may still be attached to the previous container, and it is removed
        // first because a view can have only one parent. initView is not called again on this
        // path, so views keep their earlier state.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            mUnbinder = ButterKnife.bind(this, mRootView);
        } else {
            // A zero layout id leaves mRootView null, and the fragment then has no view.
            if (setLayoutResourceId() != 0) {
                mRootView = inflater.inflate(setLayoutResourceId(), container, false);
                mUnbinder = ButterKnife.bind(this, mRootView);
                initView();
            }
        }
        // Tag is set here, so HttpUtil.cancel in onDestroyView receives the class name.
        Tag = getClass().getSimpleName();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        EventBusUtil.unRegister(this);
        EventBusUtil.unRegisterSticky(this);
        // mUnbinder is null when no layout was ever inflated.
        if (mUnbinder != null) mUnbinder.unbind();
        HttpUtil.cancel(Tag);
        super.onDestroyView();
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    public void visibleForUser() {

    }

    /**
     * Called from onHiddenChanged when the fragment is hidden; empty by default.
     */
    public void invisibleForUser() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only for show and hide transactions, not for the first add or for
        // lifecycle pauses.
        if (!hidden) {
            visibleForUser();
        } else {
            invisibleForUser();
        }
    }

    public void registerEventBus() {
        EventBusUtil.register(this);
    }

    /**
     * 上下两个状态 是否反转黑字。即状态栏黑色字体。  true字体黑色，背景白色。  false字体白色，背景黑色
     **/
    public void setLightStatusBarForM(Activity activity, Boolean lightStatusBarForM) {
        Window window = activity.getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            int vis = decorView.getSystemUiVisibility();
            if (lightStatusBarForM) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {   //将系统状态栏设置成黑色
                vis &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    protected abstract int setLayoutResourceId();


}
