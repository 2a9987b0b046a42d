/*
 * An edit box that adds one more input filter, which removes characters in the range U+4E00 to
 * U+9FA5 from typed or pasted text. The filters set in the layout are kept.
 */
package com.privezo.bsh.weidgets;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * 不能输入中文的带删除按钮输入框（手机号、验证码）
 */
public class FilterChineseView extends EditView {

    public FilterChineseView(Context context) {
        this(context, null);
    }

    public FilterChineseView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FilterChineseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 保留布局里已有的过滤器（如maxLength），再加上去除中文的过滤器
        InputFilter[] filters = getFilters();
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = (source, start, end, dest, dstart, dend) -> {
            String input = source.subSequence(start, end).toString();
            String kept = input.replaceAll("[\\u4e00-\\u9fa5]", "");
            // Returning null accepts the input as it is; otherwise the stripped text replaces it,
            // so pasting "ab中c" inserts "abc".
            return kept.length() == input.length() ? null : kept;
        };
        setFilters(filters);
    }
}
