package com.neusoft.core.entity.user;

/**
 * 用户隐私设置的应答
 */
public class PersonnalSetResp {
}
