/*
 * Checks the exit screen reached by Back on Home: it hides the header and bottom navigation, lists
 * the suggested apps, and offers rate-us and no. Each row shows Install with a store link, or Open
 * with a launch intent when the package has a launcher activity. The stub server is started once
 * for the class so the download has something to reach; offline, the list comes from what an
 * earlier online visit cached. The last test holds the download to check that leaving early drops
 * the late result.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** Back on a main screen shows the exit screen with the apps the remote sheet suggests. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    /**
     * Store page prefix; each expected link is this plus a package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void backShowsSuggestedAppsRateUsAndNo() {
        HomeActivity home = launchApp();
        RecyclerView list = openExitScreen(home, 3);
        // rlHeader and navigation are static fields of HomeActivity, so they are read without the
        // instance.
        assertEquals(View.GONE, HomeActivity.rlHeader.getVisibility());
        assertEquals(View.GONE, HomeActivity.navigation.getVisibility());
        assertRow(list, 0, "PIN Code Finder", "Install");
        assertRow(list, 1, "EMI Calculator", "Install");
        assertRow(list, 2, "GST Calculator", "Install");

        // Row 1 shows Install, so its tap opens the store page of its package.
        click(row(list, 1));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.example.emi.calculator", store.getDataString());

        // Rate us points at this app's own package.
        click(home.findViewById(R.id.tv_rate_us));
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE + "com.it.bankinformation", rate.getDataString());

        // No returns to Home and makes the header and navigation visible again.
        click(home.findViewById(R.id.tv_no));
        assertTrue(current(home) instanceof Home);
        assertEquals(View.VISIBLE, HomeActivity.rlHeader.getVisibility());
        assertEquals(View.VISIBLE, HomeActivity.navigation.getVisibility());
    }

    /** An installed app (one with a launcher activity) is offered as "Open" and a tap launches it. */
    @Test
    public void installedAppIsOpenedInsteadOfItsStoreLink() throws Exception {
        ComponentName gst = new ComponentName("com.example.gst.calculator", "com.example.gst.calculator.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        HomeActivity home = launchApp();
        // The component and its MAIN/LAUNCHER filter are added after launch but before the exit
        // screen opens, which is what turns row 2 into Open.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(gst);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(gst, launcher);

        RecyclerView list = openExitScreen(home, 3);
        assertRow(list, 0, "PIN Code Finder", "Install");
        assertRow(list, 2, "GST Calculator", "Open");

        click(row(list, 2));
        Intent open = shadowOf(home).getNextStartedActivity();
        // The launch intent targets exactly the registered component.
        assertEquals(gst, open.getComponent());
    }

    /**
     * Offline the list is parsed from what the last online visit cached in AppSession, leaving out
     * this app; with nothing cached it stays empty.
     */
    @Test
    public void offlineShowsCachedListOrNothing() {
        HomeActivity home = launchApp();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = home.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // First visit offline with nothing cached: the wait's target is zero rows.
        network.setActiveNetworkInfo(null);
        openExitScreen(home, 0);
        click(home.findViewById(R.id.tv_no));

        // One online visit fills the cache; the next visit, offline again, must still list all
        // three apps with their store links.
        network.setActiveNetworkInfo(online);
        openExitScreen(home, 3);
        click(home.findViewById(R.id.tv_no));
        network.setActiveNetworkInfo(null);
        RecyclerView list = openExitScreen(home, 3);
        assertRow(list, 0, "PIN Code Finder", "Install");
        assertRow(list, 1, "EMI Calculator", "Install");
        assertRow(list, 2, "GST Calculator", "Install");
        click(row(list, 1));
        assertEquals(STORE + "com.example.emi.calculator", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** No while the list still downloads: Home shows, and the late list is dropped with the screen. */
    @Test
    public void noWhileTheListLoadsGoesHome() {
        HomeActivity home = launchApp();
        // The download is held behind the latch, so No is pressed while the list is still loading;
        // performClick and one idle leave the held task unfinished.
        CountDownLatch hold = AppTestSupport.holdBackgroundTasks();
        try {
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(current(home) instanceof HomeSuggestionExit);
            home.findViewById(R.id.tv_no).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            hold.countDown();
        }
        // After release the late result arrives; the container must still hold Home and no dialog
        // may be left showing.
        settle();
        assertTrue(current(home) instanceof Home);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Presses Back on Home and waits until the exit screen lists the given number of apps. */
    private static RecyclerView openExitScreen(HomeActivity home, int apps) {
        home.onBackPressed();
        settle();
        assertTrue(current(home) instanceof HomeSuggestionExit);
        RecyclerView list = home.findViewById(R.id.rv_suggestion);
        // A null adapter counts as zero rows, so zero is a valid target offline; the wait ends
        // once exactly the expected count shows.
        waitFor(() -> (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()) == apps);
        settle();
        return list;
    }

    /**
     * Reads a row's app name and its button label, Install or Open.
     */
    private static void assertRow(RecyclerView list, int position, String name, String button) {
        View row = row(list, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals(button, ((TextView) row.findViewById(R.id.tv_button)).getText().toString());
    }
}
