/*
 * Holds one custom Typeface, loaded from an asset font by initTypeface, and applies it to
 * TextViews. initTypeface must run before any setTextType call; otherwise every setter returns
 * without changing anything.
 */
package com.privezo.bsh.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.privezo.bsh.App;

public class TextTypeLoadUtil {

    private static TextTypeLoadUtil ourInstance = null;

    public static TextTypeLoadUtil getInstance() {
        if (ourInstance == null) {
            synchronized (TextTypeLoadUtil.class) {
                if (ourInstance == null) {
                    ourInstance = new TextTypeLoadUtil();
                }
            }
        }
        return ourInstance;
    }

    private TextTypeLoadUtil() {
    }

    /**
     * A missing or unreadable font leaves textType null, which turns every setter into a no-op
     * instead of crashing.
     */
    public void initTypeface() {
        try {
            AssetManager mgr = App.getContext().getAssets();
            textType = Typeface.createFromAsset(mgr, "font_goods_type_title.TTF");
        } catch (Exception e) {
            textType = null;
        }

    }

    private Typeface textType;

    public void setTextType(TextView textView) {
        if (textType == null) {
            return;
        }
        textView.setTypeface(textType);
    }

    public void setTextType(TextView textView , int typeStyle) {
        if (textType == null) {
            return;
        }
        // typeStyle is a Typeface style such as Typeface.BOLD, applied on top of the loaded font.
        textView.setTypeface(textType, typeStyle);
    }

    public void setTextType(TextView ...textViews ) {
        if (textType == null) {
            return;
        }
        // A null or empty array returns early, but every element inside the array must still be
        // non-null.
        if (textViews == null || textViews.length<=0) {
            return;
        }
        for (TextView textView : textViews) {
            textView.setTypeface(textType);
        }
    }

}
