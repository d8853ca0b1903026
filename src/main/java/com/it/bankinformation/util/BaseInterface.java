/*
 * Declares only signatures; what each helper does is up to each implementing BaseFragment. Most
 * fragment calls take a container id and a tag, and the two With Back variants also take a
 * back-stack tag.
 */
package com.it.bankinformation.util;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Helpers every BaseFragment offers: network check, fragment transactions, drawable tinting,
 * logging and the asset key.
 */
public interface BaseInterface {

    boolean isNetworkAvailable();

    void replaceFragmentWithoutBack(int containerId, Fragment fragment, String tag);

    void changeFragment(Fragment fragment, String bankNameList);

    void replaceFragmentWithBack(int containerId, Fragment fragment, String tag, String backTag);

    void addFragmentWithBack(int containerId, Fragment fragment, String tag, String backTag);

    void addFragmentWithoutRemove(int containerId, Fragment fragment, String tag);

    void setTextViewDrawableColor(TextView textView, int color);

    void log(String tag, String message);

    String getEncryptionKey();
}
