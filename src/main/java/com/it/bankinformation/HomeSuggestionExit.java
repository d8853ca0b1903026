/*
 * Shows an exit screen that suggests other apps, offers a rate-us link and asks the user to
 * confirm leaving. When a network is present, MoreAppTask downloads a spreadsheet query and turns
 * its rows into SubjectDto entries for the RecyclerView. It also caches those rows in AppSession
 * as a JSON array, and when offline parsData rebuilds the list from that cache. setRecyclerView
 * flags each entry as installed or not, and the item callback either launches the installed app or
 * opens the entry's link. The yes button ends the process, and the no button swaps in Home.
 */
package com.it.bankinformation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.bankinformation.adapters.SuggestionListAdapter;
import com.it.bankinformation.dao.MoreAppsDao;
import com.it.bankinformation.dto.SubjectDto;
import com.it.bankinformation.util.AppConstants;
import com.it.bankinformation.util.AppSession;
import com.it.bankinformation.util.OnClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the rate-us, no and yes buttons, which onClick tells apart by
 * view id.
 */
public class HomeSuggestionExit extends BaseFragment implements AppConstants, View.OnClickListener {

    /**
     * Rows the adapter shows. initView makes a new empty list for each view, and both the cached
     * and the downloaded rows are appended to it.
     */
    private List<SubjectDto> subjectDtoList;
    private Context context;
    private RecyclerView mRecyclerView;
    private SuggestionListAdapter suggestionListAdapter;
    AdView mAdView;
    TextView tvRateUs, tvNo, tvYes;
    private WebView webView;
    private Animation animation;
    private AppSession appSession;
    private TextView tvSeeMore;
    private Toolbar rlHeader;
    /**
     * Kept so onDestroyView can stop the download; initView sets it only when it finds a network.
     */
    private MoreAppTask moreAppTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null if inflation fails, and the fragment then has no view.
        View view = null;
        try {
            view = inflater.inflate(R.layout.home_suggestion_exit, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        appSession = new AppSession(context);
        animation = AnimationUtils.loadAnimation(context, R.anim.translate);
        initView(view);
        // The activity's toolbar and bottom navigation are hidden while this screen shows, and
        // nothing in this class sets them visible again.
        rlHeader = (Toolbar) ((HomeActivity) getActivity()).findViewById(R.id.rl_header);
        rlHeader.setVisibility(View.GONE);
        HomeActivity.navigation.setVisibility(View.GONE);

        Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        tvRateUs.startAnimation(bounce);
    }

    /**
     * The download and its dialog end with the view; initView starts them again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (moreAppTask != null) {
            // cancel(false) lets a running download finish but makes AsyncTask skip onPostExecute,
            // so the list and cache are not touched once the view is gone.
            moreAppTask.cancel(false);
            moreAppTask.mProgressDialog.dismiss();
        }
    }

    @SuppressLint("WrongConstant")
    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_suggestion);
        tvRateUs = (TextView) view.findViewById(R.id.tv_rate_us);
        tvNo = (TextView) view.findViewById(R.id.tv_no);
        tvYes = (TextView) view.findViewById(R.id.tv_yes);
        mAdView = view.findViewById(R.id.s_adView);
        subjectDtoList = new ArrayList<>();
        tvSeeMore = view.findViewById(R.id.tv_more_app);

        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.see_more_app_link)));
                startActivity(intent);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // When online, the list comes only from the download and the cached list is not shown
        // first; the banner ad is requested only on this path.
        if (isNetworkAvailable()) {
            moreAppTask = new MoreAppTask();
            moreAppTask.execute();

            addView(view);
        } else {
            // Offline: fall back to the cached suggestion list
            if (appSession.getAdd() != null) {
                parsData(appSession.getAdd());
                setRecyclerView();
            }
        }

        tvRateUs.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
    }

    /**
     * Reads the array cached by MoreAppTask. Each getString throws on a missing key, and that
     * exception, like bad JSON text, ends the whole loop in the catch, keeping the entries added
     * before it.
     */
    private void parsData(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Entries without an "id" are rejected
                jsonObject.getString("id");
                String appID = jsonObject.getString("app_id");
                String name = jsonObject.getString("name");
                String icon = jsonObject.getString("icon");


                // The click link is the app_link_url_prefix resource with the app id appended.
                SubjectDto subjectDto = new SubjectDto(name, getResources().getString(R.string.app_link_url_prefix) + appID, icon, appID);
                Log.i(getClass().getName(), "==============" + appID + "------------" + "com.it.bankinformation");

                // This app itself is never suggested. The cache still holds its row, so this
                // filter runs on every offline read.
                if (!"com.it.bankinformation".equals(appID)) {
                    subjectDtoList.add(subjectDto);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs subjectDtoList filled first. It sets each entry's install flag from the package
     * manager, then builds a new adapter over the same list, so each call rechecks every flag and
     * replays the fall-down animation.
     */
    public void setRecyclerView() {
        for (int i = 0; i < subjectDtoList.size(); i++) {
            if (isAppInstalled(subjectDtoList.get(i).getAppId())) {
                subjectDtoList.get(i).setAppInstall(true);
            } else {
                subjectDtoList.get(i).setAppInstall(false);
            }
        }

        suggestionListAdapter = new SuggestionListAdapter(getContext(), subjectDtoList, onItemClickCallback);
        mRecyclerView.setAdapter(suggestionListAdapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        suggestionListAdapter.notifyDataSetChanged();
    }


    /**
     * The position indexes subjectDtoList directly. The install flag read here is the one
     * setRecyclerView last stored, not a fresh check.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            if(subjectDtoList != null){
                if (subjectDtoList.get(position).isAppInstall()) {
                    openAnotherApp(context, subjectDtoList.get(position).getAppId());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subjectDtoList.get(position).getClassLink()));
                    startActivity(intent);
                }
            }
        }
    };


    private void addView(View view) {

        mAdView = view.findViewById(R.id.s_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false without starting anything when the package has no launcher intent; the click
     * callback ignores the result.
     */
    public static boolean openAnotherApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    /**
     * A package counts as installed only if it has a launch intent, so an installed app without
     * one gets its link instead.
     */
    protected boolean isAppInstalled(String packageName) {
        Intent mIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        boolean isNetAvail = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            isNetAvail = (activeNetwork != null && activeNetwork.isConnected()) ? true : false;
        } catch (Exception nibe) {
            nibe.printStackTrace();
        }
        return isNetAvail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rate_us:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.app_link)));
                startActivity(intent);
                break;
            case R.id.tv_no:
                // Replaces this screen in the container with a new Home fragment tagged "home".
                replaceFragmentWithoutBack(R.id.container, new Home(), "home");
                break;
            case R.id.tv_yes:
                // Ends the app by killing its own process instead of finishing the activity.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;
        }
    }

    /**
     * Fetches JSON from the url resource with doRequestAndExecute and parses it into
     * subjectDtoList on the background thread. It then stores the raw response in AppSession and
     * does not build the RecyclerView.
     */
    class HomeSuggestionTask extends AsyncTask<String, String, String> {

        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(getActivity(), null, null);
            mProgressDialog.setContentView(R.layout.progress_loader);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String serviceUrl = context.getResources().getString(R.string.url);
            String response = "";
            try {
                response = doRequestAndExecute(serviceUrl);
                parsData(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            mProgressDialog.dismiss();
            Log.e(getContext().getPackageName(), response);
            appSession.setAdd(response);

        }
    }

    /**
     * Loads the suggestion list from a spreadsheet query. The loader dialog is not cancelable, so
     * the screen is blocked until onPostExecute or onDestroyView dismisses it.
     */
    class MoreAppTask extends AsyncTask<Void, String, String> {

        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(getActivity(), null, null);
            mProgressDialog.setContentView(R.layout.progress_loader);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(Void... voids) {
            String result = "";

            // The query keeps rows whose column B is TRUE, sorted by column C descending, and asks
            // for JSON output.
            String url = SHEETS_HOST + "/tq?tqx=out:JSON&tq=select%20*%20where%20B%20%3D%20TRUE%20order%20by%20C%20%20desc&key=YOUR_SPREADSHEET_KEY";

            MoreAppsDao moreAppsDao= new MoreAppsDao();

            try {
                // On an IOException, result stays empty, and onPostExecute treats a null or empty
                // result as nothing to show.
                result =  moreAppsDao.downloadUrl(url);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            if(s != null && !s.equals("")) {
                // The response wraps the table JSON; take the object starting at the second '{'
                int pos1 = s.indexOf("{");
                // For a body like cb({"status":"ok","table":{"rows":[]}}); pos1 finds the outer
                // object, pos2 the table's brace and last the outer closing brace, so the
                // substring is {"rows":[]}. This relies on no other object appearing before the
                // table; with fewer than two braces pos2 is -1 and substring throws.
                int pos2 = s.indexOf("{", pos1 + 1);
                int last = s.lastIndexOf("}");

                try {
                    String tableJson = s.substring(pos2, last);
                    JSONObject table = new JSONObject(tableJson);

                    JSONArray jsonArray = null;
                    // The rows, in the layout parsData reads, cached for the offline list.
                    JSONArray cache = new JSONArray();

                    try {

                        jsonArray = table.getJSONArray("rows");
                        String packageName = getActivity().getPackageName();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Cells are read by fixed position: 3, 4 and 5 hold the name, package
                            // id and icon, each under "v". A row with fewer cells throws and ends
                            // the loop.
                            JSONArray contentArry = object.getJSONArray("c");

                            String name = contentArry.getJSONObject(3).getString("v");
                            String appId = contentArry.getJSONObject(4).getString("v");
                            String icon = contentArry.getJSONObject(5).getString("v");
                            // Each cache entry takes the row index as its id so that parsData's id
                            // check passes. Every row is cached, this app's own row included.
                            cache.put(new JSONObject().put("id", String.valueOf(i)).put("app_id", appId)
                                    .put("name", name).put("icon", icon));

                            if(!packageName.equals(appId)){
                                SubjectDto subjectDto = new SubjectDto(name, getResources().getString(R.string.app_link_url_prefix) + appId, icon, appId);
                                subjectDtoList.add(subjectDto);
                                // The adapter is rebuilt after each added row, so n suggestions
                                // cause n rebuilds, and the last rebuild sets every flag.
                                setRecyclerView();
                            }
                        }
                        // Saved only after every row parses. A JSONException partway through keeps
                        // the rows already shown but leaves the previous cache in place.
                        appSession.setAdd(cache.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    // A body without the wrapped object, such as an error page, leaves the list
                    // as it is.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reads the whole body with the platform default charset and joins lines with no separator, so
     * line breaks are dropped. Any Exception or Error is logged and turned into null, so the
     * declared IOException never reaches a caller.
     */
    public String doRequestAndExecute(String serviceUrl) throws IOException {
        HttpURLConnection httpUrlConnection = null;
        String response = null;
        InputStream stream = null;
        try {
            Log.i(getClass().getName(), "serviceUrl : " + serviceUrl);
            URL url = new URL(serviceUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.connect();
            stream = httpUrlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream));
            StringBuffer buffer = new StringBuffer();
            String temp;
            while ((temp = reader.readLine()) != null) {
                buffer.append(temp);
            }
            response = buffer.toString();
            reader.close();
            Log.i(getClass().getName(), "Response : " + response);
        } catch (Error e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // If new URL or openConnection failed, httpUrlConnection is still null, and the
            // NullPointerException from disconnect is absorbed by the catch below; stream is also
            // null in that case.
            try {
                httpUrlConnection.disconnect();
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
