/*
 * Shows a bot reply as an avatar, a time label and a vertical list of FAQ entries held by a
 * FeedbackReceiveBootAdapter. initView creates the list, and each update replaces its entries with
 * data and reloads the avatar from header_bot. An item-click listener set here is handed to that
 * adapter, which reports taps with an entry position and item.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fktv.app.R;
import com.belvenex.appnew.fiveonehl.bean.response.FaqBean;
import com.belvenex.appnew.fiveonehl.ui.feedback.adapter.FeedbackReceiveBootAdapter;
import com.belvenex.appnew.fiveonehl.view.image.CircleImageView;

import app.core.util.image.loader.ImageLoader;

import java.util.List;

/**
 * FAQ 问题问答 客服问题
 */
public class FeedbackReceiveBootItemView extends BaseFeedbackChatItemView<List<FaqBean.FaqItem>> {

    private CircleImageView ivAvatar;
    private RecyclerView rv_problem;
    /**
     * Has no initializer, so the value initView assigns during the superclass constructor is not
     * reset afterwards.
     */
    private FeedbackReceiveBootAdapter adapter;
    private TextView tv_time;

    public FeedbackReceiveBootItemView(Context context) {
        super(context);
    }

    @Override
    public int getViewRes() {
        return R.layout.item_view_feed_back_boot_reply_receive;
    }

    @Override
    public void initView() {
        // $T is used rather than $, so these children do not get this view as their click
        // listener.
        rv_problem = $T(R.id.rv_problem);
        ivAvatar = $T(R.id.ivAvatar);
        ivAvatar.mBorderWidth = 0;
        tv_time = $T(R.id.tv_time);
        initRecyclerView();
    }

    /**
     * 初始化Recycler
     */
    private void initRecyclerView() {
        //创建adapter
        adapter = new FeedbackReceiveBootAdapter(context);
        //给RecyclerView设置适配器
        rv_problem.setLayoutManager(new LinearLayoutManager(context));
        rv_problem.setAdapter(adapter);
        // Runs during construction, so this shows the default "刚刚" until setTime_msg is called.
        tv_time.setText(getTime_msg());
    }

    /**
     * Keeps the base value and also writes it to the label. The label was filled only once, with
     * the default, during construction.
     */
    @Override
    public void setTime_msg(String time_msg) {
        super.setTime_msg(time_msg);
        tv_time.setText(time_msg);
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Passed straight to the inner adapter, which already exists because initView creates it
     * during construction.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        adapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * replaceAll receives the list stored by setData. The avatar comes from header_bot, which
     * setHeader_bot changes before calling update again.
     */
    @Override
    public void update() {
        //更新数据
        adapter.replaceAll(data);
        //加载头像
        ImageLoader.with(context).load(header_bot).applyOptions().into(ivAvatar);
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, FaqBean.FaqItem item);
    }
}
