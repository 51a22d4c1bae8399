/*
 * Auth platform choices, including an Anonymous option.
 */
package com.norvomex.auth;

/**
 * 授权登录时的 授权平台枚举。运行时可传入用户选择的平台指定授权平台
 */
public enum AuthPlatform {
    TapTap,
    QQ,
    WeChat,
    WeiBo,
    Anonymous
}
