/*
 * Lists unsold tickets in a RecyclerView, with each row showing the ticket number, the defect name
 * and a status text derived from the ticket's status id. Each row's view button starts
 * UnsoldTicketDetailsActivity. It passes the whole ticket bean plus its product name, invoice date
 * and invoice number as intent extras. The list is held by reference from the caller, so row count
 * and contents follow that list when the adapter is notified.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.UnsoldTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.beans.UnsoldTicketBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextViewRegular;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.VIPConstants;

import java.util.ArrayList;

public class UnsoldTicketListAdapter extends RecyclerView.Adapter<UnsoldTicketListAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Default only; the constructor swaps in the caller's list, and a null argument would make
     * getItemCount throw.
     */
    ArrayList<UnsoldTicketBean> ticketBeanArrayList = new ArrayList<>();

    public UnsoldTicketListAdapter(Context context, ArrayList<UnsoldTicketBean> ticketBeanArrayList) {
        this.context = context;
        this.ticketBeanArrayList = ticketBeanArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.unsold_ticket_list_single_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text_ticket_number.setText(ticketBeanArrayList.get(position).getTicket_no());
        holder.defect_nature.setText(ticketBeanArrayList.get(position).getTicket_defect_name());
        // compareToIgnoreCase returning 0 means case-insensitive equality with the constant. For
        // example, a status id equal to LUGGAGE_COLLECTED_STATUS apart from letter case shows
        // "Luggage Collected and Processing", as does one matching PROCESSING_ORIGINAL_STATUS. A
        // null status id throws NullPointerException here.
        if (ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.LUGGAGE_COLLECTED_STATUS) == 0 || ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_ORIGINAL_STATUS) == 0) {
            holder.ticket_status.setText("Luggage Collected and Processing");
        } else if (ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_EDGE_STATUS) == 0) {
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        } else {
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        }
        // The listener uses the position captured when the row was bound, not the holder's current
        // adapter position, so a click reads whichever bean is at that index at click time.
        holder.button_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These two values go only to standard output before the details screen is opened.
                System.out.println("adapter getProduct_name = " + ticketBeanArrayList.get(position).getProduct_name());
                System.out.println("adapter getTicket_invoice_date = " + ticketBeanArrayList.get(position).getTicket_invoice_date());
                // The adapter's context starts the activity. If that context is not an Activity,
                // Android requires FLAG_ACTIVITY_NEW_TASK on the intent.
                Intent intent = new Intent(context, UnsoldTicketDetailsActivity.class);
                // Putting the bean itself as an extra compiles only because UnsoldTicketBean is
                // Serializable or Parcelable; the receiving activity reads it under the key
                // "ticketdetails".
                intent.putExtra("ticketdetails", ticketBeanArrayList.get(position));
                intent.putExtra("prod_name", ticketBeanArrayList.get(position).getProduct_name());
                intent.putExtra("invoice_date", ticketBeanArrayList.get(position).getTicket_invoice_date());
                intent.putExtra("invoice_number", ticketBeanArrayList.get(position).getTicket_invoice_number());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketBeanArrayList.size();
    }

    /**
     * Caches the row's view lookups once per inflated row. The casts require matching view types
     * in the row layout, otherwise creating the holder throws ClassCastException.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        MonserattTextViewRegular text_ticket_number, button_view;
        MonserattTextview defect_nature, ticket_status, assigned_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            button_view = (MonserattTextViewRegular) itemView.findViewById(R.id.button_view);
            text_ticket_number = (MonserattTextViewRegular) itemView.findViewById(R.id.text_ticket_number);
            defect_nature = (MonserattTextview) itemView.findViewById(R.id.defect_nature);
            ticket_status = (MonserattTextview) itemView.findViewById(R.id.ticket_status);
            assigned_status = (MonserattTextview) itemView.findViewById(R.id.assigned_status);
        }
    }
}
