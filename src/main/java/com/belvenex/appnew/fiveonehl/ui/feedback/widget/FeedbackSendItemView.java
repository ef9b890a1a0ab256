package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;

import com.fktv.app.R;

/**
 * Outgoing text message: the incoming text view on the send side's layout (same ids).
 */
public class FeedbackSendItemView extends FeedbackReceiveItemView {

    public FeedbackSendItemView(Context context) {
        super(context, false);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_send;
    }
}
