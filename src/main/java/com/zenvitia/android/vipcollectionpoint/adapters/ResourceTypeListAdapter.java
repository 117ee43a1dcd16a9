/*
 * Feeds a spinner from a list of strings, showing each entry as the text of one
 * genric_spinner_single_row. getView builds a row and a ViewHolder only when no recycled view is
 * offered, and otherwise reads the holder back from the view's tag.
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

public class ResourceTypeListAdapter extends BaseAdapter {

    ArrayList<String> resourceTypeArrayList;
    LayoutInflater inflater;
    Context context;

    public ResourceTypeListAdapter(Context context, ArrayList<String> resourceTypeArrayList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.resourceTypeArrayList = resourceTypeArrayList;
    }

    @Override
    public int getCount() {
        return resourceTypeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return resourceTypeArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // With nothing to recycle, inflate a row and store its holder as the tag so later reuse
        // skips findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.genric_spinner_single_row, parent, false);
            holder = new ViewHolder();
            holder.resourceType = (MonserattTextview) view.findViewById(R.id.spinner_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Text is set on every call so a recycled row never keeps its earlier entry.
        holder.resourceType.setText(resourceTypeArrayList.get(position));

        return view;
    }

    static class ViewHolder {
        MonserattTextview resourceType;
    }
}
