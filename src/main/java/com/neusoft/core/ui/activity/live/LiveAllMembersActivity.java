/*
 * Shows a club's members in a paged list with pull-to-refresh and load-more, lets the user search
 * them, and lets an admin delete a member. Both refresh and load-more go through
 * requestAllMembers, which asks for 20 rows from the adapter's page start and keeps sourceList in
 * step with the adapter as the unfiltered set of loaded rows. Typing filters sourceList locally
 * into the adapter. Pressing the search key stores keyWord and starts a full refresh, so the
 * server query uses it. An admin's long press opens a dialog whose button calls deleteClubMember,
 * which removes the row from both lists and sets RESULT_OK.
 */
package com.neusoft.core.ui.activity.live;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpClubApi;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.json.live.LiveAllMembersEntity;
import com.neusoft.core.http.json.live.LiveAllMembersEntity.MemberListEntity;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.live.LiveAllMembersAdapter;
import com.neusoft.core.ui.fragment.dialog.ChangePhotoItemDialog;
import com.neusoft.core.ui.view.holder.live.LiveAllMembersHolder;
import com.neusoft.core.utils.EditTextUtil;
import com.neusoft.core.utils.location.CharacterParser;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class LiveAllMembersActivity extends BaseActivity implements AdapterView.OnItemLongClickListener
{

	private PtrFrameLayout ptrMain; // 下拉刷新控件
	private PullToLoadMoreListView plvMembers; // 全部成员
	private LiveAllMembersAdapter myAdapter;
	/**
	 * Holds every member loaded so far for the current keyWord, in load order; filterData reads
	 * from it, so clearing the search restores the full list without a new request.
	 */
	private List<MemberListEntity> sourceList = new ArrayList<MemberListEntity>();
	private EditText edtSearch;
	private NeuImageView imgClear;
	/**
	 * Falls back to 0 when the starting intent carries no "clubId" extra.
	 */
	private long clubId;
	private boolean isAdmin;
	/**
	 * Sent with every page request; it changes only on the search key action, never while typing.
	 */
	private String keyWord = "";
	private CharacterParser characterParser;

	@Override
	protected void onActivityCreate(Bundle savedInstance)
	{
		setContentView(R.layout.activity_live_all_members);
	}

	@Override
	protected void initView()
	{
		ptrMain = (PtrFrameLayout) findViewById(R.id.ptr_main);
		plvMembers = (PullToLoadMoreListView) findViewById(R.id.plv_members);
		edtSearch = (EditText) findViewById(R.id.edt_search);
		imgClear = (NeuImageView) findViewById(R.id.img_clear);

		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
		ptrMain.setHeaderView(header);
		ptrMain.addPtrUIHandler(header);
		// Starts as true so the first load-more can fire before any response has set it.
		plvMembers.setHasMore(true);
		// 成员刷新
		ptrMain.setPtrHandler(new PtrDefaultHandler()
		{

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				requestAllMembers(true);
			}

		});
		// 成员加载更多
		plvMembers.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener()
		{

			@Override
			public void onLoadMore()
			{
				requestAllMembers(false);
			}
		});
		// Clicks go to this activity's onClick, which empties the search field.
		imgClear.setOnClickListener(this);
		plvMembers.setOnItemLongClickListener(this);
		edtSearch.addTextChangedListener(textWatcher);
		edtSearch.setOnEditorActionListener(editorAction);
	}

	@Override
	protected void initData(Bundle savedInstance)
	{
		characterParser = CharacterParser.getInstance();
		initTitle("全部成员");
		clubId = getIntent().getLongExtra("clubId", 0);
		isAdmin = getIntent().getBooleanExtra("isAdmin", false);
		myAdapter = new LiveAllMembersAdapter(this, LiveAllMembersHolder.class);
		plvMembers.setAdapter(myAdapter);
		autoRefresh();
	}

	private void autoRefresh()
	{
		// Calling autoRefresh(true) on the frame triggers onRefreshBegin, so this first load takes
		// the same path as a manual pull, 100 ms after the post.
		ptrMain.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				ptrMain.autoRefresh(true);
			}
		}, 100);
	}

	/**
	 * 请求全部成员
	 * 
	 * @param isRefresh
	 */
	private void requestAllMembers(final boolean isRefresh)
	{
		// A refresh restarts at page start 0; load-more reuses whatever page start the adapter
		// reports.
		if (isRefresh)
		{
			myAdapter.setPageStart(0);
		}
		HttpRunGroupApi.getClubMemberV2(myAdapter.getPageStart(), 20, clubId, keyWord, new HttpRequestListener<LiveAllMembersEntity>(
				LiveAllMembersEntity.class)
		{

			@Override
			public void onResponse(LiveAllMembersEntity response)
			{
				// The indicator is stopped before the status check, so it also ends on a null or
				// failed response.
				if (isRefresh)
				{
					ptrMain.refreshComplete();
				}
				else
				{
					plvMembers.loadMoreComplete();
				}

				if (response != null && response.status == 0)
				{
					// A refresh replaces both lists while load-more appends to both, so sourceList
					// and the adapter keep the same rows in the same order.
					if (isRefresh)
					{
						myAdapter.clearData(true);
						sourceList.clear();
					}
					myAdapter.addDataIncrement(response.memberList);
					sourceList.addAll(response.memberList);
					// A short page means the end, e.g. 20 rows leave load-more on and 7 rows turn
					// it off.
					if (response.memberList.size() < 20)
					{
						plvMembers.setHasMore(false);
					}
					else
					{
						plvMembers.setHasMore(true);
					}
				}
			}
		});
	}

	// 输入框中的文字更改的监听
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			imgClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			// Filters on every keystroke, locally only, without a server request.
			filterData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	private OnEditorActionListener editorAction = new OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Other actions return false so the editor's default handling still runs.
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
			{
				EditTextUtil.clearEditFoucus(LiveAllMembersActivity.this, edtSearch);
				// The trimmed text becomes keyWord, and the refresh then clears both lists and
				// reloads page 0 with it.
				keyWord = v.getText().toString().trim();
				autoRefresh();
				return true;
			}
			return false;
		}
	};

	/**
	 * 根据输入框中的内容对数据源进行搜索
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr)
	{
		List<MemberListEntity> filterDateList = new ArrayList<MemberListEntity>();
		// An empty filter shows all of sourceList, e.g. right after the clear button is pressed.
		if (TextUtils.isEmpty(filterStr))
		{
			filterDateList.addAll(sourceList);
		}
		else
		{
			filterDateList.clear();
			if (sourceList != null)
			{
				for (MemberListEntity sortModel : sourceList)
				{
					String name = sortModel.user.name;
					// A member matches if the filter occurs anywhere in the name, or if the string
					// characterParser.getSelling gives for the name starts with it; e.g. filter
					// "三" matches name "张三" by the first test.
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
					{
						filterDateList.add(sortModel);
					}
				}
			}
		}
		// Replaces the adapter contents with the new list and leaves sourceList untouched, so
		// later filters still search every loaded member.
		myAdapter.setData(filterDateList);
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		if (view.getId() == R.id.img_clear)
		{
			// Setting empty text fires textWatcher, which hides this button and restores the full
			// list.
			edtSearch.setText("");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		LiveAllMembersEntity.MemberListEntity data = (LiveAllMembersEntity.MemberListEntity) parent.getItemAtPosition(position);
		// Non-admins and null rows get no dialog; returning false leaves the long press unconsumed
		// either way.
		if (isAdmin && data != null)
		{
			deleteMemberDialog(position, data.user.userId);
		}
		return false;
	}

	/**
	 * 是否删除当前成员
	 * 
	 * @param position
	 * @param uid
	 */
	private void deleteMemberDialog(final int position, final int uid)
	{
		Bundle b = new Bundle();
		b.putString("change_photo_item_dialog_content", "删除");
		ChangePhotoItemDialog.show(getSupportFragmentManager(), b);
		ChangePhotoItemDialog.setBtnListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				deleteClubMember(position, uid + "");
				ChangePhotoItemDialog.dismissDialog();
			}
		});
	}

	/**
	 * 删除成员
	 * 
	 * @param position
	 * @param deleteId
	 *            要删除用户id
	 */
	public void deleteClubMember(final int position, String deleteId)
	{
		new HttpClubApi(mContext).deleteClubMember(clubId, deleteId, new HttpResponeListener<CommonResp>()
		{

			@Override
			public void responeData(CommonResp t)
			{
				if (t != null && t.getStatus() == 0)
				{
					// remove(position) on the adapter's current list, which may be filtered,
					// returns the removed entity, and that same entity is then removed from
					// sourceList.
					sourceList.remove(myAdapter.getData().remove(position));
					myAdapter.setData(myAdapter.getData());
					showToast("删除成员成功");
					// RESULT_OK tells the calling screen that club membership changed.
					setResult(RESULT_OK);
				}
				else
				{
					showToast("删除成员失败");
				}
			}
		});
	}
}
