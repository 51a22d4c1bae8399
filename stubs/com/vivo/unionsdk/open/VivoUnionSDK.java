/*
 * Stand-in for vivo's union SDK, the channel's sign-in and billing service, which no registry
 * serves. It lets the project's code run; it is not the service. See README.md.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Signs in the account that a test's own call sets, and answers every payment unpaid (-1,
 * cancelled) unless a test's own call sets the next answer: 0 paid, -100 unknown (the payment went
 * through but the app is not told), any other code failed. A payment that went through gets a
 * transaction number and stays undelivered until reportOrderComplete names it.
 */
public class VivoUnionSDK {
    private static String appId;
    private static String[] account;
    private static int nextPayResult = -1;
    private static int transactions;
    private static VivoAccountCallback accountCallback;
    private static MissOrderEventHandler missOrderEventHandler;
    private static final List<OrderResultInfo> undelivered = new ArrayList<>();

    /**
     * For a test: the account that the next logins sign in; null for none.
     */
    public static void setAccount(String userName, String openId, String authToken) {
        account = userName == null ? null : new String[]{userName, openId, authToken};
    }

    /**
     * For a test: the answer to the next payment alone.
     */
    public static void setNextPayResult(int code) {
        nextPayResult = code;
    }

    /**
     * Only keeps appId for transaction numbers; context and debug are ignored and no service is
     * contacted.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Answers at once, inside this call, from the account a test set, with no sign-in screen as
     * the real SDK shows.
     */
    public static void login(Activity activity) {
        if (account != null) {
            accountCallback.onVivoAccountLogin(account[0], account[1], account[2]);
        } else {
            accountCallback.onVivoAccountLoginCancel();
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    /**
     * Answers later on the main thread, never inside this call.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        final int code = nextPayResult;
        nextPayResult = -1;
        // With appId "1", the first paid or unknown order gets "1-1" and the next "1-2"; the
        // counter is static and only rises.
        String transNo = code == 0 || code == -100 ? appId + "-" + (++transactions) : null;
        final OrderResultInfo result = new OrderResultInfo(payInfo.getCpOrderNumber(), transNo);
        if (transNo != null) {
            undelivered.add(result);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(code, result);
            }
        });
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    /**
     * Hands the undelivered orders to the registered handler.
     */
    public static void queryMissOrderResult(String openId) {
        if (missOrderEventHandler != null) {
            // A copy goes to the handler, so it can call reportOrderComplete on the same orders
            // without disturbing the list it was given.
            missOrderEventHandler.process(new ArrayList<>(undelivered));
        }
    }

    public static void reportOrderComplete(List<String> orderNumbers) {
        for (Iterator<OrderResultInfo> it = undelivered.iterator(); it.hasNext(); ) {
            OrderResultInfo order = it.next();
            if (orderNumbers.contains(order.getCpOrderNumber()) || orderNumbers.contains(order.getTransNo())) {
                it.remove();
            }
        }
    }
}
