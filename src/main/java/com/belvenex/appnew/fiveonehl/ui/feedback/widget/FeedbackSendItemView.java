package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fktv.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMsgBean;

import app.core.util.image.loader.ImageLoader;

/**
 * Outgoing text message.
 */
public class FeedbackSendItemView extends BaseFeedbackChatItemView<ChatMsgBean.MessageBean> {

    private TextView tvContent;
    private TextView tvTime;
    private ShapeableImageView ivAvatar;

    public FeedbackSendItemView(Context context) {
        super(context);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_send;
    }

    @Override
    public void initView() {

        tvContent=(TextView)findViewById(R.id.tv_content);
        tvTime = (TextView)findViewById(R.id.tv_time);
        ivAvatar=(ShapeableImageView)findViewById(R.id.ivAvatar);
    }

    @Override
    public void update() {

        tvContent.setText(data.content);
        tvTime.setText(data.time_label);
        ImageLoader.with(context).load(data.head_img).applyOptions().into(ivAvatar);
    }

    @Override
    public void onClick(View v) {
    }

}
