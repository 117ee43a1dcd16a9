/*
 * Shows each CPChannel in the shared one-line picker row by its channel name; counting, ids and
 * view reuse come from NameListAdapter.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;

import com.zenvitia.android.vipcollectionpoint.beans.CPChannel;

import java.util.ArrayList;

public class CPChannelAdapter extends NameListAdapter<CPChannel> {

    public CPChannelAdapter(Context context, ArrayList<CPChannel> items) {
        super(context, items);
    }

    @Override
    String getName(CPChannel item) {
        return item.getChannelname();
    }
}
