/*
 * Opens one bank's web page inside the app. onCreate takes the address from the "bankLink"
 * argument, so the fragment must be created with that argument set, as the favorites list does.
 * When the view exists, the host's bottom navigation and header bar are hidden and the address is
 * shown in the address field and loaded into a web view.
 */
package com.it.bankinformation;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class InternetLink extends Fragment implements View.OnClickListener {

    private View parentView;
    private ImageView imageView;
    private Context context;
    private TextView tvHeader;
    private Toolbar rlHeader;
    private LinearLayout llBottomHeader;
    private TextView etUrl;
    private WebView webView;
    private String bankLink="";
    private ProgressDialog mProgressDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.internet_link, container, false);
        return parentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bankLink = getArguments().getString("bankLink");
        Log.e("-=================================>=-============>bankNameList",bankLink);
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
        // Unlike the list screens, this one hides the bottom navigation and, below, the header
        // bar, so the web view gets the screen; the title is still written to the shared header
        // view.
        HomeActivity.navigation.setVisibility(View.GONE);
        rlHeader = homeActivity.findViewById(R.id.rl_header);
        tvHeader = homeActivity.findViewById(R.id.tv_title_header);
        imageView = homeActivity.findViewById(R.id.img_header);
        tvHeader.setText((getResources().getString(R.string.internet_banking)));
        imageView.setVisibility(View.INVISIBLE);
        tvHeader.setText((getResources().getString(R.string.internet_banking)));
        rlHeader.setVisibility(View.GONE);
    }

    private void initView() {
        etUrl = parentView.findViewById(R.id.et_addressbar);
        // The address field shows the same string that loadUrl loads below.
        etUrl.setText(bankLink);
        webView = parentView.findViewById(R.id.web_view);
        // Redirects and followed links stay in this web view, and bank pages get their scripts.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(bankLink);

    }
    @Override
    public void onClick(View v) {

    }
}
