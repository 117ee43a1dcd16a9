/*
 * Shows previews of defect images in a RecyclerView, one row per UploadedDefectImageBean, with
 * each image loaded by Glide from a local file path. A remove icon in each row calls
 * RepairTicketDetailsActivity.removeSelectedImage with that row's current adapter position. The
 * list is the caller's own reference, so when the activity removes entries from it, this adapter's
 * count and bindings change too.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.RepairTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.beans.UploadedDefectImageBean;

import java.io.File;
import java.util.ArrayList;

public class UploadedDefectImagesRecycler extends RecyclerView.Adapter<UploadedDefectImagesRecycler.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<UploadedDefectImageBean> defectImageArrayList = new ArrayList<>();
    /**
     * The activity that receives remove clicks; it is stored from the constructor and used only by
     * the row listener.
     */
    RepairTicketDetailsActivity repairTicketDetailsActivity;
    public UploadedDefectImagesRecycler(Context context, RepairTicketDetailsActivity repairTicketDetailsActivity, ArrayList<UploadedDefectImageBean> defectImageArrayList) {
        this.context = context;
        this.repairTicketDetailsActivity= repairTicketDetailsActivity;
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
        // The path is wrapped in a File so Glide reads it from local storage, and
        // Glide.with(context) ties the load to that context's lifecycle. A null image path makes
        // the File constructor throw NullPointerException.
        Glide.with(context).load(new File(defectImageArrayList.get(position).getImage_path())).into(holder.image_preview);
        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so after earlier removals the activity
                // gets the row's current index rather than the stale bind-time position. It is -1
                // (NO_POSITION) while the holder is being removed or a layout is pending, and that
                // value is passed on unchanged.
                repairTicketDetailsActivity.removeSelectedImage(holder.getAdapterPosition());
            }
        });



    }

    @Override
    public int getItemCount() {
        // Row count is the size of the shared list at the moment RecyclerView asks.
        return defectImageArrayList.size();
    }

    /**
     * Caches the preview and remove icon lookups once per inflated row.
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
