/*
 * Shows a paged list of unsold tickets for the collection point and user whose ids are kept in
 * shared preferences, fetched as JSON over HTTP. Each onResume reloads the first page (pageNo=0)
 * with GetUnsoldTickets, which replaces the contents of ticketBeanArrayList and installs a new
 * adapter. The load-more view runs GetNextPageUnsoldTickets with currentPageNo to append later
 * pages. Both tasks share one progress dialog, the parsing fields and the list, and each hides
 * load-more once the list size equals the server's ticketcount. While the activity is resumed, a
 * local broadcast receiver subscribes to the global messaging topic on registration and shows
 * incoming push messages as toasts.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvitia.android.vipcollectionpoint.adapters.UnsoldTicketListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.UnsoldTicketBean;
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

public class UnsoldTicketListActivity extends AppCompatActivity
{
    RecyclerView unsold_ticket_list;
    MonserattTextview load_more;
    private ProgressDialog prgDialog;
    StringBuffer strBuff;
    URL url;
    BufferedReader in;
    JSONObject mainObj, innerObj;
    JSONArray ticketArray;
    UnsoldTicketListAdapter unsoldTicketListAdapter;
    SharedPreferences sharedPreferences;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    List<NameValuePair> nameValuePairs;
    /**
     * Holds every ticket shown so far; the first-page task clears and refills it, while the
     * next-page task only appends to it, so its size is what gets compared with totalTicketCount.
     */
    ArrayList<UnsoldTicketBean> ticketBeanArrayList;
    UnsoldTicketBean selectedticketBean;
    String[] tempRepairProofArray, tempDefectArray;
    ArrayList<String> tempImagesArray;
    /**
     * currentPageNo is the page number the load-more button asks for; totalTicketCount is the
     * server's ticketcount from the latest reply; selectedBeanPosition is where the list scrolls
     * after a first-page reload.
     */
    int i = 0, currentPageNo = 1, j = 0, totalTicketCount = 0, selectedBeanPosition = 0;
    /**
     * Creating the list here means it exists before any task runs and stays the same object across
     * reloads, which only clear and refill it.
     */
    public UnsoldTicketListActivity()
    {
        ticketBeanArrayList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsold_ticket_list);

        unsold_ticket_list=(RecyclerView)findViewById(R.id.unsold_ticket_list);
        load_more=(MonserattTextview) findViewById(R.id.load_more);


        // One dialog is shared by both tasks, which is why each onPreExecute checks isShowing
        // before calling show.
        prgDialog = new ProgressDialog(this);

        // This preferences file supplies cp_id and user_id for every request URL; a missing key
        // falls back to an empty string in the query.
        sharedPreferences = getSharedPreferences("cp_shared_preference", MODE_PRIVATE);
        load_more.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                System.out.println("currentPageNo = "+currentPageNo);
                // The first load uses pageNo=0 and onResume sets currentPageNo to 1, so successive
                // taps request pages 1, 2, 3 and so on, as long as each reply is non-empty.
                new GetNextPageUnsoldTickets().execute("https://collection.example/api//CollectionPointApi/GetTicketUnsold?Cp_Id=" + sharedPreferences.getString("cp_id", "") + "&pageNo="+currentPageNo+"&UserId=" + sharedPreferences.getString("user_id", ""));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.search_menu,menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The search item opens UnsoldTicketSearchActivity; the result of the superclass call is
        // still returned for every item.
        if(id==R.id.search_ticket)
        {
            startActivity(new Intent(UnsoldTicketListActivity.this,UnsoldTicketSearchActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting the counter here keeps paging consistent with the fresh first page fetched
        // below, so the next tap asks for page 1 again.
        currentPageNo = 1;
        // Load-more starts out visible and is hidden only after the first-page reply shows that
        // all tickets are already listed.
        load_more.setVisibility(View.VISIBLE);

        new GetUnsoldTickets().execute("https://collection.example/api//CollectionPointApi/GetTicketUnsold?Cp_Id=" + sharedPreferences.getString("cp_id", "")  + "&UserId=" + sharedPreferences.getString("user_id", "") +"&pageNo=0");
        // A new receiver is built on every resume and registered for two actions below; onPause
        // unregisters it, so broadcasts reach it only while the activity is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    System.out.println("BroadcastReceiver called");
                    try
                    {
                        // LocalBroadcastManager delivers broadcasts on the main thread, so this
                        // Handler posts the toast back to the main thread one second (1000 ms)
                        // later.
                        Handler handler=new Handler();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                System.out.println("push notification message data = " + intent.getStringExtra("message"));
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        intent.getStringExtra("message"), Toast.LENGTH_LONG);

                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        },1000);

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        System.out.println("error");
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clearing the notification tray
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A single unregister call removes the receiver from both filters it was registered with
        // in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    class GetUnsoldTickets extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            // Guards against calling show again when the other task already has the shared dialog
            // on screen.
            if (!prgDialog.isShowing())
            {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The whole response is gathered line by line into one string; line breaks are
            // dropped, which makes no difference to the JSON parser.
            strBuff = null;
            strBuff = new StringBuffer();
            try
            {

                url = null;
                url = new URL(params[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));

                String str;
                while ((str = in.readLine()) != null)
                {
                    strBuff.append(str);
                }
                in.close();
            } catch (IOException e)
            {
            }
            // If the read fails, this returns what was read so far, which may be an empty string.
            // onPostExecute then fails to parse it, the exception is caught there, the list
            // stays as it was and a toast tells of the problem.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString)
        {
            // The dialog is dismissed before parsing so that it closes even when the reply cannot
            // be parsed.
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try
            {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                // The reply must be an object with a TD array and an integer ticketcount; if
                // either is missing, a JSONException is thrown and handled by the catch at the
                // end.
                ticketArray = mainObj.getJSONArray("TD");
                totalTicketCount = mainObj.getInt("ticketcount");


                if (ticketArray.length() > 0)
                {
                    i = 0;
                    // The list is cleared only when the new page has rows, so an empty reply
                    // leaves the old rows on screen and only shows the toast below.
                    ticketBeanArrayList.clear();
                    for (i = 0; i < ticketArray.length(); i++)
                    {
                        innerObj = null;
                        innerObj = ticketArray.getJSONObject(i);
                        UnsoldTicketBean unsoldTicketBean = new UnsoldTicketBean();

                        // Numeric ids are read with getInt and stored in the bean as strings; any
                        // missing key in a row aborts the whole loop through the outer catch.
                        unsoldTicketBean.setTicket_no("" + innerObj.getInt("ticketno"));
                        unsoldTicketBean.setTicket_status_id("" + innerObj.getInt("ticketstatusid"));
                        unsoldTicketBean.setTicket_status_name(innerObj.getString("ticketstatusname"));
                        unsoldTicketBean.setTicket_defect_id("" + innerObj.getInt("defectid"));
                        unsoldTicketBean.setTicket_defect_name(innerObj.getString("defectname"));
                        unsoldTicketBean.setProduct_barcode(innerObj.getString("productbarcode"));
                        unsoldTicketBean.setProduct_name(innerObj.getString("productname"));

                        // The images field is a comma-separated list: "a.jpg,b.jpg" gives two
                        // entries and "a.jpg" gives one, while an empty string leaves the bean's
                        // image list unset. Because of how split works, "a.jpg," yields just
                        // ["a.jpg"].
                        if (innerObj.getString("defectimagebycollectionpoint").length() > 0)
                        {
                            if ((innerObj.getString("defectimagebycollectionpoint").indexOf(",") != -1))
                            {
                                tempDefectArray = null;
                                tempDefectArray = innerObj.getString("defectimagebycollectionpoint").split(",");
                                if (tempDefectArray.length > 0)
                                {
                                    j = 0;
                                    tempImagesArray = new ArrayList<>();
                                    for (j = 0; j < tempDefectArray.length; j++)
                                    {
                                        tempImagesArray.add(tempDefectArray[j]);
                                    }
                                    unsoldTicketBean.setDefect_image_by_cp(tempImagesArray);
                                }
                            } else
                            {
                                System.out.println("cp images not null");
                                tempImagesArray = new ArrayList<>();
                                tempImagesArray.add(innerObj.getString("defectimagebycollectionpoint"));
                                unsoldTicketBean.setDefect_image_by_cp(tempImagesArray);
                            }
                        }
                        unsoldTicketBean.setTicket_invoice_number(innerObj.getString("invoice_number"));
                        unsoldTicketBean.setTicket_invoice_date(innerObj.getString("invoice_date"));
                        unsoldTicketBean.setTechnician_id("" + innerObj.getInt("technicianid"));
                        unsoldTicketBean.setTechnician_name(innerObj.getString("technicianname"));
                        unsoldTicketBean.setTicket_created_on(innerObj.getString("ticketcreatedon"));
                        unsoldTicketBean.setTicket_last_modified(innerObj.getString("ticketlastmodifiedon"));
                        unsoldTicketBean.setTicket_created_name(innerObj.getString("operationtype"));
                        unsoldTicketBean.setCn_amount(innerObj.getInt("CN_Amount"));

                        ticketBeanArrayList.add(unsoldTicketBean);
                    }
                    // A new adapter and layout manager are installed on every first-page load, so
                    // rows from earlier pages are replaced rather than kept.
                    unsoldTicketListAdapter = new UnsoldTicketListAdapter(UnsoldTicketListActivity.this, ticketBeanArrayList) ;
                    unsold_ticket_list.setAdapter(unsoldTicketListAdapter);
                    final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(UnsoldTicketListActivity.this, RecyclerView.VERTICAL,false);
                    unsold_ticket_list.setLayoutManager(linearLayoutManager);
                    if(selectedticketBean!=null)
                    {
                        // The list scrolls to selectedBeanPosition and places that row 20 pixels
                        // below the top, but only when selectedticketBean is non-null.
                        linearLayoutManager.scrollToPositionWithOffset(selectedBeanPosition, 20);
                    }
                } else
                {
                    final Toast toast = Toast.makeText(UnsoldTicketListActivity.this,
                            "No tickets found", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }
                System.out.println("totalTicketCount = " + totalTicketCount);
                System.out.println("ticketBeanArrayList.size() = " + ticketBeanArrayList.size());
                // Example: with ticketcount 25 and a first page of 10 rows, 10 is not 25, so
                // load-more stays visible. It is hidden only when the count matches exactly.
                if (totalTicketCount == ticketBeanArrayList.size())
                {
                    load_more.setVisibility(View.GONE);
                } else
                {
                    load_more.setVisibility(View.VISIBLE);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Reached on an unparsable body, such as the empty string left by a failed read,
                // or on any missing key; the dialog is already dismissed at this point.
                Toast.makeText(UnsoldTicketListActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }


    class GetNextPageUnsoldTickets extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (!prgDialog.isShowing())
            {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Same reading as the first-page task, writing the same shared strBuff, url and in
            // fields.
            strBuff = null;
            strBuff = new StringBuffer();
            try
            {

                url = null;
                url = new URL(params[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));

                String str;
                while ((str = in.readLine()) != null)
                {
                    strBuff.append(str);
                }
                in.close();
            } catch (IOException e)
            {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString)
        {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try
            {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                ticketArray = mainObj.getJSONArray("TD");
                totalTicketCount = mainObj.getInt("ticketcount");


                if (ticketArray.length() > 0)
                {
                    // Unlike the first-page task, nothing is cleared here, so each successful page
                    // grows the list, for example from 10 to 20 rows.
                    i = 0;
                    // next page results are appended to the existing list
                    for (i = 0; i < ticketArray.length(); i++)
                    {
                        innerObj = null;
                        innerObj = ticketArray.getJSONObject(i);
                        UnsoldTicketBean unsoldTicketBean = new UnsoldTicketBean();

                        unsoldTicketBean.setTicket_no("" + innerObj.getInt("ticketno"));
                        unsoldTicketBean.setTicket_status_id("" + innerObj.getInt("ticketstatusid"));
                        unsoldTicketBean.setTicket_status_name(innerObj.getString("ticketstatusname"));
                        unsoldTicketBean.setTicket_defect_id("" + innerObj.getInt("defectid"));
                        unsoldTicketBean.setTicket_defect_name(innerObj.getString("defectname"));
                        unsoldTicketBean.setProduct_barcode(innerObj.getString("productbarcode"));
                        unsoldTicketBean.setProduct_name(innerObj.getString("productname"));

                        // Same comma split as the first-page task, but wrapped in an extra null
                        // check on the images field.
                        if (innerObj.getString("defectimagebycollectionpoint") != null)
                        {
                            if (innerObj.getString("defectimagebycollectionpoint").length() > 0)
                            {
                                if ((innerObj.getString("defectimagebycollectionpoint").indexOf(",") != -1))
                                {
                                    tempDefectArray = null;
                                    tempDefectArray = innerObj.getString("defectimagebycollectionpoint").split(",");
                                    if (tempDefectArray.length > 0)
                                    {
                                        j = 0;
                                        tempImagesArray = new ArrayList<>();
                                        for (j = 0; j < tempDefectArray.length; j++)
                                        {
                                            tempImagesArray.add(tempDefectArray[j]);
                                        }
                                        unsoldTicketBean.setDefect_image_by_cp(tempImagesArray);
                                    }
                                } else
                                {
                                    System.out.println("cp images not null");
                                    tempImagesArray = new ArrayList<>();
                                    tempImagesArray.add(innerObj.getString("defectimagebycollectionpoint"));
                                    unsoldTicketBean.setDefect_image_by_cp(tempImagesArray);
                                }
                            }
                        }


                        unsoldTicketBean.setTicket_invoice_number(innerObj.getString("invoice_number"));
                        unsoldTicketBean.setTicket_invoice_date(innerObj.getString("invoice_date"));
                        unsoldTicketBean.setTechnician_id("" + innerObj.getInt("technicianid"));
                        unsoldTicketBean.setTechnician_name(innerObj.getString("technicianname"));
                        unsoldTicketBean.setTicket_created_on(innerObj.getString("ticketcreatedon"));
                        unsoldTicketBean.setTicket_last_modified(innerObj.getString("ticketlastmodifiedon"));
                        unsoldTicketBean.setTicket_created_name(innerObj.getString("operationtype"));
                        unsoldTicketBean.setCn_amount(innerObj.getInt("CN_Amount"));
                        ticketBeanArrayList.add(unsoldTicketBean);
                    }
                    // The adapter is still null when no first-page reply has built one, for
                    // example after an empty or failed first load. In that case it is created over
                    // ticketBeanArrayList; otherwise the existing adapter is told to redraw.
                    if (unsoldTicketListAdapter == null)
                    {
                        unsoldTicketListAdapter = new UnsoldTicketListAdapter(UnsoldTicketListActivity.this, ticketBeanArrayList) ;
                        unsold_ticket_list.setAdapter(unsoldTicketListAdapter);
                        unsold_ticket_list.setLayoutManager(new LinearLayoutManager(UnsoldTicketListActivity.this, RecyclerView.VERTICAL,false));
                    } else
                    {
                        unsoldTicketListAdapter.notifyDataSetChanged();
                    }
                    // The counter advances only after a non-empty page is parsed, so after an
                    // empty or failed reply the next tap requests the same page again.
                    currentPageNo++;
                    System.out.println("currentPageNo = " + currentPageNo);
                    System.out.println("ticketBeanArrayList.size() = " + ticketBeanArrayList.size());
                    // Example: with ticketcount 25 and pages of 10, the sizes go 10, 20, 25, and
                    // load-more disappears after the third page.
                    if (totalTicketCount == ticketBeanArrayList.size())
                    {
                        load_more.setVisibility(View.GONE);
                    } else
                    {
                        load_more.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    // For an empty next page, only a toast is shown; the page counter and the
                    // load-more visibility stay as they were.
                    final Toast toast = Toast.makeText(UnsoldTicketListActivity.this,
                            "No tickets found", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Any parse error or missing key ends up here; rows appended before the failing
                // row stay in the list, but the adapter is not notified and the page counter does
                // not advance.
                Toast.makeText(UnsoldTicketListActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
