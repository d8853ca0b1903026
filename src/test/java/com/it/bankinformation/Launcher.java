package com.it.bankinformation;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // The stub server is up before the app starts, so it is there when the first screen loads.
        StubServer.start();
        HomeActivity home = AppTestSupport.launchApp();
        // The bank list of the start screen.
        RecyclerView banks = home.findViewById(R.id.rb_lis);
        System.out.println("Screen: " + ((TextView) home.findViewById(R.id.tv_title_header)).getText());
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        // getChildCount covers only the rows laid out, not every adapter item; a row without a
        // bank name is an ad row.
        for (int i = 0; i < banks.getChildCount(); i++) {
            TextView name = banks.getChildAt(i).findViewById(R.id.tv_bank_name);
            System.out.println(name == null ? "[ad]" : "Bank: " + name.getText());
        }
    }
}
