package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator: a line at the bottom under the current title
 * (as wide as the tab, or as its text in MODE_WRAP_CONTENT) that slides with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * There is no MODE_EXACTLY line width, x or y offset or corner radius here, which the library
     * has.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private List<int[]> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPositionDataProvide(List<int[]> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions.isEmpty()) return;
        int[] current = positions.get(Math.min(position, positions.size() - 1));
        int[] next = positions.get(Math.min(position + 1, positions.size() - 1));
        int l = mode == MODE_WRAP_CONTENT ? 2 : 0;
        line.left = current[l] + (next[l] - current[l]) * startInterpolator.getInterpolation(positionOffset);
        line.right = current[l + 1] + (next[l + 1] - current[l + 1]) * endInterpolator.getInterpolation(positionOffset);
        line.top = getHeight() - lineHeight;
        line.bottom = getHeight();
        // The colour switches page by page, while the library blends the current and next colours
        // by positionOffset.
        if (!colors.isEmpty()) paint.setColor(colors.get(position % colors.size()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(line, paint);
    }
}
