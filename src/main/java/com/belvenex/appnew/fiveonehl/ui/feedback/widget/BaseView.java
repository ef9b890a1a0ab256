/*
 * Base for chat row views. The constructor inflates the layout from getViewRes into this
 * RelativeLayout and then calls initView, while setData and setHeader_bot store a value and call
 * update to redraw. The helpers find child views, and $ also registers this view as the child's
 * click handler. The default onClick only runs the shared rapid-tap check.
 */
package com.belvenex.appnew.fiveonehl.ui.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.belvenex.appnew.fiveonehl.ui.feedback.ClickUtils;

public abstract class BaseView<T> extends RelativeLayout implements View.OnClickListener {

    public abstract int getViewRes();

    private String time_msg = "刚刚";

    /**
     * The id must exist in the inflated layout, because the result is used before any check. List
     * views are left without this click handler.
     */
    public <V extends View> V $(int id) {
        View view = $T(id);
        if (!(view instanceof AbsListView)) {
            view.setOnClickListener(this);
        }
        // The cast is unchecked, so a wrong target type fails only where the caller assigns the
        // result.
        return (V) view;
    }

    public <V extends View> V $T(int id) {
        return (V) findViewById(id);
    }

    public abstract void initView();

    public String getTime_msg() {
        return time_msg;
    }

    /**
     * 设置时间
     */
    public void setTime_msg(String time_msg) {
        this.time_msg = time_msg;
    }

    public Context context;
    public T data;

    public BaseView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {

        if (ClickUtils.getInstance().isDoubleClick()) {

            return;
        }
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // getViewRes and initView run inside the superclass constructor, before a subclass's own
        // field initializers. They must not rely on those fields. Any value initView writes into a
        // field that has an initializer is overwritten once construction continues.
        int layoutId = getViewRes();
        LayoutInflater.from(context).inflate(layoutId, this);
        initView();
    }

    public abstract void update();

    public void setViewBg(int resId) {
        this.setBackgroundResource(resId);
    }

    public void setData(T data) {
        this.data = data;
        update();
    }

    public String header_bot = "";

    public void setHeader_bot(String header_bot) {
        this.header_bot = header_bot;
        update();
    }
}
