/*
 * Shows a collection point's ticket details handed over by the launching screen, lets the user
 * pick a warehouse status and write comments, and posts them to the server as an acknowledgement.
 * onCreate fills the fields from two parcelled beans, wires the click handlers and starts
 * GetWarehouseStatusList. That task fills warehouseStatusBeanArrayList and preselects the status
 * whose id matches the bean's reason id. The status field opens a dialog over that same list, and
 * the submit button runs SubmitAcknowledgementCP, whose success hands the chosen status id back to
 * the caller and closes the screen. Both tasks share one progress dialog and write activity fields
 * such as mainObj, while onResume and onPause register and unregister a local receiver for
 * registration and push broadcasts.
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
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvitia.android.vipcollectionpoint.adapters.WarehouseStatusAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.AcknowledgeWarehouseBean;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.beans.WarehouseStatusBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.VIPFunctions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all state as package-visible fields shared between the click handlers and the two inner
 * AsyncTask classes.
 */
public class AcknowledgeWarehouseActivity extends AppCompatActivity {
    /**
     * The collection point fields and the ticket fields are filled once from the incoming beans;
     * update_status is not typed into but set from the status dialog or the server list.
     */
    MonteserattEditText cp_name,sap_code,cp_addr,cp_pincode,cp_city,cp_state,cp_country,ticket_number,old_barcode,new_barcode,air_bill,courier_no,
                bill_no,update_status,comments;
    MonserattTextview cp_details_tab, update_ticket_details,view_history;
    SharedPreferences sharedPreferences;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    private android.app.ProgressDialog prgDialog;
    AcknowledgeWarehouseBean acknowledgeWarehouseBean;
    TicketBean ticketBean;
    TextInputLayout cp_name_input_lay,sap_code_input_lay,cp_addr_input_lay,ticket_no_input_lay,old_barcode_input_lay,new_barcode_input_lay,
                air_bill_input_lay,courier_input_lay,bill_no_input_lay,status_input_lay,comments_input_lay;
    LinearLayout pincode_city_lay,state_country_lay;
    BufferedReader in;
    StringBuffer strBuff;
    URL url;
    LayoutInflater inflater;
    ListView statusList;
    /**
     * The single list behind every status dialog; GetWarehouseStatusList clears and refills it on
     * each successful load, so a dialog opened before that load finishes shows no rows.
     */
    ArrayList<WarehouseStatusBean> warehouseStatusBeanArrayList=new ArrayList<>();
    WarehouseStatusAdapter warehouseStatusAdapter;
    AlertDialog warehouseStatusAlertDialog;
    JSONArray statusArray;
    /**
     * Reused as the loop counter when the status list is parsed.
     */
    int i=0;
    JSONObject innerObj,mainObj;
    List<NameValuePair> nameValuePairs;
    /**
     * selectedWarehouseStatus holds a status id as a string, not the display name;
     * warehouseStatusIdServer stays null until the server list contains the bean's reason id.
     */
    String selectedWarehouseStatus,cpComments,warehouseStatusFromServer,warehouseStatusIdServer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledge_warehouse);

        // Both extras must be present; if either is missing, the getters below throw inside the
        // try, the fields stay blank and an "Error" toast is shown.
        ticketBean=getIntent().getParcelableExtra("ticketdetails");
        acknowledgeWarehouseBean=getIntent().getParcelableExtra("acknowledgementdetails");
        cp_name=(MonteserattEditText)findViewById(R.id.cp_name);
        sap_code=(MonteserattEditText)findViewById(R.id.sap_code);
        cp_addr=(MonteserattEditText)findViewById(R.id.cp_addr);
        cp_pincode=(MonteserattEditText)findViewById(R.id.cp_pincode);
        cp_city=(MonteserattEditText)findViewById(R.id.cp_city);
        cp_state=(MonteserattEditText)findViewById(R.id.cp_state);
        cp_country=(MonteserattEditText)findViewById(R.id.cp_country);

        ticket_number=(MonteserattEditText)findViewById(R.id.ticket_number);
        old_barcode=(MonteserattEditText)findViewById(R.id.old_barcode);
        new_barcode=(MonteserattEditText)findViewById(R.id.new_barcode);
        air_bill=(MonteserattEditText)findViewById(R.id.air_bill);
        courier_no=(MonteserattEditText)findViewById(R.id.courier_no);
        bill_no=(MonteserattEditText)findViewById(R.id.bill_no);
        update_status=(MonteserattEditText)findViewById(R.id.update_status);
        comments=(MonteserattEditText)findViewById(R.id.comments);
        cp_details_tab=(MonserattTextview)findViewById(R.id.cp_details_tab);
        update_ticket_details=(MonserattTextview)findViewById(R.id.update_ticket_details);
        view_history=(MonserattTextview)findViewById(R.id.view_history);

        // This preferences file supplies cp_id and user_id for the submit request; a missing key
        // is sent as an empty string.
        sharedPreferences=getSharedPreferences("cp_shared_preference",MODE_PRIVATE);
        prgDialog=new ProgressDialog(this);
        // TYPE_NULL keeps the soft keyboard from opening, so tapping the field only opens the
        // status dialog.
        update_status.setInputType(InputType.TYPE_NULL);

        cp_name_input_lay=(TextInputLayout)findViewById(R.id.cp_name_input_lay);
        sap_code_input_lay=(TextInputLayout)findViewById(R.id.sap_code_input_lay);
        cp_addr_input_lay=(TextInputLayout)findViewById(R.id.cp_addr_input_lay);
        ticket_no_input_lay=(TextInputLayout)findViewById(R.id.ticket_no_input_lay);
        old_barcode_input_lay=(TextInputLayout)findViewById(R.id.old_barcode_input_lay);
        new_barcode_input_lay=(TextInputLayout)findViewById(R.id.new_barcode_input_lay);
        air_bill_input_lay=(TextInputLayout)findViewById(R.id.air_bill_input_lay);
        courier_input_lay=(TextInputLayout)findViewById(R.id.courier_input_lay);
        bill_no_input_lay=(TextInputLayout)findViewById(R.id.bill_no_input_lay);
        status_input_lay=(TextInputLayout)findViewById(R.id.status_input_lay);
        comments_input_lay=(TextInputLayout)findViewById(R.id.comments_input_lay);
        pincode_city_lay=(LinearLayout)findViewById(R.id.pincode_city_lay);
        state_country_lay=(LinearLayout)findViewById(R.id.state_country_lay);

        try{
            cp_name.setText(acknowledgeWarehouseBean.getCp_name());
            sap_code.setText(acknowledgeWarehouseBean.getCp_sap_code());
            cp_addr.setText(acknowledgeWarehouseBean.getCp_address());
            cp_pincode.setText(acknowledgeWarehouseBean.getCp_pin());
            cp_city.setText(acknowledgeWarehouseBean.getCp_city());
            cp_state.setText(acknowledgeWarehouseBean.getCp_state());
            cp_country.setText(acknowledgeWarehouseBean.getCp_country());
            ticket_number.setText(ticketBean.getTicket_no());
            old_barcode.setText(acknowledgeWarehouseBean.getOld_barcode());
            new_barcode.setText(acknowledgeWarehouseBean.getNew_barcode());
            air_bill.setText(acknowledgeWarehouseBean.getAir_bill_no());
            courier_no.setText(acknowledgeWarehouseBean.getCourier_no());
            bill_no.setText(acknowledgeWarehouseBean.getBill_no());
        }
        catch (Exception e){
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }

        // The details section starts collapsed; toggleCpDetails reads cp_name_input_lay's
        // visibility as its open or closed flag, so these five views must always change together.
        cp_name_input_lay.setVisibility(View.GONE);
        sap_code_input_lay.setVisibility(View.GONE);
        cp_addr_input_lay.setVisibility(View.GONE);
        pincode_city_lay.setVisibility(View.GONE);
        state_country_lay.setVisibility(View.GONE);

        // Kept so each tap on the status field can inflate a fresh dialog layout.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        cp_details_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCpDetails();
            }
        });

        update_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes a keyboard that may still be open from the comments field before the
                // dialog covers the screen.
                if(getCurrentFocus()!=null){
                    VIPFunctions.hideKeybaord(AcknowledgeWarehouseActivity.this);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(AcknowledgeWarehouseActivity.this);
                View convertView = inflater.inflate(R.layout.genric_spinner_dialog, null);
                builder.setView(convertView);

                // A new adapter is built over the shared list on every open, so the dialog
                // reflects whatever the last load put there.
                statusList = (ListView) convertView.findViewById(R.id.spinner_list);
                warehouseStatusAdapter = new WarehouseStatusAdapter(AcknowledgeWarehouseActivity.this , warehouseStatusBeanArrayList);
                statusList.setAdapter(warehouseStatusAdapter);
                warehouseStatusAlertDialog = builder.create();
                warehouseStatusAlertDialog.setCancelable(true);
                warehouseStatusAlertDialog .show();

                statusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list position indexes the same list the adapter shows, so the id and
                        // the visible name always come from one item.
                        selectedWarehouseStatus=warehouseStatusBeanArrayList.get(position).getStatus_id();
                        update_status.setText(warehouseStatusBeanArrayList.get(position).getStatus_name());
                        warehouseStatusAlertDialog.dismiss();
                    }
                });
            }
        });

        view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the ticket bean on under the same key this screen received it with.
                Intent i=new Intent(AcknowledgeWarehouseActivity.this,TicketHistoryActivity.class);
                i.putExtra("ticketdetails",ticketBean);
                startActivity(i);
            }
        });

        update_ticket_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, comments first and then status, so only one problem is
                // reported per tap.
                if(comments.getText().length()<=0){
                    comments.setError("Please enter your comments");
                    comments.requestFocus();
                }
                else if(selectedWarehouseStatus==null && warehouseStatusIdServer==null){
                    Toast t=Toast.makeText(AcknowledgeWarehouseActivity.this, "Please select a status", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }
                else{
                    // Without a pick in the dialog, the id of the ticket's current server status
                    // is sent instead.
                    if(selectedWarehouseStatus==null){
                        selectedWarehouseStatus="";
                        selectedWarehouseStatus=warehouseStatusIdServer;
                    }

                    // The comment text is copied on the UI thread because the background task
                    // reads cpComments, not the view.
                    cpComments="";
                    cpComments=comments.getText().toString();
                    new SubmitAcknowledgementCP().execute("https://api.example/api//TransactionApi/AcknowledeCp");
                }
            }
        });

        //Get statuses list from the server
        new GetWarehouseStatusList().execute("https://api.example/api//TransactionApi/GetwarehouseStatus");

    }

    /**
     * The trailing icon shows the collapse arrow while the details are open and the expand arrow
     * while they are hidden.
     */
    void  toggleCpDetails(){
        if(cp_name_input_lay.getVisibility()==View.GONE){
            cp_details_tab.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_collapse,0);
            cp_name_input_lay.setVisibility(View.VISIBLE);
            sap_code_input_lay.setVisibility(View.VISIBLE);
            cp_addr_input_lay.setVisibility(View.VISIBLE);
            pincode_city_lay.setVisibility(View.VISIBLE);
            state_country_lay.setVisibility(View.VISIBLE);
        }
        else{
            cp_details_tab.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_expand,0);
            cp_name_input_lay.setVisibility(View.GONE);
            sap_code_input_lay.setVisibility(View.GONE);
            cp_addr_input_lay.setVisibility(View.GONE);
            pincode_city_lay.setVisibility(View.GONE);
            state_country_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the acknowledgement and turns the server's JSON reply into either a closed screen with
     * a result or a toast.
     */
    class SubmitAcknowledgementCP  extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both tasks use the same dialog; the isShowing check avoids showing it twice, but
            // whichever task finishes first dismisses it.
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if(!prgDialog.isShowing()){
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... videoURL) {
            strBuff=null;
            strBuff = new StringBuffer();

            try {
                url=null;
                url = new URL(videoURL[0]);

                in=null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line=null;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }

                in.close();
            }
            catch (IOException e) {
            }

            // Sends the form as a POST body to the same URL given to execute.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(videoURL[0]);
            try {
                nameValuePairs = new ArrayList<>();
                nameValuePairs.clear();

                // These names are the server's form parameters; Reason carries the status id
                // chosen earlier, not its name.
                nameValuePairs.add(new BasicNameValuePair("ticketno", ticketBean.getTicket_no()));
                System.out.println("ticketno = "+ticketBean.getTicket_no());

                nameValuePairs.add(new BasicNameValuePair("id", ticketBean.getWarehouse_ticket_id()));
                System.out.println("id = "+ticketBean.getWarehouse_ticket_id());

                nameValuePairs.add(new BasicNameValuePair("cp_id", sharedPreferences.getString("cp_id","")));
                System.out.println("cp_id = "+sharedPreferences.getString("cp_id",""));

                nameValuePairs.add(new BasicNameValuePair("userid", sharedPreferences.getString("user_id","")));
                System.out.println("userid = "+sharedPreferences.getString("user_id",""));

                nameValuePairs.add(new BasicNameValuePair("Reason", selectedWarehouseStatus));
                System.out.println("Reason = "+selectedWarehouseStatus);

                nameValuePairs.add(new BasicNameValuePair("Comments", cpComments));
                System.out.println("Comments = "+cpComments);


                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpClient.execute(httpPost);
                String jsonString = EntityUtils.toString(response.getEntity());
                // The raw response body is handed to onPostExecute, which parses it on the UI
                // thread.
                return jsonString;

            } catch (IOException e) {
                // Null tells onPostExecute that the request failed, which it reports as an
                // internet or server problem.
                return null;
            }
        }

        /**
         * Runs on the UI thread, so it may touch views and finish the activity.
         */
        protected void onPostExecute(String result) {
            prgDialog.dismiss();

            System.out.println("@#@#@#@#jsonString = "+result);

            try{
                if(result==null){
                    Toast t= Toast.makeText(AcknowledgeWarehouseActivity.this, "Internet or server problem", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }
                else{
                    mainObj=new JSONObject(result);

                    // A statuscode of 0 means success; any other code shows the server's
                    // statusmessage, and a missing key throws into the catch below.
                    int resultCode=mainObj.getInt("statuscode");
                    String resultMessage=mainObj.getString("statusmessage");
                    if(resultCode==0){
                        // The status id goes back under "warehousestatus" with RESULT_OK to
                        // whichever screen started this one for a result.
                        Intent intent=new Intent();
                        intent.putExtra("warehousestatus",selectedWarehouseStatus);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    else{
                        Toast t=Toast.makeText(AcknowledgeWarehouseActivity.this, ""+resultMessage, Toast.LENGTH_SHORT);
                        t.show();
                    }

                }
            }
            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(AcknowledgeWarehouseActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads the list of warehouse statuses with a plain GET and fills the shared list and the
     * preselected status.
     */
    class GetWarehouseStatusList  extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if(!prgDialog.isShowing()){
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... videoURL) {
            // Lines are appended without line breaks, which is harmless for a JSON body.
            strBuff=null;
            strBuff = new StringBuffer();

            try {
                url=null;
                url = new URL(videoURL[0]);

                in=null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line=null;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }

                in.close();
            }
            catch (IOException e) {
            }

            // If reading fails, whatever was read so far is returned, possibly an empty string.
            // The JSON parse in onPostExecute then throws, and the user is told of the problem.
            return strBuff.toString();
        }

        /**
         * Expects a body with statuscode and, on success, a Reason array of objects each holding
         * an integer id and a string name.
         */
        protected void onPostExecute(String result) {
            prgDialog.dismiss();

            System.out.println("@#@#@#@#jsonString = "+result);

            try{
                mainObj=null;
                // A null or non-JSON result throws here, and the user is told of the problem.
                mainObj=new JSONObject(result);

                int resultCode=mainObj.getInt("statuscode");

                if(resultCode==0){
                    statusArray=mainObj.getJSONArray("Reason");
                    // An empty array leaves the previous list and preselection untouched and only
                    // shows a toast.
                    if(statusArray.length()<=0){
                        Toast t=Toast.makeText(AcknowledgeWarehouseActivity.this, "Status not found", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER,0,0);
                        t.show();
                    }
                    else{
                        i=0;
                        // Clearing first keeps a repeated load from duplicating rows.
                        warehouseStatusBeanArrayList.clear();
                        for(i=0;i<statusArray.length();i++){
                            innerObj=null;
                            innerObj=statusArray.getJSONObject(i);
                            // The bean's reason id is parsed for each item; if it is null or not a
                            // number, the exception ends the loop, later items are never added,
                            // and the catch shows the generic problem toast.
                            WarehouseStatusBean warehouseStatusBean=new WarehouseStatusBean();
                            // The integer id is stored as a string so it compares with the string
                            // ids used elsewhere; for example id 5 becomes "5".
                            warehouseStatusBean.setStatus_id(""+innerObj.getInt("id"));
                            warehouseStatusBean.setStatus_name(innerObj.getString("name"));

                            // Remember the status the ticket currently has on the server
                            if(innerObj.getInt("id")==(Integer.parseInt(acknowledgeWarehouseBean.getReason_id()))){
                                warehouseStatusFromServer="";
                                // If several items share the matching id, the last one read wins.
                                warehouseStatusFromServer=innerObj.getString("name");

                                warehouseStatusIdServer="";
                                warehouseStatusIdServer=""+innerObj.getInt("id");
                            }

                            warehouseStatusBeanArrayList.add(warehouseStatusBean);
                        }
                        // This adapter is not attached to a view; each dialog open builds its own
                        // over the same list.
                        warehouseStatusAdapter=new WarehouseStatusAdapter(AcknowledgeWarehouseActivity.this,warehouseStatusBeanArrayList);

                        // Preselects the ticket's current status, so submitting without opening
                        // the dialog sends that id; with no match both values stay as they were.
                        selectedWarehouseStatus=warehouseStatusIdServer;
                        update_status.setText(warehouseStatusFromServer);
                    }
                }
                else{
                    // A non-zero code shows the server's own message and leaves the list as it
                    // was.
                    Toast t=Toast.makeText(AcknowledgeWarehouseActivity.this, mainObj.getString("statusmessage"), Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(AcknowledgeWarehouseActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume; onPause unregisters it, so only one is
        // registered at a time.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("registrationComplete")) {

                    // now subscribe to `global` topic to receive app wide notifications

                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    System.out.println("BroadcastReceiver called");

                    try {
                        // The Handler binds to the looper of the thread running onReceive, and the
                        // message is shown 1000 ms later.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Show the message after 1 second
                                System.out.println("push notification message data = "+intent.getStringExtra("message"));

                                // The application context is used so the toast does not depend on
                                // this activity's window.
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


        // One receiver is registered for two actions; the single unregister call in onPause
        // removes it for both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area
        com.zenvitia.android.vipcollectionpoint.util.NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering while paused stops push toasts from being shown for this screen when it is
        // not in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
}
