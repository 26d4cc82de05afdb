/*
 * Lets a user pick run-group members, either to delete them or to choose up to two admins, from a
 * list that can be filtered by name. initData decodes the member list passed in the Intent as JSON
 * and fills mMembers according to the mode and role extras. The adapter and each row's checkbox
 * toggle the shared isChecked flag on the same entries. The right title action turns the checked
 * entries into a comma-joined id string and sends it to the matching API call. initView must run
 * before initData, because initData hands the list to mMemberAdapter.
 */
package com.neusoft.core.ui.activity.rungroup.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpClubApi;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.json.rungroup.RunGroupMemberResp;
import com.neusoft.core.http.json.rungroup.RunGroupMemberResp.MemberListEntity;
import com.neusoft.core.http.json.rungroup.RunGroupMemberResp.MemberListEntity.MemberEntity;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class RunGroupMemberManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Intent extra key for the mode: 0 means delete members, any other value means choose admins.
	 */
	public static final String INTENT_ACTION = "intent_action";
	/**
	 * Intent extra key for the caller's role; it only matters in delete mode, where role 1 also
	 * lets role-2 members be listed.
	 */
	public static final String INTENT_ROLE = "intent_role";
	protected RunGroupMemberResp mMemberResp;
	private List<MemberListEntity> mMembers;
	
	private ListView lvMembers;
	private MemberManagerAdapter mMemberAdapter;
	private EditText edtSearch;
	private ImageView imgClear;
	/**
	 * Current filter text; an empty string means the full list is shown.
	 */
	private String mSearchKey = "";
	private int mAction;
	private int mRole;
	private long mClubId;
	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_run_group_member_manager);
	}
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// fillSelect runs before the adapter's data is replaced, so checks made in the
			// filtered view are copied into mMembers first.
			mSearchKey = s.toString();
			fillSelect();
			if(!mSearchKey.isEmpty()){
				imgClear.setVisibility(View.VISIBLE);
				// Filtering is a case-sensitive substring match on the member's name, added one
				// entry at a time to a fresh list.
				mMemberAdapter.setData(new ArrayList<MemberListEntity>());
				for(MemberListEntity entity : mMembers){
					if(entity.user.name.contains(mSearchKey)){
						mMemberAdapter.addData(entity);
					}
				}
			}else{
				imgClear.setVisibility(View.GONE);
				mMemberAdapter.setData(mMembers);
			}
		}
	};
	
	@Override
	protected void initView() {
		lvMembers = (ListView)findViewById(R.id.lv_member); 
		mMemberAdapter = new MemberManagerAdapter(this);
		lvMembers.setAdapter(mMemberAdapter);
		lvMembers.setOnItemClickListener(this);
		
		edtSearch = (EditText)findViewById(R.id.edt_search);
		imgClear = (ImageView)findViewById(R.id.img_clear);
		imgClear.setOnClickListener(this);
		edtSearch.addTextChangedListener(textWatcher);
	}
	
	/**
	 * Copies isChecked from each entry the adapter holds onto the entry in mMembers with the same
	 * userId. The id comparison is a nested scan over both lists.
	 */
	private void fillSelect() {
		List<MemberListEntity> memberListEntities = mMemberAdapter.getData();
		for(MemberListEntity entity : memberListEntities){
			for(MemberListEntity memberListEntity : mMembers){
				if(entity.user.userId == memberListEntity.user.userId){
					memberListEntity.isChecked = entity.isChecked; 
				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId() == R.id.img_clear){
			edtSearch.setText("");
		}
	}
	@Override
	protected void initData(Bundle savedInstance) {
		// All four extras are read together; missing numeric extras default to 0, which selects
		// delete mode and the non-role-1 caller path.
		mMemberResp = new Gson().fromJson(getIntent().getStringExtra("intent_rungroup_member"), RunGroupMemberResp.class);
		mClubId = getIntent().getLongExtra("intent_rungroup_id", 0);
		mAction = getIntent().getIntExtra(INTENT_ACTION, 0);
		mRole = getIntent().getIntExtra(INTENT_ROLE, 0);
		mMembers = new ArrayList<MemberListEntity>();
		// In delete mode, role-1 entries are never listed. Role-2 entries are listed only when
		// mRole is 1.
		if(mAction == 0){
			initTitle("删除成员", "确定");
			if(mRole == 1) {
				for (MemberListEntity memberEntity : mMemberResp.memberList) {
					if (memberEntity.role != 1) {
						mMembers.add(memberEntity);
					}
				}
			} else {
				for (MemberListEntity memberEntity : mMemberResp.memberList) {
					if (memberEntity.role != 1 && memberEntity.role != 2) {
						mMembers.add(memberEntity);
					}
				}
			}
		}else{
			initTitle("指定管理员", "确定");
			// In admin mode, every non-role-1 member is listed, and role-2 members start checked,
			// so the current admins appear preselected and count toward the limit of two.
			for(MemberListEntity memberEntity : mMemberResp.memberList){
				if(memberEntity.role != 1){
					if(memberEntity.role == 2){
						memberEntity.isChecked = true;
					}
					mMembers.add(memberEntity);
				}
			}
		}
		mMemberAdapter.setData(mMembers);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mAction == 0){//删除成员
			MemberListEntity actMember = mMemberAdapter.getItem(position);
			actMember.isChecked = actMember.isChecked ? false : true;
			mMemberAdapter.notifyDataSetChanged();
		}else{
			//添加管理员（最多2名）
			if(getSelectCount() == 2){//最多2名
				// With two already checked, a row can only be unchecked; tapping an unchecked row
				// leaves the state as it is and shows the limit toast.
				MemberListEntity actMember = mMemberAdapter.getItem(position);
				if (actMember.isChecked) {
					actMember.isChecked = false;
					mMemberAdapter.notifyDataSetChanged();
				} else {
					showToast("最多设置2名管理员");
				}
			}else{
				// Below the limit, the tap simply flips the flag, for example from 1 selected to
				// 2.
				MemberListEntity actMember = mMemberAdapter.getItem(position);
				actMember.isChecked = actMember.isChecked ? false : true;
				mMemberAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	
	@Override
	protected void onRightActionPressed() {
		StringBuilder sb = new StringBuilder();
		// Checked state is read from mMembers, not from the adapter, so the selection includes
		// members hidden by the current filter as far as fillSelect has synced them.
		for(MemberListEntity actMember : mMembers){
			if (actMember.isChecked) {
				sb.append(actMember.user.userId+",");
			}
		}
		if(mAction == 0){
			// A trailing comma is removed, so "12,34," becomes "12,34". Delete mode stops when
			// nothing is checked.
			if(sb.toString().endsWith(",")){
				sb.deleteCharAt(sb.length()-1);
			}else if (sb.toString().equals("")){
				return;
			}
			deleteMember(sb.toString());
		}else{
			// Admin mode sends the string even when it is empty.
			if(sb.toString().endsWith(",")){
				sb.deleteCharAt(sb.length()-1);
			}
			adminManager(sb.toString());
		}
		
	}
	private void adminManager(String ids){
		// On status 0 it reports success, sets RESULT_OK and closes after 500 ms; any other status
		// or a null response only shows the failure toast.
		HttpRunGroupApi.editClubManager(mClubId,ids  ,new HttpRequestListener<CommonResp>(CommonResp.class) {
			@Override
			public void onResponse(CommonResp response) {
				if(response!=null && response.getStatus() == 0){
					Toast.makeText(mContext, "管理员设置成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finishDelayed(500L);
				}else{
					Toast.makeText(mContext, "管理员设置失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onStart() {
				super.onStart();
				showLoading(mContext);
			}
		});
	}
	private void deleteMember(String ids) {
		// Same result handling as adminManager, but the activity finishes immediately on success.
		new HttpClubApi(this).deleteClubMember(mClubId, ids, new HttpResponeListener<CommonResp>() {
			@Override
			public void responeData(CommonResp commonResponse) {
				if(commonResponse!=null && commonResponse.getStatus() == 0){
					Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				}else{
					Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Counts checked entries across all of mMembers, whatever the filter is; onItemClick and the
	 * checkbox listener compare this count with 2.
	 */
	public int getSelectCount() {
		int count = 0;
		for (MemberListEntity entity : mMembers) {
			if (entity.isChecked) {
				count ++;
			}
		}
		return count;
	}
	
	private class MemberManagerAdapter extends CommonAdapter<MemberListEntity>{
		public MemberManagerAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberManagerHolder managerHolder;
			// Recycled rows reuse the holder stored in the view's tag, so inflation and
			// findViewById happen once per row view.
			if(convertView==null){
				managerHolder = new MemberManagerHolder(mContext);
				convertView = managerHolder.getConverView();
				convertView.setTag(managerHolder);
			}else{
				managerHolder = (MemberManagerHolder)convertView.getTag();
			}
			managerHolder.setData(position,mData.get(position));
			return convertView;
		}
		
		public class MemberManagerHolder extends ViewHolder<MemberListEntity>{

			private TextView txtName;
			private ImageView imgHead;
			private CheckBox cbxSelect;

			public MemberManagerHolder(Context context) {
				super(context);
			}
			@Override
			protected void preparedHolder() {
				setHolderView(R.layout.activity_friend_picker_item);
			}
			@Override
			protected void initViewHolder() {
				txtName = (TextView)findViewById(R.id.txt_name);
				imgHead = (ImageView)findViewById(R.id.img_head);
				cbxSelect = (CheckBox)findViewById(R.id.ckb_select);
			}

			@Override
			public void setData(int position, final MemberListEntity data) {
				MemberEntity memberEntity = data.user;
				txtName.setText(memberEntity.name);
				imgHead.setVisibility(View.VISIBLE);
				// The avatar URL is built from the userId and avatarVersion.
				ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(memberEntity.userId, memberEntity.avatarVersion), "", imgHead);
				cbxSelect.setChecked(data.isChecked);
				// A new listener is set on every bind, so it always acts on the entry currently
				// shown in this recycled row.
				cbxSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mAction == 0){//删除成员
							data.isChecked = data.isChecked ? false : true;
							mMemberAdapter.notifyDataSetChanged();
						}else{
							//添加管理员（最多2名）
							if(getSelectCount() == 2){//最多2名
								// At the limit, unchecking clears the flag; checking is undone by
								// resetting the checkbox, which the click has already toggled
								// visually.
								if (data.isChecked) {
									data.isChecked = false;
								} else {
									showToast("最多设置2名管理员");
									cbxSelect.setChecked(false);
								}
							}else{
								data.isChecked = data.isChecked ? false : true;
								mMemberAdapter.notifyDataSetChanged();
							}

						}
					}
				});
			}
		}
	}
}
