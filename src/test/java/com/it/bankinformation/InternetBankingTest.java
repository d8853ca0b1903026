/*
 * Drives the Net Banking screen in Robolectric. Each test launches the app, taps the
 * bottom-navigation item, and finds the pager page of a given fragment class. It then waits until
 * that page's RecyclerView holds the expected row count before reading any rows. Online, the list
 * mixes in ad rows, which are rows without a tv_bank_name view, at positions 0 and 6, so ten banks
 * make twelve rows; offline it holds only the banks. Favourite state is read both from the heart
 * drawable in a row and from DBHelper. Removing a favourite on the favourites tab must reach the
 * list tab through the delete_fav broadcast.
 */
package com.it.bankinformation;

import static com.it.bankinformation.AppTestSupport.click;
import static com.it.bankinformation.AppTestSupport.row;
import static com.it.bankinformation.AppTestSupport.current;
import static com.it.bankinformation.AppTestSupport.launchApp;
import static com.it.bankinformation.AppTestSupport.settle;
import static com.it.bankinformation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.it.bankinformation.dao.InternetBankingDAO;
import com.it.bankinformation.dto.NetBankingDTO;
import com.it.bankinformation.util.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The Net Banking tab (banks, heart, link in the in-app browser) and its favourites
 * tab (open, remove, and the delete_fav broadcast back to the list tab).
 */
@RunWith(RobolectricTestRunner.class)
public class InternetBankingTest {
    /**
     * Number of banks the DAO stores; online lists add two ad rows, which is why the list waits
     * use BANKS + 2.
     */
    private static final int BANKS = 10;
    private static final String ICICI = "ICICI Bank";
    private static final String ICICI_LINK = "https://infinity.icicibank.example/login";

    @Test
    public void netBankingTabListsBanksMarksFavouriteAndOpensLink() {
        HomeActivity home = openNetBanking();
        // Ten banks plus ad rows at positions 0 and 6 give twelve rows.
        RecyclerView banks = list(page(home, InternetBanking.class), BANKS + 2);
        // A row without tv_bank_name is an ad row, which is how every ad check in these tests
        // tells ads from banks.
        assertNull("ad row first", row(banks, 0).findViewById(R.id.tv_bank_name));
        assertNull("ad row every sixth", row(banks, 6).findViewById(R.id.tv_bank_name));
        assertEquals("Axis Bank", name(row(banks, 1)));
        // Position 7 is the sixth bank, after the second ad row.
        assertEquals(ICICI, name(row(banks, 7)));
        // Before any tap the heart is gray, so ICICI is not yet a favourite.
        assertGray(row(banks, 7));

        // Tapping the heart area stores the bank as a favourite; DBHelper must then return only
        // ICICI, and the row's heart switches to the yellow drawable.
        click(row(banks, 7).findViewById(R.id.ll_favorites));
        assertEquals(List.of(ICICI), favouriteNames(home));
        assertTrue("heart turns yellow", yellow(row(banks, 7)));

        // The link area opens InternetLink, the in-app browser, which hides the header and the
        // bottom navigation.
        click(row(banks, 7).findViewById(R.id.ll_internetBanking));
        assertBrowserShows(home, ICICI_LINK);
        assertEquals(View.GONE, HomeActivity.rlHeader.getVisibility());
        assertEquals(View.GONE, HomeActivity.navigation.getVisibility());

        // back on the list, one delete_fav receiver listens, not one for each time it was shown
        home.onBackPressed();
        settle();
        assertTrue(current(home) instanceof InternetBankingHome);
        // Counting receivers for a delete_fav intent catches a receiver registered again each time
        // the list tab is shown; after going back, exactly one must be registered.
        assertEquals(1, shadowOf(home.getApplication()).getReceiversForIntent(new Intent("delete_fav")).size());
    }

    @Test
    public void offlineListHasNoAdRows() {
        HomeActivity home = launchApp();
        // A null active network makes the app treat the device as offline for the list built next.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        click(home.findViewById(R.id.navigation_internet_banking));
        // Offline the list has exactly BANKS rows with no ads, so the row index equals the bank
        // index: ICICI is at 5 here and at 7 online.
        RecyclerView banks = list(page(home, InternetBanking.class), BANKS);
        for (int i = 0; i < BANKS; i++) {
            assertTrue("no ad row at " + i, row(banks, i).findViewById(R.id.tv_bank_name) != null);
        }
        assertEquals("Axis Bank", name(row(banks, 0)));
        assertEquals(ICICI, name(row(banks, 5)));
    }

