/*
 * Walks ticket screens from the home screen against the stub backend. It covers list paging and
 * detail screens chosen per ticket kind. It also covers search by type with paging across new
 * searches and returns, plus validation messages. The rest covers defect image attach, remove and
 * upload, and ticket history. Screens.home stores the seeded user first, and pages show as 5 rows
 * before load more.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.click;
import static com.zenvitia.android.vipcollectionpoint.Screens.count;
import static com.zenvitia.android.vipcollectionpoint.Screens.follow;
import static com.zenvitia.android.vipcollectionpoint.Screens.home;
import static com.zenvitia.android.vipcollectionpoint.Screens.attachFromGallery;
import static com.zenvitia.android.vipcollectionpoint.Screens.openRow;
import static com.zenvitia.android.vipcollectionpoint.Screens.opened;
import static com.zenvitia.android.vipcollectionpoint.Screens.pick;
import static com.zenvitia.android.vipcollectionpoint.Screens.row;
import static com.zenvitia.android.vipcollectionpoint.Screens.text;
import static com.zenvitia.android.vipcollectionpoint.Screens.type;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * A fresh stub backend per test, so uploads and paging state from one test don't reach the
     * next.
     */
    @Before
    public void startBackend() throws Exception {
        BackendReplacement.start();
    }

    /** Opens ticket search as a user does, from the search menu of the repair list. */
    private static TicketSearchActivity searchScreen() {
        RepairTicketListActivity list = follow(home(), R.id.repair_tickets);
        shadowOf(list).clickMenuItem(R.id.search_ticket);
        return opened(list);
    }

    /**
     * Picks the search type at that index. Type 2 takes its keyword from a second picker (item 1),
     * so keyword is ignored and may be null there. The same screen is returned so calls can chain.
     */
    private static TicketSearchActivity search(TicketSearchActivity screen, int type, String keyword) {
        pick(screen, R.id.search_paramter, R.id.spinner_list, type);
        if (type == 2) {
            pick(screen, R.id.keywords, R.id.itemslist, 1);
        } else {
            type(screen, R.id.keywords, keyword);
        }
        click(screen, R.id.search_btn);
        return screen;
    }

    @Test
    public void repairTicketsListAndLoadTheNextPage() {
        RepairTicketListActivity list = follow(home(), R.id.repair_tickets);
        // The first page shows 5 tickets and load more adds one, making 6, after which the
        // load_more button is gone.
        waitUntil(() -> count(list, R.id.repair_ticket_list) == 5);
        click(list, R.id.load_more);
        waitUntil(() -> count(list, R.id.repair_ticket_list) == 6);
        assertEquals(View.GONE, list.findViewById(R.id.load_more).getVisibility());
    }

    @Test
    public void eachKindOfTicketOpensItsDetailScreen() {
        RepairTicketListActivity repairs = follow(home(), R.id.repair_tickets);
        waitUntil(() -> count(repairs, R.id.repair_ticket_list) == 5);
        // Row 0, ticket 1001, opens the regular repair details, while row 5, ticket 1006 after
        // load more, opens the edge screen with self repair ticked. opened() builds whichever
        // class the started intent names.
        RepairTicketDetailsActivity repair = openRow(repairs, R.id.repair_ticket_list, 0);
        assertEquals("1001", text(repair, R.id.ticket_number));
        assertEquals("Meera Shah", text(repair, R.id.customer_name));
        assertEquals("Skybag Trolley 55", text(repair, R.id.prod_name));

        click(repairs, R.id.load_more);
        waitUntil(() -> count(repairs, R.id.repair_ticket_list) == 6);
        EdgeRepairTicketDetailsActivity edgeRepair = openRow(repairs, R.id.repair_ticket_list, 5);
        assertEquals("1006", text(edgeRepair, R.id.ticket_number));
        assertTrue(((android.widget.CheckBox) edgeRepair.findViewById(R.id.self_repair_checkbox)).isChecked());

        ReplacementTicketListActivity replacements = follow(home(), R.id.replacement_tickets);
        waitUntil(() -> count(replacements, R.id.replacement_ticket_list) == 5);
        // In the replacement list row 0 (2001) opens the original details and row 2 (2003) the
        // edge details.
        OriginalReplacementTicketDetailsActivity original = openRow(replacements, R.id.replacement_ticket_list, 0);
        assertEquals("2001", text(original, R.id.ticket_number));
        EdgeReplacementTicketDetailsActivity edge = openRow(replacements, R.id.replacement_ticket_list, 2);
        assertEquals("2003", text(edge, R.id.ticket_number));
    }

    @Test
    public void searchByEachTypeAndLoadMore() {
        TicketSearchActivity screen = searchScreen();
        // The six defects must load before the type-2 search picks its keyword from a list; its
        // first result is ticket 1002.
        waitUntil(() -> screen.defectsBeanArrayList.size() == 6);
        search(screen, 2, null);
        waitUntil(() -> screen.ticketBeanArrayList.get(0).getTicket_no().equals("1002"));
        // Type 4 with "Ticket Generated" gives 5 rows, and load more brings it to 7 (5 + 2).
        search(screen, 4, "Ticket Generated");
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 5);
        click(screen, R.id.load_more);
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 7);
    }

    @Test
    public void newSearchLoadsMoreFromItsSecondPage() {
        TicketSearchActivity screen = searchScreen();
        search(screen, 4, "Ticket Generated");
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 5);
        click(screen, R.id.load_more);
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 7);
        // Repeating the search after load more must drop back to 5 rows, and the next load more
        // must again reach 7, so paging restarts with each new search.
        search(screen, 4, "Ticket Generated");
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 5);
        click(screen, R.id.load_more);
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 7);
    }

    @Test
    public void comingBackToTheSearchLoadsMoreFromItsSecondPage() {
        // Type 0 with keyword "a" gives 5 rows, then 10. Pausing and resuming after opening a row
        // reloads page one, and load more must again give 10. Ticket 1006 is at index 5, the first
        // of page two.
        TicketSearchActivity screen = search(searchScreen(), 0, "a");
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 5);
        click(screen, R.id.load_more);
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 10);
        openRow(screen, R.id.generic_ticket_list, 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 5);
        click(screen, R.id.load_more);
        waitUntil(() -> count(screen, R.id.generic_ticket_list) == 10);
        assertEquals("1006", screen.ticketBeanArrayList.get(5).getTicket_no());
    }

    @Test
    public void emptyKeywordAndUnknownTicketGetTheScreensMessages() {
        TicketSearchActivity screen = searchScreen();
        // With no type chosen the error lands on search_paramter, and with type 3 but no keyword
        // on keywords; an unknown number 9999 then brings a toast.
        click(screen, R.id.search_btn);
        assertEquals("Please select a search type", String.valueOf(((EditText) screen.findViewById(R.id.search_paramter)).getError()));
        pick(screen, R.id.search_paramter, R.id.spinner_list, 3);
        click(screen, R.id.search_btn);
        assertEquals("Please enter some search keywords", String.valueOf(((EditText) screen.findViewById(R.id.keywords)).getError()));
        search(screen, 3, "9999");
        assertEquals("No tickets found", Screens.toast());
    }

    @Test
    public void attachRemoveAndUploadDefectImagesOnARepairTicket() throws Exception {
        RepairTicketListActivity repairs = follow(home(), R.id.repair_tickets);
        waitUntil(() -> count(repairs, R.id.repair_ticket_list) == 5);
        RepairTicketDetailsActivity screen = openRow(repairs, R.id.repair_ticket_list, 0);
        attachFromGallery(screen, R.id.upload_defect_image, "first.png");
        attachFromGallery(screen, R.id.upload_defect_image, "second.png");
        // Two gallery images give two rows; removing row 0 leaves second.png. The upload then
        // stores one URL in the first stub ticket's comma-separated list.
        assertEquals(2, count(screen, R.id.uploaded_images_recycler));
        row(screen.findViewById(R.id.uploaded_images_recycler), 0).findViewById(R.id.remove_image).performClick();
        assertEquals(1, count(screen, R.id.uploaded_images_recycler));
        assertTrue(screen.uploadedDefectImageBeanArrayList.get(0).getImage_path().endsWith("second.png"));
        click(screen, R.id.upload_selected_images);
        assertEquals("Successfully uploaded images", Screens.toast());
        String urls = BackendReplacement.state().getJSONArray("tickets").getJSONObject(0).getString("defectimagebycollectionpoint");
        assertEquals(1, urls.split(",").length);

        // Finding 1001 again through search shows the uploaded image among its defect images.
        TicketSearchActivity search = search(searchScreen(), 3, "1001");
        waitUntil(() -> count(search, R.id.generic_ticket_list) == 1);
        RepairTicketDetailsActivity found = openRow(search, R.id.generic_ticket_list, 0);
        assertEquals(1, count(found, R.id.defect_images_recycler));
    }

    @Test
    public void ticketHistoryShowsItsEntries() throws Exception {
        ReplacementTicketListActivity replacements = follow(home(), R.id.replacement_tickets);
        waitUntil(() -> count(replacements, R.id.replacement_ticket_list) == 5);
        OriginalReplacementTicketDetailsActivity ticket = openRow(replacements, R.id.replacement_ticket_list, 0);
        TicketHistoryActivity history = follow(ticket, R.id.view_history);
        // History of ticket 2001 shows the comment "Ticket created" and the ticket number, while
        // its list adapter holds no entries.
        waitUntil(() -> text(history, R.id.comments).equals("Ticket created"));
        assertEquals("2001", text(history, R.id.ticket_no));
        assertEquals(0, ((ListView) history.findViewById(R.id.history_listview)).getAdapter().getCount());
    }
}
