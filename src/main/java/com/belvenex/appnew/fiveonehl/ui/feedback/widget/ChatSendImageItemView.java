/*
 * Draws the user's own image message from a ChatMessageBean: the time text and the image loaded
 * from the message content. Tapping the image passes the content value to
 * feedbackChatItemListener. update reloads the image only when the content differs from the last
 * value loaded.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fktv.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMessageBean;

import app.core.util.image.loader.ImageLoader;

import java.util.Objects;

public class ChatSendImageItemView extends BaseFeedbackChatItemView<ChatMessageBean> {

    private ImageView ivContent;
    private TextView tvTime;
    private ShapeableImageView ivAvatar;

    public ChatSendImageItemView(Context context) {
        super(context);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_send_image;
    }

    @Override
    public void initView() {

        ivContent=findViewById(R.id.iv_content);
        tvTime = findViewById(R.id.tv_time);
        ivAvatar=findViewById(R.id.ivAvatar);

        ivContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackChatItemListener != null) {
                    // Passes this row view and the content string. The adapter's wrapper ignores
                    // -1 and sends the row position.
                    feedbackChatItemListener.click(ChatSendImageItemView.this, data.getMsg_content(), -1);
                }
            }
        });
    }

    @Override
    public void update() {

        tvTime.setText(data.getTime());

        // Example: a recycled row rebound to a message with the same content skips the load. A new
        // value loads and replaces the cache.
        if (!Objects.equals(msgContentCache, data.getMsg_content())){
            ImageLoader.with(context).load(data.getMsg_content()).applyOptions().into(ivContent);
            msgContentCache = data.getMsg_content();
        }

    }

    @Override
    public void onClick(View v) {
    }

    private String msgContentCache="";

}
