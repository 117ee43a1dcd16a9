/*
 * Checks that the ticket-stage screen lays out six stage rows, the last named Service Completed
 * and numbered 6.
 */
package com.zenvitia.android.vipcollectionpoint;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTestActivityTest {

    @Test
    public void showsTheStagesOfATicketInOrder() {
        ScreenTestActivity screen = Robolectric.buildActivity(ScreenTestActivity.class).setup().get();
        RecyclerView steps = screen.findViewById(R.id.ticket_steps_recycler);
        // getChildCount counts only rows laid out, so all six stages must fit in Robolectric's
        // window; child 5 shows number "6", one more than its index.
        assertEquals(6, steps.getChildCount());
        TextView last = steps.getChildAt(5).findViewById(R.id.ticket_step_name);
        TextView number = steps.getChildAt(5).findViewById(R.id.step_number);
        assertEquals("Service Completed", last.getText().toString());
        assertEquals("6", number.getText().toString());
    }
}
