/*
 * Lists RegisteredProducsBean entries as one-line rows showing each product's name from
 * getProd_name. Row count and items are read straight from the caller's list, which is kept by
 * reference. getView inflates a row only when it gets no recycled view, storing a ViewHolder in
 * the tag so later reuse skips findViewById.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.RegisteredProducsBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uses the single-text row layout shared by the other list adapters in this package.
 */
public class RegisteredProductsListAdapter extends BaseAdapter {
    List<RegisteredProducsBean> registeredProducsBeanList = Collections.emptyList();
    Context context;
    LayoutInflater inflater;

    public RegisteredProductsListAdapter( Context context, ArrayList<RegisteredProducsBean> registeredProducsBeanList ) {

        this.context =context;
        this.registeredProducsBeanList = registeredProducsBeanList;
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

        // Rewritten on every call because a recycled row still holds the previous product's name.
        holder.productname.setText(registeredProducsBeanList.get(position).getProd_name());

        return convertView;
    }

    @Override
    public int getCount() {
        return registeredProducsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return registeredProducsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id refers to a different product if the list is
        // reordered.
        return position;
    }

    static class ViewHolder {
        MonserattTextview productname;
    }
}
