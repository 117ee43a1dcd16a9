/*
 * Supplies warehouse names to a spinner-style list through BaseAdapter, using the generic spinner
 * row layout for each row. Rows are recycled, with the text view cached in a ViewHolder kept in
 * the view's tag. getDropDownView is not overridden, so BaseAdapter's default makes the drop-down
 * rows the same as the selected-item view.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.WarehouseBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

public class WareHouseListAdapter extends BaseAdapter {

    Context context;
    /**
     * No default value, so a null list from the caller makes getCount throw.
     */
    ArrayList<WarehouseBean> warehouseBeanArrayList ;
    LayoutInflater inflater;

    public WareHouseListAdapter(Context context, ArrayList<WarehouseBean> warehouseBeanArrayList) {
        // Obtained as a system service; this gives the same inflater as LayoutInflater.from.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.warehouseBeanArrayList = warehouseBeanArrayList;
    }

    @Override
    public int getCount() {
        return warehouseBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return warehouseBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, one row is inflated and its text view is cached in the tag.
        // Otherwise the cached holder is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.genric_spinner_single_row, parent, false);
            holder = new ViewHolder();
            holder.warehouseName = (MonserattTextview) view.findViewById(R.id.spinner_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Always overwritten, so a recycled row never shows the name from its earlier position.
        holder.warehouseName.setText(warehouseBeanArrayList.get(position).getWarehouse_name());

        return view;
    }

    static class ViewHolder {
        MonserattTextview warehouseName;
    }
}
