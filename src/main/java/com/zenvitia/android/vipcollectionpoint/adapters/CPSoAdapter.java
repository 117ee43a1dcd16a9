/*
 * Shows each CPSo in the shared picker row by the value of getCpname; counting, ids and view reuse
 * come from NameListAdapter.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;

import com.zenvitia.android.vipcollectionpoint.beans.CPSo;

import java.util.ArrayList;

public class CPSoAdapter extends NameListAdapter<CPSo> {

    public CPSoAdapter(Context context, ArrayList<CPSo> items) {
        super(context, items);
    }

    @Override
    String getName(CPSo item) {
        return item.getCpname();
    }
}
