/*
 * A callback that receives drag movement as horizontal and vertical deltas.
 */
package com.zenvitia.android.vipcollectionpoint.util;

public interface OnViewDragListener {

    void onDrag(float dx, float dy);

}
