/*
 * Drives the bank-list screens end to end under Robolectric. Each test launches the app through
 * AppTestSupport, waits for the All Banks list to get an adapter, then taps rows and buttons and
 * checks the fragment in the container, its text views and the intents the activity started. Rows
 * are read by forcing a layout pass and taking each holder's bank-name view, so an ad row, which
 * has none, reads as null. The favourite test relies on state kept between screens: a bank marked
 * in its detail must show up in the Favorites tab once Back has returned to the tabs.
 */
package com.it.bankinformation;

import static com.it.bankinformation.AppTestSupport.click;
import static com.it.bankinformation.AppTestSupport.current;
import static com.it.bankinformation.AppTestSupport.launchApp;
import static com.it.bankinformation.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * All Banks as a list (ad rows when online) or a grid, a tapped bank's detail with dial, SMS,
 * share and favourite, and the Favorites tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceEnquiryTest {
    /**
     * The ten names in the order the list shows them once ad rows are left out; whole row lists
     * are compared against this, so the order matters.
     */
    private static final List<String> BANKS = Arrays.asList("Axis Bank", "Bank of Baroda",
            "Canara Bank", "HDFC Bank", "ICICI Bank", "Kotak Mahindra Bank", "Punjab National Bank",
            "State Bank of India", "Union Bank of India", "Yes Bank");

    @Test
    public void allBanksListHasAdRowsOnlineAndTheToggleSwitchesToTheGrid() {
        HomeActivity home = launchApp();
        RecyclerView list = banks(home);
        // Online, null marks an ad row: one goes in at index 0 and one at index 6 of the already
        // shifted list, giving twelve rows, [null, BANKS[0..4], null, BANKS[5..9]].
        List<String> withAds = new ArrayList<>(BANKS);
        withAds.add(0, null);
        withAds.add(6, null);
        assertEquals(withAds, rows(list));
        // Row 6 is the second ad row, so it holds an adView instead of a bank name.
        assertNotNull(row(list, 6).findViewById(R.id.adView));
        // One span is the list layout; the grid has two.
        assertEquals(1, spans(list));

        // The header image toggles the layout: the grid has two spans and no ad rows, and a second
        // tap brings back the list with both ad rows.
        click(home.findViewById(R.id.img_header));
        assertEquals(BANKS, rows(list));
        assertEquals(2, spans(list));

        click(home.findViewById(R.id.img_header));
        assertEquals(withAds, rows(list));
        assertEquals(1, spans(list));
    }

    @Test
    public void offlineListHasNoAdRows() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the adapter gets only the ten banks, with no null ad slots.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HomeActivity home = launchApp();
        assertEquals(BANKS, rows(banks(home)));
    }

    @Test
    public void tappedRowOpensThatBanksDetailWithDialSmsAndShare() {
        HomeActivity home = launchApp();
        // Position 10 counts the ad rows at 0 and 6, so it maps to BANKS[8], the bank whose detail
        // is checked next.
        click(row(banks(home), 10).findViewById(R.id.ll_favorites));
        assertDetail(home, "Union Bank of India", "18000094052", "18000944384", "919963904230");

        // Each call icon starts ACTION_DIAL with a tel: URI of the matching number;
        // getNextStartedActivity takes the intent off the queue, so the next check sees the next
        // one.
        click(home.findViewById(R.id.iv_miss_call));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18000094052", dial.getDataString());
        click(home.findViewById(R.id.iv_customer_call));
        assertEquals("tel:18000944384", shadowOf(home).getNextStartedActivity().getDataString());

        // The SMS intent puts a plus sign before the shown number and carries a fixed text as
        // sms_body.
        click(home.findViewById(R.id.iv_sms));
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+919963904230", sms.getDataString());
        assertEquals("UBAL <account no last 4>", sms.getStringExtra("sms_body"));

        // The three share buttons, paired by index with the number each plain-text share must
        // contain.
        int[] shares = {R.id.call_share, R.id.customer_share, R.id.sms_share};
        String[] numbers = {"18000094052", "18000944384", "919963904230"};
        for (int i = 0; i < shares.length; i++) {
            click(home.findViewById(shares[i]));
            Intent share = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("Union Bank of India") && text.contains(numbers[i]));
        }

        // a device without an SMS app: a toast, no crash
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws when no activity resolves the intent, so the
        // app must catch the SMS start and show a toast instead.
        click(home.findViewById(R.id.iv_sms));
        assertEquals("There is some problem", ShadowToast.getTextOfLatestToast());
    }

    /** The grid shows no ad rows, so a tap must not read the list that has them. */
    @Test
    public void gridTapOpensTheTappedBank() {
        HomeActivity home = launchApp();
        RecyclerView grid = banks(home);
        click(home.findViewById(R.id.img_header));
        // Position 2 in the grid is BANKS[2]; in the list with ad rows the same index would be
        // BANKS[1], so a tap mapped through that list would open the wrong bank.
        click(row(grid, 2).findViewById(R.id.ll_favorites));
        assertDetail(home, "Canara Bank", "18009488805", "18002534667", "917351154447");
    }

    @Test
    public void favouriteOnShowsInTheFavoritesTabAndOffRemovesIt() {
        HomeActivity home = launchApp();
        // Before any bank is marked, the Favorites page shows its error view.
        assertEquals(View.VISIBLE, favorites(home).findViewById(R.id.tv_error).getVisibility());

        // Row 3 of the list with ad rows is BANKS[2]; its detail's heart marks it, and Back plus
        // settle returns to the tabs so the Favorites page is rebuilt.
        click(row(banks(home), 3).findViewById(R.id.ll_favorites));
        click(home.findViewById(R.id.iv_fav));
        home.onBackPressed();
        AppTestSupport.settle();

        View tab = favorites(home);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_error).getVisibility());
        RecyclerView favs = tab.findViewById(R.id.rb_lis);
        assertEquals(Arrays.asList("Canara Bank"), rows(favs));
        // A favourite row opens the same detail screen as the All Banks list.
        click(row(favs, 0).findViewById(R.id.ll_favorites));
        assertDetail(home, "Canara Bank", "18009488805", "18002534667", "917351154447");

        // A second tap on the heart clears the mark, and the emptied tab shows the error view
        // again.
        click(home.findViewById(R.id.iv_fav));
        home.onBackPressed();
        AppTestSupport.settle();
        assertEquals(View.VISIBLE, favorites(home).findViewById(R.id.tv_error).getVisibility());
    }

    /** Rotated while the banks load: the loaders of the old pages close with them. */
    @Test
    public void rotationWhileBanksLoadClosesTheirLoaders() {
        ActivityController<HomeActivity> controller = AppTestSupport.launchHome();
        // The hold starts after launchHome has settled, so only the loads started by the tap are
        // held and their loaders stay open.
        CountDownLatch hold = AppTestSupport.holdBackgroundTasks();
        Set<Dialog> loaders = new HashSet<>();
        try {
            controller.get().findViewById(R.id.navigation_home).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only dialogs still showing are kept; the two expected are the loaders of the two
            // pages the tap started.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    loaders.add(dialog);
                }
            }
            assertEquals(2, loaders.size());
            // Recreate stands in for rotation while the loads are held; the finally releases the
            // latch even when an assertion fails, so the serial executor is not left blocked.
            controller.recreate();
        } finally {
            hold.countDown();
        }
        // Every loader captured from the old pages must be closed by now.
        for (Dialog loader : loaders) {
            assertFalse(loader.isShowing());
        }
        // the new pages load again
        assertTrue(rows(banks(controller.get())).containsAll(BANKS));
    }

    /** The All Banks list, once its background load has filled it. */
    private static RecyclerView banks(HomeActivity home) {
        RecyclerView rv = home.findViewById(R.id.rb_lis);
        // The adapter is set only once the background load is done, so waiting on it makes sure
        // the rows exist before they are read.
        AppTestSupport.waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    /** Selects the Favorites tab and returns its page. */
    private static View favorites(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 1 is Favorites; its page is found among the child fragments of the container's
        // fragment, since both tabs' pages use the same list id.
        tabs.getTabAt(1).select();
        AppTestSupport.settle();
        for (Fragment f : current(home).getChildFragmentManager().getFragments()) {
            if (f instanceof BankFavorites) {
                return f.getView();
            }
        }
        throw new AssertionError("no Favorites page");
    }

    private static void assertDetail(HomeActivity home, String bank, String missCall,
            String customerCare, String sms) {
        // The container must hold BankDetail, with the heading and the three number fields showing
        // the given texts.
        assertTrue(current(home) instanceof BankDetail);
        assertEquals(bank, text(home, R.id.tv_bankdetail_heading));
        assertEquals(missCall, text(home, R.id.tv_by_miss_call));
        assertEquals(customerCare, text(home, R.id.tv_by_customer_care));
        assertEquals(sms, text(home, R.id.tv_sms));
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Lays every row out; returns the bank name of each, null for a row without one (an ad). */
    private static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Each position gets its own layout pass through AppTestSupport.row, whose
        // 20000-pixel-tall list binds every row.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView name = row(rv, i).findViewById(R.id.tv_bank_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    /**
     * The span count tells the list (1) from the grid (2).
     */
    private static int spans(RecyclerView rv) {
        return ((GridLayoutManager) rv.getLayoutManager()).getSpanCount();
    }
}
