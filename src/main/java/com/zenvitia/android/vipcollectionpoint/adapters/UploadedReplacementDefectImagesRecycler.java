/*
 * Shows previews of defect images for an original replacement ticket in a RecyclerView, with Glide
 * loading each image from the local file path stored in its UploadedDefectImageBean. Each row's
 * remove icon reports the row's current adapter position to
 * OriginalReplacementTicketDetailsActivity.removeSelectedImage. The list is the caller's reference
 * rather than a copy, so the activity's removals from it change what this adapter counts and
 * binds.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvitia.android.vipcollectionpoint.OriginalReplacementTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.UploadedDefectImageBean;

import java.io.File;
import java.util.ArrayList;

public class UploadedReplacementDefectImagesRecycler extends RecyclerView.Adapter<UploadedReplacementDefectImagesRecycler.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<UploadedDefectImageBean> defectImageArrayList = new ArrayList<>();
    /**
     * Receives remove clicks from the rows; it is stored from the constructor and used only in the
     * click listener.
     */
    OriginalReplacementTicketDetailsActivity originalReplacementTicketDetailsActivity;
    public UploadedReplacementDefectImagesRecycler(Context context, OriginalReplacementTicketDetailsActivity originalReplacementTicketDetailsActivity, ArrayList<UploadedDefectImageBean> defectImageArrayList) {
        this.context = context;
        this.originalReplacementTicketDetailsActivity = originalReplacementTicketDetailsActivity;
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
        // Glide reads the image from the local file at the bean's path, scoped to the context's
        // lifecycle. A null path throws NullPointerException from the File constructor.
        Glide.with(context).load(new File(defectImageArrayList.get(position).getImage_path())).into(holder.image_preview);
        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads the holder's current adapter position, not the bind-time
                // position, so the index matches the row after earlier removals. It is -1
                // (NO_POSITION) while the row is being removed or a layout is pending.
                originalReplacementTicketDetailsActivity.removeSelectedImage(holder.getAdapterPosition());
            }
        });



    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the shared list, so it reflects removals the activity has
        // made.
        return defectImageArrayList.size();
    }

    /**
     * Keeps the preview and remove icon lookups of one inflated row for reuse on every bind.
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
