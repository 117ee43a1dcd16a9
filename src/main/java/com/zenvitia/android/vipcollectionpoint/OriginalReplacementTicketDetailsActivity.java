package com.zenvitia.android.vipcollectionpoint;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.adapters.UploadedReplacementDefectImagesRecycler;

/**
 * Details of a replacement ticket that is not an edge ticket.
 */
public class OriginalReplacementTicketDetailsActivity extends TicketDetailsActivity {

    /**
     * Replacement tickets list their attached images with the replacement adapter, over the
     * parent's list.
     */
    @Override
    RecyclerView.Adapter<?> createUploadedImagesRecycler() {
        return new UploadedReplacementDefectImagesRecycler(this, this, uploadedDefectImageBeanArrayList);
    }
}