    @Test
    public void favouritesTabOpensAndRemovesBank() {
        HomeActivity home = openNetBanking();
        RecyclerView banks = list(page(home, InternetBanking.class), BANKS + 2);
        // Favourites are added in this order, Axis Bank first and then ICICI, and the favourites
        // tab is expected to keep that order.
        click(row(banks, 1).findViewById(R.id.ll_favorites)); // Axis Bank
        click(row(banks, 7).findViewById(R.id.ll_favorites)); // ICICI Bank

        // The tabs belong to the InternetBankingHome view; tab index 1 is the favourites page.
        TabLayout tabs = current(home).requireView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // settle lets the pager switch pages so the favourites fragment exists before page() looks
        // for it.
        settle();
        RecyclerView favourites = list(page(home, InternetFavorites.class), 2);
        assertEquals("Axis Bank", name(row(favourites, 0)));
        assertEquals(ICICI, name(row(favourites, 1)));

        // On the favourites page the heart removes the bank, so the list drops to one row and the
        // database keeps only ICICI.
        click(row(favourites, 0).findViewById(R.id.iv_fav));
        favourites = list(page(home, InternetFavorites.class), 1);
        assertEquals(ICICI, name(row(favourites, 0)));
        assertEquals(List.of(ICICI), favouriteNames(home));
        // delete_fav reaches the list tab: Axis Bank's heart there is gray again.
        assertGray(row(banks, 1));
        // ICICI stays yellow on the list tab, so the broadcast clears only the removed bank's
        // heart.
        assertTrue(yellow(row(banks, 7)));

        // On the favourites page ll_favorites opens the bank's link, whereas on the list tab the
        // same id toggles the favourite.
        click(row(favourites, 0).findViewById(R.id.ll_favorites));
        assertBrowserShows(home, ICICI_LINK);
    }

    @Test
    public void reloadStoresEachBankOnceAndKeepsFavourites() {
        HomeActivity home = launchApp();
        // getAllNetBanking is called twice below; the count staying at BANKS shows that loading
        // again adds no duplicate rows.
        InternetBankingDAO dao = new InternetBankingDAO(home);
        assertEquals(BANKS, dao.getAllNetBanking().size());
        DBHelper db = new DBHelper(home);
        db.setFavoritesNetBanking(ICICI);
        assertEquals(BANKS, dao.getAllNetBanking().size());
        // The count from getCheckNetBankingFavorites must also equal BANKS after the second load.
        assertEquals(BANKS, db.getCheckNetBankingFavorites());
        assertEquals(List.of(ICICI), favouriteNames(home));
        // The stored favourite keeps its bank link, not just its name.
        assertEquals(ICICI_LINK, db.getFavoritesnetBankList().get(0).getBankLink());
    }

    private static HomeActivity openNetBanking() {
        HomeActivity home = launchApp();
        click(home.findViewById(R.id.navigation_internet_banking));
        assertTrue(current(home) instanceof InternetBankingHome);
        return home;
    }

    /** The in-app browser is open on the link: address bar and web view. */
    private static void assertBrowserShows(HomeActivity home, String url) {
        // The current fragment must be the in-app browser, and both its address bar and its
        // WebView must show the same URL.
        assertTrue(current(home) instanceof InternetLink);
        View link = current(home).requireView();
        assertEquals(url, ((TextView) link.findViewById(R.id.et_addressbar)).getText().toString());
        WebView web = link.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // pages that redirect or script stay in the in-app browser
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/next"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    /** The page of the Net Banking screen's pager that is of the given class. */
    private static Fragment page(HomeActivity home, Class<? extends Fragment> type) {
        // Searches only the child fragments of the current screen, meaning the pager's pages; if
        // none matches, the AssertionError names the missing class.
        for (Fragment f : current(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The page's list once it holds the expected number of rows. */
    private static RecyclerView list(Fragment page, int rows) {
        RecyclerView rv = page.requireView().findViewById(R.id.rb_lis);
        // Polls until the adapter is set and reports the given count, because the rows fill in
        // after the page is shown.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_bank_name)).getText().toString();
    }

    private static boolean yellow(View row) {
        ImageView heart = row.findViewById(R.id.iv_fav);
        // The ImageView exposes no resource id, so the drawable's source id is read through
        // Robolectric's shadow.
        return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_yellow_24dp;
    }

    private static void assertGray(View row) {
        ImageView heart = row.findViewById(R.id.iv_fav);
        assertEquals("gray heart", R.drawable.ic_favorite_gray_24dp,
                shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    private static List<String> favouriteNames(Context context) {
        List<String> names = new ArrayList<>();
        // Uses a new DBHelper on each call, so the result reflects what is stored at that moment.
        for (NetBankingDTO dto : new DBHelper(context).getFavoritesnetBankList()) {
            names.add(dto.getBankName());
        }
        return names;
    }
}
