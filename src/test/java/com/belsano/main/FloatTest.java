/*
 * Covers the float view that onStart adds to the activity's content view and the popup that a
 * click on it opens. The tests check the popup page, its animation across pause and resume, the
 * red dots driven by Unicorn's unread count, the customer-service launches, and removal of the
 * view on onStop and logout.
 */
package com.belsano.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;

import java.time.Duration;

import ui.anew.com.myfloatview.HuChiFloatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatTest extends GameTestBase {

    /**
     * Looks only at direct children of the content view; a null result is how the tests see
     * removal.
     */
    private View floatView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof HuChiFloatView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    /** onStart shows the float view; a click on it opens the left popup. */
    private PopupWindow openPopup() {
        BELSANO.getInstance().onStart();
        floatView().performClick();
        // Robolectric's application shadow records the latest PopupWindow shown.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void floatViewFollowsLifecycleAndOpensThePopUrlAtTheLeft() throws Exception {
        init();
        PopupWindow popup = openPopup();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.pop_web);
        // This is the popup URL that GameTestBase passed to addGame.
        assertEquals("http://localhost:18765/pop", shadowOf(web).getLastLoadedUrl());
        BELSANO.getInstance().onPause();
        // Pausing sets the popup's animation style to 0.
        assertEquals(0, popup.getAnimationStyle());
        BELSANO.getInstance().onResume();
        // The left-fade style comes back only after the paused clock moves on, so the test
        // advances it 200 ms before checking.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(R.style.AnimationLeftFade, popup.getAnimationStyle());
        BELSANO.getInstance().onStop();
        assertNull(floatView());
    }

    @Test
    public void unreadCountShowsAndHidesTheRedDots() throws Exception {
        init();
        PopupWindow popup = openPopup();
        View floatRed = floatView().findViewById(R.id.float_red);
        View popRed = popup.getContentView().findViewById(R.id.pop_kefu_red);
        // The unread count reaches both dots at once: above zero shows them, zero hides them.
        Unicorn.setUnreadCount(2);
        assertEquals(View.VISIBLE, floatRed.getVisibility());
        assertEquals(View.VISIBLE, popRed.getVisibility());
        Unicorn.setUnreadCount(0);
        assertEquals(View.GONE, floatRed.getVisibility());
        assertEquals(View.GONE, popRed.getVisibility());
    }

    @Test
    public void customerServiceOpensWithGameAndUidAndLogoutRemovesTheFloatView() throws Exception {
        String uid = initAndLogin("heidi").get("pfUid");
        // Drops activities started earlier, so the next one read is the launch the click makes.
        shadowOf(activity).clearNextStartedActivities();
        openPopup().getContentView().findViewById(R.id.pop_kefu).performClick();
        String page = shadowOf(activity).getNextStartedActivity().getStringExtra("text");
        assertTrue(page, page.contains("game_id:1001") && page.contains("uid:" + uid));

        // An intent holding this extra, even with an empty value, opens Unicorn's ServiceActivity;
        // an intent without it starts nothing.
        BELSANO.getInstance().onNewIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", ""));
        assertEquals(Unicorn.ServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BELSANO.getInstance().onNewIntent(new Intent());
        assertNull(shadowOf(activity).getNextStartedActivity());

        BELSANO.getInstance().logout();
        assertNull(floatView());
    }
}
