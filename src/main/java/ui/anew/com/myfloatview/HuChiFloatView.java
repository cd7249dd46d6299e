/*
 * Floating icon view with a red dot; tapping it calls BELSANO's startMM. The latest constructed
 * instance is held statically, so ImageViewVisible and ImageViewGone can show or hide its dot from
 * anywhere and do nothing before one exists.
 */
package ui.anew.com.myfloatview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.belsano.helper.NBResFinder;
import com.belsano.main.BELSANO;

/**
 * 悬浮图标：带客服小红点，点击打开左侧弹窗
 */
public class HuChiFloatView extends FrameLayout {

    // 当前的悬浮图标
    private static HuChiFloatView sView;

    private final View mRed;

    public HuChiFloatView(Context context) {
        super(context);
        inflate(context, NBResFinder.getId(context, "layout", "nb_float"), this);
        mRed = findViewById(NBResFinder.getId(context, "id", "float_red"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BELSANO.getInstance().startMM();
            }
        });
        // Each new instance replaces this one, so older icons no longer follow the static toggles.
        sView = this;
    }

    public static void ImageViewVisible() {
        if (sView != null) {
            sView.mRed.setVisibility(VISIBLE);
        }
    }

    public static void ImageViewGone() {
        if (sView != null) {
            sView.mRed.setVisibility(GONE);
        }
    }
}
