/*
 * Holds one process-wide SDK configuration as a JSON object and offers typed lookups on it.
 * makeValid derives a cache file name from the package name and version code. It loads JSON from
 * the cache, or else from the secured copy, and parses it through load into base fields, the
 * domain list, ad maps and payment entries. It then fetches the URL in data.domain; the decrypted
 * response goes to sync, which swaps in the new config only when it has no "err" key and an equal
 * v_api, and writes it back under the same file name. Before makeValid the getters return null or
 * their defaults.
 */
package com.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.client.AndroidSdk;
import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.Utils;
import com.norvomex.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取配置项
 */
public class SdkConfig {
    private static final String TAG = "SdkConfig";
    /**
     * Eagerly created single instance returned by config(); all state below is shared through it
     * by every caller.
     */
    private static final SdkConfig CONFIG = new SdkConfig();
    /**
     * Current parsed config: null until makeValid finds a readable source, replaced by sync and
     * edited in place by setExtraData.
     */
    private JSONObject conf;
    /**
     * Set by loadBase with default 4; sync compares against it, so with a current value of 4 a
     * remote config carrying v_api 5 is ignored.
     */
    public  int v_api;
    public int v_pub;
    public  String splashAd;
    public  int appId;
    public  String uid;
    public  String channel;
    /**
     * Text of the nested data.data object, kept as a string and returned by getDataExtra.
     */
    private String data;
    /**
     * Doubles as the run-once guard for makeValid and as the cache key that sync, cacheAsset and
     * setExtraData all write to.
     */
    private volatile String fileName;

    /**
     * Each ad map is keyed by the position name from the config and holds only entries that stayed
     * enabled after loading.
     */
    public ConcurrentHashMap<String, AdEntity> banners = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdEntity> videos = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdEntity> fulls = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, AdEntity> natives = new ConcurrentHashMap<>();
    /**
     * Filled by loadDomain in reverse order of the comma-separated "domain" value.
     */
    public ArrayList<String> domains = new ArrayList<>();

    public static final int IMAGE_TYPE_COVER = 1;
    public static final int IMAGE_TYPE_BANNER = 2;
    public static final int IMAGE_TYPE_ICON = 3;

    public static SdkConfig config() {
        return CONFIG;
    }

    public void sync(final Context context, String json)  {
        try {
            Logger.debug(TAG, "SdkConfig#sync " + json);

            if (json != null) {
                JSONObject newConf = new JSONObject(json);
                // An error response or a different API version leaves the current config, fields
                // and cache untouched.
                if (!newConf.has("err") && newConf.optInt("v_api") == v_api) {
                    Logger.warning(TAG, "New grid applied: " + newConf.toString());
                    // Fields are rebuilt before conf is swapped; if load throws, conf keeps the
                    // old object and nothing is cached, because the catch below skips the rest.
                    this.load(context, newConf);
                    this.conf = newConf;
                    // The raw json string is cached, not newConf.toString(), so the next makeValid
                    // reparses exactly what the server sent.
                    if(!SdkCache.cache().cache(this.fileName, json.getBytes(), false)) {
                        Logger.error(TAG, "SDKConfig saved failed");
                        AndroidSdk.debugToast("SDkConfig saved failed");
                    } else {
                        AndroidSdk.debugToast("SdkConfig updated");
                    }
                }
            }

        } catch (Throwable throwable) {
            Logger.error(TAG, "sync config exception", throwable);
            throwable.printStackTrace();
        }
    }


    /**
     * Unlike the two-argument overload, this reads conf's "data" object directly rather than
     * through getConf, returning null when no config is loaded or the key is absent.
     */
    public String getString(String key) {
        if(this.conf == null) {
            return null;
        }

        JSONObject dataObject =  this.conf.optJSONObject("data");
        if(dataObject.has(key))
            return dataObject.optString(key);

        return null;
    }

