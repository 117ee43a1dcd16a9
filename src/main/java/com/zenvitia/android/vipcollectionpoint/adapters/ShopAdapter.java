/*
 * Adapts a list of ShopBean for an AdapterView, showing each shop's name in one
 * issue_list_singlw_row. getItem hands back the bean itself, and getView recycles rows through a
 * ViewHolder stored as the view's tag.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.ShopBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

public class ShopAdapter extends BaseAdapter {

    ArrayList<ShopBean> shopBeanArrayList;
    LayoutInflater inflater;
    Context context;

    public ShopAdapter(Context context, ArrayList<ShopBean> shopBeanArrayList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.shopBeanArrayList = shopBeanArrayList;
    }

    @Override
    public int getCount() {
        return shopBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return shopBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row is inflated and looked up; a reused row brings its holder back through
        // getTag.
        if (view == null) {
            view = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
            holder = new ViewHolder();
            holder.type = (MonserattTextview) view.findViewById(R.id.issue);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on each call so reused rows switch to the shop at this position.
        holder.type.setText(shopBeanArrayList.get(position).getShop_name());

        return view;
    }

    static class ViewHolder {
        MonserattTextview type;
    }
}
