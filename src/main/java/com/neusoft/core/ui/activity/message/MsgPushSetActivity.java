/*
 * Manages the push setting and member list for one chat room. initData reads the push flag, room
 * id and type from the intent, sets the switch, and for a nonzero type fetches members to fill the
 * list; the isFirst guard keeps that first setChecked from writing to the local chat database.
 * Later switch toggles update the room's push status locally. Leaving by either back path uploads
 * the final switch state to the server and returns it as the result with code 1002. Tapping a
 * member opens their profile.
 */
package com.neusoft.core.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.entity.message.ChatMemberResp;
import com.neusoft.core.http.ex.HttpMessageApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.adapter.message.ChatMemberAdapter;
import com.neusoft.library.ui.button.NeuSwitchButton;

import java.util.List;

public class MsgPushSetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String INTENT_CHAT_ISPUSH = "isPush";

    private NeuSwitchButton    swtValue;

    private ListView           lvMember;

    private TextView           txtTip;

    long                       resId;

    int                        type;

    private ChatMemberAdapter  mAdapter;

    /**
     * Stays true until initData has set the switch from the intent, so the listener ignores that
     * first programmatic change.
     */
    boolean                    isFirst       = true;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_message_pushset);
    }

    @Override
    protected void initView() {
        swtValue = (NeuSwitchButton) findViewById(R.id.swt_set);
        lvMember = (ListView) findViewById(R.id.lv_member);
        txtTip = (TextView) findViewById(R.id.txt_tip);

        swtValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only toggles made after setup reach here; checked maps to 1 and unchecked to 0
                // for the room keyed by resId.
                if (!isFirst) {
                    swtValue.setChecked(isChecked);
                    int i = isChecked ? 1 : 0;
                    ChatDBHelper.getChatRoomDao().updatePushStatus(resId, i);
                }
            }
        });
        lvMember.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        int isPush = getIntent().getIntExtra(INTENT_CHAT_ISPUSH, 0);
        resId = getIntent().getLongExtra("resId", 0);
        type = getIntent().getIntExtra("type", 1);

        // Type 0 hides the member count and skips the request, leaving mAdapter unset. Type 1
        // labels the members as activity members, and any other value labels them as club members.
        if (type == 0) {
            txtTip.setVisibility(View.GONE);
        } else {
            requestData(resId);
            txtTip.setText(type == 1 ? "活动成员(0)" : "俱乐部成员(0)");
        }

        swtValue.setChecked(isPush != 0 ? true : false);
        isFirst = false;

        initTitle("管理成员");
    }

    private void requestData(long id) {
        new HttpMessageApi(this).getChatroomMember(id, new HttpResponeListener<ChatMemberResp>() {

            @Override
            public void responeData(ChatMemberResp t) {
                // Status 0 marks success; the adapter is built only at this point and receives the
                // room type.
                if (t != null && t.getStatus() == 0) {
                    mAdapter = new ChatMemberAdapter(mContext, type);
                    lvMember.setAdapter(mAdapter);
                    if (t.getMemberList() != null) {
                        List<ChatMemberResp.ChatMember> mList = t.getMemberList();
                        // Moves the first member with role 1 to the front of the list. The loop
                        // breaks right after changing the list, so the for-each iterator is not
                        // advanced over a modified list. Example: roles [0,1,1] become [1,0,1].
                        for (ChatMemberResp.ChatMember cm : mList) {
                            if (cm.getRole() == 1) {
                                mList.remove(cm);
                                mList.add(0, cm);
                                break;
                            }
                        }
                        mAdapter.addData(t.getMemberList());
                        // The count is read from the adapter after adding, so five members make
                        // the label show 5.
                        txtTip.setText(type == 1 ? ("活动成员(" + mAdapter.getCount() + ")") : ("俱乐部成员(" + mAdapter.getCount() + ")"));
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b = new Bundle();
        // The position indexes the adapter's data, so the profile opened belongs to the tapped
        // member.
        b.putLong("user_id", mAdapter.getItem(position).getUserId());
        startActivity(this, GzoneActivity.class, b);
    }

    @Override
    protected void onTitleBackPressed() {
        resultOk();
        finish();
    }

    @Override
    public void onBackPressed() {
        resultOk();
        finish();
    }

    /**
     * Called on both exit paths. It sends the current switch value to the server and sets result
     * code 1002, with the same 0 or 1 value under the isPush key.
     */
    public void resultOk() {
        int i = swtValue.isChecked() ? 1 : 0;
        uploadSetting(i);
        Intent intent = new Intent();
        intent.putExtra(INTENT_CHAT_ISPUSH, i);
        setResult(1002, intent);
    }

    public void uploadSetting(int action) {
        // The 0 argument and the null listener are passed unchanged, so no response is handled
        // here.
        new HttpMessageApi(this).setChatPushSetting(resId, 0, action, null);
    }

}
