/*
 * Lists run history entries of history type 2 in a pull-to-refresh list that can also load more,
 * filled by the paged getUserRunhistory call. The "sp" argument picks the mode: -1 starts a normal
 * auto-refresh from index 0, and any other value opens at that row and then pages back and forward
 * with decrementSp and incrementSp. It uses the same window scheme as the day list, but has no
 * network check, offline path or saved cache. Tapping an entry passes type 2 and the entry's date
 * to HistoryRunActivity.requestIndex.
 */
package com.neusoft.core.ui.fragment.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.user.PersonHistoryResponse;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.history.HistoryRunActivity;
import com.neusoft.core.ui.adapter.history.HistoryAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.holder.history.HistoryHolder;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  月历史
 */
public class MonthHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    // 下拉刷新控件
    private PtrFrameLayout ptrMain;
    // 显示历史纪录的控件
    private PullToLoadMoreListView plvHistory;
    // 历史信息的适配器
    private HistoryAdapter myAdapter;
    // 从历史列表跳转过来时的起始行，-1 为正常进入
    private int sp = -1;
    //下拉时的起始行
    private int decrementSp = 0;
    //上拉时的起始行
    private int incrementSp = 0;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        this.setFragmentContentView(R.layout.fragment_run_history);
    }

    @Override
    protected void initView() {
        // 历史信息显示控件初始化
        ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
        plvHistory = (PullToLoadMoreListView) findViewById(R.id.plv_history);
        // 初始化刷新控件 使用传统的文本 arraw rotation 样式
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        ptrMain.setHeaderView(header);
        ptrMain.addPtrUIHandler(header);
        // Load-more starts enabled; a page with fewer than 20 rows turns it off.
        plvHistory.setHasMore(true);
        ptrMain.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request is sent without a network check; the callback ends the refresh
                // animation whether or not the response succeeds.
                requestData(true);
            }
        });
        // 设置上拉加载更多
        plvHistory.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
        // 列表点击事件
        plvHistory.setOnItemClickListener(this);
        View viewFooter = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 50-pixel blank footer adds space below the last row.
        params.height = 50;
        viewFooter.setLayoutParams(params);
        plvHistory.addFooterView(viewFooter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only -1 means a normal start here, so -2 is treated as a row index.
        sp = getArguments().getInt("sp", -1);
        decrementSp = sp;
        // Both window edges start at sp, matching the first page that requestDataByIndex loads
        // from that row.
        incrementSp = sp;
        //初始化适配器
        myAdapter = new HistoryAdapter(getActivity(), HistoryHolder.class);
        plvHistory.setAdapter(myAdapter);
        // The adapter and every request use history type 2.
        myAdapter.setHistoryType(2);
        // 如果sp值为-1，则为正常进入，否则为点击历史列表中的详情进入
        if (sp == -1) {
            ptrMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrMain.autoRefresh(true);
                }
            }, 100);
        } else {
            requestDataByIndex(sp);
        }
    }

    /**
     * 联网获取历史数据
     *
     * @param isRefresh 为true时，请求刷新数据，否则请求加载数据
     */
    private void requestData(final boolean isRefresh) {
        if (sp == -1) {
            if (isRefresh) {
                // A refresh restarts at index 0; load-more reuses the adapter's current start
                // index.
                myAdapter.setStartIndex(0);
            }
            new HttpUserApi(getActivity()).getUserRunhistory(((HistoryRunActivity)getActivity()).getUserId_2(), 2, myAdapter.getStartIndex(), 20, false, new HttpResponeListener<PersonHistoryResponse>() {
                @Override
                public void responeData(PersonHistoryResponse t) {
                    if (isRefresh)
                        ptrMain.refreshComplete();
                    else
                        plvHistory.loadMoreComplete();
                    if (t != null && t.getStatus() == 0) {
                        if (isRefresh) {
                            // Rows are cleared only on success, so a failed refresh leaves the old
                            // rows in place.
                            myAdapter.clearData(true);
                        }
                        myAdapter.addDataIncrement(t.getRunList());
                        // This assumes getRunList() is non-null on success; fewer than 20 rows
                        // marks the last page.
                        if (t.getRunList().size() < 20) {
                            plvHistory.setHasMore(false);
                        } else {
                            plvHistory.setHasMore(true);
                        }
                    }
                }
            });
        } else {
            // Window mode: each request asks for rows from the adapter's sp up to sp plus
            // pageSize.
            int pageSize = 20;
            if (isRefresh) {
                //下拉时，若剩余条数SP<=20则将SP置为0，（实际数据为Sp+pageSize）。若SP>20则自减20，（实际数据为Sp+pageSize）
                if(decrementSp<=20) {
                    // For example, with sp=35 the first pull-down fetches rows 15..34. The next
                    // one uses pageSize 15 and sp 0 to fetch rows 0..14. A third shows the toast
                    // and sends no request.
                    if(decrementSp<=0) {
                        ptrMain.refreshComplete();
                        showToast("已经到了第一页了");
                        return;
                    }else {
                        pageSize = decrementSp;
                        decrementSp -= 20;
                        myAdapter.setSp(0);
                    }
                }else {
                    decrementSp -= 20;
                    myAdapter.setSp(decrementSp);
                }
            } else {
                //上拉时，SP自加20，（实际数据为Sp+pageSize）
                incrementSp +=20;
                // Each pull-up asks for the next 20 rows after the highest edge fetched so far.
                myAdapter.setSp(incrementSp);
            }
            //请求接口
            new HttpUserApi(getActivity()).getUserRunhistory(((HistoryRunActivity)getActivity()).getUserId_2(), 2, myAdapter.getSp(), pageSize, false, new HttpResponeListener<PersonHistoryResponse>() {
                @Override
                public void responeData(PersonHistoryResponse t) {
                    if (isRefresh)
                        ptrMain.refreshComplete();
                    else
                        plvHistory.loadMoreComplete();
                    if (t != null && t.getStatus() == 0) {
                        if (isRefresh) {
                            List<PersonHistoryResponse.RunList> list = new ArrayList<>();
                            // The fetched page is placed before the rows already shown, so earlier
                            // entries appear on top.
                            list.addAll(myAdapter.getData());
                            myAdapter.clearData(false);
                            myAdapter.addData(t.getRunList());
                            myAdapter.addData(list);
                        } else {
                            myAdapter.addData(t.getRunList());
                            if (t.getRunList().size() < 20) {
                                plvHistory.setHasMore(false);
                            } else {
                                plvHistory.setHasMore(true);
                            }
                        }
                    } else if (isRefresh) {
                        // On failure the edge is restored, so the next gesture retries the same
                        // page.
                        decrementSp += 20;
                    } else {
                        incrementSp -= 20;
                    }
                }
            });
        }
    }

    /**
     * 联网获取历史数据
     * 来自于点击历史列表中的跑量数据
     */
    private void requestDataByIndex(int sp) {
        // The adapter's sp is set to the same row that initData used for both window edges.
        myAdapter.setSp(sp);
        new HttpUserApi(getActivity()).getUserRunhistory(((HistoryRunActivity)getActivity()).getUserId_2(), 2, sp, 20, true, new HttpResponeListener<PersonHistoryResponse>() {
            @Override
            public void responeData(PersonHistoryResponse t) {
                if (t != null && t.getStatus() == 0) {
                    myAdapter.addData(t.getRunList());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonHistoryResponse.RunList runList = (PersonHistoryResponse.RunList) parent.getItemAtPosition(position);
        // The spacer footer gives a null item, which this check skips.
        if (runList != null) {
            ((HistoryRunActivity) getActivity()).requestIndex(2, runList.getDate());
        }
    }
}
