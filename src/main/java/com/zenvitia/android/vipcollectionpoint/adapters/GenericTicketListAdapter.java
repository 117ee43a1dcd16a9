/*
 * Binds TicketBean records into RecyclerView cards showing ticket number, creation time, customer,
 * defect and status, and turns each card's view button into navigation to a details screen. The
 * status text comes from the status id compared case-insensitively against VIPConstants values.
 * The target screen is chosen from the recommended action and the is_carlton flag. Each tap starts
 * an activity from the stored context with the chosen ticket attached under the extra key
 * ticketdetails. The list is held by reference, so changes to it must be followed by a
 * RecyclerView notify call.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.EdgeRepairTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.EdgeReplacementTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.OriginalReplacementTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.RepairTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextViewRegular;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.VIPConstants;

import java.util.ArrayList;

public class GenericTicketListAdapter extends RecyclerView.Adapter<GenericTicketListAdapter.MyViewHolder>
{
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    ArrayList<TicketBean> ticketBeanArrayList=new ArrayList<TicketBean>();
    Context context;
    LayoutInflater inflater;

    public GenericTicketListAdapter(Context context, ArrayList<TicketBean> ticketBeanArrayList) {
        this.context=context;
        this.ticketBeanArrayList=ticketBeanArrayList;

        // Created once from the adapter's context and reused for every new card.
        inflater=LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Called only when no recycled holder is available; attachToRoot is false because
        // RecyclerView attaches the card itself.
        View view=inflater.inflate(R.layout.ticket_list_single_row,parent,false);

        return new  MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        holder.text_ticket_number.setText(ticketBeanArrayList.get(position).getTicket_no());
        holder.ticket_generated_on.setText(ticketBeanArrayList.get(position).getTicket_created_on());
        holder.customer_name.setText(ticketBeanArrayList.get(position).getCustomer_name());
        holder.defect_nature.setText(ticketBeanArrayList.get(position).getTicket_defect_name());
        // The status id must be non-null here. Ids equal to LUGGAGE_COLLECTED_STATUS or
        // PROCESSING_ORIGINAL_STATUS, ignoring case, share one fixed label instead of the bean's
        // status name.
        if(ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.LUGGAGE_COLLECTED_STATUS)==0 || ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_ORIGINAL_STATUS)==0){
            holder.ticket_status.setText("Luggage Collected and Processing");
        }
         else if(ticketBeanArrayList.get(position).getTicket_status_id().compareToIgnoreCase(VIPConstants.PROCESSING_EDGE_STATUS)==0){
            // For PROCESSING_EDGE_STATUS and every other id, the bean's own status name is shown.
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        }else {
            holder.ticket_status.setText(ticketBeanArrayList.get(position).getTicket_status_name());
        }
        System.out.println("checking bean in adapter = "+ticketBeanArrayList.get(position).getSelf_repair());
        // A new listener replaces the previous one each time the holder is rebound, so a recycled
        // card opens the ticket at the position it was last bound to.
        holder.button_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is matched ignoring case. Any value other than Repair or Replacement
                // leaves the tap with no effect.
                if(ticketBeanArrayList.get(position).getTicket_recommended_action().compareToIgnoreCase("Repair")==0){
                    // is_carlton must equal exactly "1" (case-sensitive compare) to pick the Edge
                    // screens. Any other value goes to the standard screen.
                    if(ticketBeanArrayList.get(position).getIs_carlton().compareTo("1")==0) {
                        Intent intent = new Intent(context, EdgeRepairTicketDetailsActivity.class);
                        intent.putExtra("ticketdetails", ticketBeanArrayList.get(position));

                        // Only the Edge repair screen also gets the self-repair flag, under the
                        // isselfrepair key.
                        intent.putExtra("isselfrepair", ticketBeanArrayList.get(position).getSelf_repair());
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, RepairTicketDetailsActivity.class);
                        intent.putExtra("ticketdetails", ticketBeanArrayList.get(position));
                        context.startActivity(intent);
                    }
                }else if(ticketBeanArrayList.get(position).getTicket_recommended_action().compareToIgnoreCase("Replacement")==0){
                    if (ticketBeanArrayList.get(position).getIs_carlton().compareTo("1") == 0) {
                        Intent intent = new Intent(context, EdgeReplacementTicketDetailsActivity.class);
                        intent.putExtra("ticketdetails", ticketBeanArrayList.get(position));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OriginalReplacementTicketDetailsActivity.class);
                        intent.putExtra("ticketdetails", ticketBeanArrayList.get(position));
                        context.startActivity(intent);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return ticketBeanArrayList.size();
    }

    /**
     * Caches the card's text views when the holder is created, so binding only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        MonserattTextViewRegular button_view, text_ticket_number;
        MonserattTextview ticket_generated_on, customer_name,
                defect_nature,ticket_status,assigned_status;

        public MyViewHolder(View itemView) {
            super(itemView);
             button_view=(MonserattTextViewRegular)itemView.findViewById(R.id.button_view);
             text_ticket_number=(MonserattTextViewRegular)itemView.findViewById(R.id.text_ticket_number);
            ticket_generated_on=(MonserattTextview)itemView.findViewById(R.id.ticket_generated_on);
            customer_name=(MonserattTextview)itemView.findViewById(R.id.customer_name);
            defect_nature=(MonserattTextview)itemView.findViewById(R.id.defect_nature);
            ticket_status=(MonserattTextview)itemView.findViewById(R.id.ticket_status);
            assigned_status=(MonserattTextview)itemView.findViewById(R.id.assigned_status);
        }
    }
}
