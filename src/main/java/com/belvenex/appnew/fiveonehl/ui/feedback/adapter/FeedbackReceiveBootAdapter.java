/*
 * Lists FAQ entries as single text rows. Each bound row shows the entry's title and gets a
 * ClickUtils click handler. The handler forwards the row's position and entry to the last listener
 * that was set; with no listener set, the tap does nothing.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.niming.baseadapter.BaseAdapter;
import com.fktv.app.R;
import com.belvenex.appnew.fiveonehl.bean.response.FaqBean;
import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils;
import com.belvenex.appnew.fiveonehl.ui.feedback.widget.FeedbackReceiveBootItemView;

/**
 * The bot's FAQ rows; a tap passes the row's position and item to the listener.
 */
public class FeedbackReceiveBootAdapter extends BaseAdapter<FaqBean.FaqItem> {

    /**
     * The listener is read at click time, not bind time, so setting it after rows are bound still
     * takes effect.
     */
    private FeedbackReceiveBootItemView.OnItemClickListener onItemClickListener;

    public FeedbackReceiveBootAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(FeedbackReceiveBootItemView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View createItemView(Context context, int viewType, ViewGroup parent) {
        // The layout's root must be a TextView, because onBindView casts the whole item view to
        // one.
        return LayoutInflater.from(context).inflate(R.layout.item_view_feed_back_boot_faq, parent, false);
    }

    @Override
    public void onBindView(View view, int position, FaqBean.FaqItem item) {
        ((TextView) view).setText(item.title);
        // Every bind installs a fresh handler, so a recycled view reports the position and item it
        // was most recently bound to.
        ClickUtils.getInstance().setOnClickListener(view, new ClickUtils.OnClickListener() {
            @Override
            public void onClickListener(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position, item);
                }
            }
        });
    }
}
