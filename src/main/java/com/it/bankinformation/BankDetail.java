/*
 * Shows one bank's contact details (missed-call number, customer care number, SMS number) with a
 * favorite toggle, inside the HomeActivity header. onCreate reads the bank name from the
 * arguments. onViewCreated loads every record through BankMissCallDAO, sets up the host header,
 * and then initView loads favorites from DBHelper and calls setValues to fill the views for the
 * matching record. Clicks open the dialer or an SMS composer, share a text line, toggle the
 * favorite in DBHelper, or go back. The toggle state is kept in isFav and favorites, which
 * setFragment can pass to a target fragment.
 */
package com.it.bankinformation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.it.bankinformation.dao.BankMissCallDAO;
import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.util.DBHelper;

import java.util.ArrayList;

public class BankDetail extends Fragment implements  View.OnClickListener {
    private TextView tvHeader, tvBankChar, tvShare, tvMissCall, tvBankNameHeading, tvCustomerCare, tvSMS, tvFavorites;
    private ImageView ivBack, ivFav, ivMissCall, ivCustomerCall, ivCallShare, ivCustomerCallShare, ivSms, ivSmsShare, imageView;
    private View parentView;
    private LinearLayout llCustomerCare, llMissCall, llSms, llBottomHeader;
    private RelativeLayout rlHeader;
    private Context context;
    private ImageView imgCross;
    /**
     * The bank being shown, taken from the "bankNameList" argument. It is matched by exact string
     * equality against the DAO and favorites records.
     */
    private String bankName;
    /**
     * Favorite records from DBHelper, used only to decide whether bankName is a favorite.
     */
    private ArrayList<BankMissCallDTO> bankNameList = new ArrayList<>();
    private DBHelper dbHelper;
    /**
     * isFav drives the toggle on each tap. favorites is the string form handed to the target
     * fragment: "yes", "no", or "on" after an un-favorite tap.
     */
    private boolean isFav = false;
    private String favorites = "";
    private String favBankName = "";
    /**
     * Every record from BankMissCallDAO; setValues searches it for the bank by name.
     */
    private ArrayList<BankMissCallDTO> bankMissCallDTOsarrayList = new ArrayList<>();
    /**
     * The SMS body template of the matched record; it stays "" if no record matches.
     */
    private String format = "";
    private String from = "";
    Intent sendIntent;
    private String path = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.bank_detail, container, false);
        return parentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments with "bankNameList", "from" and "path", as AllBanks supplies. Without
        // an argument bundle, b is null and the first getString throws.
        Bundle b = getArguments();
        bankName = b.getString("bankNameList");
        from = b.getString("from");
        path = b.getString("path");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context is cached here because setValues and the favorite toggle use it to load
        // drawables.
        context = getContext();
        BankMissCallDAO db = new BankMissCallDAO(context);
        // addAll appends. If this view is created again on the same instance, duplicates are
        // added, but setValues stops at the first match, so the result shown is the same.
        bankMissCallDTOsarrayList.addAll(db.getAllMissCall());

        // initHeader must run first. It assigns ivBack from the activity, and initView attaches a
        // click listener to it.
        initHeader();
        initView();

    }

    /**
     * Casts the host to HomeActivity, so any other host throws ClassCastException. It hides the
     * bottom navigation, shows the shared header with a back arrow and no image, and sets the
     * title.
     */
    private void initHeader() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.navigation.setVisibility(View.GONE);
        homeActivity.rlHeader.setVisibility(View.VISIBLE);
        tvHeader = homeActivity.findViewById(R.id.tv_title_header);
        imageView = homeActivity.findViewById(R.id.img_header);
        ivBack = homeActivity.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);

        imageView.setVisibility(View.GONE);
        tvHeader.setText(getString(R.string.bank_information));
    }

    private void initView() {
        tvBankChar = parentView.findViewById(R.id.tv_bank_char);
        ivSms = parentView.findViewById(R.id.iv_sms);
        ivFav = parentView.findViewById(R.id.iv_fav);
        ivMissCall = parentView.findViewById(R.id.iv_miss_call);
        ivCustomerCall = parentView.findViewById(R.id.iv_customer_call);
        ivCustomerCallShare = parentView.findViewById(R.id.customer_share);
        ivCallShare = parentView.findViewById(R.id.call_share);
        ivSmsShare = parentView.findViewById(R.id.sms_share);

        tvMissCall = parentView.findViewById(R.id.tv_by_miss_call);
        tvSMS = parentView.findViewById(R.id.tv_sms);
        tvCustomerCare = parentView.findViewById(R.id.tv_by_customer_care);
        tvBankNameHeading = parentView.findViewById(R.id.tv_bankdetail_heading);
        tvFavorites = parentView.findViewById(R.id.tv_favorites);

        dbHelper = new DBHelper(context);

        // The list is cleared before reloading so favorites from an earlier view creation do not
        // pile up.
        if (bankNameList.size() > 0) {
            bankNameList.clear();
        }
        bankNameList.addAll(dbHelper.getFavoritesBankList());
        favBankName = "";
        for (int i = 0; i < bankNameList.size(); i++) {
            // favBankName, cleared just above, stays empty when the bank is not a favorite, which
            // setValues treats as not favorited.
            if (bankNameList.get(i).getBankName().equals(bankName)) {
                favBankName = bankNameList.get(i).getBankName();
                break;
            }
        }
        tvShare = parentView.findViewById(R.id.tv_share);
        llCustomerCare = parentView.findViewById(R.id.ll_customer_care);
        llMissCall = parentView.findViewById(R.id.ll_misscall);
        llSms = parentView.findViewById(R.id.ll_bysms);

        ivSms.setOnClickListener(this);
        ivMissCall.setOnClickListener(this);
        ivSmsShare.setOnClickListener(this);
        ivCustomerCall.setOnClickListener(this);
        ivFav.setOnClickListener(this);
        ivCallShare.setOnClickListener(this);
        ivCustomerCallShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Runs last because it needs both the looked-up views and favBankName.
        setValues();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_sms:
                // Builds an "smsto:" URI from the trimmed SMS number with a "+" prefix, and passes
                // the template as "sms_body". If no app handles it, a toast is shown instead.
                Uri smsto = Uri.parse("smsto:+" + tvSMS.getText().toString().trim());
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO,smsto);
                smsIntent.putExtra("sms_body",  format);
                try {
                    startActivity(smsIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "There is some problem", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_miss_call:
                makeCall(tvMissCall.getText().toString().trim());
                break;
            case R.id.iv_customer_call:
                makeCall(tvCustomerCare.getText().toString().trim());
                break;
            // Flips the state and writes it to DBHelper immediately. Example: a bank found in
            // favorites starts with isFav true, so one tap sets it false, sets favorites to "on",
            // shows the gray icon and calls setUnFavorites.
            case R.id.iv_fav:
                if (isFav) {
                    isFav = false;
                    favorites = "on";
                    ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_gray_24dp));
                    dbHelper.setUnFavorites(bankName);
                } else {
                    isFav = true;
                    favorites = "yes";
                    ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_yellow_24dp));
                    dbHelper.setFavorites(bankName);
                }


                break;
            // The share cases send plain text with ACTION_SEND. Each builds one message from the
            // heading, one of the numbers, and a fixed promotional line.
            case R.id.call_share:
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sRowCall = "Bank Name-" + tvBankNameHeading.getText().toString().trim() + "\nBy Miss Call- " + tvMissCall.getText().toString().trim() + "\n " + "Download All Bank IFSC Code Balance Enquiry App" + "https://share.example/app ";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sRowCall);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.customer_share:
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sRowCs = "Bank Name-" + tvBankNameHeading.getText().toString().trim() + "\nCustomer Care- " + tvCustomerCare.getText().toString().trim() + "\n " + "Download All Bank IFSC Code Balance Enquiry App" + "https://share.example/app ";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sRowCs);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.sms_share:
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sRowSms = "Bank Name-" + tvBankNameHeading.getText().toString().trim() + "\nBy SMS- " + tvSMS.getText().toString().trim() + "\n " + "Download All Bank IFSC Code Balance Enquiry App" + "https://share.example/app ";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sRowSms);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            // ivBack lives in the activity header, so this handler serves it while this fragment
            // is shown.
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Finds the first record whose name equals bankName and fills the numbers and SMS template
     * from it. If none matches, those views keep their layout text and format stays "". A null
     * bankName throws on a non-empty list, and an empty bankName throws at charAt(0).
     */
    private void setValues() {

        for (int i = 0; i < bankMissCallDTOsarrayList.size(); i++) {
            if (bankName.equals(bankMissCallDTOsarrayList.get(i).getBankName())) {
                tvCustomerCare.setText(bankMissCallDTOsarrayList.get(i).getCustomerCare());
                tvSMS.setText(bankMissCallDTOsarrayList.get(i).getBySMS());
                tvMissCall.setText(bankMissCallDTOsarrayList.get(i).getMissCall());
                bankName = bankMissCallDTOsarrayList.get(i).getBankName();
                format = bankMissCallDTOsarrayList.get(i).getSmsFromat();
                break;
            }
        }
        // favBankName is "" unless initView found bankName among the favorites, so it selects the
        // yellow or gray icon.
        if (favBankName.equals(bankName)) {
            isFav = true;
            favorites = "yes";
            ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_yellow_24dp));
        } else {
            isFav = false;
            favorites = "no";
            ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_gray_24dp));
        }
        tvBankNameHeading.setText(bankName);
        tvBankChar.setText(String.valueOf(bankName.charAt(0)));

        String valueToBeCompare = String.valueOf(bankName.charAt(0));
        // The initial's circle cycles through eight drawables by alphabet position modulo 8. For
        // example, "S" is position 18 and 18 mod 8 is 2, giving circle3, the same as "C" and "K".
        // A lowercase or non-letter initial matches no case and keeps the layout background.
        switch (valueToBeCompare) {
            case "A":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;
            case "B":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;
            case "C":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                break;
            case "D":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                break;
            case "E":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                break;
            case "F":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                break;
            case "G":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                break;
            case "H":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                break;
            case "I":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;
            case "J":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;
            case "K":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                break;
            case "L":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                break;
            case "M":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                break;
            case "N":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                break;
            case "O":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                break;
            case "P":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                break;
            case "Q":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;
            case "R":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;
            case "S":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                break;
            case "T":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                break;
            case "U":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                break;
            case "V":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                break;
            case "W":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                break;
            case "X":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                break;
            case "Y":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;
            case "Z":
                tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;
        }


    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. If
     * no dialer exists, the user sees a toast.
     */
    public void makeCall(String mNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setData(Uri.parse("tel:" + mNumber));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "There is some problem", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the URL in a new task through the cached context. A missing handler is ignored
     * silently, and any other exception is printed, including a null context before onViewCreated.
     */
    public void showUrl(String url) {
        try {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(in);
        } catch (ActivityNotFoundException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and is connected. Any exception, such as a
     * null context after detach, is printed and gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BankDetail.this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requests an interstitial for the ad unit in the string resource and shows it from
     * onAdLoaded, as soon as loading succeeds.
     */
    private void createAdMobFullScreen() {
        final InterstitialAd mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial(mInterstitialAd);
            }
        });
    }

    /**
     * Shows the ad only if it has finished loading.
     */
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Sends the favorites string as the "isFav" extra with RESULT_OK. Its value is "yes", "no" or
     * "on", or "" if setValues has not run yet.
     */
    public void setFragment() {
        // Requires a target fragment set with setTargetFragment, which receives "isFav".
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra("isFav", favorites));
    }

}
