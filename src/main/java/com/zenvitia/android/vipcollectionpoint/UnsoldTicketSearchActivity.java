/*
 * Lets a collection point search its tickets by defect or by ticket number and shows the matches
 * in a list. On creation it loads the defect catalogue into defectsBeanArrayList, which the
 * keyword picker offers when the search type is Defects. The user picks a search type from a
 * dialog, then types a ticket number or picks a defect; the search button sends both to the ticket
 * endpoint with the cp_id from shared preferences. Both requests run as AsyncTasks that share one
 * progress dialog and fields such as mainObj and i, and both parse their JSON on the main thread
 * in onPostExecute. The last searchtype and searchkeyword stay in fields, so each onResume repeats
 * that search, and a local broadcast receiver is active only between onResume and onPause.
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
import android.text.InputType;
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
import com.zenvitia.android.vipcollectionpoint.adapters.IssueListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.TicketSearchTypeAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.UnsoldTicketListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.BagDefectsBean;
import com.zenvitia.android.vipcollectionpoint.beans.UnsoldTicketBean;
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
 * Holds the screen's views, the chosen search type and keyword, and the parsed ticket and defect
 * lists that the two inner AsyncTask classes fill.
 */
public class UnsoldTicketSearchActivity extends AppCompatActivity {

    RecyclerView generic_ticket_list;
    /**
     * i is the loop counter for both parsing loops; they run in onPostExecute on the main thread,
     * so they never run at the same time.
     */
    int i = 0, currentPageNo = 1;
    /**
     * in, strBuff and url are used only by SearchTicket.doInBackground, on the background thread.
     */
    BufferedReader in;
    StringBuffer strBuff;
    URL url;
    /**
     * Shared by both tasks: each shows it only if it is not already showing, and each dismisses it
     * when it finishes.
     */
    private ProgressDialog prgDialog;
    List<NameValuePair> nameValuePairs;
    SharedPreferences sharedPreferences;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * mainObj is reused by both tasks for the top-level response; innerObj holds the ticket
     * currently being parsed.
     */
    JSONObject mainObj, innerObj;
    int j = 0;
    /**
     * Taken from the "ticketcount" key of each search response.
     */
    int totalTicketCount = 0;
    JSONArray ticketArray;
    /**
     * Scratch holders for splitting a ticket's comma-separated image string into list entries.
     */
    String[] tempDefectArray;
    ArrayList<String> tempImagesArray;
    /**
     * Backs the ticket adapter; searches clear and refill this same list object, so an existing
     * adapter can be refreshed with notifyDataSetChanged.
     */
    ArrayList<UnsoldTicketBean> ticketBeanArrayList = new ArrayList<>();
    UnsoldTicketListAdapter unsoldTicketListAdapter;
    MonteserattEditText search_paramter;
    MonserattTextview load_more;

    TicketSearchTypeAdapter ticketSearchTypeAdapter;
    LayoutInflater inflater;
    AlertDialog searchTypeDialog;
    ListView spinner_list, issueListView;

    /**
     * searchtype holds the value sent to the server ("Ticket" or "Defects"), and searchkeyword the
     * text sent; both stay empty until a search type and keyword are chosen.
     */
    String searchtype = "", searchkeyword = "";
    MonteserattEditText keywords;
    /**
     * The labels here are both the dialog rows and the strings the selection handler compares
     * against.
     */
    ArrayList<String> searchTypesList = new ArrayList<>();

