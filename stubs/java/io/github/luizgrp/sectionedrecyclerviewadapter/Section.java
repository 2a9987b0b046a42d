package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for SectionedRecyclerViewAdapter's Section: one block of rows, an optional header row
 * then getContentItemsTotal() item rows, each made and bound by the subclass.
 */
public abstract class Section {
    final int itemResourceId, headerResourceId;

    public Section(SectionParameters parameters) {
        itemResourceId = parameters.itemResourceId;
        headerResourceId = parameters.headerResourceId;
    }

    public boolean hasHeader() {
        return headerResourceId != 0;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts the section's items from 0, without the header. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }
}
