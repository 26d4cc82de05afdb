/*
 * Turns a JSON string holding a chatList array into ChatMessage objects, copying each entry's
 * fields in order and stamping every message with the current user id from UserUtil instead of a
 * value from the JSON.
 */
package com.neusoft.core.chat.utils;

import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.utils.user.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUtil {

	public static List<ChatMessage> getChatList(String chatJson) {

		List<ChatMessage> list = new ArrayList<ChatMessage>();
		try {
			JSONObject json = new JSONObject(chatJson);
			JSONArray ja = json.getJSONArray("chatList");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				ChatMessage chat = new ChatMessage();
				chat.setChatId(jo.getLong("chatId"));
				chat.setChatType(jo.getInt("chatType"));
				chat.setConType(jo.getInt("conType"));
				chat.setContent(jo.getString("content"));
				chat.setCreateId(jo.getLong("createId"));
				chat.setCreateName(jo.getString("createName"));
				try {
					// format 缺失时按 0 处理
					chat.setFormat(jo.getInt("format"));
				} catch (Exception e) {
					// Catches any exception, not only a missing key, so a format of the wrong type
					// also becomes 0 and the message is still added.
					chat.setFormat(0);
					e.printStackTrace();
				}
				chat.setGroupId(jo.getLong("groupId"));
				chat.setGroupType(jo.getInt("groupType"));
				chat.setImageVersion(jo.getInt("imageVersion"));
				chat.setOption(jo.getString("option"));
				chat.setTime(jo.getString("time"));
				chat.setType(jo.getInt("type"));
				chat.setUserId(UserUtil.getUserId());
				list.add(chat);
			}
		} catch (JSONException e) {
			// A bad payload or a missing required key stops the loop; messages built before it
			// stay in the list.
			e.printStackTrace();
		}
		// Never null: the list is empty when parsing fails at the top level.
		return list;
	}
}
