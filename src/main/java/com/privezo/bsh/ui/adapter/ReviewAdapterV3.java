package com.privezo.bsh.ui.adapter;

import android.content.Context;

/**
 * The review list of the all-reviews screen: the same rows and calls as ReviewAdapterV2.
 */
public class ReviewAdapterV3 extends ReviewAdapterV2 {

    public ReviewAdapterV3(Context context) {
        super(context);
    }
}
