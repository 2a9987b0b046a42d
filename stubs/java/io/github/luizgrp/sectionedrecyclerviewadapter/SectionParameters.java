package io.github.luizgrp.sectionedrecyclerviewadapter;

/** Stand-in for SectionedRecyclerViewAdapter's SectionParameters: a section's item and (optional) header layouts. */
public final class SectionParameters {
    final int itemResourceId, headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId, headerResourceId;

        public Builder itemResourceId(int id) {
            itemResourceId = id;
            return this;
        }

        public Builder headerResourceId(int id) {
            headerResourceId = id;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
