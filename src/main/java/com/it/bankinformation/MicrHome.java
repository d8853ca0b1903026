/*
 * Hosts the IFSC/MICR lookup as two swiped pages, Search and Favorites, under the host activity's
 * shared header. initHeader shows the navigation and header bar, hides the back button, makes the
 * header image invisible and sets the title text directly. initView adds two tabs and a pager
 * sized by the tab count, and listeners keep tab and page in step both ways. The adapter reloads
 * the Favorites page each time it becomes the primary page.
 */
package com.it.bankinformation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MicrHome extends Fragment {
    private static int int_items = 2 ;
    private boolean flag = false;
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static String type = "";
    private Context context;
    private TextView tvHeader;
    private LinearLayout llBottomHeader;
    private ImageView imageView,ivBack;
    private Toolbar rlHeader;
    private HomeActivity mainActivityHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initHeader();
        initView();

    }

    private void initHeader() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        HomeActivity.navigation.setVisibility(View.VISIBLE);
        // Here the header bar is looked up by id in the host's layout rather than read from
        // HomeActivity's static field.
        rlHeader = homeActivity.findViewById(R.id.rl_header);
        tvHeader = homeActivity.findViewById(R.id.tv_title_header);
        rlHeader.setVisibility(View.VISIBLE);
        ivBack = homeActivity.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        imageView = homeActivity.findViewById(R.id.img_header);
        // INVISIBLE keeps the image's space in the header, while GONE would collapse it.
        imageView.setVisibility(View.INVISIBLE);
        tvHeader.setText("IFSC/MICR Code");

    }

    private void initView() {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout.addTab(tabLayout.newTab().setText("Search"));
        tabLayout.addTab(tabLayout.newTab().setText("Favorites"));
        // The count is read after both tabs are added, so the adapter has 2 pages held by this
        // fragment's child manager.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Log.e("======================>>>>>>>tabposition",""+tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    class MyAdapter extends FragmentPagerAdapter {
        int numOftabs;
        public MyAdapter(@NonNull FragmentManager fm, int numOftabs) {
            super(fm);
            this.numOftabs = numOftabs;
            Log.e("number of tabs>", String.valueOf(numOftabs));

        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is Search and 1 Favorites; getCount returns 2, so no other position is
            // asked for.
            switch (position) {

                case 0:
                    return new Search();
                case 1:
                    return new Favorites();
            }

            return null;
        }

        @Override
        public int getCount() {
            return numOftabs;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // Reload the favorites list whenever its page becomes the visible one
            if (object instanceof Favorites)
                ((Favorites) object).setValues();
        }
    }

    private void showFragment(Fragment aFragment, String mTag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, aFragment, mTag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(mTag)
                .commitAllowingStateLoss();
    }
}
