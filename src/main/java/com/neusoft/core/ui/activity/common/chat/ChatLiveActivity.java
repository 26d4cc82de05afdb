package com.neusoft.core.ui.activity.common.chat;

/**
 * 直播间聊天: the chat screen with the live room's extras (resId = club id, name, type 2).
 */
public class ChatLiveActivity extends ChatActivity {
}
