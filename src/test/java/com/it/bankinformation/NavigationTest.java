/*
 * Walks the bottom navigation and the options menu, checking after each step which fragment is
 * current, the header title, and which parts of the screen are shown. assertScreen holds the rule:
 * the header is always visible, main screens show the navigation bar and hide the back arrow, and
 * menu screens do the reverse.
 */
package com.it.bankinformation;

import static com.it.bankinformation.AppTestSupport.click;
import static com.it.bankinformation.AppTestSupport.current;
import static com.it.bankinformation.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.it.bankinformation.view.AboutApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five main screens through the bottom navigation, the header, and About/Support from the menu. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Pass main as true for bottom-navigation screens and false for About and Support, which swap
     * the navigation bar for the back arrow.
     */
    private static void assertScreen(HomeActivity home, Class<?> screen, String title, boolean main) {
        assertTrue("showing " + current(home), screen.isInstance(current(home)));
        assertEquals(title, ((TextView) home.findViewById(R.id.tv_title_header)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_header).getVisibility());
        int nav = home.findViewById(R.id.navigation).getVisibility();
        int back = home.findViewById(R.id.iv_back).getVisibility();
        assertEquals("navigation", main ? View.VISIBLE : View.GONE, nav);
        assertEquals("back arrow", main ? View.GONE : View.VISIBLE, back);
    }

    @Test
    public void bottomNavigationShowsEachMainScreen() {
        HomeActivity home = AppTestSupport.launchApp();
        assertScreen(home, Home.class, "All Bank Balance Enquiry", true);
        click(home.findViewById(R.id.navigation_ifsc));
        assertScreen(home, MicrHome.class, "IFSC/MICR Code", true);
        click(home.findViewById(R.id.navigation_internet_banking));
        assertScreen(home, InternetBankingHome.class, "Internet Banking", true);
        click(home.findViewById(R.id.navigation_atm));
        assertScreen(home, NearATM.class, "Near by ATMs", true);
        click(home.findViewById(R.id.navigation_more));
        assertScreen(home, More.class, "More", true);
        click(home.findViewById(R.id.navigation_home));
        // Coming back to Home last checks that its item still works after every other tab has been
        // shown.
        assertScreen(home, Home.class, "All Bank Balance Enquiry", true);
    }

    @Test
    public void aboutAndSupportOpenFromMenuAndBackReturns() {
        HomeActivity home = AppTestSupport.launchApp();
        click(home.findViewById(R.id.navigation_atm));
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_about));
        settle();
        assertScreen(home, AboutApp.class, "About App", false);
        // System back from About returns to the tab it was opened from, NearATM, and restores the
        // navigation bar.
        home.onBackPressed();
        settle();
        assertScreen(home, NearATM.class, "Near by ATMs", true);

        click(home.findViewById(R.id.navigation_internet_banking));
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_support));
        settle();
        assertScreen(home, Support.class, "Support", false);
        // The back arrow from Support also returns to the tab it came from, so both back paths
        // restore the main screen.
        click(home.findViewById(R.id.iv_back));
        assertScreen(home, InternetBankingHome.class, "Internet Banking", true);
    }
}
