/*
 * A package-private callback for drag deltas, fling start point and velocity, and scale factor
 * with its focus point.
 */
package com.zenvitia.android.vipcollectionpoint.util;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
