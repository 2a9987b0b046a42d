/*
 * A TabLayout whose tabs use a custom layout holding a title text and an indicator image. The
 * selected title is drawn bold, darker and larger, with an underline as wide as the text. setTitle
 * must run after the tabs exist: it puts the custom view into each tab, sets its title and styles
 * the tab that is already selected. The listener added in init then restyles tabs as the selection
 * moves, ignoring tabs without a custom view. tab_layout_indicator and params keep the most
 * recently styled indicator.
 */
package com.privezo.bsh.weidgets;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privezo.bsh.R;
import com.privezo.bsh.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends TabLayout {

    private ImageView tab_layout_indicator;
    private ViewGroup.LayoutParams params;
    /**
     * Replaced by the list passed to setTitle rather than filled from it.
     */
    private List<String> titles;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titles = new ArrayList<>();
        // Registered from every constructor, so each instance has exactly one styling listener.
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                TextView tab_text;
                // Tabs still lacking a custom view, as before setTitle, are left untouched.
                if (tab != null && tab.getCustomView() != null) {
                    tab_text = tab.getCustomView().findViewById(R.id.tab_text);
                    tab_text.getPaint().setFakeBoldText(true);//字体加粗
                    tab_text.setTextColor(Color.parseColor("#ff323232"));
                    tab_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tab_layout_indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    tab_layout_indicator.setBackgroundResource(R.drawable.tablayout_item_indicator);
                    params = tab_layout_indicator.getLayoutParams();
                    // The text size is set to 16dip before measuring, so the underline matches the
                    // selected size rather than the 15dip unselected size.
                    params.width = (int) SpUtils.getTextWidth(tab_text.getText().toString(), tab_text.getTextSize());
                    // Layout params are in pixels, so the underline is 6 pixels tall whatever the
                    // screen density.
                    params.height = 6;
                    tab_layout_indicator.setLayoutParams(params);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                TextView tab_text;
                if (tab != null && tab.getCustomView() != null) {
                    tab_text = tab.getCustomView().findViewById(R.id.tab_text);
                    tab_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    tab_text.setTextColor(Color.parseColor("#ff585858"));
                    tab_text.getPaint().setFakeBoldText(false);//取消字体加粗
                    ImageView tab_indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                    // Resource 0 clears the background, hiding the underline while its width stays
                    // as last set.
                    tab_indicator.setBackgroundResource(0);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setTitle(List<String> titles) {
        this.titles = titles;
        TextView tab_text;
        // Titles beyond the number of tabs are skipped through the null check, and extra tabs keep
        // their default view.
        for (int i = 0; i < titles.size(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                // Replaces any earlier custom view, so a repeated call rebuilds every tab's
                // styling.
                tab.setCustomView(R.layout.tablayout_item);
                if (tab.getCustomView() != null) {
                    tab_text = tab.getCustomView().findViewById(R.id.tab_text);
                    tab_text.setText(titles.get(i));
                    //当前tab被选中，则设置选中样式
                    if (tab.isSelected()) {
                        tab_text.getPaint().setFakeBoldText(true);//字体加粗
                        tab_text.setTextColor(Color.parseColor("#ff323232"));
                        tab_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        tab_layout_indicator = tab.getCustomView().findViewById(R.id.tab_indicator);
                        tab_layout_indicator.setBackgroundResource(R.drawable.tablayout_item_indicator);
                        params = tab_layout_indicator.getLayoutParams();
                        params.width = (int) SpUtils.getTextWidth(tab_text.getText().toString(), tab_text.getTextSize());
                        params.height = 6;
                        tab_layout_indicator.setLayoutParams(params);
                    }
                }
            }
        }
    }
}
