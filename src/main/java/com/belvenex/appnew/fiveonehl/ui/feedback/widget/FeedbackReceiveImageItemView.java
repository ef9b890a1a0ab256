/*
 * Draws an incoming image message from a ChatMsgBean.MessageBean, showing time_label and loading
 * content as the image and head_img as the avatar. Tapping the image forwards content to
 * feedbackChatItemListener. The content image reloads only when its value changes, while the
 * avatar is requested on every update.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fktv.app.R;
import com.belvenex.appnew.fiveonehl.bean.response.ChatMsgBean;

import app.core.util.image.loader.ImageLoader;

import java.util.Objects;

public class FeedbackReceiveImageItemView extends BaseFeedbackChatItemView<ChatMsgBean.MessageBean> {

    private ImageView ivContent;
    private TextView tvTime;
    private ImageView ivAvatar;

    public FeedbackReceiveImageItemView(Context context) {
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
                    // The adapter's wrapper ignores -1 and passes the row position instead.
                    feedbackChatItemListener.click(FeedbackReceiveImageItemView.this, data.content, -1);
                }
            }
        });
    }

    @Override
    public void update() {

        tvTime.setText(data.time_label);

        // A recycled row rebound to the same content skips the load. A new value loads and is
        // stored as the cache.
        if (!Objects.equals(contentCache, data.content)){
            ImageLoader.with(context).load(data.content).applyOptions().into(ivContent);
            contentCache = data.content;
        }

        // No cache check here, so every bind issues a fresh avatar load.
        ImageLoader.with(context).load(data.head_img).applyOptions().into(ivAvatar);

    }

    @Override
    public void onClick(View v) {
    }

    private final String avatarCache="";
    private String contentCache="";
}
