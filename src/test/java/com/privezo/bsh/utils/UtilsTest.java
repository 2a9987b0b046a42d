/*
 * Pins the app's helpers to fixed results under Robolectric's application context: the two decimal
 * roundings, the money text's smaller decimals, the tap-interval guard both called directly and
 * through @SingleClick, and settings and login kept in preferences.
 */
package com.privezo.bsh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.privezo.bsh.aspectj.doubleclick.SingleClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the app's own utilities: money and number formats, the double-click guard and the
 * stored settings and login.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void decimalsAreCutByFormatAndRoundedHalfUpByFormatHalf() {
        // format drops digits beyond the pattern, so 2.349 keeps 2.34 and 2.5 keeps 2; formatHalf
        // rounds half up, so 2.345 gives 2.35 and 2.5 gives 3.
        assertEquals("2.34", DecimalFormatUtil.getInstance().format("#0.00", 2.349));
        assertEquals("2", DecimalFormatUtil.getInstance().format("#0", 2.5));
        assertEquals("2.35", DecimalFormatUtil.getInstance().formatHalf("#0.00", 2.345));
        assertEquals("3", DecimalFormatUtil.getInstance().formatHalf("#0", 2.5));
    }

    @Test
    public void moneyShrinksTheDecimalPartOnly() {
        TextView money = new TextView(context);
        money.setText("12.50");
        MoneyTextUtil.setMoney(money);
        Spanned text = (Spanned) money.getText();
        // For "12.50" the one span runs from index 2 to 5, covering the dot and both decimals, so
        // the integer part keeps its size; 0.6 is the factor when none is passed.
        RelativeSizeSpan[] spans = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0.6f, spans[0].getSizeChange(), 0f);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));

        money.setText("12.5");
        MoneyTextUtil.setMoney(money, 0.8f);
        text = (Spanned) money.getText();
        assertEquals(0.8f, text.getSpans(0, text.length(), RelativeSizeSpan.class)[0].getSizeChange(), 0f);

        money.setText("12");
        MoneyTextUtil.setMoney(money);
        // Without a dot, no span is added and the text stays plain.
        assertFalse(money.getText() instanceof Spanned);
    }

    @Test
    public void aQuickSecondTapOnTheSameIdIsADoubleClick() throws InterruptedException {
        CheckDoubleClickUtil check = CheckDoubleClickUtil.getInstance();
        // The guard is a singleton and may still hold a tap from an earlier test, so one full
        // interval plus a margin passes first.
        Thread.sleep(CheckDoubleClickUtil.CLICK_INTERVAL + 50);
        // The first tap on 101 passes and an immediate repeat counts as a double click; id 102
        // passes within the same interval because the check is per id, and passes again after a
        // wait.
        assertFalse(check.checkIsDoubleClick(101));
        assertTrue(check.checkIsDoubleClick(101));
        assertFalse(check.checkIsDoubleClick(102));
        Thread.sleep(CheckDoubleClickUtil.CLICK_INTERVAL + 50);
        assertFalse(check.checkIsDoubleClick(102));
    }

    static class Clicks {
        int count;

        @SingleClick
        void onViewClicked(View view) {
            count++;
        }
    }

    @Test
    public void singleClickDropsTheRepeatedTapOfAView() {
        Clicks clicks = new Clicks();
        View pay = new View(context);
        pay.setId(201);
        View back = new View(context);
        back.setId(202);
        // The immediate second tap on the same view is dropped, while a view with another id
        // passes at once; ids 201 and 202 stay clear of those used in the direct guard test.
        clicks.onViewClicked(pay);
        clicks.onViewClicked(pay);
        assertEquals(1, clicks.count);
        clicks.onViewClicked(back);
        assertEquals(2, clicks.count);
    }

    @Test
    public void settingsKeepTheirTypeAndFallBackToTheDefault() {
        // An absent key returns the default, and the default's type also picks how the value is
        // read: the stored int 7 comes back as 7 for an int default and as "7" for a string one.
        assertEquals("", SpUtils.getParam(context, "cityId", ""));
        SpUtils.setParam(context, "cityId", "2799");
        SpUtils.setParam(context, "userId", 7);
        SpUtils.setParam(context, "first", true);
        assertEquals("2799", SpUtils.getParam(context, "cityId", ""));
        assertEquals(7, SpUtils.getParam(context, "userId", 0));
        assertEquals("7", SpUtils.getParam(context, "userId", ""));
        assertEquals(true, SpUtils.getParam(context, "first", false));
        // After the key is set to null, it reads as the default again.
        SpUtils.setParam(context, "cityId", null);
        assertEquals("", SpUtils.getParam(context, "cityId", ""));
    }

    @Test
    public void savedUserInfoLogsInAndClearingLogsOut() {
        // Login state follows the saved user info: saving any text logs in, and clearing logs out
        // and leaves an empty string.
        assertFalse(UserSpUtils.isLogin(context));
        UserSpUtils.saveUserInfo(context, "{\"code\":200}");
        assertTrue(UserSpUtils.isLogin(context));
        assertEquals("{\"code\":200}", UserSpUtils.getUserInfo(context));
        UserSpUtils.clearUserInfo(context);
        assertFalse(UserSpUtils.isLogin(context));
        assertEquals("", UserSpUtils.getUserInfo(context));
    }
}
