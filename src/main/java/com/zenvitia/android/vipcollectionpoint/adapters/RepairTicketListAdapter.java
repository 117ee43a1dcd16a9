/*
 * Shows repair tickets in a RecyclerView and sends row taps back to RepairTicketListActivity.
 * onCreateViewHolder inflates one ticket_list_single_row, and MyViewHolder looks up its text views
 * once. onBindViewHolder then fills those views from the TicketBean at the given position and
 * turns the status id into a label. Tapping a row's view button opens edge or original details,
 * chosen by the ticket's is_carlton flag, passing the ticket and its current position. The adapter
 * reads straight from the list it was given, so the caller must notify it after changing that
 * list.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.RepairTicketListActivity;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextViewRegular;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.VIPConstants;

import java.util.ArrayList;

/**
 * Adapter class for displaying the Repair Ticket List
 */
public class RepairTicketListAdapter extends RecyclerView.Adapter<RepairTicketListAdapter.MyViewHolder> {

    ArrayList<TicketBean> ticketBeanArrayList = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    RepairTicketListActivity repairTicketListActivity;


    /**
     * Stores the caller's list itself rather than a copy, replacing the field's initial empty
     * list, and builds the inflater from the given context.
     */
    public RepairTicketListAdapter(Context context, RepairTicketListActivity repairTicketListActivity, ArrayList<TicketBean> ticketBeanArrayList) {
        this.context = context;
        this.ticketBeanArrayList = ticketBeanArrayList;
        this.repairTicketListActivity = repairTicketListActivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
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

        // Status ids are matched ignoring case. LUGGAGE_COLLECTED_STATUS and
        // PROCESSING_ORIGINAL_STATUS both show one fixed label, and every other id,
        // PROCESSING_EDGE_STATUS included, shows the ticket's own status name. getTicket_status_id
        // must not be null, since compareToIgnoreCase is called on it.
        if (ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.LUGGAGE_COLLECTED_STATUS) == 0 || ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_ORIGINAL_STATUS) == 0) {
            holder.ticket_status.setText("Luggage Collected and Processing");
        } else if (ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_EDGE_STATUS) == 0) {
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        } else {
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        }

        // A fresh listener is set on every bind, replacing the one left from whatever ticket this
        // holder showed before.
        holder.button_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not taken from the bind, so it still
                // points at the right ticket if rows moved since. Only an is_carlton of exactly
                // "1" opens edge details; any other value, "01" for example, opens original
                // details. is_carlton must not be null.
                if (ticketBeanArrayList.get(holder.getAdapterPosition()).getIs_carlton().compareTo("1") == 0) {
                    System.out.println("ticketno in adapter = " + ticketBeanArrayList.get(holder.getAdapterPosition()).getTicket_no());
                    System.out.println("selfrepair in adapter = " + ticketBeanArrayList.get(holder.getAdapterPosition()).getSelf_repair());
                    repairTicketListActivity.navigateToEdgeDetails(ticketBeanArrayList.get(holder.getAdapterPosition()), holder.getAdapterPosition());}
                    else {
                        repairTicketListActivity.navigateToOriginalDetails(ticketBeanArrayList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                    }
                
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketBeanArrayList.size();
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row instead of on every bind.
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
