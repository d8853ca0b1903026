package com.it.bankinformation.util;

import android.view.View;

/**
 * Click listener bound to one adapter position; a click hands the view and that position to the
 * callback.
 */
public class OnItemClickListener implements View.OnClickListener {
    /**
     * The position is captured here and not read from the view holder at click time, so a row
     * rebound to another position needs a new listener.
     */
    private int position;
    private OnItemClickCallback onItemClickCallback;

    public OnItemClickListener(int position, OnItemClickCallback onItemClickCallback) {
        this.position = position;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public void onClick(View view) {
        // A null callback throws here, on the click, not when the listener is made.
        onItemClickCallback.onItemClicked(view, position);
    }

    /**
     * Implemented by the screen that owns the list.
     */
    public interface OnItemClickCallback {
        void onItemClicked(View view, int position);
    }
}
