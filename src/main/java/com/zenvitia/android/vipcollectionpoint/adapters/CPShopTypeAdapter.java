/*
 * Shows each CPShopType in the shared one-line picker row by its shop type name; counting, ids and
 * view reuse come from NameListAdapter.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;

import com.zenvitia.android.vipcollectionpoint.beans.CPShopType;

import java.util.ArrayList;

public class CPShopTypeAdapter extends NameListAdapter<CPShopType> {

    public CPShopTypeAdapter(Context context, ArrayList<CPShopType> items) {
        super(context, items);
    }

    @Override
    String getName(CPShopType item) {
        return item.getShopTypeName();
    }
}
