package com.privezo.bsh.ui.adapter;

import android.content.Context;

/**
 * The question list of the older screens and of my messages: the same rows, types and calls as
 * AdvisoryAdapterV2, showing the whole list unless a caller asks for the preview (type 0).
 */
public class AdvisoryAdapter extends AdvisoryAdapterV2 {

    public AdvisoryAdapter(Context context) {
        super(context);
        setCurrentType(-1);
    }
}
