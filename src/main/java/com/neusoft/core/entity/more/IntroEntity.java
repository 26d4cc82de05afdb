/*
 * Adds the address of the app introduction page to the CommonResp fields.
 */
package com.neusoft.core.entity.more;

import com.neusoft.core.entity.CommonResp;

/**
 * 应用介绍页地址
 */
public class IntroEntity extends CommonResp {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
