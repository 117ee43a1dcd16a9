/*
 * Shows previews of defect images for an edge replacement ticket in a RecyclerView, with one row
 * per UploadedDefectImageBean loaded by Glide from its local file path. Clicking a row's remove
 * icon calls EdgeReplacementTicketDetailsActivity.removeSelectedImage with the holder's current
 * adapter position. The list reference comes from the caller, so when that activity edits the
 * list, this adapter's item count and bound rows follow it.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvitia.android.vipcollectionpoint.EdgeReplacementTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.UploadedDefectImageBean;

import java.io.File;
import java.util.ArrayList;

public class UploadedEdgeReplacementDefectImageRecycler extends RecyclerView.Adapter<UploadedEdgeReplacementDefectImageRecycler.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<UploadedDefectImageBean> defectImageArrayList = new ArrayList<>();
    /**
     * The activity that handles remove clicks, kept from the constructor for use in the row
     * listener.
     */
    EdgeReplacementTicketDetailsActivity edgeReplacementTicketDetailsActivity;
    public UploadedEdgeReplacementDefectImageRecycler(Context context, EdgeReplacementTicketDetailsActivity edgeReplacementTicketDetailsActivity, ArrayList<UploadedDefectImageBean> defectImageArrayList) {
        this.context = context;
        this.edgeReplacementTicketDetailsActivity = edgeReplacementTicketDetailsActivity;
        this.defectImageArrayList = defectImageArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.images_list_single_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Loads the image at the bean's local path through Glide, tied to the context's lifecycle.
        // A null path throws NullPointerException from the File constructor.
        Glide.with(context).load(new File(defectImageArrayList.get(position).getImage_path())).into(holder.image_preview);
        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is read when the click happens, not at bind time, so it
                // stays correct after earlier rows are removed. It is -1 (NO_POSITION) if the
                // holder is being removed or a layout is pending.
                edgeReplacementTicketDetailsActivity.removeSelectedImage(holder.getAdapterPosition());
            }
        });



    }

    @Override
    public int getItemCount() {
        // Size of the shared list, read fresh each time RecyclerView asks.
        return defectImageArrayList.size();
    }

    /**
     * Caches the two image views of a row once at inflation, so each bind only sets the image and
     * the listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image_preview, remove_image ;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            remove_image = (ImageView) itemView.findViewById(R.id.remove_image);
            image_preview = (ImageView) itemView.findViewById(R.id.image_preview);
        }
    }
}
