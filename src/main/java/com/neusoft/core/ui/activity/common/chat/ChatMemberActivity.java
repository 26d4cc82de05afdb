/*
 * Lets the user pick another chat member to reply to and returns that member's nickname to the
 * caller. initData reads the room id and type from the intent and requests the member list; a
 * successful response builds the adapter, drops the current user from the list and shows the rest.
 * The nickname box filters the adapter's rows as the user types, using memberList as the full
 * source. Tapping a row sets RESULT_OK with the nickname under INTENT_CHAT_MEMBER and closes the
 * screen.
 */
package com.neusoft.core.ui.activity.common.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.entity.message.ChatMemberResp;
import com.neusoft.core.http.ex.HttpMessageApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.message.ChatMemberAdapter;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.util.LogUtil;

import java.util.List;

/**
 * 回复人列表
 */
public class ChatMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private EditText         edtNick;
    private ImageView        imgClear;
    private Button           btnCancel;

    private ListView         lvMember;

    private ChatMemberAdapter     mChatMemberAdapter;

    /**
     * Full member list from the server without the current user; null until a successful response,
     * and the filter rebuilds the adapter from it.
     */
    List<ChatMemberResp.ChatMember> memberList;

    public static final String INTENT_CHAT_MEMBER = "intent_chat_member";

    /**
     * Chat room id from the "resId" extra, 0 if absent.
     */
    long resId;

    /**
     * From the "type" extra, default 1; only passed on to ChatMemberAdapter.
     */
    int type;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_chat_member);
    }

    @Override
    protected void initView() {
        initTitle("选择回复的人");
        edtNick = (EditText) findViewById(R.id.edt_nick);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        // The clear icon and the cancel button are both handled by this activity's onClick.
        imgClear.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        lvMember = (ListView) findViewById(R.id.lv_member);
        lvMember.setOnItemClickListener(this);
        edtNick.addTextChangedListener(txtWatcher);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        resId=getIntent().getLongExtra("resId", 0);
        type=getIntent().getIntExtra("type", 1);
        requestData(resId);
    }

    private TextWatcher txtWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clear and cancel are visible only while the box holds text.
            if (s.length() > 0){
                imgClear.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            } else {
                imgClear.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching ignores case and surrounding spaces, e.g. typing " An" becomes key "an" and
            // matches nickname "Ann".
            String key = s.toString().trim().toLowerCase();
            LogUtil.e("------------>" + key);
            // 成员列表尚未加载时不过滤
            if (mChatMemberAdapter == null || memberList == null) {
                return;
            }
            // The adapter is emptied and refilled on every edit; an empty key restores the whole
            // list.
            mChatMemberAdapter.clearData(true);
            if (TextUtils.isEmpty(key)) {
                mChatMemberAdapter.addData(memberList);
            } else {
                for (int i = 0; i < memberList.size(); i++) {
                    ChatMemberResp.ChatMember entity = memberList.get(i);
                    if (entity.getNickName().trim().toLowerCase().contains(key)) {
                        mChatMemberAdapter.addData(entity);
                    }
                }
            }
        }
    };

    // 获取聊天组成员
    private void requestData(long id) {
        final HttpMessageApi comApi = new HttpMessageApi(this);
        comApi.getChatroomMember(id,new HttpResponeListener<ChatMemberResp>() {
            @Override
            public void responeData(ChatMemberResp t) {
                // Status 0 counts as success; a null response or any other status leaves no
                // adapter, so filtering stays a no-op.
                if (t != null && t.getStatus() == 0) {
                    // A new adapter is built on each successful response, so rows never pile up
                    // across calls.
                    mChatMemberAdapter = new ChatMemberAdapter(mContext,type);
                    lvMember.setAdapter(mChatMemberAdapter);
                    if (t.getMemberList() != null) {
                        memberList=t.getMemberList();
                        // Only the first entry with the current user's id is removed; breaking
                        // right after the removal keeps the for-each loop from advancing over the
                        // changed list.
                        for(ChatMemberResp.ChatMember cm:memberList){        //移除自己
                            if(cm.getUserId()==UserUtil.getUserId()){
                                memberList.remove(cm);
                                break;
                            }
                        }
                        // This is the same list object as memberList, so the current user is
                        // already gone.
                        mChatMemberAdapter.addData(t.getMemberList());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.img_clear) {
            // Clearing the text fires the watcher, which hides both buttons and restores the full
            // list.
            edtNick.setText("");
        } else if (i == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position refers to the adapter's current, possibly filtered rows, not to memberList.
        ChatMemberResp.ChatMember member = mChatMemberAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra(INTENT_CHAT_MEMBER, member.getNickName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
