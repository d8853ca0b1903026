/*
 * Shared helpers for fragments, implementing BaseInterface. They cover a connectivity check,
 * several ways to swap fragments in a container with or without a back-stack entry, and tinting a
 * TextView's compound drawables. They also cover logging, returning a fixed key string and showing
 * a yes/no confirm dialog. The transaction, display and dialog helpers reach the host through
 * getActivity or a passed context, so the fragment must be attached when they run.
 */
package com.it.bankinformation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.it.bankinformation.util.BaseInterface;
import com.it.bankinformation.util.OnDialogConfirmListener;

public class BaseFragment extends Fragment implements BaseInterface {
    private ConnectivityManager cm;
    Dialog dialog;
    Dialog dialogOK = null;
    Dialog dialogValidation = null;
    private int height;
    private int width;
    @Override
    public boolean isNetworkAvailable() {
        // Any failure is caught and reported as no network, for example getActivity returning null
        // while the fragment is detached.
        try {
            cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; a network that
            // is still connecting gives false.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param containerId : replace layout id
     * @param fragment    : object of fragment
     * @param tag         :stack
     */
    @Override
    public void replaceFragmentWithoutBack(int containerId, Fragment fragment, String tag) {
        // No back-stack entry is made, so Back does not bring the replaced fragment back.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void changeFragment(Fragment fragment,String bankNameList) {
        // Needs a fragment already in R.id.container; with none, findFragmentById returns null and
        // getTag throws.
        String tag = ((getActivity().getSupportFragmentManager().findFragmentById(R.id.container)).getTag());
        Log.i(getClass().getName(), "tag : " + tag);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // The current fragment is removed and the new one is added under the tag passed as
        // bankNameList, both in one transaction. The old tag names the back-stack entry, so
        // popping it restores the removed fragment.
        transaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag(tag));
        transaction.add(R.id.container, fragment, bankNameList);
        transaction.addToBackStack(tag);
        // Plain commit, unlike the other helpers here, throws IllegalStateException if called
        // after the activity has saved its state.
        transaction.commit();
    }

    @Override
    public void replaceFragmentWithBack(int containerId, Fragment fragment, String tag, String backTag) {
        // replace removes whatever is in the container before adding; popping the entry named
        // backTag restores it.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(backTag)
                .commitAllowingStateLoss();
    }

    @Override
    public void addFragmentWithBack(int containerId, Fragment fragment, String tag, String backTag) {
        // add keeps the fragments already in the container, so the new one is drawn over them and
        // they stay alive; Back removes it again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(backTag)
                .commitAllowingStateLoss();
    }

    @Override
    public void addFragmentWithoutRemove(int containerId, Fragment fragment, String tag) {
        // The back-stack entry is named after the fragment's own tag, and a fragment not yet added
        // has none, so the entry is then unnamed.
        String backTag = fragment.getTag();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(backTag)
                .commitAllowingStateLoss();
    }

    /**
     * Returns pixel sizes as {height, width}, with height at index 0, and also keeps both in the
     * fields.
     */
    private int[] getDeviceHeightWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        return new int[]{height, width};
    }

    /**
     * set TextView Drawables Background Color Programatically
     *
     * @param textView
     * @param color    to apply, you can use functions:
     *                 from ContextCompat like {@linkplain ContextCompat#getColor(Context, int)} for example.
     */
    @Override
    public void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawables gives the left, top, right and bottom drawables, and unset slots
        // are null and skipped. SRC_IN keeps each drawable's alpha shape and fills it with color.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public String getEncryptionKey() {
        StringBuffer sb = new StringBuffer();
        sb.append("YOUR_ENCRYPTION_KEY");
        return sb.toString();
    }
    /**
     * The dialog is stored in a field, so a second call replaces the reference; the click handlers
     * dismiss their own dialog.
     */
    public void dialogConfirm(Context context, String title, String message, OnDialogConfirmListener listener) {

        final Dialog dialog = this.dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // Neither Back nor a tap outside closes it, so the only way out is one of the two buttons,
        // and each button calls the listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A window feature must be requested before setContentView; requesting it after content is
        // added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_yes_no);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets only the shape drawn by the layout show, not the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvMessage = (TextView) window.findViewById(R.id.tv_message);
        // ""+message turns a null message into the text "null" instead of failing. The text is
        // parsed as HTML, so tags such as <b> are rendered rather than shown.
        tvMessage.setText(Html.fromHtml("" + message));
        // Lets a message taller than the view scroll inside it.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());

        TextView tv_OK = (TextView) window.findViewById(R.id.tv_yes);
        TextView tv_CANCEL = (TextView) window.findViewById(R.id.tv_no);


        tv_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the dismiss, and a null listener makes the click throw.
                listener.onYes();
                dialog.dismiss();

            }
        });

        tv_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNo();
                dialog.dismiss();

            }
        });

        dialog.show();
    }
}
