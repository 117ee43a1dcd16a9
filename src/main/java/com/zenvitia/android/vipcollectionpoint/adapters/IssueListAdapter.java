/*
 * Displays BagDefectsBean items as one-line rows, each showing the defect's description text. The
 * caller's list is kept by reference and read on every adapter call, so its size and contents at
 * draw time decide what rows exist. Rows are built from one shared row layout, and each inflated
 * row stores a ViewHolder in its tag so recycled rows need no further view lookups.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.BagDefectsBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

/**
 * IssueListAdapter for showing bag issue
 */

public class IssueListAdapter extends BaseAdapter {


    Context context;
    LayoutInflater inflater;
    ArrayList<BagDefectsBean> defectsBeanArrayList;

    public IssueListAdapter( Context context, ArrayList<BagDefectsBean> defectsBeanArrayList ) {

        this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.defectsBeanArrayList=defectsBeanArrayList;
    }

    @Override
    public int getCount() {
        return defectsBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return defectsBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
            holder = new ViewHolder();
            holder.issue=(MonserattTextview)convertView.findViewById(R.id.issue);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Text is set on every call, since a recycled row still shows the description of the
        // position it last held.
        holder.issue.setText(defectsBeanArrayList.get(position).getDefectdesc());
        return convertView;
    }
    static class ViewHolder {
        MonserattTextview issue;
    }
}
