/*
 * Robolectric tests for the replacement ticket details screen: how it shows a ticket's stage, and
 * how the update for each stage is checked and stored in the backend replacement. open finds a
 * ticket by number across the list's two pages and waits for the warehouse list. ticket reads the
 * stored ticket by number. background reads which drawable a stage marker was created from. The
 * status ids checked, 11, 12 and 13, are those each update writes.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.attachFromGallery;
import static com.zenvitia.android.vipcollectionpoint.Screens.click;
import static com.zenvitia.android.vipcollectionpoint.Screens.count;
import static com.zenvitia.android.vipcollectionpoint.Screens.follow;
import static com.zenvitia.android.vipcollectionpoint.Screens.home;
import static com.zenvitia.android.vipcollectionpoint.Screens.openRow;
import static com.zenvitia.android.vipcollectionpoint.Screens.pick;
import static com.zenvitia.android.vipcollectionpoint.Screens.text;
import static com.zenvitia.android.vipcollectionpoint.Screens.toast;
import static com.zenvitia.android.vipcollectionpoint.Screens.type;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class EdgeReplacementTest {

    @Before
    public void startBackend() throws Exception {
        BackendReplacement.start();
    }

    /** Opens a replacement ticket from the list, loading its second page. */
    private static EdgeReplacementTicketDetailsActivity open(String ticketNo) {
        ReplacementTicketListActivity list = follow(home(), R.id.replacement_tickets);
        // The list shows five tickets, then nine after load more. The loop has no bound, so a
        // number that is not among them ends in IndexOutOfBoundsException.
        waitUntil(() -> count(list, R.id.replacement_ticket_list) == 5);
        click(list, R.id.load_more);
        waitUntil(() -> count(list, R.id.replacement_ticket_list) == 9);
        for (int i = 0; ; i++) {
            if (list.ticketBeanArrayList.get(i).getTicket_no().equals(ticketNo)) {
                EdgeReplacementTicketDetailsActivity screen = openRow(list, R.id.replacement_ticket_list, i);
                // The screen is returned only once its single warehouse has loaded, since the
                // warehouse pick below needs it.
                waitUntil(() -> screen.warehouseBeanArrayList.size() == 1);
                return screen;
            }
        }
    }

    private static JSONObject ticket(int ticketNo) throws Exception {
        org.json.JSONArray tickets = BackendReplacement.state().getJSONArray("tickets");
        for (int i = 0; ; i++) {
            // Matches the integer ticketno; an unknown number runs past the end, and getJSONObject
            // then throws JSONException.
            if (tickets.getJSONObject(i).getInt("ticketno") == ticketNo) {
                return tickets.getJSONObject(i);
            }
        }
    }

    private static int background(Activity screen, int id) {
        // Robolectric records the resource id a drawable was created from, so the stage colours
        // can be compared by id.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheTicketAndTheStageOfItsStatus() {
        EdgeReplacementTicketDetailsActivity screen = open("2004");
        assertEquals("CA2001-6693", text(screen, R.id.prod_barcode));
        assertEquals("Carlton Cabin 55", text(screen, R.id.prod_name));
        assertEquals("Tara Singh", text(screen, R.id.customer_name));
        // For ticket 2004, the earlier stage is green, the current one orange and the later one
        // grey.
        assertEquals(R.drawable.green_border_rect, background(screen, R.id.pickup_completed));
        assertEquals(R.drawable.orange_border_rect, background(screen, R.id.processing_edge));
        assertEquals(R.drawable.grey_border_rect, background(screen, R.id.return_initiated));
    }

    @Test
    public void pickupCompletedMovesOnToTheChosenWarehouse() throws Exception {
        EdgeReplacementTicketDetailsActivity screen = open("2004");
        click(screen, R.id.update_ticket_details);
        // Choosing neither self replacement nor a warehouse is refused first, then the missing
        // comments.
        assertEquals("Please either select Self Replacement or select a Warehouse", toast());
        pick(screen, R.id.select_warehouse, R.id.spinner_list, 0);
        click(screen, R.id.update_ticket_details);
        assertEquals("Please enter your comments", String.valueOf(((EditText) screen.findViewById(R.id.comments)).getError()));
        type(screen, R.id.comments, "Sent to the warehouse");
        click(screen, R.id.update_ticket_details);
        waitUntil(screen::isFinishing);
        // Status 11 and warehouse id 31, the only warehouse listed, are stored.
        assertEquals(11, ticket(2004).getInt("ticketstatusid"));
        assertEquals(31, ticket(2004).getInt("warehouseid"));
    }

    @Test
    public void compulsoryDefectImagesAreAskedForBeforeSelfReplacement() throws Exception {
        EdgeReplacementTicketDetailsActivity screen = open("2005");
        ((android.widget.CheckBox) screen.findViewById(R.id.self_replacement_checkbox)).setChecked(true);
        type(screen, R.id.comments, "Replaced at the counter");
        click(screen, R.id.update_ticket_details);
        // Attaching an image is not enough: it must also be uploaded before the update goes
        // through.
        assertEquals("Please upload the defect images before proceeding", toast());
        attachFromGallery(screen, R.id.upload_defect_image, "defect.png");
        click(screen, R.id.update_ticket_details);
        assertEquals("Please upload the defect images before proceeding", toast());
        click(screen, R.id.upload_selected_images);
        assertEquals("Successfully uploaded images", toast());
        click(screen, R.id.update_ticket_details);
        waitUntil(screen::isFinishing);
        assertEquals(11, ticket(2005).getInt("ticketstatusid"));
        // Self replacement moves the ticket to status 11 and stores the flag as 1.
        assertEquals(1, ticket(2005).getInt("selfreplacement"));
    }

    @Test
    public void selfReplacementAlreadySetIsSentWithTheUpdate() throws Exception {
        EdgeReplacementTicketDetailsActivity screen = open("2009");
        // Ticket 2009 arrives with self replacement already checked; the update stores status 12
        // and keeps the flag.
        assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.self_replacement_checkbox)).isChecked());
        type(screen, R.id.comments, "Customer takes a new bag");
        click(screen, R.id.update_ticket_details);
        waitUntil(screen::isFinishing);
        assertEquals(12, ticket(2009).getInt("ticketstatusid"));
        assertEquals(1, ticket(2009).getInt("selfreplacement"));
    }

    @Test
    public void warehouseAcknowledgementIsSubmittedAndClosesTheTicketScreen() throws Exception {
        EdgeReplacementTicketDetailsActivity screen = open("2006");
        waitUntil(() -> screen.acknowledgeWarehouseBean != null);
        click(screen, R.id.acknowledge_warehouse);
        // The acknowledgement screen is started for a result. The test builds it from that intent
        // and later hands its result back.
        Intent acknowledge = shadowOf(screen).getNextStartedActivityForResult().intent;
        AcknowledgeWarehouseActivity warehouse = org.robolectric.Robolectric
                .buildActivity(AcknowledgeWarehouseActivity.class, acknowledge).setup().get();
        assertEquals("Andheri Collection Point", text(warehouse, R.id.cp_name));
        assertEquals("AWB-5561", text(warehouse, R.id.air_bill));
        assertEquals("CA2001-9901", text(warehouse, R.id.new_barcode));
        waitUntil(() -> warehouse.warehouseStatusBeanArrayList.size() == 4);
        pick(warehouse, R.id.update_status, R.id.spinner_list, 1);
        type(warehouse, R.id.comments, "Received in good order");
        click(warehouse, R.id.update_ticket_details);
        waitUntil(warehouse::isFinishing);
        // Status index 1 of the four is stored as Reason 1023.
        assertEquals(1023, BackendReplacement.state().getJSONArray("warehouseTickets").getJSONObject(0).getInt("Reason"));
        Intent result = shadowOf(warehouse).getResultIntent();
        shadowOf(screen).receiveResult(acknowledge, Activity.RESULT_OK, result);
        // Receiving the acknowledgement result finishes the details screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returnInitiatedTicketClosesOnlyWithAGoodNewBarcode() throws Exception {
        EdgeReplacementTicketDetailsActivity screen = open("2007");
        type(screen, R.id.comments, "Handed over");
        type(screen, R.id.new_barcode, "CA2001-6693");
        click(screen, R.id.update_ticket_details);
        // Reusing the old barcode is refused with a field error; blacklisted and already
        // registered codes are refused next with toasts.
        assertEquals("Old and new barcode cannot be same", String.valueOf(((EditText) screen.findViewById(R.id.new_barcode)).getError()));
        type(screen, R.id.new_barcode, "VP3001-8815");
        click(screen, R.id.update_ticket_details);
        assertEquals("This product is blacklisted", toast());
        type(screen, R.id.new_barcode, "CA2002-7704");
        click(screen, R.id.update_ticket_details);
        assertEquals("This product is already registered", toast());
        type(screen, R.id.new_barcode, "SK1002-5582");
        click(screen, R.id.update_ticket_details);
        assertEquals("Ticket Closed", toast());
        assertTrue(screen.isFinishing());
        // Closing writes status 13 and replaces the ticket's barcode with the new one.
        assertEquals(13, ticket(2007).getInt("ticketstatusid"));
        assertEquals("SK1002-5582", ticket(2007).getString("productbarcode"));
    }

    @Test
    public void uploadsDefectImagesShowsTheBillAndOpensHistory() throws Exception {
        EdgeReplacementTicketDetailsActivity screen = open("2003");
        attachFromGallery(screen, R.id.upload_defect_image, "edge.png");
        attachFromGallery(screen, R.id.add_more_image, "edge.webp");
        click(screen, R.id.upload_selected_images);
        assertEquals("Successfully uploaded images", toast());
        // Both images are stored as one comma-joined list of URLs. Each URL ends in the key of its
        // image in the backend state.
        String[] urls = ticket(2003).getString("defectimagebycollectionpoint").split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertFalse(BackendReplacement.state().getJSONObject("images").getString(url.substring(url.lastIndexOf('/') + 1)).isEmpty());
        }
        click(screen, R.id.prod_bill_image);
        // Tapping the bill image opens a dialog that holds a full-screen image view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fullscreenimage));
        TicketHistoryActivity history = follow(screen, R.id.view_history);
        // The history shows the comment recorded for the upload.
        waitUntil(() -> text(history, R.id.comments).equals("2 defect images uploaded"));
    }
}
