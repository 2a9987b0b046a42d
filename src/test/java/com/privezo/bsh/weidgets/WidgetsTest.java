/*
 * Checks custom views under Robolectric with legacy graphics: the cart badge by the texts its draw
 * pass records, the letter index by the letters it reports for synthetic touches at set heights,
 * and an input that must keep its declared left icon.
 */
package com.privezo.bsh.weidgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privezo.bsh.weidgets.BadgeRadioButton.BadgeRadioButton;
import com.privezo.bsh.weidgets.citypicker.LetterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The badge of the cart tab and the letter index of the city list. Legacy graphics record what a
 * view draws, so the badge is checked by the text it draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lays the view out at 200 by 120, draws it once on a bitmap canvas, and collects the
     * non-empty strings the shadow canvas recorded, in draw order.
     */
    private static List<String> drawnTexts(View view) {
        view.layout(0, 0, 200, 120);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            String text = shadow.getDrawnTextEvent(i).text;
            if (!text.isEmpty()) texts.add(text); // the button's own (empty) label
        }
        return texts;
    }

    @Test
    public void badgeShowsItsNumberAndMinusOneHidesIt() {
        BadgeRadioButton tab = new BadgeRadioButton(context);
        // With no number set nothing is drawn; 12 draws "12", and -1 removes it again.
        assertEquals(Collections.emptyList(), drawnTexts(tab));
        tab.setBadgeNumber(12);
        assertEquals(Collections.singletonList("12"), drawnTexts(tab));
        tab.setBadgeNumber(-1);
        assertEquals(Collections.emptyList(), drawnTexts(tab));
    }

    /**
     * Sends one event at x 5, which lies inside the 20-pixel-wide index, then recycles it.
     */
    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void letterIndexReportsTheLetterAtTheTouchedHeightOnce() {
        LetterListView index = new LetterListView(context);
        List<String> reported = new ArrayList<>();
        index.setOnTouchingLetterChangedListener(reported::add);
        // 300 pixels over three letters gives 100 per letter: 50 and 90 both fall on A, which is
        // reported once, 150 falls on B and 299 on C; 320 lies outside the view, and after the up,
        // a new touch at 290 reports C again.
        index.layout(0, 0, 20, 300);
        touch(index, MotionEvent.ACTION_DOWN, 50);
        assertEquals(Collections.emptyList(), reported); // no letters yet
        index.setLetterList(Arrays.asList("A", "B", "C"));
        touch(index, MotionEvent.ACTION_MOVE, 50);
        touch(index, MotionEvent.ACTION_MOVE, 90);
        touch(index, MotionEvent.ACTION_MOVE, 150);
        touch(index, MotionEvent.ACTION_MOVE, 299);
        touch(index, MotionEvent.ACTION_MOVE, 320); // below the view: nothing
        touch(index, MotionEvent.ACTION_UP, 320);
        touch(index, MotionEvent.ACTION_DOWN, 290); // a new touch reports again
        assertEquals(Arrays.asList("A", "B", "C", "C"), reported);
    }

    @Test
    public void inputKeepsTheLeftIconItsLayoutDeclares() {
        // The attribute set declares a drawableLeft resource as a layout would; slot 0 of the
        // compound drawables is the left one, and it is checked both before and after text is set.
        EditView input = new EditView(context, org.robolectric.Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, "@mipmap/login_v2_phone").build());
        org.junit.Assert.assertNotNull(input.getCompoundDrawables()[0]);
        input.setText("13900000000");
        org.junit.Assert.assertNotNull(input.getCompoundDrawables()[0]);
    }
}
