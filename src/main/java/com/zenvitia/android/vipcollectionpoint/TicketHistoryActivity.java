/*
 * Shows the change history of one service ticket that arrives as a parcelable extra. onCreate
 * fills the ticket number and creation time, then starts GetTicketHistory. That task shows a
 * blocking progress dialog, downloads the history JSON on a worker thread and turns its "TH" array
 * into TicketHistoryBean objects back on the UI thread. The final array entry's remark goes into
 * the comments view, and the remaining entries feed the list adapter. While the screen is resumed,
 * a local broadcast receiver subscribes to the global messaging topic once registration completes
 * and shows incoming push messages as toasts.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvitia.android.vipcollectionpoint.adapters.TicketHistoryListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.beans.TicketHistoryBean;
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

public class TicketHistoryActivity extends AppCompatActivity {

    /**
     * Network and parse state shared between the background and UI steps of GetTicketHistory; each
     * run reassigns these fields instead of using locals.
     */
    URL url;
    BufferedReader in;
    StringBuffer strBuff;
    JSONObject mainObj,innerObj;
    JSONArray ticketArray;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Loop index kept as a field; onPostExecute resets it before each parse.
     */
    int i=0;
    TicketHistoryListAdapter ticketHistoryListAdapter;
    TicketBean ticketBean;
    MonserattTextview ticket_no,created_by,created_on,comments;
    ListView history_listview;

    /**
     * Cleared before each parse and handed to the list adapter after its final entry has been
     * removed.
     */
    ArrayList<TicketHistoryBean> historyBeanArrayList=new ArrayList<TicketHistoryBean>();

    List<NameValuePair> nameValuePairs;

    /**
     * Created once in onCreate and reused by every GetTicketHistory run.
     */
    private ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_history);

        // The launching intent must carry this bean; if it is null, the first setText call throws
        // inside the try block, so only the "Error" toast shows and no request is made.
        ticketBean=getIntent().getParcelableExtra("ticketdetails");

        ticket_no=(MonserattTextview) findViewById(R.id.ticket_no);
        created_by=(MonserattTextview) findViewById(R.id.created_by);
        created_on=(MonserattTextview) findViewById(R.id.created_on);
        comments=(MonserattTextview) findViewById(R.id.comments);
        history_listview=(ListView) findViewById(R.id.history_listview);

        prgDialog=new ProgressDialog(this);

        // The creator row is hidden on every launch, whatever the ticket holds.
        created_by.setVisibility(View.GONE);

        try
        {
            ticket_no.setText(ticketBean.getTicket_no());
            // Replaces the T that separates date and time in the timestamp with a space for
            // display; a null timestamp throws here and skips the request below.
            created_on.setText(ticketBean.getTicket_created_on().replace("T"," "));

            // The request starts only after both header fields are set, and the ticket number is
            // appended to the query string unencoded.
            new GetTicketHistory().execute("https://services.collection.example/api//TransactionApi/GetTicketHistory?TicketNo="+ticketBean.getTicket_no());
        }
        catch(Exception e)
        {
            Toast.makeText(this, "Error",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is built on each resume so that onPause unregisters exactly the
        // instance registered here.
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
                    try {
                        // LocalBroadcastManager delivers on the main thread, so this Handler is
                        // bound to the main looper; the toast appears about 1000 ms after the
                        // broadcast, using the message extra of the captured intent.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                System.out.println("push notification message data = " + intent.getStringExtra("message"));
                                Toast toast = Toast.makeText(getApplicationContext(), intent.getStringExtra("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }, 1000);

                    } catch (Exception e) {

                        e.printStackTrace();
                        System.out.println("error");
                    }
                }
            }
        };

        // The same receiver is registered for both actions, so the single unregister call in
        // onPause removes it for both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the activity resumes
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    /**
     * Takes the request URL as its only parameter and returns the raw response body as text.
     */
    class GetTicketHistory extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            // Avoids calling show() again on a dialog that is already visible.
            if(!prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            strBuff=null;
            strBuff=new StringBuffer();
            try
            {
                url=null;
                url=new URL(params[0]);
                in=null;
                // readLine strips line breaks, so the appended body is one continuous string,
                // which the JSON parser still accepts.
                in=new BufferedReader(new InputStreamReader(url.openStream()));

                String str;
                while ((str=in.readLine())!=null)
                {
                    strBuff.append(str);
                }
                in.close();
            }
            catch(IOException ioe)
            {

            }
            // If reading throws an IOException, whatever was appended so far is returned, often an
            // empty string; the JSONObject constructor in onPostExecute then throws and the
            // network toast is shown.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String s) {

            // Dismissed before parsing, so the dialog closes even when parsing fails.
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = "+s);

            try
            {
                mainObj=null;
                mainObj=new JSONObject(s);

                // A reply without the "TH" key throws JSONException, which the catch below turns
                // into a toast.
                ticketArray=mainObj.getJSONArray("TH");

                if(ticketArray.length() <=0)
                {
                    Toast myToast = Toast.makeText(TicketHistoryActivity.this, "No history found", Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                }
                else
                {
                    i=0;
                    historyBeanArrayList.clear();

                    for(i=0; i < ticketArray.length(); i++)
                    {
                        innerObj=null;
                        // Every entry must hold all six keys read below; a missing one throws and
                        // ends the loop, so no adapter is set.
                        innerObj=ticketArray.getJSONObject(i);

                        TicketHistoryBean historyBean=new TicketHistoryBean();

                        historyBean.setRemark(innerObj.getString("Remark"));
                        historyBean.setCreated_date(innerObj.getString("Cdate"));
                        historyBean.setCreator_name(innerObj.getString("CreatorName"));
                        historyBean.setModified_date(innerObj.getString("Mdate"));
                        historyBean.setModifier_name(innerObj.getString("ModifierName"));
                        historyBean.setTicket_status(innerObj.getString("ticketstatus"));

                        historyBeanArrayList.add(historyBean);
                    }

                    // the last entry is shown as the comment, the rest in the list
                    comments.setText(historyBeanArrayList.get(historyBeanArrayList.size()-1).getRemark());

                    // With three entries, the remark of the third goes to the comments view and
                    // the list shows the first two; with one entry, the list is left empty.
                    historyBeanArrayList.remove(historyBeanArrayList.size()-1);

                    // A new adapter is built on each run rather than the old one being refreshed.
                    ticketHistoryListAdapter=new TicketHistoryListAdapter(TicketHistoryActivity.this,historyBeanArrayList);
                    history_listview.setAdapter(ticketHistoryListAdapter);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any parse or network failure ends up here, including an empty body from
                // doInBackground.
                Toast.makeText(TicketHistoryActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
