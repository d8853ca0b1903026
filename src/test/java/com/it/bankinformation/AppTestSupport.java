package com.it.bankinformation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does and waits for its background work, for the tests and the
 * Launcher.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper, also through delayed posts, until the condition holds or 10 s pass. */
    public static void waitFor(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        // 500 rounds of 100 ms looper time make the 10 s. Each round also sleeps 20 ms of real
        // time so background threads can progress between checks.
        for (int i = 0; i < 500 && !met; i++) {
            // idleFor advances the looper clock, so posts delayed by up to 100 ms also run each
            // round, unlike idle().
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /** Lets the background tasks started so far finish and their results reach the screen. */
    public static void settle() {
        // Ten rounds of idle() and sleep give chained work, such as a background result that posts
        // more work, time to finish. Posts delayed on the clock are not run here.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Holds back the background tasks started from now on, until the latch is counted down. */
    public static CountDownLatch holdBackgroundTasks() {
        CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocker queued first keeps every later
        // task on that executor waiting. The caller must count down, in a finally, or those tasks
        // never run.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

    /** Launches MainActivity, lets its splash run and starts the HomeActivity it asks for. */
    public static HomeActivity launchApp() {
        return launchHome().get();
    }

    /** As launchApp, but hands back the HomeActivity's controller, to pause and resume it. */
    public static ActivityController<HomeActivity> launchHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // through the array.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        // The intent MainActivity started is reused, so its extras reach HomeActivity as in the
        // app.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup();
        settle();
        return home;
    }

    /** Clicks the view and lets the screen settle. */
    public static void click(View view) {
        assertTrue(view.performClick());
        settle();
    }

    /** The list's row at the position, after a layout pass that binds the current data. */
    public static View row(RecyclerView list, int position) {
        // The very tall exact height lays out every row at once. A position left out of the layout
        // would give a null holder and throw on the line below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment that fills the activity's container. */
    public static Fragment current(HomeActivity home) {
        // Pending transactions run first, so a fragment just committed is the one found.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
