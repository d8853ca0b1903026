package com.it.bankinformation.util;

import android.view.View;

/**
 * Click listener bound to one adapter position and a type string telling which part of the row
 * was clicked.
 */
public class OnClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the listener is made, so a row rebound to another position needs
     * a new listener or clicks report the old position.
     */
    private int position;
    private OnClickCallback onClickCallback;
    private String type;

    public OnClickListener(int position, OnClickCallback onClickCallback, String type) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The callback is not checked for null, so a null one throws on the first click, not at
        // construction.
        onClickCallback.onClicked(view, position, type);
    }

    /**
     * Implemented by the screen that owns the list.
     */
    public interface OnClickCallback {
        void onClicked(View view, int position, String type);
    }
}
