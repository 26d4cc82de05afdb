package com.neusoft.core.http.request.route;

import com.neusoft.core.entity.json.route.RouteLibMark;

/**
 * 上传路线库标记点的一项, 以 json 数组提交
 */
public class RouteLibMarkRequest extends RouteLibMark {
}
