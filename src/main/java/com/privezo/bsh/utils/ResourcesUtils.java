/*
 * Static shortcuts that read resources and inflate layouts through App.getContext(), so callers
 * need no Context of their own.
 */
package com.privezo.bsh.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.privezo.bsh.App;

public class ResourcesUtils {

    public static String getString(int id) {
        return App.getContext().getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return App.getContext().getResources().getStringArray(id);
    }

    public static Drawable getDrawable(int id) {
        return App.getContext().getResources().getDrawable(id);
    }

    public static int getColor(int id) {
        return App.getContext().getResources().getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return App.getContext().getResources().getColorStateList(id);
    }

    /**
     * Returns the dimension converted to whole pixels for the current display density.
     */
    public static int getDimen(int id) {
        return App.getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Inflates with no parent, so the layout root gets no parent LayoutParams until it is added to
     * one.
     */
    public static View inflate(int id) {
        return  View.inflate(App.getContext(), id, null);
    }
}
