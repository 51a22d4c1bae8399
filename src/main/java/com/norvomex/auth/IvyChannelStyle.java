/*
 * Distribution channels; IvyAuthFacade starts with TapTap as its channelStyle.
 */
package com.norvomex.auth;

/**
 * 当前渠道
 */
public enum IvyChannelStyle {
    TapTap,
    HaoYou,
    XiaoMi,
    Vivo,
    Oppo,
    HuaWei,
    AppStoreChina,
}
