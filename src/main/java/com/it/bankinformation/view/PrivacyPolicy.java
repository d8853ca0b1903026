/*
 * Shows the privacy policy page inside HomeActivity. It inflates a layout holding a WebView. Once
 * the view exists, it hides the activity's bottom navigation, shows the shared back icon, sets the
 * header title, and loads a remote page into the web view. A tap on the back icon goes to the
 * activity's back handling.
 */
package com.it.bankinformation.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.it.bankinformation.HomeActivity;
import com.it.bankinformation.R;

public class PrivacyPolicy extends Fragment {

    private TextView tvHeader;
    private WebView webView;
    private ImageView ivBack;
    private View parentView;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.privacy_policy,container,false);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getContext();
        // initView reads parentView, so it must run after onCreateView has inflated the layout.
        initView();
    }

    private void initView() {

        HomeActivity.navigation.setVisibility(View.GONE);
        HomeActivity hom = (HomeActivity) getActivity();
        // The cast requires HomeActivity as host, and the header and back icon are looked up in
        // the activity's layout rather than this fragment's.
        tvHeader = hom.findViewById(R.id.tv_title_header);
        ivBack = hom.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        tvHeader.setText("Privacy Policy");
        webView = parentView.findViewById(R.id.web_view);
        // The load runs asynchronously and fetches the page from the network each time this view
        // is created.
        webView.loadUrl("http://www.company.example/pp/bankinfo/");

        // This listener replaces whatever listener the shared back icon had, such as the one
        // AboutApp sets.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
