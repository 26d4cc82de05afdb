package com.neusoft.core.ui.activity.track;

import com.neusoft.core.ui.activity.user.AttentionAndFansActivity;

/**
 * 动态页的关注/粉丝列表：同 AttentionAndFansActivity (which reads track_relation_style too)
 */
public class TrackAttentionAndFansActivity extends AttentionAndFansActivity {
}
