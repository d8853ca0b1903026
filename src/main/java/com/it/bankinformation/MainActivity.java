/*
 * Launch activity: sets a full-screen window with the splash drawable as its background and a
 * toolbar as action bar, then puts a Splash fragment into the container.
 */
package com.it.bankinformation;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class MainActivity extends AppCompatActivity {
    private Toolbar toolbarSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added before the layout is set so the window starts full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        getWindow().setBackgroundDrawableResource(R.drawable.splash);
        toolbarSplash = (Toolbar)findViewById(R.id.toolbar_splash);
        setSupportActionBar(toolbarSplash);

        showFragment(new Splash(),"Splash");
    }

    private void showFragment(Fragment aFragment, String mTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, aFragment, mTag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
