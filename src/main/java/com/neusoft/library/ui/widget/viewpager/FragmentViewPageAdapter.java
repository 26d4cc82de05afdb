/*
 * Serves a growing list of fragments as ViewPager pages in the order they were added. addFragment
 * appends and notifies the pager, and getItem and getCount read the same list.
 */
package com.neusoft.library.ui.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 以一组 Fragment 为页面的 ViewPager 适配器，页面按加入顺序排列。
 */
public class FragmentViewPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<Fragment>();

    public FragmentViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 依次追加页面。
     */
    public void addFragment(Fragment... fragments) {
        // Several fragments can be added in one call, and the pager is notified once.
        Collections.addAll(mFragments, fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // An index past the end throws IndexOutOfBoundsException from the list.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
