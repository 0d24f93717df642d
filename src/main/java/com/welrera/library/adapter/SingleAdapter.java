/*
 * Each created holder gets one click listener on its row view, and onBindViewHolder hands the
 * row's item from datas to the subclass's BindAdapterData. The list passed in is stored as given,
 * so getItemCount reflects its current size, and changes to the list show once the adapter is
 * notified.
 */
package com.welrera.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrera.library.base.BaseViewHolder;

import java.util.List;

/**
 * Adapter for a list with one row layout; the caller binds each row in BindAdapterData.
 */
public abstract class SingleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected List<T> datas;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public SingleAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void BindAdapterData(BaseViewHolder holder, int position, T data);

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, so rows
                // that have moved report their current index. NO_POSITION, as during a pending
                // removal, is ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick((RecyclerView) parent, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        BindAdapterData(holder, position, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The listener is looked up on each click, so it may be set before or after rows are created.
     */
    public void setOnItemSingleClickListen(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
