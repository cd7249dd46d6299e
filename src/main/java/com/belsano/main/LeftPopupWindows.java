/*
 * Popup that shows an NBPOP panel at full height and its own width; it is focusable and dismissed
 * by a touch outside it, and showKefuRed reveals the panel's red dot.
 */
package com.belsano.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belsano.helper.NBResFinder;

/**
 * 左侧弹窗，内容为NBPOP
 */
public class LeftPopupWindows extends PopupWindow {

    private final NBPOP mPop;

    public LeftPopupWindows(Activity activity) {
        super(new NBPOP(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPop = (NBPOP) getContentView();
        // Color 0 is fully transparent, so only the NBPOP content is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(NBResFinder.getId(activity, "style", "AnimationLeftFade"));
    }

    /**
     * 显示客服小红点
     */
    public void showKefuRed() {
        mPop.showRed(true);
    }
}
