/*
 * A callback that receives the tapped view and the tap's x and y coordinates.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
