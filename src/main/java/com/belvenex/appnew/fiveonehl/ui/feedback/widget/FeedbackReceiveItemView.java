/*
 * A chat row for a received text message. initView finds the content, time and avatar views, and
 * update fills them from data. The constructor flag decides whether the avatar is shown and
 * loaded.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fktv.app.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMsgBean;

import app.core.util.image.loader.ImageLoader;

/**
 * Incoming text message; a system notice (isNotice) shows the text without the avatar.
 */
public class FeedbackReceiveItemView extends BaseFeedbackChatItemView<ChatMsgBean.MessageBean> {

    private TextView tvContent;
    private TextView tvTime;
    private ShapeableImageView ivAvatar;
    /**
     * The flag is fixed per view; a notice row keeps the avatar gone and never loads an image into
     * it.
     */
    private final boolean isNotice;

    public FeedbackReceiveItemView(Context context, boolean isNotice) {
        super(context);
        this.isNotice = isNotice;
        // ivAvatar is used right after super returns, so this line relies on the base constructor
        // having already run initView; otherwise the field is still null here.
        ivAvatar.setVisibility(isNotice ? View.GONE : View.VISIBLE);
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

        tvContent.setText(data.content);
        tvTime.setText(data.time_label);
        if (!isNotice) {
            // The avatar is loaded only for non-notice rows, since the notice avatar view is gone.
            ImageLoader.with(context).load(data.head_img).applyOptions().into(ivAvatar);
        }
    }

    /**
     * Taps on a text row do nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
