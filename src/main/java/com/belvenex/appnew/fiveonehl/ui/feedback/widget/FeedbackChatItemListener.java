/*
 * Callback for a tapped chat row, carrying its content string and row position.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.view.View;

public interface FeedbackChatItemListener {

    void click(View view, String content, int position);
}
