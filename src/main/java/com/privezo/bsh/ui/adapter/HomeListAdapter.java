package com.privezo.bsh.ui.adapter;

import android.content.Context;

/**
 * Goods of the home page list: the same cards, data and click as the search results.
 */
public class HomeListAdapter extends SearchListAdapter {

    public HomeListAdapter(Context context) {
        super(context);
    }
}
