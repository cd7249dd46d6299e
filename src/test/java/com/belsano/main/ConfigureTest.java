/*
 * Checks the static configuration that ApplicationBelsanoInit loaded from the test properties, run
 * through DemoApplication before the test, and checks that it started Toutiao's TeaAgent.
 */
package com.belsano.main;

import com.belsano.helper.NBINFParam;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConfigureTest extends GameTestBase {

    @Test
    public void applicationInitReadsBelsanoPropertiesAndStartsToutiao() {
        // DemoApplication.onCreate has called ApplicationBelsanoInit
        assertTrue(ConstNB.IS_USE_INF_BELSANO);
        assertEquals("1001", ConstNB.GAME_ID);
        assertEquals("demo-game-key", ConstNB.GAME_KEY);
        assertEquals("http://localhost:18765", ConstNB.API_HOST);
        assertEquals("http://localhost:18765", ConstNB.EVENT_HOST);
        assertEquals("http://localhost:18765", PassportConst.SDK_HOST);
        assertEquals("demo-tkio-key", ConstSDK.TKIO_APPKEY);
        assertEquals(164366, ConstSDK.TOUTIAO_APPID);
        assertTrue(ConstSDK.IS_OPEN_PERMISSION_TO_ASK);
        assertTrue(BELSANO.IS_OPEN_NBLOG);
        assertEquals("demo-param", NBINFParam.getInstance().getInfParam1());
        // no channel in the manifest: Toutiao starts on the channel "toutiao"
        assertEquals("toutiao", ConstSDK.PF_KEY_TO_BELSANO);
        // Searches Robolectric's captured log for the TeaAgent tag; the aid in the expected line
        // equals TOUTIAO_APPID above.
        assertTrue(ShadowLog.getLogsForTag("TeaAgent").stream()
                .anyMatch(log -> log.msg.contains("appName=demo channel=toutiao aid=164366")));
    }
}
