/*
 * Subclasses AppCompatTextView with the three standard view constructors, each passing straight to
 * the parent and adding nothing; NameListAdapter casts its row text view to this class.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MonserattTextview extends AppCompatTextView {

    public MonserattTextview(Context context) {
        super(context);
    }

    public MonserattTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonserattTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
