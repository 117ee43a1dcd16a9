/*
 * Binds PlannerBean entries into a RecyclerView, each card showing an engineer's visit date and
 * name. RecyclerView asks onCreateViewHolder for a card only when none can be recycled, and
 * onBindViewHolder then fills it from the bean at the given position. The list is stored by
 * reference, so additions or removals need a notify call before the view shows them.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.PlannerBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import java.util.List;

/**
 * PlannarRecyclerAdapter for service engg name
 */

public class PlannarRecyclerAdapter extends RecyclerView.Adapter<PlannarRecyclerAdapter.MyViewHolder>
{



    Context context;
    List<PlannerBean> plannerBeanList;

    public PlannarRecyclerAdapter(Context context, List<PlannerBean> plannerBeanList) {
        this.context=context;
        this.plannerBeanList=plannerBeanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the parent's own context rather than the stored one, so the card picks up
        // the parent's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_list_single_row,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // Fetched once per bind and reused for both fields.
        final PlannerBean bean = plannerBeanList.get(position);
        holder.visit_date.setText(bean.getEngineer_visit_date());
        holder.service_engineer_name.setText(bean.getEngineer_name());
    }

    @Override
    public int getItemCount() {
        return plannerBeanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        MonserattTextview visit_date, service_engineer_name;


        public MyViewHolder(View itemView) {
            super(itemView);
            visit_date = (MonserattTextview) itemView.findViewById(R.id.visit_date);
            service_engineer_name = (MonserattTextview)itemView.findViewById(R.id.service_engineer_name);
        }
    }
}
