/*
 * Exercises the share dialog with a real image download: a local HttpServer serves a small PNG,
 * WeChat and QQ are configured, and QQ is marked installed. The test checks which platform rows
 * show, what each click answers and launches, that cancel answers 421, that Weibo is refused
 * without its client, and that the image is fetched only once over four shares.
 */
package com.belsano.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends GameTestBase {

    private Dialog openShare(String imgUrl) {
        BELSANO.getInstance().share(1, "", imgUrl, "勇者之路", "一起来玩", "https://example.invalid/game");
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the first child of a platform's row, not the row itself.
     */
    private static void click(Dialog dialog, int layout) {
        ((ViewGroup) dialog.findViewById(layout)).getChildAt(0).performClick();
    }

    @Test
    public void shareShowsConfiguredPlatformsAndSendsThroughEach() throws Exception {
        // An anonymous ByteArrayOutputStream whose initializer writes an 8×8 PNG into itself.
        byte[] png = new ByteArrayOutputStream() {{
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this);
        }}.toByteArray();
        AtomicInteger fetched = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, which is read back below.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/icon.png", exchange -> {
            // Counts requests; the count is checked at the end.
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        String imgUrl = "http://localhost:" + images.getAddress().getPort() + "/icon.png";
        init();
        BELSANO sdk = BELSANO.getInstance();
        sdk.setWeixinShare("wx-app");
        sdk.setQQShare("qq-app");
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        // Adding a package named Tencent.QQ_PACKAGE makes QQ appear installed.
        shadowOf(activity.getPackageManager()).installPackage(qq);

        Dialog dialog = openShare(imgUrl);
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        for (int layout : new int[]{R.id.layout_weixin, R.id.layout_pyq, R.id.layout_weibo, R.id.layout_qq, R.id.layout_qzone}) {
            // Only the weixin and qq rows show; the pyq, weibo and qzone rows are gone.
            boolean expected = layout == R.id.layout_weixin || layout == R.id.layout_qq;
            assertEquals(expected ? View.VISIBLE : View.GONE, dialog.findViewById(layout).getVisibility());
        }
        click(dialog, R.id.layout_weixin);
        // A platform click answers 420 with the chosen plat.
        assertEquals(Collections.singletonMap("plat", "weixin"), results.get(results.size() - 1));
        // the WeChat SDK hands the request to WeChat
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        click(openShare(imgUrl), R.id.layout_qq);
        assertEquals(Collections.singletonMap("plat", "qq"), results.get(results.size() - 1));
        Intent toQQ = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tencent.QQ_PACKAGE, toQQ.getPackage());
        assertEquals("勇者之路", toQQ.getStringExtra("title"));

        openShare(imgUrl).findViewById(R.id.btn_cancel).performClick();
        assertEquals(Integer.valueOf(421), codes.get(codes.size() - 1));

        // Weibo is configured only now; without its client the click shows a failure toast yet
        // still answers 420, the last entry in codes.
        sdk.setWeiboShare("wb-app");
        click(openShare(imgUrl), R.id.layout_weibo);
        assertEquals("分享失败，没有安装微博客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(100, 420, 420, 421, 420), codes);

        assertNotNull(sdk.getBitmap());
        // One request over four openShare calls with the same URL: the bitmap was downloaded once
        // and kept.
        assertEquals(1, fetched.get());
        images.stop(0);
    }
}
