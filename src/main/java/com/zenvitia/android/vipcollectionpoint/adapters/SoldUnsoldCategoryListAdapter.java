/*
 * Supplies spinner rows from a list of category strings, one genric_spinner_single_row per entry.
 * getView builds rows with ResourceTypeListAdapter's ViewHolder, which is reachable because both
 * classes share a package.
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

public class SoldUnsoldCategoryListAdapter extends BaseAdapter {

    ArrayList<String> categoryTypeArrayList;
    LayoutInflater inflater;
    Context context;

    public SoldUnsoldCategoryListAdapter(Context context, ArrayList<String> categoryTypeArrayList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.categoryTypeArrayList = categoryTypeArrayList;
    }

    @Override
    public int getCount() {
        return categoryTypeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return categoryTypeArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views must carry a ResourceTypeListAdapter.ViewHolder tag, because the cast in
        // the else branch expects one.
        final ResourceTypeListAdapter.ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.genric_spinner_single_row, parent, false);
            holder = new ResourceTypeListAdapter.ViewHolder();
            holder.resourceType = (MonserattTextview) view.findViewById(R.id.spinner_item);
            view.setTag(holder);
        } else {
            holder = (ResourceTypeListAdapter.ViewHolder) view.getTag();
        }
        // Text is refreshed on every call so a reused row shows the entry at this position.
        holder.resourceType.setText(categoryTypeArrayList.get(position));

        return view;
    }

    static class ViewHolder {
        MonserattTextview resourceType;
    }
}
