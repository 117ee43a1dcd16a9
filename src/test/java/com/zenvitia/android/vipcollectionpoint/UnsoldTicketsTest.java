/*
 * Drives the unsold-ticket screens under Robolectric against the local backend replacement, which
 * each test reseeds before it runs. The helpers list() and search() open the list or search screen
 * and wait for its data before returning. The tests then go from a list or search-result row to
 * the ticket's details and history and assert on the shown text. Each wait polls a condition
 * instead of assuming the server's answer is already on screen.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.click;
import static com.zenvitia.android.vipcollectionpoint.Screens.count;
import static com.zenvitia.android.vipcollectionpoint.Screens.follow;
import static com.zenvitia.android.vipcollectionpoint.Screens.home;
import static com.zenvitia.android.vipcollectionpoint.Screens.openRow;
import static com.zenvitia.android.vipcollectionpoint.Screens.opened;
import static com.zenvitia.android.vipcollectionpoint.Screens.pick;
import static com.zenvitia.android.vipcollectionpoint.Screens.text;
import static com.zenvitia.android.vipcollectionpoint.Screens.type;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class UnsoldTicketsTest {

    /**
     * start() reloads the state from the data file for every test, so an OTP or other change made
     * by one test is gone in the next; the server itself is created only when none is running,
     * which also brings it back after a test has stopped it.
     */
    @Before
    public void startBackend() throws Exception {
        BackendReplacement.start();
    }

    private static UnsoldTicketListActivity list() {
        UnsoldTicketListActivity list = follow(home(), R.id.unsold_tickets);
        // Five rows is one full page: the replacement answers GetTicketUnsold with at most
        // Endpoints.PAGE_SIZE (5) tickets per pageNo.
        waitUntil(() -> count(list, R.id.unsold_ticket_list) == 5);
        return list;
    }

    private static UnsoldTicketSearchActivity search(int type, String keyword) {
        UnsoldTicketListActivity list = list();
        shadowOf(list).clickMenuItem(R.id.search_ticket);
        UnsoldTicketSearchActivity screen = opened(list);
        // The search screen is only driven once this list holds six entries, so the spinner picks
        // below act on loaded data.
        waitUntil(() -> screen.defectsBeanArrayList.size() == 6);
        pick(screen, R.id.search_paramter, R.id.spinner_list, type);
        // Search type 0 takes its keyword from a picked list entry (index 1) and any other type
        // takes the typed text, so keyword is ignored for type 0.
        if (type == 0) {
            pick(screen, R.id.keywords, R.id.itemslist, 1);
        } else {
            type(screen, R.id.keywords, keyword);
        }
        click(screen, R.id.search_btn);
        return screen;
    }

    @Test
    public void ticketFromTheNextPageShowsItsStatusAndCnAmount() {
        UnsoldTicketListActivity list = list();
        click(list, R.id.load_more);
        // load_more asks for pageNo 1, which covers found items 5 to 9; a sixth row means that
        // page held one ticket, and it sits at index 5.
        waitUntil(() -> count(list, R.id.unsold_ticket_list) == 6);
        UnsoldTicketDetailsActivity ticket = openRow(list, R.id.unsold_ticket_list, 5);
        assertEquals("3006", text(ticket, R.id.ticket_number));
        assertEquals("Replacement", text(ticket, R.id.ticket_status));
        assertEquals("2500", text(ticket, R.id.cn_amount));
    }

    @Test
    public void searchByTicketNumberOpensTheTicketWithItsStatusAndCnAmount() {
        UnsoldTicketSearchActivity screen = search(1, "3002");
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 1);
        UnsoldTicketDetailsActivity ticket = openRow(screen, R.id.generic_ticket_list, 0);
        assertEquals("Replacement", text(ticket, R.id.ticket_status));
        assertEquals("1500", text(ticket, R.id.cn_amount));
    }

    @Test
    public void searchByDefectAndEmptyKeyword() {
        UnsoldTicketSearchActivity screen = search(0, null);
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 1
                && screen.ticketBeanArrayList.get(0).getTicket_no().equals("3002"));
        pick(screen, R.id.search_paramter, R.id.spinner_list, 1);
        click(screen, R.id.search_btn);
        assertEquals("Please enter some search keywords", String.valueOf(((EditText) screen.findViewById(R.id.keywords)).getError()));
    }

    @Test
    public void openedTicketShowsItsDetailsGeneratesTheOtpAndOpensHistory() throws Exception {
        UnsoldTicketDetailsActivity ticket = openRow(list(), R.id.unsold_ticket_list, 0);
        assertEquals("SK1002-9001", text(ticket, R.id.prod_barcode));
        assertEquals("Skybag Trolley 69", text(ticket, R.id.prod_name));
        assertEquals("INV-1001", text(ticket, R.id.invoice_number));
        assertEquals("Repair", text(ticket, R.id.ticket_status));
        assertEquals(1, count(ticket, R.id.defect_images_recycler));

        click(ticket, R.id.generate_authorization_otp);
        // The replacement formats the OTP with %04d, so it is always four digits, even for a drawn
        // value like 7, which becomes 0007.
        waitUntil(() -> text(ticket, R.id.otp_for_service_authorization).length() == 4);
        // startOtp stores the OTP in state under "ticket-" plus the ticket number, so reading it
        // back through state() checks that the screen shows the server's value.
        assertEquals(BackendReplacement.state().getJSONObject("otps").getString("ticket-3001"),
                text(ticket, R.id.otp_for_service_authorization));

        UnsoldTicketHistoryActivity history = follow(ticket, R.id.view_history);
        // Endpoints.seed gives each seeded ticket exactly one history entry, with the remark
        // "Ticket created".
        waitUntil(() -> text(history, R.id.comments).equals("Ticket created"));
        assertEquals("3001", text(history, R.id.ticket_no));
        assertEquals(0, ((ListView) history.findViewById(R.id.history_listview)).getAdapter().getCount());

        // stop() sets the server to null, so the next @Before start() builds a new one; stopping
        // here makes the second OTP request fail and show the toast.
        BackendReplacement.stop();
        click(ticket, R.id.generate_authorization_otp);
        assertEquals("Internet or server problem", Screens.toast());
    }
}
