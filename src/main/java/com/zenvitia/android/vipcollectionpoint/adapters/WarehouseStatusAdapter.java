/*
 * Supplies warehouse status names to a spinner-style list through BaseAdapter, with one row per
 * WarehouseStatusBean in the generic spinner row layout. Recycled row views are reused, and their
 * single text view is cached in a ViewHolder held in the view's tag. Because getDropDownView is
 * not overridden, BaseAdapter's default gives drop-down rows the same view as the selected item.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.WarehouseStatusBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

public class WarehouseStatusAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * Set only by the constructor and read directly on every call, so a null argument makes
     * getCount throw.
     */
    ArrayList<WarehouseStatusBean> warehouseStatusBeanArrayList;

    public WarehouseStatusAdapter(Context context, ArrayList<WarehouseStatusBean> warehouseStatusBeanArrayList) {
        // System-service lookup of the inflater, equivalent to LayoutInflater.from(context).
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.warehouseStatusBeanArrayList = warehouseStatusBeanArrayList;
    }

    @Override
    public int getCount() {
        return warehouseStatusBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return warehouseStatusBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an id identifies a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the text view only when no recycled row is supplied; otherwise the
        // holder is read back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.genric_spinner_single_row, parent, false);
            holder = new ViewHolder();
            holder.warehouseStatus = (MonserattTextview) view.findViewById(R.id.spinner_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every call, so a reused row shows the status of its new position, not its earlier
        // one.
        holder.warehouseStatus.setText(warehouseStatusBeanArrayList.get(position).getStatus_name());

        return view;
    }

    static class ViewHolder {
        MonserattTextview warehouseStatus;
    }

}
