/*
 * Feeds a spinner of search types from a list of strings, one genric_spinner_single_row per entry.
 * getView inflates a row and its ViewHolder only when no recycled view is given, and otherwise
 * takes the holder from the view's tag.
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

public class TicketSearchTypeAdapter extends BaseAdapter {

    ArrayList<String> searchTypeArrayList;
    LayoutInflater inflater;
    Context context;

    public TicketSearchTypeAdapter(Context context, ArrayList<String> searchTypeArrayList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.searchTypeArrayList = searchTypeArrayList;
    }

    @Override
    public int getCount() {
        return searchTypeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchTypeArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position is returned as the id, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated and their holder cached in the tag; reused rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.genric_spinner_single_row, parent, false);
            holder = new ViewHolder();
            holder.searchType = (MonserattTextview) view.findViewById(R.id.spinner_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on each call so a reused row shows the search type at this position.
        holder.searchType.setText(searchTypeArrayList.get(position));

        return view;
    }

    static class ViewHolder {
        MonserattTextview searchType;
    }
}
