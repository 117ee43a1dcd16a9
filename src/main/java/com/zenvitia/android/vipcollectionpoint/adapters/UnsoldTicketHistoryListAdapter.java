/*
 * Feeds a ListView with ticket history entries, one row per UnsoldTicketHistoryBean, showing who
 * created and modified the entry, when, and the comments. getView reuses recycled row views and
 * keeps their child lookups in a ViewHolder stored as the view's tag. The adapter reads the
 * caller's list directly, so count and contents match that list at each call.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.UnsoldTicketHistoryBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnsoldTicketHistoryListAdapter extends BaseAdapter {

    Context context;
    /**
     * Collections.emptyList is immutable and is always replaced by the constructor's argument.
     */
    List<UnsoldTicketHistoryBean> ticketHistoryBeanList = Collections.emptyList();
    LayoutInflater inflater;

    public UnsoldTicketHistoryListAdapter(Context context, ArrayList<UnsoldTicketHistoryBean> ticketHistoryBeanList) {
        this.context = context;
        this.ticketHistoryBeanList = ticketHistoryBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means the ListView has no recycled row to offer, so one is inflated and its
        // five text views are cached once.
        if (view == null) {
            view = inflater.inflate(R.layout.ticket_history_single_row, viewGroup, false);
            holder = new ViewHolder();
            holder.created_by = (MonserattTextview) view.findViewById(R.id.created_by);
            holder.created_on = (MonserattTextview) view.findViewById(R.id.created_on);
            holder.modified_by = (MonserattTextview) view.findViewById(R.id.modified_by);
            holder.modified_on = (MonserattTextview) view.findViewById(R.id.modified_on);
            holder.comments = (MonserattTextview) view.findViewById(R.id.comments);
            // Storing the holder in the tag lets the else branch get the cached lookups back
            // without searching the view tree again.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // All five fields are set on every call, so a recycled row never keeps text from the
        // position it showed before.
        holder.created_by.setText(ticketHistoryBeanList.get(position).getCreated_by());
        holder.created_on.setText(ticketHistoryBeanList.get(position).getCreated_on());
        holder.modified_by.setText(ticketHistoryBeanList.get(position).getModified_by());
        holder.modified_on.setText(ticketHistoryBeanList.get(position).getModified_on());
        holder.comments.setText(ticketHistoryBeanList.get(position).getComments());

        return view;
    }

    @Override
    public int getCount() {
        return ticketHistoryBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return ticketHistoryBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when entries are inserted or removed.
        return i;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the five views of one
     * row.
     */
    static class ViewHolder {
        MonserattTextview created_by;
        MonserattTextview created_on;
        MonserattTextview modified_by;
        MonserattTextview modified_on;
        MonserattTextview comments;
    }

}
