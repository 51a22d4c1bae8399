/*
 * Builds the pay info for one order: it collects the order's fields and the player's openId, signs
 * them with md5 over a fixed-order string, and hands both the map and the signature to
 * VivoPayInfo.
 */
package com.support.module.vivo;

import android.text.TextUtils;

import com.android.common.SdkEnv;
import com.support.module.vivo.bean.OrderBean;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs an order for the vivo service.
 */
public class VivoSign {

    /**
     * The signature is the md5 of the non-empty fields, sorted by name and joined as name=value
     * with '&', followed by '&' and the md5 of the app key.
     */
    public static VivoPayInfo createPayInfo(String openId, OrderBean orderBean) {
        // TreeMap sorts the keys by name, which fixes the order of the signed string: appId,
        // cpOrderNumber, extInfo, notifyUrl, openId, orderAmount, orderTitle, productDesc,
        // productName.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", orderBean.getAppId());
        params.put("cpOrderNumber", orderBean.getCpOrderNumber());
        params.put("orderTitle", orderBean.getOrderTitle());
        params.put("notifyUrl", orderBean.getNotifyUrl());
        params.put("orderAmount", orderBean.getOrderAmount());
        params.put("productName", orderBean.getProductName());
        params.put("productDesc", orderBean.getProductDesc());
        params.put("extInfo", orderBean.getExtInfo());
        params.put("openId", openId);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null or empty values are left out of the signed text but stay in the map that is
            // passed on. For example, with extInfo at its default "", the text goes from
            // cpOrderNumber straight to notifyUrl.
            if (!TextUtils.isEmpty(param.getValue())) {
                text.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        // The last pair already ends in '&', so the app key's md5 follows it directly, and the key
        // itself never appears in the text.
        text.append(SdkEnv.md5(orderBean.getAppKey()));
        return new VivoPayInfo(params, SdkEnv.md5(text.toString()));
    }
}
