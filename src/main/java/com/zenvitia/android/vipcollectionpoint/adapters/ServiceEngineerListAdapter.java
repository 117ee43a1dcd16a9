/*
 * Fills a spinner with service engineers, one genric_spinner_single_row per ServiceEngineerBean,
 * showing only its name. getItem returns the whole bean, so a selection handler can read any of
 * its fields. Rows are recycled: a ViewHolder kept in the view's tag saves the lookup on reuse.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.ServiceEngineerBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

public class ServiceEngineerListAdapter extends BaseAdapter {

    ArrayList<ServiceEngineerBean> serviceEngineerBeanArrayList;
    LayoutInflater inflater;
    Context context;

    public ServiceEngineerListAdapter(Context context, ArrayList<ServiceEngineerBean> serviceEngineerBeanArrayList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.serviceEngineerBeanArrayList = serviceEngineerBeanArrayList;
    }

    @Override
    public int getCount() {
        return serviceEngineerBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return serviceEngineerBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means a new row; its holder goes into the tag, and later calls read it back
        // from there.
        if (view == null) {
            view = inflater.inflate(R.layout.genric_spinner_single_row, parent, false);
            holder = new ViewHolder();
            holder.serviceEngineerName = (MonserattTextview) view.findViewById(R.id.spinner_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rewrites the name on every call, since a recycled row still shows its previous engineer.
        holder.serviceEngineerName.setText(serviceEngineerBeanArrayList.get(position).getName());

        return view;
    }

    static class ViewHolder {
        MonserattTextview serviceEngineerName;
    }
}
