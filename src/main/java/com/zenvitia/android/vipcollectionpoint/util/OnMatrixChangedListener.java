package com.zenvitia.android.vipcollectionpoint.util;

import android.graphics.RectF;

/**
 * Single-method interface, so a lambda can be passed as the listener.
 */
public interface OnMatrixChangedListener {
    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the updated Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
