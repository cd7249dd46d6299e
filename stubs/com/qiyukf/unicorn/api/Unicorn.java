// Stand-in for the Qiyu customer-service SDK (not served by any registry). It has no server: it
// keeps the appkey, options and user, opens a plain service page, and keeps the unread count, which
// a test may raise through setUnreadCount.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static String sAppKey;
    private static YSFOptions sOptions;
    private static YSFUserInfo sUserInfo;
    private static final List<UnreadCountChangeListener> sListeners = new ArrayList<UnreadCountChangeListener>();

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sAppKey = appKey;
        sOptions = options;
    }

    public static boolean isServiceAvailable() {
        return sAppKey != null;
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
    }

    public static void logout() {
        sUserInfo = null;
    }

    public static void clearCache() {
        sUserInfo = null;
        setUnreadCount(0);
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            sListeners.add(listener);
        } else {
            sListeners.remove(listener);
        }
    }

    public static void setUnreadCount(int count) {
        for (UnreadCountChangeListener listener : new ArrayList<UnreadCountChangeListener>(sListeners)) {
            listener.onUnreadCountChange(count);
        }
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        String text = title + "\n" + source.title + "\n" + source.uri + "\n" + source.productDetail
                + "\nuser:" + (sUserInfo == null ? null : sUserInfo.userId);
        context.startActivity(new Intent(context, ServiceActivity.class).putExtra("text", text));
        setUnreadCount(0);
    }

    /**
     * The plain service page: shows what it was opened with.
     */
    public static class ServiceActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView view = new TextView(this);
            view.setText(getIntent().getStringExtra("text"));
            setContentView(view);
        }
    }
}
