package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;

import com.fktv.app.R;

/**
 * Outgoing image message: the incoming image view on the send side's layout (same ids).
 */
public class FeedbackSendImageItemView extends FeedbackReceiveImageItemView {

    public FeedbackSendImageItemView(Context context) {
        super(context);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_send_image;
    }
}
