/*
 * Shows ATMs near the device's location as map markers or as a list inside a HomeActivity. Once
 * location permission is granted the map loads, and on resume or on request the current GPS fix
 * goes as a "lat,lng" string to a background task that fetches ATM entries as string maps. New
 * entries are merged into searchList, which backs both the RecyclerView adapter and the markers
 * that setValues redraws, each entry tagged with its marker id. Tapping a marker finds its entry
 * by that id and toggles a bottom sheet with the name and address, and tapping the sheet hands the
 * address to Google Maps navigation. The map and context sit in static fields, shared with the
 * nested touch wrapper and cleared when the view is destroyed.
 */
package com.it.bankinformation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.it.bankinformation.adapters.HeaderAdapter;
import com.it.bankinformation.dao.UserDAO;
import com.it.bankinformation.util.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearATM extends Fragment implements View.OnClickListener {

    private AdView mAdView;
    /**
     * Static so TouchableWrapper and the static helpers can reach it; it is set in onViewCreated
     * and nulled in onDestroyView.
     */
    private static Context context;
    /**
     * Set by onMapReady and read by TouchableWrapper; null until the map is ready and again after
     * onDestroyView, and setValues checks this before drawing.
     */
    private static GoogleMap map;
    SupportMapFragment mapFragment;

    /**
     * Each entry holds string keys such as "name", "vicinity", "lat" and "lng", plus the "id" that
     * setValues writes. The same list object is handed to the adapter, so changes show after
     * notifyDataSetChanged.
     */
    public List<HashMap<String, String>> searchList = new ArrayList<HashMap<String, String>>();

    LinearLayoutManager mLinearLayoutManager;
    private static double count;
    private static ProgressBar pbAddress;
    private View view;
    LinearLayout layoutBottomSheet;
    private LinearLayout llBottomHeader;
    BottomSheetBehavior sheetBehavior;
    private LinearLayout llItem;
    HeaderAdapter adapter;
    private LinearLayout llMainActivity;
    private ImageView imageView;
    private TextView tvHeader;
    private LinearLayout llList, llLoadMore;
    RecyclerView rvList;
    private TextView tvListView, tvMapView;
    private LinearLayout llType;
    final String LIST = "list";
    final String MAP = "map";
    /**
     * Selects which view setType shows; the map is shown until a switch tap sets LIST.
     */
    String type = MAP;
    /**
     * Zero stands for "no fix yet": onClick fetches again while a coordinate is 0, and
     * getCurrentLocation treats a 0 reading as a failed fix.
     */
    Double latitude = 0.0;
    Double longitude = 0.0;

    private CardView cvMyLocation;
    private static ImageView ivPostJob, ivMapCross;
    private static ImageView ivCenterPin;
    private static boolean isCenterUp;
    /**
     * The marker last shown as selected, so the next tap can put its icon back to the default.
     */
    Marker lastClicked;
    private static boolean isLoading = false;
    boolean bLoadMore = false;
    private static final int MIN_DISTANCE = 100;
    private float downX, upX;
    private static final long UP_DURATION = 500;
    private static final long DOWN_DURATION = 300;
    boolean isError = false;
    private TextView tvbankName, tvAddress;
    RatingBar rbRating;
    private Bundle bundle;
    private GPSTracker gps;
    RelativeLayout rlHeader, rlMap;

    /**
     * Scales the view uniformly around its own centre (pivot 0.5, 0.5) over DOWN_DURATION (300
     * ms). setFillAfter keeps the final scale after the animation ends, and clearAnimation first
     * drops any animation still running.
     */
    private static void scaleView(View v,
                                  float startScale, float endScale) {
        v.clearAnimation();
        Animation anim = new ScaleAnimation(
                startScale, endScale,
                startScale, endScale,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        anim.setDuration(DOWN_DURATION);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }

    /**
     * The Y values are fractions of the view's own height, so a start of 0 and an end of -0.5
     * moves it up by half its height; X stays fixed at 0. The interpolator shapes the speed over
     * the given duration.
     */
    private static void translatePin(View v,
                                     float startYScale, float endYScale, long duration,
                                     Interpolator interpolator) {
        v.clearAnimation();
        Animation anim = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, startYScale,
                Animation.RELATIVE_TO_SELF, endYScale);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        anim.setInterpolator(interpolator);
        ivCenterPin.startAnimation(anim);
    }

    public NearATM() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.nearby_atm, container, false);
        } catch (InflateException e) {
			/* keep the previous view if inflation fails */
        }
        // On an InflateException this returns whatever view the field already held, which is null
        // if nothing was inflated before.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The order matters: setType reads the views and the bottom sheet behaviour that initView
        // sets up, and the colours it applies need the context stored just above.
        initHeader();
        initView();
        setType();


    }

    private void initHeader() {
        // The host must be a HomeActivity, because its static navigation bar and header are shown
        // here and the cast fails for any other activity.
        HomeActivity activity = (HomeActivity) getActivity();
        HomeActivity.navigation.setVisibility(View.VISIBLE);
        HomeActivity.rlHeader.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.iv_back).setVisibility(View.GONE);
        tvHeader = activity.findViewById(R.id.tv_title_header);
        imageView = activity.findViewById(R.id.img_header);
        imageView.setVisibility(View.INVISIBLE);
        tvHeader.setText("Near by ATMs");
    }

    void initView() {
        mAdView = view.findViewById(R.id.adView);
        rlMap = view.findViewById(R.id.rl_map);
        cvMyLocation = view.findViewById(R.id.cv_my_location);
        // The map is a child fragment of this fragment's layout, so it is looked up through the
        // child fragment manager.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map is set up here only when both location permissions are already granted;
        // otherwise isPermit asks for them and onRequestPermissionsResult sets it up on the answer.
        if (isPermit()) {
            initMap();
        }
        layoutBottomSheet = view.findViewById(R.id.bottom_sheet_view_detail);
        llType = view.findViewById(R.id.ll_type);
        llList = view.findViewById(R.id.ll_list);
        tvListView = view.findViewById(R.id.tv_list_view);
        tvMapView = view.findViewById(R.id.tv_map_view);

        tvMapView.setOnClickListener(this);
        tvbankName = view.findViewById(R.id.tv_bank_name);
        tvAddress = view.findViewById(R.id.tv_address);
        llItem = view.findViewById(R.id.ll_item);
        llItem.setOnClickListener(this);
        tvListView.setOnClickListener(this);

        rvList = view.findViewById(R.id.rv_list);
        mLinearLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(mLinearLayoutManager);
        // The adapter receives the searchList object itself, so later additions to the list reach
        // it without a new adapter.
        adapter = new HeaderAdapter(getActivity(), searchList);
        rvList.setAdapter(adapter);


        cvMyLocation.setOnClickListener(this);
        // The bottom sheet view must use BottomSheetBehavior in its layout for this lookup to
        // work; closeSlider and the marker taps drive it.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initMap() {
        try {

            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The map is stored before the permission check, so even without permission
                    // later results still get markers from setValues.
                    map = googleMap;
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    // This runs again because initMap is also reached after a denied request; with
                    // neither permission the my-location layer and the marker tap handler are left
                    // unset.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    map.setMyLocationEnabled(true);
                    // The built-in button is hidden; the cv_my_location card asks for a new
                    // location fix through onClick instead.
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // The sheet state before the tap, so openSlider and the check below
                            // both toggle the same way.
                            int state = sheetBehavior.getState();
                            if (searchList != null) {
                                // The icon of the marker selected before is reset first, so only
                                // one marker stays red.
                                if (lastClicked != null) {
                                    try {
                                        lastClicked.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                                    } catch (Exception e) {

                                    }
                                }
                                for (int i = 0; i < searchList.size(); i++) {
                                    // Markers are matched to entries by the id that setValues
                                    // stored; a tap on a marker with no matching entry still
                                    // toggles the sheet but leaves the text unchanged.
                                    if (searchList.get(i).get("id").equals(marker.getId())) {
                                        setAtm(searchList.get(i), marker);
                                        lastClicked = marker;
                                        break;
                                    }
                                }
                                // openSlider has already changed the sheet state for a matched
                                // entry, so this checks the state from before the tap.
                                if (state != BottomSheetBehavior.STATE_EXPANDED) {
                                    // Trace for a collapsed sheet: openSlider expands it and
                                    // colours the marker red, and this branch then sets the same
                                    // state again and moves the camera. For an expanded sheet both
                                    // steps collapse it and restore the default icon.
                                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.red_marker));
                                    // centre the camera on the clicked marker at the current zoom level
                                    int zoom = (int) map.getCameraPosition().zoom;
                                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude
                                            + 0.0 / Math.pow(2.0, zoom), marker.getPosition().longitude), zoom);
                                    // The camera move lasts 500 ms, and no callback is passed for
                                    // its end.
                                    map.animateCamera(update, 500, null);
                                } else {
                                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                                }
                            } else
                                return false;
                            // Returning true consumes the tap, so the map does not run its default
                            // marker handling on top of this one.
                            return true;
                        }
                    });
                    // Results that arrived before the map was ready get their markers now.
                    if (!searchList.isEmpty())
                        setValues();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPermit() {
        // Both coarse and fine location are needed; if either is missing, both are requested
        // together.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 102 must match the check in onRequestPermissionsResult. The answer
            // arrives later, so false is returned now and the map is not set up here.
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 102);
            return false;
        }
        return true;
    }

    /**
     * Sets up the map once the user has answered isPermit's request; onMapReady checks what was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // initMap runs whether or not the user granted the request.
            initMap();
        }
    }

    private void setAtm(HashMap<String, String> atm, Marker marker) {
        openSlider(atm, marker);
    }

    /**
     * Toggles on the sheet's current state: a collapsed sheet expands and the marker turns red, an
     * expanded one collapses and the marker returns to the default icon. Both branches fill in the
     * tapped ATM's name and address.
     */
    private void openSlider(HashMap<String, String> atm, Marker marker) {
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.red_marker));
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            tvbankName.setText(atm.get("name"));
            tvAddress.setText(atm.get("vicinity"));
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            tvbankName.setText(atm.get("name"));
            tvAddress.setText(atm.get("vicinity"));
        }
    }


    private void closeSlider() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only an empty list triggers a lookup, so returning to this fragment keeps earlier
            // results without a new request.
            if (searchList == null || searchList.size() == 0)
                getCurrentLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_my_location:
                getCurrentLocation();
                break;
            case R.id.tv_map_view:
                if (isError) {
                    return;
                }
                type = MAP;
                setType();
                // A fresh fix is fetched only when no usable coordinate is stored yet, that is
                // when either coordinate is null or exactly 0.
                if (latitude == null || latitude == 0 || longitude == null || longitude == 0) {
                    getCurrentLocation();
                }
                break;
            case R.id.tv_list_view:
                if (isError) {
                    return;
                }
                type = LIST;
                setType();
                if (latitude == null || latitude == 0 || longitude == null || longitude == 0) {
                    getCurrentLocation();
                }
                break;
            case R.id.ll_item:
                // The address is taken from the text the sheet is showing, so it is the ATM opened
                // last; setPackage limits the intent to the Google Maps app.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + tvAddress.getText().toString());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                context.startActivity(mapIntent);
                break;

        }
    }

    /**
     * latLong is a "lat,lng" string, such as "12.97,77.59" built from those two readings in
     * getCurrentLocation. With no connected network a toast is shown and no request is made.
     */
    void getValues(String latLong) {
        if (isNetworkAvailable()) {
            AutoCompleteTask complete = new AutoCompleteTask();
            complete.execute(latLong);
        } else {
            Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
        }
    }


    void setType() {
        // The detail sheet is collapsed on every switch, so it never stays open over the other
        // view.
        closeSlider();
        if (type.equalsIgnoreCase(LIST)) {
            tvListView.setBackgroundResource(R.drawable.round_corner_blue_20);
            tvMapView.setBackgroundColor(Color.TRANSPARENT);
            tvMapView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tvListView.setTextColor(ContextCompat.getColor(context, R.color.white));
            rlMap.setVisibility(View.GONE);
            llList.setVisibility(View.VISIBLE);

            // The my-location card is shown only with the map.
            cvMyLocation.setVisibility(View.GONE);
        } else {
            tvListView.setBackgroundColor(Color.TRANSPARENT);
            tvMapView.setBackgroundResource(R.drawable.round_corner_blue_20);
            tvMapView.setTextColor(ContextCompat.getColor(context, R.color.white));
            tvListView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            rlMap.setVisibility(View.VISIBLE);
            llList.setVisibility(View.GONE);
            cvMyLocation.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("LongLogTag")
    private void getCurrentLocation() {
        // The tracker is made once and reused by every later location request.
        if (gps == null) {
            gps = new GPSTracker(getActivity());
        }


        // check if GPS enabled
        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

            Log.e("============latitude ", latitude + "  " + longitude);
            // A reading of exactly 0 on either axis is taken as no fix, so the settings prompt is
            // shown and no search is made.
            if (latitude == 0 || longitude == 0) {
                gps.showSettingsAlert();
                return;
            }
            // A location is obtained: the view the map/list switch selects is shown again.
            setType();
            final LatLng position = new LatLng(latitude, longitude);
            Log.e("now getting lat long==========>", position.toString());
            getValues(latitude + "," + longitude);
            count++;
        } else {
            // Both the list and the map stay hidden until a later call gets a fix and setType
            // shows one of them again.
            llList.setVisibility(View.GONE);
            rlMap.setVisibility(View.GONE);
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }

    public void setMyLocation(LatLng pos) {
        try {
            if (map != null) {
                // Two camera animations run in turn: first toward zoom 16, then toward the
                // position below with zoom 17, north at the top and a 30 degree tilt.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 16));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(pos)      // Sets the center of the map to location user
                        .zoom(17)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                        .build();                   // Creates a CameraPosition from the builder
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                map.animateCamera(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setValues() {
        if (searchList == null) {
            return;
        }
        if (searchList == null) {
            searchList = new ArrayList<HashMap<String, String>>();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (map != null) {
            // Clearing removes every marker, so each entry gets a new marker and a new id in the
            // loop below.
            map.clear();
        }
        closeSlider();
        // Before the map is ready there is nothing to mark; onMapReady calls this again.
        if (map == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasBounds = false;

        for (int i = 0; i < searchList.size(); i++) {

            // A coordinate counts only if both strings are present, non-empty and not the text
            // "null"; otherwise the entry's marker goes to (0, 0).
            if (searchList.get(i).get("lat") != null && !searchList.get(i).get("lat").equals("") && !searchList.get(i).get("lat").equalsIgnoreCase("null") && searchList.get(i).get("lng") != null && !searchList.get(i).get("lng").equals("") && !searchList.get(i).get("lng").equalsIgnoreCase("null")) {
                LatLng point2 = new LatLng(Double.parseDouble(searchList.get(i).get("lat")), Double.parseDouble(searchList.get(i).get("lng")));
                Marker marker = map.addMarker(new MarkerOptions().position(point2).icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker)));
                builder.include(marker.getPosition());
                hasBounds = true;
                // This id is how onMarkerClick finds the entry for a tapped marker.
                searchList.get(i).put("id", marker.getId());
                Log.e("id of marker>", searchList.get(i).get("id"));
            } else {
                // Entries without a usable position still get a marker and an id, but they are
                // left out of the camera bounds.
                LatLng point2 = new LatLng(0.0, 0.0);
                Marker marker = map.addMarker(new MarkerOptions().position(point2).icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker)));
                searchList.get(i).put("id", marker.getId());
            }

        }

        // bounds can only be built when at least one point was included
        if (hasBounds) {
            // The camera fits all valid markers with no padding; for example, markers at two
            // places frame both of them.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
            map.moveCamera(cu);
            map.animateCamera(cu);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static fields would otherwise keep this view's activity and map alive.
        context = null;
        map = null;
    }

    /**
     * Wraps a view to watch its touch events and pass them all on unchanged. It acts on the static
     * map, so it needs onMapReady to have stored one.
     */
    public static class TouchableWrapper extends FrameLayout {

        Double centerLat = 0.0, centerLog = 0.0;
        boolean isACTION_POINTER_DOWN = false;
        Context context;

        public TouchableWrapper(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // ACTION_MASK removes the pointer index bits, so ACTION_POINTER_DOWN matches whichever
            // finger goes down second.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isACTION_POINTER_DOWN = false;
                    break;

                case MotionEvent.ACTION_UP:
                    // The final finger lifting turns panning back on after a multi-touch gesture.
                    map.getUiSettings().setScrollGesturesEnabled(true);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // disable panning while a second finger is down
                    isACTION_POINTER_DOWN = true;
                    map.getUiSettings().setScrollGesturesEnabled(false);
                    break;
            }
            // Calling the parent keeps the normal dispatch, so the map still receives every event.
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * An inner class so it can reach searchList, the adapter and setValues; the ATM lookup runs
     * off the main thread and the merge runs on it.
     */
    private class AutoCompleteTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        @Override
        protected List<HashMap<String, String>> doInBackground(String... params) {
            Log.i(getClass().getName(), " AutoCompleteTask   ");
            UserDAO searchDAO = new UserDAO();
            // params[0] is the "lat,lng" string from getValues.
            return searchDAO.getATM(params[0]);
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> result) {
            super.onPostExecute(result);
            Log.i(getClass().getName(), " result   " + result);
            // A null result leaves the list and markers as they were.
            if (result == null) {
                return;
            }
            if (searchList == null) {
                searchList = new ArrayList<HashMap<String, String>>();
            }


            for (int i = 0; i < result.size(); i++) {
                // An entry is added only if no equal map, compared on all keys and values but the
                // marker "id" that setValues adds, is already in the list.
                boolean listed = false;
                for (HashMap<String, String> atm : searchList) {
                    HashMap<String, String> withoutId = new HashMap<String, String>(atm);
                    withoutId.remove("id");
                    // Example: a listed entry with name A, vicinity X, lat, lng and id m0 loses
                    // its id in the copy, so it equals a new result with name A, vicinity X and
                    // the same lat and lng, and that result is skipped. Repeated location requests
                    // therefore do not add duplicates.
                    listed = listed || withoutId.equals(result.get(i));
                }
                if (!listed) {
                    searchList.add(result.get(i));
                }
                Log.e("gettting result from json", result.get(i).get("name"));
            }

            // Redraws every marker, new and old, giving each one a fresh id.
            setValues();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isNetworkAvailable() {
        try {
            // Any exception here, such as having no context after the fragment is detached, ends
            // in the false result below.
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Only a network that exists and reports itself connected counts as available.
            if (networkInfo != null && networkInfo.isConnected())
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
