package com.belsano.demo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belsano.helper.NBPayInfo;
import com.belsano.helper.NBResult;
import com.belsano.main.BELSANO;
import com.belsano.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import nbserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game: its Application configures the SDK, its Activity forwards its lifecycle and
 * plays init, login, role, pay, share, logout and exit, printing every code the SDK answers.
 * Run it with: mvn -q test -Dtest=DemoGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoGame.DemoApplication.class)
public class DemoGame {

    public static class DemoApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            BELSANO.getInstance().ApplicationBelsanoInit(this);
        }
    }

    public static class DemoActivity extends Activity {
        /**
         * Last code the callback received; the test loop polls it and stops at 500.
         */
        int lastCode;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            BELSANO.getInstance().setWeixinShare("wx-demo-appid");
            BELSANO.getInstance().setQQShare("qq-demo-appid");
            BELSANO.getInstance().init(this, new NBResult() {
                @Override
                public void onResult(int code, Map<String, String> result) {
                    System.out.println("[DemoGame] " + code + " " + result);
                    lastCode = code;
                    play(code);
                }
            });
        }

        /**
         * Trace: 100 (init done) opens login; 200 submits the role and pays; 300 or 301 opens the
         * share dialog, whose cancel answers 421 and logs out; 400 calls exit, which answers 500.
         * Any other code, such as 420, leads to no further call.
         */
        private void play(int code) {
            BELSANO sdk = BELSANO.getInstance();
            if (code == 100) {
                sdk.login();
            } else if (code == 200) {
                Map<String, String> role = new HashMap<String, String>();
                role.put("serverId", "1");
                role.put("serverName", "一服");
                role.put("roleId", "r1");
                role.put("roleName", "勇者");
                role.put("roleLevel", "1");
                role.put("roleCreateTime", "1700000000");
                sdk.submitServerAndRole(role);
                NBPayInfo payInfo = new NBPayInfo();
                payInfo.setCpOrderId("demo-order-1");
                payInfo.setGoodsId("gem60");
                payInfo.setGoodsName("60钻石");
                payInfo.setAmount(600);
                sdk.pay(payInfo);
            } else if (code == 300 || code == 301) {
                sdk.share(1, "", "", "勇者之路", "一起来玩", "https://example.invalid/game");
            } else if (code == 421) {
                sdk.logout();
            } else if (code == 400) {
                sdk.exit();
            }
        }

        @Override
        protected void onStart() {
            super.onStart();
            BELSANO.getInstance().onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            BELSANO.getInstance().onResume();
        }

        /**
         * Teardown calls reach the SDK before super, the reverse of onStart and onResume, which
         * call super first.
         */
        @Override
        protected void onPause() {
            BELSANO.getInstance().onPause();
            super.onPause();
        }

        @Override
        protected void onStop() {
            BELSANO.getInstance().onStop();
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            BELSANO.getInstance().onDestory();
            super.onDestroy();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            BELSANO.getInstance().onNewIntent(intent);
        }
    }

    @Test
    public void play() throws Exception {
        StandInServer server = new StandInServer(18765);
        server.addGame("1001", "demo-game-key", "pf1001", "demo-kefu-appkey", "http://localhost:18765/pop");
        try {
            // setup() runs create, start and resume, so init has already been called by the time
            // this returns.
            ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class).setup();
            DemoActivity game = controller.get();
            Dialog shown = null;
            // Up to 500 rounds, each a 10 ms sleep that leaves time for the server's replies
            // followed by a drain of the main looper, where the SDK's callbacks and dialogs run.
            for (int i = 0; i < 500 && game.lastCode != 500; i++) {
                Thread.sleep(10);
                shadowOf(game.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Handles each dialog once: getLatestDialog keeps returning the same dialog until
                // a newer one appears, and dismissed ones are skipped.
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    // Any dialog without btn_login is taken to be the share dialog and closed with
                    // btn_cancel.
                    if (dialog.findViewById(R.id.btn_login) != null) {
                        // the player types an account and a password
                        ((EditText) dialog.findViewById(R.id.et_account)).setText("demo-player");
                        ((EditText) dialog.findViewById(R.id.et_password)).setText("demo-password");
                        dialog.findViewById(R.id.btn_login).performClick();
                    } else {
                        // the player closes the share dialog
                        dialog.findViewById(R.id.btn_cancel).performClick();
                    }
                }
            }
            controller.pause().stop().destroy();
        } finally {
            // Stops the server even when a step throws, so port 18765 is free for later tests.
            server.stop();
        }
    }
}
