/*
 * Subclasses AppCompatTextView with the three standard view constructors, each passing its
 * arguments straight to the parent, so layouts can inflate it by class name; it adds no behavior
 * of its own.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MonserattTextViewRegular extends AppCompatTextView {

    public MonserattTextViewRegular(Context context) {
        super(context);
    }

    public MonserattTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonserattTextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
