/*
 * Turns a list of items into rows, and lets each item choose its own layout. getItemViewType
 * returns the item's layout id as the view type, and onCreateViewHolder inflates that id directly.
 * A subclass fills the row in onBindItem. The click listener is attached while binding, and it
 * reports the row's position at the time of the tap.
 */
package com.sollelix.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list: each item's layout comes from getItemLayoutId (the layout id is the view type)
 * and onBindItem fills the holder's views. A tap on a row goes to the item click listener.
 */
public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerItemViewHolder> {
    protected final Context context;
    /**
     * This field is never null through setDataList, which swaps a null list for an empty one.
     */
    private List<T> dataList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public AbsRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayoutId(T item);

    public abstract void onBindItem(RecyclerItemViewHolder holder, T item, int position);

    public T getDataItem(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> list) {
        // The list given is kept, not copied, so later changes the caller makes to it show up in
        // the adapter.
        dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> list) {
        // The start is read before the append. For example, 5 items plus 3 more gives a change of
        // 3 rows starting at position 5, that is positions 5 to 7.
        int start = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        // Rebinds all rows, so rows already on screen get the listener too.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutId(getDataItem(position));
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout resource id (see getItemViewType), so it can be inflated as it
        // is.
        return new RecyclerItemViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        onBindItem(holder, getDataItem(position), position);
        if (itemClickListener != null) {
            // The position is read when the tap happens, not when the row is bound, because rows
            // can move after they are bound.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder, v, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }
}
