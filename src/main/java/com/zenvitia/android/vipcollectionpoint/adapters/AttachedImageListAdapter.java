/*
 * Builds one row per URL in the list it was given and keeps that list by reference rather than
 * copying it. Each new row comes from images_list_single_row, and its holder hides the remove
 * control once, when the row is created. Binding only passes the URL at that position to Glide for
 * the row's ImageView.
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

import java.util.ArrayList;

/**
 * Thumbnail list of the images already attached to a ticket, loaded from their URLs.
 */
public class AttachedImageListAdapter extends RecyclerView.Adapter<AttachedImageListAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * The caller's own list: after adding or removing URLs the caller must notify this adapter, or
     * getItemCount and the shown rows fall out of step.
     */
    ArrayList<String> imageUrlList;

    public AttachedImageListAdapter(Context context, ArrayList<String> imageUrlList) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the row's layout params apply.
        return new MyViewHolder(inflater.inflate(R.layout.images_list_single_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // When a recycled holder is bound again, Glide replaces the earlier request on that
        // ImageView, so an image from the old position does not land in the reused row.
        Glide.with(context).load(imageUrlList.get(position)).into(holder.image_preview);
    }

    @Override
    public int getItemCount() {
        return imageUrlList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_preview;

        public MyViewHolder(View itemView) {
            super(itemView);
            image_preview = (ImageView) itemView.findViewById(R.id.image_preview);
            // attached images stay on the ticket
            itemView.findViewById(R.id.remove_image).setVisibility(View.GONE);
        }
    }
}
