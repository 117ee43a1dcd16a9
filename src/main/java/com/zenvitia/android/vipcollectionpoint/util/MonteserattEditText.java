/*
 * Subclasses TextInputEditText with the three standard view constructors, each passing its
 * arguments straight to the parent, so layouts can inflate it by class name; it adds no behavior.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class MonteserattEditText extends TextInputEditText {

    public MonteserattEditText(Context context) {
        super(context);
    }

    public MonteserattEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonteserattEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
