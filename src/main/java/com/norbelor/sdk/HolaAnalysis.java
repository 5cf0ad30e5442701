package com.norbelor.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.aly.analysis.sdk.api.ALYAnalysisApi;
import com.aly.analysis.sdk.api.ALYSDKConstant;
import com.aly.analysis.sdk.api.GetUerIdListener;
import com.aly.analysis.sdk.api.SdkInitListener;
import com.statistics.promotion.PromotionHelper;

import java.util.List;
import java.util.Map;

/**
 * Static facade over ALYAnalysisApi. Overloads taking a Context ignore it, except
 * getOpenId(Context), which passes it on.
 */
public class HolaAnalysis {
    /**
     * init the sdk in the default zone
     * @param context
     * @param gameId      the game id
     * @param referChannel     the channel come from
     */
    public static void init(Context context, String gameId, String referChannel) {
        // Zone 0 is the default zone.
        initWithZone(context, gameId, referChannel, 0);
    }

    /**
     * init the sdk in the given zone
     * @param context
     * @param gameId      the game id
     * @param referChannel     the channel come from
     * @param zone the zone, 0 is the default zone
     */
    public static void initWithZone(Context context, String gameId, String referChannel, int zone) {
        // Both log flags are forced off on every init, overwriting any earlier setting. Log lines
        // in HolaLogin and HolaPay stay silent afterwards unless the flags are set again.
        ALYSDKConstant.sLogEnabled = false;
        ALYSDKConstant.sDebugLog = false;

        // Only zero versus non-zero reaches the API: zone 0 gives true, and every other value,
        // such as 1 or 7, gives false.
        ALYAnalysisApi.initSdk(context, gameId, referChannel, zone == 0, new SdkInitListener() {
            @Override
            public void doBackgroundOnInting(String typeStr, String pkgName) {
                // prepare() runs before the isApkPromotion() check on the next line.
                PromotionHelper.prepare();
                // True if the helper reports a promotion or typeStr is exactly "1". A null or
                // empty typeStr counts as not "1". Example: helper false with typeStr "1" gives
                // true.
                boolean isApkPromotionApp = PromotionHelper.isApkPromotion() || (!TextUtils.isEmpty(typeStr) && typeStr.equals("1"));
                if (isApkPromotionApp) {
                    // process() runs here only when the promotion check passed and pkgName is
                    // non-empty.
                    if (!TextUtils.isEmpty(pkgName)) {
                        PromotionHelper.process();
                    }
                }
            }

            @Override
            public boolean isApkPromotion() {
                return PromotionHelper.isApkPromotion();
            }

            @Override
            public void doSomethingAfterInit() {
                // Unconditional, so process() can run both here and in doBackgroundOnInting for
                // one init.
                PromotionHelper.process();
            }
        });
    }

    /**
     * start to send log with log key
     * @param logKey      the log key
     */
    public static void log(String logKey) {
        ALYAnalysisApi.logEvent(logKey);
    }

    /**
     * start to send log with log key
     * @param logKey      the log key
     * @param value 事件默认value
     */
    public static void log(String logKey, String value) {
        ALYAnalysisApi.logEvent(logKey, value);
    }
    /**
     * start to send log with log key and value
     * @param logKey      the log key
     * @param valueMap    the value map
     */
    public static void log(String logKey, Map<String, String> valueMap) {
        ALYAnalysisApi.logEvent(logKey, valueMap);
    }

    /**
     * start to send log with log key and value
     * @param logKey      the log key
     * @param valueMapList    the key value map list
     */
    public static void log(String logKey, List<Map<String, String>> valueMapList) {
        ALYAnalysisApi.logEvent(logKey, valueMapList);
    }

    /**
     * start to send log with log key
     * @param context      the context, not used
     * @param logKey      the log key
     */
    @Deprecated
    public static void log(Context context, String logKey) {
        ALYAnalysisApi.logEvent(logKey);
    }

