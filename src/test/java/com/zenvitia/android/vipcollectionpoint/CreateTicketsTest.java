/*
 * Robolectric tests drive the three ticket creation screens, sold tickets on the SL4 and SL6
 * screens and unsold tickets, through the Screens helpers against a backend replacement started
 * before each test. Each test first waits for lists the screen fills in the background, such as
 * technicians, defects or defect categories, before picking from them. It then checks toasts,
 * field errors and the tickets the backend stored. lastTicket reads the newest entry of the
 * backend state, so the checks after a create click read the ticket that click added.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.attachFromGallery;
import static com.zenvitia.android.vipcollectionpoint.Screens.chooseDate;
import static com.zenvitia.android.vipcollectionpoint.Screens.click;
import static com.zenvitia.android.vipcollectionpoint.Screens.count;
import static com.zenvitia.android.vipcollectionpoint.Screens.follow;
import static com.zenvitia.android.vipcollectionpoint.Screens.home;
import static com.zenvitia.android.vipcollectionpoint.Screens.openRow;
import static com.zenvitia.android.vipcollectionpoint.Screens.opened;
import static com.zenvitia.android.vipcollectionpoint.Screens.pick;
import static com.zenvitia.android.vipcollectionpoint.Screens.text;
import static com.zenvitia.android.vipcollectionpoint.Screens.toast;
import static com.zenvitia.android.vipcollectionpoint.Screens.type;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class CreateTicketsTest {

    @Before
    public void startBackend() throws Exception {
        BackendReplacement.start();
    }

    private static JSONObject lastTicket(String kind) throws Exception {
        // The newest ticket is expected at the end of the named array; an empty array makes
        // getJSONObject(-1) throw JSONException.
        JSONArray tickets = BackendReplacement.state().getJSONArray(kind);
        return tickets.getJSONObject(tickets.length() - 1);
    }

    private static void enterProduct(Activity screen, String first, String last) {
        // The code is typed as two halves; the SL6 test shows SK1001 and 4471 stored by the
        // backend as SK1001-4471.
        type(screen, R.id.initial_productcode, first);
        type(screen, R.id.latter_productcode, last);
        click(screen, R.id.getprodfromcode);
    }

    /** The Sold fields, defect, technician, dates, comments and defect image of the SL4 and SL6 screens. */
    private static void fillSoldTicket(Activity screen) throws Exception {
        // Index 0 of each list is picked, so callers must first wait until the defects and
        // technicians have loaded.
        pick(screen, R.id.sold_unsold_category_drop_down, R.id.itemslist, 0);
        pick(screen, R.id.issuelist, R.id.itemslist, 0);
        pick(screen, R.id.serviceengineerlist, R.id.itemslist, 0);
        chooseDate(screen, R.id.bill_date);
        type(screen, R.id.cust_name, "Zoya Merchant");
        type(screen, R.id.cust_phone, "9820099001");
        type(screen, R.id.cust_pincode, "560034");
        type(screen, R.id.bill_value, "1999");
        type(screen, R.id.comments, "Wheel came off");
        attachFromGallery(screen, R.id.defect_image, "defect.webp");
    }

    @Test
    public void sl4CreatesATicketThatShowsInTheRepairList() throws Exception {
        CreateTicketSL4Activity screen = follow(home(), R.id.create_ticket_sl4);
        // Two technicians load with the screen; picking before they arrive would find an empty
        // list.
        waitUntil(() -> screen.technicianBeanArrayList.size() == 2);
        assertEquals("Andheri Collection Point", text(screen, R.id.shop_name));
        enterProduct(screen, "SK1003", "6611");
        // The six defects load only after the product lookup returns.
        waitUntil(() -> screen.defectsBeanArrayList.size() == 6);
        assertEquals("Skybag Backpack 30", text(screen, R.id.productname));
        fillSoldTicket(screen);
        type(screen, R.id.invoice_number, "INV-501");
        attachFromGallery(screen, R.id.upload_bill_image, "bill.png");
        attachFromGallery(screen, R.id.upload_warranty_card_image, "warranty.webp");
        click(screen, R.id.create_ticket);
        assertEquals("Ticket created successfully", toast());
        assertTrue(screen.isFinishing());
        assertEquals("Zoya Merchant", lastTicket("tickets").getString("customername"));
        // Attached images reach the backend as uploaded URLs, not as local paths.
        assertTrue(lastTicket("tickets").getString("productbill").startsWith("https://api.example/images/"));

        RepairTicketListActivity repairs = follow(home(), R.id.repair_tickets);
        // The first page holds five tickets and load more adds two, so the newly created ticket is
        // the seventh row, index 6.
        waitUntil(() -> count(repairs, R.id.repair_ticket_list) == 5);
        click(repairs, R.id.load_more);
        waitUntil(() -> count(repairs, R.id.repair_ticket_list) == 7);
        RepairTicketDetailsActivity created = openRow(repairs, R.id.repair_ticket_list, 6);
        // No city is typed; the city shown comes from the pincode 560034 typed in fillSoldTicket.
        assertEquals("Bengaluru", text(created, R.id.customer_city));
    }

    @Test
    public void sl4ScansACodeAndRefusesAnUnknownCodeAndAMissingField() throws Exception {
        CreateTicketSL4Activity screen = follow(home(), R.id.create_ticket_sl4);
        click(screen, R.id.scanbarcode);
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The scanner's answer arrives as SCAN_RESULT; the screen splits SK1001-4471 at the dash
        // and shows 4471 as the second half.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SK1001-4471"));
        waitUntil(() -> text(screen, R.id.productname).equals("Skybag Trolley 55"));
        assertEquals("4471", text(screen, R.id.latter_productcode));

        // With nothing filled in, the create click stops at the category first.
        click(screen, R.id.create_ticket);
        assertEquals("Please select a category",
                String.valueOf(((EditText) screen.findViewById(R.id.sold_unsold_category_drop_down)).getError()));

        waitUntil(() -> screen.defectsBeanArrayList.size() == 6);
        fillSoldTicket(screen);
        // Clearing only the name after a full fill leaves that one required field missing.
        type(screen, R.id.cust_name, "");
        type(screen, R.id.invoice_number, "INV-502");
        click(screen, R.id.create_ticket);
        EditText name = screen.findViewById(R.id.cust_name);
        // The name error appears only after a wait, unlike the category error checked right after
        // the click.
        waitUntil(() -> name.getError() != null);
        assertEquals("Please enter customer name", String.valueOf(name.getError()));

        // An unknown code gives a toast and leaves the product name empty.
        enterProduct(screen, "XX9999", "0000");
        assertEquals("Invalid barcode", toast());
        assertEquals("", text(screen, R.id.productname));
    }

    @Test
    public void sl6CreatesATicketWithTheUsersCollectionPointCountryAndCurrency() throws Exception {
        CreateTicketSL6Activity screen = follow(home(), R.id.create_ticket_sl6);
        waitUntil(() -> screen.technicianBeanArrayList.size() == 2);
        assertEquals("Andheri Collection Point", text(screen, R.id.shop_name));
        // The country is shown without any typing.
        assertEquals("India", text(screen, R.id.country_dropdown));
        pick(screen, R.id.currency_code, R.id.spinner_list, 1);
        enterProduct(screen, "SK1001", "4471");
        waitUntil(() -> screen.defectsBeanArrayList.size() == 6);
        fillSoldTicket(screen);
        // Picking index 1 replaces the technician chosen by fillSoldTicket, and the stored name
        // checked below is that of the second technician.
        pick(screen, R.id.serviceengineerlist, R.id.itemslist, 1);
        // Pausing and resuming makes the screen show a ProgressDialog. The test waits for it to
        // close before typing, and the checks below show the earlier selections survive it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitUntil(() -> !loading.isShowing());
        type(screen, R.id.purchase_amount, "4999");
        type(screen, R.id.cn_amount, "500");
        click(screen, R.id.create_ticket);
        assertEquals("Ticket created successfully", toast());
        assertEquals("SK1001-4471", lastTicket("tickets").getString("productbarcode"));
        // cp_id is stored as a string.
        assertEquals("1", lastTicket("tickets").getString("cp_id"));
        assertEquals("Deepa Iyer", lastTicket("tickets").getString("technicianname"));
        assertTrue(lastTicket("tickets").getString("defectimagebycollectionpoint").startsWith("https://api.example/images/"));
    }

    @Test
    public void unsoldTicketIsCreatedOnceForABarcode() throws Exception {
        CreateTicketUnsoldActivity screen = follow(home(), R.id.create_unsold_ticket);
        enterProduct(screen, "SK1001", "4471");
        // Two defect categories load after the lookup.
        waitUntil(() -> screen.choosedefectBeanArrayList.size() == 2);
        assertEquals("Skybag Trolley 55", text(screen, R.id.productname));
        pick(screen, R.id.defectlist, R.id.itemslist, 1);
        // Category index 1 hides the technician list, and its issue list then holds a single
        // entry.
        assertEquals(View.GONE, screen.findViewById(R.id.serviceengineerlist).getVisibility());
        waitUntil(() -> screen.defectsBeanArrayList.size() == 1);
        pick(screen, R.id.issuelist, R.id.itemslist, 0);
        type(screen, R.id.invoicenumber, "INV-900");
        chooseDate(screen, R.id.purchasedate);
        type(screen, R.id.comments, "Dented in transit");
        attachFromGallery(screen, R.id.defect_image, "unsold.webp");
        click(screen, R.id.create_ticket);
        assertEquals("Ticket created successfully", toast());
        assertEquals("Shell dented", lastTicket("unsoldTickets").getString("defectname"));
        assertTrue(lastTicket("unsoldTickets").getString("defectimagebycollectionpoint").startsWith("https://api.example/images/"));

        UnsoldTicketListActivity list = follow(home(), R.id.unsold_tickets);
        // The search menu item starts the search screen, which opened(list) returns.
        shadowOf(list).clickMenuItem(R.id.search_ticket);
        UnsoldTicketSearchActivity search = opened(list);
        waitUntil(() -> search.defectsBeanArrayList.size() == 6);
        pick(search, R.id.search_paramter, R.id.spinner_list, 0);
        // Search parameter 0 with keyword index 5 of the six defects finds exactly one ticket.
        pick(search, R.id.keywords, R.id.itemslist, 5);
        click(search, R.id.search_btn);
        waitUntil(() -> count(search, R.id.generic_ticket_list) == 1);
        assertEquals("Replacement", text(openRow(search, R.id.generic_ticket_list, 0), R.id.ticket_status));

        // A second unsold ticket for the same barcode is refused at lookup, while the SL4 screen
        // still finds that product.
        CreateTicketUnsoldActivity again = follow(home(), R.id.create_unsold_ticket);
        enterProduct(again, "SK1001", "4471");
        assertEquals("Ticket Already Created For This Barcode", toast());
        CreateTicketSL4Activity sold = follow(home(), R.id.create_ticket_sl4);
        enterProduct(sold, "SK1001", "4471");
        waitUntil(() -> text(sold, R.id.productname).equals("Skybag Trolley 55"));
    }

    @Test
    public void unsoldScanOfALinkFindsTheProductAndMissingCommentsAreMarked() {
        CreateTicketUnsoldActivity screen = follow(home(), R.id.create_unsold_ticket);
        click(screen, R.id.scanbarcode);
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The scan result here is a link whose code query parameter holds SK1001-4471, and the
        // screen still finds the product from it.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://vip.example/product?code=SK1001-4471"));
        waitUntil(() -> text(screen, R.id.productname).equals("Skybag Trolley 55")
                && screen.choosedefectBeanArrayList.size() == 2);
        pick(screen, R.id.defectlist, R.id.itemslist, 1);
        waitUntil(() -> screen.defectsBeanArrayList.size() == 1);
        pick(screen, R.id.issuelist, R.id.itemslist, 0);
        type(screen, R.id.invoicenumber, "INV-901");
        chooseDate(screen, R.id.purchasedate);
        // Every required field except comments is filled, so the comments error is the one raised.
        click(screen, R.id.create_ticket);
        assertEquals("Please enter comments", String.valueOf(((EditText) screen.findViewById(R.id.comments)).getError()));
    }

    @Test
    public void unsoldProductLookedUpAgainAsksForTheDefectCategoryAgain() throws Exception {
        CreateTicketUnsoldActivity screen = follow(home(), R.id.create_unsold_ticket);
        enterProduct(screen, "SK1003", "6611");
        waitUntil(() -> screen.choosedefectBeanArrayList.size() == 2);
        pick(screen, R.id.defectlist, R.id.itemslist, 0);
        // Category index 0 keeps the technician list, which loads two entries.
        waitUntil(() -> screen.defectsBeanArrayList.size() > 0 && screen.technicianBeanArrayList.size() == 2);
        pick(screen, R.id.issuelist, R.id.itemslist, 0);
        pick(screen, R.id.serviceengineerlist, R.id.itemslist, 0);
        type(screen, R.id.invoicenumber, "INV-902");
        chooseDate(screen, R.id.purchasedate);
        type(screen, R.id.comments, "Wheel came off");
        attachFromGallery(screen, R.id.defect_image, "unsold.png");
        // Looking up the same product again clears the chosen defect category, so create fails on
        // it even though every other field is filled.
        enterProduct(screen, "SK1003", "6611");
        waitUntil(() -> text(screen, R.id.defectlist).isEmpty());
        click(screen, R.id.create_ticket);
        assertEquals("Please select a defect category", String.valueOf(((EditText) screen.findViewById(R.id.defectlist)).getError()));
    }

    @Test
    public void unsoldMenuLogsOutAndOpensTheHelpVideo() {
        CreateTicketUnsoldActivity screen = follow(home(), R.id.create_unsold_ticket);
        shadowOf(screen).clickMenuItem(R.id.youtube_link);
        // The help menu item starts an ACTION_VIEW intent whose host is checked below.
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getData().getHost().contains("youtube"));

        shadowOf(screen).clickMenuItem(R.id.logout);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        // user_id is left as an empty string rather than removed; if it were removed, the null
        // default would come back and this check would fail.
        assertEquals("", Screens.context().getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE)
                .getString("user_id", null));
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A LoginActivity built after logout stays open instead of finishing at once.
        assertTrue(!login.isFinishing());
    }
}

