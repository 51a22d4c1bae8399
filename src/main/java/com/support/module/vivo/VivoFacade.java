/*
 * Connects the host SDK's SdkFacade interface to the vivo union SDK for account login, payment,
 * missed-order recovery and the quit dialog; most other interface methods are empty or return
 * fixed values. sdkInitialized must supply the Context before onCreate, which starts VivoUnionSDK
 * with the configured appId. A successful login fills _me and calls initGlobalSDK, which registers
 * the missed-order handler. pay records each order as pending in two SharedPreferences files keyed
 * "billId:requestId", and the pay callbacks or checkOrder later deliver the order through the
 * builder's paymentResultListener and clear those keys.
 */
package com.support.module.vivo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.ResultListener;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.norvomex.util.Logger;
import com.sdk.SdkConfig;
import com.support.module.vivo.bean.OrderBean;
import com.support.module.vivo.bean.RoleInfoBean;
import com.support.module.vivo.util.VivoUnionHelper;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only one instance exists: the constructor is private and the eager _instance is handed out by
 * Instance(), so all callbacks share the same login, payment and cache state.
 */
public class VivoFacade implements SdkFacade {
    private static final String TAG = VivoFacade.class.getCanonicalName();
    public static final int VIDEO_REQUEST_CODE = 9;

    public static final String APP_ID_PROPERTY = "com.norvomex.vivo.appId";
    public static final String APP_KEY_PROPERTY = "com.norvomex.vivo.appKey";
    public static final String APP_CPID_PROPERTY = "com.norvomex.vivo.cpId";

    /**
     * Static and set to true before any init work runs, so every later call to initGlobalSDK
     * returns at once, even when the first attempt threw part-way.
     */
    private static boolean sInitialized = false;

    /**
     * Assigned only by sdkInitialized; onCreate and initGlobalSDK both read it, so it must be set
     * before either runs.
     */
    private Context context;
    private AndroidSdk.Builder builder;
    private String appId;
    private String appKey;
    private String vivoAppId;

    /**
     * Passed to VivoUnionHelper in initGlobalSDK and forwards each reported list to checkOrder.
     * Catching Throwable here keeps a malformed cache key, which makes parseInt or the split index
     * throw, from escaping into the vivo callback.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            Log.w(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            try {
                checkOrder(orderResultInfos);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    /**
     * Filled by the login callback and returned as the same object by me(); pay reads its
     * "openid", which is "" before any login.
     */
    private final JSONObject _me = new JSONObject();
    private boolean _enabled = false;
    /**
     * Set to true only by onVivoAccountLogin; vivo logout, login cancel and logout() all clear it.
     */
    private boolean _isLogin = false;

    private static final VivoFacade _instance = new VivoFacade();

    @Override
    public void sdkInitialized(Context context) {
        this.context = context;
    }

    /**
     * On API 23 and above this asks only for external-storage write, with request code 1;
     * onRequestPermissionsResult treats any code other than 0x400 as the toast branch.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = SdkEnv.getActivity();
            boolean permissionGranted = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if(!permissionGranted){
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Returns false at the first denied entry. An empty array, which Android delivers when the
     * request is interrupted, yields true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects whichever of the two permissions are missing. It returns true when none are
     * missing. Otherwise it requests them under code 0x400 and returns false, and the answer
     * arrives later in onRequestPermissionsResult. checkSelfPermission needs API 23, so the login
     * path calls this only on M and above.
     */
    private boolean checkAndRequestPermission() {
        Activity activity = SdkEnv.getActivity();
        List<String> permissionList = new ArrayList<>();
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionList.size() == 0) {
            return true;
        }

