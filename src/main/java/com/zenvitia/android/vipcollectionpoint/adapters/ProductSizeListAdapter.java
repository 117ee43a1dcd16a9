/*
 * Shows ProductAttributesResponse.Size entries in an AdapterView, each row giving the size's name.
 * The row count and items come from the list given to the constructor, which is held by reference.
 * getView reuses recycled rows by reading back the ViewHolder stored in each row's tag.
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

public class ProductSizeListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this, so the empty default is never what the adapter reads.
     */
    List<ProductAttributesResponse.Size> prodSizeList = Collections.emptyList();
    Context context;
    LayoutInflater inflater;

    public ProductSizeListAdapter(Context context, ArrayList<ProductAttributesResponse.Size> prodSizeList) {

        this.context =context;
        this.prodSizeList = prodSizeList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            // Only reached for a new row; attachToRoot is false because the AdapterView adds the
            // row to itself.
            convertView = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
            holder = new ViewHolder();
            holder.productname = (MonserattTextview) convertView.findViewById(R.id.issue);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.productname.setText(prodSizeList.get(position).getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return prodSizeList.size();
    }

    @Override
    public Object getItem(int position) {
        return prodSizeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, which stay valid only while the list order is unchanged.
        return position;
    }

    static class ViewHolder {
        MonserattTextview productname;
    }
}
