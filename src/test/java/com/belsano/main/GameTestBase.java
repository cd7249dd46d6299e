package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.belsano.demo.DemoGame;
import com.belsano.helper.NBResult;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import nbserver.StandInServer;
import ui.anew.com.myfloatview.HuChiFloatingManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game as the tests play it: the example's Application configures the SDK from the tests'
 * belsano.properties, whose hosts point at the stand-in server started here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoGame.DemoApplication.class)
public abstract class GameTestBase {

    static StandInServer server;
    Activity activity;
    /**
     * codes and results are parallel: index i in each belongs to the same answer, since the
     * callback appends to both.
     */
    final List<Integer> codes = new ArrayList<Integer>();
    final List<Map<String, String>> results = new ArrayList<Map<String, String>>();
    final NBResult game = new NBResult() {
        @Override
        public void onResult(int resultCode, Map<String, String> result) {
            codes.add(resultCode);
            results.add(result);
        }
    };

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = new StandInServer(18765);
            // ConstNB already holds the game id and key here, because DemoApplication's onCreate
            // ran before @Before.
            server.addGame(ConstNB.GAME_ID, ConstNB.GAME_KEY, "pf1001", "kefu-appkey", "http://localhost:18765/pop");
        }
        // A plain Activity, so lifecycle calls reach the SDK only where a test makes them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void resetSdk() throws Exception {
        for (Class<?> type : new Class<?>[]{BELSANO.class, NB.class, Passport.class, HuChiFloatingManager.class}) {
            Field instance = type.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // sShareConfigs is a static map, so share ids set by one test would otherwise carry into
        // the next.
        Field shares = BELSANO.class.getDeclaredField("sShareConfigs");
        shares.setAccessible(true);
        ((Map<?, ?>) shares.get(null)).clear();
        Unicorn.clearCache();
        if (server != null) {
            // Restores unpaid, which PayTest expects by default.
            server.paid = false;
        }
    }

    /** Runs the main looper until the game has received code. */
    Map<String, String> await(int code) throws Exception {
        // Returns the map of the latest answer with that code: after two inits codes is [100,
        // 100], so await(100) reads index 1.
        awaitThat(() -> codes.contains(code));
        return results.get(codes.lastIndexOf(code));
    }

    void awaitThat(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep and a looper drain, about five seconds, then fails
        // with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    void init() throws Exception {
        BELSANO.getInstance().init(activity, game);
        await(100);
    }

    /** Types account and password into the login dialog and presses login. */
    void typeLogin(String account, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        // Acts on the latest dialog, so the login dialog must be the newest one.
        dialog.findViewById(R.id.btn_login).performClick();
    }

    /** Inits and logs a new account in; returns the 200 map. */
    Map<String, String> initAndLogin(String account) throws Exception {
        init();
        BELSANO.getInstance().login();
        // The password is always "pw-" plus the account, which tests reuse to log the same account
        // in again.
        typeLogin(account, "pw-" + account);
        return await(200);
    }
}
