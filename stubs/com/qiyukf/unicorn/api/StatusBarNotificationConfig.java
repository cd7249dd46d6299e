// Stand-in for the Qiyu customer-service SDK's StatusBarNotificationConfig (not served by any registry).
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
