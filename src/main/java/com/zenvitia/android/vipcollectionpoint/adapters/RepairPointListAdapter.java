/*
 * Presents RepairPointBean entries as single text rows showing each repair point's name, using a
 * spinner-style row layout unlike the other list adapters here. The caller's list is read by
 * reference on every call. getView inflates a row only when no recycled view is offered, keeping
 * the text view in a ViewHolder stored as the row's tag.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.RepairPointBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

/**
 * RepairPointListAdapter for showing the Repair points lisT
 */

public class RepairPointListAdapter extends BaseAdapter {



    Context context;
    LayoutInflater inflater;
    ArrayList<RepairPointBean> repairPointBeanArrayList;

    public RepairPointListAdapter(Context context, ArrayList<RepairPointBean> repairPointBeanArrayList) {

        this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.repairPointBeanArrayList=repairPointBeanArrayList;
    }

    @Override
    public int getCount() {
        return repairPointBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return repairPointBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // getDropDownView is not overridden, so if this adapter backs a Spinner, BaseAdapter's
            // default sends drop-down rows here too and they share this layout.
            convertView = inflater.inflate(R.layout.genric_spinner_single_row, parent, false);
            holder = new ViewHolder();
            holder.repairPointName=(MonserattTextview)convertView.findViewById(R.id.spinner_item);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Text is reset for every position because recycled rows keep their old name.
        holder.repairPointName.setText(repairPointBeanArrayList.get(position).getName());
        return convertView;
    }
    static class ViewHolder {
        MonserattTextview repairPointName;
    }
}
