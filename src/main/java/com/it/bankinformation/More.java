/*
 * Shows the "More" screen: app version, an ad banner and four actions, namely rate, more apps,
 * share and privacy policy. initHeader sets up the host's shared header, and initView binds the
 * text views, routes their clicks to this fragment and requests an ad. onClick picks the action by
 * view id: two open an address from string resources in an outside app, one sends a plain-text
 * share, and one puts PrivacyPolicy in the container on the back stack.
 */
package com.it.bankinformation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.bankinformation.util.Utilities;
import com.it.bankinformation.view.PrivacyPolicy;

public class More extends Fragment implements View.OnClickListener {
    private View parentView;
    private TextView tvHeader;
    private LinearLayout llBottomHeader;
    private ImageView imageView;
    private Context context;
    private TextView tvMoreApps;
    private AdView mAdView;
    private TextView tvRateUs;
    private TextView tvShareApp;
    private TextView tvVersion, tvPrivacyPolicy;
    private RelativeLayout rlHeader;
    private String bankLink = "";
    ImageView ivBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.more, container, false);
        return parentView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        initHeader();
        initView();

    }

    private void initHeader() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        HomeActivity.navigation.setVisibility(View.VISIBLE);
        ivBack = homeActivity.findViewById(R.id.iv_back);
        HomeActivity.rlHeader.setVisibility(View.VISIBLE);
        tvHeader = homeActivity.findViewById(R.id.tv_title_header);
        imageView = homeActivity.findViewById(R.id.img_header);
        imageView.setVisibility(View.GONE);
        tvHeader.setText((getResources().getString(R.string.more)));
        ivBack.setVisibility(View.GONE);
    }

    private void initView() {
        tvRateUs = parentView.findViewById(R.id.tv_rate_us);
        tvShareApp = parentView.findViewById(R.id.tv_share_app);
        tvVersion = parentView.findViewById(R.id.tv_version);
        tvPrivacyPolicy = parentView.findViewById(R.id.tv_privacy_policy);
        tvMoreApps = parentView.findViewById(R.id.tv_more_apps);
        tvShareApp.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        // The version text comes from the Utilities singleton and is set again each time the view
        // is created.
        tvVersion.setText("Version " + Utilities.getInstance(getActivity()).getAppVersion());
        tvPrivacyPolicy.setOnClickListener(this);
        tvMoreApps.setOnClickListener(this);
        mAdView = parentView.findViewById(R.id.adView);
        // A default ad request with no options; a new ad is loaded each time the view is created.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onClick(View v) {
        // Only the four views given this listener reach here; any other id falls through the
        // switch and nothing happens.
        switch (v.getId()) {
            case R.id.tv_rate_us:
                // ACTION_VIEW hands the parsed address to whichever installed app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_link))));
                break;
            case R.id.tv_more_apps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.see_more_app_link))));
                break;
            case R.id.tv_share_app:
                Intent intent;
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // ACTION_SEND with a text/plain type lets the system offer apps that accept shared
                // text.
                intent.putExtra(Intent.EXTRA_TEXT, "Download All Bank IFSC Code Balance Enquiry App" + "https://play.google.com/store/apps/details?id=com.it.bankinformation ");
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy:
                showFragment(new PrivacyPolicy(), "PrivacyPolicy");
                break;
        }

    }

    /**
     * Adding to the back stack makes Back return to this screen from the privacy policy.
     */
    private void showFragment(Fragment aFragment, String mTag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, aFragment, mTag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(mTag)
                .commitAllowingStateLoss();
    }
}
