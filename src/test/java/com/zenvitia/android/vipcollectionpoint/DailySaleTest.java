/*
 * Robolectric tests for the daily sale flow. A customer details form checks the phone and GST
 * number, then a sale screen takes products by scan or typed code, adds them to a list and sells
 * them. sale fills valid details and follows into the sale screen, and scan hands a scanner answer
 * back as SCAN_RESULT. addProduct waits for the looked-up product, adds it, then waits for the
 * list to reach the given size. Each test uses its own phone number, since an open sale for a
 * number is loaded again for it.
 */
package com.zenvitia.android.vipcollectionpoint;

import static com.zenvitia.android.vipcollectionpoint.Screens.click;
import static com.zenvitia.android.vipcollectionpoint.Screens.count;
import static com.zenvitia.android.vipcollectionpoint.Screens.follow;
import static com.zenvitia.android.vipcollectionpoint.Screens.home;
import static com.zenvitia.android.vipcollectionpoint.Screens.row;
import static com.zenvitia.android.vipcollectionpoint.Screens.text;
import static com.zenvitia.android.vipcollectionpoint.Screens.toast;
import static com.zenvitia.android.vipcollectionpoint.Screens.type;
import static com.zenvitia.android.vipcollectionpoint.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zenvitia.android.vipcollectionpoint.daily_sale.DailySale;
import com.zenvitia.android.vipcollectionpoint.daily_sale.DailySaleRegisterDetails;

import stub.backend.BackendReplacement;

@RunWith(RobolectricTestRunner.class)
public class DailySaleTest {

    @Before
    public void startBackend() throws Exception {
        BackendReplacement.start();
    }

    private static DailySale sale(String phone) {
        DailySaleRegisterDetails details = follow(home(), R.id.daily_sale);
        type(details, R.id.cust_name, "Harsh Vora");
        type(details, R.id.cust_phone, phone);
        type(details, R.id.gst_no, "27ABCDE1234F1Z5");
        return follow(details, R.id.add_cus_details);
    }

    private static void scan(DailySale screen, String code) {
        click(screen, R.id.scanbarcode);
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    private static void addProduct(DailySale screen, String name, int products) {
        waitUntil(() -> text(screen, R.id.productname).equals(name));
        click(screen, R.id.add_prod_more);
        // products is the expected row count after this add, not the number of products added.
        waitUntil(() -> count(screen, R.id.recyclerView) == products);
    }

    @Test
    public void customerDetailsAreChecked() {
        DailySaleRegisterDetails details = follow(home(), R.id.daily_sale);
        type(details, R.id.cust_name, "Harsh Vora");
        type(details, R.id.cust_phone, "98200");
        click(details, R.id.add_cus_details);
        // Five digits fail, while the ten digits typed next pass.
        assertEquals("Please enter valid 10 digit phone number", String.valueOf(((EditText) details.findViewById(R.id.cust_phone)).getError()));
        type(details, R.id.cust_phone, "9820033001");
        type(details, R.id.gst_no, "GST123");
        click(details, R.id.add_cus_details);
        // GST123 fails; the fifteen-character 27ABCDE1234F1Z5 used by sale passes.
        assertEquals("Please enter valid GST number", String.valueOf(((EditText) details.findViewById(R.id.gst_no)).getError()));
        // No screen was started, because validation failed on both clicks.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void saleOfScannedAndTypedProductsRegistersThemAtTheCollectionPoint() {
        DailySale screen = sale("9820033002");
        scan(screen, "SK1001-4471");
        // The price is filled from the scanned product, here 4999.
        waitUntil(() -> text(screen, R.id.purchaseprice).equals("4999"));
        addProduct(screen, "Skybag Trolley 55", 1);
        type(screen, R.id.initial_productcode, "SK1003");
        type(screen, R.id.latter_productcode, "6611");
        click(screen, R.id.getprodfromcode);
        addProduct(screen, "Skybag Backpack 30", 2);
        click(screen, R.id.sellproduct);
        assertEquals("Sale completed successfully", toast());
        // After the sale, the home screen is started.
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());

        RegisteredProductsActivity products = follow(home(), R.id.registered_products);
        GridView grid = products.findViewById(R.id.registered_product_grid);
        // The grid ends with three products: the two sold here plus one registered before, with
        // the backpack last at index 2.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals("Skybag Backpack 30", products.registerProductArrayList.get(2).getProd_name());
    }

    @Test
    public void openSaleLoadsAgainForTheSameCustomer() {
        DailySale first = sale("9820033003");
        scan(first, "SK1002-5582");
        addProduct(first, "Skybag Trolley 69", 1);
        DailySale again = sale("9820033003");
        // The second sale for the same phone opens with the product added earlier already in the
        // list, without any scan.
        waitUntil(() -> count(again, R.id.recyclerView) == 1);
    }

    @Test
    public void codeWithoutADashIsNotSentWithTheLastValidationCode() {
        DailySale screen = sale("9820033004");
        type(screen, R.id.initial_productcode, "VIPTAG9001");
        // A code without a dash, typed into the first field alone, still finds a product.
        click(screen, R.id.getprodfromcode);
        addProduct(screen, "VIP Luggage Tag", 1);
        scan(screen, "SK1001-4471");
        addProduct(screen, "Skybag Trolley 55", 2);
        scan(screen, "VIPTAG9001");
        addProduct(screen, "VIP Luggage Tag", 3);
        // After a dashed scan has filled the second field, a scan without a dash leaves that field
        // empty instead of keeping 4471.
        assertEquals("", text(screen, R.id.latter_productcode));
    }

    @Test
    public void typedPriceIsSoldAndASaleThatCannotBeSavedSaysSo() {
        DailySale screen = sale("9820033006");
        scan(screen, "SK1001-4471");
        waitUntil(() -> text(screen, R.id.purchaseprice).equals("4999"));
        // The typed 4499 replaces the filled 4999, and the added row shows the typed price.
        type(screen, R.id.purchaseprice, "4499");
        click(screen, R.id.add_prod_more);
        waitUntil(() -> count(screen, R.id.recyclerView) == 1);
        assertEquals("4499", ((TextView) row(screen.findViewById(R.id.recyclerView), 0).findViewById(R.id.product_price)).getText().toString());
        // With the backend stopped, the sale request fails and the screen reports it with a toast.
        BackendReplacement.stop();
        click(screen, R.id.sellproduct);
        assertEquals("Server or internet problem", toast());
    }

    @Test
    public void pincodeFillsTheCity() {
        DailySale screen = sale("9820033005");
        type(screen, R.id.cust_pincode, "560034");
        // The city appears only after the pincode lookup returns, hence the wait.
        waitUntil(() -> text(screen, R.id.cust_city).equals("Bengaluru"));
    }
}
