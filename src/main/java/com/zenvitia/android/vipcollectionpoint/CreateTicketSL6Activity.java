/*
 * Runs a one-screen form that builds a service ticket for a product identified by a two-part
 * barcode and sends it to the server as a URL-encoded POST. The barcode is typed or scanned.
 * CheckProduct looks it up, writes the returned product name into the form and chains
 * FetchIssueList to load defects for the part before the dash, while onResume loads the
 * technicians for the stored collection point id. Pickers, dialogs and camera or gallery results
 * fill shared activity fields: the selected defect, technician and category, the bitmaps, the
 * image type and the static barcode. Pressing create checks the form again and runs
 * VerifyProductBarcode against the same lookup endpoint, which copies the field texts and starts
 * CreateSL6Ticket; a zero statuscode closes the screen. The static active flag, toggled in onStart
 * and onStop, decides whether the background tasks show or dismiss the shared progress dialog.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zenvitia.android.vipcollectionpoint.adapters.CountryListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.CurrencyListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.IssueListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.ShopAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.SoldUnsoldCategoryListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.TechnicianAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.BagDefectsBean;
import com.zenvitia.android.vipcollectionpoint.beans.CountryBean;
import com.zenvitia.android.vipcollectionpoint.beans.ShopBean;
import com.zenvitia.android.vipcollectionpoint.beans.TechnicianBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.NotificationUtils;
import com.zenvitia.android.vipcollectionpoint.util.VIPFunctions;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
 * Keeps all form state in package-private fields that listeners, AsyncTask callbacks and
 * onActivityResult read and overwrite. Every AsyncTask here is an inner class, so its
 * onPostExecute runs on the main thread and writes these fields directly. mainObj, innerObj,
 * messageArray and the counter i are reused by several tasks, which works because each callback
 * finishes its parsing before another callback can run on that same thread.
 */
public class CreateTicketSL6Activity extends AppCompatActivity {

