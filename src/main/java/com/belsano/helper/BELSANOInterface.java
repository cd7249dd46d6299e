/*
 * Contract the game calls to drive the SDK: registerListener and init take a Context and an
 * NBResult, the callback type the SDK classes report numeric result codes to, and the other
 * methods cover login, role reports, payment, phone binding, logout and exit. The remaining
 * methods mirror Activity lifecycle callbacks so the game can forward each one from its own
 * Activity.
 */
package com.belsano.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * SDK对游戏提供的接口
 */
public interface BELSANOInterface {

    void registerListener(Context context, NBResult gameNBResult);

    void init(Context context, NBResult gameNBResult);

    void login();

    void submitServerAndRole(NBServerRoleSubmitTypes submitType, Map<String, String> info);

    void pay(NBPayInfo payInfo);

    void logout();

    void switchAccount();

    void exit();

    boolean isExitGame();

    void bindPhone();

    void onStart();

    void onRestart();

    void onPause();

    void onResume();

    void onStop();

    void onDestory();

    void finish();

    void onNewIntent(Intent intent);

    void onAttachedToWindow();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onWindowFocusChanged(boolean hasFocus);

    void onSaveInstanceState(Bundle outState);
}
