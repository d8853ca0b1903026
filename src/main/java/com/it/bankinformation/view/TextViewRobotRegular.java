/*
 * An AppCompatTextView that sets the regular Roboto typeface from the app's assets in each of its
 * three constructors, so every way of creating it, from XML or from code, shows the same font.
 */
package com.it.bankinformation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRobotRegular extends AppCompatTextView {

    public TextViewRobotRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewRobotRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public TextViewRobotRegular(Context context) {
        super(context);
        setCustomFont(context);
    }

    /**
     * Each call reads the font asset again; any exception is caught and printed, and the text
     * keeps the typeface from its attributes or theme.
     */
    public void setCustomFont(Context context) {

        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.regular.ttf");
            setTypeface(customFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
