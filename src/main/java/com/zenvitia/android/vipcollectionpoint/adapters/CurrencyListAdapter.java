/*
 * Shows a list of plain currency strings in an AdapterView, using each string as the row text
 * as-is. Counts, items and rows all read the caller's list directly, so changes to that list must
 * be followed by notifying the adapter. It uses the same single-text row layout and text view id
 * as the other list adapters here, with a tag-held ViewHolder to avoid repeat lookups on recycled
 * rows.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

/**
 * CurrencyListAdapter for showing the CurrencyList
 */

public class CurrencyListAdapter extends BaseAdapter {



    Context context;
    LayoutInflater inflater;
    ArrayList<String> currencyArrayList;

    public CurrencyListAdapter(Context context, ArrayList<String> currencyArrayList) {

        this.inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.currencyArrayList=currencyArrayList;
    }

    @Override
    public int getCount() {
        return currencyArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return currencyArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row itself.
            convertView = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
            holder = new ViewHolder();
            holder.currency=(MonserattTextview)convertView.findViewById(R.id.issue);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        holder.currency.setText(currencyArrayList.get(position));
        return convertView;
    }
    static class ViewHolder {
        MonserattTextview currency;
    }
}
