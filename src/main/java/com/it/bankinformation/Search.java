/*
 * A fragment that walks the user through picking a bank, then a state, district and branch, each
 * from a list dialog. Each list is filled by a DBHelper query narrowed by the picks already made.
 * The picks are held in string fields, where an empty string means not chosen yet. Picking a
 * branch loads one BankInformationDTO, fills the IFSC, MICR, address and phone views, and sets the
 * favourite star from the stored favourites. The copy, share, dial and favourite actions then work
 * on that shown record.
 */
package com.it.bankinformation;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.bankinformation.dto.BankInformationDTO;
import com.it.bankinformation.util.DBHelper;

import java.util.ArrayList;

/**
 * Handles every click on this screen itself, dispatching on view id in onClick, so each view that
 * gets a listener in initView must have a matching case there.
 */
public class Search extends Fragment implements View.OnClickListener {
    private View parentView;
    private AdView mAdView;
    private TextView tvIFSCCode, tvCopy, tvMICRCopy, tvMICRCode, tvAddress, tvPhoneNumber, tvFavorites, tvBankName, tvState, tvDistrict, tvBranch;
    private LinearLayout llBankName, llState, llDistrict, llBranchName, llShare, llShowHide;
    /**
     * The current cascade picks, with "" meaning not chosen. The state, district and branch lists
     * each refuse to open until every earlier pick is set.
     */
    private String bankName = "", state = "", district = "", branch = "";
    private DBHelper dbHelper;
    /**
     * Scratch list of favourite records, cleared and refilled from the database on each branch
     * pick before it is searched.
     */
    private ArrayList<BankInformationDTO> al = new ArrayList<>();
    private Button btnSearch;
    private TextView tvHeader;
    private LinearLayout llBottomHeader;
    private RelativeLayout rlHeader;
    private ImageView imageView;
    /**
     * The record currently shown, replaced by each search. The favourite toggle and the share
     * check both read it.
     */
    private BankInformationDTO bankInformationDTO = new BankInformationDTO();
    /**
     * Mirrors which star icon is shown, so the next favourites tap knows whether to mark or
     * unmark.
     */
    private boolean isFav = false;
    /**
     * Holds the bank id of the favourite that matches the shown record, or "" when none matches.
     */
    private String favBankName = "";
    private TextView tvShowBankName, tvShare;
    private ImageView ivCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view. It is kept in parentView because initView looks every child up from it.
        parentView = inflater.inflate(R.layout.search, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and listeners set only when a network is connected at creation. When
        // offline, every view field stays null and nothing on the screen responds to taps.
        if (isNetworkAvailable()) {
            initView();
        }
    }

    /**
     * Binds all child views and registers this fragment as their click listener. It then picks
     * whether the share row or the ad banner is shown.
     */
    private void initView() {
        mAdView = parentView.findViewById(R.id.adView);
        tvCopy = parentView.findViewById(R.id.tv_copy);
        tvIFSCCode = parentView.findViewById(R.id.tv_ifsc_code);
        tvMICRCopy = parentView.findViewById(R.id.tv_MICR_copy);
        tvMICRCode = parentView.findViewById(R.id.tv_micr_code);
        tvAddress = parentView.findViewById(R.id.tv_address);
        tvPhoneNumber = parentView.findViewById(R.id.tv_phone_number);
        tvFavorites = parentView.findViewById(R.id.tv_favorites);
        tvBankName = parentView.findViewById(R.id.tv_bank_name);
        tvState = parentView.findViewById(R.id.tv_state_name);
        tvDistrict = parentView.findViewById(R.id.tv_district_name);
        tvBranch = parentView.findViewById(R.id.tv_branch_name);
        llBankName = parentView.findViewById(R.id.ll_bankName);
        llShare = parentView.findViewById(R.id.ll_share);
        llState = parentView.findViewById(R.id.ll_state);
        llDistrict = parentView.findViewById(R.id.ll_district);
        llBranchName = parentView.findViewById(R.id.ll_branch);
        tvShowBankName = parentView.findViewById(R.id.tv_bankname);
        llShowHide = parentView.findViewById(R.id.ll_hide_and_show);
        ivCall = parentView.findViewById(R.id.iv_call);
        // INVISIBLE rather than GONE keeps the details panel's space in the layout. The panel only
        // becomes visible in the branch handler of showBuilder.
        llShowHide.setVisibility(View.INVISIBLE);
        tvShare = parentView.findViewById(R.id.tv_share);
        llBankName.setOnClickListener(this);
        llState.setOnClickListener(this);
        llDistrict.setOnClickListener(this);
        llBranchName.setOnClickListener(this);
        tvFavorites.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvMICRCopy.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        // A new instance has bankName "", so it shows the ad. After refresh re-attaches the same
        // instance, the fields keep their values, so a chosen bank shows the share row instead.
        if (bankName.equals("") && bankName.isEmpty()) {
            llShare.setVisibility(View.GONE);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.GONE);
        }