    ImageView search_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsold_ticket_search);

        generic_ticket_list = (RecyclerView) findViewById(R.id.generic_ticket_list);
        search_paramter = (MonteserattEditText) findViewById(R.id.search_paramter);
        // With no input type the soft keyboard does not open; the field is filled only by the
        // search type dialog.
        search_paramter.setInputType(InputType.TYPE_NULL);
        keywords = (MonteserattEditText) findViewById(R.id.keywords);
        search_btn = (ImageView) findViewById(R.id.search_btn);

        prgDialog = new ProgressDialog(UnsoldTicketSearchActivity.this);
        // cp_id is read from this preference file each time a search URL is built.
        sharedPreferences  = getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Cleared first so the list holds exactly the two search types.
        searchTypesList.clear();
        searchTypesList.add("Defects");
        searchTypesList.add("Ticket Number");

        search_paramter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Reacting only to ACTION_DOWN opens one dialog per touch instead of one for each
                // move and up event.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UnsoldTicketSearchActivity.this);
                    View childView = inflater.inflate(R.layout.genric_spinner_dialog, null);
                    builder.setView(childView);

                    // The dialog and its adapter are rebuilt on every touch.
                    spinner_list = (ListView) childView.findViewById(R.id.spinner_list);
                    ticketSearchTypeAdapter = new TicketSearchTypeAdapter(UnsoldTicketSearchActivity.this, searchTypesList);
                    spinner_list.setAdapter(ticketSearchTypeAdapter);

                    searchTypeDialog = builder.create();
                    searchTypeDialog.setCancelable(true);
                    searchTypeDialog.show();

                    spinner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Changing the type clears the old keyword, since a defect name is no
                            // use as a ticket number and the reverse.
                            keywords.setText("");
                            searchkeyword = "";
                            // The "Ticket Number" label maps to the query value "Ticket"; picking
                            // it sets searchtype to "Ticket" while the field shows "Ticket
                            // Number".
                            if(searchTypesList.get(position).compareToIgnoreCase("Ticket Number") == 0)
                            {
                                searchtype = "";
                                searchtype = "Ticket";

                                search_paramter.setText(""+ searchTypesList.get(position));
                                // Text input lets the keyboard open so a ticket number can be
                                // typed.
                                keywords.setInputType(InputType.TYPE_CLASS_TEXT);

                            }else if(searchTypesList.get(position).compareToIgnoreCase("Defects") == 0)
                            {
                                searchtype = "";
                                // The "Defects" label is sent unchanged as searchtype.
                                searchtype = ""+ searchTypesList.get(position);

                                search_paramter.setText(""+ searchtype);
                                // The keyboard is disabled, so a defect keyword can only come from
                                // the defect picker.
                                keywords.setInputType(InputType.TYPE_NULL);
                            }

                            searchTypeDialog.dismiss();

                        }
                    });

                }
                // Returning false lets the EditText go on handling the touch normally.
                return false;
            }
        });

        keywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Defects type opens a picker; for ticket search the keyword is typed.
                if(searchtype.compareToIgnoreCase("Defects") == 0)
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(UnsoldTicketSearchActivity.this);
                    View childView = inflater.inflate(R.layout.drop_down_popup, null);
                    builder.setView(childView);

                    // The picker shows defectsBeanArrayList as FetchIssueList left it, so it is
                    // empty if that request has not finished or failed.
                    issueListView = (ListView) childView.findViewById(R.id.itemslist);
                    issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            searchkeyword = "";
                            // The row position indexes defectsBeanArrayList directly, since the
                            // adapter is built over that same list; the keyword is the defect
                            // description, not its id.
                            searchkeyword = defectsBeanArrayList.get(position).getDefectdesc();

                            keywords.setText(defectsBeanArrayList.get(position).getDefectdesc());
                            issuelistAlertDialog.dismiss();
                        }
                    });

                    // The dialog is assigned before it is shown, so it exists by the time any row
                    // click can dismiss it.
                    issuelistAlertDialog = builder.create();
                    issuelistAlertDialog.setCancelable(true);
                    System.out.println("defectsBeanArrayList.size() = " + defectsBeanArrayList.size());
                    issueAdapter = new IssueListAdapter(UnsoldTicketSearchActivity.this, defectsBeanArrayList);
                    issueListView.setAdapter(issueAdapter);
                    issuelistAlertDialog.show();

                }
            }
        });


        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPFunctions.hideKeybaord(UnsoldTicketSearchActivity.this);
                // Both fields must be filled; otherwise the type field is checked before the
                // keyword, so only one error shows at a time.
                if(search_paramter.getText().length() > 0 && keywords.getText().length() > 0)
                {
                    if (VIPFunctions.isNetworkAvailable(UnsoldTicketSearchActivity.this)) {
                        searchkeyword = "";
                        // The keyword is read from the field at click time, which also covers text
                        // typed for a ticket search.
                        searchkeyword = keywords.getText().toString();
                        // Requests page 0 for this collection point; only the keyword is
                        // percent-encoded, so "Torn strap" is sent as "Torn%20strap".
                        new SearchTicket().execute("https://vipservices.zenvitia.com/api//CollectionPointApi/SearchTicketUnsold?CP_Id=" + sharedPreferences.getString("cp_id", "") + "&pageNo=0&searchtype=" + searchtype + "&searchtext=" + Uri.encode(searchkeyword));
                    } else {
                        Toast toast = Toast.makeText(UnsoldTicketSearchActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }else if(search_paramter.getText().length() <= 0)
                {
                    search_paramter.setError("Please select a search type");
                    search_paramter.requestFocus();
                }else if(keywords.getText().length() <= 0)
                {
                    keywords.setError("Please enter some search keywords");
                    keywords.requestFocus();
                }
            }
        });



        // Loads the defect catalogue once per creation, behind a non-cancelable progress dialog,
        // so it can be ready before the picker is opened.
        new FetchIssueList().execute("https://vipservices.zenvitia.com/api//CarltonApi/GetDefects");


    }

    // for push notification

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the last search whenever the screen comes back to the front; on the first
        // onResume after onCreate both values are empty, so nothing is sent.
        if(searchtype.length() > 0 && searchkeyword.length() > 0)
        {
            new SearchTicket().execute("https://vipservices.zenvitia.com/api//CollectionPointApi/SearchTicketUnsold?CP_Id="+sharedPreferences.getString("cp_id", "")+"&pageNo=0&searchtype="+searchtype+"&searchtext="+Uri.encode(searchkeyword));
        }

        // A new receiver is made on each resume and removed in onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "registrationComplete" subscribes this device to the "global" messaging topic;
                // "pushNotification" shows the message text.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    System.out.println("BroadcastReceiver called");
                    try {
                        // The toast appears about 1000 ms after the broadcast; the Handler posts
                        // to the looper of the thread that delivers local broadcasts, the main
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("push notification message data = " + intent.getStringExtra("message"));
                                Toast toast = Toast.makeText(getApplicationContext(), intent.getStringExtra("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }, 1000);

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        System.out.println("error");
                    }
                }
            }
        };
        // One receiver is registered under two filters; the single unregister call in onPause
        // removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Clears posted notifications whenever the screen resumes.
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so broadcasts are handled only while the screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    // search available tickets


    class SearchTicket extends AsyncTask<String, Void, String>{
        /**
         * The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if(!prgDialog.isShowing())
            {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            strBuff = null;
            // A fresh buffer for each run, so a response never carries text from an earlier
            // search.
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(f_url[0]);
                System.out.println("f_url[0] = " + "" + f_url[0]);
                in = null;
                in = new BufferedReader(
                        new InputStreamReader(
                                url.openStream()));

                String temp;
                // readLine drops line breaks, so the lines are joined with no separator, which
                // JSON parsing tolerates.
                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }
                in.close();
            } catch (IOException e) {
            }
            // An IOException stops reading and returns what was buffered, which is empty if the
            // connection failed; onPostExecute treats an empty string as a network or server
            // problem.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Dismissed before parsing, so the dialog closes on every outcome, including a parse
            // exception.
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + "" + jsonString);
            try {
                // a failed request leaves an empty response
                if(jsonString == null || jsonString.isEmpty())
                {
                    Toast toast = Toast.makeText(UnsoldTicketSearchActivity.this, "Internet or server problem", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }else
                {

                    // got some data
                    mainObj = new JSONObject(jsonString);
                    // All three keys are read before the status check, so a response without one
                    // of them goes straight to the catch block and shows nothing.
                    int statuscode = mainObj.getInt("statuscode");
                    String statusmessage = mainObj.getString("statusmessage");
                    totalTicketCount = mainObj.getInt("ticketcount");

                    // A statuscode of 0 means success; any other value shows the server's
                    // statusmessage.
                    if(statuscode == 0)
                    {
                        ticketArray = mainObj.getJSONArray("TD");

                        if(ticketArray.length() > 0)
                        {
                            i = 0;
                            // Cleared before filling, so new results replace the old instead of
                            // being appended.
                            ticketBeanArrayList.clear();
                            for(i = 0; i < ticketArray.length(); i++)
                            {
                                innerObj = null;
                                innerObj = ticketArray.getJSONObject(i);

                                UnsoldTicketBean unsoldTicketBean = new UnsoldTicketBean();
                                // Numbers become strings by concatenation, e.g. a ticketno of 1045
                                // is stored as "1045".
                                unsoldTicketBean.setTicket_no("" + innerObj.getInt("ticketno"));
                                unsoldTicketBean.setTicket_status_id("" + innerObj.getInt("ticketstatusid"));
                                unsoldTicketBean.setTicket_status_name("" + innerObj.getString("ticketstatusname"));
                                unsoldTicketBean.setTicket_defect_id("" + innerObj.getInt("defectid"));
                                unsoldTicketBean.setTicket_defect_name(""+ innerObj.getString("defectname"));
                                unsoldTicketBean.setProduct_barcode(""+ innerObj.getString("productbarcode"));
                                unsoldTicketBean.setProduct_name(""+ innerObj.getString("productname"));

                                // collection point images come as one comma separated string
                                if(innerObj.getString("defectimagebycollectionpoint") != null && innerObj.getString("defectimagebycollectionpoint").length() > 0)
                                {
                                    // "a.jpg,b.jpg" becomes a two-entry list and "a.jpg" a
                                    // one-entry list; an empty string sets no image list on the
                                    // bean.
                                    if(innerObj.getString("defectimagebycollectionpoint").indexOf(",") != -1)
                                    {
                                        tempDefectArray = null;
                                        tempDefectArray = innerObj.getString("defectimagebycollectionpoint").split(",");
                                        if(tempDefectArray.length > 0)
                                        {
                                            j = 0;
                                            tempImagesArray = new ArrayList<>();
                                            for(j = 0; j < tempDefectArray.length; j++)
                                            {
                                                tempImagesArray.add(tempDefectArray[j]);
                                            }
                                            unsoldTicketBean.setDefect_image_by_cp(tempImagesArray);

                                        }
                                    }else {
                                        System.out.println("cp images not null");
                                        tempImagesArray = new ArrayList<>();
                                        tempImagesArray.add(innerObj.getString("defectimagebycollectionpoint"));
                                        unsoldTicketBean.setDefect_image_by_cp(tempImagesArray);
                                    }
                                }
                                unsoldTicketBean.setTicket_invoice_number(""+ innerObj.getString("invoice_number"));
                                unsoldTicketBean.setTicket_invoice_date("" + innerObj.getString("invoice_date"));

                                unsoldTicketBean.setTechnician_id("" + innerObj.getInt("technicianid"));
                                unsoldTicketBean.setTechnician_name("" + innerObj.getString("technicianname"));

                                unsoldTicketBean.setTicket_created_on(""+ innerObj.getString("ticketcreatedon"));

                                unsoldTicketBean.setTicket_last_modified("" + innerObj.getString("ticketlastmodifiedon"));
                                unsoldTicketBean.setTicket_created_name(innerObj.getString("operationtype"));
                                // getInt truncates a fractional value, so an amount of 12.75 would
                                // be stored as 12.
                                unsoldTicketBean.setCn_amount(innerObj.getInt("CN_Amount"));

                                ticketBeanArrayList.add(unsoldTicketBean);
                            }
                            // setup table

                            unsoldTicketListAdapter = new UnsoldTicketListAdapter(UnsoldTicketSearchActivity.this, ticketBeanArrayList);
                            generic_ticket_list.setAdapter(unsoldTicketListAdapter);
                            generic_ticket_list.setLayoutManager(new LinearLayoutManager(UnsoldTicketSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                        }else
                        {
                            // no tickets from server
                            Toast toast = Toast.makeText(UnsoldTicketSearchActivity.this, "No tickets found", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // Clearing the list and notifying any existing adapter removes the
                            // previous results from the screen; before the first successful search
                            // there is no adapter to refresh.
                            ticketBeanArrayList.clear();
                            if(unsoldTicketListAdapter != null)
                            {
                                unsoldTicketListAdapter.notifyDataSetChanged();
                            }
                        }
                    }else
                    {
                        // A non-zero status also empties the list, so stale results are not left
                        // beside the server's message.
                        ticketBeanArrayList.clear();
                        if(unsoldTicketListAdapter != null)
                        {
                            unsoldTicketListAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(UnsoldTicketSearchActivity.this, ""+ statusmessage, Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                // A missing key or wrong type in any ticket lands here and is only logged; the
                // adapter is not rebuilt for that response.
                e.printStackTrace();
            }
        }
    }

    // issues list
    AlertDialog issuelistAlertDialog;
    /**
     * Adapter for the defect picker, rebuilt each time the picker opens.
     */
    IssueListAdapter issueAdapter;

    JSONObject defectsObj;
    JSONArray defectsArray;
    /**
     * Filled by FetchIssueList and read by the keyword picker; refilled only from a non-empty
     * success response and left as it was on an empty list or an error.
     */
    ArrayList<BagDefectsBean> defectsBeanArrayList = new ArrayList<>();


    /**
     * Fetches the defect catalogue and turns each entry into a BagDefectsBean of id and
     * description.
     */
    class FetchIssueList extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same shared, non-cancelable dialog as the ticket search, here blocking the screen
            // while the catalogue loads.
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);
            if(!prgDialog.isShowing())
            {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Uses a local buffer and reader, unlike SearchTicket, which writes to activity
            // fields.
            StringBuffer buffer = new StringBuffer();
            try {
                URL defectsUrl = new URL(f_url[0]);
                System.out.println("f_url[0] = " + "" + f_url[0]);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                defectsUrl.openStream()));

                String temp;
                while ((temp = reader.readLine()) != null) {
                    buffer.append(temp);
                }
                reader.close();
            } catch (IOException e) {
            }
            // An IOException leaves this empty; the JSONObject constructor then throws and the
            // catch block reports a problem.
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Dismissed first so the dialog closes whether or not parsing succeeds.
            prgDialog.dismiss();
            System.out.println("@#@#@#@# defect jsonString = " + "" + jsonString);
            try {

                // got some data
                mainObj = new JSONObject(jsonString);
                // Only statuscode is required up front; statusmessage is read only on failure.
                int statuscode = mainObj.getInt("statuscode");


                if(statuscode == 0)
                {
                    defectsArray = null;
                    defectsArray = mainObj.getJSONArray("defects");

                    if(defectsArray.length() > 0)
                    {
                        i = 0;
                        // Cleared just before refilling, so an empty array keeps the previous
                        // catalogue in place.
                        defectsBeanArrayList.clear();
                        for(i = 0; i < defectsArray.length(); i++)
                        {
                            defectsObj = null;
                            defectsObj = defectsArray.getJSONObject(i);

                            BagDefectsBean bagDefectsBean = new BagDefectsBean();
                            bagDefectsBean.setDefectid(defectsObj.getInt("id"));
                            // The description stored here is what the picker shows and what is
                            // later sent as the Defects keyword.
                            bagDefectsBean.setDefectdesc(defectsObj.getString("defect_nature"));
                            defectsBeanArrayList.add(bagDefectsBean);
                        }


                    }else
                    {
                        // no defects from server
                        Toast.makeText(UnsoldTicketSearchActivity.this, "Empty defect list", Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    // A non-zero status shows the server's statusmessage and leaves the defect
                    // list unchanged.
                    Toast.makeText(UnsoldTicketSearchActivity.this, ""+ mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including an empty body or a missing key, ends here with a generic
                // message; entries added before the failure stay in the list.
                Toast.makeText(UnsoldTicketSearchActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
