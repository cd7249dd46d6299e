/*
 * Process-wide mutable SDK settings that hold false, an empty string or 0 until configuration
 * assigns them; TOUTIAO_APPID is the only numeric one.
 */
package com.belsano.main;

/**
 * SDK配置参数（belsano.properties或清单meta-data）
 */
public class ConstSDK {
    // 启动时申请权限
    public static boolean IS_OPEN_PERMISSION_TO_ASK = false;
    // 热云appkey
    public static String TKIO_APPKEY = "";
    // 头条appid与应用名
    public static int TOUTIAO_APPID = 0;
    public static String TOUTIAO_APPNAME = "";
    // 以下参数仅读取保存
    public static String LFF_KEFU_URL = "";
    public static boolean BELSANO_OPEN_POP_OLD = false;
    public static boolean SPLASH_SCREEN = false;
    public static boolean IS_SWITCH_LFF = false;
    public static String PF_KEY_TO_BELSANO = "";
}
