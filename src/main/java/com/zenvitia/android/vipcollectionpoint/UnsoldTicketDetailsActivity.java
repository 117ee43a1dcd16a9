/*
 * Shows a read-only detail view of one unsold ticket that arrives as a parcelable extra, together
 * with the product name and invoice values passed as separate string extras. onCreate binds the
 * views, fills them through initialiseTicketDetails and then collapses the product and invoice
 * sections, which the two tab headers toggle open and shut. A tap on the OTP header runs
 * GenerateAuthorizationOTP, which fetches a start OTP for the ticket on a worker thread and writes
 * it into the OTP field when the reply's status code is 0. The history header opens
 * UnsoldTicketHistoryActivity with the same ticket. Between onResume and onPause, a local
 * broadcast receiver handles messaging registration and shows push messages as toasts, and the
 * options menu offers a video link.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvitia.android.vipcollectionpoint.adapters.AttachedImageListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.UnsoldTicketBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextViewRegular;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.NotificationUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UnsoldTicketDetailsActivity extends AppCompatActivity {

    /**
     * Form fields used only for display; onCreate gives each of them the null input type.
     */
    MonteserattEditText ticket_issue_type,select_service_engineer,ticket_number,otp_for_service_authorization,cn_amount;
    MonteserattEditText prod_barcode,prod_name,invoice_number,invoice_date;
    MonserattTextViewRegular ticketStatus;
    RecyclerView defect_images_recycler;
    ListView spinner_list;
    MonserattTextview view_history,defect_images_uploaded_by_label,product_details_tab,invoice_details_tab,generate_authorization_otp;
    ImageView fullscreenimage;
    TextInputLayout prd_name_input_lay,barcode_input_lay;
    /**
     * Collapsible sections; onCreate hides them, and the toggle methods switch them between GONE
     * and VISIBLE.
     */
    LinearLayout otp_lay,invoice_date_number_lay;

    LayoutInflater inflater;

    AlertDialog permissionAlertDialog,imageAlertDialog,uploadImageAlertDialog,warehouseAlertDialog;
    SharedPreferences sharedPreferences;
    BroadcastReceiver mRegistrationBroadcastReceiver;

    PhotoViewAttacher photoViewAttacher;

    ArrayList<String> defectImagesUploaded=new ArrayList<String>();
    ArrayList<String> reapirProofImagesUploaded=new ArrayList<String>();

    ArrayList<String> tempImagesArray;

    Bitmap defect_image_bitmap;
    /**
     * Product name and invoice values taken from intent extras rather than from the ticket bean.
     */
    String prodNameValue,invoiceDateValue,invoiceNumbervalue;
    Intent camintent;
    File destination;
    Uri uri;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x1;
    private int REQUEST_CAMERA = 0,REQUEST_GALLERY=6;

    /**
     * Network and parse state shared between the background and UI steps of
     * GenerateAuthorizationOTP; each run reassigns these fields.
     */
    URL url;
    BufferedReader in;
    StringBuffer strBuff;
    JSONObject mainObj,innerObj,tempObj;
    JSONArray ticketArray,resourceArray;
    int i=0,j=0;
    /**
     * Created once in onCreate and reused by every OTP request.
     */
    private ProgressDialog prgDialog;
    String[] tempDefectArray,tempRepairProofArray;

    /**
     * Supplies most of the displayed values and is passed unchanged to the history screen.
     */
    UnsoldTicketBean ticketBean;

    List<NameValuePair> nameValuePairs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsold_ticket_details);

        // The intent must carry this bean; the print calls below dereference it outside any try
        // block, so a missing bean crashes onCreate.
        ticketBean=getIntent().getParcelableExtra("ticketdetails");

        prodNameValue=getIntent().getStringExtra("prod_name");
        // The invoice date extra must be present, because initialiseTicketDetails splits it with
        // no null check.
        invoiceDateValue=getIntent().getStringExtra("invoice_date");
        invoiceNumbervalue=getIntent().getStringExtra("invoice_number");

        System.out.println("getProduct_name = "+ticketBean.getProduct_name());
        System.out.println("getTicket_invoice_date = "+ticketBean.getTicket_invoice_date());

        prod_barcode=(MonteserattEditText) findViewById(R.id.prod_barcode);
        prod_name=(MonteserattEditText) findViewById(R.id.prod_name);
        invoice_number=(MonteserattEditText) findViewById(R.id.invoice_number);
        invoice_date=(MonteserattEditText) findViewById(R.id.invoice_date);
        ticket_number=(MonteserattEditText) findViewById(R.id.ticket_number);
        ticket_issue_type=(MonteserattEditText) findViewById(R.id.ticket_issue_type);
        select_service_engineer=(MonteserattEditText) findViewById(R.id.select_service_engineer);
        otp_for_service_authorization=(MonteserattEditText) findViewById(R.id.otp_for_service_authorization);
        cn_amount=(MonteserattEditText) findViewById(R.id.cn_amount);

        ticketStatus=(MonserattTextViewRegular) findViewById(R.id.ticket_status);

        // With the null input type the soft keyboard does not open for these fields, so they act
        // as labels that keep the text-field styling.
        prod_barcode.setInputType(InputType.TYPE_NULL);
        prod_name.setInputType(InputType.TYPE_NULL);
        ticket_number.setInputType(InputType.TYPE_NULL);
        ticket_issue_type.setInputType(InputType.TYPE_NULL);
        select_service_engineer.setInputType(InputType.TYPE_NULL);
        invoice_number.setInputType(InputType.TYPE_NULL);
        invoice_date.setInputType(InputType.TYPE_NULL);
        otp_for_service_authorization.setInputType(InputType.TYPE_NULL);
        cn_amount.setInputType(InputType.TYPE_NULL);

        view_history=(MonserattTextview) findViewById(R.id.view_history);
        defect_images_uploaded_by_label=(MonserattTextview) findViewById(R.id.defect_images_uploaded_by_label);

        product_details_tab=(MonserattTextview) findViewById(R.id.product_details_tab);
        invoice_details_tab=(MonserattTextview) findViewById(R.id.invoice_details_tab);
        generate_authorization_otp=(MonserattTextview) findViewById(R.id.generate_authorization_otp);

        otp_lay=(LinearLayout) findViewById(R.id.otp_lay);
        invoice_date_number_lay=(LinearLayout) findViewById(R.id.invoice_date_number_lay);

        barcode_input_lay=(TextInputLayout) findViewById(R.id.barcode_input_lay);
        prd_name_input_lay=(TextInputLayout) findViewById(R.id.prd_name_input_lay);

        defect_images_recycler=(RecyclerView) findViewById(R.id.defect_images_recycler);

        inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        camintent=new Intent("android.media.action.IMAGE_CAPTURE");

        sharedPreferences=getSharedPreferences("cp_shared_preference",MODE_PRIVATE);
        prgDialog=new ProgressDialog(this);

        // Runs before the sections are hidden so every field already holds its text when a section
        // is first expanded.
        initialiseTicketDetails();

        // Both sections start collapsed, which the toggle methods rely on: the first tap on a
        // header sees GONE and expands it.
        barcode_input_lay.setVisibility(View.GONE);
        prd_name_input_lay.setVisibility(View.GONE);
        invoice_date_number_lay.setVisibility(View.GONE);

        product_details_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleProductDetails();
            }
        });

        invoice_details_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleInvoiceDetails();
            }
        });

        generate_authorization_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task for this ticket with the technician flag set to 1;
                // the progress dialog's guard keeps a second dialog from opening.
                new GenerateAuthorizationOTP().execute("https://services.collection.example/api//CollectionPointApi/GetStartOtpUnsold?ticketno="+ticketBean.getTicket_no()+"&IsTechnician=1");
            }
        });

        view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same bean under the same "ticketdetails" key that this screen reads.
                Intent intent=new Intent(UnsoldTicketDetailsActivity.this,UnsoldTicketHistoryActivity.class);
                intent.putExtra("ticketdetails",ticketBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the bean and extra values into the fields and shows the defect image strip only when
     * the collection point has uploaded images.
     */
    void initialiseTicketDetails()
    {
        prod_barcode.setText(ticketBean.getProduct_barcode());
        prod_name.setText(prodNameValue);
        invoice_number.setText(invoiceNumbervalue);
        // Keeps only the part before the first T, so a value of the form date T time shows just
        // the date; a value with no T is shown whole.
        invoice_date.setText(invoiceDateValue.split("T")[0]);
        ticket_number.setText(ticketBean.getTicket_no());
        ticket_issue_type.setText(ticketBean.getTicket_defect_name());
        select_service_engineer.setText(ticketBean.getTechnician_name());
        // Converts the amount to text, since passing an int directly would select the resource-id
        // overload of setText.
        cn_amount.setText(""+ticketBean.getCn_amount());
        // The status label is filled from the bean's created-name value.
        ticketStatus.setText(ticketBean.getTicket_created_name());

        // Both a null list and an empty list hide the label and the strip instead of showing an
        // empty row.
        if(ticketBean.getDefect_image_by_cp() != null && ticketBean.getDefect_image_by_cp().size() > 0)
        {
            System.out.println("ticketBean.getDefect_image_by_cp() = "+ticketBean.getDefect_image_by_cp());

            defect_images_uploaded_by_label.setText("Defect Images Uploaded By Collection Point");
            defect_images_recycler.setAdapter(new AttachedImageListAdapter(this,ticketBean.getDefect_image_by_cp()));
            // A horizontal LinearLayoutManager lays the attached images out in a single scrolling
            // row.
            defect_images_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        else
        {
            defect_images_uploaded_by_label.setVisibility(View.GONE);
            defect_images_recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Only the barcode section's visibility is checked, and both product rows change together, so
     * they always match; the header icon shows collapse while open and expand while closed.
     */
    void toggleProductDetails()
    {
        if(barcode_input_lay.getVisibility()==View.GONE)
        {
            product_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
            barcode_input_lay.setVisibility(View.VISIBLE);
            prd_name_input_lay.setVisibility(View.VISIBLE);
        }
        else
        {
            product_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
            barcode_input_lay.setVisibility(View.GONE);
            prd_name_input_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as toggleProductDetails but for the single invoice section.
     */
    void toggleInvoiceDetails()
    {
        if(invoice_date_number_lay.getVisibility()==View.GONE)
        {
            invoice_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
            invoice_date_number_lay.setVisibility(View.VISIBLE);
        }
        else
        {
            invoice_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
            invoice_date_number_lay.setVisibility(View.GONE);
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
                        // LocalBroadcastManager delivers on the main thread, so this Handler uses
                        // the main looper and shows the message extra about 1000 ms after the
                        // broadcast.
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

        // One receiver is registered for both actions, so the single unregister call in onPause
        // removes both registrations.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.youtube_link_menu, menu);
        // The menu resource is shared with other screens; this screen hides its logout item.
        menu.findItem(R.id.logout).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.youtube_link)
        {
            // Opens the video link in whatever app handles ACTION_VIEW for that URI.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=N0tke7kE5hg"));
            try
            {
                startActivity(i);
            }
            catch(ActivityNotFoundException e)
            {
                // When no app can handle the link, startActivity throws ActivityNotFoundException
                // and this centred toast is shown instead.
                Toast mToast;
                mToast=Toast.makeText(this, "No application found", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        }

        // Every item, including the link item handled above, is also passed to the superclass,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the request URL as its only parameter and returns the raw response body as text.
     */
    class GenerateAuthorizationOTP extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            // Avoids calling show() again when the dialog is already visible.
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
                // readLine strips line breaks, so the body is joined into one string, which the
                // JSON parser still accepts.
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
            // After an IOException, the text read so far is returned, often an empty string;
            // parsing it then throws in onPostExecute and the network toast appears.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String s) {

            // Dismissed before parsing, so the dialog closes on every outcome.
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = "+s);

            try
            {
                mainObj=null;
                mainObj=new JSONObject(s);

                // A missing "statuscode" key throws and shows the network toast; a nonzero code
                // leaves the OTP field unchanged and shows nothing.
                if(mainObj.getInt("statuscode") ==0)
                {
                    // The reply must also hold an "otp" key, which is written into the read-only
                    // OTP field.
                    otp_for_service_authorization.setText(mainObj.getString("otp"));
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any network or parse failure, including an empty body, ends up here.
                Toast.makeText(UnsoldTicketDetailsActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
