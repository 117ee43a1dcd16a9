/*
 * A callback that receives a scale factor together with the focus point of the scaling.
 */
package com.zenvitia.android.vipcollectionpoint.util;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
