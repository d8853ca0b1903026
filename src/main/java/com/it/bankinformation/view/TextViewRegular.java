/*
 * A text view built on AppCompatTextView whose three constructors each call setCustomFont, which
 * does nothing here.
 */
package com.it.bankinformation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewRegular extends AppCompatTextView {

    public TextViewRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context);
    }

    public TextViewRegular(Context context) {
        super(context);
        setCustomFont(context);
    }

    /**
     * Has an empty body, so text keeps the typeface set by XML attributes or the theme.
     */
    public void setCustomFont(Context context) {
    }


}
