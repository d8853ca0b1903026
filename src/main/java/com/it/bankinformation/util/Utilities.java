package com.it.bankinformation.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Small helpers: the app's version name and checks for an e-mail address or an Indian mobile
 * number.
 */
public class Utilities {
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
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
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
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
