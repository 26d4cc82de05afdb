package com.neusoft.core.ui.activity.more;

import com.neusoft.core.ui.activity.user.AttentionAndFansActivity;

/**
 * 跑友（“发现”里的入口）：当前用户关注的人，即不带 extras 的关注列表。
 */
public class RunFriendsActivity extends AttentionAndFansActivity {
}
