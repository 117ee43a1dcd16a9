/*
 * Shows a list of ticket steps in a RecyclerView, with one row per TicketStepBean showing the step
 * number and the step name. The constructor keeps a reference to the caller's list rather than a
 * copy. Row count and row contents therefore follow later changes to that list once the
 * RecyclerView is notified.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.ScreenTestActivity;
import com.zenvitia.android.vipcollectionpoint.beans.TicketStepBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextViewRegular;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.ArrayList;

public class TicketStepRecyclerAdapter extends RecyclerView.Adapter<TicketStepRecyclerAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * The empty list is only a default, since the constructor replaces it with the caller's list;
     * a null argument would make getItemCount throw.
     */
    ArrayList<TicketStepBean> ticketStepBeanArrayList = new ArrayList<>();
    ScreenTestActivity screenTestActivity;
    public TicketStepRecyclerAdapter(Context context, ScreenTestActivity screenTestActivity, ArrayList<TicketStepBean> ticketStepBeanArrayList) {
        this.context = context;
        this.screenTestActivity= screenTestActivity;
        this.ticketStepBeanArrayList = ticketStepBeanArrayList;
        // Built once from the given context and reused for every row created in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot means the parent only supplies layout parameters;
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.ticket_steps_recycler_single_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both texts are read again from the list on every bind, because a holder is reused for
        // different positions as rows scroll.
        holder.step_number.setText(ticketStepBeanArrayList.get(position).getStep_number());
        holder.ticket_step_name.setText(ticketStepBeanArrayList.get(position).getStep_name());
        // The step status goes only to standard output and is not shown in the row.
        System.out.println(ticketStepBeanArrayList.get(position).getStep_status());
        holder.step_root_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });



    }

    @Override
    public int getItemCount() {
        return ticketStepBeanArrayList.size();
    }

    /**
     * Looks up the three row views once, when the row is inflated, so that binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout step_root_lay;
        MonserattTextViewRegular step_number;
        MonserattTextview ticket_step_name;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            // The casts require these ids in the row layout to be of these view types, otherwise
            // creating the holder throws ClassCastException.
            step_number = (MonserattTextViewRegular) itemView.findViewById(R.id.step_number);
            ticket_step_name = (MonserattTextview) itemView.findViewById(R.id.ticket_step_name);
            step_root_lay = (RelativeLayout) itemView.findViewById(R.id.step_root_lay);
        }
    }
}
