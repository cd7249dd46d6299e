/*
 * Checks that pay answers with only cpOrderId, giving 301 unless the server's paid flag is set,
 * and that pay is refused before login, while another pay is running, and when the server is gone.
 */
package com.belsano.main;

import com.belsano.helper.NBPayInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class PayTest extends GameTestBase {

    private static NBPayInfo order(String cpOrderId) {
        NBPayInfo payInfo = new NBPayInfo();
        payInfo.setCpOrderId(cpOrderId);
        payInfo.setGoodsId("gem60");
        payInfo.setGoodsName("60钻石");
        payInfo.setAmount(600);
        return payInfo;
    }

    @Test
    public void payIsUnpaidThroughBillingAndPaidWhenBillingSaysSo() throws Exception {
        initAndLogin("erin");
        BELSANO.getInstance().pay(order("cp-1"));
        assertEquals(Collections.singletonMap("cpOrderId", "cp-1"), await(301));
        server.paid = true;
        BELSANO.getInstance().pay(order("cp-2"));
        assertEquals(Collections.singletonMap("cpOrderId", "cp-2"), await(300));
    }

    @Test
    public void payRefusedBeforeLoginWhilePayingAndWhenTheOrderFails() throws Exception {
        init();
        BELSANO.getInstance().pay(order("cp-3"));
        assertEquals("请先登录帐号", ShadowToast.getTextOfLatestToast());
        // The refused pay added no answer; only init's 100 is recorded.
        assertEquals(Collections.singletonList(100), codes);

        BELSANO.getInstance().login();
        typeLogin("frank", "pw");
        await(200);
        BELSANO.getInstance().pay(order("cp-4"));
        // Called before cp-4 has answered, so it is refused and only cp-4 gets a 301.
        BELSANO.getInstance().pay(order("cp-5"));
        assertEquals("支付正在进行", ShadowToast.getTextOfLatestToast());
        assertEquals("cp-4", await(301).get("cpOrderId"));

        server.stop();
        server = null;
        BELSANO.getInstance().pay(order("cp-6"));
        // Waits for the second 301, since cp-4 gave the first.
        awaitThat(() -> Collections.frequency(codes, 301) == 2);
        assertEquals("订单创建失败，请稍候再试.", ShadowToast.getTextOfLatestToast());
        assertEquals("cp-6", results.get(results.size() - 1).get("cpOrderId"));
    }
}
