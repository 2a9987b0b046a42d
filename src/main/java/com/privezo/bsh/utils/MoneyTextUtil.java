/*
 * Shrinks the decimal part of a TextView's current price text by setting it again as a
 * SpannableString. The text must already be on the view before calling, and empty text is left
 * alone.
 */
package com.privezo.bsh.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public class MoneyTextUtil {
    public static void setMoney(TextView tvMoney) {
        String result = tvMoney.getText().toString();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        SpannableString spannableString = new SpannableString(result);
        // Text without a point, such as "12", stays untouched; for "12.50" the span covers ".50",
        // which is drawn at 60% size.
        if (result.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(0.6f), result.
                            indexOf("."),
                    result.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMoney.setText(spannableString);
        }
    }

    /**
     * Works like the one-argument version but with a caller-chosen scale, for example 0.8f for 80%
     * of the base size.
     */
    public static void setMoney(TextView tvMoney, float size) {
        String result = tvMoney.getText().toString();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        SpannableString spannableString = new SpannableString(result);
        if (result.contains(".")) {
            spannableString.setSpan(new RelativeSizeSpan(size), result.
                            indexOf("."),
                    result.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMoney.setText(spannableString);
        }
    }
}
