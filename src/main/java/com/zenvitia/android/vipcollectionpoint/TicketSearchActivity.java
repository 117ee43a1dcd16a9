/*
 * Lets a user search a collection point's tickets by one of five criteria and pages through the
 * results from a remote JSON service. onCreate wires the views, fills the search-type list and
 * starts a one-time download of the defect list, which feeds the picker used when searching by
 * defect. The search button runs SearchTicket, which replaces the shown list with the first page.
 * The load-more button runs GetNextPageTickets, which appends the next page and advances
 * currentPageNo. Both tasks write into one shared ticket list and one adapter, and they reuse
 * activity fields such as the reader, buffer, JSON objects and loop counters as scratch space.
 * onResume repeats the last search and registers a local broadcast receiver for push messages,
 * which onPause removes.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvitia.android.vipcollectionpoint.adapters.GenericTicketListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.IssueListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.TicketSearchTypeAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.BagDefectsBean;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.NotificationUtils;
import com.zenvitia.android.vipcollectionpoint.util.VIPFunctions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields rather than locals, so the tasks, listeners and lifecycle methods
 * below all read and write the same values; a change to one field's meaning affects every one of
 * them.
 */
public class TicketSearchActivity extends AppCompatActivity {


    RecyclerView generic_ticket_list;
    /**
     * Scratch objects for the two ticket tasks' doInBackground: each call replaces them before
     * use. FetchIssueList uses its own locals of the same names instead.
     */
    StringBuffer strBuff;
    URL url;
    BufferedReader in;
    /**
     * Overwritten by every onPostExecute that parses a response, including the defect fetch, so
     * they hold only the latest parse.
     */
    JSONObject mainObj;
    JSONArray ticketArray;
    JSONObject innerObj;
    /**
     * currentPageNo is the page the next load-more tap will request. totalTicketCount is the
     * server's "ticketcount" from the latest response. It is compared with the list size to decide
     * whether load-more stays visible.
     */
    int i = 0,currentPageNo = 1,j = 0,totalTicketCount = 0;
    /**
     * The same list instance is handed to GenericTicketListAdapter, so the tasks change rows by
     * clearing or adding to it and then notifying or recreating the adapter.
     */
    ArrayList<TicketBean> ticketBeanArrayList = new ArrayList<>();
    GenericTicketListAdapter genericTicketListAdapter;
    MonserattTextview load_more;
    private ProgressDialog prgDialog;
    MonteserattEditText search_paramter,keywords;
    ImageView search_btn;
    SharedPreferences sharedPreferences;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * searchtype holds the value sent as the searchtype query parameter, not the label shown.
     * searchkeyword holds the text last searched for. Both stay empty until a search is made,
     * which is what keeps onResume from searching on first start.
     */
    String searchtype = "", searchkeyword = "";
    AlertDialog searchTypeDialog;
    LayoutInflater inflater;
    ListView spinner_list,issueListView;
    /**
     * Display labels for the type picker. The item-click handler maps them to request values by
     * comparing this text, so renaming a label also means changing that comparison.
     */
    ArrayList<String> searchTypesList = new ArrayList<>();
    TicketSearchTypeAdapter ticketSearchTypeAdapter;
    IssueListAdapter issueAdapter;
    JSONArray defectsArray;
    /**
     * Filled by FetchIssueList and read by the defect picker. It is empty until that download
     * finishes, and the picker indexes it by row position.
     */
    ArrayList<BagDefectsBean> defectsBeanArrayList = new ArrayList<>();
    JSONObject defectsObj;
    AlertDialog issuelistAlertDialog;
    /**
     * Scratch arrays for splitting comma-separated image names while parsing tickets. They are
     * reused for every ticket and field.
     */
    String tempDefectArray[],tempRepairProofArray[];
    ArrayList<String> tempImagesArray;
    List<NameValuePair> nameValuePairs;

