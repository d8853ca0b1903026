package com.it.bankinformation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app as Android launches it, in Robolectric: MainActivity, then the HomeActivity its
 * splash starts, and prints what that screen shows. Run it with the README's start command; the
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(main).getNextStartedActivity();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView banks = null;
        for (int i = 0; i < 100 && (banks == null || banks.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            banks = home.findViewById(R.id.rb_lis);
        }
        System.out.println("Screen: " + ((TextView) home.findViewById(R.id.tv_title_header)).getText());
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        for (int i = 0; i < banks.getChildCount(); i++) {
            TextView name = banks.getChildAt(i).findViewById(R.id.tv_bank_name);
            System.out.println(name == null ? "[ad]" : "Bank: " + name.getText());
        }
    }
}