    /**
     * Like getString(key, defaultVal) and getInt, this returns the default when no config is loaded
     * or the config has no "data" object.
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        JSONObject dataObject =  getConf("data");
        if(dataObject != null && dataObject.has(key))
            return dataObject.optBoolean(key, defaultVal);
        return defaultVal;
    }

    public String getString(String key, String defaultVal) {
        JSONObject dataObject =  getConf("data");
        // A present key returns its value as text even when it is a number or boolean; defaultVal
        // is used only when the key is absent.
        if(dataObject != null && dataObject.has(key))
            return dataObject.optString(key);
        return defaultVal;
    }

    public int getInt(String key, int defaultVal) {
        JSONObject dataObject =  getConf("data");
        if(dataObject != null && dataObject.has(key))
            return dataObject.optInt(key, defaultVal);
        return defaultVal;
    }

    // 初始化配置：先读缓存，再读 assets，然后拉取远程配置
    public void makeValid(final Context context) {
        // Runs only while fileName is unset, so later calls on the singleton do nothing, including
        // the remote fetch.
        if (fileName == null) {

            final String packageName = context.getPackageName();
            // Falls back to 1 when the package lookup fails, so a file name can still be derived.
            int versionCode = 1;
            try {
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The parts are joined without a separator: package "com.example.game" at version 12
            // hashes "config_com.example.game12", so each app version gets its own cache entry.
            this.fileName = SdkEnv.md5("config_" + packageName + versionCode);
            Logger.warning(TAG, "config file: " + fileName);
            // Stays null when nothing is cached, which sends the parse below into the fallback
            // branch.
            String cachedConfig = null;
            if (SdkCache.cache().has(fileName, false)) {
                Logger.warning(TAG, "external file found: ");
                cachedConfig = SdkCache.cache().readText(fileName, false, false);
                Logger.warning(TAG, "json: " + cachedConfig);
            }
            // 首先尝试加载外部的文件
            try {
                this.conf = new JSONObject(cachedConfig);
                AndroidSdk.debugToast("ReadConfig from cache");
                Logger.warning(TAG, "Config#read from cache success");

            } catch (Exception e) {
                Logger.error(TAG, "no assets found, try the assets directory", e);
                e.printStackTrace();
                // 如果没有cache加载，尝试assets 里面的
                try {
                    // cacheAsset also writes this text into the cache, so the next start takes the
                    // cache branch above.
                    this.conf = new JSONObject(cacheAsset());
                    Logger.warning(TAG, "Config#read from asset success");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // With both sources failed, load(null) does nothing and the remote fetch below
                    // returns early.
                    this.conf = null;
                }
            }
            this.load(context, this.conf);

            // 获取远程的数据
            try {
                if (conf == null) {
                    return;
                }
                // The fetch URL comes from data.domain, not from the top-level "domain" that
                // loadDomain splits into domains.
                String domain = this.conf.optJSONObject("data").optString("domain");
                if (domain == null || "".equals(domain)) {
                    return;
                }

                // enqueue is asynchronous, so sync runs later on an OkHttp worker thread while
                // callers may be reading the maps and fields.
                AndroidSdk.getOkHttpClient().newCall(new Request.Builder()
                        .url(domain)
                        .build()).enqueue(new Callback() {
                    // Failures are ignored; since fileName is already set, makeValid will not
                    // retry the fetch in this process.
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.debug(TAG, "Remote Grid loaded");
                        if (response != null && response.isSuccessful()) {
                            try {
                                final String responseBody = response.body().string();
                                // The body is decrypted with the app context before parsing; any
                                // exception here or in sync's caller path ends in the debug toast,
                                // which asks to check the keystore hash.
                                String body = Utils.readSecureTextByKeystore(context, responseBody);
                                SdkConfig.this.sync(context, body);
                            } catch (Throwable e) {
                                AndroidSdk.debugToast("无法解析下发的加密的文件, 请检查keystorehash是否正确！");
                            }
                        } else if (response != null) {
                            // Unsuccessful responses are closed here; on success the body is
                            // consumed by string() above.
                            response.close();
                        }
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns null both when no config is loaded and when the top-level key is missing or not an
     * object.
     */
    public JSONObject getConf(String key) {
        if (conf != null)
            return conf.optJSONObject(key);
        return null;
    }

