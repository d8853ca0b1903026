/*
 * An AppCompatTextView that sets a medium-weight Roboto typeface from the app's assets in each of
 * its three constructors, covering creation from XML, with or without a style, and from code.
 */
package com.it.bankinformation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRobotMedium extends AppCompatTextView {

    public TextViewRobotMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewRobotMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public TextViewRobotMedium(Context context) {
        super(context);
        setCustomFont(context);
    }

    /**
     * Loads the asset again on every call; a failed load is caught and printed, and the view keeps
     * the typeface it already had.
     */
    public void setCustomFont(Context context) {

        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
            setTypeface(customFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
