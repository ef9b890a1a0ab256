/*
 * Draws an incoming image message from a ChatMessageBean: the time text, the sender avatar and the
 * message image. initView finds the children and wires an image tap to feedbackChatItemListener.
 * update reloads an image only when the content or avatar value differs from the one last loaded
 * into this recycled row.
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

/**
 * Incoming image message: the content is loaded here and passed to the click listener.
 */
public class ChatReceiveImageItemView extends BaseFeedbackChatItemView<ChatMessageBean> {

    private ImageView ivContent;
    private TextView tvTime;
    private ShapeableImageView ivAvatar;

    public ChatReceiveImageItemView(Context context) {
        super(context);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_receive_image;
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
                    // data is read when the tap happens, so the view must already be bound. The
                    // adapter ignores -1 and sends the row position.
                    feedbackChatItemListener.click(ChatReceiveImageItemView.this, data.getMsg_content(), -1);
                }
            }
        });
    }

    @Override
    public void update() {

        tvTime.setText(data.getTime());

        ImageLoader.with(context).load(data.getUser_avatar()).applyOptions().into(ivAvatar);

        // Example: a row rebound to a message with the same content skips the load. A different
        // value starts a load and becomes the new cache.
        if (!Objects.equals(msgContentCache, data.getMsg_content())) {
            ImageLoader.with(context).load(data.getMsg_content()).applyOptions().into(ivContent);
            msgContentCache = data.getMsg_content();
        }
        if (!Objects.equals(avatarCache, data.getUser_avatar())) {
            ImageLoader.with(context).load(data.getUser_avatar()).applyOptions().into(ivAvatar);
            avatarCache = data.getUser_avatar();
        }

    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Hold the last values passed to the loader, so a recycled row reloads only when a value
     * changes.
     */
    private String avatarCache = "";
    private String msgContentCache = "";

}
