package com.privezo.bsh.ui.adapter;

import android.content.Context;

/**
 * Reviews on the older goods page: the rows, preview limit and click of ReviewAdapterV2.
 */
public class ReviewAdapter extends ReviewAdapterV2 {

    public ReviewAdapter(Context context) {
        super(context);
    }

    public interface OnItemClickListener extends ReviewAdapterV2.OnItemClickListener {
    }
}
