/*
 * Shows each CPType in the shared picker row by its type name; counting, ids and view reuse come
 * from NameListAdapter.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;

import com.zenvitia.android.vipcollectionpoint.beans.CPType;

import java.util.ArrayList;

public class CPTypeAdapter extends NameListAdapter<CPType> {

    public CPTypeAdapter(Context context, ArrayList<CPType> items) {
        super(context, items);
    }

    @Override
    String getName(CPType item) {
        return item.getTypename();
    }
}
