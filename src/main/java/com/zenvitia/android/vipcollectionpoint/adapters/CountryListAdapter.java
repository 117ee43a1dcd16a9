/*
 * Feeds a list of CountryBean rows to an AdapterView, one text row per country showing its name.
 * The caller's list is held by reference and read on each getCount, getItem and getView call, so
 * edits to it show once the adapter is notified. Rows are inflated only when no recycled view is
 * offered, and a ViewHolder kept in the view's tag skips repeated view lookups.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.CountryBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

/**
 * CountryListAdapter for showing the available Countries List
 */

public class CountryListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<CountryBean> countryBeanArrayList;

    public CountryListAdapter(Context context, ArrayList<CountryBean> countryBeanArrayList) {
        // Gives the same inflater that LayoutInflater.from(context) would return.
        this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.countryBeanArrayList=countryBeanArrayList;
    }

    @Override
    public int getCount() {
        return countryBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a country if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
            holder = new ViewHolder();
            holder.country=(MonserattTextview)convertView.findViewById(R.id.issue);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        holder.country.setText(countryBeanArrayList.get(position).getCountryName());
        return convertView;
    }
    static class ViewHolder {
        MonserattTextview country;
    }
}
