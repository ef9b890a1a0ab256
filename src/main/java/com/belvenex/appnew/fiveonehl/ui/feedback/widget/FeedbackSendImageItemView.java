package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fktv.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMsgBean;

import app.core.util.image.loader.ImageLoader;

/**
 * Outgoing image message whose content field holds the image to load.
 */
public class FeedbackSendImageItemView extends BaseFeedbackChatItemView<ChatMsgBean.MessageBean> {

    private ImageView ivContent;
    private TextView tvTime;
    private ShapeableImageView ivAvatar;

    public FeedbackSendImageItemView(Context context) {
        super(context);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_send_image;
    }

    @Override
    public void initView() {

        ivContent=(ImageView)findViewById(R.id.iv_content);
        tvTime = (TextView)findViewById(R.id.tv_time);
        ivAvatar=(ShapeableImageView)findViewById(R.id.ivAvatar);

        // Passes -1 as the index; the adapter substitutes the position.
        ivContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackChatItemListener != null) {
                    feedbackChatItemListener.click(FeedbackSendImageItemView.this, data.content, -1);
                }
            }
        });
    }

    @Override
    public void update() {

        tvTime.setText(data.time_label);

        if (!contentCache.equals(data.content)){
            ImageLoader.with(context).load(data.content).applyOptions().into(ivContent);
            contentCache = data.content;
        }
        ImageLoader.with(context).load(data.head_img).applyOptions().into(ivAvatar);
    }

    @Override
    public void onClick(View v) {
    }

    private String contentCache="";
}
