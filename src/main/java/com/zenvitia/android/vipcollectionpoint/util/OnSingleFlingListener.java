/*
 * A callback for a fling between two motion events that returns a boolean to its caller.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
