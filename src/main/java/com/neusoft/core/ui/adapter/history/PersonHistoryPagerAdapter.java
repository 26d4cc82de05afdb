/*
 * Pages through best-result texts. Each page is inflated from a layout and fills a title, a value
 * and a date: the title comes from a string array by page position, and the page's text is split
 * at commas into value and date. The list is held by reference, so the caller edits it in place
 * and calls notifyDataSetChanged, and getItemPosition then makes the pager rebuild every page.
 */
package com.neusoft.core.ui.adapter.history;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;

import java.util.List;

/**
 * 年历史头部的最佳成绩翻页. 每页一条 "成绩,日期" 文本, 按页序配上 runui_history_best_titles 的名称.
 */
public class PersonHistoryPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mData;
    private String[] mTitles;

    /**
     * @param data      每页的 "成绩,日期" 文本; 调用方原地改它后 notifyDataSetChanged
     * @param viewPager 所在的 ViewPager (页由它自己管理, 这里不需要)
     */
    public PersonHistoryPagerAdapter(Context context, List<String> data, ViewPager viewPager) {
        mContext = context;
        mData = data;
        // Titles are read once here. A page whose position is past the end of this array gets an
        // empty title.
        mTitles = context.getResources().getStringArray(R.array.runui_history_best_titles);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pager_history_best, container, false);
        TextView txtTitle = (TextView) view.findViewById(R.id.txt_best_title);
        TextView txtValue = (TextView) view.findViewById(R.id.txt_best_value);
        TextView txtDate = (TextView) view.findViewById(R.id.txt_best_date);
        // A limit of -1 keeps trailing empty pieces, so "12.5," splits into "12.5" and an empty
        // date. Text with no comma gives a single piece, and the date then falls back to empty
        // below.
        String[] parts = mData.get(position).split(",", -1);
        txtTitle.setText(position < mTitles.length ? mTitles[position] : "");
        txtValue.setText(parts[0]);
        txtDate.setText(parts.length > 1 ? parts[1] : "");
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据原地更新后重建所有页
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes each notifyDataSetChanged destroy and
        // re-inflate all pages.
        return POSITION_NONE;
    }
}
