/*
 * Callbacks that report authorization progress per platform: start, anonymous selection, error,
 * cancel, missing client app and the obtained open ID.
 */
package com.norvomex.auth;

public interface IvyAuthListener {

    /**
     * 开始某平台的授权
     */
    void onStartAuth(AuthPlatform platform);

    /**
     * 匿名授权引导。 返回匿名则开启
     */
    void onSelectedAnonymous();

    void onError(AuthPlatform platform, String msg);

    void onCancel(AuthPlatform platform);

    void onPlatformClientNotInstalled(AuthPlatform platform);

    /**
     * 获取用户 OPENID
     */
    void onObtainUserId(AuthPlatform platform, String openId);
}
