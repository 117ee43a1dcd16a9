/*
 * Lists replacement tickets in a RecyclerView, one ticket_list_single_row per TicketBean, and
 * routes a tap on a row's view button to ReplacementTicketListActivity. MyViewHolder finds the
 * row's text views once, and onBindViewHolder fills them from the ticket at the given position
 * with a status label chosen from its status id. On a tap, the ticket's is_carlton flag decides
 * between the activity's edge and original detail screens, and the activity gets the ticket and
 * its current position. The caller's own list is read directly, so the adapter must be notified
 * after any change to it.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.ReplacementTicketListActivity;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextViewRegular;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.VIPConstants;

import java.util.ArrayList;

public class ReplacementTicketListAdapter extends RecyclerView.Adapter<ReplacementTicketListAdapter.MyViewHolder> {

    ArrayList<TicketBean> ticketBeanArrayList = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    ReplacementTicketListActivity replacementTicketListActivity;


    /**
     * Holds the list passed in as-is, not a copy, so the field's initial empty list is discarded,
     * and creates the inflater from this context.
     */
    public ReplacementTicketListAdapter(Context context, ReplacementTicketListActivity replacementTicketListActivity, ArrayList<TicketBean> ticketBeanArrayList) {
        this.context = context;
        this.ticketBeanArrayList = ticketBeanArrayList;
        this.replacementTicketListActivity = replacementTicketListActivity;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given only for layout params; RecyclerView adds the row to it later, hence
        // attachToRoot false.
        View view = inflater.inflate(R.layout.ticket_list_single_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.text_ticket_number.setText(ticketBeanArrayList.get(position).getTicket_no());
        holder.ticket_generated_on.setText(ticketBeanArrayList.get(position).getTicket_created_on());
        holder.customer_name.setText(ticketBeanArrayList.get(position).getCustomer_name());
        holder.defect_nature.setText(ticketBeanArrayList.get(position).getTicket_defect_name());


        // Case-insensitive match on the status id. Either LUGGAGE_COLLECTED_STATUS or
        // PROCESSING_ORIGINAL_STATUS gives the fixed combined label, while every other id,
        // PROCESSING_EDGE_STATUS included, shows getTicket_status_name. A null status id would
        // throw here.
        if (ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.LUGGAGE_COLLECTED_STATUS) == 0 || ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_ORIGINAL_STATUS) == 0) {
            holder.ticket_status.setText("Luggage Collected and Processing");
        } else if (ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_EDGE_STATUS) == 0) {
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        } else {
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        }


        // Prints the product barcode and name to standard output on each bind.
        System.out.println("getProduct_barcode() = " + ticketBeanArrayList.get(position).getProduct_barcode());
        System.out.println("getProduct_name() = " + ticketBeanArrayList.get(position).getProduct_name());
        // Rebinding a recycled holder replaces its listener, so a tap always acts on the ticket
        // now shown.
        holder.button_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so it reflects any moves since this
                // bind. A value of exactly "1", compared case-sensitively, goes to edge details;
                // everything else goes to original details. getIs_carlton must be non-null.
                if (ticketBeanArrayList.get(holder.getAdapterPosition()).getIs_carlton().compareTo("1") == 0) {
                    replacementTicketListActivity.navigateToEdgeDetails(ticketBeanArrayList.get(holder.getAdapterPosition()), holder.getAdapterPosition());}
                else {
                    replacementTicketListActivity.navigateToOriginalDetails(ticketBeanArrayList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketBeanArrayList.size();
    }

    /**
     * Keeps references to the row's views so each bind avoids repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        MonserattTextViewRegular button_view, text_ticket_number;
        MonserattTextview ticket_generated_on, customer_name, defect_nature, ticket_status, assigned_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            button_view = (MonserattTextViewRegular) itemView.findViewById(R.id.button_view);
            text_ticket_number = (MonserattTextViewRegular) itemView.findViewById(R.id.text_ticket_number);
            ticket_generated_on = (MonserattTextview) itemView.findViewById(R.id.ticket_generated_on);
            customer_name = (MonserattTextview) itemView.findViewById(R.id.customer_name);
            defect_nature = (MonserattTextview) itemView.findViewById(R.id.defect_nature);
            ticket_status = (MonserattTextview) itemView.findViewById(R.id.ticket_status);
            assigned_status = (MonserattTextview) itemView.findViewById(R.id.assigned_status);

        }
    }
}
