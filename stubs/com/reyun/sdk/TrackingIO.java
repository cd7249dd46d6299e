// Stand-in for the Reyun TrackingIO statistics SDK (not served by any registry): logs each event.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class TrackingIO {

    private static void event(String event) {
        Log.d("TrackingIO", event);
    }

    /**
     * Ignores the context and only writes to logcat, so nothing leaves the device, whereas the
     * real SDK reports these events to its server.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        event("init " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        event("register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        event("login " + accountId);
    }

    public static void setPaymentStart(String orderId, String paymentType, String currency, float amount) {
        event("paymentStart " + orderId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void setPayment(String orderId, String paymentType, String currency, float amount) {
        event("payment " + orderId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void exitSdk() {
        event("exit");
    }
}
