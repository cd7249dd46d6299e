/*
 * Static helpers: debug logging gated by a global flag, reading the channel ID from manifest
 * meta-data, a blocking image download, PNG encoding of a bitmap, and the app's label and version
 * name.
 */
package com.belsano.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.belsano.main.BELSANO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 工具方法
 */
public class NBUtils {

    /**
     * 日志：仅在IS_OPEN_NBLOG开启时输出
     */
    public static void log(String tag, String msg) {
        if (BELSANO.IS_OPEN_NBLOG) {
            Log.d(tag, msg);
        }
    }

    /**
     * 渠道号：清单meta-data中的BELSANO_CHID，没有时为空
     */
    public static String getCHID(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // The null checks make a missing meta-data block or key fall through to the empty
            // string; String.valueOf turns a numeric value such as 1001 into "1001".
            if (appInfo.metaData != null && appInfo.metaData.get("BELSANO_CHID") != null) {
                return String.valueOf(appInfo.metaData.get("BELSANO_CHID"));
            }
        } catch (Exception e) {
            log("NBUtils", "读取渠道号失败:" + e);
        }
        return "";
    }

    /**
     * 在子线程中下载网络图片，失败时为null
     */
    public static Bitmap returnBitMap(final String url) {
        // The one-slot array lets the worker thread hand its result back, because the anonymous
        // Runnable can only capture effectively final locals.
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, so a bad image also
                    // ends as null.
                    bitmap[0] = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    log("NBUtils", "图片下载失败:" + url);
                }
            }
        });
        thread.start();
        try {
            // join makes the call synchronous: the caller's thread waits until the download
            // finishes or fails.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmap[0];
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress, so the bytes are complete, but the caller must not
        // draw bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