    MonserattTextview scanbarcode, create_ticket, getprodfromcode, defect_image, upload_bill_image, upload_warranty_card_image;
    ImageView defect_previewimage, bill_previewimage, warranty_card_previewimage;
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult; the camera
     * and gallery codes must stay distinct so each result reaches the right handler. Scanner
     * results are recognised separately by IntentIntegrator.parseActivityResult, not by these
     * values.
     */
    private int REQUEST_CAMERA = 0;
    private int REQUEST_GALLERY = 6;
    private int REQUEST_SCAN = 5;
    /**
     * billdate and bill_date are both bound to R.id.bill_date, so they are two references to the
     * same view. The date picker writes through billdate, while the ticket snapshot and the
     * Sold/Unsold visibility switch use bill_date.
     */
    MonteserattEditText initial_productcode, serviceengineerlist, latter_productcode, shop_name, country_dropdown,
            productname, issuelist, comments, cust_name, cust_phone, cust_pincode, bill_date, bill_value, sold_unsold_category_drop_down,
            purchase_amount,cn_amount,billdate;
    MonserattTextview camera, gallery;
    LayoutInflater inflater;
    AlertDialog loginAlertDialog, technicianAlertDialog, countrylistAlertDialog,issuelistAlertDialog,shoplistAlertDialog,currencyListAlertDialog;
    /**
     * Scratch JSON holders shared by all response handlers; each handler nulls and reassigns them
     * before use, so nothing carries over from one response to the next.
     */
    JSONObject mainObj,innerObj;
    Intent camintent;
    MonserattTextview upload_from_camera, upload_from_gallery;
    /**
     * Holds the last image location: either a path-only Uri built from the capture file, or the
     * content Uri returned by the gallery.
     */
    Uri uri;
    AlertDialog uploadImageAlertDialog;
    /**
     * Set by createCameraBitmapForUploading and read by onCaptureImageResult right after that
     * call, so it names the file written for the latest camera capture.
     */
    File destination;
    /**
     * Decoded images waiting for upload. CreateSL6Ticket encodes defect_bitmap unconditionally,
     * while bill_image_bitmap and warranty_bitmap are sent as empty strings when null; the bill
     * and warranty handlers null their bitmap when the size check fails.
     */
    Bitmap defect_bitmap, bill_image_bitmap, warranty_bitmap;
    URL url;
    BufferedReader in;
    StringBuffer strBuff;
    /**
     * defectImageAttachmentPath is non-empty only after a defect image passed the size check, and
     * the create button treats that as proof that an image is attached. type records the format of
     * the most recently chosen image of any kind and drives the PNG or JPEG choice in
     * getStringImage.
     */
    String defectImageAttachmentPath = "", type = "";
    AlertDialog networkAlertDialog, permissionAlertDialog;
    /**
     * One progress dialog shared by every AsyncTask. Each onPreExecute shows it only when it is
     * not already visible, so overlapping tasks share one spinner and the first task to finish
     * dismisses it for all of them.
     */
    private ProgressDialog prgDialog;
    ListView issueListView, technicianListView,categoryListView;
    IssueListAdapter issueAdapter;
    DatePickerDialog.OnDateSetListener bill_date_picker_listener;
    AlertDialog categoryListAlertDialog;
    Calendar myCalendar;
    JSONObject technicianObj,defectsObj;
    JSONArray messageArray;
    /**
     * Full barcode in the form first-dash-last; for example, fields "AB12" and "345" give
     * "AB12-345". It is static, so it outlives this activity instance. CheckProduct splits it
     * again to get the stock number, and CreateSL6Ticket sends it as Product_Barcode.
     */
    private static String barcodevalue = "";
    JSONArray technicianArray,countryArray,shopArray,productArray,defectsArray;
    TechnicianBean technicianBean;
    CountryBean selectedCountryBean;
    BagDefectsBean selectedDefect;
    TechnicianAdapter technicianAdapter;
    ShopAdapter shopListAdapter;
    CountryListAdapter countryListAdapter;
    ListView shopListView,currencyList,countryListView;
    CurrencyListAdapter currencyListAdapter;
    ShopBean selectedShopBean;
    /**
     * True between onStart and onStop. Tasks check it before touching prgDialog, so a task that
     * finishes while the screen is stopped leaves the dialog alone; onPause has already dismissed
     * it.
     */
    static boolean active = false;
    /**
     * Values copied from the form by VerifyProductBarcode on the main thread, so CreateSL6Ticket
     * can read plain strings from its background thread instead of views. The customer and bill
     * strings start as null and are filled once a Sold or Unsold verification has run.
     */
    String billImageAttachementPath, warrantyCardAttachementPath, customerNameValue, customerPhoneValue, customerPincodeValue, billDateValue, billAmountValue,purchaseAmountValue = "",cnAmountValue = "";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Defects for the current product, replaced by FetchIssueList; positions in the defect dialog
     * index straight into this list.
     */
    ArrayList<BagDefectsBean> defectsBeanArrayList = new ArrayList<BagDefectsBean>();
    /**
     * Loop counter shared by the list-building handlers; each handler resets it before its loop.
     */
    int i = 0;
    /**
     * Technicians for the stored collection point, refilled by FetchTechnicianList on every resume
     * that has a network connection.
     */
    ArrayList<TechnicianBean> technicianBeanArrayList = new ArrayList<TechnicianBean>();
    ArrayList<CountryBean> countryBeanArrayList = new ArrayList<CountryBean>();
    ArrayList<ShopBean> shopBeanArrayList = new ArrayList<ShopBean>();
    InputMethodManager inputManager;
    SharedPreferences sharedPreferences;
    BroadcastReceiver broadcastReceiver;
    SharedPreferences.Editor editor;
    /**
     * myFormat backs sdf, while updateBillDateLabel formats with tempFormat, so the bill date text
     * sent to the server reads year-month-day.
     */
    String myFormat = "dd/MM/yyyy", tempFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf;
    String version = "", prodName = "";
    /**
     * categoryIdValue is empty until a category is picked, then holds "Sold" or "Unsold";
     * VerifyProductBarcode compares it case-insensitively to decide which customer values to send.
     */
    String categoryIdValue = "",commentsValue="";
    String selectedImageType,defaultShopName="";
    List<NameValuePair> nameValuePairs;
    MonserattTextview currency_code;
    String currencyCode="";
    /**
     * Fixed choices for the category and currency pickers, filled in onCreate.
     */
    ArrayList<String> categoryStringArrayList = new ArrayList<String>(), currencyArrayList = new ArrayList<String>();
    SoldUnsoldCategoryListAdapter soldUnsoldCategoryListAdapter;
    /**
     * Binds every view, fixes the picker lists and attaches all listeners. It starts no network
     * request itself: the technician list is fetched by onResume, which runs next, and defects
     * arrive only after a product lookup.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket_sl6);

        // Created before any listener is attached so every task can use it; it lives as long as
        // the activity.
        prgDialog = new ProgressDialog(this);

        scanbarcode = (MonserattTextview) findViewById(R.id.scanbarcode);
        create_ticket = (MonserattTextview) findViewById(R.id.create_ticket);
        getprodfromcode = (MonserattTextview) findViewById(R.id.getprodfromcode);
        defect_image = (MonserattTextview) findViewById(R.id.defect_image);
        upload_bill_image = (MonserattTextview) findViewById(R.id.upload_bill_image);
        upload_warranty_card_image = (MonserattTextview) findViewById(R.id.upload_warranty_card_image);

        defect_previewimage = (ImageView) findViewById(R.id.defect_previewimage);
        bill_previewimage = (ImageView) findViewById(R.id.bill_previewimage);
        warranty_card_previewimage = (ImageView) findViewById(R.id.warranty_card_previewimage);

        initial_productcode = (MonteserattEditText) findViewById(R.id.initial_productcode);
        serviceengineerlist = (MonteserattEditText) findViewById(R.id.serviceengineerlist);
        latter_productcode = (MonteserattEditText) findViewById(R.id.latter_productcode);
        sold_unsold_category_drop_down=(MonteserattEditText) findViewById(R.id.sold_unsold_category_drop_down);
        billdate=(MonteserattEditText) findViewById(R.id.bill_date);
        shop_name = (MonteserattEditText) findViewById(R.id.shop_name);
        country_dropdown = (MonteserattEditText) findViewById(R.id.country_dropdown);
        productname = (MonteserattEditText) findViewById(R.id.productname);
        comments = (MonteserattEditText) findViewById(R.id.comments);
        issuelist = (MonteserattEditText) findViewById(R.id.issuelist);
        cust_name = (MonteserattEditText) findViewById(R.id.cust_name);
        cust_phone = (MonteserattEditText) findViewById(R.id.cust_phone);
        cust_pincode = (MonteserattEditText) findViewById(R.id.cust_pincode);
        bill_date = (MonteserattEditText) findViewById(R.id.bill_date);
        bill_value = (MonteserattEditText) findViewById(R.id.bill_value);

        purchase_amount = (MonteserattEditText) findViewById(R.id.purchase_amount);
        cn_amount = (MonteserattEditText) findViewById(R.id.cn_amount);
        currency_code=(MonserattTextview) findViewById(R.id.currency_code);

        // TYPE_NULL keeps the soft keyboard from opening on these fields, which are filled by
        // dialogs, the date picker or the product lookup rather than by typing.
        productname.setInputType(InputType.TYPE_NULL);
        issuelist.setInputType(InputType.TYPE_NULL);
        billdate.setInputType(InputType.TYPE_NULL);
        shop_name.setInputType(InputType.TYPE_NULL);
        country_dropdown.setInputType(InputType.TYPE_NULL);
        bill_date.setInputType(InputType.TYPE_NULL);
        sold_unsold_category_drop_down.setInputType(InputType.TYPE_NULL);

        // myCalendar starts at the current moment and keeps the last picked date, so the picker
        // reopens on the previous choice.
        myCalendar = Calendar.getInstance();
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        serviceengineerlist.setInputType(InputType.TYPE_NULL);

        // Copies the picked year, zero-based month and day into myCalendar before formatting, so
        // the label and the next picker opening agree.
        bill_date_picker_listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateBillDateLabel();
            }

        };
        defect_previewimage.setVisibility(View.GONE);
        bill_previewimage.setVisibility(View.GONE);
        warranty_card_previewimage.setVisibility(View.GONE);
        // Built once and reused for all three image slots. With no output Uri supplied, the camera
        // app returns only a small bitmap in the extras under "data", which
        // createCameraBitmapForUploading reads.
        camintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Private preferences supply the collection point's country, name and id, plus the user
        // id. Missing keys fall back to empty strings, and those defaults go into request URLs and
        // form fields unchanged.
        sharedPreferences = getSharedPreferences("cp_shared_preference", MODE_PRIVATE);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // Prefills country and shop from the preferences. Both fields are non-editable, and the
        // POST reads Country from the preferences again rather than from this view.
        country_dropdown.setText(sharedPreferences.getString("cp_country", ""));
        shop_name.setText(sharedPreferences.getString("cp_name", ""));

        try {
            // versionCode is turned into a string for logging; if the package lookup fails,
            // version stays empty.
            version = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            System.out.println("version code : " + version);
            System.out.println("getPackageName : " + getApplicationContext().getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The default currency is INR, so currency_code is sent as INR unless the user picks USD
        // in the dialog below.
        currencyArrayList.clear();
        currencyArrayList.add("INR");
        currencyArrayList.add("USD");
        currencyCode="INR";

        // A fresh dialog and adapter are built on every tap. The item listener writes the chosen
        // code both to currencyCode, which CreateSL6Ticket sends, and to the label.
        currency_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                View vi = inflater.inflate(R.layout.genric_spinner_dialog, null);
                alert.setView(vi);
                currencyList = (ListView) vi.findViewById(R.id.spinner_list);
                currencyListAdapter = new CurrencyListAdapter(CreateTicketSL6Activity.this, currencyArrayList);
                currencyList.setAdapter(currencyListAdapter);
                currencyListAlertDialog = alert.create();
                currencyListAlertDialog.setCancelable(true);
                currencyListAlertDialog.show();
                currencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long idval) {
                        currencyCode = "";
                        currencyCode = currencyArrayList.get(position);
                        currency_code.setText(currencyCode);
                        currencyListAlertDialog.dismiss();
                    }
                });
            }
        });

        // The offline alert only informs: the form stays usable, and each network action checks
        // connectivity again.
        if (!VIPFunctions.isNetworkAvailable(CreateTicketSL6Activity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL6Activity.this);
            builder.setTitle("Network Status");
            builder.setMessage("Please check your internet connection")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            networkAlertDialog = builder.create();
            if (!networkAlertDialog.isShowing()) {
                networkAlertDialog.show();
            }
        }

        // Asks for camera and storage permission up front. The scan and camera buttons check again
        // and re-request when either is still missing, while gallery picking proceeds without a
        // check.
        checkAndRequestPermissions();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -6);
        cal.getTime();

        // The picker opens on ACTION_DOWN, and returning false lets the touch continue to the
        // field's own handling. setMaxDate with the current time stops a future bill date from
        // being chosen.
        billdate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DatePickerDialog datePickerDialog = new DatePickerDialog(CreateTicketSL6Activity.this, bill_date_picker_listener,
                                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        if(categoryIdValue.compareToIgnoreCase("Sold")==0){
                        } else if(categoryIdValue.compareToIgnoreCase("Unsold")==0){
                        }
                        datePickerDialog.show();
                        break;
                }
                return false;
            }
        });

        // Looks the product up without submitting. Both halves are required; they are joined with
        // a dash into barcodevalue, and CheckProduct fetches the product name, which in turn loads
        // the defect list.
        getprodfromcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((initial_productcode.getText().length() > 0) == false) {
                    initial_productcode.setError("Please enter the first part of product barcode");
                    initial_productcode.requestFocus();
                } else if ((latter_productcode.getText().length() > 0) == false) {
                    latter_productcode.setError("Please enter the last part of product barcode");
                    latter_productcode.requestFocus();
                } else {
                    if (initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0) {

                        if (VIPFunctions.isNetworkAvailable(CreateTicketSL6Activity.this)) {
                            barcodevalue = initial_productcode.getText().toString() + "-" + latter_productcode.getText().toString();
                            new CheckProduct().execute("https://api.luggage-service.example/api//Registration/CheckDetail?Barcode=" + barcodevalue);
                        } else {
                            Snackbar.make(v, "Please check your internet connection", Snackbar.LENGTH_SHORT).show();
                        }

                    }
                }
            }

        });

        // Submission requires network, both barcode halves, a product name filled by a lookup, a
        // category, a defect, a technician, comments and an accepted defect image. When something
        // is missing, the else branch reports only the first gap, in the order: barcode halves,
        // product name, category, defect, technician, comments, image.
        create_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (VIPFunctions.isNetworkAvailable(CreateTicketSL6Activity.this) == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                    builder.setTitle("Network Status");
                    builder.setMessage("Please check your internet connection")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
                    networkAlertDialog = builder.create();
                    if (!networkAlertDialog.isShowing()) {
                        networkAlertDialog.show();
                    }
                } else if (initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0
                        && productname.getText().length() > 0 && selectedDefect!=null&& technicianBean!=null
                        && categoryIdValue.length()>0 && defectImageAttachmentPath.length()>0 && comments.length()>0) {

                    // Passing the local checks still needs a fresh server check of the barcode as
                    // currently typed. verifyBarcode starts that check, and the ticket is posted
                    // only from its success callback.
                    verifyBarcode();

                } else {
                    if (!(initial_productcode.getText().length() > 0)) {
                        initial_productcode.setError("Please enter the first part of product barcode");
                        initial_productcode.requestFocus();
                    } else if (!(latter_productcode.getText().length() > 0)) {
                        latter_productcode.setError("Please enter the last part of product barcode");
                        latter_productcode.requestFocus();
                    } else if (!(productname.getText().length() > 0)) {
                        productname.setError("Please enter product name");
                        productname.requestFocus();
                    } else if (categoryIdValue.length()<=0) {
                        sold_unsold_category_drop_down.setError("Please select a category");
                        sold_unsold_category_drop_down.requestFocus();
                    } else if (!(selectedDefect!=null)) {
                        issuelist.setError("Please select a defect");
                        issuelist.requestFocus();
                    } else if (!(technicianBean!=null)) {
                        serviceengineerlist.setError("Please select a technician");
                        serviceengineerlist.requestFocus();
                    }  else if (!(comments.length()>0)) {
                        comments.setError("Please enter comments");
                        comments.requestFocus();
                    } else if (!(defectImageAttachmentPath.length()>0)) {
                        Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please upload defect image", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // Offers camera or gallery for the defect photo. The keyboard is hidden first so it does
        // not cover the choice dialog, and selectedImageType is set before launching so
        // onActivityResult stores the result in the defect slot.
        defect_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                View vi = inflater.inflate(R.layout.camera_gallery_dialog, null);

                alert.setView(vi);

                upload_from_camera = (MonserattTextview) vi.findViewById(R.id.upload_from_camera);
                upload_from_gallery = (MonserattTextview) vi.findViewById(R.id.upload_from_gallery);

                uploadImageAlertDialog = alert.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        // Capture writes a file to external storage, so both camera and storage
                        // permission are needed; otherwise the request is repeated and the user
                        // must tap again.
                        if (ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            selectedImageType = "";
                            selectedImageType = "defect";
                            startActivityForResult(camintent, REQUEST_CAMERA);
                        } else {
                            checkAndRequestPermissions();
                        }

                    }
                });
                upload_from_gallery.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        selectedImageType = "";
                        selectedImageType = "defect";
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        // ACTION_PICK with an image type returns a content Uri, which
                        // onGalleryImageResult handles.
                        startActivityForResult(intent, REQUEST_GALLERY);
                    }
                });

            }
        });

        // Same camera-or-gallery flow as the defect photo, tagging the result as "bill"; this
        // image is optional and is sent empty when absent.
        upload_bill_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                View vi = inflater.inflate(R.layout.camera_gallery_dialog, null);

                alert.setView(vi);

                upload_from_camera = (MonserattTextview) vi.findViewById(R.id.upload_from_camera);
                upload_from_gallery = (MonserattTextview) vi.findViewById(R.id.upload_from_gallery);

                uploadImageAlertDialog = alert.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        if (ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            selectedImageType = "";
                            selectedImageType = "bill";
                            startActivityForResult(camintent, REQUEST_CAMERA);
                        } else {
                            checkAndRequestPermissions();
                        }

                    }
                });
                upload_from_gallery.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        selectedImageType = "";
                        selectedImageType = "bill";
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, REQUEST_GALLERY);
                    }
                });

            }
        });

        // Same flow again, tagging the result as "warranty"; this image is also optional.
        upload_warranty_card_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                View vi = inflater.inflate(R.layout.camera_gallery_dialog, null);

                alert.setView(vi);

                upload_from_camera = (MonserattTextview) vi.findViewById(R.id.upload_from_camera);
                upload_from_gallery = (MonserattTextview) vi.findViewById(R.id.upload_from_gallery);

                uploadImageAlertDialog = alert.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        if (ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            selectedImageType = "";
                            selectedImageType = "warranty";
                            startActivityForResult(camintent, REQUEST_CAMERA);
                        } else {
                            checkAndRequestPermissions();
                        }

                    }
                });
                upload_from_gallery.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        selectedImageType = "";
                        selectedImageType = "warranty";
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        startActivityForResult(intent, REQUEST_GALLERY);
                    }
                });

            }
        });

        // Shows the defects loaded by the last successful product lookup; before any lookup the
        // list is empty, so the dialog offers nothing to choose.
        issuelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder alt = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                View vd = inflater.inflate(R.layout.drop_down_popup, null);
                alt.setView(vd);
                issueListView = (ListView) vd.findViewById(R.id.itemslist);
                issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int posval, long idval) {
                        selectedDefect=null;
                        // Stores the whole bean, not just its text, because CreateSL6Ticket needs
                        // its numeric defect id.
                        selectedDefect=defectsBeanArrayList.get(posval);
                        issuelist.setText(defectsBeanArrayList.get(posval).getDefectdesc());
                        issuelistAlertDialog.dismiss();
                    }
                });
                issuelistAlertDialog = alt.create();
                issuelistAlertDialog.setCancelable(true);
                System.out.println("defectsBeanArrayList.size() = " + defectsBeanArrayList.size());
                issueAdapter = new IssueListAdapter(CreateTicketSL6Activity.this, defectsBeanArrayList);
                issueListView.setAdapter(issueAdapter);
                issuelistAlertDialog.show();
            }
        });

        // Lets the user replace the technician that FetchTechnicianList preselects; the bean is
        // kept so its id can be posted.
        serviceengineerlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder alt = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                View vd = inflater.inflate(R.layout.drop_down_popup, null);
                alt.setView(vd);
                technicianListView = (ListView) vd.findViewById(R.id.itemslist);
                technicianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int posval, long idval) {
                        technicianBean=null;
                        technicianBean=technicianBeanArrayList.get(posval);
                        serviceengineerlist.setText(technicianBeanArrayList.get(posval).getTechnicianname());
                        technicianAlertDialog.dismiss();
                    }
                });
                technicianAlertDialog = alt.create();
                technicianAlertDialog.setCancelable(true);
                System.out.println("technicianBeanArrayList.size() = " + technicianBeanArrayList.size());
                technicianAdapter = new TechnicianAdapter(CreateTicketSL6Activity.this, technicianBeanArrayList);
                technicianListView.setAdapter(technicianAdapter);
                technicianAlertDialog.show();
            }
        });

        categoryStringArrayList.clear();
        categoryStringArrayList.add("Sold");
        categoryStringArrayList.add("Unsold");

        soldUnsoldCategoryListAdapter =new SoldUnsoldCategoryListAdapter(CreateTicketSL6Activity.this, categoryStringArrayList);

        // Choosing Sold shows all customer fields. Choosing Unsold hides name, phone, pincode and
        // bill value but keeps the bill date, matching what VerifyProductBarcode copies for each
        // category.
        sold_unsold_category_drop_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder alt = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                View vd = inflater.inflate(R.layout.drop_down_popup, null);
                alt.setView(vd);
                categoryListView= (ListView) vd.findViewById(R.id.itemslist);
                categoryListView .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int posval, long idval) {
                        categoryIdValue = "";
                        categoryIdValue = categoryStringArrayList.get(posval);
                        sold_unsold_category_drop_down.setText(categoryIdValue);
                        categoryListAlertDialog.dismiss();

                        if(categoryIdValue.compareToIgnoreCase("Sold")==0){
                            cust_name.setVisibility(View.VISIBLE);
                            cust_phone.setVisibility(View.VISIBLE);
                            cust_pincode.setVisibility(View.VISIBLE);
                            bill_date.setVisibility(View.VISIBLE);
                            bill_value.setVisibility(View.VISIBLE);

                        } else if(categoryIdValue.compareToIgnoreCase("Unsold")==0){
                            cust_name.setVisibility(View.GONE);
                            cust_phone.setVisibility(View.GONE);
                            cust_pincode.setVisibility(View.GONE);
                            bill_date.setVisibility(View.VISIBLE);
                            bill_value.setVisibility(View.GONE);
                        }
                    }
                });
                categoryListAlertDialog = alt.create();
                categoryListAlertDialog.setCancelable(true);
                System.out.println("categoryIdValue = " + categoryIdValue);
                // Each dialog inflates its own ListView, so an adapter is bound to it every time.
                soldUnsoldCategoryListAdapter = new SoldUnsoldCategoryListAdapter(CreateTicketSL6Activity.this, categoryStringArrayList);
                categoryListView.setAdapter(soldUnsoldCategoryListAdapter);
                categoryListAlertDialog.show();
            }
        });

        // Starts the ZXing scanner for any barcode or QR format on camera 0, without a beep. The
        // scanned text comes back through onActivityResult, where
        // IntentIntegrator.parseActivityResult picks it out.
        scanbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(CreateTicketSL6Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator integrator = new IntentIntegrator(CreateTicketSL6Activity.this);
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                    integrator.setPrompt("Scan a Barcode / QRCode");
                    integrator.setCameraId(0);  // Use a specific camera of the device
                    integrator.setBeepEnabled(false);
                    integrator.initiateScan();
                } else {
                    checkAndRequestPermissions();
                }
            }
        });
    }

    /**
     * Repeats the barcode checks and rebuilds barcodevalue from the fields as they are now, so
     * edits made after the lookup are what gets verified and sent. It then runs
     * VerifyProductBarcode on the lookup endpoint. The offline Snackbar is anchored to the second
     * barcode field because no clicked view is available here.
     */
    void verifyBarcode() {

        if ((initial_productcode.getText().length() > 0) == false) {
            initial_productcode.setError("Please enter the first part of product barcode");
            initial_productcode.requestFocus();
        } else if ((latter_productcode.getText().length() > 0) == false) {
            latter_productcode.setError("Please enter the last part of product barcode");
            latter_productcode.requestFocus();
        } else {
            if (initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0) {

                if (VIPFunctions.isNetworkAvailable(CreateTicketSL6Activity.this)) {
                    barcodevalue = initial_productcode.getText().toString() + "-" + latter_productcode.getText().toString();
                    new VerifyProductBarcode().execute("https://api.luggage-service.example/api//Registration/CheckDetail?Barcode=" + barcodevalue);
                } else {
                    Snackbar.make(latter_productcode, "Please check your internet connection", Snackbar.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Second lookup of the barcode, made at submit time. On success it copies the form into fields
     * and starts CreateSL6Ticket; on failure it clears the barcode and product name.
     */
    class VerifyProductBarcode extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            // Shown only while the activity is started and the shared dialog is not already up, so
            // chained tasks do not stack dialogs.
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Reads the whole response, joining lines without separators. An IOException is
            // swallowed and whatever was read so far is returned, possibly an empty string, which
            // then fails JSON parsing in onPostExecute and reaches the catch toast.
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (active)
                prgDialog.dismiss();
            System.out.println("product details = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                // A response without an Error key does nothing at all; Error false means the
                // barcode is accepted.
                if (mainObj.has("Error")) {
                    if (!mainObj.getBoolean("Error")) {

                        // Field values are captured here on the main thread because
                        // CreateSL6Ticket reads them later from its worker thread.
                        prodName = "";
                        commentsValue="";

                        prodName = productname.getText().toString();
                        commentsValue=comments.getText().toString();

                        purchaseAmountValue =purchase_amount.getText().toString();
                        cnAmountValue=cn_amount.getText().toString();

                        // Sold copies name, phone, pincode, bill date and bill value. Unsold
                        // blanks all five and copies only the bill date, so values typed while
                        // Sold was selected are not sent. With no category neither branch runs,
                        // but the create button already requires one.
                        if(categoryIdValue.compareToIgnoreCase("Sold")==0){

                            customerNameValue="";
                            customerPhoneValue="";
                            customerPincodeValue="";
                            billDateValue="";
                            billAmountValue="";

                            customerNameValue = cust_name.getText().toString();
                            customerPhoneValue = cust_phone.getText().toString();
                            customerPincodeValue = cust_pincode.getText().toString();
                            billDateValue = bill_date.getText().toString();
                            billAmountValue = bill_value.getText().toString();
                            new CreateSL6Ticket().execute("https://api.luggage-service.example/api//CollectionPointApi/CreateTicket");


                        }else if(categoryIdValue.compareToIgnoreCase("Unsold")==0){

                            customerNameValue="";
                            customerPhoneValue="";
                            customerPincodeValue="";
                            billDateValue="";
                            billAmountValue="";

                            billDateValue = bill_date.getText().toString();
                            new CreateSL6Ticket().execute("https://api.luggage-service.example/api//CollectionPointApi/CreateTicket");
                        }

                    } else {
                        // Error true: the first Message entry's Msg is shown, and the barcode and
                        // product name are cleared, so the create checks fail until a new lookup
                        // succeeds.
                        messageArray = null;
                        innerObj = null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        initial_productcode.setText("");
                        latter_productcode.setText("");
                        productname.setText("");
                        Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "" + innerObj.getString("Msg"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CreateTicketSL6Activity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on every return to the screen. It refreshes technicians when online and registers the
     * push receiver, which onPause unregisters, so the two calls stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (VIPFunctions.isNetworkAvailable(CreateTicketSL6Activity.this) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL6Activity.this);
            builder.setTitle("Network Status");
            builder.setMessage("Please check your internet connection")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            networkAlertDialog = builder.create();
            if (!networkAlertDialog.isShowing()) {
                networkAlertDialog.show();
            }
        } else{

            // cp_id falls back to an empty string, which is sent as an empty query value.
            new FetchTechnicianList().execute("https://api.luggage-service.example/api//CollectionPointApi/GetServiceEnginer?CP_ID=" + sharedPreferences.getString("cp_id", ""));

        }

        // A new receiver is built on each resume; the one from the previous resume was
        // unregistered in onPause, so only one is registered at a time.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // registrationComplete subscribes this device to the "global" messaging topic;
                // pushNotification shows the message extra as a long centred toast after a
                // one-second delay.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    System.out.println("BroadcastReceiver called");
                    try {

                        // LocalBroadcastManager delivers on the main thread, so this Handler posts
                        // the toast to the main looper.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                System.out.println("push notification message data = " + intent.getStringExtra("message"));
                                Toast toast = Toast.makeText(getApplicationContext(), intent.getStringExtra("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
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

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("pushNotification"));
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    /**
     * Collects whichever of camera and storage permission are not yet granted and requests them in
     * one call with REQUEST_ID_MULTIPLE_PERMISSIONS. It returns true when nothing is missing;
     * false only means a request was started, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Seeding both entries as granted means a permission left out of this request,
                // because it was already held, counts as granted; the loop then overwrites the
                // entries that were requested. For example, if only storage was requested and
                // denied, camera stays granted, storage is denied, and the else branch runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // An empty result array, which Android delivers when the request is interrupted,
                // leaves everything unchanged.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("camera and storage permission granted");
                    } else {
                        System.out.println("Some permissions are not granted ask again ");
                        // A rationale can still be shown: explain the usage and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // The OK button asks again through checkAndRequestPermissions; Cancel
                            // just closes, leaving the camera buttons to ask on their next tap.
                            AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                            builder.setTitle("Permissions Needed");
                            builder.setMessage("Camera and storage permission required for this app")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            checkAndRequestPermissions();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            permissionAlertDialog = builder.create();
                            if (!permissionAlertDialog.isShowing()) {
                                permissionAlertDialog.show();
                            }
                        } else {
                            // No rationale can be shown: permissions must be enabled from settings
                            Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Go to settings and enable permissions", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Loads the defect list for a stock number; CheckProduct starts it after a product is found.
     */
    class FetchIssueList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                System.out.println("f_url[0] = " + f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            if (active)
                prgDialog.dismiss();

            System.out.println("@#@#@#@# defect jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                // statuscode 0 means success; any other code shows statusmessage. Parsing errors
                // are only logged, so a broken response leaves the old list in place without a
                // message.
                if (mainObj.getInt("statuscode") == 0) {

                    defectsArray=null;

                    defectsArray = mainObj.getJSONArray("defects");
                    // The previous list is cleared only when the new one is non-empty, so an empty
                    // result keeps the old product's defects. After a refill, the defect field and
                    // selection are reset, since the old choice may not belong to this product.
                    if(defectsArray.length()>0){
                        i = 0;

                        defectsBeanArrayList.clear();

                        for (i = 0; i < defectsArray.length(); i++) {

                            defectsObj=null;
                            defectsObj=defectsArray.getJSONObject(i);

                            BagDefectsBean defectsBean = new BagDefectsBean();
                            defectsBean.setDefectid(defectsObj.getInt("id"));
                            defectsBean.setDefectdesc(defectsObj.getString("defect_nature"));
                            defectsBeanArrayList.add(defectsBean);

                        }

                        issuelist.setText("");
                        selectedDefect=null;

                    } else{
                        Toast.makeText(CreateTicketSL6Activity.this, "Empty defect list", Toast.LENGTH_SHORT).show();
                    }

                } else{
                    Toast.makeText(CreateTicketSL6Activity.this, mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the technicians for the collection point from the Branch array, storing each numeric
     * id as a string.
     */
    class FetchTechnicianList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                System.out.println("f_url[0] = " + f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            if (active)
                prgDialog.dismiss();

            System.out.println("@#@#@#@# technician jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);

                if (mainObj.getInt("statuscode") == 0) {

                    technicianArray=null;
                    technicianArray = mainObj.getJSONArray("Branch");

                    // An empty Branch array only shows a toast, keeping the previous technicians
                    // and selection.
                    if(technicianArray.length()>0){
                        i = 0;

                        technicianBeanArrayList.clear();
                        for (i = 0; i < technicianArray.length(); i++) {
                            technicianObj=null;
                            technicianObj=technicianArray.getJSONObject(i);

                            // This local variable shadows the field of the same name, so the check
                            // after the loop still tests the activity's selected technician.
                            TechnicianBean technicianBean = new TechnicianBean();
                            technicianBean.setTechnicianid(""+technicianObj.getInt("id"));
                            technicianBean.setTechnicianname(technicianObj.getString("name"));
                            technicianBeanArrayList.add(technicianBean);
                        }

                        // Preselects the first technician only when none is chosen, so the user's
                        // choice survives the refresh done on every resume.
                        if (technicianBean == null) {
                            technicianBean=technicianBeanArrayList.get(0);
                            serviceengineerlist.setText(technicianBeanArrayList.get(0).getTechnicianname());
                        }

                    } else{
                        Toast.makeText(CreateTicketSL6Activity.this, "Empty technician list", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(CreateTicketSL6Activity.this, mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills countryBeanArrayList with code and name pairs from CountryList; the list keeps its
     * previous contents when the server returns none.
     */
    class FetchCountryList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (active)
                prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                if (mainObj.getInt("statuscode") == 0) {

                    countryArray=null;
                    countryArray = mainObj.getJSONArray("CountryList");

                    if(countryArray.length()>0){
                        i = 0;

                        countryBeanArrayList.clear();
                        for (i = 0; i < countryArray.length(); i++) {
                            innerObj=null;
                            innerObj=countryArray.getJSONObject(i);

                            CountryBean countryBean =new CountryBean();
                            countryBean.setCountryCode(innerObj.getString("CountryCode"));
                            countryBean.setCountryName(innerObj.getString("CountryName"));
                            countryBeanArrayList.add(countryBean);
                        }
                    } else{
                        Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Empty country list", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }

                } else {
                    Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Error fetching country list", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads collection points from GETCPName and marks the one whose CP_ID equals the stored cp_id
     * as selected, showing its name in the shop field.
     */
    class FetchShopList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (active)
                prgDialog.dismiss();

            System.out.println("product details = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                if (mainObj.getInt("statuscode") == 0) {

                    // An empty GETCPName array leaves the shop list unchanged without a message.
                    if (mainObj.getJSONArray("GETCPName").length() > 0) {

                        shopArray = mainObj.getJSONArray("GETCPName");

                        shopBeanArrayList.clear();
                        i = 0;

                        for (i = 0; i < shopArray.length(); i++) {

                            innerObj = null;
                            innerObj = shopArray.getJSONObject(i);

                            ShopBean shopBean = new ShopBean();
                            shopBean.setShop_id("" + innerObj.getInt("CP_ID"));
                            shopBean.setShop_name(innerObj.getString("CP_Name"));
                            shopBeanArrayList.add(shopBean);

                            // The stored id is parsed on each row. An empty or non-numeric cp_id
                            // throws NumberFormatException, which the outer catch logs, ending the
                            // loop after the first row was added.
                            if (innerObj.getInt("CP_ID") == Integer.parseInt(sharedPreferences.getString("cp_id", ""))) {

                                selectedShopBean=null;
                                selectedShopBean=new ShopBean();
                                selectedShopBean.setShop_id(""+innerObj.getInt("CP_ID"));
                                selectedShopBean.setShop_name(innerObj.getString("CP_Name"));
                                shop_name.setText(selectedShopBean.getShop_name());
                            }

                        }

                        shopListAdapter = new ShopAdapter(CreateTicketSL6Activity.this, shopBeanArrayList);

                    }
                } else {

                    Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "" + mainObj.getString("statusmessage"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * First lookup of a barcode, started by the lookup button or a scan; it fills the product name
     * and chains the defect fetch.
     */
    class CheckProduct extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (active)
                prgDialog.dismiss();
            System.out.println("product details = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                if (mainObj.has("Error")) {
                    // Error false: the first Message entry's Msg is the product name, and the
                    // defect list is fetched for the text before the first dash. For example,
                    // "AB12-345" gives stock number "AB12"; a barcode without a dash passes the
                    // whole value.
                    if (!mainObj.getBoolean("Error")) {
                        messageArray = null;
                        innerObj = null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);

                        prodName = "";
                        prodName = "" + innerObj.getString("Msg");
                        productname.setText("" + innerObj.getString("Msg"));
                        new FetchIssueList().execute("https://api.luggage-service.example/api//CarltonApi/GetDefects?stockno=" + barcodevalue.split("-")[0]);

                    } else {

                        // Error true: the message is shown, and the barcode, product name, defect
                        // text and defect selection are all cleared, so the create checks stop the
                        // submit.
                        messageArray = null;
                        innerObj = null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);

                        initial_productcode.setText("");
                        latter_productcode.setText("");
                        productname.setText("");
                        issuelist.setText("");
                        selectedDefect=null;
                        Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "" + innerObj.getString("Msg"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the ticket as form fields; only VerifyProductBarcode starts it, after it has copied
     * the form values.
     */
    class CreateSL6Ticket extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("onPreExecute called");
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                System.out.println("f_url[0] = " + f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }

            // The form goes out as a URL-encoded POST. Every value comes from copied fields,
            // preferences or selected beans rather than from views, because this code runs off the
            // main thread.
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(f_url[0]);

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("CP_ID", sharedPreferences.getString("cp_id", "")));
                System.out.println("CP_ID=" + sharedPreferences.getString("cp_id", ""));
                nameValuePairs.add(new BasicNameValuePair("UserId", sharedPreferences.getString("user_id", "")));
                System.out.println("UserId =" + sharedPreferences.getString("user_id", ""));
                nameValuePairs.add(new BasicNameValuePair("Product_Barcode", barcodevalue));
                System.out.println("Product_Barcode =" + barcodevalue);
                nameValuePairs.add(new BasicNameValuePair("Product_Name", prodName));
                System.out.println("Product_Name =" + prodName);
                // invoice_no is always empty, and invoice_date carries the same bill date that is
                // sent again as Customer_BillDate.
                nameValuePairs.add(new BasicNameValuePair("invoice_no", ""));
                System.out.println("invoice_no =");
                nameValuePairs.add(new BasicNameValuePair("invoice_date", billDateValue));
                System.out.println("invoice_date =" + "" + billDateValue);
                // technicianBean and selectedDefect are dereferenced without checks; the create
                // button proceeds only when both are set.
                nameValuePairs.add(new BasicNameValuePair("technician_id", technicianBean.getTechnicianid()));
                System.out.println("technician_id =" + technicianBean.getTechnicianid());
                nameValuePairs.add(new BasicNameValuePair("defect_id", selectedDefect.getDefectid()+""));
                System.out.println("defect_id=" + selectedDefect.getDefectid());
                nameValuePairs.add(new BasicNameValuePair("remark", commentsValue));
                System.out.println("remark="+commentsValue);
                System.out.println("type=" + type);
                // The defect image is always encoded. getStringImage picks PNG or JPEG from type,
                // which reflects whichever image was chosen last, not necessarily the defect
                // image.
                nameValuePairs.add(new BasicNameValuePair("defect", "" + getStringImage(defect_bitmap)));
                nameValuePairs.add(new BasicNameValuePair("Category_Type",categoryIdValue));
                System.out.println("Category_Type="+categoryIdValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_Name",customerNameValue));
                System.out.println("Customer_Name="+customerNameValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_Number",customerPhoneValue));
                System.out.println("Customer_Number="+customerPhoneValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_Pincode",customerPincodeValue));
                System.out.println("Customer_Pincode="+customerPincodeValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_BillDate",billDateValue));
                System.out.println("Customer_BillDate="+billDateValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_BillValue",billAmountValue));
                System.out.println("Customer_BillValue="+billAmountValue);
                // Optional images: a null bitmap, meaning never chosen or rejected by the size
                // check, is sent as an empty string.
                if (bill_image_bitmap != null) {
                    nameValuePairs.add(new BasicNameValuePair("Customer_BillImage",getStringImage(bill_image_bitmap)));
                    System.out.println("Customer_BillImage=");
                } else {
                    nameValuePairs.add(new BasicNameValuePair("Customer_BillImage",""));
                    System.out.println("Customer_BillImage=");
                }

                if (warranty_bitmap != null) {
                    nameValuePairs.add(new BasicNameValuePair("Customer_WarrantyImage",getStringImage(warranty_bitmap)));
                    System.out.println("Customer_WarrantyImage=");
                } else {
                    nameValuePairs.add(new BasicNameValuePair("Customer_WarrantyImage",""));
                    System.out.println("Customer_WarrantyImage=");
                }

                // Country is read from preferences at send time rather than from the country
                // field.
                nameValuePairs.add(new BasicNameValuePair("Country",sharedPreferences.getString("cp_country", "")));
                System.out.println("Country="+sharedPreferences.getString("cp_country", ""));
                nameValuePairs.add(new BasicNameValuePair("Is_IB","1"));
                System.out.println("Is_IB=1");

                nameValuePairs.add(new BasicNameValuePair("Purchase_Amount",purchaseAmountValue));
                System.out.println("Purchase_Amount = " + purchaseAmountValue);

                nameValuePairs.add(new BasicNameValuePair("CN_Amount",cnAmountValue));
                System.out.println("CN_Amount="+cnAmountValue);

                nameValuePairs.add(new BasicNameValuePair("currency_code",currencyCode));
                System.out.println("currency_code="+currencyCode);

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // The response body is returned as text; an IOException falls through to the null
                // return below.
                HttpResponse response = httpclient.execute(httppost);

                String jsonString = EntityUtils.toString(response.getEntity());
                return jsonString;
            } catch (IOException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Unlike the other tasks, this one dismisses the dialog only when it is showing.
            if (active && prgDialog.isShowing())
                prgDialog.dismiss();
            System.out.println("jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                // Success closes the screen with finish(); otherwise statusmessage is shown and
                // the form stays filled for another try. A missing or unparsable body lands in the
                // catch with the generic toast.
                if (mainObj.getInt("statuscode") == 0) {
                    Toast.makeText(CreateTicketSL6Activity.this, "Ticket created successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CreateTicketSL6Activity.this, mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CreateTicketSL6Activity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server whether an update exists; code 1 shows a prompt that cannot be cancelled.
     * The technician list is fetched whenever the response parses and has a code.
     */
    class CheckVersion extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (active && !prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException e) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (active)
                prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);

                if (mainObj.getInt("code") == 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL6Activity.this);
                    builder.setTitle("New Update Available");
                    builder.setMessage("A new version of this app is available on playstore. Would you like to download it? ")
                            .setCancelable(false)
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog1, int id1) {
                                    dialog1.dismiss();
                                    String appPackageName = getPackageName();
                                    try {
                                        // The store app's market Uri is tried first; when no app
                                        // handles it, the web store page is opened instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });

                    loginAlertDialog = builder.create();
                    if (!loginAlertDialog.isShowing()) {
                        loginAlertDialog.show();
                    }
                }

                new FetchTechnicianList().execute("https://api.luggage-service.example/api//CollectionPointApi/GetServiceEnginer?CP_ID=" + sharedPreferences.getString("cp_id", ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes myCalendar into the bill date field as year-month-day. Picker values month 2 and day
     * 5 become "-03-05" after the year, because Calendar months count from 0.
     */
    private void updateBillDateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat(tempFormat, Locale.US);
        billdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Image results are routed by request code unless they were cancelled. Every result, cancelled
     * ones included, is then also offered to the scanner parser, which returns null for requests
     * it did not start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            System.out.println("RESULT_CANCELED");
        } else if (requestCode == REQUEST_CAMERA) {
            System.out.println("REQUEST_CAMERA");
            onCaptureImageResult(data);
        } else if (requestCode == REQUEST_GALLERY) {
            System.out.println("REQUEST_GALLERY");
            onGalleryImageResult(data);
        }

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A scanner result with no contents means the user backed out of the scan.
            if (result.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Log.d("MainActivity", "Scanned");
                barcodevalue = "";
                barcodevalue = result.getContents();
                if (VIPFunctions.isNetworkAvailable(CreateTicketSL6Activity.this)) {
                    // The scanned text is split on dashes: "AB12-345" fills the fields with "AB12"
                    // and "345". Without a dash only the first field is set and the second keeps
                    // its old text, while barcodevalue keeps the full scanned string for the
                    // lookup.
                    String[] productarray = barcodevalue.split("-");
                    initial_productcode.setText(productarray[0]);
                    if (productarray.length > 1) {
                        latter_productcode.setText(productarray[1]);
                    }
                    new CheckProduct().execute("https://api.luggage-service.example/api//Registration/CheckDetail?Barcode=" + barcodevalue);
                } else {
                    Toast toast = Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
            }
        }
    }

    /**
     * Takes the camera thumbnail from the "data" extra, writes a JPEG copy at quality 80 to a
     * time-named file in external storage, and records that file in destination and uri. The
     * returned bitmap is the thumbnail itself; the file exists so its size can be checked by path.
     * Write errors are only logged, leaving destination pointing at a file that may be missing or
     * empty.
     */
    private Bitmap createCameraBitmapForUploading(Intent data) {
        Bitmap sourceBitMap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        sourceBitMap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        destination = null;
        destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        uri = null;
        uri = Uri.parse(destination.getAbsolutePath());
        System.out.println("new path::" + destination.getAbsolutePath());
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // type comes from the saved file's path Uri and later decides PNG or JPEG encoding for the
        // upload.
        type = VIPFunctions.getImageType(CreateTicketSL6Activity.this, uri);
        return sourceBitMap;
    }

    /**
     * Stores the captured image in the slot named by selectedImageType. An oversize file clears
     * that slot's path, and for bill and warranty also the bitmap, so they go out empty. For the
     * defect slot the bitmap stays, but the cleared path blocks the create button.
     */
    private void onCaptureImageResult(Intent data) {
        if (selectedImageType.compareToIgnoreCase("defect") == 0) {

            defect_bitmap = null;
            defect_bitmap = createCameraBitmapForUploading(data);
            defectImageAttachmentPath = "";
            // destination is read after the helper returns because the helper is what sets it.
            defectImageAttachmentPath = destination.getAbsolutePath();
            if (VIPFunctions.checkIfSizeIsGreater(defectImageAttachmentPath) == true) {
                Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                defectImageAttachmentPath = "";
            } else {
                defect_previewimage.setVisibility(View.VISIBLE);
                defect_previewimage.setImageBitmap(defect_bitmap);
            }

        } else if (selectedImageType.compareToIgnoreCase("bill") == 0) {

            bill_image_bitmap = null;
            bill_image_bitmap = createCameraBitmapForUploading(data);
            billImageAttachementPath = "";
            billImageAttachementPath = destination.getAbsolutePath();
            if (VIPFunctions.checkIfSizeIsGreater(billImageAttachementPath) == true) {
                Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                billImageAttachementPath = "";
                bill_image_bitmap = null;
            } else {
                bill_previewimage.setVisibility(View.VISIBLE);
                bill_previewimage.setImageBitmap(bill_image_bitmap);
            }

        } else if (selectedImageType.compareToIgnoreCase("warranty") == 0) {

            warranty_bitmap = null;
            warranty_bitmap = createCameraBitmapForUploading(data);
            warrantyCardAttachementPath = "";
            warrantyCardAttachementPath = destination.getAbsolutePath();
            if (VIPFunctions.checkIfSizeIsGreater(warrantyCardAttachementPath) == true) {
                Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                warrantyCardAttachementPath = "";
                warranty_bitmap = null;
            } else {
                warranty_card_previewimage.setVisibility(View.VISIBLE);
                warranty_card_previewimage.setImageBitmap(warranty_bitmap);
            }

        }
    }

    /**
     * Decodes the picked image from its content Uri and resolves a file path through
     * getRealPathFromUri for the same size check the camera path uses. If the image type cannot be
     * read, the preview stays but the user is asked to pick another image, and type keeps its
     * previous value. A FileNotFoundException from opening the Uri skips the rest of the branch
     * and is only logged.
     */
    private void onGalleryImageResult(Intent data) {
        try {
            if (selectedImageType.compareToIgnoreCase("defect") == 0) {

                uri = null;
                uri = data.getData();
                defect_bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                defectImageAttachmentPath = "";
                defectImageAttachmentPath = VIPFunctions.getRealPathFromUri(this, uri);
                if (VIPFunctions.checkIfSizeIsGreater(defectImageAttachmentPath) == true) {
                    Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    defectImageAttachmentPath = "";
                } else {
                    defect_previewimage.setVisibility(View.VISIBLE);
                    defect_previewimage.setImageBitmap(defect_bitmap);
                    System.out.println("new path::" + data.getData());
                    System.out.println("defectImageAttachmentPath::" + defectImageAttachmentPath);
                    try {
                        type = VIPFunctions.getGalleryImageType(defectImageAttachmentPath);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please select another image", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
            } else if (selectedImageType.compareToIgnoreCase("bill") == 0) {

                uri = null;
                uri = data.getData();
                bill_image_bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                billImageAttachementPath = "";
                billImageAttachementPath = VIPFunctions.getRealPathFromUri(this, uri);
                if (VIPFunctions.checkIfSizeIsGreater(billImageAttachementPath) == true) {
                    Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    billImageAttachementPath = "";
                    bill_image_bitmap = null;
                } else {
                    bill_previewimage.setVisibility(View.VISIBLE);
                    bill_previewimage.setImageBitmap(bill_image_bitmap);
                    System.out.println("new path::" + data.getData());
                    System.out.println("billImageAttachementPath::" + billImageAttachementPath);
                    try {
                        type = VIPFunctions.getGalleryImageType(billImageAttachementPath);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please select another image", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }

            } else if (selectedImageType.compareToIgnoreCase("warranty") == 0) {

                uri = null;
                uri = data.getData();
                warranty_bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                warrantyCardAttachementPath = "";
                warrantyCardAttachementPath = VIPFunctions.getRealPathFromUri(this, uri);
                if (VIPFunctions.checkIfSizeIsGreater(warrantyCardAttachementPath) == true) {
                    Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    warrantyCardAttachementPath = "";
                    warranty_bitmap = null;
                } else {
                    warranty_card_previewimage.setVisibility(View.VISIBLE);
                    warranty_card_previewimage.setImageBitmap(warranty_bitmap);
                    System.out.println("new path::" + data.getData());
                    System.out.println("warrantyCardAttachementPath::" + warrantyCardAttachementPath);
                    try {
                        type = VIPFunctions.getGalleryImageType(warrantyCardAttachementPath);
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(CreateTicketSL6Activity.this, "Please select another image", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes at quality 100, as PNG when type is "png" in any case and as JPEG otherwise,
     * including when type is still empty. It then applies Base64 with DEFAULT flags, which wraps
     * the text with line breaks, and the result becomes a form field value.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (type.compareToIgnoreCase("png") == 0) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Marks the screen as started so tasks may show the progress dialog.
     */
    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Dismisses any progress dialog so it does not outlive the visible screen, and unregisters the
     * receiver registered in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (prgDialog != null && prgDialog.isShowing()) {
            prgDialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }
}
