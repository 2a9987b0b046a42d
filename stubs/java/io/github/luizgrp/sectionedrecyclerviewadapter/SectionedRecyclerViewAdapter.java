package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SectionedRecyclerViewAdapter: lays the added sections one after another. Each
 * section gets its own pair of view types (header, item) that is never reused after removal.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only header and loaded-item rows exist here, while the library also has footer, loading,
     * failed and empty rows, with six view types per section and the loaded item at 2 rather than
     * 1.
     */
    public static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_ITEM = 1;
    private final List<Section> sections = new ArrayList<>();
    private final List<Integer> typeBases = new ArrayList<>();
    private int nextTypeBase;

    public void addSection(Section section) {
        sections.add(section);
        typeBases.add(nextTypeBase);
        nextTypeBase += 2;
    }

    public void removeAllSections() {
        sections.clear();
        typeBases.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections) count += s.getSectionItemsTotal();
        return count;
    }

    /** {section index, row within the section counting the header} for an adapter position. */
    private int[] locate(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int total = sections.get(i).getSectionItemsTotal();
            if (position < total) return new int[]{i, position};
            position -= total;
        }
        throw new IndexOutOfBoundsException("No section row at " + position);
    }

    /** VIEW_TYPE_HEADER or VIEW_TYPE_ITEM for the row at this adapter position. */
    public int getSectionItemViewType(int position) {
        int[] at = locate(position);
        return sections.get(at[0]).hasHeader() && at[1] == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        return typeBases.get(locate(position)[0]) + getSectionItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(typeBases.indexOf(viewType - viewType % 2));
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section section = sections.get(at[0]);
        if (section.hasHeader()) {
            if (at[1] == 0) section.onBindHeaderViewHolder(holder);
            else section.onBindItemViewHolder(holder, at[1] - 1);
        } else {
            section.onBindItemViewHolder(holder, at[1]);
        }
    }
}
