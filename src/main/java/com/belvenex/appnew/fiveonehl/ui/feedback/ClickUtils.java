/*
 * Rejects taps that arrive within 500 ms of the previous one. Every call is timed against one
 * static timestamp shared by all callers, so a tap on one view also suppresses a tap on another.
 * setOnClickListener wraps a view's click in that check before passing the view to the given
 * callback.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback;

import android.view.View;

/**
 * 防止过快点击
 */

public class ClickUtils {

    private final static ClickUtils instance = new ClickUtils();

    public static ClickUtils getInstance() {
        return instance;
    }

    /**
     * 判断是否连击的标志
     */
    private static long lastClickTime;
    /**
     * 2次点击间隔的阈值,在这个阈值时间内的点击不会响应
     */
    private static final int SPACE_TIME = 500;

    /**
     * 重置上次点击的时间
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Example: the last tap was at 1000 ms and this one is at 1400 ms, so 400 ≤ 500 and the
        // tap counts as a double. The time is stored either way, so taps every 400 ms keep being
        // rejected.
        boolean isDouble = timeD <= SPACE_TIME;
        lastClickTime = currentTime;
        return isDouble;
    }

    public void setOnClickListener(View view, OnClickListener onClickListener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                onClickListener.onClickListener(v);
            }
        });
    }


    public interface OnClickListener {
        void onClickListener(View v);
    }

}
