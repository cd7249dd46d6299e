// Stand-in for the Toutiao TeaAgent statistics SDK (not served by any registry): logs its start and
// the lifecycle events it is given.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    public static void init(TeaConfigBuilder config) {
        Log.d("TeaAgent", "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }

    public static void onPause(Context context) {
        Log.d("TeaAgent", "onPause " + context);
    }

    public static void onResume(Context context) {
        Log.d("TeaAgent", "onResume " + context);
    }
}
