/*
 * Connects a game client to several mobile SDKs through one BELSANOInterface singleton: account
 * login and payment flows, sharing to chat and social apps, analytics tracking, a floating view
 * and a customer-service chat. Its state is held in static fields (the Activity saved by
 * registerListener, the game's NBResult callback, tracking flags and share keys), so init or
 * registerListener must run before any method that reports back or shows UI. Init is a chain of
 * callbacks: NB.initBefore leads to initPFSDK and Passport.sdkInit, which leads to initFinish and
 * NB.initAfter, with result codes passed on to the game callback; login and pay use the same
 * before/after pattern. ApplicationBelsanoInit fills the ConstNB and ConstSDK settings from a
 * bundled properties file or from manifest meta-data, and init reads some of them later. The
 * lifecycle methods forward each Activity callback to NB and add floating-view, tracking and popup
 * handling.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.belsano.helper.NBINFParam;
import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResFinder;
import com.belsano.helper.NBResult;
import com.belsano.helper.BELSANOInterface;
import com.belsano.helper.NBServerRoleSubmitTypes;
import com.belsano.helper.NBUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.reyun.sdk.TrackingIO;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import ui.anew.com.myfloatview.HuChiFloatView;
import ui.anew.com.myfloatview.HuChiFloatingManager;

/**
 * NB游戏的SDK：内部类sdk
 */
public class BELSANO implements BELSANOInterface {

    // 用于日志打印
    private static final String TAG = "BELSANO";
    // 单例
    private static BELSANO sInstance;
    //全局上下文
    private static Activity sContext;
    /**
     * The game's callback; every result code from init, login, pay, share, logout, exit and phone
     * binding is delivered through it. registerListener sets it, and it stays null until then.
     */
    private static NBResult sGameNBResult;
    /**
     * Set true in initPFSDK only when a usable TrackingIO key exists; every TrackingIO call in
     * this class checks it, so none runs when tracking was never initialized.
     */
    private static Boolean isTrackingIO = false;
    /**
     * Set by toutiaoInit right after TeaAgent.init has run; onPause and onResume call TeaAgent
     * only while it is true.
     */
    private static Boolean isToutiao = false;
    /**
     * Maps a share platform key ("weixin", "pyq", "weibo", "qq", "qzone") to its app id or key.
     * share shows a button only for keys present here, and the share methods read their ids from
     * it.
     */
    private static Map<String, String> sShareConfigs = new HashMap<String, String>();
    /**
     * Set from the properties file or from manifest meta-data during ApplicationBelsanoInit; both
     * paths can only change it from there.
     */
    public static boolean IS_OPEN_NBLOG = false;

    /**
     * (单例):构造函数私有
     */
    private BELSANO() {

    }

    /**
     * (单例):获取NBSDK单例对象
     */
    public static synchronized BELSANO getInstance() {
        // The method is already synchronized, so only one thread at a time reaches this check. The
        // first call creates the instance and later calls return that same object.
        if (null == sInstance) {
            synchronized (BELSANO.class) {
                if (null == sInstance) {
                    sInstance = new BELSANO();
                }
            }
        }
        return sInstance;
    }

    /**
     * 将上下文对象转换为Activity的上下文，并赋值给类成员。
     * 注册响应客户端回调结果的Listener对象，最终回调给客户端。
     *
     * @param context   上下文
     * @param gameNBResult gameINFResult 响应结果的回调
     */
    @Override
    public void registerListener(Context context, NBResult gameNBResult) {
        // save <Context-Activity> globally
        sContext = (Activity) context;
        // register
        sGameNBResult = gameNBResult;
    }

