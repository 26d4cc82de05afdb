/*
 * Adds one public list of run-group items to the common response fields, with no accessors.
 */
package com.neusoft.core.http.response.rungroup;

import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.rungroup.UserRunGroupListItemEntity;

import java.util.List;

/**
 * 我的跑群列表, 分页
 */
public class UserRunGroupResp extends CommonResp {

	public List<UserRunGroupListItemEntity> clubList;
}
