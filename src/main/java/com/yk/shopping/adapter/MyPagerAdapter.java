/*
 * Serves a fixed list of fragments to a ViewPager by position, with optional titles at the same
 * positions.
 */
package com.yk.shopping.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面适配器：每页一个 Fragment，标题取自 titles 的同一位置。
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        // With this behaviour only the visible page's fragment is resumed. The other fragments
        // stay started, so their onResume marks when they become the current page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Keeps the caller's list itself. Adding or removing fragments changes what getCount and
        // getItem return, and the pager must then be notified of the change.
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives no title when titles is null or shorter than the fragment list, instead of
        // throwing.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
