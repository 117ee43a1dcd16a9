/*
 * Shows each CPBranch in the shared one-line picker row by its branch name; counting, ids and view
 * reuse come from NameListAdapter.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;

import com.zenvitia.android.vipcollectionpoint.beans.CPBranch;

import java.util.ArrayList;

public class CPBranchAdapter extends NameListAdapter<CPBranch> {

    public CPBranchAdapter(Context context, ArrayList<CPBranch> items) {
        super(context, items);
    }

    @Override
    String getName(CPBranch item) {
        return item.getBranchname();
    }
}
