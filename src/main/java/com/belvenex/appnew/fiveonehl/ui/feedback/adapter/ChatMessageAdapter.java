/*
 * Binds ChatMessageBean items to one of four row views. Send or receive is chosen by comparing the
 * item's user code with the logged-in user's id, and text or image by the message type. The base
 * adapter asks offerMultiItemViewType for each position's type, and createItemView builds the
 * matching view. onBindView then fills that view and forwards its content taps to one
 * adapter-level listener, along with the row position.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.niming.baseadapter.BaseAdapter;
import com.belvenex.appnew.fiveonehl.MyApp;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMessageBean;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.BaseFeedbackChatItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.ChatReceiveImageItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.ChatReceiveItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.ChatSendImageItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.ChatSendItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackChatItemListener;

import lib.adapter.multitype.MultiItemViewType;

public class ChatMessageAdapter extends BaseAdapter<ChatMessageBean> {

    /**
     * createItemView and getItemViewType must agree on these four ids, which only need to differ
     * from each other.
     */
    private final static int VIEW_TYPE_SEND_TXT = 916;
    private final static int VIEW_TYPE_RECEIVE_TXT = 917;
    private final static int VIEW_TYPE_SEND_IMAGE = 918;
    private final static int VIEW_TYPE_RECEIVE_IMAGE = 919;

    public ChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(Context context, int viewType, ViewGroup parent) {

        if (viewType == VIEW_TYPE_SEND_TXT) {
            return new ChatSendItemView(context);
        } else if (viewType == VIEW_TYPE_RECEIVE_TXT) {
            return new ChatReceiveItemView(context);
        } else if (viewType == VIEW_TYPE_SEND_IMAGE) {
            return new ChatSendImageItemView(context);
        } else if (viewType == VIEW_TYPE_RECEIVE_IMAGE) {
            return new ChatReceiveImageItemView(context);
        }

        // getItemViewType returns only the four ids above, so it never selects this fallback.
        // onBindView casts every row to BaseFeedbackChatItemView, which this plain View is not.
        return new View(context);
    }

    @Override
    public MultiItemViewType<ChatMessageBean> offerMultiItemViewType() {
        return new MultiItemViewType<ChatMessageBean>() {
            @Override
            public int getViewTypeCount() {
                return 4;
            }

            @Override
            public int getItemViewType(int position, ChatMessageBean item) {

                // getUser_code is dereferenced directly, so it must not be null. Any type other
                // than exactly "text", null included, is drawn as an image.
                if (item.getUser_code().equals(MyApp.userInfo().user_id)) {
                    if ("text".equals(item.getMsg_type())) {
                        return VIEW_TYPE_SEND_TXT;
                    } else {
                        return VIEW_TYPE_SEND_IMAGE;
                    }
                } else {
                    if ("text".equals(item.getMsg_type())) {
                        return VIEW_TYPE_RECEIVE_TXT;
                    } else {
                        return VIEW_TYPE_RECEIVE_IMAGE;
                    }
                }
            }

            public View getItemView(int position) {
                return null;
            }
        };
    }


    /**
     * One listener serves every row. Each row's wrapper reads this field when the tap happens, so
     * it can be set before or after binding.
     */
    public FeedbackChatItemListener feedbackChatItemListener;

    public void setFeedbackChatItemListener(FeedbackChatItemListener feedbackChatItemListener) {
        this.feedbackChatItemListener = feedbackChatItemListener;
    }

    @Override
    public void onBindView(View view, int position, ChatMessageBean item) {

        ((BaseFeedbackChatItemView) view).setFeedbackChatItemListener(new FeedbackChatItemListener() {
            @Override
            public void click(View view, String content, int index) {
                // The index the row view reports is ignored, and the adapter position captured at
                // bind time is sent instead. The views' -1 therefore never reaches the outer
                // listener.
                if (feedbackChatItemListener != null) {
                    feedbackChatItemListener.click(view, content, position);
                }
            }
        });

        // Each bind gives the recycled row a fresh wrapper listener and the new item. setData
        // stores the item and calls the view's update.
        if (view instanceof ChatSendItemView) {

            ((ChatSendItemView) view).setData(item);
        } else if (view instanceof ChatReceiveItemView) {

            ((ChatReceiveItemView) view).setData(item);
        } else if (view instanceof ChatSendImageItemView) {

            ((ChatSendImageItemView) view).setData(item);
        } else if (view instanceof ChatReceiveImageItemView) {

            ((ChatReceiveImageItemView) view).setData(item);
        }
    }
}
