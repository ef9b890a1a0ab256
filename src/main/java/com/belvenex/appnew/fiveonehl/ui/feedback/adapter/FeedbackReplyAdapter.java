/*
 * Binds the ChatMsgBean.MessageBean items of a feedback conversation to six row kinds: own text,
 * own image, incoming text, incoming image, a bot FAQ card and a system notice. getItemViewType
 * picks the kind from is_my and type, createItemView builds the matching view, and onBindView
 * fills it. Taps on message content are forwarded to feedbackChatItemListener together with the
 * adapter position. Taps on FAQ entries inside a bot card go to onBootItemClickListener instead.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.niming.baseadapter.BaseAdapter;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMsgBean;
import com.belvenex.appnew.fiveonehl.bean.response.FaqBean;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.BaseFeedbackChatItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackChatItemListener;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackReceiveBootItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackReceiveImageItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackReceiveItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackSendImageItemView;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackSendItemView;

import lib.adapter.multitype.MultiItemViewType;

public class FeedbackReplyAdapter extends BaseAdapter<ChatMsgBean.MessageBean> {

    /**
     * Bot and notice rows are recognised by a message type equal to the decimal form of these ids,
     * "920" and "921". Changing these numbers therefore changes which server types match.
     */
    public final static int VIEW_TYPE_SEND_TXT = 916;
    public final static int VIEW_TYPE_RECEIVE_TXT = 917;
    public final static int VIEW_TYPE_SEND_IMAGE = 918;
    public final static int VIEW_TYPE_RECEIVE_IMAGE = 919;
    public final static int VIEW_TYPE_RECEIVE_BOOT = 920;//客服机器人的数据
    public final static int VIEW_TYPE_NOTICE = 921;//系统通知

    public FeedbackReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(Context context, int viewType, ViewGroup parent) {

        if (viewType == VIEW_TYPE_SEND_TXT) {
            return new FeedbackSendItemView(context);
        } else if (viewType == VIEW_TYPE_SEND_IMAGE) {
            return new FeedbackSendImageItemView(context);
        } else if (viewType == VIEW_TYPE_RECEIVE_TXT) {
            // Incoming text and notices use the same view class. The second argument, false here
            // and true for notices, is the only difference between the two.
            return new FeedbackReceiveItemView(context, false);
        } else if (viewType == VIEW_TYPE_RECEIVE_IMAGE) {
            return new FeedbackReceiveImageItemView(context);
        } else if (viewType == VIEW_TYPE_RECEIVE_BOOT) {// 客服机器人
            return new FeedbackReceiveBootItemView(context);
        } else if (viewType == VIEW_TYPE_NOTICE) {// 系统通知
            return new FeedbackReceiveItemView(context, true);
        }

        return new View(context);
    }

    @Override
    public MultiItemViewType<ChatMsgBean.MessageBean> offerMultiItemViewType() {
        return new MultiItemViewType<ChatMsgBean.MessageBean>() {
            @Override
            public int getViewTypeCount() {
                return 5;
            }

            @Override
            public int getItemViewType(int position, ChatMsgBean.MessageBean item) {

                // is_my 表示消息是否自己的 type 值代表消息类型
                if (item.is_my.equals("y")) {
                    if (item.type.equals("text")) {
                        return VIEW_TYPE_SEND_TXT;
                    } else if (item.type.equals("image")) {
                        return VIEW_TYPE_SEND_IMAGE;
                    }else{
                        //消息体是自己发送的 ，不影响界面，按照 text 类型来
                        return VIEW_TYPE_SEND_TXT;
                    }
                } else {
                    if (item.type.equals("text")) {
                        return VIEW_TYPE_RECEIVE_TXT;
                    } else if (item.type.equals("image")) {
                        return VIEW_TYPE_RECEIVE_IMAGE;
                    }else if (item.type.equals(String.valueOf(VIEW_TYPE_RECEIVE_BOOT))){//type==920
                        return VIEW_TYPE_RECEIVE_BOOT;
                    }else if (item.type.equals(String.valueOf(VIEW_TYPE_NOTICE))){//type==921
                        return VIEW_TYPE_NOTICE;
                    }
                    // Any other incoming type is shown as an image.
                    return VIEW_TYPE_RECEIVE_IMAGE;
                }
            }

            public View getItemView(int position) {
                return null;
            }
        };
    }

    public FeedbackChatItemListener feedbackChatItemListener;

    public void setFeedbackChatItemListener(FeedbackChatItemListener feedbackChatItemListener) {
        this.feedbackChatItemListener = feedbackChatItemListener;
    }

    /**
     * Receives taps on FAQ entries from any bound bot card. While it is null, those taps are
     * dropped.
     */
    private OnBootItemClickListener onBootItemClickListener;

    public void setOnBootItemClickListener(OnBootItemClickListener onBootItemClickListener) {
        this.onBootItemClickListener = onBootItemClickListener;
    }

    @Override
    public void onBindView(View view, int position, ChatMsgBean.MessageBean item) {

        ((BaseFeedbackChatItemView) view).setFeedbackChatItemListener(new FeedbackChatItemListener() {
            @Override
            public void click(View view, String content, int index) {
                if (feedbackChatItemListener != null) {
                    // The view's own index is ignored, and the adapter position captured at this
                    // bind is sent instead.
                    feedbackChatItemListener.click(view, content, position);
                }
            }
        });

        if (view instanceof FeedbackSendItemView) {
            ((FeedbackSendItemView) view).setData(item);
        } else if (view instanceof FeedbackReceiveItemView) {
            ((FeedbackReceiveItemView) view).setData(item);
        } else if (view instanceof FeedbackSendImageItemView) {
            ((FeedbackSendImageItemView) view).setData(item);
        } else if (view instanceof FeedbackReceiveImageItemView) {
            ((FeedbackReceiveImageItemView) view).setData(item);
        } else if (view instanceof FeedbackReceiveBootItemView) {
            // setData and setHeader_bot each end by calling update. After both calls, the list and
            // the avatar reflect this item whichever call runs first.
            FeedbackReceiveBootItemView feedbackReceiveBootItemView = ((FeedbackReceiveBootItemView) view);
            feedbackReceiveBootItemView.setData(item.faqBean);//加载faq  问题
            feedbackReceiveBootItemView.setHeader_bot(item.head_img);//加载 机器人 头像
            feedbackReceiveBootItemView.setTime_msg(item.time_label);
            // A new listener is attached on every bind and reads onBootItemClickListener when the
            // tap happens. The position it forwards is the one the bot card reports, which shadows
            // the row position here.
            feedbackReceiveBootItemView.setOnItemClickListener(new FeedbackReceiveBootItemView.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, FaqBean.FaqItem item) {
                    if (onBootItemClickListener != null) {
                        onBootItemClickListener.setOnBootItemClickListener(position, item);
                    }
                }
            });
        }
    }

    /**
     * Receives the position and FAQ entry reported by a bot card.
     */
    public interface OnBootItemClickListener {
        void setOnBootItemClickListener(int position, FaqBean.FaqItem item);
    }
}
