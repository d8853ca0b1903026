/*
 * Shows the internet-banking screen as two swiped pages, a bank list and a favorites list, under
 * the host activity's shared header. When the view exists, initHeader makes the host's bottom
 * navigation and header bar visible, hides its back and header image views and sets the title.
 * initView then adds two tabs and a pager whose adapter size is the tab count, and listeners keep
 * tab and page in step in both directions. The adapter tells the favorites page to reload each
 * time it becomes the primary page, so changes made on other screens show on return.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class InternetBankingHome extends Fragment {
    private static int int_items = 2;
    private boolean flag = false;
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter myAdapter;
    private static String type = "";
    private Context context;
    private TextView tvHeader;
    private LinearLayout llBottomHeader;
    private ImageView imageView;
    private RelativeLayout rlHeader;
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
        // The cast needs the host to be HomeActivity; navigation and rlHeader are static fields of
        // that class, so this changes whichever views they currently hold.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        HomeActivity.navigation.setVisibility(View.VISIBLE);
        HomeActivity.rlHeader.setVisibility(View.VISIBLE);
        homeActivity.findViewById(R.id.iv_back).setVisibility(View.GONE);
        tvHeader = homeActivity.findViewById(R.id.tv_title_header);
        imageView = homeActivity.findViewById(R.id.img_header);
        imageView.setVisibility(View.GONE);
        tvHeader.setText((getResources().getString(R.string.internet_banking)));


    }

    private void initView() {
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout.addTab(tabLayout.newTab().setText("INTERNET BANKING"));
        tabLayout.addTab(tabLayout.newTab().setText("FAVORITES"));
        // The child fragment manager ties the pages to this fragment, so they go away with it; the
        // count is read after both addTab calls, so it is 2.
        myAdapter = new MyAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(myAdapter);
        // Swipes update the selected tab here, while the tab listener below moves the pager on
        // taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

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
            Log.e("number of tabs", String.valueOf(numOftabs));
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the bank list and 1 the favorites; since getCount returns the tab
            // count of 2, no other position is asked for.
            switch (position) {

                case 0:
                    return new InternetBanking();
                case 1:
                    return new InternetFavorites();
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
            if (object instanceof InternetFavorites)
                ((InternetFavorites) object).setValues();
        }
    }
}
