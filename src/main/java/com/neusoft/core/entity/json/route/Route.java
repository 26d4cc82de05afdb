package com.neusoft.core.entity.json.route;

/**
 * 路线库路线
 */
public class Route {

	/** 路线类型（标签）的说明, 标签从 1 开始, 数组下标为标签减 1 */
	public static final String[] ROUTE_TYPE_DESC = new String[] { "公园", "街道", "校园", "操场", "环湖", "山地", "其他" };
}
