/*
 * Fills a service-ticket form and posts it to a server. A typed or scanned product code is looked
 * up to fill the product name, and that lookup then loads the defect list; on resume the
 * collection-point list is fetched once, the user's own point is preselected and its technicians
 * are loaded. Defect, bill and warranty images come from the camera or the gallery and are kept as
 * bitmaps after a size check. Submitting checks the form, re-verifies the code on the server,
 * checks the Sold or Unsold customer fields, then posts everything with Base64 images and closes
 * on success. Listeners and inner AsyncTask classes share selections, barcode, image type and one
 * progress dialog through fields.
 */
package com.zenvitia.android.vipcollectionpoint;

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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.zenvitia.android.vipcollectionpoint.adapters.IssueListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.ShopAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.SoldUnsoldCategoryListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.TechnicianAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.BagDefectsBean;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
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
 * All form state lives in instance fields that the click listeners and the inner AsyncTask classes
 * read and write. Each task's onPostExecute runs on the main thread, so what it stores (lists,
 * selections, product name) is what later clicks see.
 */
public class CreateTicketSL4Activity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions by checkAndRequestPermissions;
     * onRequestPermissionsResult handles only this code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    MonteserattEditText productname,initial_productcode;
    MonteserattEditText latter_productcode;
    /**
     * billdate and bill_date are both looked up from R.id.bill_date in onCreate, so they are the
     * same view: the date picker writes through billdate, while visibility changes and validation
     * go through bill_date.
     */
    MonteserattEditText bill_date,billdate, serviceengineerlist, comments,invoice_number;
    MonteserattEditText issuelist,cust_name,cust_phone,cust_pincode,bill_value;
    MonserattTextview camera, gallery;
    MonserattTextview create_ticket;
    MonserattTextview getprodfromcode;
    MonserattTextview upload_warranty_card_image;
    MonserattTextview upload_bill_image;
    MonserattTextview defect_image;
    MonserattTextview scanbarcode;
    private ProgressDialog prgDialog;
    AlertDialog shoplistAlertDialog, technicianAlertDialog, issuelistAlertDialog;
    ShopAdapter shopListAdapter;
    MonteserattEditText shop_name;
    /**
     * Set true in onStart and false in onStop; every task here checks it before showing or
     * dismissing prgDialog, so the dialog is not touched while the screen is stopped. Being
     * static, one flag is shared by all instances of this activity.
     */
    static boolean active = false;
    LayoutInflater inflater;

    /**
     * Holds the code as "<first part>-<last part>" (for example "AB12" and "34" give "AB12-34"),
     * or the raw scanned text; it goes into the lookup URLs, is sent as Product_Barcode, and its
     * part before the first '-' selects the defect list. Being static, it keeps its value across
     * instances.
     */
    private static String barcodevalue = "";
    AlertDialog logoutAlertDialog;
    AlertDialog uploadImageAlertDialog;
    AlertDialog networkAlertDialog;
    AlertDialog loginAlertDialog;
    ImageView defect_previewimage,bill_previewimage,warranty_card_previewimage;
    Bitmap defect_bitmap;
    Bitmap bill_image_bitmap;
    Bitmap warranty_bitmap;
    Intent camintent;
    /**
     * Set to "defect", "bill" or "warranty" just before the camera or gallery is launched; the
     * result handlers compare it ignoring case to decide which bitmap, path and preview receive
     * the image.
     */
    String selectedImageType;
    /**
     * Request codes that onActivityResult matches for the camera and gallery; the scanner result
     * is recognised separately by IntentIntegrator.parseActivityResult.
     */
    private int REQUEST_CAMERA = 0;
    private int REQUEST_GALLERY = 6;
    private int REQUEST_SCAN=5;
    /**
     * Starts as "" so the length checks in the create-ticket listener work before any image is
     * chosen; it is reset to "" when an image fails the size check, which keeps submission
     * blocked. The bill and warranty paths are only written here, and the upload checks their
     * bitmaps instead.
     */
    String defectImageAttachmentPath = "";
    String billImageAttachementPath;
    String warrantyCardAttachementPath;
    AlertDialog permissionAlertDialog;
    SharedPreferences sharedPreferences;
    BroadcastReceiver registrationReceiver, pushReceiver;
    SharedPreferences.Editor editor;
    MonserattTextview upload_from_camera, upload_from_gallery;
    DatePickerDialog.OnDateSetListener bill_date_picker_listener;
    Calendar myCalendar;
    SimpleDateFormat sdf;
    ListView shopListView, issueListView, technicianListView;
    URL url;
    JSONArray technicianArray, shopArray;
    JSONObject technicianObj, innerObj, mainObj;
    InputMethodManager inputManager;
    StringBuffer strBuff;
    /**
     * Image format label set by VIPFunctions.getImageType or getGalleryImageType; getStringImage
     * encodes PNG when it equals "png" ignoring case and JPEG otherwise. One field serves all
     * three image slots, so it holds the type of the most recently chosen image.
     */
    String type = "";
    JSONArray messageArray;
    String prodName = "";
    String commentsValue = "";
    BufferedReader in;
    String defaultShopName = "";
    JSONArray defectsArray;
    JSONObject defectsObj;
    ArrayList<BagDefectsBean> defectsBeanArrayList = new ArrayList<>();
    IssueListAdapter issueAdapter;
    BagDefectsBean selectedDefect;
    int i = 0;
    ArrayList<TechnicianBean> technicianBeanArrayList = new ArrayList<>();
    ArrayList<ShopBean> shopBeanArrayList = new ArrayList<>();
    ShopBean selectedShopBean;
    TechnicianAdapter technicianAdapter;
    TechnicianBean technicianBean;

    File destination;
    Uri uri;
    JSONArray productArray;
    /**
     * myFormat feeds the sdf field built in onCreate, while updateBillDateLabel formats with
     * tempFormat, so the bill date shown and sent reads like "2024-03-05" (year first) rather than
     * day first.
     */
    String myFormat = "dd/MM/yyyy";
    String tempFormat = "yyyy-MM-dd";
    String version = "";
    MonteserattEditText sold_unsold_category_drop_down;
    AlertDialog categoryListAlertDialog;
    ListView categoryListView;
    /**
     * "" until "Sold" or "Unsold" is picked from the category popup; the empty value blocks
     * submission, and the chosen string is sent as Category_Type and decides which customer fields
     * VerifyProductBarcode requires.
     */
    String categoryIdValue = "";
    SoldUnsoldCategoryListAdapter soldUnsoldCategoryListAdapter;
    ArrayList<String> categoryStringArrayList = new ArrayList<>();
    /**
     * Copied from the views only in VerifyProductBarcode, right before a ticket is posted; for
     * Unsold the name, phone, pincode and amount are set to "" while the bill date and invoice
     * number are still read.
     */
    String customerNameValue,customerPhoneValue,customerPincodeValue,billDateValue,billAmountValue,invoice_number_value;
    /**
     * Becomes true only after FetchShopList parses a non-empty list; onResume and CheckVersion
     * start a shop fetch only while it is false, so returning to this screen does not refetch the
     * list or reset the shop choice.
     */
    boolean isShopListFetched = false;
    List<NameValuePair> nameValuePairs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket_sl4);
        prgDialog = new ProgressDialog(this);
        scanbarcode=(MonserattTextview)findViewById(R.id.scanbarcode);
        create_ticket = (MonserattTextview) findViewById(R.id.create_ticket);
        getprodfromcode=(MonserattTextview)findViewById(R.id.getprodfromcode);
        defect_image=(MonserattTextview)findViewById(R.id.defect_image);
        upload_bill_image=(MonserattTextview)findViewById(R.id.upload_bill_image);
        upload_warranty_card_image=(MonserattTextview)findViewById(R.id.upload_warranty_card_image);
        defect_previewimage=(ImageView)findViewById(R.id.defect_previewimage);
        bill_previewimage=(ImageView)findViewById(R.id.bill_previewimage);
        warranty_card_previewimage=(ImageView)findViewById(R.id.warranty_card_previewimage);
        initial_productcode=(MonteserattEditText)findViewById(R.id.initial_productcode);
        serviceengineerlist=(MonteserattEditText)findViewById(R.id.serviceengineerlist);
        latter_productcode=(MonteserattEditText)findViewById(R.id.latter_productcode);
        sold_unsold_category_drop_down=(MonteserattEditText)findViewById(R.id.sold_unsold_category_drop_down);
        billdate=(MonteserattEditText)findViewById(R.id.bill_date);
        shop_name=(MonteserattEditText)findViewById(R.id.shop_name);
        productname = (MonteserattEditText) findViewById(R.id.productname);
        // The product name comes from the server lookup, so typing into it is turned off.
        productname.setInputType(InputType.TYPE_NULL);

        comments = (MonteserattEditText) findViewById(R.id.comments);
        issuelist = (MonteserattEditText) findViewById(R.id.issuelist);

        invoice_number=(MonteserattEditText)findViewById(R.id.invoice_number);
        cust_name=(MonteserattEditText)findViewById(R.id.cust_name);
        cust_phone=(MonteserattEditText)findViewById(R.id.cust_phone);
        cust_pincode=(MonteserattEditText)findViewById(R.id.cust_pincode);
        bill_date=(MonteserattEditText)findViewById(R.id.bill_date);
        bill_value=(MonteserattEditText)findViewById(R.id.bill_value);

        // TYPE_NULL keeps the soft keyboard from opening on these fields; each is filled by a date
        // picker or a popup list opened from its click or touch listener below.
        productname.setInputType(InputType.TYPE_NULL);
        issuelist.setInputType(InputType.TYPE_NULL);
        billdate.setInputType(InputType.TYPE_NULL);
        shop_name.setInputType(InputType.TYPE_NULL);
        bill_date.setInputType(InputType.TYPE_NULL);
        sold_unsold_category_drop_down.setInputType(InputType.TYPE_NULL);
        // myCalendar keeps the last chosen bill date and seeds the picker, so reopening it shows
        // the previous choice instead of today.
        myCalendar = Calendar.getInstance();
        sdf = new SimpleDateFormat(myFormat, Locale.US);

        serviceengineerlist.setInputType(InputType.TYPE_NULL);
        // Copies the picked day into myCalendar first, because updateBillDateLabel formats
        // myCalendar rather than the callback arguments.
        bill_date_picker_listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateBillDateLabel();
            }

        };
        // Previews stay hidden until an image for that slot passes the size check in a result
        // handler.
        defect_previewimage.setVisibility(View.GONE);
        bill_previewimage.setVisibility(View.GONE);
        warranty_card_previewimage.setVisibility(View.GONE);

        // One capture intent is reused for every camera request; it carries no output location, so
        // the camera app returns a small bitmap in the "data" extra, which
        // createCameraBitmapForUploading reads.
        camintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Private preferences that supply "cp_id" for the shop list and preselection, and
        // "user_id" for the ticket post.
        sharedPreferences = getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        try {
            // versionCode turned into a decimal string; a missing package is only printed and
            // leaves version as "".
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "";
            System.out.println("version code : " + version);
            System.out.println("getPackageName : " + getApplicationContext().getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Offline at start only shows a warning that OK dismisses; the form stays usable and later
        // actions check the network again themselves.
        if (!VIPFunctions.isNetworkAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Network Status");
            builder.setMessage("Please check your internet connection")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            networkAlertDialog = builder.create();
            if (!networkAlertDialog.isShowing()) {
                networkAlertDialog.show();
            }
        }
        // Asks for camera and storage up front so the camera and scan buttons can work later; the
        // result arrives in onRequestPermissionsResult.
        checkAndRequestPermissions();

        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -6);
        c.getTime();
        // The picker opens on ACTION_DOWN, and returning false lets the touch carry on to the
        // view's normal handling.
        billdate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    DatePickerDialog dialog= new DatePickerDialog(CreateTicketSL4Activity.this, bill_date_picker_listener,
                            myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // Caps the picker at the current time, so a future bill date cannot be chosen.
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    if(categoryIdValue.compareToIgnoreCase("Sold")==0){
                    }else if(categoryIdValue.compareToIgnoreCase("Unsold")==0){
                    }
                    dialog.show();
                }
                return false;
            }
        });
        // Checks both code halves, joins them with "-" into barcodevalue, and asks CheckProduct to
        // look the product up; only the first missing half gets an error, and offline only a
        // snackbar is shown.
        getprodfromcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (initial_productcode.getText().length() <= 0) {
                    initial_productcode.setError("Please enter the first part of product barcode");
                    initial_productcode.requestFocus();
                } else if (latter_productcode.getText().length() <= 0) {
                    latter_productcode.setError("Please enter the last part of product barcode");
                    latter_productcode.requestFocus();
                } else if (initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0) {
                    if (VIPFunctions.isNetworkAvailable(CreateTicketSL4Activity.this)) {
                        barcodevalue = initial_productcode.getText().toString() + "-" + latter_productcode.getText().toString();
                        new CheckProduct().execute("https://service.example/api//Registration/CheckDetail?Barcode=" + barcodevalue);

                    } else {
                        Snackbar.make(view, "Please check your internet connection", Snackbar.LENGTH_SHORT)
                                .show();

                    }
                }
            }
        });
        // Runs on every edit: if the first digit is not 6, 7, 8 or 9 the field is cleared with an
        // error, and below ten digits an error stays shown. For example "5" is wiped at once, "98"
        // shows the ten-digit error, and exactly ten digits shows none. The clear() call fires
        // this watcher again with empty text, where the length guard makes it do nothing.
        cust_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(cust_phone.getText().length()>0){
                    if ((cust_phone.getText().toString().charAt(0) == '6') || (cust_phone.getText().toString().charAt(0) == '7') || (cust_phone.getText().toString().charAt(0) == '8') || (cust_phone.getText().toString().charAt(0) == '9')) {
                        if(cust_phone.getText().length()>0){
                            if(cust_phone.getText().length()==10){
                            }else if(cust_phone.getText().length()<10){
                                cust_phone.setError("number has to be 10 digit");
                                cust_phone.requestFocus();
                            }
                        }
                    } else {
                        cust_phone.getText().clear();
                        cust_phone.setError("Phone number cannot start with that digit");
                        cust_phone.requestFocus();
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()== 10){
                }
            }
        });

        // Offline shows the network dialog. Online, when all required inputs are present (both
        // code halves, product name, defect, shop, technician, category, defect image path,
        // comments) the code is re-verified on the server via verifyBarcode; otherwise only the
        // first missing item, checked in the order below, gets an error.
        create_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!VIPFunctions.isNetworkAvailable(CreateTicketSL4Activity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                    builder.setTitle("Network Status");
                    builder.setMessage("Please check your internet connection")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    networkAlertDialog = builder.create();
                    if (!networkAlertDialog.isShowing()) {
                        networkAlertDialog.show();
                    }

                } else {
                    // categoryIdValue and defectImageAttachmentPath are Strings compared by
                    // length, so they must never be null; both start as "" and are reset to "",
                    // not null.
                    if(initial_productcode.getText().length() > 0 &&
                            latter_productcode.getText().length() > 0 &&
                            productname.getText().length() > 0 &&
                            selectedDefect!=null &&
                            selectedShopBean!=null && technicianBean!=null && categoryIdValue.length()>0
                            && defectImageAttachmentPath.length()>0 &&comments.length()>0
                            ){
                        verifyBarcode();
                    }else if (initial_productcode.getText().length() <= 0) {
                        initial_productcode.setError("Please enter the first part of product barcode");
                        initial_productcode.requestFocus();
                    }else if (latter_productcode.getText().length() <= 0) {
                        latter_productcode.setError("Please enter the last part of product barcode");
                        latter_productcode.requestFocus();
                    } else if(productname.getText().length() <= 0) {
                        productname.setError("Please enter product name");
                        productname.requestFocus();
                    }
                    else if(categoryIdValue.length() <= 0){
                        sold_unsold_category_drop_down.setError("Please select a category");
                        sold_unsold_category_drop_down.requestFocus();
                    }
                    else if(selectedShopBean == null) {
                        shop_name.setError("Please select a shop");
                        shop_name.requestFocus();
                    }
                    else if(selectedDefect==null) {
                        issuelist.setError("Please select a defect");
                        issuelist.requestFocus();
                    }
                    else if(technicianBean == null) {
                        serviceengineerlist.setError("Please select a technician");
                        serviceengineerlist.requestFocus();
                    }
                    else if (comments.length() <= 0) {
                        comments.setError("Please enter comments");
                        comments.requestFocus();
                    }else if (defectImageAttachmentPath.length() <= 0) {
                        Toast toast = Toast.makeText(CreateTicketSL4Activity.this, "Please upload defect image", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                }
            }
        });

        // Hides the keyboard, then builds a camera-or-gallery chooser; the two option views are
        // kept in fields and replaced each time any chooser opens, so their listeners belong to
        // the newest dialog.
        defect_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                View convertView = inflater.inflate(R.layout.camera_gallery_dialog, null);
                builder.setView(convertView);
                upload_from_camera = (MonserattTextview) convertView.findViewById(R.id.upload_from_camera);
                upload_from_gallery = (MonserattTextview) convertView.findViewById(R.id.upload_from_gallery);
                uploadImageAlertDialog = builder.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadImageAlertDialog.dismiss();
                        // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE because the
                        // capture is written to external storage afterwards; if either is missing,
                        // permissions are requested instead and the user has to tap again.
                        if (ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                                android.Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED){
                            // selectedImageType must be set before the activity launches, because
                            // the result handler reads it to route the returned image.
                            selectedImageType = "";
                            selectedImageType = "defect";
                            startActivityForResult(camintent, REQUEST_CAMERA);

                        }else{
                            checkAndRequestPermissions();
                        }

                    }
                });
                upload_from_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadImageAlertDialog.dismiss();
                        selectedImageType = "";
                        selectedImageType = "defect";
                        Intent galleryintent = new Intent(Intent.ACTION_PICK);
                        galleryintent.setType("image/*");
                        startActivityForResult(galleryintent, REQUEST_GALLERY);
                    }
                });
            }
        });

        // Same chooser as the defect image, but tags the result as "bill" so it fills
        // bill_image_bitmap and bill_previewimage.
        upload_bill_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                View convertView = inflater.inflate(R.layout.camera_gallery_dialog, null);
                builder.setView(convertView);
                upload_from_camera = (MonserattTextview) convertView.findViewById(R.id.upload_from_camera);
                upload_from_gallery = (MonserattTextview) convertView.findViewById(R.id.upload_from_gallery);
                uploadImageAlertDialog = builder.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadImageAlertDialog.dismiss();
                        if (ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                                android.Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED){
                            selectedImageType = "";
                            selectedImageType = "bill";
                            startActivityForResult(camintent, REQUEST_CAMERA);

                        }else{
                            checkAndRequestPermissions();
                        }

                    }
                });
                upload_from_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadImageAlertDialog.dismiss();
                        selectedImageType = "";
                        selectedImageType = "bill";
                        Intent galleryintent = new Intent(Intent.ACTION_PICK);
                        galleryintent.setType("image/*");
                        startActivityForResult(galleryintent, REQUEST_GALLERY);
                    }
                });
            }
        });
        // Same chooser again, tagging the result as "warranty" for warranty_bitmap and
        // warranty_card_previewimage.
        upload_warranty_card_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                View convertView = inflater.inflate(R.layout.camera_gallery_dialog, null);
                builder.setView(convertView);
                upload_from_camera = (MonserattTextview) convertView.findViewById(R.id.upload_from_camera);
                upload_from_gallery = (MonserattTextview) convertView.findViewById(R.id.upload_from_gallery);
                uploadImageAlertDialog = builder.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadImageAlertDialog.dismiss();
                        if (ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                                android.Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED){
                            selectedImageType = "";
                            selectedImageType = "warranty";
                            startActivityForResult(camintent, REQUEST_CAMERA);

                        }else{
                            checkAndRequestPermissions();
                        }

                    }
                });
                upload_from_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadImageAlertDialog.dismiss();
                        selectedImageType = "";
                        selectedImageType = "warranty";
                        Intent galleryintent = new Intent(Intent.ACTION_PICK);
                        galleryintent.setType("image/*");
                        startActivityForResult(galleryintent, REQUEST_GALLERY);
                    }
                });
            }
        });
        // Shows shopBeanArrayList as FetchShopList left it, so the popup is empty until that fetch
        // succeeds.
        shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                View v = inflater.inflate(R.layout.drop_down_popup, null);
                builder.setView(v);
                shopListView = (ListView) v.findViewById(R.id.itemslist);
                shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Technicians belong to one collection point, so picking a shop clears the
                        // technician choice and text and fetches the list for the new shop id.
                        selectedShopBean = null;
                        selectedShopBean = shopBeanArrayList.get(position);
                        shop_name.setText(shopBeanArrayList.get(position).getShop_name());
                        serviceengineerlist.setText("");
                        technicianBean = null;
                        shoplistAlertDialog.dismiss();
                        new FetchTechnicianList().execute("https://service.example/api//CollectionPointApi/GetServiceEnginer?CP_ID="+selectedShopBean.getShop_id());
                    }
                });
                shoplistAlertDialog = builder.create();
                shoplistAlertDialog.setCancelable(true);
                System.out.println("shopBeanArrayList.size() = "+shopBeanArrayList.size());
                shopListAdapter = new ShopAdapter(CreateTicketSL4Activity.this, shopBeanArrayList);
                shopListView.setAdapter(shopListAdapter);
                shoplistAlertDialog.show();
            }
        });

        // The defect list is filled by FetchIssueList after a successful product lookup, so it is
        // empty before the first lookup.
        issuelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                View v = inflater.inflate(R.layout.drop_down_popup, null);
                builder.setView(v);
                issueListView = (ListView) v.findViewById(R.id.itemslist);
                issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedDefect = null;
                        selectedDefect = defectsBeanArrayList.get(position);
                        issuelist.setText(defectsBeanArrayList.get(position).getDefectdesc());
                        issuelistAlertDialog.dismiss();
                    }
                });
                issuelistAlertDialog = builder.create();
                issuelistAlertDialog.setCancelable(true);
                System.out.println("defectsBeanArrayList.size() = "+defectsBeanArrayList.size());
                issueAdapter = new IssueListAdapter(CreateTicketSL4Activity.this, defectsBeanArrayList);
                issueListView.setAdapter(issueAdapter);
                issuelistAlertDialog.show();
            }
        });

        // Lists technicians fetched for the currently selected shop; a pick stores the bean and
        // shows its name.
        serviceengineerlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                View v = inflater.inflate(R.layout.drop_down_popup, null);
                builder.setView(v);
                technicianListView = (ListView) v.findViewById(R.id.itemslist);
                technicianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        technicianBean= null;
                        technicianBean=technicianBeanArrayList.get(position);
                        serviceengineerlist.setText(technicianBeanArrayList.get(position).getTechnicianname());
                        technicianAlertDialog.dismiss();
                    }
                });
                technicianAlertDialog = builder.create();
                technicianAlertDialog.setCancelable(true);
                System.out.println("technicianBeanArrayList.size() = "+technicianBeanArrayList.size());
                technicianAdapter = new TechnicianAdapter(CreateTicketSL4Activity.this, technicianBeanArrayList);
                technicianListView.setAdapter(technicianAdapter);
                technicianAlertDialog.show();
            }
        });

        // Category choices are fixed to "Sold" and "Unsold"; the adapter built here is replaced by
        // a fresh one each time the popup opens.
        categoryStringArrayList.clear();
        categoryStringArrayList.add("Sold");
        categoryStringArrayList.add("Unsold");
        soldUnsoldCategoryListAdapter=new SoldUnsoldCategoryListAdapter(this,categoryStringArrayList);
        sold_unsold_category_drop_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                View v = inflater.inflate(R.layout.drop_down_popup, null);
                builder.setView(v);
                categoryListView = (ListView) v.findViewById(R.id.itemslist);
                categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        categoryIdValue = "";
                        categoryIdValue=categoryStringArrayList.get(position);
                        sold_unsold_category_drop_down.setText(categoryIdValue);
                        categoryListAlertDialog.dismiss();
                        // Visibility changes only the layout; which customer fields are required
                        // at submit is decided again from categoryIdValue in VerifyProductBarcode.
                        if(categoryIdValue.compareToIgnoreCase("Sold")==0){
                            cust_name.setVisibility(View.VISIBLE);
                            cust_phone.setVisibility(View.VISIBLE);
                            cust_pincode.setVisibility(View.VISIBLE);
                            bill_date.setVisibility(View.VISIBLE);
                            bill_value.setVisibility(View.VISIBLE);
                            invoice_number.setVisibility(View.VISIBLE);
                        }else if(categoryIdValue.compareToIgnoreCase("Unsold")==0){
                            cust_name.setVisibility(View.GONE);
                            cust_phone.setVisibility(View.GONE);
                            cust_pincode.setVisibility(View.GONE);
                            bill_date.setVisibility(View.VISIBLE);
                            bill_value.setVisibility(View.GONE);
                            invoice_number.setVisibility(View.VISIBLE);
                            //Unsold: customer name, number, pincode and bill value are hidden; invoice number and date stay visible
                        }
                    }
                });
                categoryListAlertDialog = builder.create();
                categoryListAlertDialog.setCancelable(true);
                System.out.println("categoryIdValue = "+categoryIdValue);
                soldUnsoldCategoryListAdapter=new SoldUnsoldCategoryListAdapter(CreateTicketSL4Activity.this,categoryStringArrayList);
                categoryListView.setAdapter(soldUnsoldCategoryListAdapter);
                categoryListAlertDialog.show();

            }
        });

        // Starts a barcode/QR scan through the ZXing IntentIntegrator using camera 0 with the beep
        // off; the scanned text comes back through onActivityResult. Without both permissions it
        // requests them instead.
        scanbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                        android.Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CreateTicketSL4Activity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED){

                    IntentIntegrator integrator = new IntentIntegrator(CreateTicketSL4Activity.this);
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                    integrator.setPrompt("Scan a Barcode / QRCode");
                    integrator.setCameraId(0);
                    integrator.setBeepEnabled(false);
                    integrator.initiateScan();

                }else{
                    checkAndRequestPermissions();
                }

            }
        });



    }
    /**
     * Rebuilds barcodevalue from the two fields, so a code edited after the first lookup is the
     * one verified, and runs VerifyProductBarcode, whose success path checks the category fields
     * and posts the ticket. The half checks repeat those of the caller because the method can be
     * reached on its own.
     */
    void verifyBarcode(){
        if(initial_productcode.getText().length() <= 0){
            initial_productcode.setError("Please enter the first part of product barcode");
            initial_productcode.requestFocus();
        }else if(latter_productcode.getText().length() <= 0){
            latter_productcode.setError("Please enter the last part of product barcode");
            latter_productcode.requestFocus();
        }else if(initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0){

            if (VIPFunctions.isNetworkAvailable(CreateTicketSL4Activity.this)) {
                barcodevalue = initial_productcode.getText().toString() + "-" + latter_productcode.getText().toString();
                new VerifyProductBarcode().execute("https://service.example/api//Registration/CheckDetail?Barcode="+barcodevalue);
            }
            else {
                // The snackbar is anchored to latter_productcode because no clicked view is passed
                // in here.
                Snackbar.make(latter_productcode, "Please check your internet connection", Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
    }
    /**
     * Offline shows the network dialog; online fetches the shop list once. The two receivers are
     * registered on every resume and unregistered in onPause, so registrations do not pile up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!VIPFunctions.isNetworkAvailable(this)){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Network Status");
            builder.setMessage("Please check your internet connection")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            networkAlertDialog = builder.create();
            if (!networkAlertDialog.isShowing()) {
                networkAlertDialog.show();
            }
        }else{
            if(!isShopListFetched){
                new FetchShopList().execute("https://service.example/api//CollectionPointApi/GetCP?CPID="+sharedPreferences.getString("cp_id",""));
            }

        }

        // register receivers for registration complete and push notification broadcasts
        LocalBroadcastManager.getInstance(this).registerReceiver(
                registrationReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // checking for type intent filter
                        if (intent.getAction().equals("registrationComplete")) {
                            FirebaseMessaging.getInstance().subscribeToTopic("global");
                        } else if (intent.getAction().equals("pushNotification")) {
                            System.out.println("BroadcastReceiver called");
                            try{
                                // new push message is received
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        System.out.println("push notification message data = "+intent.getStringExtra("message"));
                                        Toast toast=Toast.makeText(getApplicationContext(), intent.getStringExtra("message"), Toast.LENGTH_LONG);

                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();

                                    }
                                }, 1000L);
                            }catch (Exception e){
                                e.printStackTrace();
                                System.out.println("error");
                            }
                        }
                    }
                }, new IntentFilter("registrationComplete"));

        // Receives "pushNotification" broadcasts and shows their "message" extra as a centred long
        // toast after one second.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                pushReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // checking for type intent filter
                        if (intent.getAction().equals("registrationComplete")) {
                            FirebaseMessaging.getInstance().subscribeToTopic("global");
                        } else if (intent.getAction().equals("pushNotification")) {
                            System.out.println("BroadcastReceiver called");
                            try{
                                // new push message is received
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        System.out.println("push notification message data = "+intent.getStringExtra("message"));
                                        Toast toast=Toast.makeText(getApplicationContext(), intent.getStringExtra("message"), Toast.LENGTH_LONG);

                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();

                                    }
                                }, 1000L);
                            }catch (Exception e){
                                e.printStackTrace();
                                System.out.println("error");
                            }
                        }
                    }
                }, new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(this.getApplicationContext());
    }
    /**
     * Collects only the permissions not yet granted and requests them together; returns false when
     * a request was started and true when camera and storage are both already granted. Callers
     * here do not wait for the answer, so the user repeats the action after granting.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCAMERA = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * The map is first filled with GRANTED for both permissions, so one that was already granted
     * and left out of the request still counts as granted; the loop then overwrites it with the
     * real results. Example: only storage requested and denied gives camera GRANTED, storage
     * DENIED, so the else branch runs. An empty grantResults, as when the request is interrupted,
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        System.out.println("Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    {
                        System.out.println("camera and storage permission granted");
                    } else {
                        System.out.println("Some permissions are not granted ask again ");
                        //permission is denied but "never ask again" is not checked, so ask again explaining the usage of permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CreateTicketSL4Activity.this, android.Manifest.permission.CAMERA)
                                ||
                                ActivityCompat.shouldShowRequestPermissionRationale(CreateTicketSL4Activity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                ) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Permissions Needed");
                            builder.setMessage("Camera and storage permission required for this app")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    checkAndRequestPermissions();
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                            permissionAlertDialog = builder.create();
                            if (!permissionAlertDialog.isShowing()) {
                                permissionAlertDialog.show();
                            }

                        }
                        //permission is denied (and never ask again is checked)
                        else {
                            // With no rationale to show, a new request would fail at once, so the
                            // user is pointed to the settings instead.
                            Toast toast=Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
            }
        }

    }

    /**
     * The local sdf hides the field of the same name and uses tempFormat, so the label is
     * year-month-day; this text is what gets sent as the bill date.
     */
    private void updateBillDateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat(tempFormat, Locale.US);
        billdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Cancellation is checked first, then camera and gallery results are routed by request code.
     * Every result is also handed to IntentIntegrator.parseActivityResult, which returns null for
     * request codes other than its own, so image results never reach the scan branch.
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
            // A scan result with no contents means the scan was backed out of.
            if(result.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");

                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Log.d("MainActivity", "Scanned");
                barcodevalue="";
                barcodevalue = result.getContents();
                if (VIPFunctions.isNetworkAvailable(CreateTicketSL4Activity.this)) {
                    // scanned code is "<first part>-<last part>"
                    String barcodeParts[]=barcodevalue.split("-");
                    // "AB12-34" splits into "AB12" and "34"; text without '-' fills only the first
                    // field and leaves the last field as it was, while the full scanned text is
                    // still what CheckProduct looks up.
                    initial_productcode.setText(barcodeParts[0]);
                    if(barcodeParts.length > 1){
                        latter_productcode.setText(barcodeParts[1]);
                    }
                    new CheckProduct().execute("https://service.example/api//Registration/CheckDetail?Barcode="+barcodevalue);
                }

                else {
                    Toast toast=Toast.makeText(CreateTicketSL4Activity.this, "Please check your internet connection", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

    }

    /**
     * Reads the thumbnail bitmap from the "data" extra, compresses it to JPEG at quality 80 in
     * memory, and writes the bytes to a new file in the external storage root named by the current
     * milliseconds. It sets destination and uri, which callers read right after, and sets type
     * from that Uri. The uncompressed bitmap is returned, and getStringImage encodes it again at
     * upload.
     */
    private Bitmap createCameraBitmapForUploading(Intent data){
        FileOutputStream fo;
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        destination=null;
        destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        uri=null;
        // Uri.parse on a plain path gives a Uri with no scheme, which is what getImageType
        // receives here.
        uri = Uri.parse(destination.getAbsolutePath());
        System.out.println("new path::" + destination.getAbsolutePath());

        // A write failure is only printed; destination is already set, so callers still take its
        // path and pass it to the size check.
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
        type = VIPFunctions.getImageType(this, uri);

        return bitmap;
    }
    /**
     * Routes the camera image to the slot named by selectedImageType, takes its path from
     * destination as set by the helper, and runs the size check (the message says 500 kb). Over
     * the limit clears the path, and for bill and warranty also the bitmap; otherwise the preview
     * is shown.
     */
    private void onCaptureImageResult(Intent data) {

        if(selectedImageType.compareToIgnoreCase("defect")==0){

            defect_bitmap=null;
            defect_bitmap = createCameraBitmapForUploading(data);

            defectImageAttachmentPath = "";
            defectImageAttachmentPath = destination.getAbsolutePath();
            if (VIPFunctions.checkIfSizeIsGreater(destination.getAbsolutePath())) {
                Toast toast=Toast.makeText(this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // For the defect slot the bitmap stays set, but the empty path is what blocks
                // submission in the create-ticket listener.
                defectImageAttachmentPath = "";
            } else {
                defect_previewimage.setVisibility(View.VISIBLE);
                defect_previewimage.setImageBitmap(defect_bitmap);

            }
        }else if(selectedImageType.compareToIgnoreCase("bill")==0){
            bill_image_bitmap=null;
            bill_image_bitmap = createCameraBitmapForUploading(data);

            billImageAttachementPath = "";
            billImageAttachementPath = destination.getAbsolutePath();
            if (VIPFunctions.checkIfSizeIsGreater(destination.getAbsolutePath())) {

                Toast toast=Toast.makeText(this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                billImageAttachementPath = "";
                // Clearing the bitmap matters because the upload sends a bill image only when
                // bill_image_bitmap is not null.
                bill_image_bitmap = null;
            } else {

                bill_previewimage.setVisibility(View.VISIBLE);
                bill_previewimage.setImageBitmap(bill_image_bitmap);

            }

        }else if(selectedImageType.compareToIgnoreCase("warranty")==0){
            warranty_bitmap=null;
            warranty_bitmap = createCameraBitmapForUploading(data);

            warrantyCardAttachementPath = "";
            warrantyCardAttachementPath = destination.getAbsolutePath();
            if (VIPFunctions.checkIfSizeIsGreater(destination.getAbsolutePath())) {
                Toast toast=Toast.makeText(this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER, 0, 0);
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
     * Decodes the full picked image from its content Uri, then resolves a file path with
     * getRealPathFromUri for the size check and type detection. A FileNotFoundException from
     * openInputStream skips the rest of the method and leaves the slot as it was.
     */
    @SuppressWarnings("deprecation")
    private void onGalleryImageResult(Intent data) {
        try {
            if(selectedImageType.compareToIgnoreCase("defect")==0){
                uri = null;
                uri = data.getData();
                defect_bitmap = BitmapFactory.decodeStream(CreateTicketSL4Activity.this.getContentResolver().openInputStream(uri));
                defectImageAttachmentPath = "";
                defectImageAttachmentPath = VIPFunctions.getRealPathFromUri(this, uri);
                if (VIPFunctions.checkIfSizeIsGreater(defectImageAttachmentPath)) {
                    Toast toast=Toast.makeText(this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    defectImageAttachmentPath = "";
                } else {
                    defect_previewimage.setVisibility(View.VISIBLE);
                    defect_previewimage.setImageBitmap(defect_bitmap);
                    System.out.println("new path::" + data.getData());
                    System.out.println("defectImageAttachmentPath::" + defectImageAttachmentPath);

                    // If detection throws, the toast asks for another image, but the preview and
                    // path set just above stay in place, and type keeps its earlier value.
                    try {
                        type = VIPFunctions.getGalleryImageType(defectImageAttachmentPath);
                    }catch (Exception e){
                        Toast toast=Toast.makeText(this, "Please select another image", Toast.LENGTH_SHORT);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }



            }else  if(selectedImageType.compareToIgnoreCase("bill")==0){
                uri = null;
                uri = data.getData();
                bill_image_bitmap = BitmapFactory.decodeStream(CreateTicketSL4Activity.this.getContentResolver().openInputStream(uri));
                billImageAttachementPath = "";
                billImageAttachementPath = VIPFunctions.getRealPathFromUri(this, uri);
                // Same size rule as the defect slot; the bill bitmap is also cleared so it is not
                // uploaded.
                if (VIPFunctions.checkIfSizeIsGreater(billImageAttachementPath)) {
                    Toast toast=Toast.makeText(this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER, 0, 0);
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
                    }catch (Exception e){
                        Toast toast=Toast.makeText(this, "Please select another image", Toast.LENGTH_SHORT);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }else  if(selectedImageType.compareToIgnoreCase("warranty")==0){

                uri = null;
                uri = data.getData();
                warranty_bitmap = BitmapFactory.decodeStream(CreateTicketSL4Activity.this.getContentResolver().openInputStream(uri));
                warrantyCardAttachementPath = "";
                warrantyCardAttachementPath = VIPFunctions.getRealPathFromUri(this, uri);
                // Same size rule again; clearing warranty_bitmap keeps an oversized image out of
                // the upload.
                if (VIPFunctions.checkIfSizeIsGreater(warrantyCardAttachementPath)) {
                    Toast toast=Toast.makeText(this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER, 0, 0);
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
                    }catch (Exception e){
                        Toast toast=Toast.makeText(this, "Please select another image", Toast.LENGTH_SHORT);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-encodes the bitmap at quality 100, as PNG when type is "png" and as JPEG otherwise, and
     * Base64-encodes the bytes. Base64.DEFAULT breaks lines every 76 characters; the form entity
     * then percent-encodes those breaks along with '+', '/' and '='.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (type.compareToIgnoreCase("png") == 0) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        }
        byte[] imageArr = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageArr, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Logs the same names and values the ticket post sends, without sending anything; it needs
     * selectedShopBean, technicianBean and selectedDefect to be non-null.
     */
    void printParameters(){
        System.out.println("CP_ID="+ selectedShopBean.getShop_id());
        System.out.println("UserId ="+ sharedPreferences.getString("user_id", ""));
        System.out.println("Product_Barcode ="+ barcodevalue);

        System.out.println("Product_Name ="+ prodName);
        System.out.println("invoice_no ="+ "");
        System.out.println("invoice_date ="+billDateValue);
        System.out.println("technician_id ="+technicianBean.getTechnicianid());
        System.out.println("defect_id="+ selectedDefect.getDefectid());

        System.out.println("remark="+ commentsValue);
        System.out.println("type="+ type);

        System.out.println("Category_Type="+ categoryIdValue);
        System.out.println("Customer_Name="+ customerNameValue);
        System.out.println("Customer_Number="+ customerPhoneValue);
        System.out.println("Customer_Pincode="+ customerPincodeValue);

        System.out.println("Customer_BillDate="+ billDateValue);
        System.out.println("Customer_BillValue="+billAmountValue);

    }

    /**
     * Posts the ticket on a background thread. Its fields are read straight from the activity, so
     * VerifyProductBarcode has to copy the view values into them before starting it.
     */
    class CreateSL4Ticket extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("onPreExecute called");
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (CreateTicketSL4Activity.active) {
                if (!prgDialog.isShowing()) {
                    prgDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                System.out.println("f_url[0] = " + f_url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }
                in.close();

            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }
            // The server reply comes from this form POST; an IOException returns null, which fails
            // to parse in onPostExecute and shows the "Internet or server problem" toast.
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(f_url[0]);
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<>();

                // CP_ID comes from the chosen shop, which may be the preselected user point;
                // UserId falls back to "" when the preference is missing.
                nameValuePairs.add(new BasicNameValuePair("CP_ID", selectedShopBean.getShop_id()));
                System.out.println("CP_ID="+selectedShopBean.getShop_id());
                nameValuePairs.add(new BasicNameValuePair("UserId", sharedPreferences.getString("user_id", "")));
                System.out.println("UserId ="+ sharedPreferences.getString("user_id", ""));

                nameValuePairs.add(new BasicNameValuePair("Product_Barcode", barcodevalue));
                System.out.println("Product_Barcode ="+ barcodevalue);

                nameValuePairs.add(new BasicNameValuePair("Product_Name", prodName));
                System.out.println("Product_Name ="+ prodName);
                nameValuePairs.add(new BasicNameValuePair("invoice_no", invoice_number_value));
                System.out.println("invoice_no ="+ "");
                nameValuePairs.add(new BasicNameValuePair("invoice_date",billDateValue));
                System.out.println("invoice_date ="+billDateValue);
                nameValuePairs.add(new BasicNameValuePair("technician_id",technicianBean.getTechnicianid()));
                System.out.println("technician_id ="+technicianBean.getTechnicianid());
                // The defect id is an int on the bean, so it is concatenated with "" to make a
                // form value.
                nameValuePairs.add(new BasicNameValuePair("defect_id", ""+selectedDefect.getDefectid()));
                System.out.println("defect_id="+ selectedDefect.getDefectid());
                nameValuePairs.add(new BasicNameValuePair("remark", commentsValue));
                System.out.println("remark="+ commentsValue);
                System.out.println("type="+ type);
                // The defect image is always sent and is encoded in the format of the last chosen
                // image, since type is shared by all three slots.
                nameValuePairs.add(new BasicNameValuePair("defect", "" + getStringImage(defect_bitmap)));

                nameValuePairs.add(new BasicNameValuePair("Category_Type", categoryIdValue));
                System.out.println("Category_Type="+ categoryIdValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_Name", customerNameValue));
                System.out.println("Customer_Name="+ customerNameValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_Number", customerPhoneValue));
                System.out.println("Customer_Number="+ customerPhoneValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_Pincode", customerPincodeValue));
                System.out.println("Customer_Pincode="+ customerPincodeValue);

                nameValuePairs.add(new BasicNameValuePair("Customer_BillDate",billDateValue));
                System.out.println("Customer_BillDate="+ billDateValue);
                nameValuePairs.add(new BasicNameValuePair("Customer_BillValue", billAmountValue));
                System.out.println("Customer_BillValue="+billAmountValue);
                // The bill and warranty images are optional: a null bitmap is sent as an empty
                // field instead of leaving the key out.
                if(bill_image_bitmap!=null){
                    nameValuePairs.add(new BasicNameValuePair("Customer_BillImage", getStringImage(bill_image_bitmap) ));
                    System.out.println("Customer_BillImage=");
                }else{
                    nameValuePairs.add(new BasicNameValuePair("Customer_BillImage", "" ));
                    System.out.println("Customer_BillImage=");

                }
                if(warranty_bitmap!=null){
                    nameValuePairs.add(new BasicNameValuePair("Customer_WarrantyImage", getStringImage(warranty_bitmap) ));
                    System.out.println("Customer_WarrantyImage=");
                }else{
                    nameValuePairs.add(new BasicNameValuePair("Customer_WarrantyImage", "" ));
                    System.out.println("Customer_WarrantyImage=");

                }
                // UrlEncodedFormEntity builds an application/x-www-form-urlencoded body, so every
                // value, the Base64 images included, is percent-encoded.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String responseString = EntityUtils.toString(entity);
                return responseString;
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (CreateTicketSL4Activity.active) {
                if (prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
            System.out.println("jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                // statuscode 0 means the ticket was created, and the screen closes; any other code
                // shows the server's statusmessage and keeps the form for another try.
                if (mainObj.getInt("statuscode") == 0) {
                    Toast.makeText(CreateTicketSL4Activity.this, "Ticket created successfully", Toast.LENGTH_SHORT).show();
                    CreateTicketSL4Activity.this.finish();

                } else {
                    Toast.makeText(CreateTicketSL4Activity.this, mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CreateTicketSL4Activity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches a version check as JSON; "code" equal to 1 opens an update dialog whose only button
     * goes to the store listing. Whatever the reply, the shop list is then fetched if it has not
     * been yet.
     */
    class CheckVersion extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (CreateTicketSL4Activity.active) {
                if (!prgDialog.isShowing()) {
                    prgDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();

            try {
                URL url = new URL(f_url[0]);
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }
                in.close();
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }

            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (CreateTicketSL4Activity.active) {
                if (prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                mainObj = new JSONObject(jsonString);
                if (mainObj.getInt("code") == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketSL4Activity.this);
                    builder.setTitle("New Update Available");
                    builder.setMessage("A new version of this app is available on playstore. Would you like to download it? ")
                            .setCancelable(false)
                            .setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            String appPackageName = getPackageName();
                                            // The market: scheme opens the store app; without an
                                            // app that handles it, ActivityNotFoundException falls
                                            // back to the store's web page.
                                            try {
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!isShopListFetched){
                new FetchShopList().execute("https://service.example/api//CollectionPointApi/GetCP?CPID="+sharedPreferences.getString("cp_id", ""));
            }
        }
    }
    /**
     * Looks the product code up with a GET and joins the reply lines without separators. A read
     * failure leaves an empty string, which cannot parse and ends in the "Internet or server
     * problem" toast.
     */
    class CheckProduct extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (CreateTicketSL4Activity.active) {
                if (!prgDialog.isShowing()) {
                    prgDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }
                in.close();
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }

            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (CreateTicketSL4Activity.active) {
                if (prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
            System.out.println("product details = " + jsonString);
            try {
                mainObj=new JSONObject(jsonString);
                // A reply without "Error" changes nothing; Error false means the product exists,
                // and Error true means the code was rejected.
                if (mainObj.has("Error")) {
                    if (!mainObj.getBoolean("Error")) {
                        messageArray=null;
                        innerObj=null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        prodName = "";
                        // The product name is the "Msg" of the first "Message" entry; it goes both
                        // into prodName and into the read-only name field.
                        prodName = "" + innerObj.getString("Msg");
                        productname.setText("" + innerObj.getString("Msg"));
                        // Defects are fetched by stock number, the part of barcodevalue before the
                        // first '-': "AB12-34" queries "AB12". Scanned text without '-' is sent
                        // whole.
                        new FetchIssueList().execute("https://service.example/api//CarltonApi/GetDefects?stockno="+barcodevalue.split("-")[0]);
                    } else {
                        messageArray=null;
                        innerObj=null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        // A rejected code clears both halves, the name and the defect choice, so a
                        // stale defect from an earlier product cannot be submitted.
                        initial_productcode.setText("");
                        latter_productcode.setText("");
                        productname.setText("");
                        issuelist.setText("");
                        selectedDefect=null;
                        Toast toast=Toast.makeText(CreateTicketSL4Activity.this, "" + innerObj.getString("Msg"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CreateTicketSL4Activity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the collection points the user may pick from and, through its onPostExecute, starts
     * the technician fetch for the selected point.
     */
    class FetchShopList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (CreateTicketSL4Activity.active) {
                if(!prgDialog.isShowing()){
                    prgDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }
                in.close();
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }

            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (CreateTicketSL4Activity.active) {
                if(prgDialog.isShowing()){
                    prgDialog.dismiss();
                }
            }
            System.out.println("product details = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                // statuscode 0 with a non-empty GETCPName array rebuilds the list; an empty array
                // leaves the old list and isShopListFetched unchanged, so the next resume tries
                // again.
                if(mainObj.getInt("statuscode")==0){
                    if(mainObj.getJSONArray("GETCPName").length()>0){
                        shopArray = mainObj.getJSONArray("GETCPName");
                        i = 0;
                        shopBeanArrayList.clear();
                        while (i < shopArray.length()) {
                            innerObj = null;
                            innerObj = shopArray.getJSONObject(i);
                            ShopBean shopBean = new ShopBean();
                            // CP_ID arrives as an int and is stored as a string; the same int is
                            // compared with the stored cp_id parsed by Integer.parseInt, which
                            // throws for a value that is not an integer and ends in the catch
                            // before isShopListFetched is set.
                            shopBean.setShop_id(""+innerObj.getInt("CP_ID"));
                            shopBean.setShop_name(innerObj.getString("CP_Name"));
                            shopBeanArrayList.add(shopBean);
                            // preselect the collection point the user belongs to
                            if(innerObj.getInt("CP_ID")==Integer.parseInt(sharedPreferences.getString("cp_id",""))){
                                // The preselected shop is a new bean with the same id and name,
                                // not the element added to the list.
                                selectedShopBean=null;
                                selectedShopBean=new ShopBean();
                                selectedShopBean.setShop_id(""+innerObj.getInt("CP_ID"));
                                selectedShopBean.setShop_name(innerObj.getString("CP_Name"));
                                shop_name.setText(selectedShopBean.getShop_name());
                            }
                            i++;
                        }
                        shopListAdapter=new ShopAdapter(CreateTicketSL4Activity.this, shopBeanArrayList);
                        isShopListFetched=true;
                    }
                }else{
                    Toast toast=Toast.makeText(CreateTicketSL4Activity.this, "" + mainObj.getString("statusmessage"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Runs also on a non-zero status, so an earlier selection still gets its
                // technicians loaded.
                if(selectedShopBean!=null){
                    new FetchTechnicianList().execute("https://service.example/api//CollectionPointApi/GetServiceEnginer?CP_ID="+selectedShopBean.getShop_id());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the technicians of one collection point into technicianBeanArrayList for the
     * technician popup.
     */
    class FetchTechnicianList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);
            if (CreateTicketSL4Activity.active) {
                if(!prgDialog.isShowing()){
                    prgDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                System.out.println("f_url[0] = "+f_url[0]);
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }
                in.close();
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }

            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (CreateTicketSL4Activity.active) {
                if(prgDialog.isShowing()){
                    prgDialog.dismiss();
                }
            }
            System.out.println("@#@#@#@# technician jsonString = " + jsonString);
            try {
                mainObj = new JSONObject(jsonString);
                if(mainObj.getInt("statuscode")==0){
                    technicianArray = null;
                    // Each "Branch" entry gives an int "id", stored as a string, and a "name"; the
                    // list is cleared before the rebuild, so it holds only the current shop's
                    // technicians.
                    technicianArray = mainObj.getJSONArray("Branch");
                    if (technicianArray.length() > 0) {
                        i = 0;
                        technicianBeanArrayList.clear();
                        i = 0;
                        while (i < technicianArray.length()) {
                            technicianObj = null;
                            technicianObj = technicianArray.getJSONObject(i);
                            TechnicianBean technicianBean = new TechnicianBean();
                            technicianBean.setTechnicianid(""+technicianObj.getInt("id"));
                            technicianBean.setTechnicianname(technicianObj.getString("name"));
                            technicianBeanArrayList.add(technicianBean);
                            i++;
                        }

                    } else {
                        // An empty array also clears the list, so technicians of a previously
                        // chosen shop are not offered.
                        technicianBeanArrayList.clear();
                        Toast.makeText(CreateTicketSL4Activity.this, "Empty technician list", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A non-zero status keeps the old list, which may belong to the previously
                    // chosen shop.
                    Toast.makeText(CreateTicketSL4Activity.this, mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the defects for a stock number into defectsBeanArrayList, the source of the defect
     * popup.
     */
    class FetchIssueList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait...");
            prgDialog.setCancelable(false);
            if (CreateTicketSL4Activity.active) {
                if(!prgDialog.isShowing()){
                    prgDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                System.out.println("f_url[0] = "+f_url[0]);
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }
                in.close();
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }

            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (CreateTicketSL4Activity.active) {
                if(prgDialog.isShowing()){
                    prgDialog.dismiss();
                }
            }
            System.out.println("@#@#@#@# defect jsonString = " + jsonString);
            try {
                mainObj = new JSONObject(jsonString);
                if(mainObj.getInt("statuscode")==0){
                    defectsArray = null;
                    defectsArray = mainObj.getJSONArray("defects");
                    if (defectsArray.length() > 0) {
                        i = 0;
                        defectsBeanArrayList.clear();
                        i = 0;
                        while (i < defectsArray.length()) {
                            defectsObj = null;
                            defectsObj = defectsArray.getJSONObject(i);
                            BagDefectsBean bagDefectsBean = new BagDefectsBean();
                            // Each entry gives an int "id" and a "defect_nature" description shown
                            // in the popup.
                            bagDefectsBean.setDefectid(defectsObj.getInt("id"));
                            bagDefectsBean.setDefectdesc(defectsObj.getString("defect_nature"));
                            defectsBeanArrayList.add(bagDefectsBean);
                            i++;
                        }
                        // The earlier defect choice belonged to another list, so it is cleared
                        // once the new list is in place.
                        issuelist.setText("");
                        selectedDefect=null;
                    } else {
                        // An empty reply keeps the previous list and the current choice.
                        Toast.makeText(CreateTicketSL4Activity.this, "Empty defect list", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(CreateTicketSL4Activity.this, mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the same product lookup as CheckProduct but, on success, checks the category-specific
     * fields and posts the ticket; it is the only path here that starts CreateSL4Ticket.
     */
    class VerifyProductBarcode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (CreateTicketSL4Activity.active) {
                if (!prgDialog.isShowing()) {
                    prgDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(f_url[0]);
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }
                in.close();
            } catch (MalformedURLException e) {
            } catch (IOException e) {
            }

            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (CreateTicketSL4Activity.active) {
                if (prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }
            }
            System.out.println("product details = " + jsonString);
            try {
                mainObj=new JSONObject(jsonString);
                if (mainObj.has("Error")) {
                    if (!mainObj.getBoolean("Error")) {
                        prodName = "";
                        commentsValue="";
                        // Product name and comments are copied from the views at this point, so
                        // edits made after the first lookup are what get sent.
                        prodName = productname.getText().toString();
                        commentsValue = comments.getText().toString();
                        if(categoryIdValue.compareToIgnoreCase("Sold")==0){
                            // Sold needs a name, a phone of exactly 10 characters, a pincode of
                            // exactly 6, a bill date, a bill value and an invoice number; only
                            // then are all values copied and the ticket posted.
                            if(cust_name.getText().length()>0 && cust_phone.length()>0 && cust_phone.length()==10 && cust_phone.getText().length()>0 && cust_pincode.getText().length()>0
                                    && cust_pincode.getText().length()==6
                                    && bill_date.getText().length()>0 && bill_value.getText().length()>0 && invoice_number.getText().length()>0 ){
                                customerNameValue="";
                                customerPhoneValue="";
                                customerPincodeValue="";
                                billDateValue="";
                                billAmountValue="";
                                invoice_number_value="";

                                customerNameValue=cust_name.getText().toString();
                                customerPhoneValue=cust_phone.getText().toString();
                                customerPincodeValue=cust_pincode.getText().toString();
                                billDateValue=bill_date.getText().toString();
                                billAmountValue=bill_value.getText().toString();
                                invoice_number_value=invoice_number.getText().toString();


                            new CreateSL4Ticket().execute("https://service.example/api//CollectionPointApi/CreateTicket");

                            }
                            else if (cust_name.getText().length() <= 0) {
                                cust_name.setError("Please enter customer name");
                                cust_name.requestFocus();
                            }
                            else if(cust_phone.length()>0 && cust_phone.length()==10  ){
                                if(cust_pincode.getText().length()>0 && cust_pincode.getText().length()==6) {
                                    if (bill_date.getText().length() <= 0) {
                                        bill_date.setError("Please enter bill date");
                                        bill_date.requestFocus();
                                    } else if (bill_value.getText().length() <= 0) {
                                        bill_value.setError("Please enter bill value");
                                        bill_value.requestFocus();
                                    } else if (invoice_number.getText().length() <= 0) {
                                        invoice_number.setError("Please enter Invoice Number ");
                                        invoice_number.requestFocus();
                                    }
                                }
                                else{
                                    cust_pincode.setError("Please enter 6 digit customer pincode");
                                    cust_pincode.requestFocus();
                                    }
                                }
                            else{
                                cust_phone.setError("Please enter 10 digit customer mobile number");
                                cust_phone.requestFocus();
                            }
                        }else if (categoryIdValue.compareToIgnoreCase("Unsold")==0){
                            customerNameValue="";
                            customerPhoneValue="";
                            customerPincodeValue="";
                            billAmountValue="";
                            invoice_number_value="";

                            if (bill_date.getText().length() > 0 ) {
                                billDateValue="";
                                billDateValue=bill_date.getText().toString();
                                if(invoice_number.getText().length() > 0 ) {
                                    invoice_number_value="";
                                    invoice_number_value=invoice_number.getText().toString();
                                    new CreateSL4Ticket().execute("https://service.example/api//CollectionPointApi/CreateTicket");
                                }else {
                                    invoice_number.setError("Please enter Invoice Number ");
                                    invoice_number.requestFocus();
                                }
                            }
                            else if (bill_date.getText().length() <= 0 ) {
                                bill_date.setError("Please enter bill date");
                                bill_date.requestFocus();
                            }

                        }
                    } else {
                        messageArray=null;
                        innerObj=null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        // A rejected code clears both halves and the name, so the create-ticket
                        // listener will ask for them again before the next submit.
                        initial_productcode.setText("");
                        latter_productcode.setText("");
                        productname.setText("");
                        Toast toast=Toast.makeText(CreateTicketSL4Activity.this, "" + innerObj.getString("Msg"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * active must be true before any task shows the progress dialog; onStart runs before onResume,
     * which starts the shop fetch.
     */
    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    /**
     * Once stopped, tasks that finish later skip touching the dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * Unregisters the receivers that onResume registers, keeping each registration paired with one
     * resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
    }
}
