package com.belsano.main;

/**
 * 账号中心参数
 */
public class PassportConst {
    // 登录与支付服务器地址，由配置给出
    public static String SDK_HOST = "";
}
