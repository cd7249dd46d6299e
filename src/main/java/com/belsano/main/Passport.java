/*
 * Account-center client whose requests all go through NB.post, so replies arrive on the main
 * thread. sdkInit saves the Activity and listener that login and pay rely on, so it must run
 * first; login keeps the returned uid and token for pay, and logout drops them.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belsano.helper.NBResFinder;
import com.belsano.helper.NBResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏账号中心：登录与支付
 */
public class Passport {

    private static Passport sInstance;

    private Activity mActivity;
    private NBResult mListener;
    private Dialog mLoginDialog;
    private String uid, token;

    private Passport() {
    }

    public static synchronized Passport getInstance() {
        if (sInstance == null) {
            sInstance = new Passport();
        }
        return sInstance;
    }

    /**
     * 初始化：100成功，101服务器无法连接
     */
    public void sdkInit(Activity activity, NBResult listener) {
        mActivity = activity;
        mListener = listener;
        NB.post(PassportConst.SDK_HOST + "/sdk/init", new HashMap<String, String>(), new NB.Reply() {
            @Override
            public void onReply(JSONObject json) {
                // 101 covers both an unreachable server and a non-zero code, and no message is
                // passed.
                mListener.onResult(NB.isOk(json) ? 100 : 101, NBResult.DEFAULT_RESULT);
            }
        });
    }

    /**
     * 登录弹窗：帐号、密码、登录
     */
    public void login() {
        final Dialog dialog = new Dialog(mActivity);
        final View view = View.inflate(mActivity, NBResFinder.getId(mActivity, "layout", "nb_login"), null);
        view.findViewById(NBResFinder.getId(mActivity, "id", "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = text(view, "et_account");
                String password = text(view, "et_password");
                // text trims the fields, so whitespace-only input is rejected here without a
                // request.
                if (account.isEmpty() || password.isEmpty()) {
                    Toast.makeText(mActivity, "请输入帐号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("account", account);
                params.put("password", password);
                NB.post(PassportConst.SDK_HOST + "/sdk/login", params, new NB.Reply() {
                    @Override
                    public void onReply(JSONObject json) {
                        // On failure the server's msg, or the network-error text, is shown and the
                        // dialog stays open for another try.
                        if (!NB.isOk(json)) {
                            Toast.makeText(mActivity, NB.message(json), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject data = json.optJSONObject("data");
                        uid = data.optString("uid");
                        token = data.optString("token");
                        dialog.dismiss();
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("uid", uid);
                        result.put("token", token);
                        // isReg is passed through as the server's string, and is empty when
                        // absent.
                        result.put("isReg", data.optString("isReg"));
                        mListener.onResult(200, result);
                    }
                });
            }
        });
        dialog.setContentView(view);
        // Not cancelable, so the back key and outside taps cannot close it; only a successful
        // login or logout dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        mLoginDialog = dialog;
    }

    /**
     * 输入框的文字
     */
    static String text(View view, String name) {
        // Finds an EditText by ID name in the view's own package and returns its trimmed text;
        // NBBindPhone uses it too.
        return ((EditText) view.findViewById(NBResFinder.getId(view.getContext(), "id", name))).getText().toString().trim();
    }

    /**
     * 支付：300已支付，301未支付
     */
    public void pay(String sdkOrderId, final String cpOrderId, String sdkGoodsId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", sdkOrderId);
        params.put("goods_id", sdkGoodsId);
        // uid and token come from the last login; before any login they are sent as "null".
        params.put("uid", uid);
        params.put("token", token);
        NB.post(PassportConst.SDK_HOST + "/sdk/pay", params, new NB.Reply() {
            @Override
            public void onReply(JSONObject json) {
                // Counts as paid only when the request succeeds and data.paid is exactly "1";
                // cpOrderId is put in the result for both 300 and 301.
                boolean paid = NB.isOk(json) && "1".equals(json.optJSONObject("data").optString("paid"));
                Map<String, String> result = new HashMap<String, String>();
                result.put("cpOrderId", cpOrderId);
                mListener.onResult(paid ? 300 : 301, result);
            }
        });
    }

    /**
     * 注销：清除会话并关闭登录弹窗
     */
    public void logout() {
        uid = null;
        token = null;
        // Dismissing here closes a login dialog that is still on screen, since the user cannot
        // cancel it.
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
    }
}
