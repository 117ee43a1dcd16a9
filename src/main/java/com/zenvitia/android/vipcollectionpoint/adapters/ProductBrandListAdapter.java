/*
 * Feeds ProductAttributesResponse.Brand entries to an AdapterView, one text row per brand showing
 * its name. getCount and getItem read the stored list directly. getView inflates a row only when
 * no recycled view is offered and keeps its text view in a ViewHolder held by the view's tag. The
 * list is held by reference, so the caller's later edits appear after the adapter is notified.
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
 * ProductBrandListAdapter for showing the available Brand Lst
 */

public class ProductBrandListAdapter extends BaseAdapter
{
    /**
     * The constructor replaces this empty default with the caller's list, so the default is never
     * read.
     */
    List<ProductAttributesResponse.Brand> prodBrandList = Collections.emptyList();
    Context context;
    LayoutInflater inflater;

    public ProductBrandListAdapter(Context context, ArrayList<ProductAttributesResponse.Brand> prodBrandList) {

        this.context =context;
        this.prodBrandList = prodBrandList;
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

        holder.productname.setText(prodBrandList.get(position).getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return prodBrandList.size();
    }

    @Override
    public Object getItem(int position) {
        return prodBrandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a brand if the list order changes.
        return position;
    }

    static class ViewHolder {
        MonserattTextview productname;
    }

}