    /**
     * start to send log with log key，and value
     * @param context     the context, not used
     * @param logKey      the log key
     * @param value      the value
     */
    @Deprecated
    public static void log(Context context, String logKey, String value) {
        ALYAnalysisApi.logEvent(logKey, value);
    }
    /**
     * start to send log with log key and value
     * @param context     the context, not used
     * @param logKey      the log key
     * @param valueMap    the value map
     */
    @Deprecated
    public static void log(Context context, String logKey, Map<String, String> valueMap) {
        ALYAnalysisApi.logEvent(logKey, valueMap);
    }

    /**
     * start to send log with log key and value
     * @param context     the context, not used
     * @param logKey      the log key
     * @param valueMapList    the key value map list
     */
    @Deprecated
    public static void log(Context context, String logKey, List<Map<String, String>> valueMapList) {
        ALYAnalysisApi.logEvent(logKey, valueMapList);
    }

    /**
     * get the user id
     * @param context    the context
     * @return           the user id
     */
    @Deprecated
    public static String getUserId(Context context) {

        // The context is not used.
        return getUserId();
    }
    /**
     * get the user id
     * @return           the user id
     */
    public static String getUserId() {
        return ALYAnalysisApi.getUserId();
    }

    /**
     * get the product id
     * @param context    the context
     * @return           the product id
     */
    public static String getProductId(Context context) {

        // The context is not used. This is the same as getProductId().
        return ALYAnalysisApi.getProductId();
    }

    /**
     * do not access the privacy information
     */
    public static void disableAccessPrivacyInformation() {
        ALYAnalysisApi.disableAccessPrivacyInformation();
    }

    /**
     * set customerId
     */
    public static void setCustomerId(String customerId) {
        ALYAnalysisApi.setCustomerId(customerId);
    }
    /**
     * get customerId
     */
    public static String getCustomerId() {
        return ALYAnalysisApi.getCustomerId();
    }

    /**
     * get the open id
     * @param context    the context
     * @return           the open id
     */
    public static String getOpenId(Context context) {
        // The only Context overload here that passes the context on. The no-argument version is
        // deprecated.
        return ALYAnalysisApi.getOpenId(context);
    }
    /**
     * get the open id
     * @return           the open id
     */
    @Deprecated
    public static String getOpenId() {
        return ALYAnalysisApi.getOpenId();
    }

    /**
     * get the product id
     * @return           the product id
     */
    public static String getProductId() {
        return ALYAnalysisApi.getProductId();
    }

    /**
     * 注册服务器端获取用户ID的listener 接口
     * @param listener the listener implement GetUerIdListener
     */
    public static void registGetUserIdListener(GetUerIdListener listener) {

        ALYAnalysisApi.registGetUserIdListener(listener);

    }
    /**
     * 反注册服务器端获取用户ID的listener 接口
     * @param listener the listener implement GetUerIdListener
     */
    public static void unregistGetUserIdListener(GetUerIdListener listener) {
        ALYAnalysisApi.unregistGetUserIdListener(listener);
    }

    /**
     * count the log key
     * @param context     the context, not used
     * @param logKey      the log key
     */
    public static void count(Context context, String logKey) {
        ALYAnalysisApi.count(logKey);
    }

    /**
     * count the log key
     * @param logKey      the log key
     */
    public static void count(String logKey) {
        ALYAnalysisApi.count(logKey);
    }

    /**
     * 设置统计参数
     * @param context      上下文，此方法不再使用
     * @param extraMap  设置的map 同一个key，将采用最后一次调用的value
     */
    @Deprecated
    public static void setExtra(Context context, Map<String, String> extraMap) {
        ALYAnalysisApi.setExtra(extraMap);
    }

    /**
     * 设置统计参数
     * @param extraMap 设置的map 同一个key，将采用最后一次调用的value
     */
    public static void setExtra(Map<String, String> extraMap) {
        ALYAnalysisApi.setExtra(extraMap);
    }

    /**
     * 获取本地设置的统计参数
     * @return 返回当前设置的参数，Map类型
     */
    public static Map<String, String> getExtraMap() {
        return ALYAnalysisApi.getExtraMap();
    }

    /**
     * 清除本地统计参数，通过setExtra设置的参数，都会被清除
     */
    public static void clearExtra(){
        ALYAnalysisApi.clearExtra();
    }








}
