/*
 * Lists IssueBagDefectBean entries as single text rows showing each entry's defect description.
 * The adapter keeps a reference to the caller's list and reads it on every call, so getCount and
 * getView reflect the list's current contents once the view is told to refresh. Recycled row views
 * carry their ViewHolder in the view tag, so findViewById runs only when a fresh row is inflated.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.IssueBagDefectBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

/**
 * Damaged IssueListAdapter for showing bag issue List
 */

public class DamageIssueListAdaptor extends BaseAdapter {



    Context context;
    LayoutInflater inflater;
    ArrayList<IssueBagDefectBean> choosedefectBeanArrayList;

    public DamageIssueListAdaptor(Context context, ArrayList<IssueBagDefectBean> choosedefectBeanArrayList) {

        this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.choosedefectBeanArrayList=choosedefectBeanArrayList;
    }

    @Override
    public int getCount() {
        return choosedefectBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return choosedefectBeanArrayList.get(position);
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

        // Runs for both fresh and recycled rows, overwriting any text left from the row's previous
        // position.
        holder.issue.setText(choosedefectBeanArrayList.get(position).getChoosedefectdesc());
        return convertView;
    }
    static class ViewHolder {
        MonserattTextview issue;
    }
}
