/*
 * Shows an about screen inside HomeActivity. It inflates its layout, and once the view exists it
 * hides the activity's static bottom navigation, takes over the activity's header title and back
 * icon, shows the app version, and sends every tap through one click handler. Each row hands off
 * to another app through an implicit intent: a mail composer picked from a chooser, the dialer
 * with a number filled in, or a browser. The back icon passes to the activity's own back handling.
 * Each launcher catches a missing-handler error, so a tap with no matching app does nothing.
 */
package com.it.bankinformation.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.it.bankinformation.HomeActivity;
import com.it.bankinformation.R;
import com.it.bankinformation.util.Utilities;

public class AboutApp extends Fragment implements View.OnClickListener {

    /**
     * Set to the hosting activity in onViewCreated; sendEmail and showUrl launch through it, so
     * they depend on onViewCreated having run first.
     */
    Context context;
    private Utilities utilities;
    private LinearLayout llMail;
    private LinearLayout llPhoneCall;
    private LinearLayout llWebView;
    private TextView tvVersion, tvHeader;
    /**
     * Root of the inflated layout; initView looks up the rows and version text inside it, but the
     * header and back icon on the activity, since they belong to the activity's layout.
     */
    protected View paretView;
    ImageView ivBack;
    private static final String TAG = "AboutApp";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            paretView = inflater.inflate(R.layout.about_app, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return paretView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields are assigned before initView, which reads utilities for the version text.
        context = getActivity();
        utilities = new Utilities(getContext());
        initView();
    }

    private void initView(){

        // Navigation is reached through a static field of the activity, and nothing in this
        // fragment makes it visible again.
        HomeActivity.navigation.setVisibility(View.GONE);
        // The cast requires HomeActivity as host; any other activity throws ClassCastException
        // here.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        ivBack = homeActivity.findViewById(R.id.iv_back);
        tvHeader = homeActivity.findViewById(R.id.tv_title_header);

        llMail = paretView.findViewById(R.id.ll_email);
        llPhoneCall = paretView.findViewById(R.id.ll_contact);
        llWebView = paretView.findViewById(R.id.ll_website);
        tvVersion = paretView.findViewById(R.id.tv_version);
        tvVersion.setText(utilities.getAppVersion());
        tvHeader.setText("About App");
        llMail.setOnClickListener(this);
        llPhoneCall.setOnClickListener(this);
        llWebView.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        // Setting this listener on the shared back icon replaces any listener another screen put
        // there.
        ivBack.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {

        // Ids not listed match no case, so such clicks do nothing.
        switch (v.getId()) {

            case R.id.ll_email:
                sendEmail("contact@company.example");
                break;

            case R.id.ll_contact:
                makePhoneCall("01234567890");
                break;

            case R.id.ll_website:
                showUrl("http://www.company.example/");
                break;

            case R.id.iv_back:
                getActivity().onBackPressed();
                break;

        }
    }

    public void sendEmail(String authorFEmailId) {
        String subject = "";
        String emailText = "";
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps; the subject and body
        // extras are empty strings.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "" + authorFEmailId, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

        try {
            // The chooser makes the user pick a mail app each time, rather than using a saved
            // default.
            context.startActivity(Intent.createChooser(emailIntent, "Email:"));
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUrl(String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void makePhoneCall(String phone) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        // As with the other two launchers, a device with no dialer is passed over.
        try {
            // Unlike the other two launchers, this one goes through the fragment's own
            // startActivity rather than the stored context.
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