    /**
     * Sets up the views and listeners, and starts the defect download last. The ticket search
     * itself waits for the search button or onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_search);

        generic_ticket_list = findViewById(R.id.generic_ticket_list);
        load_more = findViewById(R.id.load_more);
        search_paramter = findViewById(R.id.search_paramter);
        // With no input type the soft keyboard does not open, so this field acts as a read-only
        // display that the touch listener below turns into a dialog.
        search_paramter.setInputType(InputType.TYPE_NULL);
        keywords = findViewById(R.id.keywords);
        search_btn = findViewById(R.id.search_btn);
        prgDialog = new ProgressDialog(this);
        // The "cp_id" value from these preferences goes into every search URL. If it is absent, an
        // empty CP_Id is sent.
        sharedPreferences = getSharedPreferences("cp_shared_preference",Context.MODE_PRIVATE);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Hidden until a search result decides whether more pages remain.
        load_more.setVisibility(View.GONE);

        // Clearing first keeps the five labels from being listed twice if this list already holds
        // entries.
        searchTypesList.clear();

        searchTypesList.add("Customer Name");
        searchTypesList.add("Customer Mobile");
        searchTypesList.add("Defects");
        searchTypesList.add("Ticket Number");
        searchTypesList.add("Status");

        // Requests the page numbered currentPageNo. A fresh search asks for pageNo=0 and sets
        // currentPageNo to 1, so the first tap asks for page 1, the next for page 2, and so on.
        // Unlike the search button, it does not check connectivity first.
        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("currentPageNo = "+currentPageNo);

                // Only the keyword is URL-encoded. The search type and CP_Id are inserted as they
                // are.
                new GetNextPageTickets().execute("https://ticketing.example/api//TransactionApi/SearchTicket?CP_Id="+sharedPreferences.getString("cp_id","")+"&pageNo="+currentPageNo+"&searchtype="+searchtype+"&searchtext="+Uri.encode(searchkeyword));


            }
        });

        // Opens a dialog listing the search types each time the field is touched.
        search_paramter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Reacting only to ACTION_DOWN opens one dialog per touch rather than one per move
                // or up event. Returning false lets the EditText still handle the touch itself.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(TicketSearchActivity.this);
                    View alert = inflater.inflate(R.layout.genric_spinner_dialog,null);
                    builder.setView(alert);

                    spinner_list = alert.findViewById(R.id.spinner_list);
                    // A new adapter and dialog are built on every touch, so changes to
                    // searchTypesList show up the next time the picker opens.
                    ticketSearchTypeAdapter = new TicketSearchTypeAdapter(TicketSearchActivity.this,searchTypesList);
                    spinner_list.setAdapter(ticketSearchTypeAdapter);
                    searchTypeDialog = builder.create();
                    searchTypeDialog.setCancelable(true);

                    searchTypeDialog.show();

                    // The click listener is attached after show(); this works because no row can
                    // be tapped until the user acts.
                    spinner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Runs before searchtype changes, so the mobile-number check in
                            // onTextChanged sees empty text and does nothing.
                            keywords.setText(""); //erase any previous keywords

                            // Maps labels to request values: "Customer Name" becomes "Name",
                            // "Customer Mobile" becomes "Mobile" and "Ticket Number" becomes
                            // "Ticket". "Defects" and "Status" are sent unchanged.
                            if(searchTypesList.get(position).compareToIgnoreCase("Customer Name") == 0) {
                                searchtype = "";
                                searchtype = "Name";
                                search_paramter.setText(searchTypesList.get(position));
                                keywords.setInputType(InputType.TYPE_CLASS_TEXT);

                            } else if(searchTypesList.get(position).compareToIgnoreCase("Customer Mobile") == 0) {
                                searchtype = "";
                                searchtype = "Mobile";
                                search_paramter.setText(searchTypesList.get(position));
                                keywords.setInputType(InputType.TYPE_CLASS_TEXT);

                            } else if(searchTypesList.get(position).compareToIgnoreCase("Ticket Number") == 0) {
                                searchtype = "";
                                searchtype = "Ticket";
                                search_paramter.setText(searchTypesList.get(position));
                                keywords.setInputType(InputType.TYPE_CLASS_TEXT);
                            } else if(searchTypesList.get(position).compareToIgnoreCase("Defects") == 0) {
                                // defects are picked from a list, so typing is disabled
                                searchtype = "";
                                searchtype = searchTypesList.get(position);
                                search_paramter.setText(searchtype);
                                keywords.getText().clear();
                                // With typing disabled, the keywords field is filled only by the
                                // defect picker that its click listener opens.
                                keywords.setInputType(InputType.TYPE_NULL);
                            } else {
                                // Reached for "Status", the only label not matched above. The
                                // label itself becomes the search type, and free typing is
                                // allowed.
                                searchtype = "";
                                searchtype = searchTypesList.get(position);
                                search_paramter.setText(searchtype);
                                keywords.setInputType(InputType.TYPE_CLASS_TEXT);
                            }

                            searchTypeDialog.dismiss();
                        }
                    });
                }

                return false;
            }
        });

        // Acts only while the search type is "Defects". For other types, a click just focuses the
        // field for typing.
        keywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //for defect type list
                if(searchtype.compareToIgnoreCase("Defects") == 0) {
                    AlertDialog.Builder issuelistBuilder = new AlertDialog.Builder(TicketSearchActivity.this);
                    View popView = inflater.inflate(R.layout.drop_down_popup,null);
                    issuelistBuilder.setView(popView);

                    issueListView = popView.findViewById(R.id.itemslist);
                    // Choosing a defect puts its description into both searchkeyword and the
                    // field. The search button then reads the field, so both end up equal.
                    issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            searchkeyword = "";
                            // The row position indexes defectsBeanArrayList directly, because
                            // IssueListAdapter is built from that same list just below.
                            searchkeyword = defectsBeanArrayList.get(position).getDefectdesc();
                            keywords.setText(defectsBeanArrayList.get(position).getDefectdesc());

                            issuelistAlertDialog.dismiss();

                        }
                    });
                    issuelistAlertDialog = issuelistBuilder.create();
                    issuelistAlertDialog.setCancelable(true);

                    // Debug output of how many defects were loaded when the picker opens.
                    System.out.println("defectsBeanArrayList.size() = "+defectsBeanArrayList.size());

                    // The adapter is built at click time, so the picker shows whatever
                    // FetchIssueList has loaded by then. Before that task finishes, or if it
                    // failed, the list is empty.
                    issueAdapter = new IssueListAdapter(TicketSearchActivity.this,defectsBeanArrayList);
                    issueListView.setAdapter(issueAdapter);

                    issuelistAlertDialog.show();
                }

            }
        });

        // Filters what is typed while the search type is "Mobile". The other two callbacks do
        // nothing.
        keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // mobile numbers must start with 6, 7, 8 or 9
                if(searchtype.compareToIgnoreCase("Mobile") == 0) {
                    // The length check keeps charAt(0) from being called on empty text. Empty text
                    // reaches here when the field is cleared, including the clear done just below.
                    if(keywords.getText().length() > 0) {
                        // Only the first digit is checked. For example, "9" is kept, while "5" is
                        // erased and an error shown; later digits are not checked. Clearing the
                        // text calls onTextChanged again with empty text, which the length check
                        // skips, so the call does not loop.
                        if(keywords.getText().toString().charAt(0) != '6' && keywords.getText().toString().charAt(0) != '7' && keywords.getText().toString().charAt(0) != '8' && keywords.getText().toString().charAt(0) != '9') {
                            keywords.getText().clear();
                            keywords.setError("Phone number cannot start with that digit");
                            keywords.requestFocus();
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts a new search from the first page after checking the inputs and the network.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard before a dialog or toast appears.
                VIPFunctions.hideKeybaord(TicketSearchActivity.this);

                // Both a search type and a keyword are required. If both are missing, only the
                // search-type error is shown, because its branch comes first.
                if(search_paramter.getText().length() > 0 && keywords.getText().length() > 0) {
                    if(VIPFunctions.isNetworkAvailable(TicketSearchActivity.this) == true) {
                        searchkeyword = "";
                        searchkeyword = keywords.getText().toString();
                        // Resets paging: this request asks for pageNo=0, and currentPageNo becomes
                        // 1 so that load-more continues from the next page.
                        currentPageNo = 1;
                        new SearchTicket().execute("https://ticketing.example/api//TransactionApi/SearchTicket?CP_Id="+sharedPreferences.getString("cp_id","")+"&pageNo=0&searchtype="+searchtype+"&searchtext="+Uri.encode(searchkeyword));
                    } else {
                        Toast toast = Toast.makeText(TicketSearchActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }

                } else if(search_paramter.getText().length() <= 0) {
                    // Reached when no type is chosen.
                    search_paramter.setError("Please select a search type");
                    search_paramter.requestFocus();
                } else if(keywords.getText().length() <= 0) {
                    // Reached when a type is chosen but the keyword field is empty.
                    keywords.setError("Please enter some search keywords");
                    keywords.requestFocus();
                }
            }
        });

        // Runs once per activity creation, so the defect picker has data by the time the user
        // chooses "Defects".
        new FetchIssueList().execute("https://ticketing.example/api//CarltonApi/GetDefects");
    }

    /**
     * Fetches the first page of results for the current search and replaces the shown list with
     * it.
     */
    class SearchTicket extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // All three tasks share one dialog. The isShowing check avoids calling show() on a
            // dialog another task already opened, and each onPostExecute dismisses it, so the
            // first task to finish hides it for all.
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if(!prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... s) {

            // Reads the whole response into one string. readLine drops line breaks, which does not
            // change how the JSON is parsed.
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(s[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));

                String temp = "";
                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }
                in.close();
            } catch (IOException e) {

            }

            // If the connection or read throws IOException, the text read up to that point is
            // returned, often empty. An empty string makes new JSONObject throw below, and the
            // outer catch swallows it, so the user sees only the dialog close.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before parsing so that a parse failure does not leave the dialog on
            // screen.
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = "+s);
            try {

                if(s == null) {
                    Toast toast = Toast.makeText(TicketSearchActivity.this,"Internet or server problem",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                } else {

                    mainObj = new JSONObject(s);

                    int statuscode = mainObj.getInt("statuscode");
                    String statusmessage = mainObj.getString("statusmessage");
                    // Read before statuscode is checked. If "ticketcount" is missing, getInt
                    // throws, and the whole result is skipped through the catch below, error
                    // status included.
                    totalTicketCount = mainObj.getInt("ticketcount");
                    // Zero is treated as success; any other code shows statusmessage and empties
                    // the list.
                    if(statuscode == 0) {
                        ticketArray = mainObj.getJSONArray("TD");
                        if(ticketArray.length() > 0) {
                            i = 0;
                            // Clearing makes a new search replace earlier results instead of
                            // adding to them. The visibility set next is provisional, because it
                            // is decided again after the loop.
                            ticketBeanArrayList.clear();
                            load_more.setVisibility(View.VISIBLE);

                            // Each JSON object becomes one TicketBean. Any required key that is
                            // missing makes getInt or getString throw, which stops the loop at
                            // that ticket, and the adapter step below is then skipped.
                            for(i = 0; i < ticketArray.length();i++) {
                                innerObj = null;
                                innerObj = ticketArray.getJSONObject(i);

                                TicketBean ticketBean = new TicketBean();

                                // Integer fields are stored as strings by concatenating with an
                                // empty string, so ticketno 1042 is stored as "1042".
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
                                // Keeps the text before the first "T", so a date-time such as a
                                // date followed by "T10:15:00" keeps only its date part. A value
                                // with no "T" is kept whole.
                                ticketBean.setProduct_dop(innerObj.getString("productdop").split("T")[0]);
                                ticketBean.setProduct_warranty(innerObj.getString("productwarranty"));
                                ticketBean.setProduct_bill_image(innerObj.getString("productbill"));
                                ticketBean.setProduct_name(innerObj.getString("productname"));

                                // Defect photos come from the first non-empty source, in this
                                // order: customer, then call center, then collection point. Only
                                // that one setter is called, and the others stay unset on the
                                // bean.
                                if(innerObj.getString("defectimagebycustomer").length() > 0) {
                                    if(innerObj.getString("defectimagebycustomer").length() > 0) {
                                        // A comma means the field holds several image names;
                                        // otherwise it holds a single name.
                                        if(innerObj.getString("defectimagebycustomer").indexOf(",") != -1) { //array
                                            tempDefectArray = null;
                                            // For example, "a.jpg,b.jpg" splits into two entries.
                                            // String.split drops trailing empty strings, so
                                            // "a.jpg," yields one entry and "," yields none. In
                                            // the no-entry case the length check leaves the field
                                            // unset.
                                            tempDefectArray = innerObj.getString("defectimagebycustomer").split(",");
                                            if(tempDefectArray.length > 0) {
                                                j = 0;
                                                tempImagesArray = new ArrayList<>();
                                                for(j = 0; j < tempDefectArray.length;j++) {
                                                    tempImagesArray.add(tempDefectArray[j]);
                                                }
                                                ticketBean.setDefect_image_by_customer(tempImagesArray);
                                            }
                                        } else {
                                            System.out.println("comma not present in customer images");
                                            // A value with no comma becomes a one-element list.
                                            tempImagesArray = new ArrayList<>();
                                            tempImagesArray.add(innerObj.getString("defectimagebycustomer"));
                                            ticketBean.setDefect_image_by_customer(tempImagesArray);
                                        }
                                    }
                                } else if(innerObj.getString("defectimagebycallcenter").length() > 0) {
                                    if(innerObj.getString("defectimagebycallcenter").length() > 0) {
                                        if(innerObj.getString("defectimagebycallcenter").indexOf(",") != -1) { //array
                                            tempDefectArray = null;
                                            tempDefectArray = innerObj.getString("defectimagebycallcenter").split(",");
                                            if(tempDefectArray.length > 0) {
                                                j = 0;
                                                tempImagesArray = new ArrayList<>();
                                                for(j = 0; j < tempDefectArray.length;j++) {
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
                                    }
                                } else if(innerObj.getString("defectimagebycollectionpoint") != null && innerObj.getString("defectimagebycollectionpoint").length() > 0) {
                                    // Reached only when both the customer and call-center fields
                                    // are empty.
                                    if(innerObj.getString("defectimagebycollectionpoint").indexOf(",") != -1) { //array
                                        tempDefectArray = null;
                                        tempDefectArray = innerObj.getString("defectimagebycollectionpoint").split(",");
                                        if(tempDefectArray.length > 0) {
                                            j = 0;
                                            tempImagesArray = new ArrayList<>();
                                            for(j = 0; j < tempDefectArray.length;j++) {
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

                                // Repair-proof photos use the technician's images if there are
                                // any. The repair point's images are used only when the technician
                                // field is empty.
                                if(innerObj.getString("defectimagebytechnician").length() > 0) {
                                    if(innerObj.getString("defectimagebytechnician").length() > 0) {
                                        if(innerObj.getString("defectimagebytechnician").indexOf(",") != -1) { //array
                                            tempRepairProofArray = null;
                                            tempRepairProofArray = innerObj.getString("defectimagebytechnician").split(",");
                                            if(tempRepairProofArray.length > 0) {
                                                j = 0;
                                                tempImagesArray = new ArrayList<>();
                                                for(j = 0; j < tempRepairProofArray.length;j++) {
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
                                    }
                                } else if(innerObj.getString("defectimagebyrepairpoint") != null && innerObj.getString("defectimagebyrepairpoint").length() > 0) {
                                    // Same comma handling as above, stored as the repair centre's
                                    // proof images.
                                    if(innerObj.getString("defectimagebyrepairpoint").indexOf(",") != -1) { //array
                                        tempRepairProofArray = null;
                                        tempRepairProofArray = innerObj.getString("defectimagebyrepairpoint").split(",");
                                        if(tempRepairProofArray.length > 0) {
                                            j = 0;
                                            tempImagesArray = new ArrayList<>();
                                            for(j = 0; j < tempRepairProofArray.length;j++) {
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

                                // The remaining fields are copied across directly, with integers
                                // again turned into strings.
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

                                // The bean is added only after every field above has been read, so
                                // a failed ticket adds nothing.
                                ticketBeanArrayList.add(ticketBean);
                            }

                            // A new adapter replaces any earlier one on every successful search,
                            // and the layout manager is set again each time.
                            genericTicketListAdapter = new GenericTicketListAdapter(TicketSearchActivity.this,ticketBeanArrayList);
                            generic_ticket_list.setAdapter(genericTicketListAdapter);
                            generic_ticket_list.setLayoutManager(new LinearLayoutManager(TicketSearchActivity.this,RecyclerView.VERTICAL,false));

                        } else {
                            // An empty "TD" array with status 0 counts as no results.
                            Toast toast = Toast.makeText(TicketSearchActivity.this,"No tickets found",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // Clearing and notifying removes the previous search's rows. The
                            // adapter is null only if no search has produced rows yet, and then
                            // there is nothing on screen to refresh.
                            ticketBeanArrayList.clear();

                            if(genericTicketListAdapter != null) {
                                genericTicketListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A non-zero status also clears the old results before the server's
                        // message is shown.
                        ticketBeanArrayList.clear();
                        if(genericTicketListAdapter != null) {
                            genericTicketListAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(TicketSearchActivity.this,""+statusmessage,Toast.LENGTH_SHORT).show();
                    }
                    // Load-more stays visible while fewer tickets are shown than the server
                    // reports. For example, with ticketcount 25 and 10 rows shown it stays
                    // visible; at 25 rows it hides. With no results, a ticketcount of 0 equals a
                    // size of 0, so it hides.
                    if(totalTicketCount == ticketBeanArrayList.size()) {
                        load_more.setVisibility(View.GONE);
                    } else {
                        load_more.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the page numbered currentPageNo for the current search and appends its tickets to
     * the list already shown.
     */
    class GetNextPageTickets extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if(!prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... s) {

            // Same download as in SearchTicket, using the same shared scratch fields.
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(s[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));

                String temp = "";
                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }
                in.close();
            } catch (IOException e) {

            }

            // On IOException this returns partial or empty text, which fails to parse below and is
            // caught.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed before parsing, as in SearchTicket.
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = "+s);
            try {
                mainObj = null;
                // Unlike SearchTicket, statuscode is not checked. A response without "TD" throws
                // here and is caught, so the list is left as it was.
                mainObj = new JSONObject(s);

                ticketArray = mainObj.getJSONArray("TD");
                // Refreshed from each page so that the load-more check below uses the server's
                // latest total.
                totalTicketCount = mainObj.getInt("ticketcount");
                if(ticketArray.length() > 0) {


                    // Appends without clearing, so the rows from earlier pages stay above the new
                    // ones.
                    for(i = 0; i < ticketArray.length();i++) {
                        innerObj = null;
                        innerObj = ticketArray.getJSONObject(i);

                        TicketBean ticketBean = new TicketBean();

                        // Parsed the same way as in SearchTicket, field for field, including the
                        // image precedence rules.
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
                        ticketBean.setProduct_dop(innerObj.getString("productdop").split("T")[0]);
                        ticketBean.setProduct_warranty(innerObj.getString("productwarranty"));
                        ticketBean.setProduct_bill_image(innerObj.getString("productbill"));
                        ticketBean.setProduct_name(innerObj.getString("productname"));

                        if(innerObj.getString("defectimagebycustomer").length() > 0) {
                            if(innerObj.getString("defectimagebycustomer").length() > 0) {
                                if(innerObj.getString("defectimagebycustomer").indexOf(",") != -1) { //array
                                    tempDefectArray = null;
                                    tempDefectArray = innerObj.getString("defectimagebycustomer").split(",");
                                    if(tempDefectArray.length > 0) {
                                        j = 0;
                                        tempImagesArray = new ArrayList<>();
                                        for(j = 0; j < tempDefectArray.length;j++) {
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
                            }
                        } else if(innerObj.getString("defectimagebycallcenter").length() > 0) {
                            if(innerObj.getString("defectimagebycallcenter").length() > 0) {
                                if(innerObj.getString("defectimagebycallcenter").indexOf(",") != -1) { //array
                                    tempDefectArray = null;
                                    tempDefectArray = innerObj.getString("defectimagebycallcenter").split(",");
                                    if(tempDefectArray.length > 0) {
                                        j = 0;
                                        tempImagesArray = new ArrayList<>();
                                        for(j = 0; j < tempDefectArray.length;j++) {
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
                            }
                        } else if(innerObj.getString("defectimagebycollectionpoint") != null && innerObj.getString("defectimagebycollectionpoint").length() > 0) {
                            if(innerObj.getString("defectimagebycollectionpoint").indexOf(",") != -1) { //array
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycollectionpoint").split(",");
                                if(tempDefectArray.length > 0) {
                                    j = 0;
                                    tempImagesArray = new ArrayList<>();
                                    for(j = 0; j < tempDefectArray.length;j++) {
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

                        if(innerObj.getString("defectimagebytechnician").length() > 0) {
                            if(innerObj.getString("defectimagebytechnician").length() > 0) {
                                if(innerObj.getString("defectimagebytechnician").indexOf(",") != -1) { //array
                                    tempRepairProofArray = null;
                                    tempRepairProofArray = innerObj.getString("defectimagebytechnician").split(",");
                                    if(tempRepairProofArray.length > 0) {
                                        j = 0;
                                        tempImagesArray = new ArrayList<>();
                                        for(j = 0; j < tempRepairProofArray.length;j++) {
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
                            }
                        } else if(innerObj.getString("defectimagebyrepairpoint") != null && innerObj.getString("defectimagebyrepairpoint").length() > 0) {
                            if(innerObj.getString("defectimagebyrepairpoint").indexOf(",") != -1) { //array
                                tempRepairProofArray = null;
                                tempRepairProofArray = innerObj.getString("defectimagebyrepairpoint").split(",");
                                if(tempRepairProofArray.length > 0) {
                                    j = 0;
                                    tempImagesArray = new ArrayList<>();
                                    for(j = 0; j < tempRepairProofArray.length;j++) {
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

                        // A ticket with a missing key throws before this line. Tickets parsed
                        // earlier in the same page stay in the list, but the adapter is not
                        // notified.
                        ticketBeanArrayList.add(ticketBean);
                    }

                    // Normally SearchTicket has already made the adapter, because load-more is
                    // only shown after a search. The null branch covers the case where none exists
                    // yet.
                    if(genericTicketListAdapter == null) {
                        genericTicketListAdapter = new GenericTicketListAdapter(TicketSearchActivity.this,ticketBeanArrayList);
                        generic_ticket_list.setAdapter(genericTicketListAdapter);
                        generic_ticket_list.setLayoutManager(new LinearLayoutManager(TicketSearchActivity.this,RecyclerView.VERTICAL,false));
                    } else {
                        genericTicketListAdapter.notifyDataSetChanged();
                    }

                    // Advanced only after a non-empty page, so if a page comes back empty, the
                    // next tap asks for the same page number again.
                    currentPageNo++;

                    System.out.println("currentPageNo = "+currentPageNo);
                    System.out.println("ticketBeanArrayList.size() = "+ticketBeanArrayList.size());
                } else {
                    // Reached when the requested page holds no tickets.
                    Toast toast = Toast.makeText(TicketSearchActivity.this,"No tickets found",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                // Same visibility rule as SearchTicket: hidden once the shown count equals the
                // server's total.
                if(totalTicketCount == ticketBeanArrayList.size()) {
                    load_more.setVisibility(View.GONE);
                } else {
                    load_more.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also runs right after onCreate, when the search fields are still empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the last search when returning to this screen, so changes made elsewhere show
        // up. It restarts from page 0, so pages loaded earlier with load-more are replaced.
        if(searchtype.length() > 0 && searchkeyword.length() > 0) {
            currentPageNo = 1;
            new SearchTicket().execute("https://ticketing.example/api//TransactionApi/SearchTicket?CP_Id="+sharedPreferences.getString("cp_id","")+"&pageNo=0&searchtype="+searchtype+"&searchtext="+Uri.encode(searchkeyword));
        }

        // A new receiver object is made on every resume. The field holds the current one, which
        // onPause unregisters.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to the `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");


                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    System.out.println("BroadcastReceiver called");

                    // LocalBroadcastManager delivers on the main thread, so this Handler posts to
                    // the main looper. The toast appears one second after the broadcast arrives.
                    try {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The same "message" extra is read here for logging and again for
                                // the toast.
                                String message = intent.getStringExtra("message");

                                System.out.println("push notification message data = "+message);

                                Toast toast = Toast.makeText(getApplicationContext(),intent.getStringExtra("message"),Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();


                            }
                        },1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("error");
                    }
                }
            }
        };

        // The same receiver is registered once for each action. The single unregisterReceiver call
        // in onPause removes both registrations, because LocalBroadcastManager drops every filter
        // held by that receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("pushNotification"));
        // Clears the app's shown notifications while this screen is in front.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume, so at most one receiver from
        // this activity is active at a time.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Downloads the defect list once and fills defectsBeanArrayList for the defect picker.
     */
    class FetchIssueList extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);
            if(!prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {

            // Locals are used here instead of the shared fields used by the ticket tasks.
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                System.out.println("f_url[0] = "+f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                String temp = "";
                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }
                in.close();
            } catch (IOException e) {

            }

            // On IOException, the partial or empty text is returned and fails to parse below.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Dismissing here also hides the dialog if a ticket search task showed it meanwhile.
            prgDialog.dismiss();

            System.out.println("@#@#@#@# defect jsonString = "+jsonString);

            try {
                // Overwrites the shared mainObj field. The value is only used within this method.
                mainObj = new JSONObject(jsonString);

                if(mainObj.getInt("statuscode") == 0) {
                    defectsArray = null;
                    defectsArray = mainObj.getJSONArray("defects");
                    // An empty array leaves any previously loaded defects in place and only shows
                    // a toast.
                    if(defectsArray.length() > 0) {
                        i = 0;
                        // Cleared before filling, so running the task again replaces the list
                        // instead of extending it.
                        defectsBeanArrayList.clear();

                        for(i = 0; i < defectsArray.length();i++) {
                            defectsObj = null;
                            defectsObj = defectsArray.getJSONObject(i);

                            BagDefectsBean issueBean = new BagDefectsBean();
                            // Each defect's "id" and "defect_nature" become one picker entry.
                            // Picking an entry sends its description text as the search keyword.
                            issueBean.setDefectid(defectsObj.getInt("id"));
                            issueBean.setDefectdesc(defectsObj.getString("defect_nature"));

                            defectsBeanArrayList.add(issueBean);
                        }
                    } else {
                        Toast.makeText(TicketSearchActivity.this,"Empty defect list",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-zero status shows the server's message, and the defect list stays as
                    // it was.
                    Toast.makeText(TicketSearchActivity.this,mainObj.getString("statusmessage"),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
