/*
 * Content of the left popup: a WebView that loads BELSANO's pop URL, a pop_kefu button that calls
 * BELSANO's QiYuonClick, and a red dot. The most recently constructed instance is kept statically,
 * so ImageViewVisible and ImageViewGone can toggle its dot without a reference and do nothing
 * before one exists.
 */
package com.belsano.main;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belsano.helper.NBResFinder;

/**
 * 左侧弹窗内容：弹窗页面与客服入口
 */
public class NBPOP extends FrameLayout {

    // 当前显示的弹窗
    private static NBPOP sShown;

    private final View mRed;

    public NBPOP(Context context) {
        super(context);
        inflate(context, NBResFinder.getId(context, "layout", "nb_pop"), this);
        WebView web = findViewById(NBResFinder.getId(context, "id", "pop_web"));
        web.loadUrl(BELSANO.getInstance().getPopUrl());
        mRed = findViewById(NBResFinder.getId(context, "id", "pop_kefu_red"));
        findViewById(NBResFinder.getId(context, "id", "pop_kefu")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BELSANO.getInstance().QiYuonClick();
            }
        });
        // Each new instance replaces the previous one here, so the static toggles affect only the
        // latest.
        sShown = this;
    }

    void showRed(boolean show) {
        mRed.setVisibility(show ? VISIBLE : GONE);
    }

    public static void ImageViewVisible() {
        if (sShown != null) {
            sShown.showRed(true);
        }
    }

    public static void ImageViewGone() {
        if (sShown != null) {
            sShown.showRed(false);
        }
    }
}
