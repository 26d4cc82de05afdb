package com.neusoft.core.entity.request;

import com.neusoft.core.entity.CommonResp;

/**
 * 全部照片列表应答
 */
public class AlbumZorenResponse extends CommonResp {
}
