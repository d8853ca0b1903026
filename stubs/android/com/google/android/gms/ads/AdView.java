// Stand-in for the Google Mobile Ads SDK, which is not served here. It only has the members the
// app calls: the view shows a plain grey box with the word "Ad" and never loads a real ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner ad view stand-in: a grey placeholder box labelled "Ad".
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
        init(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** Does nothing: no ad is ever requested. */
    public void loadAd(AdRequest request) {
    }
}
