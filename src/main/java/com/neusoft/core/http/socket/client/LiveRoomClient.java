/*
 * Resends, on a new background thread, chat messages that the current user created as live-stop
 * notices and that are stored as failed. It queries the chat DAO for them, takes the socket
 * session, writes each message's bytes over it, marks the message as sending and saves it. It then
 * broadcasts so that an open chat screen reloads message states. If the session is missing or
 * nothing matches, it returns before any write or broadcast.
 */
package com.neusoft.core.http.socket.client;

import android.content.Context;
import android.content.Intent;

import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.utils.user.UserUtil;

import java.io.IOException;
import java.util.List;

import org.apache.mina.core.session.IoSession;

public class LiveRoomClient {

	/** 直播结束提示的 conType (见 ChatMsgEntity) */
	private static final int CON_TYPE_LIVE_STOP = 19;

	/**
	 * 连接建立后补发断线时没能发出的直播结束提示(本人发的、conType 19、状态 3 发送失败)。
	 * 补发的消息改为发送中(2), 之后由命令 261 的响应改为成功或失败。在新线程中执行。
	 * 
	 * @param context
	 */
	public static void readLiveStopMsg(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ChatMessageDao dao = ChatDBHelper.getChatMessageDao();
					// All three conditions must hold, so a failed message of another conType, or
					// one sent by someone else, is never resent here.
					List<ChatMessage> list = dao.queryBuilder()
							.where(ChatMessageDao.Properties.CreateId.eq(UserUtil.getUserId()),
									ChatMessageDao.Properties.ConType.eq(CON_TYPE_LIVE_STOP),
									ChatMessageDao.Properties.Status.eq(3))
							.list();
					IoSession session = SocketService.getSession();
					// 会话还未就绪时留到下一次连接
					if (session == null || list.isEmpty()) {
						return;
					}
					// An IOException on one message skips its status change, so it stays at 3 and
					// is picked up again on a later call, while the loop goes on to the remaining
					// messages.
					for (ChatMessage chat : list) {
						try {
							session.write(ChatClient.getTextMsgByte(chat));
							chat.setStatus(2);
							dao.update(chat);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// 打开中的聊天界面重新读取状态
					context.sendBroadcast(new Intent("action_chat_receive_msg"));
				} catch (Exception e) {
					// Any other failure, such as from the query, is only logged, and the thread
					// ends without sending the broadcast.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
