package com.privezo.bsh.ui.adapter;

import android.content.Context;

/**
 * The question list of the older screens: the same rows, types and calls as AdvisoryAdapterV2.
 */
public class AdvisoryAdapter extends AdvisoryAdapterV2 {

    public AdvisoryAdapter(Context context) {
        super(context);
    }
}
