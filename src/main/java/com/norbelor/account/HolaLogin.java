package com.norbelor.account;

import android.content.Context;

import com.aly.analysis.sdk.api.ALYSDKConstant;
import com.aly.analysis.utils.LogUtils;
import com.norbelor.internal.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade: each login logs its arguments only when sLogEnabled is set, then forwards to the
 * LoginManager singleton.
 */
public class HolaLogin {

    /**
     * 游客登陆接口
     *
     * @param context  上下文，此方法不再使用
     * @param playerId 游戏内部的游客的playerId
     */
    @Deprecated
    public static void guestLogin(Context context, String playerId) {

        // The context is ignored. Deprecated overloads only forward to the context-free versions.
        guestLogin(playerId);

    }

    /**
     * 游客登陆接口
     *
     * @param playerId 游戏内部的游客的playerId
     */
    public static void guestLogin(String playerId) {
        if (ALYSDKConstant.sLogEnabled) {
            LogUtils.log("===> guestLogin playerId:" + playerId);
        }
        LoginManager.getInstance().guestLogin(playerId);
    }

    /**
     * facebook登陆接口
     *
     * @param context    上下文，此方法不再使用
     * @param playerId   游戏内部的facebook的playerId
     * @param openId     facebook账号对应的openId
     * @param openToken  facebook账号对应的openToken
     */
    @Deprecated
    public static void facebookLogin(Context context, String playerId, String openId, String openToken) {

        facebookLogin(playerId, openId, openToken);
    }

    /**
     * facebook登陆接口
     *
     * @param playerId   游戏内部的facebook的playerId
     * @param openId     facebook账号对应的openId
     * @param openToken  facebook账号对应的openToken
     */
    public static void facebookLogin(String playerId, String openId, String openToken) {
        if (ALYSDKConstant.sLogEnabled) {
            // The token is printed as *** so it never reaches the log. playerId and openId are
            // printed as given.
            LogUtils.log("===> facebookLogin playerId:" + playerId + ", openId:" + openId + ", openToken:***");
        }
        LoginManager.getInstance().facebookLogin(playerId, openId, openToken);
    }

    /**
     * twitter登陆接口
     *
     * @param context          上下文，此方法不再使用
     * @param playerId         游戏内部的twitter的playerId
     * @param twitterId        twitter账号对应的twitterId
     * @param twitterUserName  twitter账号的登录名
     * @param twitterAuthToken twitter账号对应的twitterAuthToken
     */
    @Deprecated
    public static void twitterLogin(Context context, String playerId, long twitterId, String twitterUserName, String twitterAuthToken) {

        twitterLogin(playerId, twitterId, twitterUserName, twitterAuthToken);
    }

    /**
     * twitter登陆接口，twitter账号信息以JSON形式传递
     *
     * @param playerId         游戏内部的twitter的playerId
     * @param twitterId        twitter账号对应的twitterId
     * @param twitterUserName  twitter账号的登录名
     * @param twitterAuthToken twitter账号对应的twitterAuthToken
     */
    public static void twitterLogin(String playerId, long twitterId, String twitterUserName, String twitterAuthToken) {
        if (ALYSDKConstant.sLogEnabled) {
            LogUtils.log("===> twitterLogin playerId:" + playerId + ", twitterId:" + twitterId + ", twitterUserName:" + twitterUserName + ", twitterAuthToken:***");
        }
        // The three twitter fields travel as one JSON string, e.g.
        // {"twitterId":12,"twitterUserName":"a","twitterAuthToken":"t"}. twitterId is a long, so
        // callers that could not parse it send 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("twitterId", twitterId);
            jsonObject.put("twitterUserName", twitterUserName);
            jsonObject.put("twitterAuthToken", twitterAuthToken);
        } catch (JSONException e) {
        }
        // LoginManager receives the JSON text, not the separate fields. A JSONException above is
        // swallowed, and whatever was put before it is still sent.
        LoginManager.getInstance().twitterLogin(playerId, jsonObject.toString());
    }

    /**
     * 渠道账号登陆接口
     *
     * @param context  上下文，此方法不再使用
     * @param playerId 游戏内部的playerId
     * @param portalId 渠道账号的唯一portalId
     */
    @Deprecated
    public static void portalLogin(Context context, String playerId, String portalId) {

        portalLogin(playerId, portalId);
    }

    /**
     * 渠道账号登陆接口
     *
     * @param playerId 游戏内部的playerId
     * @param portalId 渠道账号的唯一portalId
     */
    public static void portalLogin(String playerId, String portalId) {
        if (ALYSDKConstant.sLogEnabled) {
            LogUtils.log("===> portalLogin playerId:" + playerId + " portalId:" + portalId);
        }
        LoginManager.getInstance().portalLogin(playerId, portalId);
    }


}
