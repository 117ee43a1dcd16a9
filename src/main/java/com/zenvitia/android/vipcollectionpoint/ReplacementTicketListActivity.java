/*
 * Shows a paged list of replacement tickets downloaded as JSON over HTTP, and opens a detail
 * screen for a chosen ticket. Each onResume resets paging and runs GetReplacementTickets for page
 * 0. That task clears and refills ticketBeanArrayList and builds a new adapter over it. The
 * load-more view runs GetNextPageReplacementTickets with currentPageNo; that task appends to the
 * same list and advances the counter after a non-empty page. Both tasks share one progress dialog
 * and the activity's parsing fields, and each hides the load-more view once the list size equals
 * totalTicketCount. While the screen is resumed, a local broadcast receiver subscribes to a
 * messaging topic after registration and shows push messages as toasts.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvitia.android.vipcollectionpoint.adapters.ReplacementTicketListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.NotificationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReplacementTicketListActivity extends AppCompatActivity
{
    /**
     * Holds the raw response body for whichever task is running; each doInBackground replaces it
     * with a fresh buffer before reading.
     */
    StringBuffer strBuff;
    /**
     * Reader and URL of the current request, reassigned by every doInBackground run.
     */
    BufferedReader in;
    URL url;
    /**
     * mainObj is the parsed top-level response and innerObj the ticket element being mapped in the
     * current loop pass.
     */
    JSONObject mainObj,innerObj;
    /**
     * The "TD" array from the latest response, walked one element per TicketBean.
     */
    JSONArray ticketArray;
    /**
     * Scratch arrays from splitting a comma-separated image field: the first for defect images,
     * the second for repair-proof images.
     */
    String tempDefectArray[],tempRepairProofArray[];
    /**
     * Loop counters for the ticket index (i) and the image index (j); they are fields, so each
     * loop sets them to 0 before it starts.
     */
    int i,j;
    /**
     * A new list is created for every image field that is filled, so each bean and each field gets
     * its own list even though the field is shared.
     */
    ArrayList<String> tempImagesArray;
    /**
     * Ticket total reported by the server as "ticketcount"; only the first-page task sets it, and
     * both tasks compare it with the list size to show or hide load-more.
     */
    int totalTicketCount;
    /**
     * Set by the navigate methods; while it is non-null, each first-page reload scrolls back to
     * selectedBeanPosition.
     */
    TicketBean selectedticketBean;
    /**
     * Adapter over ticketBeanArrayList; every first-page load replaces it, and the next-page task
     * reuses it when it exists.
     */
    ReplacementTicketListAdapter replacementTicketListAdapter;
    private ProgressDialog prgDialog;
    RecyclerView replacement_ticket_list;
    /**
     * Tapping this view requests the next page; the tasks hide it once every ticket counted by the
     * server is loaded.
     */
    MonserattTextview load_more;
    /**
     * Private preferences that supply cp_id and user_id for every request URL; a missing key puts
     * an empty value into the query string.
     */
    SharedPreferences sharedPreferences;
    /**
     * Created anew on each onResume and removed in onPause, so this field always names the
     * receiver registered last.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * currentPageNo is the next page that load-more asks for; it is 1 after every resume because
     * the first page is fetched as pageNo=0. Example: resume loads page 0, the first tap requests
     * pageNo=1 and, if that page has tickets, raises the counter to 2. selectedBeanPosition is the
     * list position of the ticket opened last.
     */
    int currentPageNo = 1,selectedBeanPosition;
    /**
     * The single list behind the adapter; the first-page task clears it before refilling it, and
     * the next-page task appends to it.
     */
    ArrayList<TicketBean> ticketBeanArrayList = new ArrayList<>();

    List<NameValuePair> nameValuePairs;

    /**
     * Binds the views, creates the shared dialog and opens preferences, and resets the selection
     * and counters. No data is loaded here; onResume, which follows onCreate, starts the first
     * fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        j = 0;
        totalTicketCount = 0;
        selectedBeanPosition = 0;
        selectedticketBean = null;

        setContentView(R.layout.activity_replacement_ticket_list);

        replacement_ticket_list = (RecyclerView)findViewById(R.id.replacement_ticket_list);
        load_more = (MonserattTextview)findViewById(R.id.load_more);

        prgDialog = new ProgressDialog(ReplacementTicketListActivity.this);

        // Opened once here so that the click listener and onResume read the same preferences
        // object.
        sharedPreferences = getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE);

        // Each tap starts a new next-page task with currentPageNo as it is at that moment. The
        // counter only moves in that task's onPostExecute after a non-empty page, so a failed or
        // empty response means the next tap asks for the same page again.
        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("currentPageNo = "+currentPageNo);
                // The URL is built at tap time, so it picks up the current cp_id and user_id
                // values.
                new GetNextPageReplacementTickets().execute("https://ticketservice.example/api//TransactionApi/GetReplacementTicket?Cp_Id="+sharedPreferences.getString("cp_id","")+"&userid="+sharedPreferences.getString("user_id","")+"&pageNo="+currentPageNo);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.search_ticket:
                startActivity(new Intent(ReplacementTicketListActivity.this, TicketSearchActivity.class));
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reset before the page-0 request so that the first load-more after any resume asks for
        // page 1.
        currentPageNo = 1;
        // Shown until the first-page result compares the loaded count with totalTicketCount.
        load_more.setVisibility(View.VISIBLE);
        new GetReplacementTickets().execute("https://ticketservice.example/api//TransactionApi/GetReplacementTicket?Cp_Id="+sharedPreferences.getString("cp_id","")+"&userid="+sharedPreferences.getString("user_id","")+"&pageNo="+"0");

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to the `global` topic
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    System.out.println("BroadcastReceiver called");
                    try
                    {
                        // LocalBroadcastManager delivers broadcasts on the main thread, so this
                        // Handler posts to the main looper. The runnable reads the intent's
                        // "message" extra only when it runs, 1000 ms later.
                        Handler handler = new Handler();
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("push notification message data = "+intent.getStringExtra("message"));
                                Toast toast = Toast.makeText(getApplicationContext(), intent.getStringExtra("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        };
                        handler.postDelayed(runnable,1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("error");
                    }
                }
            }
        };

        // One receiver is registered for both actions, which is why onReceive branches on the
        // action. The single unregisterReceiver call in onPause removes both filters.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("pushNotification"));

        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Loads the first page and replaces the list contents with it.
     */
    class GetReplacementTickets extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (!prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));

                String str = null;

                // readLine strips line terminators, so the lines are joined with no separator.
                while ((str = in.readLine()) != null) {
                    strBuff.append(str);
                }

                in.close();
            } catch (IOException e) {

            }

            return strBuff.toString();

        }

        @Override
        protected void onPostExecute(String jsonString) {

            prgDialog.dismiss();

            System.out.println("@#@#@#@#jsonString = "+jsonString);

            try{
                mainObj = null;
                mainObj = new JSONObject(jsonString);

                // The response must be an object holding a "TD" array and an int "ticketcount"; if
                // either is missing, the catch below runs.
                ticketArray = mainObj.getJSONArray("TD");
                totalTicketCount = mainObj.getInt("ticketcount");

                // The list is cleared only when the response holds tickets. An empty page leaves
                // the earlier list and adapter in place and only shows a toast.
                if(ticketArray.length() >0 ) {
                    i = 0;
                    ticketBeanArrayList.clear();
                    // Maps each element to a TicketBean. A missing key or a wrong type in any
                    // element throws out of the loop, so the adapter is not rebuilt and the list
                    // keeps only the tickets mapped before it.
                    for (i = 0; i < ticketArray.length(); i++) {
                        innerObj = null;

                        innerObj = ticketArray.getJSONObject(i);

                        TicketBean ticketBean = new TicketBean();

                        // Numeric fields are read with getInt and turned into strings by
                        // concatenation; for example, 1024 is stored as "1024".
                        ticketBean.setTicket_no(""+innerObj.getInt("ticketno"));
                        ticketBean.setTicket_status_id(""+innerObj.getInt("ticketstatusid"));
                        ticketBean.setTicket_status_name(innerObj.getString("ticketstatusname"));
                        ticketBean.setTicket_defect_id(""+innerObj.getInt("defectid"));
                        ticketBean.setTicket_defect_name(innerObj.getString("defectname"));
                        ticketBean.setCustomer_id(""+innerObj.getInt("customerid"));
                        ticketBean.setCustomer_name(innerObj.getString("customername"));
                        ticketBean.setCustomer_email(innerObj.getString("customeremail"));
                        ticketBean.setCustomer_city(innerObj.getString("customercity"));
                        ticketBean.setCustomer_state(innerObj.getString("customerstate"));
                        ticketBean.setCustomer_country(innerObj.getString("customercountry"));
                        ticketBean.setCustomer_address(innerObj.getString("customeraddress"));
                        ticketBean.setCustomer_gender(innerObj.getString("customergender"));
                        ticketBean.setCustomer_zone(innerObj.getString("customerzone"));
                        ticketBean.setCustomer_age(""+innerObj.getInt("customerage"));
                        ticketBean.setCustomer_pincode(""+innerObj.getInt("pincode"));
                        ticketBean.setProduct_barcode(innerObj.getString("productbarcode"));
                        ticketBean.setProduct_stockno(innerObj.getString("productstockno"));
                        // Keeps the part before the first "T". For example, a value shaped
                        // "dateTtime" becomes "date", and a value with no "T" is kept whole.
                        ticketBean.setProduct_dop(innerObj.getString("productdop").split("T")[0]);
                        ticketBean.setProduct_warranty(innerObj.getString("productwarranty"));
                        ticketBean.setProduct_bill_image(innerObj.getString("productbill"));
                        ticketBean.setProduct_name(innerObj.getString("productname"));
                        // Defect images come from only the first non-empty field, checked in the
                        // order customer, call center, collection point. Example: customer "" and
                        // call center "a.jpg,b.jpg" gives a call-center list [a.jpg, b.jpg], and
                        // the collection-point field is never read.
                        if(innerObj.getString("defectimagebycustomer").length() > 0){
                            // With a comma the field is split. String.split drops trailing empty
                            // parts, so "a,b," gives [a, b], and a lone "," gives an empty array;
                            // the length check then skips it and sets no list.
                            if(innerObj.getString("defectimagebycustomer").indexOf(",") != -1) {
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycustomer").split(",");
                                if(tempDefectArray.length > 0) {
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for (j = 0; j < tempDefectArray.length; j++) {
                                        tempImagesArray.add(tempDefectArray[j]);
                                    }
                                    ticketBean.setDefect_image_by_customer(tempImagesArray);
                                }
                            } else {
                                System.out.println("comma not present in customer images");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebycustomer"));
                                ticketBean.setDefect_image_by_customer(tempImagesArray);
                            }
                        } else if(innerObj.getString("defectimagebycallcenter").length() > 0){
                            if(innerObj.getString("defectimagebycallcenter").indexOf(",") != -1) {
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycallcenter").split(",");
                                if(tempDefectArray.length > 0) {
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for (j = 0; j < tempDefectArray.length; j++) {
                                        tempImagesArray.add(tempDefectArray[j]);
                                    }
                                    ticketBean.setDefect_image_by_call_center(tempImagesArray);
                                }
                            } else {
                                System.out.println("call center images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebycallcenter"));
                                ticketBean.setDefect_image_by_call_center(tempImagesArray);
                            }
                        }else if(innerObj.getString("defectimagebycollectionpoint").length() > 0){
                            if(innerObj.getString("defectimagebycollectionpoint").indexOf(",") != -1)
                            {
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycollectionpoint").split(",");
                                if(tempDefectArray.length > 0) {
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for (j = 0; j < tempDefectArray.length; j++) {
                                        tempImagesArray.add(tempDefectArray[j]);
                                    }
                                    ticketBean.setDefect_image_by_cp(tempImagesArray);
                                }
                            } else {
                                System.out.println("cp images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebycollectionpoint"));
                                ticketBean.setDefect_image_by_cp(tempImagesArray);
                            }
                        }
                        // Repair-proof images are chosen apart from the defect chain above. The
                        // technician field wins, and the repair-point field is used only when the
                        // technician field is empty.
                        if(innerObj.getString("defectimagebytechnician").length() > 0){
                            if(innerObj.getString("defectimagebytechnician").indexOf(",") != -1){
                                tempRepairProofArray = null;
                                tempRepairProofArray = innerObj.getString("defectimagebytechnician").split(",");
                                if(tempRepairProofArray.length > 0){
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for(j=0;j<tempRepairProofArray.length;j++){
                                        tempImagesArray.add(tempRepairProofArray[j]);
                                    }
                                    ticketBean.setRepair_proof_image_by_technician(tempImagesArray);
                                }
                            } else {
                                System.out.println("technician images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebytechnician"));
                                ticketBean.setRepair_proof_image_by_technician(tempImagesArray);
                            }
                        } else if(innerObj.getString("defectimagebyrepairpoint").length() > 0){
                            if(innerObj.getString("defectimagebyrepairpoint").indexOf(",") != -1){
                                tempRepairProofArray = null;
                                tempRepairProofArray = innerObj.getString("defectimagebyrepairpoint").split(",");
                                if(tempRepairProofArray.length > 0){
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for(j=0;j<tempRepairProofArray.length;j++){
                                        tempImagesArray.add(tempRepairProofArray[j]);
                                    }
                                    ticketBean.setRepair_proof_image_by_repair_center(tempImagesArray);
                                }
                            } else {
                                System.out.println("repair point images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebyrepairpoint"));
                                ticketBean.setRepair_proof_image_by_repair_center(tempImagesArray);
                            }
                        }
                        // Flag and id fields are read as ints and stored as strings, like the
                        // earlier numeric fields.
                        ticketBean.setIs_carlton(""+innerObj.getInt("iscarlton"));
                        ticketBean.setSelf_repair(""+innerObj.getInt("selfrepair"));
                        ticketBean.setSelf_replacement(""+innerObj.getInt("selfreplacement"));
                        ticketBean.setTechnician_id(""+innerObj.getInt("technicianid"));
                        ticketBean.setTechnician_name(innerObj.getString("technicianname"));
                        ticketBean.setRepair_center_id(""+innerObj.getInt("repairpointid"));
                        ticketBean.setRepair_center_name(innerObj.getString("repairpointname"));
                        ticketBean.setWarehouse_id(""+innerObj.getInt("warehouseid"));
                        ticketBean.setWarehouse_name(innerObj.getString("warehousename"));
                        ticketBean.setTicket_created_on(innerObj.getString("ticketcreatedon"));
                        ticketBean.setTicket_last_modified(innerObj.getString("ticketlastmodifiedon"));
                        ticketBean.setTicket_created_id(""+innerObj.getInt("ticketcreatedid"));
                        ticketBean.setTicket_created_name(innerObj.getString("ticketcreatedname"));
                        ticketBean.setTicket_modified_id(""+innerObj.getInt("ticketmodifiedid"));
                        ticketBean.setTicket_modified_name(innerObj.getString("ticketmodifiedname"));
                        ticketBean.setWork_header_status(""+innerObj.getInt("workheaderstatus"));
                        ticketBean.setWork_header_status_name(innerObj.getString("workheaderstatusname"));
                        ticketBean.setWork_status_remark(innerObj.getString("workstatusremark"));
                        ticketBean.setWork_header_reason_id(""+innerObj.getInt("workheaderreasonid"));
                        ticketBean.setWork_header_reason(innerObj.getString("workheaderreason"));
                        // JSON keys are case-sensitive, so this key must keep its capital letter
                        // to match the response.
                        ticketBean.setAppointment_date(innerObj.getString("Appointmentdate"));
                        ticketBean.setPick_otp(innerObj.getString("pickupotp"));
                        ticketBean.setPick_otp_status(innerObj.getString("pickupotp_status"));
                        ticketBean.setLuggage_collected_otp(innerObj.getString("rp_luggage_collected_otp"));
                        ticketBean.setLuggage_collected_otp_status(innerObj.getString("rp_luggage_collected_otp_status"));
                        ticketBean.setOtp_number(innerObj.getString("otp_number"));
                        ticketBean.setTicket_recommended_action(innerObj.getString("operationtype"));
                        ticketBean.setPaidUnpaid(innerObj.getString("ticket_warrantytype"));
                        ticketBean.setSpare_part_used(innerObj.getString("is_spare_part_used"));
                        ticketBean.setIs_bag_ok(""+innerObj.getInt("is_bag_ok"));
                        ticketBean.setWarehouse_ticket_id(""+innerObj.getInt("warehouse_ticketid"));
                        ticketBean.setIs_defect_image_compulsory(""+innerObj.getInt("defect_images_compulsory"));

                        ticketBeanArrayList.add(ticketBean);
                    }

                    // A new adapter and layout manager are built on every first-page load. Both
                    // wrap the same ticketBeanArrayList instance that the next-page task appends
                    // to.
                    replacementTicketListAdapter = new ReplacementTicketListAdapter(ReplacementTicketListActivity.this,ReplacementTicketListActivity.this,ticketBeanArrayList);
                    replacement_ticket_list.setAdapter(replacementTicketListAdapter);
                    LinearLayoutManager replacementTicketListManager = new LinearLayoutManager(ReplacementTicketListActivity.this,LinearLayoutManager.VERTICAL,false);
                    replacement_ticket_list.setLayoutManager(replacementTicketListManager);
                    // selectedticketBean becomes non-null only through a navigate method. Example:
                    // opening the ticket at position 7 and then returning reloads page 0 and
                    // places position 7 at 20 pixels from the top.
                    if(selectedticketBean != null){
                        replacementTicketListManager.scrollToPositionWithOffset(selectedBeanPosition,20);
                    }
                } else {
                    Toast toast = Toast.makeText(ReplacementTicketListActivity.this,"No tickets found",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                // Runs for both empty and non-empty responses. Example: ticketcount 25 with 10
                // loaded keeps load-more visible; once 25 are loaded, it is hidden.
                if(totalTicketCount == ticketBeanArrayList.size()) {
                    load_more.setVisibility(View.GONE);
                } else {
                    load_more.setVisibility(View.VISIBLE);
                }
            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(ReplacementTicketListActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the page numbered by currentPageNo and appends it to the list. The fetch and the
     * per-ticket mapping are the same as in GetReplacementTickets.
     */
    class GetNextPageReplacementTickets extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (!prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));

                String str = null;

                while ((str = in.readLine()) != null) {
                    strBuff.append(str);
                }

                in.close();
            } catch (IOException e) {

            }

            return strBuff.toString();

        }

        @Override
        protected void onPostExecute(String jsonString) {

            prgDialog.dismiss();

            System.out.println("@#@#@#@#jsonString = "+jsonString);

            try{
                mainObj = null;
                mainObj = new JSONObject(jsonString);

                // Only "TD" is read here, so totalTicketCount keeps the value the first page set.
                ticketArray = mainObj.getJSONArray("TD");

                if(ticketArray.length() >0 ) {
                    i = 0;
                    // New beans go after the existing items. A throw partway through leaves the
                    // beans mapped before it appended.
                    for (i = 0; i < ticketArray.length(); i++) {
                        innerObj = null;

                        innerObj = ticketArray.getJSONObject(i);

                        TicketBean ticketBean = new TicketBean();

                        ticketBean.setTicket_no(""+innerObj.getInt("ticketno"));
                        ticketBean.setTicket_status_id(""+innerObj.getInt("ticketstatusid"));
                        ticketBean.setTicket_status_name(innerObj.getString("ticketstatusname"));
                        ticketBean.setTicket_defect_id(""+innerObj.getInt("defectid"));
                        ticketBean.setTicket_defect_name(innerObj.getString("defectname"));
                        ticketBean.setCustomer_id(""+innerObj.getInt("customerid"));
                        ticketBean.setCustomer_name(innerObj.getString("customername"));
                        ticketBean.setCustomer_email(innerObj.getString("customeremail"));
                        ticketBean.setCustomer_city(innerObj.getString("customercity"));
                        ticketBean.setCustomer_state(innerObj.getString("customerstate"));
                        ticketBean.setCustomer_country(innerObj.getString("customercountry"));
                        ticketBean.setCustomer_address(innerObj.getString("customeraddress"));
                        ticketBean.setCustomer_pincode(""+innerObj.getInt("pincode"));
                        ticketBean.setCustomer_gender(innerObj.getString("customergender"));
                        ticketBean.setCustomer_zone(innerObj.getString("customerzone"));
                        ticketBean.setCustomer_age(""+innerObj.getInt("customerage"));
                        ticketBean.setProduct_barcode(innerObj.getString("productbarcode"));
                        ticketBean.setProduct_stockno(innerObj.getString("productstockno"));
                        ticketBean.setProduct_dop(innerObj.getString("productdop").split("T")[0]);
                        ticketBean.setProduct_warranty(innerObj.getString("productwarranty"));
                        ticketBean.setProduct_bill_image(innerObj.getString("productbill"));
                        ticketBean.setProduct_name(innerObj.getString("productname"));
                        // Same defect-image order as the first page: customer, then call center,
                        // then collection point, and only the first non-empty field is stored.
                        if(innerObj.getString("defectimagebycustomer").length() > 0){
                            if(innerObj.getString("defectimagebycustomer").indexOf(",") != -1) {
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycustomer").split(",");
                                if(tempDefectArray.length > 0) {
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for (j = 0; j < tempDefectArray.length; j++) {
                                        tempImagesArray.add(tempDefectArray[j]);
                                    }
                                    ticketBean.setDefect_image_by_customer(tempImagesArray);
                                }
                            } else {
                                System.out.println("comma not present in customer images");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebycustomer"));
                                ticketBean.setDefect_image_by_customer(tempImagesArray);
                            }
                        } else if(innerObj.getString("defectimagebycallcenter").length() > 0){
                            if(innerObj.getString("defectimagebycallcenter").indexOf(",") != -1) {
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycallcenter").split(",");
                                if(tempDefectArray.length > 0) {
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for (j = 0; j < tempDefectArray.length; j++) {
                                        tempImagesArray.add(tempDefectArray[j]);
                                    }
                                    ticketBean.setDefect_image_by_call_center(tempImagesArray);
                                }
                            } else {
                                System.out.println("call center images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebycallcenter"));
                                ticketBean.setDefect_image_by_call_center(tempImagesArray);
                            }
                        }else if(innerObj.getString("defectimagebycollectionpoint").length() > 0){
                            if(innerObj.getString("defectimagebycollectionpoint").indexOf(",") != -1)
                            {
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycollectionpoint").split(",");
                                if(tempDefectArray.length > 0) {
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for (j = 0; j < tempDefectArray.length; j++) {
                                        tempImagesArray.add(tempDefectArray[j]);
                                    }
                                    ticketBean.setDefect_image_by_cp(tempImagesArray);
                                }
                            } else {
                                System.out.println("cp images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebycollectionpoint"));
                                ticketBean.setDefect_image_by_cp(tempImagesArray);
                            }
                        }
                        // Same repair-proof rule as the first page: the technician field first,
                        // the repair-point field only when that one is empty.
                        if(innerObj.getString("defectimagebytechnician").length() > 0){
                            if(innerObj.getString("defectimagebytechnician").indexOf(",") != -1){
                                tempRepairProofArray = null;
                                tempRepairProofArray = innerObj.getString("defectimagebytechnician").split(",");
                                if(tempRepairProofArray.length > 0){
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for(j=0;j<tempRepairProofArray.length;j++){
                                        tempImagesArray.add(tempRepairProofArray[j]);
                                    }
                                    ticketBean.setRepair_proof_image_by_technician(tempImagesArray);
                                }
                            } else {
                                System.out.println("technician images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebytechnician"));
                                ticketBean.setRepair_proof_image_by_technician(tempImagesArray);
                            }
                        } else if(innerObj.getString("defectimagebyrepairpoint").length() > 0){
                            if(innerObj.getString("defectimagebyrepairpoint").indexOf(",") != -1){
                                tempRepairProofArray = null;
                                tempRepairProofArray = innerObj.getString("defectimagebyrepairpoint").split(",");
                                if(tempRepairProofArray.length > 0){
                                    j=0;
                                    tempImagesArray = new ArrayList<>();
                                    for(j=0;j<tempRepairProofArray.length;j++){
                                        tempImagesArray.add(tempRepairProofArray[j]);
                                    }
                                    ticketBean.setRepair_proof_image_by_repair_center(tempImagesArray);
                                }
                            } else {
                                System.out.println("repair point images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebyrepairpoint"));
                                ticketBean.setRepair_proof_image_by_repair_center(tempImagesArray);
                            }
                        }
                        ticketBean.setIs_carlton(""+innerObj.getInt("iscarlton"));
                        ticketBean.setSelf_repair(""+innerObj.getInt("selfrepair"));
                        ticketBean.setSelf_replacement(""+innerObj.getInt("selfreplacement"));
                        ticketBean.setTechnician_id(""+innerObj.getInt("technicianid"));
                        ticketBean.setTechnician_name(innerObj.getString("technicianname"));
                        ticketBean.setRepair_center_id(""+innerObj.getInt("repairpointid"));
                        ticketBean.setRepair_center_name(innerObj.getString("repairpointname"));
                        ticketBean.setWarehouse_id(""+innerObj.getInt("warehouseid"));
                        ticketBean.setWarehouse_name(innerObj.getString("warehousename"));
                        ticketBean.setTicket_created_on(innerObj.getString("ticketcreatedon"));
                        ticketBean.setTicket_last_modified(innerObj.getString("ticketlastmodifiedon"));
                        ticketBean.setTicket_created_id(""+innerObj.getInt("ticketcreatedid"));
                        ticketBean.setTicket_created_name(innerObj.getString("ticketcreatedname"));
                        ticketBean.setTicket_modified_id(""+innerObj.getInt("ticketmodifiedid"));
                        ticketBean.setTicket_modified_name(innerObj.getString("ticketmodifiedname"));
                        ticketBean.setWork_header_status(""+innerObj.getInt("workheaderstatus"));
                        ticketBean.setWork_header_status_name(innerObj.getString("workheaderstatusname"));
                        ticketBean.setWork_status_remark(innerObj.getString("workstatusremark"));
                        ticketBean.setWork_header_reason_id(""+innerObj.getInt("workheaderreasonid"));
                        ticketBean.setWork_header_reason(innerObj.getString("workheaderreason"));
                        ticketBean.setAppointment_date(innerObj.getString("Appointmentdate"));
                        ticketBean.setPick_otp(innerObj.getString("pickupotp"));
                        ticketBean.setPick_otp_status(innerObj.getString("pickupotp_status"));
                        ticketBean.setLuggage_collected_otp(innerObj.getString("rp_luggage_collected_otp"));
                        ticketBean.setLuggage_collected_otp_status(innerObj.getString("rp_luggage_collected_otp_status"));
                        ticketBean.setOtp_number(innerObj.getString("otp_number"));
                        ticketBean.setTicket_recommended_action(innerObj.getString("operationtype"));
                        ticketBean.setPaidUnpaid(innerObj.getString("ticket_warrantytype"));
                        ticketBean.setSpare_part_used(innerObj.getString("is_spare_part_used"));
                        ticketBean.setIs_bag_ok(""+innerObj.getInt("is_bag_ok"));
                        ticketBean.setWarehouse_ticket_id(""+innerObj.getInt("warehouse_ticketid"));
                        ticketBean.setIs_defect_image_compulsory(""+innerObj.getInt("defect_images_compulsory"));

                        ticketBeanArrayList.add(ticketBean);
                    }

                    // The adapter is null only if no first-page load ever built one, for example
                    // when that load failed. Otherwise the existing adapter, built over
                    // ticketBeanArrayList, is told to redraw.
                    if(replacementTicketListAdapter == null) {
                        replacementTicketListAdapter = new ReplacementTicketListAdapter(ReplacementTicketListActivity.this,ReplacementTicketListActivity.this,ticketBeanArrayList);
                        replacement_ticket_list.setAdapter(replacementTicketListAdapter);
                        LinearLayoutManager replacementTicketListManager = new LinearLayoutManager(ReplacementTicketListActivity.this,LinearLayoutManager.VERTICAL,false);
                        replacement_ticket_list.setLayoutManager(replacementTicketListManager);
                    } else {
                        replacementTicketListAdapter.notifyDataSetChanged();
                    }

                    // Advanced only after a non-empty page is appended. Example: with the counter
                    // at 1, a tap fetches pageNo=1 and the counter becomes 2, so the next tap
                    // fetches page 2.
                    currentPageNo ++;
                    System.out.println("currentPageNo = "+currentPageNo);
                    System.out.println("ticketBeanArrayList.size() = "+ ticketBeanArrayList.size());

                    // Checked only when the page held tickets. An empty page leaves load-more as
                    // it was and the counter unchanged.
                    if(totalTicketCount == ticketBeanArrayList.size()) {
                        load_more.setVisibility(View.GONE);
                    } else {
                        load_more.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast toast = Toast.makeText(ReplacementTicketListActivity.this,"No tickets found",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(ReplacementTicketListActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Takes a ticket and its list position. It records them so that the reload in onResume after
     * returning scrolls back to that position, then opens EdgeReplacementTicketDetailsActivity
     * with the bean under "ticketdetails". putExtra accepts the bean because TicketBean must be
     * Serializable or Parcelable for this call to compile.
     */
    public void navigateToEdgeDetails(TicketBean ticketBean,int selectedPosition)
    {
        selectedticketBean = null;
        selectedticketBean = ticketBean;
        selectedBeanPosition = selectedPosition;

        Intent edgeDetailsIntent = new Intent(ReplacementTicketListActivity.this,EdgeReplacementTicketDetailsActivity.class);
        edgeDetailsIntent.putExtra("ticketdetails",ticketBean);
        startActivity(edgeDetailsIntent);
    }

    /**
     * Works the same as navigateToEdgeDetails but opens OriginalReplacementTicketDetailsActivity.
     * It passes the bean under the same "ticketdetails" key and sets the same selection fields
     * used for scrolling back.
     */
    public void navigateToOriginalDetails(TicketBean ticketBean,int selectedPosition)
    {
        selectedticketBean = null;
        selectedticketBean = ticketBean;
        selectedBeanPosition = selectedPosition;

        Intent originalDetailsIntent = new Intent(ReplacementTicketListActivity.this,OriginalReplacementTicketDetailsActivity.class);
        originalDetailsIntent.putExtra("ticketdetails",ticketBean);
        startActivity(originalDetailsIntent);
    }
}
