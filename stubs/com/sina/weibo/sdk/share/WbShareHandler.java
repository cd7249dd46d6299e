// Stand-in for the Weibo SDK's WbShareHandler (not served by any registry): hands the message to the
// Weibo app by an Intent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity mActivity;
    private boolean mRegistered;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        mRegistered = WbSdk.getAuthInfo() != null && WbSdk.isWbInstall(mActivity);
        return mRegistered;
    }

    /**
     * Ignores clientOnly: without registration or the Weibo app, nothing is shared and no error is
     * given, while the real SDK falls back to web sharing when clientOnly is false.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!mRegistered) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WbSdk.WEIBO_PACKAGE).setType("text/plain");
        intent.putExtra("appKey", WbSdk.getAuthInfo().getAppKey());
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra(Intent.EXTRA_STREAM, message.imageObject.bitmap);
        }
        if (message.mediaObject != null) {
            intent.putExtra(Intent.EXTRA_TITLE, message.mediaObject.title);
            intent.putExtra(Intent.EXTRA_TEXT, message.mediaObject.description + " " + message.mediaObject.actionUrl);
        }
        mActivity.startActivity(intent);
    }
}
