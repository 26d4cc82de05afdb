package com.neusoft.core.ui.activity.more;

import com.neusoft.core.ui.activity.WebActivity;

/**
 * 赛事网页：EventsActivity 与 ActFragment 用 extras "intent_web_title"、"intent_web_url" 打开。
 */
public class EventsWebActivity extends WebActivity {
}
