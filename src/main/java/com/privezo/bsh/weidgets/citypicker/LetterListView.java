/*
 * Draws a vertical strip of index letters, each in an equal-height slot, and reports the letter
 * under the finger as it is pressed or dragged. The touch handler turns the finger's height into a
 * slot index and stores it in choose, which onDraw uses to color that letter. Lifting or
 * cancelling clears choose, and each event redraws. setLetterList replaces the letters and
 * redraws.
 */
package com.privezo.bsh.weidgets.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧的字母索引：字母自上而下等高排列，手指按下或滑到某个字母时通知监听器
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Must stay non-null, since onDraw and onTouchEvent call isEmpty on it.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter; -1 means none is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // A 12sp text size: 12 scaled by the user's font scale and density.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterList(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) return;
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#ffff2d55") : Color.parseColor("#ff585858"));
            // Ascent is negative and descent positive, so subtracting their mean centers the glyph
            // in its slot. With a 260 px height and 26 letters, each slot is 10 px and letter 3 is
            // centered at 35.
            float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting or cancelling only clears the highlight; the listener is not told.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (!letters.isEmpty()) {
            // Maps the finger's height onto slots by proportion. With y of 125, a 260 px height
            // and 26 letters, the index is (int) 12.5, which is 12.
            int index = (int) (event.getY() / getHeight() * letters.size());
            // 同一个字母只通知一次，手指移出控件上下边界时不通知
            if (index != choose && index >= 0 && index < letters.size()) {
                choose = index;
                if (listener != null) listener.onTouchingLetterChanged(letters.get(index));
            }
        }
        invalidate();
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }
}
