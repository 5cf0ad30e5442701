package com.norbelor.pay;

import android.content.Context;

import com.aly.analysis.core.AnalysisCore;
import com.aly.analysis.sdk.api.ALYSDKConstant;
import com.aly.analysis.utils.LogUtils;
import com.norbelor.internal.pay.PayManager;

/**
 * 游戏内支付信息接口
 */
public class HolaPay {

    /**
     * Hands the listener to the PayManager singleton. Being protected, it is reachable only from
     * this package or subclasses.
     */
    protected static void setPlayRL(PlayReportListener pl) {
        PayManager.getInstance().setPlayReportListener(pl);
    }

    /**
     * 支付信息回传方法之一，通过服务器端发送统计请求
     *
     * @param context  上下文，为null时不做处理
     * @param gameId   游戏的gameId
     * @param orderId  支付订单号
     * @param price    支付金额
     * @param currency 支付货币单位
     * @return 如果返回false，则表示此接口调用有问题，请修正后再调用
     */
    @Deprecated
    public static boolean logPaymentWithServer(Context context, String gameId, String orderId, String price, String currency) {
        // Deprecated overloads with a null context log (when enabled) and return false instead of
        // throwing.
        if (null == context) {
            if (ALYSDKConstant.sLogEnabled) {
                LogUtils.log("logPaymentWithServer can't run normally, because the context is null.");
            }
            return false;
        }
        PayManager.getInstance().logPaymentWithServer(context, gameId, orderId, price, currency);
        return true;
    }

    /**
     * 支付信息回传方法之一，通过服务器端发送统计请求
     *
     * @param gameId   游戏的gameId
     * @param orderId  支付订单号
     * @param price    支付金额
     * @param currency 支付货币单位
     * @return 始终返回true，SDK未初始化时抛出IllegalArgumentException
     */

    public static boolean logPaymentWithServer(String gameId, String orderId, String price, String currency) {
        // Context-free overloads take the context stored by AnalysisCore. Null there means the SDK
        // was not initialised, which throws IllegalArgumentException rather than returning false.
        Context context = AnalysisCore.getInstance().getContext();
        if (null == context) {
            throw new IllegalArgumentException("The analysis sdk is not inited, the context can't be null.");
        }
        PayManager.getInstance().logPaymentWithServer(context, gameId, orderId, price, currency);
        // Returns true whenever no exception was thrown.
        return true;
    }

    /**
     * 支付信息回传方法之一，该方法基于游戏客户端发送统计请求
     *
     * @param context  上下文，为null时不做处理
     * @param gameId   游戏的gameId
     * @param orderId  支付订单号
     * @param price    支付金额
     * @param currency 支付货币单位
     * @return 如果返回false，则表示此接口调用有问题，请修正后再调用
     */
    @Deprecated
    public static boolean logPayment(Context context, String gameId, String orderId, String price, String currency) {
        if (null == context) {
            if (ALYSDKConstant.sLogEnabled) {
                LogUtils.log("logPayment can't run normally, because the context is null.");
            }
            return false;
        }
        // This notice prints only when sDebugLog is on, which initWithZone switches off.
        if (ALYSDKConstant.sDebugLog) {
            LogUtils.log("Method deprecated, gameId is not necessary any more, use logPayment method without gameId");
        }
        // Returns PayManager's own result, so false can also come from there.
        return PayManager.getInstance().logPayment(context, gameId, orderId, price, currency);
    }

    /**
     * 支付信息回传方法之一，该方法基于游戏客户端发送统计请求
     *
     * @param context  上下文，为null时不做处理
     * @param orderId  支付订单号
     * @param price    支付金额
     * @param currency 支付货币单位
     * @return 如果返回false，则表示此接口调用有问题，请修正后再调用
     */
    @Deprecated
    public static boolean logPayment(Context context, String orderId, String price, String currency) {
        if (null == context) {
            if (ALYSDKConstant.sLogEnabled) {
                LogUtils.log("logPayment can't run normally, because the context is null.");
            }
            return false;
        }
        if (ALYSDKConstant.sDebugLog) {
            LogUtils.log("Method deprecated, gameId is not necessary any more, use logPayment method without gameId");
        }
        return PayManager.getInstance().logPayment(context, orderId, price, currency);
    }

    /**
     * 支付信息回传方法之一，该方法基于游戏客户端发送统计请求
     *
     * @param orderId  支付订单号
     * @param price    支付金额
     * @param currency 支付货币单位
     * @return 如果返回false，则表示此接口调用有问题，请修正后再调用
     */
    public static boolean logPayment(String orderId, String price, String currency) {
        Context context = AnalysisCore.getInstance().getContext();
        if (null == context) {
            throw new IllegalArgumentException("The analysis sdk is not inited, the context can't be null.");
        }
        if (ALYSDKConstant.sDebugLog) {
            LogUtils.log("Method deprecated, gameId is not necessary any more, use logPayment method without gameId");
        }
        return PayManager.getInstance().logPayment(context, orderId, price, currency);
    }
}
