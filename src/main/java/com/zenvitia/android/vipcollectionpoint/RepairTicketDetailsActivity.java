/*
 * Repair ticket detail screen. All of its behaviour comes from the shared ticket detail screen; it
 * only supplies UploadedDefectImagesRecycler to show the images attached for upload.
 */
package com.zenvitia.android.vipcollectionpoint;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.adapters.UploadedDefectImagesRecycler;

/**
 * Details of a repair ticket.
 */
public class RepairTicketDetailsActivity extends TicketDetailsActivity {

    @Override
    RecyclerView.Adapter<?> createUploadedImagesRecycler() {
        return new UploadedDefectImagesRecycler(this, this, uploadedDefectImageBeanArrayList);
    }
}