    /**
     * If NB reports init as already done, the game gets code 100 with the current pfid right away
     * and nothing is registered again. Otherwise the listener is stored before NB.initBefore so
     * that the nested callbacks can reach sGameNBResult and sContext. Code 102 from initBefore
     * continues to initPFSDK, and any other code reaches the game as 101 together with
     * initBefore's result map.
     */
    @Override
    public void init(Context context, NBResult gameNBResult) {
        // show log
        NBUtils.log(TAG, "初始化");
        // if is init
        if (NB.getInstance().isInited()) {
            NBUtils.log(TAG, "!!!重复初始化!!!");
            // The early reply carries the pfid, the same key initFinish sends with 100, so a
            // repeated call gives the game a result of the same shape as a first successful init.
            Map<String, String> result = new HashMap<String, String>();
            result.put("pfid", NB.getInstance().getPFid());
            gameNBResult.onResult(100, result);
            return;
        }
        //申请权限
        if (ConstSDK.IS_OPEN_PERMISSION_TO_ASK) {
            // This runs before registerListener, so the permission request uses the context passed
            // in. onlyShow is false here, so a permanent denial is only logged and no settings
            // guide appears.
            getPermission(context, true, false);
        }
        // register listener
        registerListener(context, gameNBResult);
        // init PF SDK before default SDK
        NB.getInstance().initBefore(sContext, new NBResult() {
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                switch (resultCode) {
                    case 102:
                        // init platform SDK
                        initPFSDK();
                        break;
                    default:
                        // exec game client call back
                        sGameNBResult.onResult(101, result);
                        break;
                }
            }
        });
    }

    /**
     * PF SDK初始化
     */
    private void initPFSDK() {
        // 热云统计初始化
        // 注意：此处初始化热云统计，所需要的appkey（XXX_TKIO_APPKEY）
        String TKIO_APPKEY = ConstSDK.TKIO_APPKEY;
        // Tracking starts only when the key is non-empty and is not the literal "reyun". Otherwise
        // isTrackingIO stays false and every later TrackingIO call is skipped. The channel id from
        // NBUtils.getCHID is passed along with the key.
        if (!TKIO_APPKEY.isEmpty() && !ConstSDK.TKIO_APPKEY.equals("reyun")) {
            NBUtils.log(TAG, "已启用热云统计，热云参数为：" + TKIO_APPKEY);
            //判断是否集成热云
            isTrackingIO = true;
            TrackingIO.initWithKeyAndChannelId(sContext, TKIO_APPKEY, NBUtils.getCHID(sContext));
        }
        // 游戏账号中心初始化
        Passport.getInstance().sdkInit(sContext, new NBResult() {
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                // Passport reports through this one callback for the whole session. Code 100
                // finishes init; 200 carries uid and token and is the only path into loginFinish;
                // 101, 300 and 301 go to the game unchanged; any other code is dropped without a
                // reply.
                switch (resultCode) {
                    case 100:
                        // finish default SDK init
                        initFinish();
                        //初始化客服
                        initKefu(sContext);
                        break;
                    case 200:
                        // exec game client call back
                        String uid = result.get("uid");
                        // Passport's uid and token are renamed to openid and token, the key names
                        // this code hands to NB.loginAfter.
                        Map<String, String> pf_params = new HashMap<String, String>();
                        pf_params.put("openid", uid);
                        pf_params.put("token", result.get("token"));
                        loginFinish(pf_params);

                        //CM普通用户注册事件
                        try {
                            // The register event is sent on each 200 result whatever isReg says.
                            // Any exception is swallowed so that the login flow continues.
                            EventUtils.setRegister("cm", true);
                        } catch (Exception e) {
                        }

                        //热云初始登录账号
                        if (isTrackingIO) {
                            // An isReg of "1" also records a registration for the uid before the
                            // login event; other values record only the login.
                            if (result.get("isReg").equals("1")) {
                                TrackingIO.setRegisterWithAccountID(uid);
                            }
                            TrackingIO.setLoginSuccessBusiness(uid);
                        }
                        break;
                    case 101:
                    case 300:
                    case 301:
                        // exec game client call back
                        sGameNBResult.onResult(resultCode, result);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 默认初始化完成后的操作：回调给游戏客户端初始化成功
     */
    private void initFinish() {
        // finish default SDK init
        NB.getInstance().initAfter(new NBResult() {
            // Only code 100 from initAfter reaches the game as success, carrying the pfid; any
            // other code becomes 101 with the default result.
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                switch (resultCode) {
                    case 100:
                        // default
                        Map<String, String> initResult = new HashMap<String, String>();
                        initResult.put("pfid", NB.getInstance().getPFid());
                        // 通知客户端初始化成功
                        sGameNBResult.onResult(100, initResult);
                        break;
                    default:
                        // exec game client call back
                        sGameNBResult.onResult(101, NBResult.DEFAULT_RESULT);
                        break;
                }
            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        // show log
        NBUtils.log(TAG, "登录");
        // if isLogined or not
        if (NB.getInstance().isLogined()) {
            // When already logged in, the game still gets code 200 with the stored uid and token
            // after a toast, so callers can call login without checking first. No new login flow
            // starts.
            Toast.makeText(sContext, "帐号已登录", Toast.LENGTH_SHORT).show();
            Map<String, String> loginResult = new HashMap<String, String>();
            loginResult.put("pfUid", NB.getInstance().getPFUid());
            loginResult.put("pfToken", NB.getInstance().getNBToken());
            sGameNBResult.onResult(200, loginResult);
            return;
        }
        // login before default SDK
        NB.getInstance().loginBefore(new NBResult() {
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                switch (resultCode) {
                    // Code 202 from loginBefore starts the Passport login. Its outcome comes back
                    // later as code 200 to the Passport callback set up in initPFSDK, not to this
                    // callback. Any other code is reported to the game as 201.
                    case 202:
                        // exec NB login
                        loginPF();
                        break;
                    default:
                        // exec game client call back
                        sGameNBResult.onResult(201, NBResult.DEFAULT_RESULT);
                        break;
                }
            }
        });
    }

    /**
     * 登录游戏账号中心
     */
    private void loginPF() {
        // No callback is passed. The login result reaches the listener registered by
        // Passport.sdkInit in initPFSDK, which then calls loginFinish.
        Passport.getInstance().login();
    }

    /**
     * 默认登录完成后的操作
     */
    private void loginFinish(Map<String, String> pf_params) {
        // finish default SDK login
        NB.getInstance().loginAfter(pf_params, new NBResult() {
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                switch (resultCode) {
                    // On 200 the game gets the uid and token returned by loginAfter, under the
                    // keys pfUid and pfToken. The same uid becomes the chat SDK user id, so chats
                    // started later are tied to this account.
                    case 200:
                        // default
                        Map<String, String> loginResult = new HashMap<String, String>();
                        loginResult.put("pfUid", result.get("uid"));
                        loginResult.put("pfToken", result.get("token"));
                        // 通知客户端登录成功
                        sGameNBResult.onResult(200, loginResult);
                        //启动客服
                        YSFUserInfo userInfo = new YSFUserInfo();
                        userInfo.userId = result.get("uid");
                        Unicorn.setUserInfo(userInfo);
                        break;
                    default:
                        // exec game client call back
                        sGameNBResult.onResult(201, NBResult.DEFAULT_RESULT);
                        break;
                }
            }
        });
    }

    /**
     * 提交服务器与角色
     * @param submitType 角色提交类型
     * @param info 角色信息
     */
    @Override
    public void submitServerAndRole(NBServerRoleSubmitTypes submitType, Map<String, String> info) {
        //输出日志
        NBUtils.log(TAG, "submitServerAndRole:" + submitType + "," + info.toString());
        //默认提交角色信息接口
        NB.getInstance().submitServerAndRole(submitType, info);
        //获取角色信息
        NB.getInstance().getServerId();
        NB.getInstance().getServerName();
        NB.getInstance().getRoleId();
        NB.getInstance().getRoleName();
        NB.getInstance().getRoleLevel();
        NB.getInstance().getRoleCreateTime();

        switch (submitType) {
            case ENTER_GAME:
                // 进入游戏
                break;
            case ROLE_LEVELUP:
                // 等级提升
                break;
            default:
                break;
        }
    }

    //------------------------------------------------辅助方法--------------------------------------------------

    /**
     * 进入游戏
     * @param info   角色信息
     */
    public void submitServerAndRole(Map<String, String> info) {
        // Same as the typed overload but always submits as ENTER_GAME.
        NBUtils.log(TAG, "submitServerAndRole:" + info.toString());
        //默认提交角色信息接口
        NB.getInstance().submitServerAndRole(NBServerRoleSubmitTypes.ENTER_GAME, info);
        //获取角色信息
        NB.getInstance().getServerId();
        NB.getInstance().getServerName();
        NB.getInstance().getRoleId();
        NB.getInstance().getRoleName();
        NB.getInstance().getRoleLevel();
        NB.getInstance().getRoleCreateTime();
    }

    /**
     * Shows a toast and returns with no game callback when not logged in, or when NB reports a
     * payment already running. Otherwise NB.pay drives a multi-step flow through one callback: 302
     * hands the created order to Passport, 304 is success (300 to the game), and 303, 305, 306 and
     * any other code become 301. Every game result carries only the cpOrderId.
     */
    @Override
    public void pay(final NBPayInfo payInfo) {
        // show log
        NBUtils.log(TAG, "支付:" + payInfo.toString());
        // if login or not
        if (!NB.getInstance().isLogined()) {
            Toast.makeText(sContext, "请先登录帐号", Toast.LENGTH_SHORT).show();
            // show log
            NBUtils.log(TAG, "!!!支付:请先登录帐号!!!");
            return;
        }
        // if is paying or not
        if (NB.getInstance().isPaying()) {
            Toast.makeText(sContext, "支付正在进行", Toast.LENGTH_SHORT).show();
            // show log
            NBUtils.log(TAG, "!!!支付:支付正在进行!!!");
            return;
        }
        // pay before default SDK
        NB.getInstance().pay(payInfo, new NBResult() {

            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                // order info
                String sdkOrderId = result.get("sdkOrderId");
                String sdkGoodsId = result.get("sdkGoodsId");
                String sdkOrderAmount = result.get("sdkOrderAmount");
                //exec CallBack
                Map<String, String> gamePayResult = new HashMap<String, String>();
                gamePayResult.put("cpOrderId", payInfo.getCpOrderId());
                switch (resultCode) {
                    case 304:
                        NBUtils.log(TAG, "支付成功:" + gamePayResult.get("cpOrderId"));
                        // exec game client call back
                        sGameNBResult.onResult(300, gamePayResult);
                        //CM充值事件
                        try {
                            // The purchase event uses the goods name and id with fixed quantity
                            // and currency values. Any exception is swallowed so the game callback
                            // above has already been sent.
                            EventUtils.setPurchase("cm", payInfo.getGoodsName(), payInfo.getGoodsId(),1,"cm","RMB",true,1);
                        } catch (Exception e) {
                        }
                        //热云充值事件统计
                        if (isTrackingIO) {
                            // 热云支付
                            float sdkOrderAmountFloat = Integer.parseInt(sdkOrderAmount) / 100f;
                            // The amount string is parsed as an integer and divided by 100, e.g.
                            // "648" gives 6.48, so it is taken to be in hundredths of a yuan.
                            // Payment start and completion are both recorded here, at success,
                            // with the same order id.
                            TrackingIO.setPaymentStart(sdkOrderId, "NBPay", "CNY", sdkOrderAmountFloat);
                            TrackingIO.setPayment(sdkOrderId, "NBPay", "CNY", sdkOrderAmountFloat);
                        }
                        break;
                    case 302:
                        //exec Pay
                        Passport.getInstance().pay(sdkOrderId, payInfo.getCpOrderId(), sdkGoodsId);
                        break;
                    case 305:
                        // exec game client callback
                        sGameNBResult.onResult(301, gamePayResult);
                        break;
                    case 306:
                        // exec game client callback
                        sGameNBResult.onResult(301, gamePayResult);
                        break;
                    case 303:
                        // Only 303 shows a toast before reporting 301.
                        Toast.makeText(sContext, "订单创建失败，请稍候再试.", Toast.LENGTH_SHORT).show();
                        // exec game client callback
                        sGameNBResult.onResult(301, gamePayResult);
                        break;
                    default:
                        // exec game client call back
                        sGameNBResult.onResult(301, gamePayResult);
                        break;
                }
            }
        });
    }

    /**
     * The uid and token are read before NB.logout, so the 400 result still names the account that
     * was signed out. Passport is logged out before the game hears of it. The floating view and
     * the chat user are cleared after the callback.
     */
    @Override
    public void logout() {
        // show log
        NBUtils.log(TAG, "注销帐号");
        // logout result
        Map<String, String> logoutResult = new HashMap<String, String>();
        logoutResult.put("pfUid", NB.getInstance().getPFUid());
        logoutResult.put("pfToken", NB.getInstance().getNBToken());
        // NB logout
        NB.getInstance().logout();
        // dismiss Passport
        Passport.getInstance().logout();
        // exec game client call back
        sGameNBResult.onResult(400, logoutResult);

        // 移除HuChiFloatView
        HuChiFloatingManager.getInstance().remove();
        // 清除七鱼客服
        Unicorn.logout();
    }

    /**
     * Runs logout then login in order, so the game gets 400 before the login flow starts. login
     * still returns early with 200 if NB reports isLogined as true after logout.
     */
    @Override
    public void switchAccount() {
        // show log
        NBUtils.log(TAG, "切换帐号");
        // logout
        logout();
        // login
        login();
    }

    /**
     * TrackingIO is shut down only if initPFSDK enabled it. The game always gets 500 last, after
     * NB.exit.
     */
    @Override
    public void exit() {
        // show log
        NBUtils.log(TAG, "退出游戏");
        // NB SDK
        NB.getInstance().exit();
        // 热云统计
        if (isTrackingIO) {
            TrackingIO.exitSdk();
        }
        // callback to the game
        sGameNBResult.onResult(500, NBResult.DEFAULT_RESULT);
    }

    @Override
    public boolean isExitGame() {
        return false;
    }

    /**
     * 微信
     * 传入APPID
     *
     * @param APP_ID
     */
    public void setWeixinShare(String APP_ID) {
        // An empty id is ignored, so an earlier value for the key stays. A null id throws on
        // isEmpty.
        if (!APP_ID.isEmpty()) {
            sShareConfigs.put("weixin", APP_ID);
        }
    }

    /**
     * 微信朋友圈
     * 传入APPID
     *
     * @param APP_ID
     */
    public void setPyqShare(String APP_ID) {
        // Stored under "pyq", which makes the timeline button visible. shareWeixinOrPyq still
        // creates its API object with the "weixin" id and registers this id only when flag is 1.
        if (!APP_ID.isEmpty()) {
            sShareConfigs.put("pyq", APP_ID);
        }
    }

    /**
     * 微博
     * 传入APP_KEY
     *
     * @param APP_KEY
     */
    public void setWeiboShare(String APP_KEY) {
        // shareWeibo reads this key when it builds AuthInfo on each share.
        if (!APP_KEY.isEmpty()) {
            sShareConfigs.put("weibo", APP_KEY);
        }
    }

    /**
     * QQ
     * 传入APPID
     *
     * @param APP_ID
     */
    public void setQQShare(String APP_ID) {
        // Both shareQQ and shareQzone create their Tencent instance from this "qq" entry.
        if (!APP_ID.isEmpty()) {
            sShareConfigs.put("qq", APP_ID);
        }
    }

    /**
     * QQ空间
     * 传入QQ-APPID
     *
     * @param APP_ID
     */
    public void setQzoneShare(String APP_ID) {
        // Stored under "qzone", which decides whether the QZone button is shown; shareQzone itself
        // reads the "qq" id.
        if (!APP_ID.isEmpty()) {
            sShareConfigs.put("qzone", APP_ID);
        }
    }

    /**
     * 设置微博分享Bitmap
     *
     * @param bitmap
     */
    public void setBitmapWB(Bitmap bitmap) {
        // The bitmap is used as the link thumbnail for WeChat and as the webpage card image for
        // Weibo.
        this.bitmap = bitmap;
    }

    /**
     * 获取微博分享Bitmap
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    // 图片
    private Bitmap bitmap;

    /**
     * 分享预处理
     */
    public void shareInit(String imgUrl) {
        // Loads the image at imgUrl through NBUtils.returnBitMap and caches the result. Callers
        // only load when nothing is cached, so the first image loaded is reused by later shares
        // even if imgUrl changes.
        setBitmapWB(NBUtils.returnBitMap(imgUrl));
    }

    /**
     * 分享流程
     * shareType 分享类型：0：本地图片分享，1：链接分享
     * imgPath   本地图片路径
     * imgUrl    网络图片Url
     * title     标题（QQ与QQZone）
     * summary   描述（除了微信）
     * targetUrl 目标链接
     */
    public void share(int shareType, String imgPath, String imgUrl, String title, String summary, String targetUrl) {

        //无本地图片时，将网络图片转成bitmap。
        if (imgPath.equals("") && getBitmap() == null) {
            // A network image is fetched only when there is no local path and nothing is cached.
            // With a local path the cached bitmap is left as it is.
            shareInit(imgUrl);
        }
        // The dialog style and layout are looked up by name through NBResFinder, so resources with
        // these names must exist in the host app.
        final Dialog dialog = new Dialog(sContext, NBResFinder.getId(sContext, "style", "dialog_trans"));
        View view = LayoutInflater.from(sContext).inflate(NBResFinder.getId(sContext, "layout", "share_dialog"), null);
        // Each configured platform makes its row visible and wires the row's first child as the
        // button. Rows for platforms missing from sShareConfigs keep the layout's visibility. Each
        // key maps to a fixed row, so the HashMap's order doesn't change the result.
        Iterator<Map.Entry<String, String>> configs = sShareConfigs.entrySet().iterator();
        while (configs.hasNext()) {
            Map.Entry<String, String> config = configs.next();
            final String share_plat = config.getKey();
            if (share_plat.equals("weixin")) {
                LinearLayout layout_weixin = view.findViewById(NBResFinder.getId(sContext, "id", "layout_weixin"));
                layout_weixin.setVisibility(View.VISIBLE);
                // A tap shares, closes the dialog and reports 420 with plat "weixin". The 420 is
                // sent as soon as the share call returns, without waiting for any answer from the
                // target app.
                layout_weixin.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWeixinOrPyq(shareType, 0, imgPath, imgUrl, targetUrl, title, summary);
                        dialog.dismiss();
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("plat", "weixin");
                        sGameNBResult.onResult(420, result);
                    }
                });
            } else if (share_plat.equals("pyq")) {
                LinearLayout layout_pyq = view.findViewById(NBResFinder.getId(sContext, "id", "layout_pyq"));
                layout_pyq.setVisibility(View.VISIBLE);
                // Same as the weixin row, but flag 1 selects the WeChat timeline scene and the
                // "pyq" registration.
                layout_pyq.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWeixinOrPyq(shareType, 1, imgPath, imgUrl, targetUrl, title, summary);
                        dialog.dismiss();
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("plat", "pyq");
                        sGameNBResult.onResult(420, result);
                    }
                });
            } else if (share_plat.equals("weibo")) {
                LinearLayout layout_weibo = view.findViewById(NBResFinder.getId(sContext, "id", "layout_weibo"));
                layout_weibo.setVisibility(View.VISIBLE);
                // Reports 420 with plat "weibo" after shareWeibo returns, including when it
                // returned early because no client is installed.
                layout_weibo.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareWeibo(shareType, imgPath, imgUrl, title, summary, targetUrl);
                        dialog.dismiss();
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("plat", "weibo");
                        sGameNBResult.onResult(420, result);
                    }
                });
            } else if (share_plat.equals("qq")) {
                LinearLayout layout_qq = view.findViewById(NBResFinder.getId(sContext, "id", "layout_qq"));
                layout_qq.setVisibility(View.VISIBLE);
                // Reports 420 with plat "qq"; the listener passed to shareToQQ does nothing with
                // the outcome, so 420 is the only signal the game gets.
                layout_qq.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareQQ(shareType, imgPath, imgUrl, title, summary, targetUrl);
                        dialog.dismiss();
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("plat", "qq");
                        sGameNBResult.onResult(420, result);
                    }
                });
            } else if (share_plat.equals("qzone")) {
                LinearLayout layout_qzone = view.findViewById(NBResFinder.getId(sContext, "id", "layout_qzone"));
                layout_qzone.setVisibility(View.VISIBLE);
                // Reports 420 with plat "qzone" after shareQzone, which uses the "qq" app id.
                layout_qzone.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareQzone(shareType, imgPath, imgUrl, title, summary, targetUrl);
                        dialog.dismiss();
                        Map<String, String> result = new HashMap<String, String>();
                        result.put("plat", "qzone");
                        sGameNBResult.onResult(420, result);
                    }
                });
            }
        }
        // Cancel closes the dialog and reports 421 with the default result.
        view.findViewById(NBResFinder.getId(sContext, "id", "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sGameNBResult.onResult(421, NBResult.DEFAULT_RESULT);
            }
        });

        dialog.setContentView(view);
        dialog.show();

        // 设置Dialog全宽显示于底部
        Window window = dialog.getWindow();
        // Runs after show(): the decor padding is cleared and the window is set to full width,
        // anchored to the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * 分享至微信/微信朋友圈
     * flag       0:微信  1：微信朋友圈
     * shareType  0:图片分享  1:链接分享
     * imgPath    图片本地路径
     * imgUrl     图片网络URL
     * targetUrl  目标链接
     * title      标题
     * summary    描述
     */
    public void shareWeixinOrPyq(int shareType, int flag, String imgPath, String imgUrl, String targetUrl, String title, String summary) {
        // The API object is always created with the "weixin" id; flag then picks which stored id
        // is registered. With only "pyq" configured, the create call gets a null id.
        IWXAPI api = WXAPIFactory.createWXAPI(sContext, sShareConfigs.get("weixin"), false);
        if (flag == 0) {
            api.registerApp(sShareConfigs.get("weixin"));
        } else {
            api.registerApp(sShareConfigs.get("pyq"));
        }
        WXMediaMessage msg = null;
        // Link share builds a webpage message. Its title is the title for a chat session (flag 0)
        // and the summary for the timeline (any other flag); the description is always the
        // summary.
        if (shareType == 1) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = targetUrl;
            msg = new WXMediaMessage(webpage);
            msg.title = title;
            if (flag != 0) {
                msg.title = summary;
            }
            msg.description = summary;
            // Same lazy image fetch as share(). When a bitmap is cached it is scaled to a 60x60
            // thumbnail; otherwise the link is sent without one.
            if (imgPath.equals("") && getBitmap() == null) {
                shareInit(imgUrl);
            }
            if (getBitmap() != null) {
                Bitmap thumb = Bitmap.createScaledBitmap(getBitmap(), 60, 60, true);
                msg.setThumbImage(thumb);
            }
        } else {
            //根据路径获取图片
            Bitmap bmp = BitmapFactory.decodeFile(imgPath);

            // Image share decodes the local file; if that fails, the method returns and nothing is
            // sent, though share() still reports 420.
            if (bmp == null) {
                return;
            }

            WXImageObject imageObject = new WXImageObject(bmp);
            msg = new WXMediaMessage(null);
            msg.mediaObject = imageObject;
            // The 60x60 thumbnail is made from bmp before bmp.recycle() frees its pixels, and
            // thumbData gets that thumbnail as bytes from NBUtils.bmpToByteArray.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
            bmp.recycle();
            msg.thumbData = NBUtils.bmpToByteArray(thumbBmp, true);

        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two requests in the
        // same millisecond share one id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag 0 sends to a chat session; any other value sends to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享至微博
     * <p>
     * shareType  0:图片分享  1:链接分享
     * imgPath    图片本地路径
     * imgUrl     图片网络URL
     * targetUrl  目标链接
     * title      标题
     * summary    描述
     */
    public void shareWeibo(int shareType, String imgPath, String imgUrl, String title, String summary, String targetUrl) {
        // Without the Weibo client installed, a long toast is shown and nothing is sent.
        if (!WbSdk.isWbInstall(sContext)) {
            Toast.makeText(sContext, "分享失败，没有安装微博客户端", Toast.LENGTH_LONG).show();
            return;
        }
        // The SDK is installed again on every share with the stored "weibo" key, a fixed redirect
        // address and a fixed scope list.
        WbSdk.install(sContext,
                new AuthInfo(sContext, sShareConfigs.get("weibo"), "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,"
                                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                + "follow_app_official_microblog,"
                                + "invitation_write"));

        WbShareHandler shareHandler = new WbShareHandler(sContext);
        shareHandler.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        ImageObject imageObject = new ImageObject();
        // Both message forms are built on every call. shareType 0 sends the decoded local image
        // with the summary as text; any other value sends a webpage card with a new GUID, title,
        // summary, targetUrl and the cached bitmap as its thumbnail.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        imageObject.setImageObject(bitmap);

        TextObject textObject = new TextObject();
        textObject.text = summary;

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = summary;
        mediaObject.actionUrl = targetUrl;
        mediaObject.setThumbImage(getBitmap());

        if (shareType == 0) {
            weiboMessage.imageObject = imageObject;
            weiboMessage.textObject = textObject;
        } else {
            weiboMessage.mediaObject = mediaObject;
        }

        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 分享至QQ
     * <p>
     * shareType  0:图片分享  1:链接分享
     * imgPath    图片本地路径
     * imgUrl     图片网络URL
     * targetUrl  目标链接
     * title      标题
     * summary    描述
     */
    public void shareQQ(int shareType, String imgPath, String imgUrl, String title, String summary, String targetUrl) {
        // The Tencent instance uses the "qq" id. An image share (shareType 0) sends only the local
        // file path. A link share sends imgUrl, title and summary; targetUrl is added only when
        // non-empty, and req_type is chosen by whether imgUrl is empty.
        Tencent mTencent = Tencent.createInstance(sShareConfigs.get("qq"), sContext);
        Bundle params = new Bundle();
        if (shareType == 0) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imgPath);
        } else {
            // An empty title or summary is replaced by a single space rather than sent empty.
            if (title.equals("")) {
                title = " ";
            }
            if (summary.equals("")) {
                summary = " ";
            }
            params.putString("imageUrl", imgUrl);
            params.putString("title", title);
            params.putString("summary", summary);
            if (!targetUrl.equals("")) {
                params.putString("targetUrl", targetUrl);
            }
            if (!imgUrl.equals("")) {
                params.putInt("req_type", 1);
            } else {
                params.putInt("req_type", 6);
            }
        }
        // This cflag of 2 and the 1 in shareQzone are the only difference between the two methods'
        // requests.
        params.putInt("cflag", 2);
        mTencent.shareToQQ(sContext, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享至QZONE
     * <p>
     * shareType  0:图片分享  1:链接分享
     * imgPath    图片本地路径
     * imgUrl     图片网络URL
     * targetUrl  目标链接
     * title      标题
     * summary    描述
     */
    public void shareQzone(int shareType, String imgPath, String imgUrl, String title, String summary, String targetUrl) {
        // Builds the same parameters as shareQQ from the same "qq" id; only the cflag at the end
        // differs.
        Tencent mTencent = Tencent.createInstance(sShareConfigs.get("qq"), sContext);
        Bundle params = new Bundle();
        if (shareType == 0) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imgPath);
        } else {
            if (title.equals("")) {
                title = " ";
            }
            if (summary.equals("")) {
                summary = " ";
            }

            params.putString("imageUrl", imgUrl);
            params.putString("title", title);
            params.putString("summary", summary);
            if (!targetUrl.equals("")) {
                params.putString("targetUrl", targetUrl);
            }
            if (!imgUrl.equals("")) {
                params.putInt("req_type", 1);
            } else {
                params.putInt("req_type", 6);
            }
        }

        params.putInt("cflag", 1);
        mTencent.shareToQQ(sContext, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 绑定手机
     */
    @Override
    public void bindPhone() {
        //是否登陆
        if (NB.getInstance().isLogined()) {
            // Does nothing and sends no callback when not logged in. Otherwise an NBBindPhone is
            // created and started on the UI thread with the current uid, token and the game
            // callback.
            sContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //绑定手机
                    NBBindPhone bindPhone = new NBBindPhone(sContext);
                    bindPhone.start(NB.getInstance().getPFUid(), NB.getInstance().getNBToken(), sGameNBResult);
                }
            });
        }
    }

    /**
     * 获取手机验证码
     *
     * @param phone
     * @param pfUid
     */
    public void getAuthCode(String phone, String pfUid) {
        // Passes through to NB with the game callback, so the result reaches the same listener as
        // every other flow.
        NB.getInstance().getAuthCode(phone, pfUid, sGameNBResult);
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param pfUid
     * @param code
     */
    public void bindMobile(String phone, String pfUid, String code) {
        // Same pass-through as getAuthCode, adding the verification code.
        NB.getInstance().bindMobile(phone, pfUid, code, sGameNBResult);
    }


    /**
     * 检查手机绑定状态
     *
     * @param pfUid
     * @param token
     */
    public void bindMobileCheck(String pfUid, String token) {
        // Same pass-through, taking a token in place of a phone number.
        NB.getInstance().bindMobileCheck(pfUid, token, sGameNBResult);
    }

    /**
     * The floating view is attached here, detached in onStop, and removed entirely in logout and
     * onDestory.
     */
    @Override
    public void onStart() {
        // show log
        NBUtils.log(TAG, "生命周期：onStart");
        // NB SDK
        NB.getInstance().onStart();
        // 显示HuChiFloatView
        HuChiFloatingManager.getInstance().attach(sContext);
    }

    @Override
    public void onRestart() {
        // show log
        NBUtils.log(TAG, "生命周期：onRestart");
        // NB SDK
        NB.getInstance().onRestart();
    }

    @Override
    public void onPause() {
        // show log
        NBUtils.log(TAG, "生命周期：onPause");
        try {
            // TeaAgent is called only after toutiaoInit enabled it. An exception is caught and
            // logged with a hint to call TeaAgent.onPause from the launcher activity instead.
            if (isToutiao) {
                TeaAgent.onPause(sContext);
            }
        } catch (Exception e) {
            NBUtils.log("BELSANO", "头条生命周期onPause出现错误。请将TeaAgent.onPause(this)填入项目的启动activity的对应生命周期中，填入以后即可忽略此日志");
        }
        // NB SDK
        NB.getInstance().onPause();
        //更新弹窗状态
        if (null != leftPopupWindows) {
            // While paused, the left popup's animation style is cleared to 0; onResume restores
            // the named style 200 ms later. Until startMM runs, the popup is null and this is
            // skipped.
            leftPopupWindows.setAnimationStyle(0);
            leftPopupWindows.update();
        }
    }

    @Override
    public void onResume() {
        // show log
        NBUtils.log(TAG, "生命周期：onResume");
        // Toutiao SDK
        try {
            if (isToutiao) {
                // Same guard and error hint as onPause, for TeaAgent.onResume.
                TeaAgent.onResume(sContext);
            }
        } catch (Exception e) {
            NBUtils.log("BELSANO", "头条生命周期onResume出现错误。请将TeaAgent.onResume(this)填入项目的启动activity的对应生命周期中，填入以后即可忽略此日志");
        }
        // NB SDK
        NB.getInstance().onResume();
        //更新弹窗状态
        if (null != leftPopupWindows) {
            // The style is restored after a 200 ms delay on mHandler, whose Handler is bound to
            // the looper of the thread that constructed this singleton.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftPopupWindows.setAnimationStyle(NBResFinder.getId(sContext, "style", "AnimationLeftFade"));
                    leftPopupWindows.update();
                }
            }, 200);
        }

    }

    @Override
    public void onStop() {
        // show log
        NBUtils.log(TAG, "生命周期：onStop");
        // NB SDK
        NB.getInstance().onStop();
        // 移除HuChiFloatView
        HuChiFloatingManager.getInstance().detach(sContext);
    }

    /**
     * The chat cache and the floating view are cleared after NB's own onDestory.
     */
    @Override
    public void onDestory() {
        // show log
        NBUtils.log(TAG, "生命周期：onDestory");
        // NB SDK
        NB.getInstance().onDestory();
        // 清除七鱼客服缓存
        Unicorn.clearCache();
        //移除HuChiFloatView
        HuChiFloatingManager.getInstance().remove();
    }

    @Override
    public void finish() {
        // show log
        NBUtils.log(TAG, "生命周期：finish");
        // NB SDK
        NB.getInstance().finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The log line is wrapped because intent may be null; the catch then skips only logging,
        // and NB.onNewIntent still runs.
        try {
            // show log
            NBUtils.log(TAG, "生命周期：onNewIntent, " + intent.toString());
        } catch (Exception e) {
        }
        // NB SDK
        NB.getInstance().onNewIntent(intent);
        // The new intent replaces the activity's intent before parseIntent, so a chat notification
        // that brings the activity back opens the chat page.
        sContext.setIntent(intent);
        parseIntent();
    }

    @Override
    public void onAttachedToWindow() {
        NBUtils.log(TAG, "生命周期：onAttachedToWindow");
        NB.getInstance().onAttachedToWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Like the other hooks, only the log is guarded; a null data intent skips the log and
            // the call still reaches NB.
            NBUtils.log(TAG, "生命周期：onActivityResult, " + String.valueOf(requestCode) + "/" + String.valueOf(resultCode) + "/" + data.toString());
        } catch (Exception e) {
        }
        NB.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Only the log is guarded; a null configuration skips the log line, and the value is
            // still forwarded to NB.
            NBUtils.log(TAG, "生命周期：onConfigurationChanged, " + newConfig.toString());
        } catch (Exception e) {
        }
        NB.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // Logs the focus state, then forwards it to NB.
            NBUtils.log(TAG, "生命周期：onWindowFocusChanged, " + hasFocus);
        } catch (Exception e) {
        }
        NB.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // Only the log is guarded; a null bundle skips the log line, and the bundle is still
            // passed to NB.
            NBUtils.log(TAG, "生命周期：onSaveInstanceState, " + outState.toString());
        } catch (Exception e) {
        }
        NB.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 游戏Application中:NBSDK初始化
     */
    public void ApplicationBelsanoInit(Context context) {
        // 游戏参数读取
        readBelsanoParam(context);
        // 游戏Toutiao渠道参数传入
        toutiaoInit(context);
    }

    /**
     * 读取游戏参数
     */
    private void readBelsanoParam(Context context) {
        // belsano.properties takes precedence, and belsano.ini is read only when the properties
        // file is absent. Finding either sets IS_USE_INF_BELSANO, which makes toutiaoInit skip the
        // manifest meta-data.
        String propertiesFileName = "/META-INF/belsano.properties";
        String iniFileName = "/META-INF/belsano.ini";
        URL propertiesUrl = this.getClass().getResource(propertiesFileName);
        URL iniUrl = this.getClass().getResource(iniFileName);
        // Without either file nothing here changes, and the manifest values read by toutiaoInit
        // apply.
        if (propertiesUrl != null || iniUrl != null) {
            //发现配置文件，禁用xml参数
            ConstNB.IS_USE_INF_BELSANO = true;
            try {
                // 读取配置文件
                Properties properties = new Properties();
                if (propertiesUrl != null) {
                    try (InputStream in = context.getClass().getResourceAsStream(propertiesFileName)) {
                        properties.load(in);
                    }
                } else {
                    try (InputStream in = context.getClass().getResourceAsStream(iniFileName)) {
                        properties.load(in);
                    }
                }
                // 特殊参数
                if (properties.getProperty("NB_DEBUG", "0").equals("1")) {
                    ConstNB.DEBUG = true;
                }
                // 重要参数
                ConstNB.GAME_ID = properties.getProperty("NB_GAME_ID", ConstNB.GAME_ID).trim();
                ConstNB.GAME_KEY = properties.getProperty("NB_GAME_KEY", ConstNB.GAME_KEY).trim();
                //配置参数
                String TKIO_APPKEY = properties.getProperty("BELSANO_EXTRA_TKIO_APPKEY", "");
                String TOUTIAO_APPNAME = properties.getProperty("BELSANO_EXTRA_TOUTIAO_APPNAME", "");
                String API_HOST = properties.getProperty("API_HOST", "");
                String EVENT_HOST = properties.getProperty("EVENT_HOST", "");
                String SDK_HOST = properties.getProperty("SDK_HOST", "");
                String LFF_KEFU_URL = properties.getProperty("LFF_KEFU_URL", "");
                // A missing key leaves the existing value. BELSANO_EXTRA_TOUTIAO_APPID must be an
                // integer string; 0 leaves the existing value.
                int TOUTIAO_APPID = Integer.parseInt(properties.getProperty("BELSANO_EXTRA_TOUTIAO_APPID", "0"));
                //配置参数
                if (!LFF_KEFU_URL.equals("")) {
                    ConstSDK.LFF_KEFU_URL = LFF_KEFU_URL;
                }
                if (!API_HOST.equals("")) {
                    ConstNB.API_HOST = API_HOST;
                }
                if (!EVENT_HOST.equals("")) {
                    ConstNB.EVENT_HOST = EVENT_HOST;
                }
                if (!SDK_HOST.equals("")) {
                    PassportConst.SDK_HOST = SDK_HOST;
                }
                if (!TKIO_APPKEY.equals("")) {
                    ConstSDK.TKIO_APPKEY = TKIO_APPKEY;
                }
                if (TOUTIAO_APPID != 0) {
                    ConstSDK.TOUTIAO_APPID = TOUTIAO_APPID;
                }
                if (!TOUTIAO_APPNAME.equals("")) {
                    ConstSDK.TOUTIAO_APPNAME = TOUTIAO_APPNAME;
                }
                //开关
                if (properties.getProperty("BELSANO_EXTRA_IS_OPNE_PEEMISSION_TO_ASK", "0").trim().equals("1")) {
                    ConstSDK.IS_OPEN_PERMISSION_TO_ASK = true;
                }
                //开关
                if (properties.getProperty("BELSANO_OPEN_POP", "0").trim().equals("1")) {
                    ConstNB.OPEN_POP = true;
                }
                //开关
                if (properties.getProperty("BELSANO_OPEN_POP_OLD", "0").trim().equals("1")) {
                    ConstSDK.BELSANO_OPEN_POP_OLD = true;
                }
                //开关
                if (properties.getProperty("BELSANO_SPLASH_SCREEN", "0").trim().equals("1")) {
                    ConstSDK.SPLASH_SCREEN = true;
                }
                //开关
                if (properties.getProperty("IS_SWITCH_LFF", "0").trim().equals("1")) {
                    ConstSDK.IS_SWITCH_LFF = true;
                }
                //开关
                if (properties.getProperty("NB_LANDSCAPE_GAME", "0").trim().equals("1")) {
                    ConstNB.LANDSCAPE_GAME = true;
                }
                //开关
                if (properties.getProperty("IS_OPEN_NBLOG", "0").trim().equals("1")) {
                    IS_OPEN_NBLOG = true;
                }
                //字段
                NBINFParam.getInstance().setInfParam1(properties.getProperty("NBINFParam1"));
                NBINFParam.getInstance().setInfParam2(properties.getProperty("NBINFParam2"));
                NBINFParam.getInstance().setInfParam3(properties.getProperty("NBINFParam3"));
                NBINFParam.getInstance().setInfParam4(properties.getProperty("NBINFParam4"));
                NBINFParam.getInstance().setInfParam5(properties.getProperty("NBINFParam5"));
                NBINFParam.getInstance().setInfParam6(properties.getProperty("NBINFParam6"));
                NBINFParam.getInstance().setInfParam7(properties.getProperty("NBINFParam7"));
                NBINFParam.getInstance().setInfParam8(properties.getProperty("NBINFParam8"));
                NBINFParam.getInstance().setInfParam9(properties.getProperty("NBINFParam9"));
                // The game key is masked in this log; all other settings are printed, and only the
                // first NBINFParam field is shown.
                Log.d("BELSANO", "\n" +
                        " NB_DEBUG:" + ConstNB.DEBUG + "\n"
                        + " NB_GAME_ID:" + ConstNB.GAME_ID + "\n"
                        + " NB_GAME_KEY:" + "******" + "\n"
                        + " NB_LANDSCAPE_GAME:" + ConstNB.LANDSCAPE_GAME + "\n"
                        + " BELSANO_SPLASH_SCREEN:" + ConstSDK.SPLASH_SCREEN + "\n"
                        + " BELSANO_OPEN_POP:" + ConstNB.OPEN_POP + "\n"
                        + " BELSANO_OPEN_POP_OLD:" + ConstSDK.BELSANO_OPEN_POP_OLD + "\n"
                        + " BELSANO_EXTRA_TKIO_APPKEY:" + ConstSDK.TKIO_APPKEY + "\n"
                        + " BELSANO_EXTRA_TOUTIAO_APPID:" + ConstSDK.TOUTIAO_APPID + "\n"
                        + " BELSANO_EXTRA_TOUTIAO_APPNAME:" + ConstSDK.TOUTIAO_APPNAME + "\n"
                        + " BELSANO_EXTRA_IS_OPNE_PEEMISSION_TO_ASK:" + ConstSDK.IS_OPEN_PERMISSION_TO_ASK + "\n"
                        + " API_HOST:" + ConstNB.API_HOST + "\n"
                        + " EVENT_HOST:" + ConstNB.EVENT_HOST + "\n"
                        + " SDK_HOST:" + PassportConst.SDK_HOST + "\n"
                        + " IS_SWITCH_LFF:" + ConstSDK.IS_SWITCH_LFF + "\n"
                        + " IS_OPEN_NBLOG:" + IS_OPEN_NBLOG + "\n"
                        + " NBINFParam:" + NBINFParam.getInstance().getInfParam1());
            } catch (Exception e) {
                // An unreadable file or unparsable number ends up here, and only this message is
                // logged.
                Log.d("BELSANO", "获取nbsdk参数时，发生了错误");
            }
        }
    }

    /**
     * @param context flag
     * @功能 Toutiao渠道初始化
     */
    private void toutiaoInit(Context context) {
        // The channel id falls back to "toutiao" when getCHID returns an empty string.
        String chnid = "";
        try {
            chnid = NBUtils.getCHID(context);
            if (chnid.equals("")) {
                chnid = "toutiao";
            }
            // Manifest meta-data is read only when no properties file was found, and it overwrites
            // these constants unconditionally: a missing key gives 0 for getInt, null for
            // getString and false for getBoolean.
            if (!ConstNB.IS_USE_INF_BELSANO) {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                ConstSDK.TOUTIAO_APPID = appInfo.metaData.getInt("BELSANO_EXTRA_TOUTIAO_APPID");
                ConstSDK.TOUTIAO_APPNAME = appInfo.metaData.getString("BELSANO_EXTRA_TOUTIAO_APPNAME");
                ConstSDK.LFF_KEFU_URL = appInfo.metaData.getString("LFF_KEFU_URL");
                ConstSDK.BELSANO_OPEN_POP_OLD = appInfo.metaData.getBoolean("BELSANO_OPEN_POP_OLD");
                ConstSDK.IS_SWITCH_LFF = appInfo.metaData.getBoolean("IS_SWITCH_LFF");
                IS_OPEN_NBLOG = appInfo.metaData.getBoolean("IS_OPEN_NBLOG");
                ConstSDK.IS_OPEN_PERMISSION_TO_ASK = appInfo.metaData.getBoolean("BELSANO_EXTRA_IS_OPNE_PEEMISSION_TO_ASK");
            }
        } catch (Exception e) {
            // Any exception here, including absent meta-data, is printed, and the Toutiao setup
            // below still runs with whatever values are set.
            e.printStackTrace();
        }

        // Toutiao starts only for a non-zero app id; an empty name is replaced by the placeholder
        // noSetAppName before TeaAgent.init.
        if (ConstSDK.TOUTIAO_APPID != 0) {
            if (ConstSDK.TOUTIAO_APPNAME.equals("")) {
                ConstSDK.TOUTIAO_APPNAME = "noSetAppName";
            }
            //配置TeaConfig配置信息
            TeaAgent.init(TeaConfigBuilder.create(context)
                    .setAppName(ConstSDK.TOUTIAO_APPNAME)//此处填写应用的名称，不可以传空，否则影响当前头条的渠道的统计。
                    .setChannel(chnid)// 渠道名称
                    .setAid(ConstSDK.TOUTIAO_APPID)// 又称appid
                    .createTeaConfig());
            // Enabling it also sets PF_KEY_TO_BELSANO to "toutiao" and sets isToutiao, which the
            // pause and resume hooks check.
            ConstSDK.PF_KEY_TO_BELSANO = "toutiao";
            isToutiao = true;
            NBUtils.log(TAG, "已启用头条统计,参数如下： \n AppName：" + ConstSDK.TOUTIAO_APPNAME + "(若AppName=noSetAppName，则为未填写TOUTIAO_APPNAME此参数) \n channel:" + chnid + "\n touTiaoAppId:" + ConstSDK.TOUTIAO_APPID);
        }
    }

    /**
     * x5浏览器初始化
     */
    private void x5Init(Context context) {
        // Starts the X5 web core with the application context; the callback only logs whether the
        // kernel loaded and does nothing when core init finishes.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isSuccess) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                NBUtils.log(TAG, "onViewInitFinished is" + isSuccess);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(context.getApplicationContext(), cb);
    }

    /**
     * 动态申请权限
     *
     * @param context
     * @param isOpen
     * @param onlyShow true:永久不允许则跳转
     */
    private void getPermission(final Context context, boolean isOpen, final boolean onlyShow) {
        //是否申请权限
        if (!isOpen) {
            // isOpen false makes the method a no-op.
            return;
        }
        //申请权限
        try {
            //获取状态
            if (XXPermissions.isHasPermission(context, "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                NBUtils.log(TAG, "已经获得所需所有权限");
            } else {
                XXPermissions.with((Activity) context).permission("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is false when only some of the requested permissions were granted;
                        // both cases only log.
                        if (isAll) {
                            NBUtils.log(TAG, "获取权限成功");
                        } else {
                            NBUtils.log(TAG, "获取权限成功，部分权限未正常授予");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick marks a permanent denial. Only then, and only with onlyShow, a
                        // dialog offers to open the app's permission settings, using sContext
                        // rather than the context passed in.
                        if (quick) {
                            NBUtils.log(TAG, "被永久拒绝授权，请手动授予权限");
                            if (onlyShow) {
                                AlertDialog.Builder normalDialog = new AlertDialog.Builder(sContext);
                                normalDialog.setTitle("开启权限引导");
                                normalDialog.setMessage("被您永久禁用的权限为应用必要权限，是否需要引导您去手动开启权限呢？");
                                normalDialog.setPositiveButton("好的",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                XXPermissions.gotoPermissionSettings(sContext);
                                            }
                                        });
                                normalDialog.setNegativeButton("下一次",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                normalDialog.show();
                            }
                        } else {
                            NBUtils.log(TAG, "获取权限失败");
                        }
                    }
                });
            }
        } catch (Exception e) {
            NBUtils.log(TAG, "获取权限时发生了错误，请检查清单是否配置权限，或者其他");
        }
    }

    // ------------------------------------------------NBSDK新弹窗方法--------------------------------------------------

    /**
     * 左侧弹窗
     */
    private LeftPopupWindows leftPopupWindows;

    /**
     * Shows the popup from NB at the left edge of the activity's decor view and keeps it, so the
     * lifecycle hooks and the unread-count listener can update it. Until this runs, those handlers
     * skip the popup.
     */
    public void startMM() {
        leftPopupWindows = NB.getInstance().getLeftPopupWindows();
        leftPopupWindows.showAtLocation(sContext.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
    }

    //延时执行类
    private Handler mHandler = new Handler();

    /**
     * 显示小红点
     */
    private void showRedDots() {
        // Unread chat messages toggle the badge on the floating view and on NBPOP together.
        HuChiFloatView.ImageViewVisible();
        NBPOP.ImageViewVisible();
    }

    /**
     * 隐藏小红点
     */
    private void hideRedDots() {
        HuChiFloatView.ImageViewGone();
        NBPOP.ImageViewGone();
    }


// ------------------------------------------------客服方法--------------------------------------------------

    /**
     * 新客服
     *
     * @param flag
     */
    private void addUnreadCountChangeListener(boolean flag) {
        // flag is passed straight through to Unicorn; initKefu passes true.
        Unicorn.addUnreadCountChangeListener(new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                // A positive count shows both badges and, if the left popup exists, its chat
                // badge. Zero hides both badges but leaves the popup's chat badge as it is.
                if (count > 0) {
                    //显示小红点
                    showRedDots();
                    //缩进小红点
                    if (null != leftPopupWindows) {
                        leftPopupWindows.showKefuRed();
                    }
                } else {
                    hideRedDots();
                }
            }
        }, flag);
    }

    /**
     * 初始化客服SDK
     *
     * @param context
     */
    private void initKefu(final Context context) {
        // Without an appkey from NB the chat SDK is never initialized, so parseIntent and the
        // unread listener are skipped as well.
        String appkey = NB.getInstance().getKefuAppkey();
        if (appkey == null || appkey.equals("")) {
            return;
        }
        //如果有设置参数key,则初始化客服
        Unicorn.init(context, appkey, options(), new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {

            }
        });

        //七鱼客服
        parseIntent();
        // Registered only after Unicorn.init, so badge updates start once the chat SDK is set up.
        addUnreadCountChangeListener(true);
    }

    private void parseIntent() {
        // An activity opened from a chat notification carries this extra. The chat page opens,
        // then the intent is replaced with an empty one so a later parseIntent doesn't open it
        // again.
        if (sContext.getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            // 若提供了客户服务按钮，应该在此处启动客户服务页
            consultService(sContext, null, null, null);
            sContext.setIntent(new Intent());
        }
    }

    private static void consultService(Context context, String url, String title, ProductDetail productDetail) {
        // parseIntent passes null url, title and product detail, so the page opens with no source
        // details.
        ConsultSource source = new ConsultSource(url, title, null);
        source.productDetail = productDetail;

        Unicorn.openServiceActivity(context, "返回", source);
    }

    private YSFOptions options() {
        // The options hold only a newly created StatusBarNotificationConfig with its default
        // settings.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }

    /**
     * 七鱼客服按钮
     */
    protected void QiYuonClick() {
        // The consult source gets empty url, title and page values.
        String sourceUrl = "";
        String sourceTitle = "";
        String pageUrl = "";

        //设置客服顶部数据
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, "");
        String customInfo = "";

        source.title = customInfo;
        source.uri = pageUrl;

        //设置发给用户的商品消息
        ProductDetail.Builder builder = new ProductDetail.Builder();
        // The product card shows the app name with its version, the game id and the current uid,
        // which is null text before login.
        builder.setTitle(NBUtils.getAppName(sContext) + NBUtils.getVersion(sContext));


        builder.setDesc("game_id:" + ConstNB.GAME_ID);

        builder.setNote("uid:" + NB.getInstance().getPFUid());

        source.productDetail = builder.build();
        // The chat page opens only when Unicorn reports the service available; otherwise the tap
        // does nothing.
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(sContext, "返回", source);
        }
    }

    /**
     * 左侧弹窗的地址
     */
    public String getPopUrl() {
        // The left popup's address comes straight from NB.
        return NB.getInstance().getPopUrl();
    }
}
