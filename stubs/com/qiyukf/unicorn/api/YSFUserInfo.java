// Stand-in for the Qiyu customer-service SDK's YSFUserInfo (not served by any registry).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
}