        // The ad is requested whichever way the visibility check went, including when the banner
        // is hidden.
        AdRequest request = new AdRequest.Builder()
                .build();
        mAdView.loadAd(request);
    }

    @Override
    public void onClick(View v) {
        // Each of the four selector rows hides the details panel first, since a new pick means the
        // shown record no longer matches the selections.
        switch (v.getId()) {
            case R.id.ll_bankName:
                llShowHide.setVisibility(View.INVISIBLE);
                // Choosing a bank blanks the state, district and branch, labels and fields alike,
                // so they are picked again for the new bank.
                tvState.setText("");
                tvDistrict.setText("");
                tvBranch.setText("");
                state = "";
                district = "";
                branch = "";
                // A new helper is made on each selector tap and stored in the field. The
                // favourites toggle later uses that stored helper.
                dbHelper = new DBHelper(getContext());
                ArrayList<String> listBank = dbHelper.getBankName();
                // Drops the first entry equal to one hard-coded bank name. The loop breaks right
                // after remove so it never keeps indexing a list that has just shifted.
                for (int i = 0; i < listBank.size(); i++) {
                    String data = listBank.get(i);
                    if (data.equals("LAXMI VILAS BANK")) {
                        listBank.remove(data);
                        break;
                    }
                }
                showBuilder(listBank, 1);
                break;
            case R.id.ll_state:
                llShowHide.setVisibility(View.INVISIBLE);
                // The state list needs a bank. Without one the user is told to pick it and no
                // dialog opens.
                if (bankName.equals("") && bankName.isEmpty()) {
                    Toast.makeText(getContext(), "Please select bank name", Toast.LENGTH_LONG).show();
                } else {
                    dbHelper = new DBHelper(getContext());
                    ArrayList<String> listState = dbHelper.getBankNameWiseState(bankName);
                    showBuilder(listState, 2);
                }
                break;
            case R.id.ll_district:
                llShowHide.setVisibility(View.INVISIBLE);
                // Since && binds tighter than ||, an empty bank or an empty state is enough to
                // show the toast.
                if (bankName.equals("") && bankName.isEmpty() || state.equals("") && state.isEmpty()) {
                    Toast.makeText(getContext(), "Please select bank name and state name", Toast.LENGTH_LONG).show();
                } else {
                    dbHelper = new DBHelper(getContext());
                    ArrayList<String> listDistrict = dbHelper.getBankStateNameWiseDistrict(bankName, state);
                    showBuilder(listDistrict, 3);
                }
                break;
            case R.id.ll_branch:
                llShowHide.setVisibility(View.INVISIBLE);
                if (bankName.equals("") && bankName.isEmpty() || state.equals("") && state.isEmpty() || district.equals("") && district.isEmpty()) {
                    Toast.makeText(getContext(), "Please select bank name , state name and district name", Toast.LENGTH_LONG).show();
                } else {
                    dbHelper = new DBHelper(getContext());
                    ArrayList<String> listBranch = dbHelper.getBankStateDistrictNameWiseBranch(
                            bankName, state, district);
                    showBuilder(listBranch, 4);
                    // show() returns before the user picks, so this search uses whatever branch
                    // value was held before the dialog opened. The pick itself reloads the record
                    // in the type 4 handler of showBuilder.
                    bankInformationDTO = dbHelper.search(bankName, state, district, branch);
                    tvIFSCCode.setText(bankInformationDTO.getIfscCode());
                    tvMICRCode.setText(bankInformationDTO.getMicrCode());
                    tvAddress.setText(bankInformationDTO.getAddress());
                    tvPhoneNumber.setText(bankInformationDTO.getContact());
                }
                break;
            case R.id.tv_copy:
                // Copies the trimmed IFSC text as a plain-text clip and replaces whatever the
                // clipboard held.
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvIFSCCode.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "IFSC code has been copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_MICR_copy:
                ClipboardManager clipboard1 = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip1 = ClipData.newPlainText("label", tvMICRCode.getText().toString().trim());
                clipboard1.setPrimaryClip(clip1);
                Toast.makeText(getContext(), "MICR code has been copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_favorites:
                // Flips the flag and the icon together, then writes the new status for the shown
                // record's bank id through the helper kept from the last selector tap.
                if (isFav == true) {
                    isFav = false;
                    tvFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorites, 0, 0, 0);
                    dbHelper.unFavoritesStatus(bankInformationDTO.getBankId());

                } else {
                    isFav = true;
                    tvFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.active_fav, 0, 0, 0);
                    dbHelper.favoritesStatus(bankInformationDTO.getBankId());
                }
                break;
            case R.id.iv_call:
                // Passes the trimmed phone text exactly as displayed to makeCall.
                makeCall(tvPhoneNumber.getText().toString().trim());
                break;
            case R.id.tv_share:
                // Sharing needs a loaded record with a bank name. The message text is built from
                // the displayed views, not from the DTO fields.
                if (!bankInformationDTO.getBankName().equals("") && !bankInformationDTO.getBankName().isEmpty()) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "Bank Name-" + tvBankName.getText().toString().trim() +
                                    "\n" + "IFSC Code- " + tvIFSCCode.getText().toString().trim() +
                                    "\n" + "MICR Code- " + tvMICRCode.getText().toString().trim() +
                                    "\n" + "Address- " + tvAddress.getText().toString().trim() +
                                    "\n" + "Phone no.- " + tvPhoneNumber.getText().toString().trim() +
                                    "\n Download All Bank IFSC Code Balance Enquiry App"
                                    + "https://download.example/app " );

                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(getContext(), " Bank  data is not selected", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Opens a single-choice list dialog over the given strings. The type code decides which pick
     * the chosen row fills: 1 bank, 2 state, 3 district, 4 branch. The branch case also loads and
     * shows the record.
     */
    public void showBuilder(final ArrayList<String> list, final int type) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // For simple_list_item_1 the row view from super is a TextView, so it can be
                // restyled directly. The font is loaded from assets again on every row bind.
                TextView tvName = (TextView) super.getView(position, convertView, parent);
                tvName.setCompoundDrawablePadding(5);
                Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.regular.ttf");
                tvName.setTypeface(font);
                tvName.setTextColor(getResources().getColor(R.color.heading));
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14sp));
                return tvName;
            }
        };
        // Rows are added in list order, so adapter positions match the list indexes.
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(list.get(i));
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's adapter position, so getItem returns the exact string
                // that was displayed.
                String strName = arrayAdapter.getItem(which);
                if (type == 1) {
                    bankName = strName;
                    tvBankName.setText(bankName);
                }
                if (type == 2) {
                    state = strName;
                    tvState.setText(state);
                }
                if (type == 3) {
                    district = strName;
                    tvDistrict.setText(district);
                }
                // Branch pick (type 4). The picked branch is searched first, so the favourites
                // loop compares ids with its DTO, and favBankName is then compared with its id to
                // set the star.
                if (type == 4) {
                    llShare.setVisibility(View.VISIBLE);
                    mAdView.setVisibility(View.GONE);
                    // This local helper shadows the field, so the field the favourites toggle uses
                    // is left unchanged here.
                    DBHelper dbHelper = new DBHelper(getActivity());
                    branch = strName;
                    tvBranch.setText(branch);
                    bankInformationDTO = dbHelper.search(bankName, state, district, branch);
                    // Clearing first keeps favourites from earlier branch picks from building up
                    // in the list.
                    if (al.size() > 0)
                        al.clear();
                    al.addAll(dbHelper.getFavoritesBank());

                    favBankName = "";
                    // A linear scan by bank id that stops at the first match. It leaves
                    // favBankName as "" when the record is not a favourite.
                    for (int i = 0; i < al.size(); i++) {
                        if (al.get(i).getBankId().equals(bankInformationDTO.getBankId())) {
                            favBankName = al.get(i).getBankId();
                            break;
                        }
                    }
                    tvIFSCCode.setText(bankInformationDTO.getIfscCode());
                    tvMICRCode.setText(bankInformationDTO.getMicrCode());
                    tvAddress.setText(bankInformationDTO.getAddress());
                    // Contacts of four characters or fewer show as "N.A". For example "" or "0"
                    // gives "N.A", while "0221234567" (ten characters) is shown as is.
                    if (bankInformationDTO.getContact().length() <= 4)
                        tvPhoneNumber.setText("N.A");
                    else
                        tvPhoneNumber.setText(bankInformationDTO.getContact());
                    tvShowBankName.setText(bankInformationDTO.getBankName());
                    llShowHide.setVisibility(View.VISIBLE);
                    // Matches only when the scan above found the record's id. The star and isFav
                    // are then set together so a later tap toggles the right way.
                    if (favBankName.equals(bankInformationDTO.getBankId())) {
                        isFav = true;
                        tvFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.active_fav, 0, 0, 0);
                    } else {
                        isFav = false;
                        tvFavorites.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favorites, 0, 0, 0);
                    }
                }
                // The dialog is dismissed after a pick of any type.
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call itself. If no app
     * can handle it, ActivityNotFoundException is caught and a toast is shown instead.
     */
    public void makeCall(String phNumber) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            callIntent.setData(Uri.parse("tel:" + phNumber));
            startActivity(callIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "There is some problem", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Detaching and then re-attaching the fragment in one transaction destroys and rebuilds its
     * view. onCreateView and onViewCreated then run again on the same instance, with its fields
     * intact.
     */
    public void refresh() {
        // Reload current fragment
        String currFragTag = getActivity().getSupportFragmentManager().findFragmentById(R.id.container).getTag();
        Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag(currFragTag);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.detach(frg);
        ft.attach(frg);
        ft.commit();
    }

    /**
     * Returns true only when an active network exists and reports connected. Any exception, such
     * as a missing context, is logged and counted as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