        // toArray needs an array of the right size to fill in place; with two missing permissions
        // it holds both in the order they were added.
        String[] permissions = new String[permissionList.size()];
        permissionList.toArray(permissions);
        activity.requestPermissions(permissions, 0x400);
        return false;
    }

    private VivoFacade() {
    }

    /**
     * Holds the payload string of each order under the same "billId:requestId" key as the pending
     * flag, so a missed-order pass can deliver it after a restart; pay writes it only when a
     * payload is given.
     */
    private static final String PAYLOAD_FILE = "pay_payload_bills";

    /**
     * Rebuilds a map from request id to billId out of the pending keys, then walks the missed
     * orders vivo reports. An order whose cp order number is pending is delivered through
     * onPaySuccess. Any other order is collected and reported complete in one batch. Null and
     * empty lists both fall through to the log-only branch.
     */
    public void checkOrder(List<OrderResultInfo> orderResultInfos) {
        if (orderResultInfos != null && !orderResultInfos.isEmpty()) {
            SharedPreferences sp = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
            Map<String, Integer> unhandledRequestIdToBillId = new HashMap<>();
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                if (entry == null) continue;
                Object flag = entry.getValue();
                // Only false values count as pending; addRequestIdToCache always writes false, and
                // resolution deletes the key instead of flipping it.
                if (flag instanceof Boolean && !(Boolean) flag) {
                    String key = entry.getKey();
                    // billId is an int, so the first colon ends it: "7:req_123" gives billId 7 and
                    // requestId "req_123". A key with no colon makes parts[1] throw, and the
                    // handler's catch absorbs it.
                    String[] parts = key.split(":");
                    int billId = Integer.parseInt(parts[0]);
                    String requestId = parts[1];
                    // If two keys share a request id, whichever the map iteration yields last
                    // wins.
                    unhandledRequestIdToBillId.put(requestId, billId);
                }
            }
            List<String> cpNumbers = new ArrayList<>();

            for (int i = 0; i < orderResultInfos.size(); i++) {
                OrderResultInfo orderResultInfo = orderResultInfos.get(i);
                Log.w(TAG, ">>> 未发货订单： " + orderResultInfo.toString());
                String requestId = orderResultInfo.getCpOrderNumber();
                // An order with no pending entry is treated as already delivered and is only
                // reported complete.
                if (!unhandledRequestIdToBillId.containsKey(requestId)) {
                    Log.w(TAG, " reqId: " + requestId + " already deliveried");
                    cpNumbers.add(requestId);
                } else {
                    int billId = unhandledRequestIdToBillId.get(requestId);
                    SharedPreferences payloadFile = SdkEnv.context().getSharedPreferences(PAYLOAD_FILE, Context.MODE_PRIVATE);
                    String key = billId + ":" + requestId;
                    // The default "" means a recovered order with no stored payload reaches
                    // onPaySuccess with "" rather than null, so it is delivered through
                    // onPaymentSuccessWithPayload(billId, "").
                    String payload = payloadFile.getString(key, "");
                    Log.w(TAG, ">>> 开始发货 " + billId + " payload: " + payload);
                    onPaySuccess(billId, requestId, payload, orderResultInfo);
                }
            }
            // The batch holds only the non-pending orders and may be empty; pending ones are
            // reported one by one in onPaySuccess after verification.
            VivoUnionHelper.reportOrderComplete(cpNumbers);
        } else {
            Log.w(TAG, " >>>>> 未发货订单列表未空！");
        }
    }

    //init the global sdk
    private synchronized void initGlobalSDK() {
        // synchronized together with sInitialized means the login callback and the permission
        // result cannot both run the init body; a failure is only shown as a toast through the
        // Context from sdkInitialized.
        try {

            if (sInitialized) {
                return;
            }
            sInitialized = true;
            // Ad setup runs only when "vivo_appid" is configured and non-empty; the missed-order
            // handler is registered either way.
            vivoAppId = SdkConfig.config().getString("vivo_appid");
            if (!TextUtils.isEmpty(vivoAppId)){
                initAds();
            }
            // Registration waits until login has run, so checkOrder only starts receiving missed
            // orders after initGlobalSDK has run once.
            VivoUnionHelper.registerMissOrderEventHandler(context, mMissOrderEventHandler);
        } catch (Throwable e) {
            Toast.makeText(this.context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Activity activity, JSONObject paymentData, AndroidSdk.Builder builder) {
        // Every pay result path dereferences builder.paymentResultListener, so onCreate must run
        // before any payment is reported.
        this.builder = builder;
        Window window = activity.getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        // appId and appKey are read once here and copied into every OrderBean built by
        // getOrderBean; they stay null if onCreate has not run.
        appId = SdkConfig.config().getString("appId");
        appKey = SdkConfig.config().getString("appKey");
        try {
            boolean showLog = SdkConfig.config().getBoolean("debug", false);
            // Uses the Context from sdkInitialized, not the activity passed in. An init failure is
            // only toasted, and the facade carries on.
            VivoUnionSDK.initSdk(context, appId, showLog);
        } catch (Throwable throwable) {
            AndroidSdk.debugToast("SDK初始化错误！" + throwable.getMessage());
        }
    }

    /**
     * Visits every placement of every full-screen ad entry first, then every placement of every
     * video entry, one load call per placeId.
     */
    private void initAds() {
        for (SdkConfig.AdEntity ad : SdkConfig.config().fulls.values()){
            for (SdkConfig.AdEntity.PlacementEntity placement : ad.ads){
                loadAndBuildFullAd(placement.placeId);
            }
        }
        for (SdkConfig.AdEntity ad : SdkConfig.config().videos.values()){

            for (SdkConfig.AdEntity.PlacementEntity placement : ad.ads){
                loadAndBuildVideoAd(placement.placeId);
            }
        }
    }

    private void loadAndBuildFullAd(String placeId) {

    }

    private void loadAndBuildVideoAd(String placeId) {

    }

    public void savePlayerInfo(String s, String s1, String s2, String s3) {

    }

    @Override
    public void login(String tag, final UserCenterListener listener) {
        // Each login registers a new account callback before starting login, so the result goes to
        // the listener of the latest call.
        SdkLog.log("game login: begin");
        VivoUnionSDK.registerAccountCallback(SdkEnv.getActivity(), new VivoAccountCallback() {

            @Override
            public void onVivoAccountLogin(String userName, String userId, String authToken) {
                try {
                    // Name and id are stored under two keys each; pay later reads "openid" for the
                    // order's extInfo and for VivoSign.createPayInfo.
                    _me.put("userName", userName);
                    _me.put("name", userName);
                    _me.put("platform", "vivo");
                    _me.put("userId", userId);
                    _me.put("openid", userId);
                    _me.put("authToken", authToken);
                    _isLogin = true;

                    // Permissions are requested only on M and above; below M they are granted at
                    // install. initGlobalSDK is called here whether or not the request was granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkAndRequestPermission();
                    }
                    initGlobalSDK();

                    // A null listener is allowed: the login state is still recorded and init still
                    // runs.
                    if (listener != null)
                        listener.onLoginSuccess("vivo", userId);
                } catch (Exception e) {
                    AndroidSdk.debugToast("出现异常" + e.getMessage());
                }
            }

            @Override
            public void onVivoAccountLogout(int code) {
                // A vivo-side logout clears only the flag; the account fields in _me stay until
                // the next login overwrites them.
                _isLogin = false;
            }


            @Override
            public void onVivoAccountLoginCancel() {
                _isLogin = false;
                // The cancel toast and "cancel" failure are sent only when a listener was given;
                // the flag is cleared either way.
                if (listener != null) {
                    AndroidSdk.debugToast("登陆取消");
                    listener.onLoginFailed("cancel");
                }
            }
        });
        VivoUnionSDK.login(SdkEnv.getActivity());
    }

    @Override
    public void logout() {
        // Clears only the local flag; _me keeps the last account.
        _isLogin = false;
    }

    @Override
    public boolean isLogin() {
        return _isLogin;
    }


    @Override
    public JSONObject me() {
        // Returns the live object, so later logins change what earlier callers hold.
        return _me;
    }

    @Override
    public JSONObject getConfig() {
        return null;
    }

    @Override
    public JSONObject getPaymentData(int billId) {
        return null;
    }

    @Override
    public JSONObject getPaymentDatas() {
        return SdkConfig.config().getPaymentDatas();
    }

    @Override
    public String getProviderPlatformName() {
        return "vivo";
    }

    @Override
    public boolean hasPlatformQuit() {
        return true;
    }

    @Override
    public void query(int billId) {
        // billId is ignored: the call asks for missed-order results with a null argument.
        VivoUnionHelper.queryMissOrderResult(null);
    }

    /**
     * Holds a false flag under "billId:requestId" for each payment not yet delivered or given up;
     * checkOrder reads it to match missed orders.
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";

    /**
     * apply() writes asynchronously; the false value is what checkOrder tests for.
     */
    private void addRequestIdToCache(int billId, String requestId) {
        SdkEnv
                .context()
                .getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(billId + ":" + requestId, false)
                .apply();
    }

    /**
     * Removes the pending flag and the stored payload under the same key. A null requestId builds
     * "7:null", which matches no stored key, so calls with null leave both files as they were.
     */
    private void removeCacheRequestId(int billId, String requestId) {
        SdkEnv
                .context()
                .getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE)
                .edit()
                .remove(billId + ":" + requestId)
                .apply();

        SdkEnv
                .context()
                .getSharedPreferences(PAYLOAD_FILE, Context.MODE_PRIVATE)
                .edit()
                .remove(billId + ":" + requestId)
                .apply();
    }


    /**
     * Blocks a second pay while one is open; the cancel, failure, unknown-status and success paths
     * each clear it.
     */
    private boolean isPaying = false;

    private JSONObject _paymentData = null;

    @Override
    public int pay(int billId, String payload) {
        // An unknown billId returns -1 without any listener callback.
        if (!SdkConfig.config().payment.fees.containsKey(String.valueOf(billId)))
            return -1;
        try {
            // A request made during an open payment is reported to the listener as canceled for
            // its own billId, with no order created.
            if (isPaying) {
                onPayCancel(billId, null);
                SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + billId);
                return -1;
            }
            isPaying = true;
            if (SdkConfig.config().payment != null &&
                    SdkConfig.config().payment.fees.containsKey(String.valueOf(billId))) {
                // Each call makes a fresh order whose cp order number is built from the current
                // time; that number becomes the cache key's requestId.
                final OrderBean orderBean = getOrderBean(SdkConfig.config().payment.fees.get(String.valueOf(billId)));
                String openId = me().optString("openid", "");
                // extInfo is set to the openid only when a payload is supplied.
                if (payload != null)
                    orderBean.setExtInfo(openId);
                if (payload != null) {
                    // The payload is saved under the same key as the pending flag so checkOrder
                    // can pass it on if this callback never arrives.
                    SdkEnv.context().getSharedPreferences(PAYLOAD_FILE, Context.MODE_PRIVATE)
                            .edit().putString(billId + ":" + orderBean.getCpOrderNumber(), payload)
                            .apply();
                }
                VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(openId, orderBean);
                // vivoCode 0 delivers, -1 cancels, -100 leaves the pending entries in place and
                // asks for missed orders so checkOrder can settle it, and any other code is a
                // failure that carries the code into the log.
                VivoUnionHelper.payV2(SdkEnv.getActivity(), vivoPayInfo, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(int vivoCode, OrderResultInfo orderResultInfo) {
                        Log.d(TAG, "onVivoPayResult: " + orderResultInfo.getTransNo());
                        Log.d(TAG, "CpOrderNumber: " + cpPayOrderNumber);
                        if (vivoCode == 0) {
                            Toast.makeText(SdkEnv.getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                            onPaySuccess(billId, orderBean.getCpOrderNumber(), payload, orderResultInfo);
                        } else if (vivoCode == -1) {
                            Toast.makeText(SdkEnv.getActivity(), "取消支付", Toast.LENGTH_SHORT).show();
                            onPayCancel(billId, orderBean.getCpOrderNumber());
                        } else if (vivoCode == -100) {
                            Toast.makeText(SdkEnv.getActivity(), "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                            isPaying = false;
                            VivoUnionHelper.queryMissOrderResult(null);
                        } else {
                            Toast.makeText(SdkEnv.getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                            onPayFailure(billId, orderBean.getCpOrderNumber(), vivoCode);
                        }

                    }
                });
                // The pending entry is written after payV2 is called and stays until one of the
                // result paths removes it.
                addRequestIdToCache(billId, orderBean.getCpOrderNumber());
                // Every path returns -1; the real outcome reaches the caller only through the
                // payment listener.
                return -1;
            } else {
                onPayFailure(billId, null, -1);
                SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + billId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -2 marks an exception thrown while building or starting the order; it only appears
            // in the failure log.
            onPayFailure(billId, null, -2);
        }
        return -1;
    }

    @Override
    public int pay(int billId) {
        // With a null payload no payload is stored and extInfo is left unset.
        return pay(billId, null);
    }

    /**
     * The listener is told only when one is set, but the paying flag and the cache entry are
     * cleared in every case.
     */
    private void onPayCancel(int billId, String requestId) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentCanceled(billId);
            SdkLog.log("[pay] 提交支付取消！" + billId);
        }
        isPaying = false;
        removeCacheRequestId(billId, requestId);
    }

    /**
     * vivoCode is used only in the log line; the listener gets just the billId.
     */
    private void onPayFailure(int billId, String requestId, int vivoCode) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentFail(billId);
            String log = "[pay] 提交支付失败！" + billId + ", errorCode = " + vivoCode;
            SdkLog.log(log);
            Log.e("pay", log);
        }
        removeCacheRequestId(billId, requestId);
        isPaying = false;
    }

    /**
     * Builds the receipt JSON for the new callback style. onPaySuccess passes the cp order number
     * as sdkOrderId, so it fills receipt, purchaseToken and transactionIdentifier. Price fields
     * appear only when the fee is configured, and platformOrderNum only when non-empty. Any
     * exception is printed, and then the listener is not called.
     */
    private void sendOrderCompleted(int billId, String payload, String sdkOrderId, String platformOrderNum) {
        try {
            JSONObject params = new JSONObject();
            params.put("receipt", sdkOrderId);
            params.put("signature", "");
            params.put("purchaseToken", sdkOrderId);
            params.put("purchaseTime", "");
            params.put("country", "CN");
            params.put("platform", "vivo");
            params.put("payId", billId);
            params.put("payload", payload);
            params.put("appid", SdkConfig.config().appId);
            params.put("transactionIdentifier", sdkOrderId);
            params.put("package", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_PACKAGE_NAME));
            params.put("uuid", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID));
            SdkConfig.PaymentEntity.FeeEntity fee = SdkConfig.config().payment.fees.get(String.valueOf(billId));
            if (fee != null) {
                params.put("price_amount", fee.price_amount);
                params.put("currency", fee.currency);
                params.put("price", fee.price);
                params.put("name", fee.title);
            }
            if (null != platformOrderNum && !"".equals(platformOrderNum)) {
                params.put("platformOrderNum", platformOrderNum);
            }
            builder.paymentResultListener.onPaymentSuccessWithPayloadAndOrderInfo(billId, payload, params.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //request success
    private void onPaySuccess(final int billId, final String requestId, final String payload, final OrderResultInfo orderResultInfo) {
        // Delivery waits for server verification of the cp order number. The cache entry is
        // removed only after verification succeeds; when it fails, the order stays pending, so a
        // later missed-order pass can still deliver it.
        AndroidSdk.verifyPurchase(requestId, billId, payload, new ResultListener() {
            // Picks one of three success callbacks: the receipt JSON when "new_pay_callback" is
            // on, else the payload form when payload is non-null, else the plain form. Reporting
            // completion and logging the purchase happen only when a listener is set, but the
            // cache entry is removed in every case.
            @Override
            public void onSuccess() {

                if (builder.paymentResultListener != null) {
                    if (SdkConfig.config().getBoolean("new_pay_callback", false)) {
                        sendOrderCompleted(billId, payload, requestId, orderResultInfo.getTransNo());
                    } else if (payload != null) {
                        builder.paymentResultListener.onPaymentSuccessWithPayload(billId, payload);
                    } else
                        builder.paymentResultListener.onPaymentSuccess(billId);
                    VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo());
                    AndroidSdk.logPurchase(billId, orderResultInfo.getTransNo());
                    Logger.debug(TAG, "[pay] 提交支付成功！" + billId);
                }
                removeCacheRequestId(billId, requestId);
            }

            @Override
            public void onFail() {
                // Passes null as requestId, so onPayFailure's removal misses the real key; 9000
                // appears only in the failure log.
                AndroidSdk.debugToast("支付校验错误, 支付成功回调，但未能查询订单成功!");
                onPayFailure(billId, null, 9000);
            }

            @Override
            public void onFailWithResultCode(int resultCode) {

            }
        }, false);
        // Runs as soon as verification starts, so a new pay can begin before this order's
        // verification returns.
        isPaying = false;
    }

    /**
     * Overwritten by each getOrderBean call, so it holds the most recently generated number.
     */
    private String cpPayOrderNumber = "";
    private String cpOrderAmount = "";

    /**
     * Order number and title share one millisecond timestamp: at 1000 ms they are "req_1000" and
     * "vivo_pay_1000". Two orders made in the same millisecond get the same number and thus the
     * same cache key.
     */
    public OrderBean getOrderBean(SdkConfig.PaymentEntity.FeeEntity paymentEntity) {
        long currentSystemTime = System.currentTimeMillis();
        cpPayOrderNumber = "req_" + currentSystemTime;
        String orderTitle = "vivo_pay_" + currentSystemTime;
        String orderNotifyUrl = SdkConfig.config().getString("order.notify.url", "");
        // The amount is the fee's feeValue turned into a string.
        cpOrderAmount = String.valueOf(paymentEntity.feeValue);
        String productName = paymentEntity.title;
        // Uses the fee's "desc" entry, falling back to its title when absent.
        String productDesc = paymentEntity.feeEntityObject.optString("desc", paymentEntity.title);
        return new OrderBean(appId, appKey, cpPayOrderNumber, orderTitle, orderNotifyUrl, cpOrderAmount, productName, productDesc, getRoleInfoBean());
    }

    public RoleInfoBean getRoleInfoBean() {
        // The role values are fixed ("0" or empty) and do not depend on the logged-in account.
        return new RoleInfoBean("0", "0", "0", "", "0", "", "");
    }

    @Override
    public void track(String eventName, Map<String, Object> paramMap) {

    }

    @Override
    public void track(String eventName, String paramValue) {

    }

    @Override
    public void track(String eventName) {

    }

    @Override
    public void track(String eventName, String paramName, String paramValue, int attr) {

    }

    /**
     * Finishes the paused and stopped activities, then kills this process, so nothing after
     * killProcess runs.
     */
    public void destroy() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void pauseGame() {

    }

    public boolean hasEnabled() {
        return _enabled;
    }


    /**
     * Uses reflection on the framework's ActivityThread to reach its mActivities map, looking for
     * the record class under either of two names. Only activities marked paused or stopped are
     * finished; the others are skipped. The first reflection error is printed and ends the loop.
     */
    static public void finishAllActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so the argument passed to invoke is ignored.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);

            for (Map.Entry<Object, Object> entry : activities.entrySet()) {
                Object activityRecord = entry.getValue();
                Class<?> activityRecordClass = null;
                // The record class is looked up again for each entry; entries are skipped when
                // neither name exists.
                for (Class<?> clazz : activityThreadClass.getDeclaredClasses()) {
                    if (clazz.getSimpleName().equals("ActivityRecord") || clazz.getSimpleName().equals("ActivityClientRecord")) {
                        activityRecordClass = clazz;
                        break;
                    }
                }

                if (activityRecordClass == null)
                    continue;

                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                boolean paused = pausedField.getBoolean(activityRecord);
                Field stoppedField = activityRecordClass.getDeclaredField("stopped");
                stoppedField.setAccessible(true);
                boolean stopped = stoppedField.getBoolean(activityRecord);
                if (!paused && !stopped)
                    continue;
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                activity.finish();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isAdSystemAvailable() {
        return false;
    }

    @Override
    public void continueRecording() {

    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void pauseRecording() {

    }

    @Override
    public boolean isRecordingSupported() {
        return false;
    }

    @Override
    public void stopRecording(TaskFeedback taskCallback) {

    }

    @Override
    public void shareRecentRecordVideo(TaskFeedback taskCallback) {

    }

    @Override
    public void startRecording(TaskFeedback taskCallback) {

    }

    @Override
    public void loadFullAd(String placementId, AdListener adListener) {
    }

    @Override
    public boolean hasPhotoWritePermission() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the 0x400 request from checkAndRequestPermission can reach initGlobalSDK here, and
        // only if nothing was denied. Since login calls initGlobalSDK right after asking,
        // sInitialized is normally already set and the call returns at once. Any other code or a
        // denial shows the toast.
        if (requestCode == 0x400 && hasAllPermissionsGranted(grantResults)) {
            initGlobalSDK();
        } else {
            Toast.makeText(
                    SdkEnv.getActivity(),
                    "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    @Override
    public void requestPhotoWritePermission() {

    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onRestart(Activity act) {
    }

    public void onDestroy() {

    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onStop(Activity act) {

    }

    @Override
    public void onPrivacyPolicyAgreed() {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showFullAd(String spaceName, AdListener adListener) {

    }


    private AdListener vivoVideoListener = null;


    @Override
    public void showRewardAd(String spaceName, AdListener adListener) {

    }

    @Override
    public void onQuit() {
        // Shows vivo's exit dialog: confirming calls destroy, which ends the process, and
        // canceling does nothing.
        VivoUnionSDK.exit(SdkEnv.getActivity(), new VivoExitCallback() {
            @Override
            public void onExitCancel() {

            }

            @Override
            public void onExitConfirm() {
                destroy();
            }
        });
    }

    @Override
    public void showPrivacy() {

    }

    @Override
    public void showUserAgreement() {

    }

    @Override
    public void showGameProtocol() {

    }

    @Override
    public void showBanner(String spaceNameConfig, int keepShowTimeSec) {

    }

    public void showNativeBanner(String spaceNameConfig, int keepShowTimeSec, int adType) {

    }

    public void closeNativeBanner(String bannerId) {

    }

    @Override
    public void closeBanner() {

    }

    @Override
    public void openSettingPage() {

    }

    /**
     * Returns the same eagerly created instance on every call.
     */
    public static VivoFacade Instance() {
        return _instance;
    }
}
