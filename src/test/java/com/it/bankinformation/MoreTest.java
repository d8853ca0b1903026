/*
 * Tests the More tab, the About screen and the Support form by tapping views and reading the
 * intents the activity starts through Robolectric's shadow. No other app runs. Rate, more-apps and
 * website taps start ACTION_VIEW intents, and share starts ACTION_SEND. Mail taps start a chooser
 * that wraps an ACTION_SENDTO mailto intent; chosen unwraps it and assertMailTo checks it. About
 * and Support open from the options menu via clickMenuItem followed by settle. The Support form
 * checks the name, the message and the network before mailing, and each failed check shows a toast
 * and starts nothing.
 */
package com.it.bankinformation;

import static com.it.bankinformation.AppTestSupport.click;
import static com.it.bankinformation.AppTestSupport.current;
import static com.it.bankinformation.AppTestSupport.launchApp;
import static com.it.bankinformation.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.it.bankinformation.view.AboutApp;
import com.it.bankinformation.view.PrivacyPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The More tab with its privacy policy, the About screen and the Support form. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * Rate Us opens this link, and the share text must contain it.
     */
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.it.bankinformation";

    @Test
    public void moreTabShowsVersionRatesSharesAndOpensPrivacyPolicy() {
        HomeActivity home = launchApp();
        click(home.findViewById(R.id.navigation_more));
        assertTrue(current(home) instanceof More);
        assertEquals("Version 1.0", text(home, R.id.tv_version));

        click(home.findViewById(R.id.tv_rate_us));
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // tap's intent is read right after that tap.
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(APP_LINK, rate.getDataString());

        click(home.findViewById(R.id.tv_more_apps));
        assertEquals("https://play.google.com/store/apps/developer?id=IT+Apps+Studio",
                shadowOf(home).getNextStartedActivity().getDataString());

        click(home.findViewById(R.id.tv_share_app));
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(APP_LINK));

        click(home.findViewById(R.id.tv_privacy_policy));
        assertTrue(current(home) instanceof PrivacyPolicy);
        assertEquals("Privacy Policy", text(home, R.id.tv_title_header));
        // The privacy policy is a sub-screen and hides the bottom navigation; the back arrow below
        // restores it.
        assertEquals(View.GONE, HomeActivity.navigation.getVisibility());
        WebView web = home.findViewById(R.id.web_view);
        // The policy page loads inside the app's WebView instead of starting a browser intent.
        assertEquals("http://www.company.example/pp/bankinfo/", shadowOf(web).getLastLoadedUrl());

        click(home.findViewById(R.id.iv_back));
        assertTrue(current(home) instanceof More);
        assertEquals(View.VISIBLE, HomeActivity.navigation.getVisibility());
    }

    @Test
    public void aboutShowsVersionAndStartsMailCallAndWebsite() {
        HomeActivity home = launchApp();
        // The assertion requires the menu to handle the About item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_about));
        // settle runs the pending fragment change before the screen is read.
        settle();
        assertTrue(current(home) instanceof AboutApp);
        assertEquals("About App", text(home, R.id.tv_title_header));
        // About shows the bare version, while the More tab prefixes it with "Version".
        assertEquals("1.0", text(home, R.id.tv_version));

        click(home.findViewById(R.id.ll_email));
        // Email goes through a chooser, so chosen unwraps the mail intent before it is checked.
        assertMailTo("contact@company.example", chosen(home));

        click(home.findViewById(R.id.ll_contact));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());

        click(home.findViewById(R.id.ll_website));
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example/", site.getDataString());

        // a device without a dialer: the tap is passed over, no crash
        shadowOf(home.getApplication()).checkActivities(true);
        click(home.findViewById(R.id.ll_contact));
        assertNull(shadowOf(home).getNextStartedActivity());

        click(home.findViewById(R.id.iv_back));
        // About was opened from the launch screen, so back returns to Home.
        assertTrue(current(home) instanceof Home);
    }

    @Test
    public void supportMailsNameAndMessageToSupport() {
        HomeActivity home = openSupport();
        // The message has spaces at both ends; the mail text is expected trimmed.
        fill(home, "Asha Rao", "  The IFSC of my branch is missing.  ");
        click(home.findViewById(R.id.btn_send));

        Intent mail = chosen(home);
        assertMailTo("contact@support.example", mail);
        // The name becomes the mail subject and the message becomes the body.
        assertEquals("Asha Rao", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The IFSC of my branch is missing.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Each missing field has its toast and blocks the mail; so does a missing network. */
    @Test
    public void supportRefusesEmptyFieldsAndNoNetwork() {
        HomeActivity home = openSupport();
        click(home.findViewById(R.id.btn_send));
        // One tap with both fields empty shows both toasts, so each field is checked separately
        // instead of stopping at the first failure.
        assertTrue(ShadowToast.showedToast("name required"));
        assertTrue(ShadowToast.showedToast("Messge Required"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // A name made only of spaces counts as missing, so fields are trimmed before the check.
        fill(home, "   ", "Please add my bank.");
        click(home.findViewById(R.id.btn_send));
        assertEquals("name required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        fill(home, "Asha Rao", "");
        click(home.findViewById(R.id.btn_send));
        assertEquals("Messge Required", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // With both fields valid, a null active network alone produces the network toast and
        // blocks the mail.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(home, "Asha Rao", "Please add my bank.");
        click(home.findViewById(R.id.btn_send));
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static HomeActivity openSupport() {
        HomeActivity home = launchApp();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_support));
        settle();
        assertTrue(current(home) instanceof Support);
        assertEquals("Support", text(home, R.id.tv_title_header));
        return home;
    }

    private static void fill(HomeActivity home, String name, String message) {
        ((EditText) home.findViewById(R.id.et_name)).setText(name);
        ((EditText) home.findViewById(R.id.et_message)).setText(message);
    }

    private static Intent chosen(HomeActivity home) {
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertMailTo(String address, Intent mail) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI the scheme-specific part is the bare address.
        assertEquals(address, mail.getData().getSchemeSpecificPart());
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
