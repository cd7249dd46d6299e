/*
 * Client for the NB game server and holder of the session it produces. Each server call goes
 * through request, which adds game_id and an MD5 sign, and then post, which sends a form POST on a
 * worker thread and delivers the parsed JSON, or null, on the main thread. Reply handlers store
 * server data in the singleton's fields and turn success or failure into numeric codes on the
 * caller's NBResult. initBefore sets the Activity that getLeftPopupWindows builds on, and logout
 * clears login and role state.
 */
package com.belsano.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.helper.NBServerRoleSubmitTypes;
import com.belsano.helper.NBUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * NB游戏服务器：初始化、登录、角色、下单、绑定手机
 */
public class NB {

    private static final String TAG = "NB";
    private static NB sInstance;

    private Activity mActivity;
    private LeftPopupWindows mLeftPopupWindows;
    /**
     * isInited is set only by initAfter; isPaying is true from the start of pay until its server
     * reply arrives.
     */
    private boolean isInited, isPaying;
    private String pfid, kefuAppkey, popUrl;
    private String uid, token;
    private String serverId, serverName, roleId, roleName, roleLevel, roleCreateTime;

    /**
     * 服务器应答：请求失败时json为null
     */
    interface Reply {
        void onReply(JSONObject json);
    }

    private NB() {
    }

    public static synchronized NB getInstance() {
        if (sInstance == null) {
            sInstance = new NB();
        }
        return sInstance;
    }

    /**
     * 子线程POST表单，主线程应答
     */
    static void post(final String url, final Map<String, String> params, final Reply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Only the values are URL-encoded and the keys are used as they are;
                    // String.valueOf sends a null value as the text "null". Pairs are joined with
                    // & in the map's iteration order, so {uid=7} gives "uid=7".
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // The \A delimiter makes next() return the whole body; an empty body throws,
                    // which is caught and also yields null.
                    json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } catch (Exception e) {
                    NBUtils.log(TAG, "请求失败:" + url + "," + e);
                }
                final JSONObject result = json;
                // The reply goes to the main looper after success or any caught failure, so
                // handlers can touch views and Toasts directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 请求是否成功（code为0）
     */
    static boolean isOk(JSONObject json) {
        // A missing code field defaults to -1, so only an explicit code 0 counts as success; null
        // means the request itself failed.
        return json != null && json.optInt("code", -1) == 0;
    }

