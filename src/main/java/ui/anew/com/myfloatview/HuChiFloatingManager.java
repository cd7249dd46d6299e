/*
 * Keeps one HuChiFloatView and places it over an Activity's content frame, vertically centered at
 * the start edge. attach builds or re-adds it, detach takes it off one Activity's content, and
 * remove discards it so the next attach builds a new one.
 */
package ui.anew.com.myfloatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮图标管理：显示在activity内容之上
 */
public class HuChiFloatingManager {

    private static HuChiFloatingManager sInstance;

    private HuChiFloatView mView;

    private HuChiFloatingManager() {
    }

    public static synchronized HuChiFloatingManager getInstance() {
        if (sInstance == null) {
            sInstance = new HuChiFloatingManager();
        }
        return sInstance;
    }

    public void attach(Activity activity) {
        // A view built for another Activity is removed from its parent and replaced, because a
        // view's context is fixed when it is built.
        if (mView == null || mView.getContext() != activity) {
            remove();
            mView = new HuChiFloatView(activity);
        }
        // The parent check lets attach be called repeatedly without adding the view twice.
        if (mView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mView, params);
        }
    }

    public void detach(Activity activity) {
        // Removes the view only if it sits in this Activity's content frame, so detaching another
        // Activity leaves it in place.
        if (mView != null && mView.getParent() == activity.findViewById(android.R.id.content)) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public void remove() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
