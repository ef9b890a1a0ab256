/*
 * Adds to BaseView a public FeedbackChatItemListener slot. The feedback adapters fill it on every
 * bind, and row views call it when their content is tapped.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseFeedbackChatItemView<T> extends BaseView<T>{

    public BaseFeedbackChatItemView(Context context) {
        super(context);
    }

    /**
     * May be null; subclasses check it before every call.
     */
    public FeedbackChatItemListener feedbackChatItemListener;

    public void setFeedbackChatItemListener(FeedbackChatItemListener feedbackChatItemListener) {
        this.feedbackChatItemListener = feedbackChatItemListener;
    }

    public BaseFeedbackChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFeedbackChatItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
