/*
 * Supplies ProductAttributesResponse.Category entries to an AdapterView as single-line rows with
 * each category's name. Rows are inflated only when no view is handed in for recycling. The text
 * view found at inflation is kept in a ViewHolder set as the view's tag. All reads go to the
 * constructor's list, kept by reference.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.ProductAttributesResponse;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses the same row layout and text view id as the brand and size adapters, so only the data type
 * differs.
 */
public class ProductCategoryListAdapter extends BaseAdapter {

    List<ProductAttributesResponse.Category> prodCategoryList = Collections.emptyList();
    Context context;
    LayoutInflater inflater;

    public ProductCategoryListAdapter(Context context, ArrayList<ProductAttributesResponse.Category> prodCategoryList) {

        this.context =context;
        this.prodCategoryList = prodCategoryList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
            holder = new ViewHolder();
            holder.productname = (MonserattTextview) convertView.findViewById(R.id.issue);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Set on every call so a recycled row never keeps the previous category's name.
        holder.productname.setText(prodCategoryList.get(position).getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return prodCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return prodCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        MonserattTextview productname;
    }
}
