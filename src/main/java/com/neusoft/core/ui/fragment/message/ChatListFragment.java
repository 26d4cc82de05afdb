/*
 * Shows the current user's chat rooms from the local database as a searchable list with
 * pull-to-refresh. A pull starts ChatListSync with mHandler; message 0 reloads the list from the
 * database, and either message ends the refresh. The unfiltered rooms are kept in mChatRoomList,
 * and search text narrows them by a substring of the name or a prefix of the name's
 * CharacterParser spelling. Tapping a room clears its unread count and opens ChatActivity for a
 * result; the push flag that comes back is written into the matching row. A broadcast receiver
 * registered while attached also reloads the list.
 */
package com.neusoft.core.ui.fragment.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.db.ChatRoomDao;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.service.chat.ChatListSync;
import com.neusoft.core.ui.activity.common.chat.ChatActivity;
import com.neusoft.core.ui.adapter.message.ChatRoomAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.UItools;
import com.neusoft.core.utils.location.CharacterParser;
import com.neusoft.core.utils.noti.NotiManager;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.NeuImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final int UPDATE_CHATROOMLIST = 0;
    public static final int UPDATE_CHATROOMLIST_NULL = 1;
    public static final int ACTIVITY_RESULT_UPDATE = 10;
    public static final int ACTIVITY_RESULT_SETTINGS = 11;
    /**
     * Request code used to open ChatActivity and matched again in onActivityResult.
     */
    public static final int ACTIVITY_BACK_RESULT = 10020;
    private ChatRoomAdapter mAdapter;
    private ChatRoomDao mCRoomDao;
    MsgNumReciever msgReciever;
    private PtrFrameLayout ptr;
    private ListView lvMsg;
    private NeuImageView imgClear;
    /**
     * Set only by refreshData. initData fills the adapter without setting it, so until the first
     * refreshData this is null and typing in search changes nothing.
     */
    private List<ChatRoom> mChatRoomList;

    private CharacterParser characterParser;

    /**
     * Built without a looper argument, so it binds to the looper of the thread that creates the
     * fragment. Messages from the sync are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CHATROOMLIST:
                    refreshData();
                    ptr.refreshComplete();
                    break;
                case UPDATE_CHATROOMLIST_NULL:
                    ptr.refreshComplete();
                    break;
            }
        }
    };

    private EditText edtSearch;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_chat_list);
    }

    @Override
    protected void initView() {
        ptr = (PtrFrameLayout) findViewById(R.id.ptr_main);

        edtSearch = (EditText) findViewById(R.id.edt_search);
        imgClear = (NeuImageView) findViewById(R.id.img_clear);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        // Both a manual pull and the autoRefresh posted from initData arrive here. The header
        // stays in its refreshing state until mHandler receives one of its two messages.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                new ChatListSync().start(mHandler);
            }
        });

        lvMsg = (ListView) findViewById(R.id.lv_msg);
        lvMsg.setOnItemClickListener(this);
        imgClear.setOnClickListener(this);
        edtSearch.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        characterParser = CharacterParser.getInstance();
        mCRoomDao = ChatDBHelper.getChatRoomDao();
        // Fills the list straight from the database before any sync runs, so stored rooms appear
        // at once.
        List<ChatRoom> data = mCRoomDao.queryAllRoomByUserID(AppContext.getUserId_2());
        removeQMX(data);

        mAdapter = new ChatRoomAdapter(getActivity());
        lvMsg.setAdapter(mAdapter);
        mAdapter.addData(data);

        // Starts the first sync 150 ms after the list is shown. autoRefresh goes through the same
        // onRefreshBegin as a manual pull.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr.autoRefresh();
            }
        }, 150);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Reloads when the fragment becomes visible again, but only if the adapter already holds
        // rooms. An empty list waits for the sync instead.
        if (mAdapter.getCount() != 0) {
            refreshData();
        }
    }

    /**
     * Removes entries in place through the iterator, so the caller's own list changes. Two kinds
     * are dropped. Examples: receiverId 0 with 0 unread is removed; receiverId 0 with 3 unread
     * stays; receiverId 5 with XId 0 is removed whatever its unread count.
     */
    public void removeQMX(List<ChatRoom> data) {
        Iterator<ChatRoom> iterator = data.iterator();
        while (iterator.hasNext()) {
            ChatRoom chatRoom = iterator.next();
            boolean qmx = chatRoom.getReceiverId() == 0 && chatRoom.getUnReadMsg().intValue() == 0;
            boolean ss = chatRoom.getXId() == 0 && chatRoom.getReceiverId() != 0;

            if (qmx || ss) {
                iterator.remove();
            }
        }
    }

    /**
     * Replaces the adapter contents with a fresh database read. mChatRoomList keeps the same
     * filtered list, and search filters against it; current search text is applied again.
     */
    private void refreshData() {
        List<ChatRoom> data = mCRoomDao.queryAllRoomByUserID(AppContext.getUserId_2());
        mAdapter.clearData(false);
        removeQMX(data);
        mAdapter.addData(data);
        mChatRoomList = data;
        if (!TextUtils.isEmpty(edtSearch.getText())) {
            filterData(edtSearch.getText().toString());
        }
    }

    /**
     * Receiver id of the room opened last; onResume sets it back to 0.
     */
    long currFId;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final ChatRoom cRoom = (ChatRoom) parent.getItemAtPosition(position);
        currFId = cRoom.getReceiverId();
        // The room's unread count is cleared in the database before the chat screen opens.
        mCRoomDao.updateUnReadMsgByGroupId(cRoom.getReceiverId());

        Bundle b = new Bundle();
        b.putLong("resId", cRoom.getReceiverId());
        // Rooms with members get the count in their title. For example, name "Team" with 4 members
        // becomes "Team(4)", and a count of 0 gives just "Team".
        if (cRoom.getMemberCount().intValue() > 0) {
            b.putString("name", cRoom.getXName() + "(" + cRoom.getMemberCount() + ")");
        } else {
            b.putString("name", cRoom.getXName());
        }
        b.putInt("type",cRoom.getType());
        startActivityForResult(getActivity(), ChatActivity.class, ACTIVITY_BACK_RESULT, b);
        // The tapped room's row is refreshed in the adapter 300 ms later, after ChatActivity has
        // been started.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAdapter.refresh(cRoom);    
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotiManager.getInstance(getActivity()).clearNoti();// 清除通知消息
        currFId = 0;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        msgReciever = new MsgNumReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_chat_unreadmsg_num");
        // Registered on the activity here and unregistered in onDetach. Each broadcast
        // reloads the list from the database.
        activity.registerReceiver(msgReciever, filter);

        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // This runs before super.onDetach, while getActivity still returns the activity that holds
        // the registration made in onAttach.
        getActivity().unregisterReceiver(msgReciever);
        super.onDetach();
    }

    class MsgNumReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This action is the same string as the IntentFilter set up in onAttach.
            if ("action_chat_unreadmsg_num".equals(intent.getAction())) {
                refreshData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ACTIVITY_BACK_RESULT) {
            if (data != null) {
                // The result carries the room's receiver id and push flag, both 0 if absent. The
                // first adapter row with that receiver id takes the new flag. The list is redrawn
                // even when no row matches.
                long id = data.getLongExtra("resId", 0);
                int isPush = data.getIntExtra("isPush", 0);
                for (ChatRoom cr : mAdapter.getData()) {
                    if (id == cr.getReceiverId()) {
                        cr.setIsPush(isPush);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Clearing the text fires onTextChanged with empty text. That hides this button and
        // restores the full list through filterData.
        if (v.getId() == R.id.img_clear) {
            UItools.hideSoftInput(getActivity());
            edtSearch.setText("");
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit. The clear button is visible only while the field has text.
            imgClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            filterData(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Builds the list to display. Empty text shows mChatRoomList itself. Any other text keeps, in
     * their original order, the rooms whose name contains it or whose spelling starts with it.
     * Both checks are case-sensitive; for example, "ab" keeps a room named "xaby" but not one
     * named "xAby".
     */
    private void filterData(String filterStr) {
        if (mChatRoomList != null) {
            List<ChatRoom> filterDateList = new ArrayList<ChatRoom>();

            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = mChatRoomList;
            } else {
                filterDateList.clear();

                for (ChatRoom sortModel : mChatRoomList) {
                    String name = sortModel.getXName();
                    if (name.indexOf(filterStr.toString()) != -1
                            || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            mAdapter.setData(filterDateList);
        }
    }

}
