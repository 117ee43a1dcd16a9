/*
 * Subclasses supply only getName, and this base does the rest over the caller's list, which it
 * keeps by reference. It reports the list size as the count, the position as the id, and fills the
 * row's single text view with the name.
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

/**
 * A picker list that shows the name of each item in issue_list_singlw_row, as ShopAdapter does.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {

    ArrayList<T> items;
    LayoutInflater inflater;
    Context context;

    NameListAdapter(Context context, ArrayList<T> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    abstract String getName(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it belongs to whatever item sits there now, not to one
        // item across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when the list offers no old row to reuse; a reused row already holds the
        // issue view, and the next line overwrites its text.
        if (view == null) {
            view = inflater.inflate(R.layout.issue_list_singlw_row, parent, false);
        }
        ((MonserattTextview) view.findViewById(R.id.issue)).setText(getName(items.get(position)));
        return view;
    }
}
