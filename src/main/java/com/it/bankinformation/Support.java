/*
 * Presents a support form in which the user's name and message are checked and then handed to an
 * email app through a chooser, addressed to a recipient fixed in the code. initView takes over the
 * host HomeActivity's header, hides its bottom navigation and wires the send button and back arrow
 * to onClick. getsupport reads the inputs into fields, then runs isValid, then isNetworkAvailable,
 * and only then calls sendEmail, with the name as the subject and the message as the body.
 */
package com.it.bankinformation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.it.bankinformation.util.Utilities;

public class Support extends Fragment implements View.OnClickListener {
    private static final String TAG = "Support";
    protected View paretView;
    Context context;
    private ImageView ivBack;
    private TextView tvHeader;
    EditText etName, etEmail, etMessage;
    private Button button;
    RelativeLayout rlHeader;
    ScrollView scrollView;
    /**
     * These fields are filled by getsupport before isValid reads them, so validation depends on
     * that order.
     */
    String name = "", email = "", message = "", myMail = "";
    Utilities utilities;
    private ConnectivityManager cm;
    private InputMethodManager mgr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            paretView = inflater.inflate(R.layout.support, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return paretView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        utilities = new Utilities();
        initView();

    }

    /**
     * The header views belong to the host activity, which is cast to HomeActivity.
     */
    private void initView() {
        HomeActivity activity = (HomeActivity) getActivity();
        HomeActivity.navigation.setVisibility(View.GONE);
        ivBack = activity.findViewById(R.id.iv_back);
        tvHeader = activity.findViewById(R.id.tv_title_header);
        ivBack.setVisibility(View.VISIBLE);
        etName = paretView.findViewById(R.id.et_name);
        etEmail = paretView.findViewById(R.id.et_email);
        etMessage = paretView.findViewById(R.id.et_message);
        button = paretView.findViewById(R.id.btn_send);
        button.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvHeader.setText("Support");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                getsupport();
                break;

            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the choice to email apps. The "" + prefix turns a
     * null argument into the text "null" instead of passing null.
     */
    public void sendEmail(String email, String subject, String message) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "" + email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "" + message);
        try {
            // If no app can handle the chooser, the ActivityNotFoundException is swallowed without
            // any message to the user.
            context.startActivity(Intent.createChooser(emailIntent, "Email:"));
        } catch (ActivityNotFoundException ex) {
            // No email client installed
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The name typed by the user becomes the email subject, and the recipient is set here rather
     * than read from the form.
     */
    public void getsupport() {
        name = etName.getText().toString().trim();
        email = "contact@support.example";
        message = etMessage.getText().toString().trim();
        // Validation runs before the network check, so invalid input gets its toasts even when
        // offline.
        if (isValid()) {
            if (!isNetworkAvailable()) {
                Toast.makeText(getContext(), "Network is not available", Toast.LENGTH_SHORT).show();
            } else {
                sendEmail(email, name, message);
            }


        }
    }

    /**
     * Checks every rule without stopping at the first failure, so each problem gets its own toast,
     * and returns false if any rule fails. The email passes if either checkEmail or checkMobile
     * accepts it.
     */
    private boolean isValid() {
        boolean ret = true;
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(), "name required", Toast.LENGTH_SHORT).show();
            ret = false;
        }

        if (email != null && !email.equals("")) {
            if (!utilities.checkEmail(email) && !utilities.checkMobile(email)) {
                Toast.makeText(getContext(), " valid email required", Toast.LENGTH_SHORT).show();
                ret = false;
            }
        } else {
            Toast.makeText(getContext(), "email required", Toast.LENGTH_SHORT).show();
            ret = false;
        }

        if (TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), "Messge Required", Toast.LENGTH_SHORT).show();
            ret = false;
        }

        return ret;
    }

    /**
     * Returns true only when an active network is reported as connected. A missing network or any
     * exception returns false.
     */
    public boolean isNetworkAvailable() {
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
