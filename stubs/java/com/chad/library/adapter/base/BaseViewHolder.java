package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/** Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: cached view lookup and child clicks. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Taps on these views go to the adapter's child-click listener with this row's position. */
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            // The listener gets the raw adapter position, with no header rows subtracted as in the
            // library's holder, and a tap while the row has no position is dropped.
            getView(id).setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (adapter != null && adapter.onItemChildClickListener != null && position != RecyclerView.NO_POSITION)
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, position);
            });
        }
        return this;
    }
}
