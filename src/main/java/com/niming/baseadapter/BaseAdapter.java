/*
 * Items live in one private list that replaceAll and add change before notifying RecyclerView;
 * subclasses only make and fill the views.
 */
package com.niming.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.adapter.multitype.MultiItemViewType;

/**
 * A RecyclerView adapter over a list: views come from createItemView for the type that
 * offerMultiItemViewType gives each item (one type 0 when it gives none), and are bound by onBindView.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    /**
     * Taken from offerMultiItemViewType on the first getItemViewType call; while that returns
     * null, it is asked again on every call.
     */
    private MultiItemViewType<T> multiItemViewType;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract View createItemView(Context context, int viewType, ViewGroup parent);

    public abstract void onBindView(View view, int position, T item);

    public MultiItemViewType<T> offerMultiItemViewType() {
        return null;
    }

    public void replaceAll(List<T> list) {
        items.clear();
        // Items are copied, so later changes to the caller's list go unseen; a null list throws.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        // This is the new item's index: adding to 4 items notifies position 4.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemViewType == null) {
            multiItemViewType = offerMultiItemViewType();
        }
        return multiItemViewType == null ? 0 : multiItemViewType.getItemViewType(position, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createItemView(context, viewType, parent);
        // Views without layout params get full width and wrapped height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An empty anonymous holder, since the base class is abstract; binding reaches the view
        // through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindView(holder.itemView, position, items.get(position));
    }
}
