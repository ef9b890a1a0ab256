/*
 * Draws an incoming text message from a ChatMessageBean. Content and time are set on every update.
 * The sender avatar loads only when its URL differs from the one last loaded into this recycled
 * row.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fktv.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMessageBean;

import app.core.util.image.loader.ImageLoader;

import java.util.Objects;

public class ChatReceiveItemView extends BaseFeedbackChatItemView<ChatMessageBean> {

    private TextView tvContent;
    private TextView tvTime;
    private ShapeableImageView ivAvatar;

    public ChatReceiveItemView(Context context) {
        super(context);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_reply_receive;
    }

    @Override
    public void initView() {

        tvContent=findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);
        ivAvatar=findViewById(R.id.ivAvatar);

    }

    @Override
    public void update() {

        tvContent.setText(data.getMsg_content());
        tvTime.setText(data.getTime());

        // Objects.equals treats two nulls as equal, so a null avatar following a null avatar is
        // not reloaded.
        if (!Objects.equals(avatarCache, data.getUser_avatar())){
            ImageLoader.with(context).load(data.getUser_avatar()).applyOptions().into(ivAvatar);
            avatarCache = data.getUser_avatar();
        }
    }

    /**
     * Empty, so the base class's rapid-tap check never runs for this view.
     */
    @Override
    public void onClick(View v) {
    }




    private String avatarCache="";
}
