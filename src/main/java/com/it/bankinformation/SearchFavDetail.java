/*
 * Shows the details of one bank branch passed in through the fragment's argument bundle, and lets
 * the user copy the IFSC or MICR code, share all details as text, open the dialer and mark the
 * branch as a favorite. onCreate copies the arguments into string fields before any view exists.
 * onViewCreated then runs initHeader and initView in that order, because initView attaches a
 * listener to the back arrow that initHeader looks up. initView fills the views, reads the stored
 * favorites through DBHelper to choose the starting star, and colors a letter badge. onClick
 * handles every tap by view id, and the favorite toggle writes each change back through the same
 * DBHelper.
 */
package com.it.bankinformation;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.bankinformation.dto.BankInformationDTO;
import com.it.bankinformation.util.DBHelper;

import java.util.ArrayList;

public class SearchFavDetail extends Fragment implements View.OnClickListener{
    private View parentView;
    private ImageView ivBack, imageView, ivCall;
    private TextView tvHeader, tvCopy, tvShare, tvfavorite, tvBankChar;
    private TextView tvbankName, tvAddress, tvPhoneNumber, tvIfscCode, tvMicrCode, tvMICRCopy;
    private Context context;
    private DBHelper dbHelper;
    /**
     * Holds the favorites read from DBHelper. It is used only to decide whether this branch starts
     * as a favorite.
     */
    private ArrayList<BankInformationDTO> al = new ArrayList<>();
    private AdView mAdView;
    /**
     * The empty defaults are replaced in onCreate by whatever getString returns for each argument
     * key.
     */
    private String bankName = "", ifscCode = "", micrCode = "", address = "", phoneNumber = "", bankId = "", path = "";
    /**
     * Tracks which star drawable is on screen, so the next tap on the favorite control knows
     * whether to add or remove. initView sets it and onClick flips it.
     */
    private boolean isFav = false;
    private String favBankName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept because initView finds its child views through parentView, not
        // through the view passed to onViewCreated.
        parentView = inflater.inflate(R.layout.serach_fav_detail, container, false);
        return parentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments by their keys. The bank name comes from the "bankNameList" key.
        Bundle bundle = getArguments();
        bankId = bundle.getString("bank_id");
        bankName = bundle.getString("bankNameList");
        ifscCode = bundle.getString("ifsc_code");
        micrCode = bundle.getString("micr_code");
        address = bundle.getString("address");
        phoneNumber = bundle.getString("phone_number");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        initHeader();
        initView();
    }

    private void initHeader() {
        // The title, header image and back arrow belong to the host HomeActivity's layout, not to
        // this fragment, so they are looked up on the activity. The static navigation and rlHeader
        // fields are switched so that the bottom navigation is hidden and the header row is shown.
        HomeActivity activity = (HomeActivity) getActivity();
        HomeActivity.navigation.setVisibility(View.GONE);
        HomeActivity.rlHeader.setVisibility(View.VISIBLE);
        tvHeader = activity.findViewById(R.id.tv_title_header);
        imageView = activity.findViewById(R.id.img_header);
        ivBack = activity.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        tvHeader.setText(getString(R.string.bank_information));
    }

    private void initView() {
        tvbankName = parentView.findViewById(R.id.tv_bankname);
        tvAddress = parentView.findViewById(R.id.tv_address);
        tvPhoneNumber = parentView.findViewById(R.id.tv_phone_number);
        tvIfscCode = parentView.findViewById(R.id.tv_ifsc_code);
        tvMicrCode = parentView.findViewById(R.id.tv_micr_code);
        tvMICRCopy = parentView.findViewById(R.id.tv_MICR_copy);
        tvCopy = parentView.findViewById(R.id.tv_copy);
        tvShare = parentView.findViewById(R.id.tv_share);
        tvfavorite = parentView.findViewById(R.id.tv_favorites);
        ivCall = parentView.findViewById(R.id.iv_call);
        tvBankChar = parentView.findViewById(R.id.tv_bank_char);
        // Every clickable view is wired to this fragment, and onClick tells them apart by id.
        ivCall.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvMICRCopy.setOnClickListener(this);

        tvbankName.setText(bankName);
        tvAddress.setText(address);
        tvIfscCode.setText(ifscCode);
        tvMicrCode.setText(micrCode);
        ivBack.setOnClickListener(this);

        // Phone values of four characters or fewer are shown as "N.A". For example, "1234" shows
        // "N.A" and "12345" is shown as is.
        if (phoneNumber.length() > 4) {
            tvPhoneNumber.setText(phoneNumber);
        } else {
            tvPhoneNumber.setText("N.A");
        }

        tvShare.setOnClickListener(this);
        tvfavorite.setOnClickListener(this);
        // Kept in a field because onClick uses the same helper to persist favorite toggles.
        dbHelper = new DBHelper(context);
        // The list is emptied before refilling, so a second initView on the same instance does not
        // append the favorites twice.
        if (al.size() > 0) {
            al.clear();
        }
        al.addAll(dbHelper.getFavoritesBank());

        // Stops at the first favorite whose bank id matches. favBankName then holds that id, not a
        // name; it is cleared first, so a recreated view does not keep an earlier match.
        favBankName = "";
        for (int i = 0; i < al.size(); i++) {
            if (al.get(i).getBankId().equals(bankId)) {
                favBankName = al.get(i).getBankId();
                break;
            }

        }
        // favBankName is cleared and then only set by the loop above. It equals bankId only when a
        // match was found, so this decides the initial star. An empty bankId would also count as a
        // match.
        if (favBankName.equals(bankId)) {
            isFav = true;
            tvfavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.active_fav, 0, 0, 0);
        } else {
            isFav = false;
            tvfavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorites, 0, 0, 0);
        }
        // Loads a banner ad with a default request into the adView slot of this layout.
        mAdView = parentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The badge shows the first character of the bank name. Uppercase A to Z map to eight
        // circle drawables in a repeating cycle: A, I, Q and Y use circle; B, J, R and Z use
        // circle2; and so on up to H, P and X, which use circle8. Any other first character, such
        // as a lowercase letter or a digit, matches no case, so the layout's own background stays.
        tvBankChar.setText(String.valueOf(bankName.charAt(0)));
        switch (String.valueOf(bankName.charAt(0))) {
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

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view. The ids are the ones wired in initHeader and
        // initView.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_share:
                // The share text is built from what the TextViews display, not from the fields. So
                // a short phone number is shared as "N.A", and a fixed promotional line is
                // appended.
                String data = "Bank Name-" + tvbankName.getText().toString().trim()
                        + "\nIFSC Code- " + tvIfscCode.getText().toString().trim() + "\nMICR Code- " + tvMicrCode.getText().toString().trim() + "\nAddress- " + tvAddress.getText().toString().trim()
                        + "\nPhone no.- " + tvPhoneNumber.getText().toString().trim() + "\n Download All Bank IFSC Code Balance Enquiry Apphttps://goo.gl/kt8DPX ";

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, data);
                intent.setType("text/plain");
                // The ACTION_SEND text intent is started directly, without a chooser or a catch.
                startActivity(intent);

                break;
            case R.id.tv_copy:
                // Copies the displayed IFSC code, trimmed, as plain text, then confirms with a
                // short toast. The MICR case below does the same with the MICR code.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvIfscCode.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "IFSC code has been copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_MICR_copy:
                clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip = ClipData.newPlainText("label", tvMicrCode.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "MICR code has been copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_favorites:
                // The flag and the star are flipped first, and then the change is stored by bank
                // id. unFavoritesStatus removes the mark and favoritesStatus adds it. A tap on a
                // branch that initView found in the favorites therefore calls unFavoritesStatus.
                if (isFav) {
                    isFav = false;
                    tvfavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorites, 0, 0, 0);
                    dbHelper.unFavoritesStatus(bankId);
                } else {
                    isFav = true;
                    tvfavorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.active_fav, 0, 0, 0);
                    dbHelper.favoritesStatus(bankId);
                }
                break;
            case R.id.iv_call:
                // Dials the number exactly as displayed, after trimming.
                makeCall(tvPhoneNumber.getText().toString().trim());
                break;

        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. If no
     * app handles the intent, the ActivityNotFoundException is caught and a long toast is shown
     * instead.
     */
    public void makeCall(String number) {
        try {
            Intent in = new Intent(Intent.ACTION_DIAL);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            in.setData(Uri.parse("tel:" + number));
            startActivity(in);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(getContext(), "There is some problem", Toast.LENGTH_LONG).show();
        }

    }
}
