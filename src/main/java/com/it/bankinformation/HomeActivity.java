package com.it.bankinformation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.it.bankinformation.view.AboutApp;

/**
 * Hosts the main screens: the shared header, the fragment container and the bottom navigation.
 * The fragments reach the header and the navigation through the static fields. Back on a main
 * screen shows the exit screen.
 */
public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate, so they are null before the first onCreate and point at the newest
     * activity's views after a re-creation.
     */
    public static BottomNavigationView navigation;
    public static Toolbar rlHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        rlHeader = findViewById(R.id.rl_header);
        setSupportActionBar(rlHeader);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // After a re-creation the fragment manager restores the shown screen itself; adding Home
        // again here would replace it.
        if (savedInstanceState == null) {
            showFragment(new Home(), "home", false);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showFragment(new Home(), "home", false);
                return true;
            case R.id.navigation_ifsc:
                showFragment(new MicrHome(), "MicrHome", false);
                return true;
            case R.id.navigation_internet_banking:
                showFragment(new InternetBankingHome(), "InternetBankingHome", false);
                return true;
            case R.id.navigation_atm:
                showFragment(new NearATM(), "NearATM", false);
                return true;
            case R.id.navigation_more:
                showFragment(new More(), "More", false);
                return true;
        }
        // Returning false leaves an unknown item unselected in the bottom bar.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * About and Support leave the header's end icon alone, so it is hidden before they open.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        findViewById(R.id.img_header).setVisibility(View.GONE);
        switch (item.getItemId()) {
            case R.id.action_about:
                showFragment(new AboutApp(), "AboutApp", true);
                return true;
            case R.id.action_support:
                showFragment(new Support(), "Support", true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves a pushed screen as usual; on a main screen it shows the exit screen, and on the
     * exit screen it closes the app.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        // An empty back stack means a main screen is showing, because showFragment pushes only
        // About and Support. The exit screen is not pushed either, so a second Back reaches super
        // and finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !(current instanceof HomeSuggestionExit)) {
            showFragment(new HomeSuggestionExit(), "HomeSuggestionExit", false);
        } else {
            super.onBackPressed();
        }
    }

    private void showFragment(Fragment fragment, String tag, boolean back) {
        if (!back) {
            // Clearing every pushed screen first keeps a leftover About or Support from coming
            // back when Back is pressed on a main screen.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag);
        if (back) {
            transaction.addToBackStack(tag);
        }
        // If state has already been saved, this change may be lost rather than throwing.
        transaction.commitAllowingStateLoss();
    }
}
