/*
 * Draws the user's own text message from a ChatMessageBean, setting the content and time text on
 * every update; no click handling is registered on its children.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fktv.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMessageBean;

public class ChatSendItemView extends BaseFeedbackChatItemView<ChatMessageBean> {

    private TextView tvContent;
    private TextView tvTime;
    private ShapeableImageView ivAvatar;

    public ChatSendItemView(Context context) {
        super(context);
    }


    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_send;
    }

    @Override
    public void initView() {

        tvContent=findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);
        ivAvatar=findViewById(R.id.ivAvatar);
    }

    @Override
    public void update() {

        // Both texts are reset on every bind, so a recycled row never keeps the previous message's
        // values.
        tvContent.setText(data.getMsg_content());
        tvTime.setText(data.getTime());

    }

    @Override
    public void onClick(View v) {
    }

}
