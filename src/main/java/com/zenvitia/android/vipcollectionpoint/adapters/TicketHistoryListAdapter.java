/*
 * Shows a ticket's history as a list of ticket_history_single_row rows, one per TicketHistoryBean.
 * Each row shows who modified the ticket, when, and the remark. getView recycles rows: it looks up
 * the three text views once per new row and stores them in a ViewHolder kept as the view's tag.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.TicketHistoryBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TicketHistoryListAdapter extends BaseAdapter {
    /**
     * Starts as an immutable empty list and is replaced by the caller's list in the constructor.
     */
    List<TicketHistoryBean> ticketHistoryBeanList = Collections.emptyList();
    LayoutInflater inflater;
    Context context;

    /**
     * Keeps the caller's list itself, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public TicketHistoryListAdapter(Context context, ArrayList<TicketHistoryBean> ticketHistoryBeanList) {
        this.context = context;
        this.ticketHistoryBeanList = ticketHistoryBeanList;
        inflater = LayoutInflater.from(context);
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
        // The id is the position, so history entries have no stable ids.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means nothing to reuse, so the row is inflated and its three views are
        // looked up once and cached in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.ticket_history_single_row, viewGroup, false);
            holder = new ViewHolder();
            holder.modified_by = (MonserattTextview) view.findViewById(R.id.modified_by);
            holder.modified_on = (MonserattTextview) view.findViewById(R.id.modified_on);
            holder.comments = (MonserattTextview) view.findViewById(R.id.comments);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three fields are set on every call so a recycled row carries nothing over from an
        // earlier entry.
        holder.modified_by.setText(ticketHistoryBeanList.get(position).getModifier_name());
        holder.modified_on.setText(ticketHistoryBeanList.get(position).getModified_date());
        holder.comments.setText(ticketHistoryBeanList.get(position).getRemark());

        return view;
    }
    static class ViewHolder {
        MonserattTextview modified_by;
        MonserattTextview modified_on;
        MonserattTextview comments;
    }
}
