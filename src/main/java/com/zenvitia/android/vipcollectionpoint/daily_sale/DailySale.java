/*
 * Runs a screen that records products sold to one customer, whose name, phone and GST value come
 * in as intent extras. On start it fetches the products already recorded for that phone and lists
 * them. The user then enters a product code, either typed in two parts or scanned with ZXing, and
 * a lookup task fills in the name and price. Adding a product posts the form, together with the
 * stored cp_id and user_id, and appends the product the server returns to the list. Selling calls
 * a save endpoint keyed by the phone and, on success, opens HomeActivity. Every network call runs
 * in an AsyncTask subclass, and these tasks share the activity's prgDialog, mainObj and
 * product-code fields.
 */
package com.zenvitia.android.vipcollectionpoint.daily_sale;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zenvitia.android.vipcollectionpoint.HomeActivity;
import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.adapters.AddProductAdapter;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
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
import java.util.Date;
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
 * Every inner task class reads and writes this activity's fields directly, so its views, lists and
 * code fields are shared state across all requests started from this screen.
 */
public class DailySale extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this activity. init sets it to true and
     * onBackPressed sets it to false. Several tasks check it before showing or dismissing their
     * progress dialog.
     */
    static boolean active = false;

    MonserattTextview scanbarcode, add_prod_more, sellproduct,getprodfromcode;
    MonteserattEditText purchasedate, productname, purchaseprice, cust_name, cust_phone, cust_pincode, cust_city;
    MonteserattEditText gst_no;
    String prodName = "";
    Calendar myCalendar;
    SimpleDateFormat sdf;
    /**
     * The pattern zero-pads month and day. For example, picker month index 2 and day 7 in year Y
     * are shown as Y-03-07. The same text is sent as CreatedOn when a product is added.
     */
    String myFormat = "yyyy-MM-dd";
    Date todaysDate;
    /**
     * Each task's onPreExecute puts a new dialog in this field, and its onPostExecute dismisses
     * whatever the field holds at that moment. When tasks overlap, the dialog dismissed is
     * therefore the one from the task that started most recently.
     */
    private ProgressDialog prgDialog;

    /**
     * Only SearchPincode's background step uses these three fields. Because they are fields and
     * not locals, two pincode lookups running at once would write to the same buffer and reader.
     */
    StringBuffer strBuff;
    URL url;
    BufferedReader in;
    /**
     * Each task's onPostExecute stores the JSON it has just parsed in mainObj, replacing the
     * previous value. All of these callbacks run on the main thread.
     */
    JSONObject mainObj, innerObj, customerObj;
    JSONArray messageArray;
    String pincodeValue = "";

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Holds the code sent as the Barcode value. After a typed lookup it is
     * "sapcode-validationCode", or just sapcode when the second part is empty; for example "12345"
     * and "678" give "12345-678". After a scan it holds the scanned text, or the text after the
     * last '=' if that text starts with http. Because it is static, it outlives this activity
     * instance.
     */
    private static String barcodevalue = "";
    /**
     * onActivityResult compares request codes against REQUEST_CAMERA and REQUEST_GALLERY to choose
     * the image handler.
     */
    private int REQUEST_CAMERA = 0, REQUEST_GALLERY = 6, REQUEST_SCAN = 5;
    /**
     * If an extra named cust_name, cust_phone or gst_no is missing, getStringExtra returns null.
     * String concatenation then turns that null into the text "null" in request URLs, and the form
     * carries it as a parameter value.
     */
    String attachmentpath = "", type = "",customerName = "",customerContact = "",customerGSt = "";
    File destination;
    Uri uri;
    Bitmap bill_bitmap;

    /**
     * Passed to requestPermissions by checkAndRequestPermissions and matched in
     * onRequestPermissionsResult. onActivityResult also tests request code 1 separately, and that
     * branch only logs.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    RecyclerView recyclerView;
    MonteserattEditText initial_productcode;
    MonteserattEditText latter_productcode;

    private RecyclerView.Adapter adapter;
    /**
     * Holds both the products loaded at start and those added in this session. Each adapter built
     * here wraps this same list, and the sell button requires it to be non-empty.
     */
    List<AddProductModel> addProductModelList;
    AddProductModel addProductModel;
    /**
     * sapcode and validationCode are the two halves of the product code and are sent as Sapcode
     * and Validationcode. ProductName and ProductPrice hold the result of the last successful
     * lookup.
     */
    String sapcode = "", validationCode = "", ProductName = "", ProductPrice = "",purchase_date = "";
    AlertDialog permissionAlertDialog;
    /**
     * Sets up in a fixed order: open preferences, create the list, find views and start the
     * initial fetch in init, then attach listeners in onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sale);

        // SellProduct reads cp_id and user_id from this preference file and sends an empty string
        // when either key is absent.
        sharedPreferences = getSharedPreferences("cp_shared_preference", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // The list must exist before init runs, because init starts GetSalesProduct and that task
        // appends to this list when it finishes.
        addProductModelList = new ArrayList<>();
        init();
        onClick();
    }

    /**
     * Reads the customer extras, marks the screen active, starts loading the customer's existing
     * products, binds views and sets the default date.
     */
    private void init(){
        customerName = getIntent().getStringExtra("cust_name");
        customerContact = getIntent().getStringExtra("cust_phone");
        customerGSt = getIntent().getStringExtra("gst_no");

        // Gives prgDialog a non-null value before any task runs. Every task then replaces it with
        // its own dialog.
        prgDialog = new ProgressDialog(this);
        // Set before the fetch starts so that GetSalesProduct's onPreExecute, which checks this
        // flag, shows its dialog.
        active = true;
        // Starts before the views are found below. This works because AsyncTask delivers
        // onPostExecute on the main thread, which happens only after onCreate has returned, and by
        // then recyclerView is bound.
        getSalesProduct(customerContact);


        scanbarcode = (MonserattTextview) findViewById(R.id.scanbarcode);
        purchasedate = (MonteserattEditText) findViewById(R.id.purchasedate);
        productname = (MonteserattEditText) findViewById(R.id.productname);
        add_prod_more = (MonserattTextview) findViewById(R.id.add_prod_more);
        sellproduct = (MonserattTextview) findViewById(R.id.sellproduct);
        purchaseprice = (MonteserattEditText) findViewById(R.id.purchaseprice);
        cust_name = (MonteserattEditText) findViewById(R.id.cust_name);
        cust_phone = (MonteserattEditText) findViewById(R.id.cust_phone);
        gst_no = (MonteserattEditText) findViewById(R.id.gst_no);
        cust_pincode = (MonteserattEditText) findViewById(R.id.cust_pincode);
        cust_city = (MonteserattEditText) findViewById(R.id.cust_city);
        getprodfromcode=(MonserattTextview)findViewById(R.id.getprodfromcode);
        initial_productcode = (MonteserattEditText) findViewById(R.id.initial_productcode);
        latter_productcode = (MonteserattEditText) findViewById(R.id.latter_productcode);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // TYPE_NULL keeps the soft keyboard from opening, so the date can change only through the
        // picker set up in onClick.
        purchasedate.setInputType(InputType.TYPE_NULL);
        myCalendar = Calendar.getInstance();
        todaysDate = Calendar.getInstance().getTime();
        // Locale.US keeps the formatted digits ASCII whatever the device locale. The field starts
        // with today's date in this format.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        purchasedate.setText(sdf.format(todaysDate));


        // Kept hidden until a full six-character pincode is entered in the listener below.
        cust_city.setVisibility(View.GONE);
    }

    /**
     * Attaches listeners for scanning, picking the date, looking up the pincode, looking up a
     * typed code, adding a product and selling.
     */
    private void onClick(){
        scanbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int camera_permission = ContextCompat.checkSelfPermission(DailySale.this, Manifest.permission.CAMERA);
                int storage_permission = ContextCompat.checkSelfPermission(DailySale.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Scanning needs both camera and storage permission. Without them, this tap only
                // requests permissions and does not scan; the user has to tap again after
                // granting, because onRequestPermissionsResult only logs on success.
                if (camera_permission == PackageManager.PERMISSION_GRANTED &&
                        storage_permission == PackageManager.PERMISSION_GRANTED) {
                    // initiateScan starts the ZXing scanner activity. Its result comes back
                    // through onActivityResult, where parseActivityResult extracts it.
                    IntentIntegrator integrator = new IntentIntegrator(DailySale.this);
                    integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                    integrator.setPrompt("Scan a Barcode / QRCode");
                    integrator.setCameraId(0);
                    integrator.setBeepEnabled(false);
                    integrator.initiateScan();
                } else {
                    checkAndRequestPermissions();
                }

            }
        });


        // Opens a date picker starting at today. The chosen date replaces the field text in
        // yyyy-MM-dd form.
        purchasedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                final int mYear = c.get(Calendar.YEAR);
                final int mMonth = c.get(Calendar.MONTH);
                final int mDay = c.get(Calendar.DAY_OF_MONTH);
                android.app.DatePickerDialog picker = new android.app.DatePickerDialog(DailySale.this, new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar myCalendar = Calendar.getInstance();
                        // Both DatePicker and Calendar count months from zero, so monthOfYear is
                        // passed through unchanged. The formatter then prints the month counted
                        // from one.
                        myCalendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        String myFormate = sdf.format(myCalendar.getTime());
                        purchasedate.setText(myFormate);
                    }
                }, mYear, mMonth, mDay);
                picker.show();
                // Capping the picker at the current time means no future purchase date can be
                // chosen.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });


        // Starts a location lookup whenever the pincode text becomes exactly six characters long.
        cust_pincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                String text = cust_pincode.getText().toString().trim();
                // The test is true exactly when the length is 6. Typing the sixth digit starts a
                // lookup, and a seventh does not. Deleting back to six starts another one, so each
                // return to six characters sends a new request.
                if (cust_pincode.getText().length() > 0 && cust_pincode.getText().length() == 6) {
                    pincodeValue = "";
                    pincodeValue = cust_pincode.getText().toString();
                    String uri = "https://services.collection.example/api//Registration/GetLocation?PinCode=" + pincodeValue;
                    new SearchPincode().execute(uri);
                    // The city field becomes visible at once, before the response arrives. It
                    // stays visible afterwards even if the pincode is later shortened.
                    cust_city.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Builds the barcode from the two typed code fields and looks it up to fill in the product
        // name and price.
        getprodfromcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sapcode = initial_productcode.getText().toString();
                validationCode = latter_productcode.getText().toString();
                // For example, "12345" with "678" becomes "12345-678", while "12345" with an empty
                // second field stays "12345". sapcode and validationCode keep the separate parts
                // for SellProduct.
                barcodevalue = validationCode.length() > 0 ? sapcode + "-" + validationCode : sapcode;
                new CheckProduct().
                        execute("https://services.collection.example/api//CollectionPointApi/CheckProductDetail?Barcode=" + barcodevalue);
            }
        });
        // Posts the current form as one product. Name, date and price are checked in that order,
        // and only the first empty one is flagged per tap.
        add_prod_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productname.getText().length() <= 0) {
                    productname.setError("Please enter the  product name");
                } else if (purchasedate.getText().length() <= 0) {
                    purchasedate.setError("Please enter the product Date");
                } else if (purchaseprice.getText().length() <= 0) {
                    purchaseprice.setError("Please enter the product price");
                } else {
                    new SellProduct().execute("https://services.collection.example/api//CollectionPointApi/SalesProduct/");

                }
            }
        });

        sellproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list counts products loaded at start as well as those added now, so a
                // customer who already has products can sell without adding one.
                if (addProductModelList.size() <= 0) {
                    Toast.makeText(DailySale.this, "Please Add Product First", Toast.LENGTH_SHORT).show();
                } else {
                    // The save request carries only the customer's phone in its query. Which
                    // products are saved is decided by the server, not by anything sent from the
                    // list.
                    saveSalesProduct(customerContact);
                }

            }
        });

    }


    private void demo(String productcode, String productcode1, String productname) {
        System.out.println(productcode);
        System.out.println(productcode1);
        System.out.println(productname);

    }

    /**
     * Check and request all needed permissions
     */
    private boolean checkAndRequestPermissions() {
        // Location is checked and requested along with camera and storage, even though the scan
        // button itself tests only camera and storage.
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The request is asynchronous, and its answer arrives in onRequestPermissionsResult.
            // false means a request was issued; true means all three permissions were already
            // held.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }


    /**
     * Handles the answer to the combined request. Camera with storage, and location, are each
     * judged separately, and each may show its own explanation dialog or a settings hint.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Each permission defaults to granted. A permission left out of this request,
                // because it was already held, is therefore treated as granted below.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with default values for the checked permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays, so index i of one matches
                    // index i of the other.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions

                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        System.out.println("camera and storage permission granted");

                    } else {
                        // shouldShowRequestPermissionRationale returns true when the user denied
                        // the permission but can still be asked. A true result leads to the
                        // explanation dialog, and false leads to the settings hint.
                        System.out.println("Some permissions are not granted ask again ");
                        // permission is denied (when "never ask again" is not checked), so ask again explaining the usage of permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            AlertDialog.Builder builder=new AlertDialog.Builder(this);
                            builder.setTitle("Permissions Needed");
                            builder.setMessage("Camera and storage permission required for this app")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK asks again for every permission still missing,
                                            // including location.
                                            checkAndRequestPermissions();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            // If both camera/storage and location were denied, both dialogs are
                            // built and shown. This field then refers to the location dialog,
                            // which was created second.
                            permissionAlertDialog = builder.create();
                            if(!permissionAlertDialog.isShowing()) {
                                permissionAlertDialog.show();
                            }
                        } //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            Toast toast = Toast.makeText(this,
                                    "Go to settings and enable permissions", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }

                    // Location is evaluated even when camera and storage were granted. The outcome
                    // here is only logged or explained.
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("permission", "location services permission granted");
                    } else {
                        Log.d("permission", "Some permissions are not granted ask again ");
                        // permission is denied (when "never ask again" is not checked), so ask again explaining the usage of permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                            AlertDialog.Builder builder=new AlertDialog.Builder(this);
                            builder.setTitle("Permissions Needed");
                            builder.setMessage("Location permission required")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            checkAndRequestPermissions();
                                            dialog.cancel();
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling the location dialog closes this screen,
                                            // while cancelling the camera and storage dialog only
                                            // dismisses it.
                                            finish();
                                        }
                                    });
                            permissionAlertDialog = builder.create();
                            if(!permissionAlertDialog.isShowing()) {
                                permissionAlertDialog.show();
                            }
                        } //permission is denied (and never ask again is  checked)
                        //shouldShowRequestPermissionRationale will return false
                        else {
                            Toast.makeText(this,
                                    "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                }
            }
        }
    }


    /**
     * The image branches run first. Every result, including image results, is then also offered to
     * the ZXing parser, which recognises only its own scan request. super is called only when the
     * result is not a scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        if (requestCode == 1) {
            System.out.println("onActivityResult called");
        } else if (resultCode == Activity.RESULT_CANCELED) {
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
            if (result.getContents() == null) {
                Log.d("MainActivity", "Cancelled scan");
                Toast.makeText(DailySale.this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Log.d("MainActivity", "Scanned");

                String str = result.getContents();
                barcodevalue = str;
                // Text starting with http keeps only what follows the last '='. For example, text
                // ending in code=12345-678 leaves "12345-678". Text with no '=' is left unchanged.
                if (str.startsWith("http")) {
                    // keep only the part after the last '='
                    for (String output : str.split("=")) {
                        str = output;
                    }
                    System.out.println(str);
                    barcodevalue = str;
                }
                // Without a network connection, only the toast appears; the code fields are not
                // filled and no lookup is sent.
                if (VIPFunctions.isNetworkAvailable(DailySale.this)) {
                    try {
                        // "12345-678" gives sapcode "12345" and validationCode "678", while
                        // "12345" gives an empty validationCode. For "1-2-3", only "1" and "2" are
                        // kept in the two fields, but barcodevalue still holds the full text.
                        String[] split = str.split("-");
                        initial_productcode.setText(split[0]);
                        sapcode = split[0];
                        validationCode = split.length > 1 ? split[1] : "";
                        latter_productcode.setText(validationCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new CheckProduct().
                            execute("https://services.collection.example/api//CollectionPointApi/CheckProductDetail?Barcode=" + barcodevalue);
                } else {
                    Toast toast = Toast.makeText(DailySale.this, "Please check your internet connection", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Takes the bitmap from the "data" extra, compresses it to JPEG in memory and points uri and
     * attachmentpath at destination. If the size check passes, it writes the bytes to that file
     * and reads its image type.
     */
    private void onCaptureImageResult(Intent data) {
        bill_bitmap = null;
        bill_bitmap = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bill_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        uri = null;
        uri = Uri.parse(destination.getAbsolutePath());
        System.out.println("new path::" + destination.getAbsolutePath());
        attachmentpath = "";
        attachmentpath = destination.getAbsolutePath();
        // A true result clears attachmentpath and skips both the file write and the type lookup.
        boolean checkIfSizeIsGreater = VIPFunctions.checkIfSizeIsGreater(attachmentpath);
        if (checkIfSizeIsGreater) {
            Toast toast = Toast.makeText(DailySale.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            attachmentpath = "";

        } else {
            try {
                // createNewFile does nothing when the file already exists, and FileOutputStream
                // then overwrites its contents with the JPEG bytes. I/O failures are only printed.
                destination.createNewFile();
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                type = VIPFunctions.getImageType(DailySale.this, uri);
            } catch (Exception e) {
                Toast toast = Toast.makeText(DailySale.this, "Please upload another image", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        }
    }

    /**
     * Uses the picked content URI to decode a bitmap and resolve a file path. It then applies the
     * same size check as the camera path and reads the image type from that path.
     */
    private void onGalleryImageResult(Intent data) {
        bill_bitmap = null;
        try {
            uri = null;
            uri = data.getData();
            bill_bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri));
            // This reset happens only after openInputStream succeeds. A FileNotFoundException
            // thrown earlier leaves the previous attachmentpath in place.
            attachmentpath = "";
            attachmentpath = VIPFunctions.getRealPathFromUri(DailySale.this, uri);
            System.out.println("new path::" + data.getData());
            System.out.println("attachmentpath::" + attachmentpath);
            boolean checkIfSizeIsGreater = VIPFunctions.checkIfSizeIsGreater(attachmentpath);
            if (checkIfSizeIsGreater) {
                Toast toast = Toast.makeText(DailySale.this, "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                attachmentpath = "";

            } else {
                try {
                    type = VIPFunctions.getGalleryImageType(attachmentpath);
                } catch (Exception e) {
                    Toast toast = Toast.makeText(DailySale.this, "Please upload another image", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // An image whose type cannot be read is dropped in the same way as an
                    // oversized one.
                    attachmentpath = "";
                    e.printStackTrace();

                }
            }


        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        }
    }


    /**
     * Issues a GET with the customer's phone in the query. GetSalesProduct parses the reply into
     * the product list.
     */
    private void getSalesProduct(String Mobile) {
        new GetSalesProduct().execute("https://services.collection.example/api//CollectionPointApi/GetSalesProduct?Mobile=" + Mobile);
    }
    private void saveSalesProduct(String Mobile) {
        new SaveSalesProduct().execute("https://services.collection.example/api//CollectionPointApi/SaveSalesProduct?Mobile=" + Mobile);
    }

    /**
     * Only back navigation clears the active flag. Other ways of leaving the screen, such as the
     * jump to HomeActivity after a sale, leave it true.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        active = false;
    }


    /**
     * Fetches location data for a six-digit pincode and puts the returned city into cust_city.
     */
    class SearchPincode extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            prgDialog = new ProgressDialog(DailySale.this);
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait ...");
            // Set Cancelable as False
            prgDialog.setCancelable(false);
            // Show Progress Dialog
            if (active && !prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... Url) {

            String text = "";
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(Url[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                while ((text = in.readLine()) != null) {
                    strBuff.append(text);
                }
                in.close();
            } catch (IOException e) {

            }

            return strBuff.toString();

        }

        @Override
        protected void onPostExecute(String jsonString) {

            if (active) {
                prgDialog.dismiss();
            }
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);

            try {

                // A literal "null" body clears the city. The JSONObject constructor below then
                // rejects that text, and the exception is caught, so the city stays empty.
                if (jsonString.compareToIgnoreCase("null") == 0) {
                    System.out.println("jsonString compareToIgnoreCase is null");
                    cust_city.setText("");
                }

                if(jsonString == null)
                {
                    System.out.println("jsonString == null");
                }



                mainObj = new JSONObject(jsonString);
                // When the reply has no city key, the previous city text is kept.
                if (mainObj.has("city")) {
                    cust_city.setText("" + mainObj.getString("city"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the current form as a new sale line. On status 0 it appends the product returned by
     * the server to the list and clears the name and price fields.
     */
    class SellProduct extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("onPreExecute called");
            prgDialog = new ProgressDialog(DailySale.this);
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait ...");
            // Set Cancelable as False
            prgDialog.setCancelable(false);
            // Show Progress Dialog
            if (!prgDialog.isShowing()) {
                prgDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... url) {
            String text = "";
            StringBuffer buffer = new StringBuffer();
            URL mURL = null;
            try {
                mURL = new URL(url[0]);
                System.out.println("f_url[0] = " + url[0]);
                BufferedReader in = new BufferedReader(new InputStreamReader(mURL.openStream()));

                while ((text = in.readLine()) != null) {
                    buffer.append(text);
                }
                in.close();
            } catch (IOException e) {

            }

            // The form is posted with Apache HttpClient, and the reply body becomes the task
            // result. Any IOException gives null, which onPostExecute reports as a server or
            // internet problem.
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(url[0]);
            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // cp_id and user_id come from preferences and default to an empty string. user_id
                // is sent as both ID and CreatedBy.
                params.add(new BasicNameValuePair("cp_id", sharedPreferences.getString("cp_id", "")));
                params.add(new BasicNameValuePair("Sapcode", sapcode));
                System.out.println("CP_ID=" + sharedPreferences.getString("cp_id", ""));
                params.add(new BasicNameValuePair("ID", sharedPreferences.getString("user_id", "")));
                System.out.println("UserId" + sharedPreferences.getString("user_id", ""));
                // The code values come from the last typed lookup or scan, not from re-reading the
                // code fields at this moment.
                params.add(new BasicNameValuePair("Validationcode", validationCode));
                params.add(new BasicNameValuePair("Barcode", barcodevalue));
                params.add(new BasicNameValuePair("Prd_Name", productname.getText().toString()));
                params.add(new BasicNameValuePair("Price",purchaseprice.getText().toString()));
                System.out.println(purchaseprice.getText().toString());
                params.add(new BasicNameValuePair("Cust_Name", customerName));
                params.add(new BasicNameValuePair("Cust_Cont", customerContact));
                params.add(new BasicNameValuePair("GST", customerGSt));
                params.add(new BasicNameValuePair("CreatedBy", sharedPreferences.getString("user_id", "")));
                // The purchase date text, in yyyy-MM-dd form, is sent as CreatedOn.
                params.add(new BasicNameValuePair("CreatedOn", purchasedate.getText().toString()));
                params.add(new BasicNameValuePair("ModifiedBy", ""));
                params.add(new BasicNameValuePair("ModifiedOn", ""));
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                return EntityUtils.toString(httpEntity);

            } catch (IOException e) {
                return null;

            }
        }

        @Override
        protected void onPostExecute(String jsonString) {
            if (prgDialog.isShowing()) {
                prgDialog.dismiss();
            }
            prgDialog.dismiss();
            try {
                if (jsonString == null) {
                    Toast.makeText(DailySale.this, "Server or internet problem", Toast.LENGTH_LONG).show();
                } else {
                    System.out.println("jsonString = " + jsonString);
                    mainObj = null;
                    mainObj = new JSONObject(jsonString);
                    // If statuscode, prdname, prd_id or prdprice is missing, a JSONException is
                    // thrown and caught here. The dialog is dismissed, but no message is shown.
                    int statuscode = mainObj.getInt("statuscode");
                    if (statuscode == 0) {

                        AddProductModel mAddProductModel = new AddProductModel();
                        mAddProductModel.setProductName(mainObj.getString("prdname"));
                        mAddProductModel.setProduct_id(mainObj.getString("prd_id"));
                        mAddProductModel.setProductPrice(mainObj.getString("prdprice"));
                        addProductModelList.add(mAddProductModel);
                        // A fresh adapter is built over the same shared list each time, so the
                        // view shows every loaded and added product.
                        adapter = new AddProductAdapter(DailySale.this, addProductModelList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(DailySale.this, "Product Added Successfully", Toast.LENGTH_SHORT).show();
                        // Only name and price are cleared. The codes and the date stay, so the
                        // next add sends the same barcode unless a new code is looked up or
                        // scanned.
                        productname.setText("");
                        purchaseprice.setText("");

                    } else {
                        Toast.makeText(DailySale.this, "" + mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the save endpoint with the customer's phone and, on status 0, shows the server message
     * and opens HomeActivity.
     */
    class SaveSalesProduct extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            prgDialog = new ProgressDialog(DailySale.this);
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait ...");
            // Set Cancelable as False
            prgDialog.setCancelable(false);
            // Show Progress Dialog
            if (active && !prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... Url) {

            String text = "";
            StringBuffer buffer = new StringBuffer();
            try {
                URL mURL = new URL(Url[0]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(mURL.openStream()));
                while ((text = reader.readLine()) != null) {
                    buffer.append(text);
                }
                reader.close();
            } catch (IOException e) {
                // Any read failure makes the result null, which onPostExecute reports as a server
                // or internet problem.
                return null;
            }

            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            if (active) {
                prgDialog.dismiss();
            }
            prgDialog.dismiss();
            System.out.println("product details = " + result);
            try {
                if (result == null) {
                    Toast.makeText(DailySale.this, "Server or internet problem", Toast.LENGTH_LONG).show();
                } else {

                    System.out.println("jsonString = " + result);
                    mainObj = null;
                    mainObj = new JSONObject(result);
                    int statuscode = mainObj.getInt("statuscode");
                    if (statuscode == 0) {
                        Toast.makeText(DailySale.this, "" + mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                        Intent main = new Intent(DailySale.this, HomeActivity.class);
                        // CLEAR_TOP makes an existing HomeActivity instance in the task come
                        // forward and removes the activities above it. NEW_TASK lets the start run
                        // in a new or matching task.
                        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(main);

                    } else {
                        // Any non-zero status only shows the server's message and keeps the screen
                        // open.
                        Toast.makeText(DailySale.this, "" + mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                    }

                }




            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Loads the products already recorded for the customer's phone and shows them in the
     * RecyclerView.
     */
    class GetSalesProduct extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            prgDialog = new ProgressDialog(DailySale.this);
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait ...");
            // Set Cancelable as False
            prgDialog.setCancelable(false);
            // Show Progress Dialog
            if (active && !prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... Url) {

            String text = "";
            StringBuffer buffer = new StringBuffer();
            try {
                URL mURL = new URL(Url[0]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(mURL.openStream()));
                while ((text = reader.readLine()) != null) {
                    buffer.append(text);
                }
                reader.close();
            } catch (IOException e) {
                return null;
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismiss the progress dialog
            prgDialog.dismiss();

            System.out.println("product details = " + result);
            try {
                if (result == null) {
                    Toast.makeText(DailySale.this, "Server or internet problem", Toast.LENGTH_LONG).show();
                } else {
                    System.out.println("jsonString = " + result);
                    mainObj = null;
                    mainObj = new JSONObject(result);
                    int statuscode = mainObj.getInt("statuscode");
                    if (statuscode == 0) {
                        // Each element of Products must contain PrdName, id and PrdPrice. A
                        // missing key throws after earlier elements have already been added to the
                        // list, and the adapter below is then never set.
                        JSONArray arrayMessages = mainObj.getJSONArray("Products");
                        for (int i = 0; i < arrayMessages.length(); i++) {
                            AddProductModel mAddProductModel =  new AddProductModel();
                            JSONObject innerObject = arrayMessages.getJSONObject(i);
                            AddProductModel mProductModel = new AddProductModel();
                            if(innerObject.getString("PrdName").equals(null)){
                                mProductModel.setProductName("...");
                            }else {
                                mProductModel.setProductName(innerObject.getString("PrdName"));
                            }
                            if(innerObject.getString("id").equals(null)) {
                                mProductModel.setProduct_id("...");
                            }else {
                                mProductModel.setProduct_id(innerObject.getString("id"));
                            }
                            if(innerObject.getString("PrdPrice").equals(null)) {
                                mProductModel.setProductPrice("...");
                            }else {
                                mProductModel.setProductPrice(innerObject.getString("PrdPrice"));

                            }
                            addProductModelList.add(mProductModel);
                        }
                        // This task runs once, from init, so the list normally holds only these
                        // server products when the adapter is built.
                        adapter = new AddProductAdapter(DailySale.this, addProductModelList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(DailySale.this, "" + mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a barcode and fills the product name and price fields from the reply. An error
     * reply shows an invalid-code toast.
     */
    class CheckProduct extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog = new ProgressDialog(DailySale.this);
            // Set Progress Dialog Text
            prgDialog.setMessage("Please wait ...");
            // Set Cancelable as False
            prgDialog.setCancelable(false);
            // Show Progress Dialog
            if (active && !prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... url) {
            String text = "";
            StringBuffer buffer = new StringBuffer();
            URL mURL = null;
            try {
                mURL = new URL(url[0]);
                // A read failure is ignored, so an empty or partial body is returned. The
                // JSONObject constructor then throws, the exception is caught, and the only
                // visible effect is the dialog closing.
                BufferedReader in = new BufferedReader(new InputStreamReader(mURL.openStream()));
                while ((text = in.readLine()) != null) {
                    buffer.append(text);
                }
                in.close();
            } catch (IOException e) {

            }

            return buffer.toString();

        }

        @Override
        protected void onPostExecute(String result) {

            if (active) {
                prgDialog.dismiss();
            }
            prgDialog.dismiss();
            System.out.println("product details = " + result);
            try {
                mainObj = new JSONObject(result);

                // Error is compared as the string "false". Any other value, including a missing
                // key (which throws), leads to no field updates; the other values show the
                // invalid-code toast.
                if(mainObj.getString("Error").equals("false")) {
                    ProductName = mainObj.getString("ProductName");
                    ProductPrice = mainObj.getString("ProductPrice");
                    productname.setText(ProductName);
                    purchaseprice.setText(ProductPrice);
                    // The name and price are filled before the Message array is read. A reply that
                    // reports "Invalid Barcode" still fills the fields and also shows the toast,
                    // and a missing Message key throws after the fields have already changed.
                    JSONArray messageArray = mainObj.getJSONArray("Message");
                    for (int i = 0; i < messageArray.length(); i++) {
                        JSONObject msgobj = messageArray.getJSONObject(i);
                        if (msgobj.getString("Msg").equals("Invalid Barcode")) {

                            Toast toast = Toast.makeText(DailySale.this, "Invalid QR/Barcode", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }else {
                    Toast toast = Toast.makeText(DailySale.this, "Invalid QR/Barcode", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
