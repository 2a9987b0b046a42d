/*
 * A tab radio button that, after its normal drawing, paints a red rounded badge with a white
 * number near its top drawable. setBadgeNumber stores the value and triggers a redraw.
 */
package com.privezo.bsh.weidgets.BadgeRadioButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 带角标的底部Tab：角标画在顶部图标的右上角，数字为-1时隐藏
 */
public class BadgeRadioButton extends AppCompatRadioButton {
    private int badgeNumber = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BadgeRadioButton(Context context) {
        super(context);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置角标数字，-1（或任何负数）隐藏角标
     */
    public void setBadgeNumber(int number) {
        badgeNumber = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber < 0) return;
        String text = String.valueOf(badgeNumber);
        float radius = 8 * getResources().getDisplayMetrics().density;
        paint.setTextSize(radius * 1.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        Drawable top = getCompoundDrawables()[1];
        // The badge centre sits at the right edge of a horizontally centred top icon; with no top
        // icon, it sits one radius right of the centre.
        float cx = getWidth() / 2f + (top != null ? top.getBounds().width() / 2f : radius);
        float cy = getPaddingTop() + radius;
        // The badge is at least a circle, and longer numbers widen it: with radius 16px and text
        // 30px wide, half is max(16, 23) = 23.
        float half = Math.max(radius, (paint.measureText(text) + radius) / 2);
        rect.set(cx - half, cy - radius, cx + half, cy + radius);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // Subtracting half of descent plus ascent centres the digits vertically on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
