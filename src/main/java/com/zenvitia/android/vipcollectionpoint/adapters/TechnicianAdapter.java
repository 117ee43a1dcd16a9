/*
 * Lists technicians in an AdapterView, showing getTechnicianname of each TechnicianBean in one
 * issue_list_singlw_row. getItem returns the bean, and getView reuses rows through a ViewHolder
 * kept in the view's tag.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.TechnicianBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

public class TechnicianAdapter extends BaseAdapter {

    ArrayList<TechnicianBean> technicianBeanArrayList;
    LayoutInflater inflater;
    Context context;

    public TechnicianAdapter(Context context, ArrayList<TechnicianBean> technicianBeanArrayList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.technicianBeanArrayList = technicianBeanArrayList;
    }

    @Override
    public int getCount() {
        return technicianBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return technicianBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it shifts if technicians are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches the lookup only for a new row; a reused row already holds its
        // ViewHolder as the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
            holder = new ViewHolder();
            holder.technician = (MonserattTextview) view.findViewById(R.id.issue);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Overwrites the name on every call, because a recycled row keeps the last technician it
        // showed.
        holder.technician.setText(technicianBeanArrayList.get(position).getTechnicianname());

        return view;
    }

    static class ViewHolder {
        MonserattTextview technician;
    }
}
