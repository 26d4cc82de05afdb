/*
 * Runs one chat conversation, either one-to-one or group, for the room identified by resId and
 * type from the launching intent. initData loads stored history from the message DAO into
 * ChatAdapter and registers MsgReciever. Each send method builds a ChatMessage, stores it, shows
 * it, and then writes its bytes to the SocketService session if one exists. Broadcasts then report
 * the outcome by clientId (the message's chatId), deliver new messages or change the connection
 * state shown in the title bar. onStart and onStop tell SocketService which room is open, and
 * leaving returns the push setting with result code 101.
 */
package com.neusoft.core.ui.activity.common.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.db.ChatRoomDao;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.service.audio.SpeexPlayer;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.activity.message.MsgPushSetActivity;
import com.neusoft.core.ui.fragment.common.chat.ChatPhotoFragment;
import com.neusoft.core.ui.view.widget.chat.ChatListView;
import com.neusoft.core.ui.view.widget.chat.RecordButton;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.EditTextUtil;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.UItools;
import com.neusoft.core.utils.image.ImageBitmapUtil;
import com.neusoft.core.utils.noti.NotiManager;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.ui.widget.NeuTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity {
	
	/**
	 * Intent extra keys; the type and resId keys are also reused in the bundles sent to
	 * MsgPushSetActivity and ChatMemberActivity.
	 */
	public static final String INTENT_CHAT_TYPE = "type";
	public static final String INTENT_CHAT_RESID = "resId";
	public static final String INTENT_CHAT_RESNAME = "name";


	/** 
	 * {数据}
	 */
	private long resId = 0;
	private String resName = "";
	/**
	 * 0 means one-to-one chat here: it controls the contact time update, the "@" prefix and the
	 * member picker.
	 */
	private int type;
	/**
	 * Derived in initData as the inverse flag of type: type 0 gives 1, any other type gives 0.
	 */
	private int groupType;
	/**
	 * Today's date as "yyyy-MM-dd"; it is removed from the time of newly sent messages so that
	 * today's date is not shown.
	 */
	private String day="";

	/** 
	 * {控件}
	 */
	private ChatListView lvChat;//消息列表
	private NeuImageView imgSpeech;//语音
	private NeuImageView imgAdd;//内容
	private NeuTextView txtSend;//发送
	private EditText edtMsg;//消息内容
	private RecordButton txtSpeech;//语音
	private NeuImageView imgEdit;//编辑内容
	private TextView txtTitle;//标题
	protected NeuImageView imgBack;//返回
	protected NeuImageView imgAction;//提示
	protected ImageView imgPush;//推送
	private ProgressBar proConnect;//连接重试
	
	/** 
	 * {其他}
	 */
	private ChatAdapter adapter;
	ChatRoomDao cRoomDao;
	private ChatMessageDao mChatMessageDao;
	private MsgReciever msgReciever;
	
	/**
	* 简介：初始化layout
	*/
	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_chat);
	}
	/**
	* 简介：初始化UI
	*/
	@Override
	protected void initView() {
		
		lvChat = (ChatListView) findViewById(R.id.lv_chat);
		imgSpeech = (NeuImageView) findViewById(R.id.img_speech);
		imgAdd = (NeuImageView) findViewById(R.id.img_add);
		txtSend = (NeuTextView) findViewById(R.id.txt_send);
		edtMsg = (EditText) findViewById(R.id.edt_content);
		txtSpeech = (RecordButton) findViewById(R.id.btn_speech);
		imgEdit = (NeuImageView) findViewById(R.id.img_edit);
		//标题（含提示信息和重试操作）
		txtTitle = (TextView) findViewById(R.id.txt_title_name);
		imgBack = (NeuImageView) findViewById(R.id.btn_title_back);
		imgAction = (NeuImageView) findViewById(R.id.img_action);
		proConnect = (ProgressBar) findViewById(R.id.prb_connect);
		imgPush = (ImageView) findViewById(R.id.img_ispush);
		
		// The watcher toggles between the send and add buttons and opens the member picker when
		// "@" is typed in a group.
		edtMsg.addTextChangedListener(txtWatcher);
		
		imgBack.setOnClickListener(this);
		imgAction.setOnClickListener(this);
		
		txtSend.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgSpeech.setOnClickListener(this);
		imgEdit.setOnClickListener(this);
		txtSpeech.setOnClickListener(this);
		imgPush.setOnClickListener(this);
		
		edtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Jumps to the newest message when the input gains focus; the adapter is created
				// later in initData, before any focus event can occur.
				if(hasFocus)
					lvChat.setSelection(adapter.getCount() - 1);
			}
		});
		
		//消息列表
		lvChat.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger-up, a pending member choice uses up the flag once so that focus and
				// the keyboard stay open; otherwise focus is cleared. Returning false lets the
				// list still scroll.
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(isChoiceMember){
						isChoiceMember = false;
					}else{
						EditTextUtil.clearEditFoucus(ChatActivity.this, edtMsg);
					}
				}
				return false;
			}
		});
		
		// Only pull-to-refresh is used, and it loads older history through ixListener.
		lvChat.setPullLoadEnable(false);
		lvChat.setXListViewListener(ixListener);
		
		txtSpeech.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			
			@Override
			public void onFinishedRecord(String audioPath) {
				// The recorded file is renamed by sendVoiceMsg, so audioPath is only valid until
				// that call.
				sendVoiceMsg(audioPath);
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// An open photo fragment is closed first, and the screen stays open.
		if(isShowPhoto){
			removePhoto();
			return;
		}
		setResult(101, getResultIntent());
		finish();
	}
	/**
	 * Carries isPush back to the caller, because the settings screen (request 1002) may have
	 * changed it.
	 */
	public Intent getResultIntent(){
		Intent intent = new Intent();
		intent.putExtra("isPush", isPush);
		intent.putExtra("resId", resId);
		return intent;
	}
	public void removePhoto() {
		removeFragment(chatFragment);
		isShowPhoto = false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_speech) {
			EditTextUtil.clearEditFoucus(ChatActivity.this, edtMsg);
			imgSpeech.setVisibility(View.GONE);
			edtMsg.setVisibility(View.GONE);
			imgEdit.setVisibility(View.VISIBLE);
			txtSpeech.setVisibility(View.VISIBLE);
			
		} else if (id == R.id.img_add) {
			EditTextUtil.clearEditFoucus(ChatActivity.this, edtMsg);
			//照片选择
			Bundle bundle = new Bundle();
            // Limits the pick to one photo; the result returns under request 1001 in
            // onActivityResult.
            bundle.putInt( "photo_max", 1 );
            startActivityForResult(this, PhotoPickActivity.class, 1001, bundle);
            
		} else if (id == R.id.txt_send) {
			// Empty input sends nothing. Only text sends refresh the group room time here.
			if(!TextUtils.isEmpty(edtMsg.getText())){
				sendTextMsg(edtMsg.getText().toString());
				edtMsg.setText("");
				//更新群房间时间
				ChatDBHelper.getChatRoomDao().updateChatRoomTime(resId);
			}
		} else if (id == R.id.btn_speech) {
			
		} else if (id == R.id.img_edit) {
			EditTextUtil.clearEditFoucus(ChatActivity.this, edtMsg);
			imgSpeech.setVisibility(View.VISIBLE);
			edtMsg.setVisibility(View.VISIBLE);
			imgEdit.setVisibility(View.GONE);
			txtSpeech.setVisibility(View.GONE);
		} else if (id == R.id.btn_title_back) {
			EditTextUtil.clearEditFoucus(ChatActivity.this, edtMsg);
			setResult(101, getResultIntent());
			finish();
		} else if (id == R.id.img_action) {
			EditTextUtil.clearEditFoucus(ChatActivity.this, edtMsg);
			// The action icon is visible only while disconnected, so tapping it means retry.
			reConnect();
		} else if (id == R.id.img_ispush) {
			Bundle b = new Bundle();
			b.putInt("isPush", isPush);
			b.putLong(INTENT_CHAT_RESID, resId);
			b.putInt(INTENT_CHAT_TYPE, type);
			// The new push flag returns under request 1002.
			startActivityForResult(this, MsgPushSetActivity.class, 1002, b);
			
		}
	}
	
	/**
	 * Shows the connecting state and hides the retry and push icons. The outcome comes back as the
	 * socket_connect or socket_lost broadcast handled in MsgReciever.
	 */
	public void reConnect(){
		//重新连接
		txtTitle.setText("正在尝试连接，请稍等...");
		proConnect.setVisibility(View.VISIBLE);
		imgAction.setVisibility(View.GONE);
		
		imgPush.setVisibility(View.GONE);
		
		//重新登录
		sendBroadcast(new Intent("action_chat_reconnect"));
	}
	/**
	 * The chatId is the current time in milliseconds, and it is later matched as clientId in
	 * updateDataUI. Status 2 means sending and 3 means failed because there is no session; success
	 * later sets 0.
	 */
	public void sendTextMsg(String content) {
		//保存聊天信息
		final ChatMessage chat = new ChatMessage();
		chat.setChatId(System.currentTimeMillis());
		chat.setCreateId(UserUtil.getUserId());
		chat.setChatType(0);
		chat.setConType(1);
		chat.setContent(content);
		chat.setCreateName(UserUtil.getUserNickName());
		chat.setFormat(0);
		chat.setGroupId(resId);
		chat.setGroupType(groupType);
		chat.setImageVersion(0);
		chat.setOption("");
		chat.setTime(DateUtil.getCurrSimpleDateFormat());
		chat.setType(type);
		chat.setUserId(UserUtil.getUserId());
		chat.setStatus(2);
		
		if(SocketService.getSession()==null)
			chat.setStatus(3);
		// Stored before the date is stripped, so the database keeps the full timestamp and only
		// the in-memory copy is shortened.
		mChatMessageDao.insert(chat);
		
		//显示
		chat.setTime(chat.getTime().replace(day, ""));
		adapter.addData(chat);
		lvChat.setSelection(adapter.getCount() - 1);
		//发送
		if(SocketService.getSession()!=null){
			try {
				SocketService.getSession().write(ChatClient.getTextMsgByte(chat));
			} catch (IOException e) {
				e.printStackTrace();
				// A write failure marks the stored message as failed through the DAO.
				mChatMessageDao.sendMsgError(chat.getChatId());
			}
		}
		
		updateChatTime();
	}
	/**
	 * Same flow as text, with conType 2 and format 1. The content is the local file path and the
	 * option holds the image dimensions.
	 */
	public void sendImageMsg(String file) {
		final ChatMessage chat = new ChatMessage();
		chat.setChatId(System.currentTimeMillis());
		
		chat.setChatType(0);
		chat.setGroupType(groupType);
		chat.setType(type);
		chat.setGroupId(resId);
		chat.setConType(2);
		chat.setFormat(1);
		chat.setContent(file);
		chat.setStatus(2);
		chat.setTime(DateUtil.getCurrSimpleDateFormat());
		chat.setCreateId(UserUtil.getUserId());
		chat.setCreateName(UserUtil.getUserNickName());
		chat.setOption(ImageBitmapUtil.getImgWH(file));
		chat.setUserId(UserUtil.getUserId());
		

		if(SocketService.getSession()==null)
			chat.setStatus(3);
		
		//保存到本地数据库
		mChatMessageDao.insert(chat);
		
		chat.setTime(chat.getTime().replace(day, ""));
		//更新界面
		adapter.addData(chat);
		lvChat.setSelection(adapter.getCount() - 1);
		
		//发送
		if(SocketService.getSession()!=null){
			try {
				SocketService.getSession().write(ChatClient.getImageMsgByte(chat));
			} catch (IOException e) {
				e.printStackTrace();
				mChatMessageDao.sendMsgError(chat.getChatId());
			}
		}
		
		updateChatTime();
	}
	/**
	 * The recording is moved to the voice directory under the chatId, so the stored content path
	 * is derived from the id. The option holds the record time, and the socket write is delayed
	 * 1000 ms.
	 */
	public void sendVoiceMsg(String file) {
		
		final ChatMessage chat = new ChatMessage();
		chat.setChatId(System.currentTimeMillis());
		FileUtil.renameFile(file, Config.RUN_CHAT_VOICE_PATH+"/"+chat.getChatId());
		
		chat.setChatType(0);
		chat.setGroupType(groupType);
		chat.setType(type);
		chat.setGroupId(resId);
		chat.setConType(3);
		chat.setFormat(3);
		chat.setContent(Config.RUN_CHAT_VOICE_PATH+"/"+chat.getChatId());
		chat.setStatus(2);
		chat.setTime(DateUtil.getCurrSimpleDateFormat());
		chat.setCreateId(AppContext.getUserId_2());
		chat.setCreateName(UserUtil.getUserNickName());
		chat.setOption(String.valueOf(txtSpeech.getRecordTime()));
		chat.setUserId(UserUtil.getUserId());
		

		if(SocketService.getSession()==null)
			chat.setStatus(3);
		
		//保存到数据库
		mChatMessageDao.insert(chat);
		
		chat.setTime(chat.getTime().replace(day, ""));
		//更新界面
		adapter.addData(chat);
		lvChat.setSelection(adapter.getCount() - 1);
		
		//延迟1秒后发送
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The session is checked again when the delayed write runs, because it may have
				// been lost or gained during the delay.
				if(SocketService.getSession()!=null){
					try {
						SocketService.getSession().write(ChatClient.getVoiceMsgByte(chat));
					} catch (IOException e) {
						e.printStackTrace();
						mChatMessageDao.sendMsgError(chat.getChatId());
					}
				}
			}
		}, 1000);
		updateChatTime();
	}
	
	/**
	 * Only one-to-one chats (type 0) bump the contact's time.
	 */
	private void updateChatTime(){
		//更新单聊时间
		if(type == 0){
			AppContext.getDaoSession().getContactDao().updateFriendTime(resId);
		}
	}

	
	/**
	* 简介：初始化数据
	*/
	@Override
	protected void initData(Bundle savedInstance) {
		// resId defaults to 0 and resName may be null here; initIsPush replaces a null name with
		// the room name or "".
		resId = getIntent().getLongExtra(INTENT_CHAT_RESID, 0);
		resName = getIntent().getStringExtra(INTENT_CHAT_RESNAME);
		type = getIntent().getIntExtra(INTENT_CHAT_TYPE, 0);
		groupType = type == 0 ? 1 : 0;
		
		
		// initIsPush has to run before the title is set, because it fills in a missing resName.
		mChatMessageDao= ChatDBHelper.getChatMessageDao();
		
		//初始化推送
		initIsPush();
		//无数据连接
		if(SocketService.getSession() == null){
			txtTitle.setText("失去连接，您现在无法收取消息,\n请检查网络，谢谢");
			imgAction.setVisibility(View.VISIBLE);
			setPushSet(true);
		}else{
			txtTitle.setText(StringUtil.getText(resName));
			setPushSet(false);
		}

		day = sdf.format(new Date());
		
		adapter = new ChatAdapter(mContext);
		// Tapping a user appends the name, with "@" in groups. An appended "@name" is longer than
		// one character, so the watcher does not open the member picker again. The flag keeps the
		// following list touch from hiding the keyboard.
		adapter.setAccessUserListener(new ChatAdapter.AccessUser() {
			
			@Override
			public void onAccessUser(String userName) {
				//1.获取焦点，2.追加内容到输入框，3.标记变量
				isChoiceMember = true;
				if(type == 0){
					edtMsg.append(userName);
				}else{
					edtMsg.append("@"+userName);
				}
				edtMsg.requestFocus();
				UItools.showSoftInput(mContext, edtMsg);
			} 
		});
		
		lvChat.setAdapter(adapter);
		
		
		//清除发送异常的信息
		mChatMessageDao.updateAllMsgStatus(resId);

		// Stored statuses are reset before the history query, so the loaded list reflects the
		// reset.
		List<ChatMessage> data = mChatMessageDao.queryHistory(resId);
		adapter.setData(data);

		//自动滚到最后
		lvChat.setSelection(adapter.getCount() - 1);
		
		
		//清除通知消息
		NotiManager.getInstance(mContext).clearNoti();
		
		//注册广播
		registerChat();
		
		adapter.setOnImageClickListener(imageClick);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Lets SocketService know this room is on screen; onStop resets it to -1.
		SocketService.setChatId(resId);
	}
	public void setPushSet(boolean isGone) {
		imgPush.setVisibility(isGone?View.GONE:View.VISIBLE);
	}

	public void initIsPush(){
		cRoomDao = ChatDBHelper.getChatRoomDao();
		// The stored room supplies the push flag and a fallback title; without a room, isPush
		// keeps its default of 1.
		ChatRoom cr = cRoomDao.queryRoomByRecieverId(resId);
		if(cr != null){
			isPush = cr.getIsPush();
			if(resName == null)
				resName = cr.getXName();
		}else if(resName == null){
			resName = "";
		}
		imgPush.setImageResource(R.drawable.icon_xiaoxi_shezhi);
	}


	public void registerChat(){
		msgReciever = new MsgReciever();
		IntentFilter filter = new IntentFilter();
		// Six actions are handled by MsgReciever. It is registered in initData and unregistered in
		// onDestroy.
		filter.addAction("action_chat_receive_msg");
        filter.addAction("action_chat_send_msg_success");
        filter.addAction("action_chat_send_msg_error");
        filter.addAction("action_chat_socket_lost");
        filter.addAction("action_chat_socket_connect");
        filter.addAction("action_chat_socket_reconnect");
        registerReceiver(msgReciever, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReciever);
	}
	
    private ChatListView.IXListViewListener ixListener = new ChatListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			// Count before loading. With 20 shown and 10 older loaded, the selection becomes 30 -
			// 20 - 1 = 9, the newest of the loaded messages, which sits just above the previous
			// top.
			final int position = adapter.getCount();
			
			//加载数据
			List<ChatMessage> more = mChatMessageDao.queryHistoryMore(resId, position);
			if(more!=null && more.size()>0){
				adapter.addHistory(more);
			}
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					lvChat.stopRefresh();
					lvChat.setSelection(adapter.getCount() - position - 1);
				}
			}, 400);
		}
		
		@Override
		public void onLoadMore() {
		}
		
	};
	
	/**
	 * Finds the first message whose chatId equals clientId and sets status 3 on error or 0 on
	 * success. The list is redrawn even if no message matches.
	 */
	public void updateDataUI(long clientId, boolean isError){
		List<ChatMessage> data = adapter.getData();
		for (ChatMessage chat : data) {
			if(chat.getChatId() == clientId){
				if(isError)
					chat.setStatus(3);
				else
					chat.setStatus(0);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any voice playback when the screen is no longer visible.
		SpeexPlayer.getInstance().stop();
		SocketService.setChatId(-1L);
	}
	   
	class MsgReciever extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// New messages reload the whole history from the database instead of being
				// appended.
				if("action_chat_receive_msg".equals(intent.getAction())){
					//重新刷新数据
					List<ChatMessage> data = mChatMessageDao.queryHistory(resId);
					adapter.setData(data);
        			
    				//滑到最后
					lvChat.setSelection(adapter.getCount()-1);
				}else if("action_chat_send_msg_success".equals(intent.getAction())){
					// A missing clientId defaults to 0, which matches no millisecond-based chatId.
					updateDataUI(intent.getLongExtra("clientId", 0), false);
				}else if("action_chat_send_msg_error".equals(intent.getAction())){
					updateDataUI(intent.getLongExtra("clientId", 0), true);
				}else if("action_chat_socket_lost".equals(intent.getAction())){
					txtTitle.setText("失去连接，您现在无法收取消息,\n请检查网络，谢谢");
					proConnect.setVisibility(View.GONE);
					imgAction.setVisibility(View.VISIBLE);
					
					setPushSet(true);
				}else if("action_chat_socket_connect".equals(intent.getAction())){
					txtTitle.setText(resName);
					proConnect.setVisibility(View.GONE);
					imgAction.setVisibility(View.GONE);
					
					setPushSet(false);
				}else if("action_chat_socket_reconnect".equals(intent.getAction())){
					reConnect();
				}
			} catch (Exception e) {
				// Any exception in the handlers is only printed, so one bad broadcast does not
				// stop later ones.
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * {照片选择}
	 */
	ChatPhotoFragment chatFragment;
	private boolean isShowPhoto = false;
	
	ChatAdapter.OnImageClickListener imageClick = new ChatAdapter.OnImageClickListener() {
		
		@Override
		public void onImageClick(String url, long createId) {
			
			List<ChatMessage> msgs = mChatMessageDao.queryAllImageMsg(resId);
			ArrayList<String> imgs = new ArrayList<String>();
			int position = 0;
			for (int i=0;i<msgs.size();i++) {
				ChatMessage msg = msgs.get(i);
				
				if(url.equals(msg.getContent()))
					position = i;
				String imgUrl;
				if(msg.getCreateId() == UserUtil.getUserId()){
					imgUrl = "file:///" + msg.getContent();
					if(url.equals(imgUrl))
						position = i;
				}else{
					if(url.equals(msg.getContent()))
						position = i;
					imgUrl = URLConst.SERVER_URL + msg.getContent()
							+ "&appId=" + URLConst.APPID
							+ "&format=original"
							+ "&userId=" + UserUtil.getUserId();
				}
				imgs.add(imgUrl);
			}
			Bundle bundle = new Bundle();
			bundle.putStringArrayList( "data", imgs );
			bundle.putInt( "curr_position", position );
	        startActivity(mContext, ChatImageGalleryActivity.class, bundle);
	        overridePendingTransition(0, 0);
		}
	};
	
	
	/**
	 * Same format as day; used once in initData.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Set when a user is picked from the list and cleared by the next touch-up on the list.
	 */
	boolean isChoiceMember = false;
	
	/**
	 * 1 until the stored room or the settings screen supplies a value.
	 */
	private int isPush = 1;
	private TextWatcher txtWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//更新菜单
			if(s.toString().trim().length()>0){
				// Trimmed, so input of only whitespace still shows the add button.
				txtSend.setVisibility(View.VISIBLE);
				imgAdd.setVisibility(View.GONE);
			}else{
				txtSend.setVisibility(View.GONE);
				imgAdd.setVisibility(View.VISIBLE);
			}
			//群聊
			if(type != 0){
				//内容添加
				if(before == 0){
					// before == 0 means a pure insertion of count characters at start. Only a
					// single inserted "@" opens the picker, so pasting "@ab" does not.
					CharSequence target = s.subSequence(start, start + count);
					if(target.toString().equals("@")){
						Bundle b = new Bundle();
						b.putLong(INTENT_CHAT_RESID, resId);
						b.putInt(INTENT_CHAT_TYPE, type);
						startActivityForResult(ChatActivity.this, ChatMemberActivity.class, 1003, b);
					}
				}
				
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	/**
	* 简介：处理activity返回数据
	* @param requestCode
	* @param resultCode
	* @param data
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photos are sent only if the returned path exists. The push result defaults to 0 when the
		// extra is missing. The chosen member name is appended after the typed "@" with a trailing
		// space.
		if(requestCode==1001 && data != null){
			String file = data.getStringExtra("photo_result");
			if (file != null && FileUtil.isExistFile(file)) {
				//图片发送
				sendImageMsg(file);
			}
		}else if (requestCode == 1002 && data != null) {
			isPush = data.getIntExtra("isPush", 0);
			
		}else if (requestCode == 1003 && data != null) {
			String name = data.getStringExtra("intent_chat_member");
			edtMsg.append(name+" ");
		}
	}

}