    /**
     * 签名：参数按键排序后拼接，加游戏key后取md5
     */
    static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders the keys, so the signature does not depend on HashMap order; {uid=9,
        // game_id=5} gives "game_id=5&uid=9&", and the key is appended after the trailing &.
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + key).getBytes("UTF-8"));
            // Signum 1 makes BigInteger treat the digest as positive, and %032x left-pads with
            // zeros, so the result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 带游戏ID与签名请求NB服务器
     */
    private void request(String host, String path, Map<String, String> params, Reply reply) {
        // game_id is put in before signing, so the sign covers it; sign itself is added afterwards
        // and is not part of its own input. The caller's map is modified, and each caller in this
        // class passes a map built for that one call.
        params.put("game_id", ConstNB.GAME_ID);
        params.put("sign", sign(params, ConstNB.GAME_KEY));
        post(host + path, params, reply);
    }

    /**
     * 失败原因
     */
    static String message(JSONObject json) {
        // Null means no response was parsed and is reported as a fixed network-error text;
        // otherwise the result is the server's msg, or empty when it is absent.
        return json == null ? "网络错误" : json.optString("msg");
    }

    /**
     * Failure result map with a single msg entry, passed with the listener's failure code.
     */
    private static Map<String, String> fail(JSONObject json) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("msg", message(json));
        return result;
    }

    public void initBefore(Activity activity, final NBResult listener) {
        mActivity = activity;
        // Success stores pfid, kefu_appkey and pop_url from data and reports 102; failure reports
        // 103 with msg. initAfter, not this reply, marks the SDK as initialized.
        request(ConstNB.API_HOST, "/nb/init", new HashMap<String, String>(), new Reply() {
            @Override
            public void onReply(JSONObject json) {
                if (!isOk(json)) {
                    listener.onResult(103, fail(json));
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                pfid = data.optString("pfid");
                kefuAppkey = data.optString("kefu_appkey");
                popUrl = data.optString("pop_url");
                listener.onResult(102, NBResult.DEFAULT_RESULT);
            }
        });
    }

    public void initAfter(NBResult listener) {
        isInited = true;
        listener.onResult(100, NBResult.DEFAULT_RESULT);
    }

    public boolean isInited() {
        return isInited;
    }

    public String getPFid() {
        return pfid;
    }

    public String getKefuAppkey() {
        return kefuAppkey;
    }

    public String getPopUrl() {
        return popUrl;
    }

    public void loginBefore(NBResult listener) {
        // Reports 202 once initAfter has run and 203 before that.
        listener.onResult(isInited ? 202 : 203, NBResult.DEFAULT_RESULT);
    }

    /**
     * 账号中心的openid与token换取NB的uid与token
     */
    public void loginAfter(Map<String, String> pfParams, final NBResult listener) {
        // pfParams is copied so the game_id and sign that request adds do not leak into the
        // caller's map. Success stores uid and token and reports 200 with both; failure reports
        // 201.
        request(ConstNB.API_HOST, "/nb/login", new HashMap<String, String>(pfParams), new Reply() {
            @Override
            public void onReply(JSONObject json) {
                if (!isOk(json)) {
                    listener.onResult(201, fail(json));
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                uid = data.optString("uid");
                token = data.optString("token");
                Map<String, String> result = new HashMap<String, String>();
                result.put("uid", uid);
                result.put("token", token);
                listener.onResult(200, result);
            }
        });
    }

    public boolean isLogined() {
        // optString gives "" rather than null for a missing uid, so any successful login counts as
        // logged in until logout.
        return uid != null;
    }

    public String getPFUid() {
        return uid;
    }

    public String getNBToken() {
        return token;
    }

    /**
     * 保存角色信息并上报
     */
    public void submitServerAndRole(NBServerRoleSubmitTypes submitType, Map<String, String> info) {
        // The fields are stored before the report is sent, so the getters return the new role even
        // if the report fails; a missing key stores null.
        serverId = info.get("serverId");
        serverName = info.get("serverName");
        roleId = info.get("roleId");
        roleName = info.get("roleName");
        roleLevel = info.get("roleLevel");
        roleCreateTime = info.get("roleCreateTime");
        Map<String, String> params = new HashMap<String, String>(info);
        params.put("type", submitType.name());
        // String.valueOf sends uid as "null" before login instead of failing.
        params.put("uid", String.valueOf(uid));
        request(ConstNB.EVENT_HOST, "/nb/role", params, new Reply() {
            @Override
            public void onReply(JSONObject json) {
                NBUtils.log(TAG, "角色上报:" + isOk(json));
            }
        });
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public boolean isPaying() {
        return isPaying;
    }

    /**
     * 在NB服务器创建订单：302成功，303失败
     */
    public void pay(NBPayInfo payInfo, final NBResult listener) {
        // Set before the request; the reply handler clears it on success and failure alike, since
        // post always replies.
        isPaying = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("cp_order_id", payInfo.getCpOrderId());
        params.put("goods_id", payInfo.getGoodsId());
        params.put("goods_name", payInfo.getGoodsName());
        params.put("amount", String.valueOf(payInfo.getAmount()));
        // The server and role IDs come from the last submitServerAndRole and are sent as "null" if
        // there was none.
        params.put("server_id", String.valueOf(serverId));
        params.put("role_id", String.valueOf(roleId));
        request(ConstNB.API_HOST, "/nb/order", params, new Reply() {
            @Override
            public void onReply(JSONObject json) {
                isPaying = false;
                if (!isOk(json)) {
                    listener.onResult(303, fail(json));
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                Map<String, String> result = new HashMap<String, String>();
                // The server fields are renamed to sdkOrderId, sdkGoodsId and sdkOrderAmount; the
                // first two match Passport.pay's parameter names.
                result.put("sdkOrderId", data.optString("order_id"));
                result.put("sdkGoodsId", data.optString("goods_id"));
                result.put("sdkOrderAmount", data.optString("amount"));
                listener.onResult(302, result);
            }
        });
    }

    /**
     * 转发服务器结果：成功okCode并带data，失败okCode+1
     */
    private Reply forward(final int okCode, final NBResult listener) {
        return new Reply() {
            @Override
            public void onReply(JSONObject json) {
                if (!isOk(json)) {
                    // The failure code is one above the success code: forward(600) reports 601 and
                    // forward(604) reports 605.
                    listener.onResult(okCode + 1, fail(json));
                    return;
                }
                Map<String, String> result = new HashMap<String, String>();
                JSONObject data = json.optJSONObject("data");
                // Every data entry is copied as a string, so data {isBind: 1} becomes isBind="1".
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    result.put(key, data.optString(key));
                }
                listener.onResult(okCode, result);
            }
        };
    }

    /**
     * 获取手机验证码：600成功，601失败
     */
    public void getAuthCode(String phone, String pfUid, NBResult listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("uid", pfUid);
        request(ConstNB.API_HOST, "/nb/code", params, forward(600, listener));
    }

    /**
     * 绑定手机：602成功，603失败
     */
    public void bindMobile(String phone, String pfUid, String code, NBResult listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("uid", pfUid);
        params.put("code", code);
        request(ConstNB.API_HOST, "/nb/bind", params, forward(602, listener));
    }

    /**
     * 检查手机绑定：604 {isBind, phone}，605失败
     */
    public void bindMobileCheck(String pfUid, String token, NBResult listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", pfUid);
        params.put("token", token);
        request(ConstNB.API_HOST, "/nb/bind_check", params, forward(604, listener));
    }

    /**
     * 当前activity的左侧弹窗
     */
    public LeftPopupWindows getLeftPopupWindows() {
        // A cached popup is reused only while it was built for mActivity; after initBefore
        // supplies a new Activity, a fresh one is built, so the popup does not open on an earlier
        // Activity's window.
        if (mLeftPopupWindows == null || mLeftPopupWindows.getContentView().getContext() != mActivity) {
            mLeftPopupWindows = new LeftPopupWindows(mActivity);
        }
        return mLeftPopupWindows;
    }

    /**
     * 注销：清除登录与角色
     */
    public void logout() {
        uid = null;
        token = null;
        // The chained assignment clears all six role fields; pfid, kefuAppkey and popUrl from init
        // are kept.
        serverId = serverName = roleId = roleName = roleLevel = roleCreateTime = null;
    }

    public void exit() {
        NBUtils.log(TAG, "exit");
    }

    // ------------------------------------------------生命周期--------------------------------------------------

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestory() {
    }

    public void finish() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onAttachedToWindow() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
