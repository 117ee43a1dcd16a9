/*
 * Works out how many fixed-width columns fit across the current screen for a grid.
 */
package com.zenvitia.android.vipcollectionpoint.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ColumnsUtility {
    //width of one column in dp
    private static final int COLUMN_WIDTH_DP = 180;

    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        // widthPixels over density gives the width in dp, so 1080 px at density 3 is 360 dp and
        // 360 / 180 gives 2 columns; a screen narrower than 180 dp still gets 1.
        return Math.max(1, (int) (dpWidth / COLUMN_WIDTH_DP));
    }
}
