/*
 * Process-wide mutable settings for the NB server; NB signs its requests with GAME_ID and GAME_KEY
 * and sends them to API_HOST, or to EVENT_HOST for role reports.
 */
package com.belsano.main;

/**
 * NB服务器参数
 */
public class ConstNB {
    // 已读取配置文件，不再读取清单meta-data
    public static boolean IS_USE_INF_BELSANO = false;
    // 游戏ID与签名key
    public static String GAME_ID = "";
    public static String GAME_KEY = "";
    // NB服务器与事件上报地址，由配置给出
    public static String API_HOST = "";
    public static String EVENT_HOST = "";
    // 以下参数仅读取保存
    public static boolean DEBUG = false;
    public static boolean OPEN_POP = false;
    public static boolean LANDSCAPE_GAME = false;
}
