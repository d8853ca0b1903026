/*
 * Tests the nearby-ATM screen against a stub server started once for the class. Robolectric's
 * shadow location manager supplies a GPS fix, and location permissions are granted before each
 * test. The expected result is the ATM set in NEAR. NearATM keeps searchList, one map per ATM with
 * name, vicinity and id keys, and shows these entries both as map markers and as list rows. A
 * marker opens a bottom sheet whose item starts a navigation intent. Other tests withhold the
 * permission, switch off both providers, or drop the network. Lookups finish later, so the tests
 * poll searchList or the sheet state.
 */
package com.it.bankinformation;

import static com.it.bankinformation.AppTestSupport.click;
import static com.it.bankinformation.AppTestSupport.current;
import static com.it.bankinformation.AppTestSupport.launchApp;
import static com.it.bankinformation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.it.bankinformation.dao.UserDAO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/** Nearby ATMs (NearATM with GPSTracker, UserDAO and HeaderAdapter) on the map and in the list, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class NearATMTest {
    /**
     * Every fix these tests give the app uses these coordinates.
     */
    private static final double LAT = 12.9716, LNG = 77.5946; // Bengaluru
    /**
     * Names of the ATMs expected near that fix, held as a set so that comparisons ignore order.
     */
    private static final Set<String> NEAR = new HashSet<>(Arrays.asList("State Bank of India ATM", "HDFC Bank ATM",
            "ICICI Bank ATM", "Axis Bank ATM", "Canara Bank ATM", "Kotak Mahindra Bank ATM"));

    /**
     * Set again before each test, so provider and fix changes do not carry over between tests.
     */
    private ShadowLocationManager location;

    @BeforeClass
    public static void startServer() {
        // Runs once before all tests in the class, since every ATM search needs the server.
        StubServer.start();
    }

    @Before
    public void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front; the prompt test denies them again before
        // launching.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void nearAtmsFillListAndMapAndMarkerLeadsToNavigation() {
        locateAtBengaluru();
        HomeActivity home = launchApp();
        NearATM atm = openAtmTab(home);
        // Waits until the search has produced at least as many entries as NEAR; the exact contents
        // are checked afterwards.
        waitFor(() -> atm.searchList.size() >= NEAR.size());

        // the list (HeaderAdapter rows) shows exactly the near ATMs
        click(home.findViewById(R.id.tv_list_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_list).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_map).getVisibility());
        RecyclerView rv = home.findViewById(R.id.rv_list);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = AppTestSupport.row(rv, i);
            rows.add(text(row, R.id.tv_name));
            // Vicinity is compared by index, so list rows follow the order of searchList.
            assertEquals(atm.searchList.get(i).get("vicinity"), text(row, R.id.tv_vicinity));
        }
        assertEquals(NEAR, rows);

        // each entry carries the id of its own marker on the map
        GoogleMap map = mapOf(atm);
        Set<String> markerIds = new HashSet<>();
        for (Marker m : map.getMarkers()) {
            markerIds.add(m.getId());
        }
        Set<String> entryIds = new HashSet<>();
        for (HashMap<String, String> entry : atm.searchList) {
            entryIds.add(entry.get("id"));
        }
        assertEquals(NEAR.size(), markerIds.size());
        // Equal id sets, together with a marker count equal to NEAR's size, mean exactly one
        // marker per ATM.
        assertEquals(markerIds, entryIds);

        click(home.findViewById(R.id.tv_map_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_map).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_list).getVisibility());

        // a marker opens the bottom sheet with its ATM; the sheet starts navigation there
        HashMap<String, String> entry = atm.searchList.get(2);
        Marker marker = null;
        for (Marker m : map.getMarkers()) {
            if (m.getId().equals(entry.get("id"))) {
                marker = m;
            }
        }
        assertTrue(map.clickMarker(marker));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet_view_detail));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals(entry.get("name"), text(home, R.id.tv_bank_name));
        assertEquals(entry.get("vicinity"), text(home, R.id.tv_address));

        click(home.findViewById(R.id.ll_item));
        Intent nav = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The navigation URI is built from the ATM's vicinity text.
        assertEquals("google.navigation:q=" + entry.get("vicinity"), nav.getData().toString());

        // My location at the same spot lists each ATM once, with one marker each
        String firstId = atm.searchList.get(0).get("id");
        click(home.findViewById(R.id.cv_my_location));
        // A change in the first entry's id shows the list was rebuilt; the counts after it show
        // that entries and markers were replaced, not added to.
        waitFor(() -> !firstId.equals(atm.searchList.get(0).get("id")));
        assertEquals(NEAR.size(), atm.searchList.size());
        assertEquals(NEAR.size(), map.getMarkers().size());
    }

    /** Location allowed at the prompt: ATMs found before that get their markers, and a marker opens the sheet. */
    @Test
    public void mapIsSetUpOnceLocationIsAllowedAtThePrompt() {
        // With permissions denied at launch, NearATM has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locateAtBengaluru();
        ActivityController<HomeActivity> controller = AppTestSupport.launchHome();
        HomeActivity home = controller.get();
        NearATM atm = openAtmTab(home);
        waitFor(() -> atm.searchList.size() >= NEAR.size());
        GoogleMap map = mapOf(atm);
        // The search still runs without permission, but no markers are placed yet.
        assertEquals(0, map.getMarkers().size());

        // The recorded request supplies the code and permission names needed to answer it below.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        grantLocation();
        // Pausing before the result and resuming after it mirrors how the permission dialog covers
        // the activity.
        controller.pause();
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        AppTestSupport.settle();
        // Markers appear for the entries found before permission was given.
        assertEquals(NEAR.size(), map.getMarkers().size());
        assertTrue(map.clickMarker(map.getMarkers().get(0)));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet_view_detail));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    @Test
    public void noLocationProviderShowsSettingsAlert() {
        // With both providers off, no location can be obtained.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<HomeActivity> controller = AppTestSupport.launchHome();
        HomeActivity home = controller.get();
        NearATM atm = openAtmTab(home);

        // Without a location, both the map and the list stay hidden while the alert shows.
        assertEquals(View.GONE, home.findViewById(R.id.rl_map).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_list).getVisibility());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        // The alert's positive button opens the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // location turned on in the settings: back on the screen, the selected map shows the ATMs
        locateAtBengaluru();
        // Pause and resume stand for returning from settings; the screen then checks the location
        // again and searches.
        controller.pause().resume();
        waitFor(() -> atm.searchList.size() >= NEAR.size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_map).getVisibility());
        assertEquals(NEAR.size(), mapOf(atm).getMarkers().size());
    }

    @Test
    public void locationWithoutNetworkShowsToast() {
        locateAtBengaluru();
        HomeActivity home = launchApp();
        // The network is dropped after launch but before the ATM tab opens.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NearATM atm = openAtmTab(home);

        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        // Without a network no search runs, so searchList stays empty.
        assertEquals(0, atm.searchList.size());
    }

    @Test
    public void userDaoFindsNoAtmFarFromAll() {
        // getATM takes a "lat,lng" string; a point far from every ATM yields an empty list, not
        // null.
        List<HashMap<String, String>> far = new UserDAO().getATM("-33.8688,151.2093"); // Sydney
        assertNotNull(far);
        assertEquals(new ArrayList<HashMap<String, String>>(), far);
    }

    private void locateAtBengaluru() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is stored as the GPS provider's last known location, with that provider switched
        // on.
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static NearATM openAtmTab(HomeActivity home) {
        click(home.findViewById(R.id.navigation_atm));
        // The cast fails if the ATM tab did not become the current fragment.
        return (NearATM) current(home);
    }

    private static GoogleMap mapOf(NearATM atm) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) atm.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
