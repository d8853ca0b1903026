/*
 * An EditText that sets a bold Roboto typeface from the app's assets in each of its three
 * constructors, so it gets the font whether it is inflated from XML, with or without a style, or
 * built in code.
 */
package com.it.bankinformation.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextRobotBold extends EditText {

    public EditTextRobotBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public EditTextRobotBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public EditTextRobotBold(Context context) {
        super(context);
        setCustomFont(context);
    }

    /**
     * Reads the font file from assets on every call; if the file is missing or unreadable, the
     * exception is logged and the field keeps its default typeface.
     */
    public void setCustomFont(Context context) {

        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.bold.ttf");
            setTypeface(customFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
