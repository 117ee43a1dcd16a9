/*
 * Preview of the ticket stage stepper. It builds one TicketStepBean per entry of STEPS, numbered
 * from "1", and shows them top to bottom in a vertical RecyclerView through
 * TicketStepRecyclerAdapter. Nothing is fetched, so the list is fixed.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.adapters.TicketStepRecyclerAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.TicketStepBean;

import java.util.ArrayList;

/**
 * Shows the stages of an edge ticket, as the stepper of the edge details screen names them.
 */
public class ScreenTestActivity extends AppCompatActivity {

    /**
     * The array order is the display order. Index i gets step number i + 1; for example,
     * "Processing" at index 3 becomes step "4".
     */
    static final String[] STEPS = {"Ticket Generated", "Pickup Initiated", "Pickup Completed", "Processing",
            "Return Initiated", "Service Completed"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_test);
        ArrayList<TicketStepBean> ticketStepBeanArrayList = new ArrayList<>();
        for (int i = 0; i < STEPS.length; i++) {
            TicketStepBean ticketStepBean = new TicketStepBean();
            // The step number is stored as a string, built by concatenating with "".
            ticketStepBean.setStep_number("" + (i + 1));
            ticketStepBean.setStep_name(STEPS[i]);
            ticketStepBeanArrayList.add(ticketStepBean);
        }
        RecyclerView ticket_steps_recycler = findViewById(R.id.ticket_steps_recycler);
        ticket_steps_recycler.setLayoutManager(new LinearLayoutManager(this));
        ticket_steps_recycler.setAdapter(new TicketStepRecyclerAdapter(this, this, ticketStepBeanArrayList));
    }
}
