package com.it.bankinformation.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Small helpers: the app's version name and checks for an e-mail address or an Indian mobile
 * number.
 */
public class Utilities {
    /**
     * Anchored at both ends: an optional "+91", then exactly ten digits. "+919876543210" matches,
     * but "09876543210" (eleven digits) and numbers with spaces or dashes inside do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^(\\+91)?[0-9]{10}$");
    private Context context;

    public Utilities() {
    }

    public Utilities(Context context) {
        this.context = context;
    }

    public static Utilities getInstance(Context context) {
        return new Utilities(context);
    }

    /**
     * Returns the versionName from the manifest, or "" when there is no context or it can't be
     * read.
     */
    public String getAppVersion() {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // Any failure falls through to "", not only a missing package.
            e.printStackTrace();
        }
        return "";
    }

    public boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Ten digits, optionally preceded by +91.
     */
    public boolean checkMobile(String mobile) {
        // Trimmed like the e-mail, so " 9876543210 " passes. Null gives false.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * Reports a failed asset decryption. The decrypt methods also run from doInBackground, so the
     * toast is posted to the main looper.
     */
    public static void showDecryptionError(final Context context, final Exception e) {
        // The toast runs later on the main thread, so the stack trace below is printed before it
        // appears.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Error in decryption : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        e.printStackTrace();
    }

    /**
     * Closes the decrypt methods' streams in the given order, skipping those not yet opened; the
     * first failure is printed and ends the closing.
     */
    public static void closeStreams(InputStream... streams) {
        try {
            for (InputStream stream : streams) {
                if (stream != null)
                    stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
