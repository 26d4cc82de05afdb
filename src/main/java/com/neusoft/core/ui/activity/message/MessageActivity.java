/*
 * Two tabs, notices and chats, each with a list fragment in R.id.fl_message. Both fragments are
 * added once with the tags "notice" and "chat" and then switched by show and hide, so neither is
 * removed when the tabs change. After recreation, the fragments are looked up by tag instead of
 * being made again.
 */
package com.neusoft.core.ui.activity.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.message.ChatListFragment;
import com.neusoft.core.ui.fragment.message.NoticeListFragment;

/**
 * 消息: 通知 and 聊天 tabs. Extra "type": 0 (default) opens the notices, 1 the chats.
 */
public class MessageActivity extends BaseActivity {

	private Fragment noticeFg;
	private Fragment chatFg;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void initView() {
		initTitle("消息");
		findViewById(R.id.txt_tab_notice).setOnClickListener(this);
		findViewById(R.id.txt_tab_chat).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		// The fragment manager may still hold tagged fragments from a recreated screen.
		noticeFg = getSupportFragmentManager().findFragmentByTag("notice");
		chatFg = getSupportFragmentManager().findFragmentByTag("chat");
		// Both fragments are made again unless both tags were found.
		if (noticeFg == null || chatFg == null) {
			noticeFg = new NoticeListFragment();
			chatFg = new ChatListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_message, noticeFg, "notice")
					.add(R.id.fl_message, chatFg, "chat").commit();
		}
		// Any "type" other than 0 opens the chat tab.
		showTab(getIntent().getIntExtra("type", 0) == 0);
	}

	private void showTab(boolean notice) {
		findViewById(R.id.txt_tab_notice).setSelected(notice);
		findViewById(R.id.txt_tab_chat).setSelected(!notice);
		// One fragment is shown and the other hidden in the same transaction.
		getSupportFragmentManager().beginTransaction().show(notice ? noticeFg : chatFg)
				.hide(notice ? chatFg : noticeFg).commit();
	}

	@Override
	public void onClick(View v) {
		// BaseActivity sees each click before the tab checks.
		super.onClick(v);
		if (v.getId() == R.id.txt_tab_notice) {
			showTab(true);
		} else if (v.getId() == R.id.txt_tab_chat) {
			showTab(false);
		}
	}
}
