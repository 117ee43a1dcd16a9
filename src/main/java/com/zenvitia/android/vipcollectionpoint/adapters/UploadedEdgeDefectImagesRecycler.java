/*
 * Shows previews of defect images for an edge repair ticket in a RecyclerView, with Glide loading
 * each image from the local file path in its UploadedDefectImageBean. A remove icon in each row
 * forwards the row's current adapter position to
 * EdgeRepairTicketDetailsActivity.removeSelectedImage. The list is held by reference from the
 * caller, so removals made by the activity change what this adapter counts and binds.
 */
package com.zenvitia.android.vipcollectionpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvitia.android.vipcollectionpoint.EdgeRepairTicketDetailsActivity;
import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.beans.UploadedDefectImageBean;

import java.io.File;
import java.util.ArrayList;

public class UploadedEdgeDefectImagesRecycler extends RecyclerView.Adapter<UploadedEdgeDefectImagesRecycler.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<UploadedDefectImageBean> defectImageArrayList = new ArrayList<>();
    /**
     * Target of remove clicks; it is set in the constructor and not used otherwise in this
     * adapter.
     */
    EdgeRepairTicketDetailsActivity edgeRepairTicketDetailsActivity;
    public UploadedEdgeDefectImagesRecycler(Context context, EdgeRepairTicketDetailsActivity edgeRepairTicketDetailsActivity, ArrayList<UploadedDefectImageBean> defectImageArrayList) {
        this.context = context;
        this.edgeRepairTicketDetailsActivity= edgeRepairTicketDetailsActivity;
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
        // Glide loads the file at the bean's image path into the preview, bound to the context's
        // lifecycle. A null path throws NullPointerException from the File constructor before
        // Glide is reached.
        Glide.with(context).load(new File(defectImageArrayList.get(position).getImage_path())).into(holder.image_preview);
        holder.remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's adapter position at click time rather than the captured
                // position, so earlier removals do not shift the index sent. It is -1
                // (NO_POSITION) while the row is being removed or a layout is pending.
                edgeRepairTicketDetailsActivity.removeSelectedImage(holder.getAdapterPosition());
            }
        });



    }

    @Override
    public int getItemCount() {
        // Count follows the shared list directly, so it changes as soon as the activity edits that
        // list.
        return defectImageArrayList.size();
    }

    /**
     * Holds the preview and remove icon lookups so that binding does not repeat findViewById.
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
