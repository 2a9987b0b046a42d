/*
 * Launches MainActivity under Robolectric and checks which bottom-tab fragment is visible at start
 * and after each tab click. ShopTestSupport.start runs first and settle(300) follows each step.
 * assertShown inspects every fragment the support manager holds.
 */
package com.privezo.bsh.ui;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.privezo.bsh.R;
import com.privezo.bsh.stub.ShopTestSupport;
import com.privezo.bsh.ui.activity.MainActivity;
import com.privezo.bsh.ui.fragmnet.CartFragment;
import com.privezo.bsh.ui.fragmnet.IntegralFragmentV2;
import com.privezo.bsh.ui.fragmnet.ShopFragmentV2;
import com.privezo.bsh.ui.fragmnet.UserFragmentV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts on the mall tab and each bottom tab shows its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startsOnTheMallAndSwitchesTabs() throws Exception {
        ShopTestSupport.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopTestSupport.settle(300);
        assertShown(main, IntegralFragmentV2.class);
        // Tabs and pages pair by index. The last click goes to today_tab, which must bring back
        // IntegralFragmentV2, the page shown at launch.
        int[] tabs = {R.id.record_tab, R.id.contact_tab, R.id.settings_tab, R.id.today_tab};
        Class<?>[] pages = {ShopFragmentV2.class, CartFragment.class, UserFragmentV2.class, IntegralFragmentV2.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShopTestSupport.settle(300);
            assertShown(main, pages[i]);
        }
    }

    /** The page is the one fragment of its screen that is added and not hidden. */
    private static void assertShown(MainActivity main, Class<?> page) {
        // For each held fragment, being an instance of page must match being added and not hidden.
        // So the page's fragments are shown and every other one is hidden. The failure message is
        // the fragment's simple class name.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            assertTrue(f.getClass().getSimpleName(), page.isInstance(f) == (f.isAdded() && !f.isHidden()));
    }
}
