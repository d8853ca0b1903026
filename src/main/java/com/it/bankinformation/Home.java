/*
 * Hosts a two-page pager holding AllBanks and BankFavorites, with a tab for each, and owns the
 * list-or-grid choice for both pages. initHeader shows HomeActivity's toolbar and navigation and
 * wires the header image as a layout toggle. initView adds the tabs and keeps them and the
 * ViewPager in step. Whenever the pager sets its primary page, setPrimaryItem stores it in
 * currentFragment and pushes the current type to it. A toggle click pushes the new type the same
 * way.
 */
package com.it.bankinformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class Home extends Fragment implements View.OnClickListener {
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private Toolbar rlHeader;
    private ImageView ivBack;
    private TextView tvHeader;
    private ImageView imageView;
    /**
     * Kept on this fragment rather than on the pages, so a page made primary later still receives
     * it through setPrimaryItem.
     */
    private String type="list";
    /**
     * The page the pager last made primary; it is null until the pager first calls setPrimaryItem.
     */
    private Object currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader();
        initView();

    }
    private void initHeader() {
        // Assumes the host is HomeActivity; any other activity makes this cast throw
        // ClassCastException.
        HomeActivity homeActivity=(HomeActivity)getActivity();
        rlHeader=(Toolbar)homeActivity.findViewById(R.id.rl_header);
        rlHeader.setVisibility(View.VISIBLE);
        HomeActivity.navigation.setVisibility(View.VISIBLE);

        ivBack = (ImageView)homeActivity.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        tvHeader = (TextView)homeActivity.findViewById(R.id.tv_title_header);
        imageView =(ImageView)homeActivity.findViewById(R.id.img_header);
        // The icon shows the layout the toggle switches to, also when the view is recreated.
        imageView.setImageResource(type.equalsIgnoreCase("list") ? R.drawable.grid : R.drawable.list);

            tvHeader.setText(getResources().getString(R.string.all_bank_balance_enquiry));

        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
    }
    private void initView() {
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The tabs are added before the adapter is created because getTabCount sets the page
        // count, so two tabs give two pages.
        tabLayout.addTab(tabLayout.newTab().setText("All Banks"));
        tabLayout.addTab(tabLayout.newTab().setText("Favorites"));


        final MyAdapter adapter = new MyAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping updates the selected tab, and tapping a tab moves the pager, so the two stay in
        // step.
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


    /**
     * FragmentPagerAdapter calls getItem only when a page has no fragment yet, then keeps that
     * fragment in the child fragment manager and reuses it.
     */
    class MyAdapter extends FragmentPagerAdapter {

        int numOftabs;

        public MyAdapter(FragmentManager fragmentManager, int numOftabs) {
            super(fragmentManager);
            this.numOftabs = numOftabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AllBanks();
                case 1:
                    return  new BankFavorites();

                // The count is the tab count, two, so positions past 1 are never requested.
                default:
                    return null;

            }
        }

        @Override
        public int getCount() {
            return numOftabs;
        }

        /**
         * Runs whenever the pager sets or re-sets its current page, so a page shown after a toggle
         * made on the other page still gets the current type. BankFavorites ignores a type it
         * already has.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            currentFragment=object;
            setDisplayType();
        }
    }


    private void showFragment(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .replace(R.id.container, fragment, tag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (R.id.img_header == resId) {
            // Flips the type, and the icon always shows the other layout; for example, from "list"
            // the type becomes "grid" and the list icon appears.
            if (type.equalsIgnoreCase("list")) {
                type = "grid";
                imageView.setImageResource(R.drawable.list);
            } else  {
                type ="list";
                imageView.setImageResource(R.drawable.grid);
           }
           setDisplayType();
        }
    }

    /**
     * Does nothing before the first primary page is known, and pages of any other class are
     * ignored.
     */
    private void setDisplayType() {
        if(currentFragment==null)
            return;


        if(currentFragment instanceof AllBanks)
            ((AllBanks)currentFragment).setDisplayType(type);
        else if(currentFragment instanceof BankFavorites)
            ((BankFavorites)currentFragment).setDisplayType(type);
    }

}