    /**
     * Reads a top-level key, not one inside "data" as getBoolean does.
     */
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        if (conf != null)
            return conf.optBoolean(key, defaultValue);
        return defaultValue;
    }



    /**
     * Top-level counterpart of getString(key, defaultVal).
     */
    public String getConf(String key, String defaultValue) {
        if(conf != null)
            return conf.optString(key, defaultValue);
        return defaultValue;
    }

    private String cacheAsset() {
        // Reads the secured text stored under the same fileName and copies it into the cache as
        // plain bytes for later reads through readText.
        String jsonText = SdkCache.cache().readSecureText(this.fileName, true, false);
        SdkCache.cache().cache(this.fileName, jsonText.getBytes(), false);
        return jsonText;
    }

    /**
     * Returns the "payment" object inside "data", or null when it is missing; an exception from an
     * absent config or data object is caught and also yields null.
     */
    public JSONObject getPaymentDatas() {
        JSONObject value = null;
        try {
            value = this.conf.optJSONObject("data").optJSONObject("payment");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }


    /**
     * Order matters only in that base fields and domains come from the top level while ads, splash
     * and payment come from the "data" object.
     */
    private void load(Context context, JSONObject conf) {
        if (conf != null) {
            loadBase(conf);
            loadDomain(conf);
            JSONObject dataContent = conf.optJSONObject("data");


            if (dataContent != null) {
                // When data.data is absent, the previous text in data is kept.
                if (dataContent.has("data"))
                    data = dataContent.optJSONObject("data").toString();
                //splash ad
                if(dataContent.has("splashad")) {
                    // Likewise, splashAd keeps its old value when the key is absent.
                    splashAd = dataContent.optString("splashad");
                }

                loadAds(dataContent);
                // Payment is rebuilt on every load, accepting either an object or an array under
                // "payment", or nothing.
                payment = new PaymentEntity(dataContent.opt("payment"));
            }
        }
    }

    private void loadAds(JSONObject dataContent) {
        JSONObject allads = dataContent.optJSONObject("ads");
        if(allads == null)
            return;

        // Each type string is mapped to an AdEntity constant in its constructor.
        this.loadAds("banner", allads.optJSONObject("banner"), this.banners);
        this.loadAds("full", allads.optJSONObject("full"), this.fulls);
        this.loadAds("video", allads.optJSONObject("video"), this.videos);
        this.loadAds("native", allads.optJSONObject("native"), this.natives);
    }

    private void loadAds(String type, JSONObject obj, ConcurrentHashMap<String, AdEntity> maps) {
        // A missing section leaves that map as it was; a present section fully replaces its
        // contents.
        if(obj == null)
            return;

        maps.clear();
        if(obj != null) {
            Iterator<String> keys = obj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                JSONObject entity = obj.optJSONObject(key);
                if(entity != null) {
                    AdEntity adEntity = new AdEntity(key, type);
                    adEntity.load(entity);
                    // Entries with "enable" false, or with no usable placements, are dropped.
                    if(adEntity.enable) {
                        maps.put(key, adEntity);
                    }
                }
            }
        }
    }

    /**
     * 设置 grid 里的data
     */
    public void setExtraData(JSONObject json) {
        // data is assigned first, so getDataExtra reflects json even if the write into conf then
        // throws and is caught.
        try {
            this.data = json.toString();
            this.conf.optJSONObject("data").put("data", json);
            // Persists the whole edited config under fileName, so the extra data survives a
            // restart until sync replaces it.
            SdkCache.cache().cache(fileName, this.conf.toString().getBytes(), false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final String getDataExtra() {
        // Callers always get valid JSON text, "{}" when nothing was loaded or set.
        return this.data == null ? "{}" : this.data;
    }




    public PaymentEntity payment;

    /**
     * Missing keys fall back to the defaults shown: v_api 4, v_pub 1, appid 0, uid "0", empty
     * channel.
     */
    private void loadBase(JSONObject conf) {
        this.v_api = conf.optInt("v_api", 4);
        this.v_pub = conf.optInt("v_pub", 1);
        this.appId = conf.optInt("appid", 0);
        this.uid = conf.optString("uid",  "0");
        this.channel = conf.optString("channel",  "");
    }

    private void loadDomain(JSONObject json) {
        // optString yields "" for a missing key, so the null check always passes and "".split
        // gives one empty piece, leaving domains as a single empty string.
        String domain = json.optString("domain");
        this.domains.clear();
        if( domain != null) {
            String[] pieces = domain.split(",");
            // Iterates from the end: "a.com, b.com" becomes ["b.com", "a.com"], each trimmed.
            for (int i = pieces.length - 1; i >= 0; --i) {
                this.domains.add(pieces[i].trim());
            }
        }
    }


    /**
     * Collects fee entries keyed by their JSON key, or by array index as text when "payment" is an
     * array.
     */
    public static class PaymentEntity {
        public HashMap<String, FeeEntity> fees = new HashMap<>(6);
        public PaymentEntity(Object obj) {
            if(obj != null) {
                try {
                    if (obj instanceof JSONObject) {
                        Log.d(TAG, "Use jsonobject ..");
                        JSONObject pobj = ((JSONObject) obj);
                        Iterator<String> iterator = pobj.keys();

                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject entity = pobj.optJSONObject(key);
                            if (entity != null) {
                                FeeEntity fee = new FeeEntity(key, entity);
                                fees.put(key, fee);
                                Log.d(TAG, "Payment#fee " + key + " feename " + fee.productId);
                            }
                        }
                    } else if (obj instanceof JSONArray) {
                        Log.d(TAG, "Use jsonarray ..");
                        JSONArray array = (JSONArray) obj;
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject e = array.optJSONObject(i);
                            // Array entries get keys "0", "1" and so on, in array order.
                            String key = String.valueOf(i);
                            if (e != null) {
                                FeeEntity fee = new FeeEntity(key, e);
                                fees.put(key, fee);
                                Log.d(TAG, "Payment#fee " + key + " feename " + fee.productId);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        /**
         * 计费点
         */
        public static class FeeEntity {
            public String billId;
            public JSONObject feeEntityObject = null;
            public String productId;
            public String title;
            public String currency;
            public int amount;
            public int feeValue;
            public String desc;
            public int rmb;

            public String price;
            public int price_amount;

            /**
             * rmb is in hundredths and divided with integer division: rmb 650 gives price_amount 6
             * and price "¥ 6". A feeValue of 0 or absent falls back to rmb, and the item itself
             * gains a "price" key when it had none.
             */
            public FeeEntity(JSONObject item) {
                if(item != null) {
                    this.productId = item.optString("feename");
                    this.title = item.optString("title");
                    this.currency = item.optString("currency", "USD");
                    this.amount = item.optInt("amount", 1);
                    this.feeValue = item.optInt("feeValue");
                    this.desc = item.optString("desc");
                    this.rmb = item.optInt("rmb");

                    if (this.feeValue == 0) {
                        this.feeValue = this.rmb;
                    }
                    this.price = item.optString("price", "¥ " + this.rmb / 100);
                    this.price_amount = this.rmb / 100;
                    feeEntityObject = item;
                    try {
                        if(!feeEntityObject.has("price")) {
                            feeEntityObject.put("price", "¥ " + this.rmb / 100);
                        }
                    }catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }

            /**
             * billId is set after the single-argument constructor has filled the other fields.
             */
            public FeeEntity(final String billId, JSONObject item) {
                this(item);
                this.billId = billId;
            }
        }
    }

    /**
     * One ad position of one type with its placements, which are loaded from "ids" and sorted by
     * priority.
     */
    public static class AdEntity {
        public static final int AD_TYPE_FULL = 1;
        public static final int AD_TYPE_VIDEO = 2;
        public static final int AD_TYPE_BANNER = 3;
        public static final int AD_TYPE_NATIVE = 5;
        public static final int AD_TYPE_GIF_ICON = 6;

        public String adPos;
        public int adType;
        public boolean enable;
        public boolean loadByAllInOne;
        public boolean cache;
        public ArrayList<PlacementEntity> ads = new ArrayList<>();
        public String provider;

        public AdEntity(String adPos, String adType) {
            this.adPos = adPos;
            // An unrecognised type string leaves adType at 0.
            switch (adType) {
                case "full":
                    this.adType = AD_TYPE_FULL;
                    break;
                case "video":
                    this.adType = AD_TYPE_VIDEO;
                    break;
                case "banner":
                    this.adType = AD_TYPE_BANNER;
                    break;
                case "native":
                    this.adType = AD_TYPE_NATIVE;
                    break;
            }
        }

        public static class PlacementEntity {
            public String provider;
            public String placeId;
            public String placeType;
            public int priority;
            public String adPos;
            public int adType;
            public PlacementEntity(String adPos, int adType) {
                this.adPos = adPos;
                this.adType = adType;
            }

            public void load(JSONObject item) {
                this.placeId = item.optString("placeId");
                if(item.has("type"))
                    this.placeType = item.optString("type");
                // Provider defaults to "tt" when the item has no "provider" key.
                this.provider = item.optString("provider", "tt");
            }
        }

        public void load(JSONObject item) {
            // Entries are enabled unless "enable" is explicitly false; disabled ones skip loading
            // entirely.
            this.enable = item.optBoolean("enable", true);
            if(this.enable) {
                this.loadByAllInOne = item.optBoolean("load-all");
                this.cache = item.optBoolean("cache");
                JSONArray adArray = item.optJSONArray("ids");
                int size = adArray.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject entity = adArray.optJSONObject(i);
                    if (entity != null) {
                        PlacementEntity place = createPlacementEntity();
                        place.load(entity);
                        this.ads.add(place);
                    }
                }
                afterLoaded();
            }
        }

        /**
         * Factory hook so a subclass can supply its own placement type; each placement inherits
         * this position and type.
         */
        protected PlacementEntity createPlacementEntity() {
            return new PlacementEntity(this.adPos, this.adType);
        }

        private void afterLoaded() {
            // An entry with no placements is disabled here, so loadAds leaves it out of the map.
            if(this.ads.size() == 0)
                this.enable = false;
            else {
                // Sorts in ascending priority, so lower values come first in ads.
                Collections.sort(this.ads, new Comparator<PlacementEntity>() {
                    @Override
                    public int compare(PlacementEntity o1, PlacementEntity o2) {
                        return o1.priority - o2.priority;
                    }
                });
            }
        }
    }
}
