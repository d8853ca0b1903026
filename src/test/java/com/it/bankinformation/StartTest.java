/*
 * Robolectric tests of MainActivity, the launcher activity, judged by the DBHelper row count and
 * by the activity it asks to start next. Each test builds the activity with a launcher intent
 * through launchMain, then either polls with AppTestSupport.waitFor or advances the main looper's
 * fake clock with idleFor. assertOpensHome checks that the next intent targets HomeActivity and
 * that the splash is finishing. A getCheck of 0 marks an empty store, and a positive count means
 * the data has been loaded.
 */
package com.it.bankinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.it.bankinformation.util.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The splash stores the branch data on the first run and opens HomeActivity; later runs open it after 6 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static MainActivity startMain() {
        return launchMain().get();
    }

    private static ActivityController<MainActivity> launchMain() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    private static void assertOpensHome(MainActivity main, Intent next) {
        assertNotNull("HomeActivity not started", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("splash not finished", main.isFinishing());
    }

    @Test
    public void firstRunStoresBranchDataAndOpensHome() {
        assertEquals(0, new DBHelper(ctx).getCheck());
        MainActivity main = startMain();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it polled; polling is needed
        // because the load runs as a background task.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertOpensHome(main, next[0]);
        // A fresh DBHelper reads back what the activity stored.
        DBHelper db = new DBHelper(ctx);
        assertTrue(db.getCheck() > 0);
        assertTrue(db.getBankName().contains("STATE BANK OF INDIA"));
        assertTrue(db.getBankNameWiseState("STATE BANK OF INDIA").size() > 0);
    }

    @Test
    public void laterRunWaitsSixSecondsWithoutReloading() {
        // After launchApp the store is non-empty, so the next MainActivity takes the later-run
        // path.
        AppTestSupport.launchApp();
        int branches = new DBHelper(ctx).getCheck();
        assertTrue(branches > 0);

        MainActivity main = startMain();
        // 5 s and then 1.1 s of looper time bracket the 6 s delay: nothing has started at 5 s, and
        // HomeActivity has started by 6.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("opened before 6 s", shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertOpensHome(main, shadowOf(main).getNextStartedActivity());
        AppTestSupport.settle();
        // An unchanged count shows the later run did not load the data a second time.
        assertEquals("data loaded again", branches, new DBHelper(ctx).getCheck());
    }

    /** A user who leaves the splash, while the first run loads or during a later run's wait, is not taken home. */
    @Test
    public void leavingTheSplashOpensNothing() {
        // The latch holds back the load so the activity can be destroyed before the load ends, and
        // counting it down lets the load finish.
        CountDownLatch hold = AppTestSupport.holdBackgroundTasks();
        ActivityController<MainActivity> first = launchMain();
        first.pause().stop().destroy();
        hold.countDown();
        AppTestSupport.waitFor(() -> new DBHelper(ctx).getCheck() > 0);
        AppTestSupport.settle();
        assertNull(shadowOf(first.get()).getNextStartedActivity());

        ActivityController<MainActivity> later = launchMain();
        later.pause().stop().destroy();
        // 7 s passes the 6 s delay, so any start still pending would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(later.get()).getNextStartedActivity());
    }
}
