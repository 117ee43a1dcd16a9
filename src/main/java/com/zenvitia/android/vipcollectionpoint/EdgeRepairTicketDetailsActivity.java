/*
 * Edge repair ticket detail screen. It runs the shared ticket detail setup from its superclass,
 * then shows the self repair checkbox and ticks it from the intent, and it supplies the edge
 * defect image adapter for images attached for upload.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.adapters.UploadedEdgeDefectImagesRecycler;

/**
 * Details of an edge repair ticket; the list also hands on whether it is a self repair.
 */
public class EdgeRepairTicketDetailsActivity extends TicketDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first, because the superclass sets the layout that the checkbox is looked
        // up in.
        super.onCreate(savedInstanceState);
        CheckBox self_repair_checkbox = findViewById(R.id.self_repair_checkbox);
        self_repair_checkbox.setVisibility(View.VISIBLE);
        // The box is ticked only when the "isselfrepair" extra is exactly "1". Any other value, or
        // a missing extra, leaves it unticked, because "1".equals(null) is false.
        self_repair_checkbox.setChecked("1".equals(getIntent().getStringExtra("isselfrepair")));
    }

    @Override
    RecyclerView.Adapter<?> createUploadedImagesRecycler() {
        return new UploadedEdgeDefectImagesRecycler(this, this, uploadedDefectImageBeanArrayList);
    }
}
