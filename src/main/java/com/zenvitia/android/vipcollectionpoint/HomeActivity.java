/*
 * Home menu. Each entry of the home layout is bound to one screen, and tapping the entry starts
 * that activity on top of the home screen. No other state is kept.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvitia.android.vipcollectionpoint.daily_sale.DailySaleRegisterDetails;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        openOnClick(R.id.repair_tickets, RepairTicketListActivity.class);
        openOnClick(R.id.replacement_tickets, ReplacementTicketListActivity.class);
        openOnClick(R.id.unsold_tickets, UnsoldTicketListActivity.class);
        openOnClick(R.id.create_ticket_sl4, CreateTicketSL4Activity.class);
        openOnClick(R.id.create_ticket_sl6, CreateTicketSL6Activity.class);
        openOnClick(R.id.create_unsold_ticket, CreateTicketUnsoldActivity.class);
        openOnClick(R.id.daily_sale, DailySaleRegisterDetails.class);
        openOnClick(R.id.registered_products, RegisteredProductsActivity.class);
    }

    // each entry of the home screen opens the screen that it names
    private void openOnClick(int entryId, final Class<?> screen) {
        // The entry is looked up in activity_home, so this only works after setContentView. An id
        // that is absent from that layout gives a null view and a NullPointerException here.
        findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity.this is needed because inside the anonymous listener "this" is the
                // listener. The home screen stays on the back stack under the opened screen.
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
