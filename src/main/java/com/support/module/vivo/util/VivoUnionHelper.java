/*
 * Static pass-throughs to VivoUnionSDK for paying, for handling and querying missed orders, and
 * for reporting delivered orders.
 */
package com.support.module.vivo.util;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/**
 * Hands the facade's order calls on to the vivo service.
 */
public class VivoUnionHelper {

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String openId) {
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    /**
     * Tells the service that these orders, named by cp order number or transaction number, are
     * delivered.
     */
    public static void reportOrderComplete(List<String> orderNumbers) {
        VivoUnionSDK.reportOrderComplete(orderNumbers);
    }

    /**
     * Wraps one number in a one-element list that cannot be changed, then reports it like a batch.
     */
    public static void reportOrderComplete(String orderNumber) {
        reportOrderComplete(Collections.singletonList(orderNumber));
    }
}
