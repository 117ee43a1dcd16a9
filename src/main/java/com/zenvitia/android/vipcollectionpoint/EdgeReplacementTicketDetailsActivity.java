/*
 * Shows one replacement service ticket passed in through the intent and lets a collection-point
 * user move it to the next stage of a six-step status track. initialiseTicketDetails fills the
 * read-only fields from the TicketBean and dispatches on the ticket's status to one activate
 * method, which decides which controls are visible and which step is highlighted. The update
 * button checks that same status and validates comments, warehouse or self-replacement choice,
 * defect images or a new barcode before starting one of the AsyncTask inner classes that post form
 * data to the ticketing API. Those tasks share the activity's fields (progress dialog, JSON
 * objects, reader, loop counters) and report through toasts, closing the screen when a status
 * change returns statuscode 0. Defect images arrive from the camera or gallery through
 * onActivityResult, are kept as bitmaps in a list shown by a horizontal RecyclerView, and are sent
 * Base64-encoded by UploadDefectImage.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.Manifest;
import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenvitia.android.vipcollectionpoint.adapters.AttachedImageListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.UploadedEdgeReplacementDefectImageRecycler;
import com.zenvitia.android.vipcollectionpoint.adapters.WareHouseListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.AcknowledgeWarehouseBean;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.beans.UploadedDefectImageBean;
import com.zenvitia.android.vipcollectionpoint.beans.WarehouseBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.VIPConstants;
import com.zenvitia.android.vipcollectionpoint.util.VIPFunctions;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Keeps every view reference and all working state for the ticket as package-visible fields, so
 * the listeners and inner task classes read and write them directly instead of passing values
 * around; onCreate rebuilds all of it from the intent extra.
 */
public class EdgeReplacementTicketDetailsActivity extends AppCompatActivity {
    TextInputLayout barcode_input_lay, stock_input_lay, prd_name_input_lay, cust_name_input_lay, cust_email_input_lay,
            addr_input_lay, comments_lay, old_barcode_input_lay, new_barcode_input_lay;
    LinearLayout date_warranty_lay, bill_image_lay, age_gender_lay, pincode_city_lay, state_zone_lay, country_planner_lay,
            assign_ticket_to_resource_lay;
    MonserattTextview product_details_tab, customer_details_tab, upload_selected_images, prod_bill_image, view_history,
            upload_defect_image, upload_from_camera, upload_from_gallery,
            ticket_generated_edge, pickup_initiated, pickup_completed, processing_edge, return_initiated, service_completed_edge,
            defect_images_uploaded_by_label, repair_proof_images_uploaded_by_label, update_ticket_details, acknowledge_warehouse,
            resend_otp;
    /**
     * Scratch buffer that each task's doInBackground replaces at its start; for the read-only
     * tasks its text becomes the result handed to onPostExecute.
     */
    StringBuffer strBuff;
    AlertDialog permissionAlertDialog, imageAlertDialog, uploadImageAlertDialog, resourcePersonAlertDialog;
    ListView spinner_list;
    HorizontalScrollView defect_images_horizontal_scrollview, carlton_edge_horizontal_scrollview;
    ImageView fullscreenimage, add_more_image;
    PhotoViewAttacher photoViewAttacher;
    Intent camintent;
    Uri uri;
    /**
     * Path and format of the most recently attached image; type later selects PNG or JPEG in
     * getStringImage for the images sent in an upload.
     */
    String attachmentpath = "", type = "";
    CheckBox self_replacement_checkbox;
    RecyclerView uploaded_images_recycler, defect_images_recycler, repair_proof_images_recycler;
    Bitmap defect_image_bitmap;
    MonteserattEditText prod_barcode, prod_stock_no, prod_name,
            prod_purchase_date, prod_status, customer_name, customer_age,
            customer_gender, customer_email_id, customer_address,
            customer_pincode, customer_city, customer_state, customer_zone,
            customer_country, ticket_number, ticket_issue_type, ticket_recommended_action,
            ticket_paid_unpaid, select_warehouse, old_barcode, new_barcode, comments, cp_comments;
    private ProgressDialog prgDialog;
    URL url;
    BufferedReader in;
    /**
     * Request codes told apart in onActivityResult. 06 is an octal literal whose value is 6, so it
     * stays distinct from 0 and from the literal 1 used for the acknowledge screen;
     * REQUEST_ID_MULTIPLE_PERMISSIONS is also 1 but arrives through the separate permissions
     * callback.
     */
    private int REQUEST_CAMERA = 0, REQUEST_GALLERY = 06;
    File destination;
    LayoutInflater inflater;
    /**
     * selectedWarehouse starts at "0" and is sent as warehouse_id when neither the ticket nor the
     * picker supplied one. ticketCurrentStatus is copied from the bean in initialiseTicketDetails
     * and drives both the layout and the update button. newBarcodeValue and commentsValue are
     * snapshots of the inputs taken just before a task starts, because doInBackground reads them
     * off the UI thread. self_replacement_value stays null until the bean or the checkbox sets it.
     */
    String selectedWarehouse = "0", ticketCurrentStatus,
            newBarcodeValue = "", self_replacement_value, commentsValue, appointmentDate;
    TicketBean ticketBean;
    JSONObject mainObj, innerObj, warehouseObj, cpObj, tempObj;
    JSONArray resourceArray, ticketArray;
    SharedPreferences sharedPreferences;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set only after UploadDefectImage gets statuscode 0; the update button accepts it as proof of
     * defect images when the ticket makes them compulsory and the bean holds no collection-point
     * images.
     */
    boolean defectImagesSent = false;
    /**
     * Filled by GetAcknowledgeCP when its response has a "tw" object and left null otherwise; the
     * RETURN_INITIATED branch of the update button treats null the same as an empty new barcode.
     */
    AcknowledgeWarehouseBean acknowledgeWarehouseBean;
    List<NameValuePair> nameValuePairs;
    String[] tempDefectArray, tempRepairProofArray;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Images picked on this screen but not yet sent. The RecyclerView adapter is built over this
     * same list, so items are added and removed here and the adapter is only notified of the
     * change.
     */
    ArrayList<UploadedDefectImageBean> uploadedDefectImageBeanArrayList = new ArrayList<>(), attachedImageBeanArrayList = new ArrayList<>();
    UploadedEdgeReplacementDefectImageRecycler uploadedEdgeReplacementDefectImageRecycler;
    ArrayList<String> defectImagesUploaded = new ArrayList<>(), reapirProofImagesUploaded = new ArrayList<>(),
            tempImagesArray;
    /**
     * Filled by GetWarehouseList and read each time the warehouse picker opens; a row's position
     * in the dialog is its index in this list.
     */
    ArrayList<WarehouseBean> warehouseBeanArrayList = new ArrayList<>();
    ListView warehouseSpinnerList;
    WareHouseListAdapter warehouseListAdapter;
    /**
     * Loop counters kept as fields: i is reused by UploadDefectImage and GetWarehouseList, j by
     * GetTicketUpdatedStatus.
     */
    int i = 0, j = 0;

    /**
     * Binds the views, reads the TicketBean passed as the "ticketdetails" parcelable extra, lays
     * out the screen for the ticket's status, wires every click handler and starts the warehouse
     * download. initialiseTicketDetails runs before the checkbox listener is attached, so ticking
     * the checkbox from the bean does not fire that listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge_replacement_ticket_details);
        // Every later step reads this bean; when the extra is absent it is null and
        // initialiseTicketDetails throws, which the catch below turns into a toast.
        ticketBean = getIntent().getParcelableExtra("ticketdetails");
        prod_barcode = findViewById(R.id.prod_barcode);
        prod_stock_no = findViewById(R.id.prod_stock_no);
        prod_name = findViewById(R.id.prod_name);
        prod_purchase_date = findViewById(R.id.prod_purchase_date);
        prod_status = findViewById(R.id.prod_status);
        customer_name = findViewById(R.id.customer_name);
        customer_age = findViewById(R.id.customer_age);
        customer_gender = findViewById(R.id.customer_gender);
        customer_email_id = findViewById(R.id.customer_email_id);
        customer_address = findViewById(R.id.customer_address);
        customer_pincode = findViewById(R.id.customer_pincode);
        customer_city = findViewById(R.id.customer_city);
        customer_state = findViewById(R.id.customer_state);
        customer_zone = findViewById(R.id.customer_zone);
        customer_country = findViewById(R.id.customer_country);
        ticket_number = findViewById(R.id.ticket_number);
        ticket_issue_type = findViewById(R.id.ticket_issue_type);
        ticket_recommended_action = findViewById(R.id.ticket_recommended_action);
        ticket_paid_unpaid = findViewById(R.id.ticket_paid_unpaid);
        comments = findViewById(R.id.comments);
        select_warehouse = findViewById(R.id.select_warehouse);
        old_barcode = findViewById(R.id.old_barcode);
        new_barcode = findViewById(R.id.new_barcode);
        product_details_tab = findViewById(R.id.product_details_tab);
        customer_details_tab = findViewById(R.id.customer_details_tab);
        upload_selected_images = findViewById(R.id.upload_selected_images);
        barcode_input_lay = findViewById(R.id.barcode_input_lay);
        stock_input_lay = findViewById(R.id.stock_input_lay);
        prd_name_input_lay = findViewById(R.id.prd_name_input_lay);
        cust_name_input_lay = findViewById(R.id.cust_name_input_lay);
        cust_email_input_lay = findViewById(R.id.cust_email_input_lay);
        addr_input_lay = findViewById(R.id.addr_input_lay);
        date_warranty_lay = findViewById(R.id.date_warranty_lay);
        bill_image_lay = findViewById(R.id.bill_image_lay);
        age_gender_lay = findViewById(R.id.age_gender_lay);
        pincode_city_lay = findViewById(R.id.pincode_city_lay);
        state_zone_lay = findViewById(R.id.state_zone_lay);
        country_planner_lay = findViewById(R.id.country_planner_lay);
        // old_barcode is display only: not focusable and TYPE_NULL so no keyboard opens.
        // select_warehouse also gets TYPE_NULL so a tap reaches its click listener, which opens
        // the picker dialog rather than the keyboard.
        old_barcode.setFocusable(false);
        select_warehouse.setInputType(InputType.TYPE_NULL);
        old_barcode.setInputType(InputType.TYPE_NULL);
        old_barcode_input_lay = findViewById(R.id.old_barcode_input_lay);
        new_barcode_input_lay = findViewById(R.id.new_barcode_input_lay);
        comments_lay = findViewById(R.id.comments_lay);
        prod_bill_image = findViewById(R.id.prod_bill_image);
        view_history = findViewById(R.id.view_history);
        upload_defect_image = findViewById(R.id.upload_defect_image);
        defect_images_uploaded_by_label = findViewById(R.id.defect_images_uploaded_by_label);
        update_ticket_details = findViewById(R.id.update_ticket_details);
        ticket_generated_edge = findViewById(R.id.ticket_generated_edge);
        pickup_initiated = findViewById(R.id.pickup_initiated);
        pickup_completed = findViewById(R.id.pickup_completed);
        processing_edge = findViewById(R.id.processing_edge);
        return_initiated = findViewById(R.id.return_initiated);
        service_completed_edge = findViewById(R.id.service_completed_edge);
        repair_proof_images_uploaded_by_label = findViewById(R.id.repair_proof_images_uploaded_by_label);
        acknowledge_warehouse = findViewById(R.id.acknowledge_warehouse);

        assign_ticket_to_resource_lay = findViewById(R.id.assign_ticket_to_resource_lay);
        self_replacement_checkbox = findViewById(R.id.self_replacement_checkbox);
        uploaded_images_recycler = findViewById(R.id.uploaded_images_recycler);
        repair_proof_images_recycler = findViewById(R.id.repair_proof_images_recycler);
        defect_images_recycler = findViewById(R.id.defect_images_recycler);
        repair_proof_images_recycler = findViewById(R.id.repair_proof_images_recycler);
        add_more_image = findViewById(R.id.add_more_image);
        defect_images_horizontal_scrollview = findViewById(R.id.defect_images_horizontal_scrollview);
        carlton_edge_horizontal_scrollview = findViewById(R.id.carlton_edge_horizontal_scrollview);
        // One inflater reused by every dialog built in the listeners below.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // One capture intent reused for every camera launch; it sets no output file, so the camera
        // returns a small bitmap in the "data" extra, which onCaptureImageResult reads.
        camintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Holds the cp_id and user_id that every request includes, plus the cp_id used in the
        // warehouse query.
        sharedPreferences = getSharedPreferences("cp_shared_preference", MODE_PRIVATE);
        prgDialog = new ProgressDialog(this);
        // The recommended action is always shown as Replacement rather than read from the bean.
        ticket_recommended_action.setText("Replacement");
        // Wrapped so a missing bean or field leaves the screen open with a toast instead of ending
        // the activity; views not yet adjusted when the exception hits keep their inflated state.
        try {
            initialiseTicketDetails();
        } catch (Exception e) {
            Toast.makeText(this, "Error while initialising, please try again", Toast.LENGTH_LONG).show();
        }

        // Both detail sections start collapsed. The toggles test barcode_input_lay and
        // cust_name_input_lay to decide which way to flip, so those two must start GONE together
        // with the rest of their groups.
        barcode_input_lay.setVisibility(View.GONE);
        stock_input_lay.setVisibility(View.GONE);
        prd_name_input_lay.setVisibility(View.GONE);
        date_warranty_lay.setVisibility(View.GONE);
        bill_image_lay.setVisibility(View.GONE);

        cust_name_input_lay.setVisibility(View.GONE);
        cust_email_input_lay.setVisibility(View.GONE);
        addr_input_lay.setVisibility(View.GONE);

        age_gender_lay.setVisibility(View.GONE);
        pincode_city_lay.setVisibility(View.GONE);

        state_zone_lay.setVisibility(View.GONE);
        country_planner_lay.setVisibility(View.GONE);

        // Each tab header expands or collapses its own group of fields and swaps its arrow icon.
        product_details_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleProductDetails();
            }
        });

        customer_details_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleCustomerDetails();
            }
        });

        // Opens the camera/gallery chooser. Its two buttons are looked up into the shared
        // upload_from_camera and upload_from_gallery fields each time, so those fields serve all
        // three places that build this dialog.
        upload_defect_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EdgeReplacementTicketDetailsActivity.this);
                final View alertDialogView = inflater.inflate(R.layout.camera_gallery_dialog, null);
                alertDialogBuilder.setView(alertDialogView);
                upload_from_camera = alertDialogView.findViewById(R.id.upload_from_camera);
                upload_from_gallery = alertDialogView.findViewById(R.id.upload_from_gallery);
                uploadImageAlertDialog = alertDialogBuilder.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        // Capture also needs storage write permission because onCaptureImageResult
                        // saves a JPEG to external storage. When either is missing only the
                        // permission request is made; after granting, the user taps the camera
                        // option again.
                        if (ContextCompat.checkSelfPermission(EdgeReplacementTicketDetailsActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(EdgeReplacementTicketDetailsActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_GALLERY);
                    }
                });
            }
        });

        // Sends every attached image in one request; an empty list or a missing connection only
        // shows a centred toast.
        upload_selected_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The list is empty before any pick and again after removeSelectedImage takes the
                // last one out.
                if (uploadedDefectImageBeanArrayList.size() <= 0) {
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            "No images selected", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                } else {
                    // Checked here rather than inside the task, so no progress dialog appears
                    // without a connection.
                    if (VIPFunctions.isNetworkAvailable(EdgeReplacementTicketDetailsActivity.this)) {
                        new UploadDefectImage().execute("https://ticketing.example/api//TransactionApi/UploadDefectImage");
                    } else {
                        Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                "Please check your internet connection", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    }
                }
            }
        });

        // Hands the ticket and whatever acknowledgement GetAcknowledgeCP loaded, possibly null, to
        // the acknowledge screen; request code 1 routes its answer to the last branch of
        // onActivityResult.
        acknowledge_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(EdgeReplacementTicketDetailsActivity.this, AcknowledgeWarehouseActivity.class);
                intent.putExtra("ticketdetails", ticketBean);
                intent.putExtra("acknowledgementdetails", acknowledgeWarehouseBean);
                startActivityForResult(intent, 1);
            }
        });

        // Same chooser as upload_defect_image; this button is the one shown once the image strip
        // is visible and while five or fewer images are attached.
        add_more_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EdgeReplacementTicketDetailsActivity.this);
                final View alertDialogView = inflater.inflate(R.layout.camera_gallery_dialog, null);
                alertDialogBuilder.setView(alertDialogView);
                upload_from_camera = alertDialogView.findViewById(R.id.upload_from_camera);
                upload_from_gallery = alertDialogView.findViewById(R.id.upload_from_gallery);
                uploadImageAlertDialog = alertDialogBuilder.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                upload_from_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        if (ContextCompat.checkSelfPermission(EdgeReplacementTicketDetailsActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(EdgeReplacementTicketDetailsActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_GALLERY);
                    }
                });
            }
        });

        // The adapter is rebuilt from warehouseBeanArrayList at every open, so the dialog lists
        // whatever GetWarehouseList has loaded by then; before that download returns the list is
        // empty.
        select_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the soft keyboard first when some field still holds focus, so it does not
                // cover the dialog.
                if (EdgeReplacementTicketDetailsActivity.this.getCurrentFocus() != null) {
                    VIPFunctions.hideKeybaord(EdgeReplacementTicketDetailsActivity.this);
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EdgeReplacementTicketDetailsActivity.this);
                final View alertDialogView = inflater.inflate(R.layout.genric_spinner_dialog, null);
                alertDialogBuilder.setView(alertDialogView);
                warehouseSpinnerList = alertDialogView.findViewById(R.id.spinner_list);
                warehouseListAdapter = new WareHouseListAdapter(EdgeReplacementTicketDetailsActivity.this, warehouseBeanArrayList);
                warehouseSpinnerList.setAdapter(warehouseListAdapter);
                resourcePersonAlertDialog = alertDialogBuilder.create();
                resourcePersonAlertDialog.setCancelable(true);
                resourcePersonAlertDialog.show();
                warehouseSpinnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The clicked position indexes warehouseBeanArrayList directly. The id
                        // becomes warehouse_id in UpdateProcessingStatus and the name fills the
                        // field, whose non-empty text is what the update button checks.
                        selectedWarehouse = warehouseBeanArrayList.get(i).getWarehouse_id();
                        select_warehouse.setText(warehouseBeanArrayList.get(i).getWarehouse_name());
                        resourcePersonAlertDialog.dismiss();
                    }
                });
            }
        });

        // Shows the purchase bill when the ticket has one, otherwise offers a way to attach an
        // image.
        prod_bill_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (EdgeReplacementTicketDetailsActivity.this.getCurrentFocus() != null) {
                    VIPFunctions.hideKeybaord(EdgeReplacementTicketDetailsActivity.this);
                }

                // A non-empty bill image URL opens full screen, with Glide loading it over an
                // animated loader thumbnail and PhotoViewAttacher adding pinch zoom to the
                // ImageView.
                if (ticketBean.getProduct_bill_image().length() > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EdgeReplacementTicketDetailsActivity.this);
                    final View alertDialogView = inflater.inflate(R.layout.full_screen_image_popup, null);
                    alertDialogBuilder.setView(alertDialogView);
                    fullscreenimage = alertDialogView.findViewById(R.id.fullscreenimage);
                    Glide.with(EdgeReplacementTicketDetailsActivity.this)
                            .load(ticketBean.getProduct_bill_image())
                            .thumbnail(Glide
                                    .with(EdgeReplacementTicketDetailsActivity.this)
                                    .load(R.drawable.loadergif))
                            .into(fullscreenimage);
                    photoViewAttacher = new PhotoViewAttacher(fullscreenimage);
                    photoViewAttacher.update();
                    imageAlertDialog = alertDialogBuilder.create();
                    imageAlertDialog.setCancelable(true);
                    imageAlertDialog.show();
                } else {
                    // With no bill image the usual chooser opens; the camera or gallery result
                    // goes through onActivityResult like any other pick, so the image joins the
                    // same defect image list as the upload buttons.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EdgeReplacementTicketDetailsActivity.this);
                    final View alertDialogView = inflater.inflate(R.layout.camera_gallery_dialog, null);
                    alertDialogBuilder.setView(alertDialogView);
                    upload_from_camera = alertDialogView.findViewById(R.id.upload_from_camera);
                    upload_from_gallery = alertDialogView.findViewById(R.id.upload_from_gallery);
                    uploadImageAlertDialog = alertDialogBuilder.create();
                    uploadImageAlertDialog.setCancelable(true);
                    uploadImageAlertDialog.show();

                    upload_from_camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadImageAlertDialog.dismiss();
                            if (ContextCompat.checkSelfPermission(EdgeReplacementTicketDetailsActivity.this,
                                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(EdgeReplacementTicketDetailsActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    });
                }
            }
        });

        // Opens the read-only history screen for this ticket; nothing comes back to this activity.
        view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent viewTicket = new Intent(EdgeReplacementTicketDetailsActivity.this, TicketHistoryActivity.class);
                viewTicket.putExtra("ticketdetails", ticketBean);
                startActivity(viewTicket);
            }
        });

        // Self replacement hides the warehouse assignment area, unticking shows it again; the "1"
        // or "0" stored here is what UpdateProcessingStatus sends as is_self_replacement.
        self_replacement_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    self_replacement_value = "1";
                    assign_ticket_to_resource_lay.setVisibility(View.GONE);
                } else {
                    self_replacement_value = "0";
                    assign_ticket_to_resource_lay.setVisibility(View.VISIBLE);
                }
            }
        });

        // Fetches the warehouses for the collection point saved under cp_id; without a connection
        // the picker stays empty for this visit.
        if (VIPFunctions.isNetworkAvailable(EdgeReplacementTicketDetailsActivity.this)) {
            new GetWarehouseList().execute("https://ticketing.example/api//TransactionApi/GetWareHouse?Cp_Id=" + sharedPreferences.getString("cp_id", ""));
        } else {
            Toast.makeText(EdgeReplacementTicketDetailsActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

        // Acts on the status read at start-up. PICKUP_COMPLETED, PROCESSING_EDGE and
        // RETURN_INITIATED each have a branch and any other status does nothing, which matches the
        // activate methods hiding this button for those other statuses.
        update_ticket_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // PICKUP_COMPLETED: the ticket must go either to self replacement or to a
                // warehouse, always with a comment. When the compulsory flag is "1", defect images
                // must also exist, either collection-point images on the ticket or a successful
                // upload from this screen. Example: flag "1", getDefect_image_by_cp() null and
                // nothing uploaded gives the upload toast; after UploadDefectImage succeeds the
                // same tap sends the update.
                if (ticketCurrentStatus.compareTo(VIPConstants.PICKUP_COMPLETED_STATUS) == 0) {
                    if (self_replacement_checkbox.isChecked()) {
                        if (comments.getText().length() > 0) {
                            // Under the compulsory flag the bean's collection-point list can be
                            // null, empty or filled; a filled list is enough by itself, while null
                            // and empty both fall back to defectImagesSent.
                            if (ticketBean.getIs_defect_image_compulsory().compareTo("1") == 0) {
                                if (ticketBean.getDefect_image_by_cp() == null) {
                                    if (defectImagesSent) {
                                        // The comment text is copied here because the task reads
                                        // it from a background thread.
                                        commentsValue = "";
                                        commentsValue = comments.getText().toString();
                                        new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                                    } else {
                                        Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                                "Please upload the defect images before proceeding", Toast.LENGTH_SHORT);
                                        mToast.setGravity(Gravity.CENTER, 0, 0);
                                        mToast.show();
                                    }
                                } else {
                                    if (ticketBean.getDefect_image_by_cp().size() > 0) {
                                        commentsValue = "";
                                        commentsValue = comments.getText().toString();
                                        new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                                    } else {
                                        if (defectImagesSent) {
                                            commentsValue = "";
                                            commentsValue = comments.getText().toString();
                                            new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                                        } else {
                                            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                                    "Please upload the defect images before proceeding", Toast.LENGTH_SHORT);
                                            mToast.setGravity(Gravity.CENTER, 0, 0);
                                            mToast.show();
                                        }
                                    }
                                }
                            } else {
                                commentsValue = "";
                                commentsValue = comments.getText().toString();
                                new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                            }
                        } else {
                            comments.setError("Please enter your comments");
                            comments.requestFocus();
                        }
                    } else {
                        // Without self replacement a warehouse name must be in the field, either
                        // chosen in the picker or pre-filled from the ticket by
                        // initialiseTicketDetails; the image and comment rules then mirror the
                        // self-replacement branch.
                        if (select_warehouse.getText().length() > 0) {
                            if (comments.getText().length() > 0) {
                                if (ticketBean.getIs_defect_image_compulsory().compareTo("1") == 0) {
                                    if (ticketBean.getDefect_image_by_cp() == null) {
                                        if (defectImagesSent) {
                                            commentsValue = "";
                                            commentsValue = comments.getText().toString();
                                            new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                                        } else {
                                            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                                    "Please upload the defect images before proceeding", Toast.LENGTH_SHORT);
                                            mToast.setGravity(Gravity.CENTER, 0, 0);
                                            mToast.show();
                                        }
                                    } else {
                                        if (ticketBean.getDefect_image_by_cp().size() > 0) {
                                            commentsValue = "";
                                            commentsValue = comments.getText().toString();
                                            new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                                        } else {
                                            if (defectImagesSent) {
                                                commentsValue = "";
                                                commentsValue = comments.getText().toString();
                                                new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                                            } else {
                                                Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                                        "Please upload the defect images before proceeding", Toast.LENGTH_SHORT);
                                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                                mToast.show();
                                            }
                                        }
                                    }
                                } else {
                                    commentsValue = "";
                                    commentsValue = comments.getText().toString();
                                    new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                                }
                            } else {
                                comments.setError("Please enter your comments");
                                comments.requestFocus();
                            }
                        } else {
                            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                    "Please either select Self Replacement or select a Warehouse", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }
                    }
                } else if (ticketCurrentStatus.compareTo(VIPConstants.PROCESSING_EDGE_STATUS) == 0) {
                    if (ticketBean.getWarehouse_id().compareTo("0") == 0) {
                        if (select_warehouse.getText().length() > 0) {
                            if (comments.getText().length() > 0) {
                                commentsValue = "";
                                commentsValue = comments.getText().toString();
                                new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                            } else {
                                comments.setError("Please enter your comments");
                                comments.requestFocus();
                            }
                        } else if (select_warehouse.getText().length() <= 0 && !self_replacement_checkbox.isChecked()) {
                            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                    "Please either select Self Replacement or select a Warehouse", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        } else {
                            if (comments.getText().length() > 0) {
                                commentsValue = "";
                                commentsValue = comments.getText().toString();
                                new UpdateProcessingStatus().execute("https://ticketing.example/api//TransactionApi/UpdateProcessingReplacement");
                            } else {
                                comments.setError("Please enter your comments");
                                comments.requestFocus();
                            }
                        }
                    } else {
                        if (ticketBean.getWarehouse_ticket_id().compareTo("0") == 0) {
                            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                    "Ticket status not updated by warehouse", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        } else {
                            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                    "Please click Acknowledge Warehouse button and update the status", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }
                    }
                } else if (ticketCurrentStatus.compareTo(VIPConstants.RETURN_INITIATED_STATUS) == 0) {
                    if (comments.getText().length() > 0) {
                        // The bean's own flag decides here, not the checkbox, which is hidden in
                        // this state.
                        if (ticketBean.getSelf_replacement().compareTo("1") == 0) {
                            validateBarcode();
                        } else {
                            if (acknowledgeWarehouseBean == null) {
                                System.out.println("acknowledgeWarehouseBean is null");
                                validateBarcode();
                            } else {
                                System.out.println("acknowledgeWarehouseBean is not null");
                                if (acknowledgeWarehouseBean.getNew_barcode().length() <= 0) {
                                    System.out.println("getNew_barcode length is zero");
                                    validateBarcode();
                                } else {
                                    System.out.println("getNew_barcode length is not zero");
                                    // Locks the field so the warehouse's barcode shown there
                                    // cannot be edited while it is being sent.
                                    new_barcode.setFocusable(false);
                                    new_barcode.setInputType(InputType.TYPE_NULL);
                                    commentsValue = "";
                                    commentsValue = comments.getText().toString();
                                    new UpdateServiceCompletedStatus().execute("https://ticketing.example/api//TransactionApi/UpdateServiceCompleted");
                                }
                            }
                        }
                    } else {
                        comments.setError("Please enter your comments");
                        comments.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Requests only the permissions still missing, as one batch under
     * REQUEST_ID_MULTIPLE_PERMISSIONS, and returns true only when both are already granted.
     * Example: camera granted and storage denied requests just WRITE_EXTERNAL_STORAGE and returns
     * false.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // An empty list means nothing to ask for, so no system dialog appears.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded
                    .toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Handles the answer to checkAndRequestPermissions. Success only logs; nothing is launched, so
     * the user picks the camera option again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Seeded with both marked granted because a permission left out of the request,
                // being already granted, has no entry in the results; the loop then overwrites the
                // entries actually asked for. Example: only storage requested and denied leaves
                // CAMERA granted from the seed and storage denied from the loop.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Runs only with a non-empty grantResults; an interrupted request returns an
                    // empty array and nothing is shown at all.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        System.out.println("camera and storage permission granted");

                    } else {
                        System.out.println("Some permissions are not granted ask again ");
                        // The settings toast appears only when neither permission may show a
                        // rationale; if either still may, the explanatory dialog below is offered
                        // instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                ) {
                            // No rationale may be shown any more, so only the settings screen can grant them
                            Toast mToast = Toast.makeText(this,
                                    "Go to settings and enable permissions", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();

                        } else {
                            // Explain why the permissions are needed and offer to ask again
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                            alertDialogBuilder.setTitle("Permissions Needed");
                            alertDialogBuilder
                                    .setMessage("Camera and storage permission required for this app")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            checkAndRequestPermissions();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            // OK re-runs checkAndRequestPermissions, which asks again only for
                            // what is still missing; the dialog cannot be dismissed by tapping
                            // outside it.
                            permissionAlertDialog = alertDialogBuilder.create();
                            if (!permissionAlertDialog.isShowing()) {
                                permissionAlertDialog.show();

                            }
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Cancellation is checked before the request code, so a cancelled camera, gallery or
     * acknowledge screen is ignored whichever started it. The codes 0, 6 and 1 keep the remaining
     * branches from overlapping.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            System.out.println("RESULT_CANCELED");
        } else if (requestCode == REQUEST_CAMERA) {
            System.out.println("REQUEST_CAMERA");
            onCaptureImageResult(data);
        } else if (requestCode == REQUEST_GALLERY) {
            System.out.println("REQUEST_GALLERY");
            onGalleryImageResult(data);
        } else if (requestCode == 1) {
            // From AcknowledgeWarehouseActivity: each of the three listed warehousestatus values
            // closes this screen, and any other value keeps it open with its current state.
            if (resultCode == RESULT_OK) {
                String warehouseStatus = data.getStringExtra("warehousestatus");
                if (warehouseStatus.compareTo("1023") == 0) {
                    finish();
                } else if (warehouseStatus.compareTo("1024") == 0) {
                    finish();
                } else if (warehouseStatus.compareTo("2100") == 0) {
                    finish();
                }
            }
        }
    }

    /**
     * Turns the camera's bitmap into an attached image: compresses it to JPEG at quality 80, names
     * a file after the current millisecond time in external storage and, unless the size check
     * rejects it, writes the bytes there and adds bitmap and path to the list.
     */
    private void onCaptureImageResult(Intent data) {
        defect_image_bitmap = null;
        // The capture intent sets no output file, so the image comes back as the thumbnail bitmap
        // under the "data" extra.
        defect_image_bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        defect_image_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        // The millisecond timestamp keeps successive captures from sharing one file name.
        destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        uri = null;
        uri = Uri.parse(destination.getAbsolutePath());
        attachmentpath = "";
        attachmentpath = destination.getAbsolutePath();
        System.out.println("new path::" + destination.getAbsolutePath());

        // When the helper reports the path as too large the image is dropped and attachmentpath
        // cleared; nothing is written or added to the list.
        if (VIPFunctions.checkIfSizeIsGreater(attachmentpath)) {
            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                    "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
            attachmentpath = "";
        } else {
            FileOutputStream fo;
            try {
                // Write failures are only logged; the bitmap is still attached, since uploads
                // encode the in-memory bitmap rather than reading this file.
                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // uri was built from the plain file path above and is what the type helper receives.
            type = VIPFunctions.getImageType(EdgeReplacementTicketDetailsActivity.this, uri);
            UploadedDefectImageBean uploadedDefectImageBean = new UploadedDefectImageBean();
            uploadedDefectImageBean.setImage_bitmap(defect_image_bitmap);
            uploadedDefectImageBean.setImage_path(attachmentpath);
            uploadedDefectImageBeanArrayList.add(uploadedDefectImageBean);
            System.out.println("uploadedDefectImageBeanArrayList.size() = " +
                    uploadedDefectImageBeanArrayList.size());

            defect_images_horizontal_scrollview.setVisibility(View.VISIBLE);
            upload_defect_image.setVisibility(View.GONE);

            // The adapter is created on the first image, over this same list; later additions only
            // notify an insert at the new last index.
            if (uploadedEdgeReplacementDefectImageRecycler == null) {
                uploadedEdgeReplacementDefectImageRecycler =
                        new UploadedEdgeReplacementDefectImageRecycler(EdgeReplacementTicketDetailsActivity.this, this, uploadedDefectImageBeanArrayList);
                uploaded_images_recycler.setAdapter(uploadedEdgeReplacementDefectImageRecycler);
                uploaded_images_recycler.setLayoutManager(new LinearLayoutManager(EdgeReplacementTicketDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
            } else {
                uploadedEdgeReplacementDefectImageRecycler.notifyItemInserted(uploadedDefectImageBeanArrayList.size() - 1);
            }

            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                    "Image attached successfully", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();

            // More than five images hides the add button, so six is the most that can be attached:
            // at five it still shows, and the sixth makes the size 6 and hides it.
            if (uploadedDefectImageBeanArrayList.size() > 5) {
                add_more_image.setVisibility(View.GONE);
            } else {
                add_more_image.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decodes the picked image in full through the content resolver and resolves a filesystem path
     * for the size check and the image type; the rest mirrors onCaptureImageResult except that no
     * file is written.
     */
    private void onGalleryImageResult(Intent data) {
        defect_image_bitmap = null;

        try {
            System.out.println("new path::" + data.getData());
            uri = null;
            uri = data.getData();
            // The bitmap kept here is the one later Base64-encoded, so its full decoded size is
            // what the upload carries.
            defect_image_bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            attachmentpath = VIPFunctions.getRealPathFromUri(EdgeReplacementTicketDetailsActivity.this, uri);

            System.out.println("new path::" + data.getData());
            System.out.println("attachmentpath::" + attachmentpath);

            if (VIPFunctions.checkIfSizeIsGreater(attachmentpath)) {
                Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                        "Please upload image with size less than 500 kb", Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                attachmentpath = "";
            } else {
                type = VIPFunctions.getGalleryImageType(attachmentpath);
                UploadedDefectImageBean uploadedDefectImageBean = new UploadedDefectImageBean();
                uploadedDefectImageBean.setImage_bitmap(defect_image_bitmap);
                uploadedDefectImageBean.setImage_path(attachmentpath);
                uploadedDefectImageBeanArrayList.add(uploadedDefectImageBean);
                System.out.println("uploadedDefectImageBeanArrayList.size() = " +
                        uploadedDefectImageBeanArrayList.size());

                defect_images_horizontal_scrollview.setVisibility(View.VISIBLE);
                upload_defect_image.setVisibility(View.GONE);

                if (uploadedEdgeReplacementDefectImageRecycler == null) {
                    uploadedEdgeReplacementDefectImageRecycler =
                            new UploadedEdgeReplacementDefectImageRecycler(EdgeReplacementTicketDetailsActivity.this, this, uploadedDefectImageBeanArrayList);
                    uploaded_images_recycler.setAdapter(uploadedEdgeReplacementDefectImageRecycler);
                    uploaded_images_recycler.setLayoutManager(new LinearLayoutManager(EdgeReplacementTicketDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                } else {
                    uploadedEdgeReplacementDefectImageRecycler.notifyItemInserted(uploadedDefectImageBeanArrayList.size() - 1);
                }

                Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                        "Image attached successfully", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();

                if (uploadedDefectImageBeanArrayList.size() > 5) {
                    add_more_image.setVisibility(View.GONE);
                } else {
                    add_more_image.setVisibility(View.VISIBLE);
                }
            }
        } catch (FileNotFoundException e) {
            // A Uri that cannot be opened is only logged; nothing is attached and no toast
            // appears.
            e.printStackTrace();
        }
    }

    /**
     * Encodes one bitmap for the upload form. The format follows the shared type field, set by the
     * most recent camera or gallery result: PNG when it equals png ignoring case, otherwise JPEG
     * at quality 80; PNG ignores the quality value. Base64.DEFAULT inserts line breaks into the
     * text, which the form entity then percent-encodes along with everything else.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (type.compareToIgnoreCase("png") == 0) {
            bmp.compress(Bitmap.CompressFormat.PNG, 80, baos);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }

        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Removes position i and notifies the adapter, which must already exist. Visibility follows
     * the same rules as adding: the add button shows at five or fewer images, and an empty list
     * hides the strip and brings back the single upload button.
     */
    public void removeSelectedImage(int i) {
        uploadedDefectImageBeanArrayList.remove(i);
        uploadedEdgeReplacementDefectImageRecycler.notifyItemRemoved(i);
        if (uploadedDefectImageBeanArrayList.size() > 5) {
            add_more_image.setVisibility(View.GONE);
        } else {
            add_more_image.setVisibility(View.VISIBLE);
        }

        if (uploadedDefectImageBeanArrayList.size() <= 0) {
            upload_defect_image.setVisibility(View.VISIBLE);
            defect_images_horizontal_scrollview.setVisibility(View.GONE);
        } else {
            upload_defect_image.setVisibility(View.GONE);
            defect_images_horizontal_scrollview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the bean into the read-only fields, pre-selects self replacement or the ticket's
     * warehouse, lays out the screen for ticketCurrentStatus and picks whose defect images to
     * show. Runs from onCreate and again from GetTicketUpdatedStatus after a refresh, so each step
     * sets state outright rather than toggling it.
     */
    void initialiseTicketDetails() {
        prod_barcode.setText(ticketBean.getProduct_barcode());
        prod_stock_no.setText(ticketBean.getProduct_stockno());
        prod_name.setText(ticketBean.getProduct_name());
        prod_purchase_date.setText(ticketBean.getProduct_dop());
        prod_status.setText(ticketBean.getProduct_warranty());

        customer_name.setText(ticketBean.getCustomer_name());
        customer_age.setText(ticketBean.getCustomer_age());
        customer_gender.setText(ticketBean.getCustomer_gender());
        customer_email_id.setText(ticketBean.getCustomer_email());
        customer_address.setText(ticketBean.getCustomer_address());
        customer_pincode.setText(ticketBean.getCustomer_pincode());
        customer_city.setText(ticketBean.getCustomer_city());
        customer_state.setText(ticketBean.getCustomer_state());
        customer_zone.setText(ticketBean.getCustomer_zone());
        customer_country.setText(ticketBean.getCustomer_country());

        ticket_number.setText(ticketBean.getTicket_no());
        ticket_issue_type.setText(ticketBean.getTicket_defect_name());
        ticket_paid_unpaid.setText(ticketBean.getPaidUnpaid());

        // Sets self_replacement_value directly because on the onCreate call the checkbox listener
        // is not attached yet, so setChecked fires nothing.
        if (ticketBean.getSelf_replacement().compareTo("1") == 0) {
            self_replacement_checkbox.setChecked(true);
            self_replacement_value = "1";
        }

        // A warehouse id of "0" is treated as no warehouse; a non-zero id is taken only when its
        // name is non-empty, so the field's text and selectedWarehouse stay in step.
        if (ticketBean.getWarehouse_id().compareTo("0") != 0) {
            if (ticketBean.getWarehouse_name().length() > 0) {
                selectedWarehouse = ticketBean.getWarehouse_id();
                select_warehouse.setText(ticketBean.getWarehouse_name());
            }
        }

        // Kept in a field because the update button re-reads it when tapped.
        ticketCurrentStatus = ticketBean.getTicket_status_id();
        System.out.println("ticketCurrentStatus = " + ticketCurrentStatus);
        // Each status shows the step after it: the method named for the following stage marks that
        // stage orange and the earlier ones green. Example: PICKUP_COMPLETED_STATUS calls
        // activateProcessing, so three steps are green and processing_edge is orange.
        // RETURN_INITIATED and SERVICE_COMPLETED both use activateServiceCompleted, which branches
        // on the status itself; an unmatched status leaves the layout as inflated.
        switch (ticketCurrentStatus) {
            case VIPConstants.TICKET_GENERATED_EDGE_STATUS:
                activatePickupInitiated();
                break;
            case VIPConstants.PICKUP_INITIATED_STATUS:
                activatePickupCompleted();
                break;
            case VIPConstants.PICKUP_COMPLETED_STATUS:
                activateProcessing();
                break;
            case VIPConstants.PROCESSING_EDGE_STATUS:
                activateReturnInitiated();
                break;
            case VIPConstants.RETURN_INITIATED_STATUS:
                activateServiceCompleted();
                break;
            case VIPConstants.SERVICE_COMPLETED_EDGE_STATUS:
                activateServiceCompleted();
                break;
        }

        // Only one source is shown, in the order customer, call center, collection point; a null
        // or empty list moves on to the next. With none, the label and list are hidden.
        if (ticketBean.getDefect_image_by_customer() != null && ticketBean.getDefect_image_by_customer().size() > 0) {
            System.out.println("ticketBean.getDefect_image_by_customer() = " + ticketBean.getDefect_image_by_customer());
            defect_images_uploaded_by_label.setText("Defect Images Uploaded By Customer");
            defect_images_recycler.setAdapter(new AttachedImageListAdapter(EdgeReplacementTicketDetailsActivity.this,
                    ticketBean.getDefect_image_by_customer()));
            defect_images_recycler.setLayoutManager(new LinearLayoutManager(EdgeReplacementTicketDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        } else if (ticketBean.getDefect_image_by_call_center() != null && ticketBean.getDefect_image_by_call_center().size() > 0) {
            System.out.println("ticketBean.getDefect_image_by_call_center() = " + ticketBean.getDefect_image_by_call_center());
            defect_images_uploaded_by_label.setText("Defect Images Uploaded By Call Center");
            defect_images_recycler.setAdapter(new AttachedImageListAdapter(EdgeReplacementTicketDetailsActivity.this,
                    ticketBean.getDefect_image_by_call_center()));
            defect_images_recycler.setLayoutManager(new LinearLayoutManager(EdgeReplacementTicketDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        } else if (ticketBean.getDefect_image_by_cp() != null && ticketBean.getDefect_image_by_cp().size() > 0) {
            System.out.println("ticketBean.getDefect_image_by_cp() = " + ticketBean.getDefect_image_by_cp());
            defect_images_uploaded_by_label.setText("Defect Images Uploaded By Collection Point");
            defect_images_recycler.setAdapter(new AttachedImageListAdapter(EdgeReplacementTicketDetailsActivity.this,
                    ticketBean.getDefect_image_by_cp()));
            defect_images_recycler.setLayoutManager(new LinearLayoutManager(EdgeReplacementTicketDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        } else {
            defect_images_uploaded_by_label.setVisibility(View.GONE);
            defect_images_recycler.setVisibility(View.GONE);
        }

        // Repair proof images stay hidden whatever the status.
        repair_proof_images_uploaded_by_label.setVisibility(View.GONE);
        repair_proof_images_recycler.setVisibility(View.GONE);
    }

    /**
     * Layout for a freshly generated ticket: the comment area shows but the update button,
     * checkbox, upload button and barcode fields are hidden, so nothing can be sent from this
     * state, and pickup_initiated is marked as the current step.
     */
    void activatePickupInitiated() {
        System.out.println("activatePickupInitiated = ");
        assign_ticket_to_resource_lay.setVisibility(View.GONE);
        upload_defect_image.setVisibility(View.GONE);
        defect_images_horizontal_scrollview.setVisibility(View.GONE);
        comments_lay.setVisibility(View.VISIBLE);
        ticket_issue_type.setFocusable(false);

        update_ticket_details.setVisibility(View.GONE);
        self_replacement_checkbox.setVisibility(View.GONE);

        old_barcode_input_lay.setVisibility(View.GONE);
        new_barcode_input_lay.setVisibility(View.GONE);

        // Colour scheme shared by all activate methods: green for finished steps, orange for the
        // step now due, grey for later ones.
        ticket_generated_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_border_rect));
        pickup_completed.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));
        processing_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));
        return_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));
        service_completed_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));

        // Centres the orange step in the strip. Posted to the main thread's queue so positions are
        // read after the current call returns, since before layout getLeft, getRight and getWidth
        // read 0. Example: a step spanning 400 to 600 in a strip 300 wide scrolls to (400 + 600 -
        // 300) / 2 = 350, showing 350 to 650 with the step's centre 500 in the middle.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int left = pickup_initiated.getLeft();
                int right = pickup_initiated.getRight();
                int width = carlton_edge_horizontal_scrollview.getWidth();
                carlton_edge_horizontal_scrollview.smoothScrollTo((left + right - width) / 2, 0);
            }
        });
    }

    /**
     * Same layout as activatePickupInitiated with pickup_completed as the current step; the
     * acknowledge button is hidden as well.
     */
    void activatePickupCompleted() {
        System.out.println("activatePickupCompleted = ");
        assign_ticket_to_resource_lay.setVisibility(View.GONE);
        upload_defect_image.setVisibility(View.GONE);
        defect_images_horizontal_scrollview.setVisibility(View.GONE);
        comments_lay.setVisibility(View.VISIBLE);
        ticket_issue_type.setFocusable(false);

        update_ticket_details.setVisibility(View.GONE);
        self_replacement_checkbox.setVisibility(View.GONE);

        old_barcode_input_lay.setVisibility(View.GONE);
        new_barcode_input_lay.setVisibility(View.GONE);

        // Hidden because no warehouse can be involved before processing starts.
        acknowledge_warehouse.setVisibility(View.GONE);

        ticket_generated_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_completed.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_border_rect));
        processing_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));
        return_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));
        service_completed_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));

        // Centres pickup_completed with the same arithmetic as activatePickupInitiated.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int left = pickup_completed.getLeft();
                int right = pickup_completed.getRight();
                int width = carlton_edge_horizontal_scrollview.getWidth();
                carlton_edge_horizontal_scrollview.smoothScrollTo((left + right - width) / 2, 0);
            }
        });
    }

    /**
     * Layout once pickup is complete: assignment area, upload button, checkbox and update button
     * all visible, so the PICKUP_COMPLETED branch of the update button has every input it checks.
     */
    void activateProcessing() {
        System.out.println("activateProcessing = ");
        assign_ticket_to_resource_lay.setVisibility(View.VISIBLE);
        update_ticket_details.setVisibility(View.VISIBLE);
        upload_defect_image.setVisibility(View.VISIBLE);
        defect_images_horizontal_scrollview.setVisibility(View.GONE);

        comments_lay.setVisibility(View.VISIBLE);
        ticket_issue_type.setFocusable(false);

        self_replacement_checkbox.setVisibility(View.VISIBLE);

        old_barcode_input_lay.setVisibility(View.GONE);
        new_barcode_input_lay.setVisibility(View.GONE);

        acknowledge_warehouse.setVisibility(View.GONE);

        // The acknowledge button shows only when the ticket has a warehouse and that warehouse has
        // issued its own ticket id; both ids compare as strings against "0".
        if (ticketBean.getWarehouse_id().compareTo("0") != 0) {
            if (ticketBean.getWarehouse_ticket_id().compareTo("0") != 0) {
                acknowledge_warehouse.setVisibility(View.VISIBLE);
            } else {
                acknowledge_warehouse.setVisibility(View.GONE);
            }
        } else {
            acknowledge_warehouse.setVisibility(View.GONE);
        }

        ticket_generated_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_completed.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        processing_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_border_rect));
        return_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));
        service_completed_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));

        // Centres processing_edge the same way.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int left = processing_edge.getLeft();
                int right = processing_edge.getRight();
                int width = carlton_edge_horizontal_scrollview.getWidth();
                carlton_edge_horizontal_scrollview.smoothScrollTo((left + right - width) / 2, 0);
            }
        });
    }

    /**
     * Layout while processing: the update button stays but the self-replacement checkbox is
     * hidden, so only a ticked state carried over from the bean can affect the PROCESSING_EDGE
     * branch of the update button.
     */
    void activateReturnInitiated() {
        System.out.println("activateReturnInitiated = ");
        assign_ticket_to_resource_lay.setVisibility(View.VISIBLE);
        upload_defect_image.setVisibility(View.VISIBLE);
        defect_images_horizontal_scrollview.setVisibility(View.GONE);
        comments_lay.setVisibility(View.VISIBLE);
        ticket_issue_type.setFocusable(false);
        comments_lay.setVisibility(View.VISIBLE);

        update_ticket_details.setVisibility(View.VISIBLE);
        self_replacement_checkbox.setVisibility(View.GONE);

        old_barcode_input_lay.setVisibility(View.GONE);
        new_barcode_input_lay.setVisibility(View.GONE);

        if (ticketBean.getWarehouse_id().compareTo("0") != 0) {
            if (ticketBean.getWarehouse_ticket_id().compareTo("0") != 0) {
                acknowledge_warehouse.setVisibility(View.VISIBLE);
            } else {
                acknowledge_warehouse.setVisibility(View.GONE);
            }
        } else {
            acknowledge_warehouse.setVisibility(View.GONE);
        }

        ticket_generated_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_completed.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        processing_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        return_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_border_rect));
        service_completed_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_border_rect));

        // Centres return_initiated the same way.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int left = return_initiated.getLeft();
                int right = return_initiated.getRight();
                int width = carlton_edge_horizontal_scrollview.getWidth();
                carlton_edge_horizontal_scrollview.smoothScrollTo((left + right - width) / 2, 0);
            }
        });

        // Loads the warehouse acknowledgement whenever the warehouse has its own ticket id, so
        // acknowledgeWarehouseBean is ready for the acknowledge screen.
        if (ticketBean.getWarehouse_ticket_id().compareTo("0") != 0) {
            new GetAcknowledgeCP().execute("https://ticketing.example/api/" +
                    "/TransactionApi/GetAcknowledgeCp?id=" + ticketBean.getWarehouse_ticket_id());
        }
    }

    /**
     * Shared by RETURN_INITIATED, where service completion is still due and marked orange, and
     * SERVICE_COMPLETED, where the ticket is closed, all steps green and no comment or update
     * offered. The first five steps turn green at the end in both cases; service_completed_edge is
     * coloured only inside the two branches.
     */
    void activateServiceCompleted() {
        assign_ticket_to_resource_lay.setVisibility(View.GONE);
        upload_defect_image.setVisibility(View.GONE);
        defect_images_horizontal_scrollview.setVisibility(View.GONE);
        ticket_issue_type.setFocusable(false);
        // The warehouse can no longer be changed once the ticket reaches these stages.
        select_warehouse.setFocusable(false);
        self_replacement_checkbox.setVisibility(View.GONE);

        if (ticketCurrentStatus.compareTo(VIPConstants.RETURN_INITIATED_STATUS) == 0) {
            comments_lay.setVisibility(View.VISIBLE);
            update_ticket_details.setVisibility(View.VISIBLE);
            service_completed_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_border_rect));
            // Chooses the barcode fields: self replacement shows only the new barcode, to be typed
            // and checked by validateBarcode; a warehouse ticket with its own id shows both,
            // filled by GetAcknowledgeCP; a non-self ticket without a warehouse ticket id shows
            // neither.
            if (ticketBean.getSelf_replacement().compareTo("1") == 0) {
                new_barcode_input_lay.setVisibility(View.VISIBLE);
                old_barcode_input_lay.setVisibility(View.GONE);
            } else {
                if (ticketBean.getSelf_replacement().compareTo("0") == 0) {
                    if (ticketBean.getWarehouse_ticket_id().compareTo("0") == 0) {
                        old_barcode_input_lay.setVisibility(View.GONE);
                        new_barcode_input_lay.setVisibility(View.GONE);
                    } else {
                        old_barcode_input_lay.setVisibility(View.VISIBLE);
                        new_barcode_input_lay.setVisibility(View.VISIBLE);
                        // On the onCreate call acknowledgeWarehouseBean is still null here,
                        // because GetAcknowledgeCP starts only at the end of this method and
                        // delivers on the UI thread later; its onPostExecute applies the same lock
                        // once the barcode arrives. A later call made after GetTicketUpdatedStatus
                        // can see a loaded bean.
                        if (acknowledgeWarehouseBean == null) {
                            System.out.println("acknowledgeWarehouseBean is null");
                        } else {
                            System.out.println("acknowledgeWarehouseBean is not null");
                            if (acknowledgeWarehouseBean.getNew_barcode().length() <= 0) {
                                System.out.println("getNew_barcode length is zero");
                            } else {
                                System.out.println("getNew_barcode length is not zero");
                                new_barcode.setFocusable(false);
                                new_barcode.setInputType(InputType.TYPE_NULL);
                            }
                        }
                    }
                }
            }

            // Centres service_completed_edge the same way as the other steps.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int left = service_completed_edge.getLeft();
                    int right = service_completed_edge.getRight();
                    int width = carlton_edge_horizontal_scrollview.getWidth();
                    carlton_edge_horizontal_scrollview.smoothScrollTo((left + right - width) / 2, 0);
                }
            });
        } else if (ticketCurrentStatus.compareTo(VIPConstants.SERVICE_COMPLETED_EDGE_STATUS) == 0) {
            // Closed ticket: no comment box and no update button, so this screen becomes read-only
            // apart from history and images.
            comments_lay.setVisibility(View.GONE);
            update_ticket_details.setVisibility(View.GONE);
            service_completed_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));


            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int left = service_completed_edge.getLeft();
                    int right = service_completed_edge.getRight();
                    int width = carlton_edge_horizontal_scrollview.getWidth();
                    carlton_edge_horizontal_scrollview.smoothScrollTo((left + right - width) / 2, 0);
                }
            });
        }
        ticket_generated_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        pickup_completed.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        processing_edge.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));
        return_initiated.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_rect));

        // Same trigger as in activateReturnInitiated; the result fills the barcode fields and
        // acknowledgeWarehouseBean used by the update button.
        if (ticketBean.getWarehouse_ticket_id().compareTo("0") != 0) {
            new GetAcknowledgeCP().execute("https://ticketing.example/api/" +
                    "/TransactionApi/GetAcknowledgeCp?id=" + ticketBean.getWarehouse_ticket_id());
        }
    }

    /**
     * Flips the product section using barcode_input_lay's visibility as its state, and swaps the
     * tab's right-hand icon between collapse and expand.
     */
    void toggleProductDetails() {
        if (barcode_input_lay.getVisibility() == View.GONE) {
            product_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
            barcode_input_lay.setVisibility(View.VISIBLE);
            stock_input_lay.setVisibility(View.VISIBLE);
            prd_name_input_lay.setVisibility(View.VISIBLE);
            date_warranty_lay.setVisibility(View.VISIBLE);
            bill_image_lay.setVisibility(View.VISIBLE);
        } else {
            product_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
            barcode_input_lay.setVisibility(View.GONE);
            stock_input_lay.setVisibility(View.GONE);
            prd_name_input_lay.setVisibility(View.GONE);
            date_warranty_lay.setVisibility(View.GONE);
            bill_image_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the customer section the same way, using cust_name_input_lay as its state.
     */
    void toggleCustomerDetails() {
        if (cust_name_input_lay.getVisibility() == View.GONE) {
            customer_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
            cust_name_input_lay.setVisibility(View.VISIBLE);
            cust_email_input_lay.setVisibility(View.VISIBLE);
            addr_input_lay.setVisibility(View.VISIBLE);
            age_gender_lay.setVisibility(View.VISIBLE);
            pincode_city_lay.setVisibility(View.VISIBLE);
            state_zone_lay.setVisibility(View.VISIBLE);
            country_planner_lay.setVisibility(View.VISIBLE);
        } else {
            customer_details_tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
            cust_name_input_lay.setVisibility(View.GONE);
            cust_email_input_lay.setVisibility(View.GONE);
            addr_input_lay.setVisibility(View.GONE);
            age_gender_lay.setVisibility(View.GONE);
            pincode_city_lay.setVisibility(View.GONE);
            state_zone_lay.setVisibility(View.GONE);
            country_planner_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the attached images with ticket number, cp_id and user_id. Success only sets
     * defectImagesSent; the list and strip stay as they are, and the ticket status changes later
     * through UpdateProcessingStatus.
     */
    class UploadDefectImage extends AsyncTask<String, Void, String> {
        /**
         * Non-cancelable progress dialog shared by every task; the isShowing check keeps a second
         * task from showing it again while it is up.
         */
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
            // Reads the body of a plain request to the same URL into the shared strBuff, ignoring
            // IO failures; the form POST below runs regardless, and its body is what this method
            // returns.
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(params[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            // Any IOException from the POST returns null, which onPostExecute reports as an
            // internet or server problem.
            HttpClient client = new DefaultHttpClient();
            HttpPost get = new HttpPost(params[0]);
            try {
                // nameValuePairs is a shared field given a fresh list for every request.
                nameValuePairs = new ArrayList<>();
                nameValuePairs.clear();
                nameValuePairs.add(new BasicNameValuePair("ticketno", ticketBean.getTicket_no()));
                System.out.println("ticketno = " + ticketBean.getTicket_no());
                nameValuePairs.add(new BasicNameValuePair("CP_ID", sharedPreferences.getString("cp_id", "")));
                System.out.println("CP_ID = " + sharedPreferences.getString("cp_id", ""));
                nameValuePairs.add(new BasicNameValuePair("user_id", sharedPreferences.getString("user_id", "")));
                System.out.println("user_id = " + sharedPreferences.getString("user_id", ""));

                // Images are numbered from 1 in list order: three attached images go out as
                // image1, image2 and image3, each the Base64 text from getStringImage.
                for (i = 0; i < uploadedDefectImageBeanArrayList.size(); i++) {
                    nameValuePairs.add(new BasicNameValuePair("image" + (i + 1),
                            getStringImage(uploadedDefectImageBeanArrayList.get(i).getImage_bitmap())));
                    System.out.println("image" + (i + 1) + " = ");
                }

                // The pairs are sent as an application/x-www-form-urlencoded body.
                get.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse r = client.execute(get);
                return EntityUtils.toString(r.getEntity());
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Expects JSON with statuscode and statusmessage; 0 is success and any other code shows
         * the server's message. A body that is not such JSON is only logged.
         */
        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                if (jsonString != null) {
                    mainObj = new JSONObject(jsonString);
                    int statuscde = mainObj.getInt("statuscode");
                    String message = mainObj.getString("statusmessage");
                    // This flag is what lets the update button pass the compulsory-image check
                    // later on.
                    if (statuscde == 0) {
                        defectImagesSent = true;
                        Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                "Successfully uploaded images", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    } else {
                        Toast.makeText(EdgeReplacementTicketDetailsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            "Internet or server problem", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Closes a warehouse-handled ticket at RETURN_INITIATED with the new barcode from
     * acknowledgeWarehouseBean; the update button starts it only when that bean holds a non-empty
     * new barcode. It sends ticket number, current status, cp_id, user_id, the bean's pickup OTP
     * and the comment, and success closes the screen.
     */
    class UpdateServiceCompletedStatus extends AsyncTask<String, Void, String> {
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
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            HttpClient client = new DefaultHttpClient();
            HttpPost get = new HttpPost(params[0]);
            try {
                nameValuePairs = new ArrayList<>();
                nameValuePairs.clear();
                nameValuePairs.add(new BasicNameValuePair("ticket_id", ticketBean.getTicket_no()));
                System.out.println("ticket_id = " + ticketBean.getTicket_no());
                nameValuePairs.add(new BasicNameValuePair("status_id", ticketCurrentStatus));
                System.out.println("status_id = " + ticketCurrentStatus);
                nameValuePairs.add(new BasicNameValuePair("cp_id", sharedPreferences.getString("cp_id", "")));
                System.out.println("cp_id = " + sharedPreferences.getString("cp_id", ""));
                nameValuePairs.add(new BasicNameValuePair("user_id", sharedPreferences.getString("user_id", "")));
                System.out.println("user_id = " + sharedPreferences.getString("user_id", ""));
                // The OTP is sent but masked in the log line.
                nameValuePairs.add(new BasicNameValuePair("pickup_otp", ticketBean.getPick_otp()));
                System.out.println("pickup_otp = ***");
                // Relies on acknowledgeWarehouseBean being non-null, which the update button
                // checked before starting this task.
                nameValuePairs.add(new BasicNameValuePair("newbarcode", acknowledgeWarehouseBean.getNew_barcode()));
                System.out.println("newbarcode = " + acknowledgeWarehouseBean.getNew_barcode());
                nameValuePairs.add(new BasicNameValuePair("comment", commentsValue));
                System.out.println("comment = " + commentsValue);
                get.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse r = client.execute(get);
                return EntityUtils.toString(r.getEntity());
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                if (jsonString != null) {
                    mainObj = new JSONObject(jsonString);
                    int statuscde = mainObj.getInt("statuscode");
                    String message = mainObj.getString("statusmessage");
                    // Success shows a toast and closes the screen; the toast still appears after
                    // finish because it is tied to the application, not the window.
                    if (statuscde == 0) {
                        Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                "Ticket Closed", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        finish();
                    } else {
                        Toast.makeText(EdgeReplacementTicketDetailsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            "Internet or server problem", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same request as UpdateServiceCompletedStatus except that the new barcode is newBarcodeValue,
     * the text checked by validateBarcode; only CheckProduct starts it, after the barcode passes.
     */
    class UpdateSelfReplacementServiceCompletedStatus extends AsyncTask<String, Void, String> {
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
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            HttpClient client = new DefaultHttpClient();
            HttpPost get = new HttpPost(params[0]);
            try {
                nameValuePairs = new ArrayList<>();
                nameValuePairs.clear();
                nameValuePairs.add(new BasicNameValuePair("ticket_id", ticketBean.getTicket_no()));
                System.out.println("ticket_id = " + ticketBean.getTicket_no());
                nameValuePairs.add(new BasicNameValuePair("status_id", ticketCurrentStatus));
                System.out.println("status_id = " + ticketCurrentStatus);
                nameValuePairs.add(new BasicNameValuePair("cp_id", sharedPreferences.getString("cp_id", "")));
                System.out.println("cp_id = " + sharedPreferences.getString("cp_id", ""));
                nameValuePairs.add(new BasicNameValuePair("user_id", sharedPreferences.getString("user_id", "")));
                System.out.println("user_id = " + sharedPreferences.getString("user_id", ""));
                nameValuePairs.add(new BasicNameValuePair("pickup_otp", ticketBean.getPick_otp()));
                System.out.println("pickup_otp = ***");
                // The barcode snapshot taken in validateBarcode, not the live field.
                nameValuePairs.add(new BasicNameValuePair("newbarcode", newBarcodeValue));
                System.out.println("newbarcode = " + newBarcodeValue);
                nameValuePairs.add(new BasicNameValuePair("comment", commentsValue));
                System.out.println("comment = " + commentsValue);
                get.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse r = client.execute(get);
                return EntityUtils.toString(r.getEntity());
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                if (jsonString != null) {
                    mainObj = new JSONObject(jsonString);
                    int statuscde = mainObj.getInt("statuscode");
                    String message = mainObj.getString("statusmessage");
                    if (statuscde == 0) {
                        Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                "Ticket Closed", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                        finish();
                    } else {
                        Toast.makeText(EdgeReplacementTicketDetailsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            "Internet or server problem", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Moves a ticket on from PICKUP_COMPLETED or PROCESSING_EDGE with the self-replacement flag,
     * warehouse id and comment; success closes the screen without a toast.
     */
    class UpdateProcessingStatus extends AsyncTask<String, Void, String> {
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
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            HttpClient client = new DefaultHttpClient();
            HttpPost get = new HttpPost(params[0]);
            try {
                nameValuePairs = new ArrayList<>();
                nameValuePairs.clear();
                nameValuePairs.add(new BasicNameValuePair("ticket_id", ticketBean.getTicket_no()));
                System.out.println("ticket_id = " + ticketBean.getTicket_no());
                nameValuePairs.add(new BasicNameValuePair("status_id", ticketCurrentStatus));
                System.out.println("status_id = " + ticketCurrentStatus);
                nameValuePairs.add(new BasicNameValuePair("cp_id", sharedPreferences.getString("cp_id", "")));
                System.out.println("cp_id = " + sharedPreferences.getString("cp_id", ""));
                nameValuePairs.add(new BasicNameValuePair("user_id", sharedPreferences.getString("user_id", "")));
                System.out.println("user_id = " + sharedPreferences.getString("user_id", ""));
                // Null means neither the bean nor the checkbox set the flag, which is sent as not
                // self replacement. Example: ticket self_replacement "0" and the box never touched
                // gives is_self_replacement "0" plus the chosen warehouse id.
                if (self_replacement_value == null) {
                    nameValuePairs.add(new BasicNameValuePair("is_self_replacement", "0"));
                    System.out.println("is_self_replacement = " + "0");
                } else {
                    nameValuePairs.add(new BasicNameValuePair("is_self_replacement", self_replacement_value));
                    System.out.println("is_self_replacement = " + self_replacement_value);
                }
                // The picker's id, the ticket's existing warehouse from initialiseTicketDetails,
                // or "0" when neither was set.
                nameValuePairs.add(new BasicNameValuePair("warehouse_id", selectedWarehouse));
                System.out.println("warehouse_id = " + selectedWarehouse);
                nameValuePairs.add(new BasicNameValuePair("comment", commentsValue));
                System.out.println("comment = " + commentsValue);
                get.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse r = client.execute(get);
                return EntityUtils.toString(r.getEntity());
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                if (jsonString != null) {
                    mainObj = new JSONObject(jsonString);
                    int statuscde = mainObj.getInt("statuscode");
                    String message = mainObj.getString("statusmessage");
                    // Success closes the screen straight away; failures keep it open with the
                    // server's message.
                    if (statuscde == 0) {
                        finish();
                    } else {
                        Toast.makeText(EdgeReplacementTicketDetailsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            "Internet or server problem", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Downloads the collection point's warehouses as JSON and rebuilds warehouseBeanArrayList from
     * its "Ware" array.
     */
    class GetWarehouseList extends AsyncTask<String, Void, String> {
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
            // A failed read leaves the buffer empty; the empty string then fails JSON parsing in
            // onPostExecute and is only logged, so the list stays as it was.
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(params[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            // Returns the body text, or an empty string when the read failed, never null.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                resourceArray = mainObj.getJSONArray("Ware");
                if (resourceArray.length() > 0) {
                    i = 0;
                    // Cleared only when the new array has entries, so an empty response keeps the
                    // previous list.
                    warehouseBeanArrayList.clear();
                    for (i = 0; i < resourceArray.length(); i++) {
                        innerObj = null;
                        innerObj = resourceArray.getJSONObject(i);
                        WarehouseBean warehouseBean = new WarehouseBean();
                        // Ids arrive as JSON integers and are stored as strings, matching the
                        // string comparisons used for ticket warehouse ids.
                        warehouseBean.setWarehouse_id("" + innerObj.getInt("id"));
                        warehouseBean.setWarehouse_name(innerObj.getString("storeName"));
                        warehouseBean.setWarehouse_contact_person(innerObj.getString("ContactPerson"));
                        warehouseBean.setWarehouse_email(innerObj.getString("Email"));
                        warehouseBean.setWarehouse_pincode(innerObj.getString("Pincode"));
                        warehouseBean.setWarehouse_contact_number(innerObj.getString("ContactNumber"));
                        warehouseBeanArrayList.add(warehouseBean);
                    }

                    warehouseListAdapter = new WareHouseListAdapter(EdgeReplacementTicketDetailsActivity.this,
                            warehouseBeanArrayList);
                } else {
                    // An empty array only shows a toast and keeps any list loaded before.
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            "No warehouse found", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reloads status, defect image lists, warehouse, work header, appointment and OTP fields for
     * the ticket from the "TD" array into ticketBean, then reruns initialiseTicketDetails so the
     * screen follows the refreshed status.
     */
    class GetTicketUpdatedStatus extends AsyncTask<String, Void, String> {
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
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                if (jsonString != null) {
                    mainObj = new JSONObject(jsonString);
                    int statuscde = mainObj.getInt("statuscode");
                    String message = mainObj.getString("statusmessage");
                    if (statuscde == 0) {
                        ticketArray = mainObj.getJSONArray("TD");
                        // Only the first ticket in TD is used.
                        if (ticketArray.length() > 0) {
                            tempObj = ticketArray.getJSONObject(0);

                            // Numbers become strings so the switch and "0" comparisons in the
                            // layout code work on them.
                            ticketBean.setTicket_status_id("" + tempObj.getInt("ticketstatusid"));
                            ticketBean.setTicket_status_name(tempObj.getString("ticketstatusname"));

                            // Only one image source is refreshed, in the order customer, call
                            // center, collection point: the first non-empty string wins and the
                            // others keep their earlier bean values. Each is a comma-separated
                            // list, so "a.jpg,b.jpg" becomes two entries and "a.jpg" one;
                            // String.split drops trailing empty strings, so "a.jpg," also yields
                            // one.
                            if (tempObj.getString("defectimagebycustomer").length() > 0) {
                                if (tempObj.getString("defectimagebycustomer").length() > 0) {
                                    if (tempObj.getString("defectimagebycustomer").indexOf(",") != -1) {
                                        tempDefectArray = null;
                                        tempDefectArray = tempObj.getString("defectimagebycustomer").split(",");
                                        if (tempDefectArray.length > 0) {
                                            j = 0;
                                            tempImagesArray = new ArrayList<>();
                                            for (j = 0; j < tempDefectArray.length; j++) {
                                                tempImagesArray.add(tempDefectArray[j]);
                                            }

                                            ticketBean.setDefect_image_by_customer(tempImagesArray);
                                        }
                                    } else {
                                        System.out.println("comma not present in customer images");
                                        tempImagesArray = new ArrayList<>();
                                        tempImagesArray.add(tempObj.getString("defectimagebycustomer"));
                                        ticketBean.setDefect_image_by_customer(tempImagesArray);
                                    }
                                }
                            } else if (tempObj.getString("defectimagebycallcenter").length() > 0) {
                                if (tempObj.getString("defectimagebycallcenter").length() > 0) {
                                    if (tempObj.getString("defectimagebycallcenter").indexOf(",") != -1) {
                                        tempDefectArray = null;
                                        tempDefectArray = tempObj.getString("defectimagebycallcenter").split(",");
                                        if (tempDefectArray.length > 0) {
                                            j = 0;
                                            tempImagesArray = new ArrayList<>();
                                            for (j = 0; j < tempDefectArray.length; j++) {
                                                tempImagesArray.add(tempDefectArray[j]);
                                            }

                                            ticketBean.setDefect_image_by_call_center(tempImagesArray);
                                        }
                                    } else {
                                        System.out.println("call center images not null");
                                        tempImagesArray = new ArrayList<>();
                                        tempImagesArray.add(tempObj.getString("defectimagebycallcenter"));
                                        ticketBean.setDefect_image_by_call_center(tempImagesArray);
                                    }
                                }
                            } else if (tempObj.getString("defectimagebycollectionpoint") != null) {
                                if (tempObj.getString("defectimagebycollectionpoint").length() > 0) {
                                    if (tempObj.getString("defectimagebycollectionpoint").indexOf(",") != -1) {
                                        tempDefectArray = null;
                                        tempDefectArray = tempObj.getString("defectimagebycollectionpoint").split(",");
                                        if (tempDefectArray.length > 0) {
                                            j = 0;
                                            tempImagesArray = new ArrayList<>();
                                            for (j = 0; j < tempDefectArray.length; j++) {
                                                tempImagesArray.add(tempDefectArray[j]);
                                            }

                                            ticketBean.setDefect_image_by_cp(tempImagesArray);
                                        }
                                    } else {
                                        System.out.println("cp images not null");
                                        tempImagesArray = new ArrayList<>();
                                        tempImagesArray.add(tempObj.getString("defectimagebycollectionpoint"));
                                        ticketBean.setDefect_image_by_cp(tempImagesArray);
                                    }
                                }
                            }
                            // A missing key makes getInt or getString throw JSONException, which
                            // skips every later setter and initialiseTicketDetails and is only
                            // logged.
                            ticketBean.setSelf_replacement("" + tempObj.getInt("selfreplacement"));
                            ticketBean.setWarehouse_id("" + tempObj.getInt("warehouseid"));
                            ticketBean.setWarehouse_name(tempObj.getString("warehousename"));

                            ticketBean.setWork_header_status("" + tempObj.getInt("workheaderstatus"));
                            ticketBean.setWork_header_status_name(tempObj.getString("workheaderstatusname"));
                            ticketBean.setWork_status_remark(tempObj.getString("workstatusremark"));
                            ticketBean.setWork_header_reason_id("" + tempObj.getInt("workheaderreasonid"));
                            ticketBean.setWork_header_reason(tempObj.getString("workheaderreason"));

                            ticketBean.setAppointment_date(tempObj.getString("Appointmentdate"));
                            // The pickup OTP stored here is what both service-completed tasks
                            // send.
                            ticketBean.setPick_otp(tempObj.getString("pickupotp"));
                            ticketBean.setPick_otp_status(tempObj.getString("pickupotp_status"));
                            ticketBean.setLuggage_collected_otp(tempObj.getString("rp_luggage_collected_otp"));
                            ticketBean.setLuggage_collected_otp_status(tempObj.getString("rp_luggage_collected_otp_status"));
                            ticketBean.setOtp_number(tempObj.getString("otp_number"));

                            // Re-lays out the screen from the refreshed bean; the activate method
                            // reached may start GetAcknowledgeCP again.
                            initialiseTicketDetails();
                        }
                    } else {
                        Toast.makeText(EdgeReplacementTicketDetailsActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            "Internet or server problem", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Loads the warehouse acknowledgement for the warehouse ticket id. The "tw" object carries
     * barcodes, bill, courier and dispatch details and a reason id; the optional "we" object
     * carries collection-point details, replaced by empty strings when absent. Without "tw"
     * nothing changes.
     */
    class GetAcknowledgeCP extends AsyncTask<String, Void, String> {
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
            // Same read as GetWarehouseList; a failed read leaves an empty string that fails
            // parsing and changes nothing.
            strBuff = null;
            strBuff = new StringBuffer();
            try {
                url = null;
                url = new URL(params[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {
                mainObj = null;
                mainObj = new JSONObject(jsonString);
                // A fresh bean replaces any earlier one, so a reload never mixes old and new
                // values.
                if (mainObj.has("tw")) {
                    warehouseObj = null;
                    warehouseObj = mainObj.getJSONObject("tw");
                    acknowledgeWarehouseBean = null;
                    acknowledgeWarehouseBean = new AcknowledgeWarehouseBean();
                    acknowledgeWarehouseBean.setOld_barcode(warehouseObj.getString("Old_Product_Barcode"));
                    // A JSON null new barcode becomes an empty string, so the checks elsewhere can
                    // rely on length alone.
                    if (warehouseObj.isNull("New_Product_Barcode")) {
                        System.out.println("New_Product_Barcode is null " + warehouseObj.getString("New_Product_Barcode"));
                        acknowledgeWarehouseBean.setNew_barcode("");
                    } else {
                        System.out.println("New_Product_Barcode is not null " + warehouseObj.getString("New_Product_Barcode"));
                        acknowledgeWarehouseBean.setNew_barcode(warehouseObj.getString("New_Product_Barcode"));
                    }
                    acknowledgeWarehouseBean.setAir_bill_no(warehouseObj.getString("AirBill_No"));
                    acknowledgeWarehouseBean.setBill_no(warehouseObj.getString("Bill_No"));
                    acknowledgeWarehouseBean.setCourier_no(warehouseObj.getString("Courier_No"));
                    acknowledgeWarehouseBean.setDispatch_date(warehouseObj.getString("Dispatch_Date"));
                    acknowledgeWarehouseBean.setReason_id("" + warehouseObj.getInt("Reason"));

                    // Missing collection-point details become empty strings rather than nulls for
                    // the acknowledge screen.
                    if (mainObj.has("we")) {
                        cpObj = mainObj.getJSONObject("we");
                        acknowledgeWarehouseBean.setCp_name(cpObj.getString("cpname"));
                        acknowledgeWarehouseBean.setCp_sap_code(cpObj.getString("cpsapcode"));
                        acknowledgeWarehouseBean.setCp_pin(cpObj.getString("cppin"));
                        acknowledgeWarehouseBean.setCp_city(cpObj.getString("cpcity"));
                        acknowledgeWarehouseBean.setCp_state(cpObj.getString("cpstate"));
                        acknowledgeWarehouseBean.setCp_country(cpObj.getString("cpcountry"));
                        acknowledgeWarehouseBean.setCp_address(cpObj.getString("cpaddress"));
                    } else {
                        acknowledgeWarehouseBean.setCp_name("");
                        acknowledgeWarehouseBean.setCp_sap_code("");
                        acknowledgeWarehouseBean.setCp_pin("");
                        acknowledgeWarehouseBean.setCp_city("");
                        acknowledgeWarehouseBean.setCp_state("");
                        acknowledgeWarehouseBean.setCp_country("");
                        acknowledgeWarehouseBean.setCp_address("");
                    }

                    // Shows both barcodes and locks the new barcode field once the warehouse has
                    // supplied one, so the RETURN_INITIATED update sends the warehouse's value
                    // unchanged.
                    old_barcode.setText(acknowledgeWarehouseBean.getOld_barcode());
                    new_barcode.setText(acknowledgeWarehouseBean.getNew_barcode());

                    if (acknowledgeWarehouseBean.getNew_barcode().length() <= 0) {
                        System.out.println("getNew_barcode length is zero");
                    } else {
                        System.out.println("getNew_barcode length is not zero");
                        new_barcode.setFocusable(false);
                        new_barcode.setInputType(InputType.TYPE_NULL);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Registers a new receiver for two local broadcast actions each time the screen comes to the
     * foreground; onPause unregisters it, so messages arrive only while the screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // "registrationComplete" subscribes this install to the "global" messaging topic;
                // "pushNotification" shows the message extra as a centred long toast.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {
                    System.out.println("BroadcastReceiver called");
                    try {
                        // The toast is delayed by one second and uses the application context, so
                        // it still shows if the screen goes away meanwhile.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                System.out.println("push notification message data = " + intent.getStringExtra("message"));
                                Toast mToast = Toast.makeText(getApplicationContext(),
                                        intent.getStringExtra("message"), Toast.LENGTH_LONG);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();
                            }
                        }, 1000);
                    } catch (Exception e) {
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
        com.zenvitia.android.vipcollectionpoint.util.NotificationUtils.clearNotifications(getApplicationContext());
    }

    /**
     * Unregisters the receiver made in the matching onResume; the two must stay paired, since each
     * resume creates a new receiver.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Checks the typed new barcode before closing a self-replacement or unacknowledged ticket: it
     * must be non-empty and differ, ignoring case, from the ticket's product barcode.
     */
    void validateBarcode() {
        if (new_barcode.getText().length() > 0) {
            // Example: product barcode "AB12" and typed "ab12" clears the field with an error;
            // "AB13" is copied with the comment into the snapshot fields and checked by
            // CheckProduct.
            if (new_barcode.getText().toString().compareToIgnoreCase(ticketBean.getProduct_barcode()) == 0) {
                System.out.println("ticketBean.getProduct_barcode() = " + ticketBean.getProduct_barcode());
                System.out.println("new_barcode.getText().toString() = " + new_barcode.getText().toString());
                new_barcode.getText().clear();
                new_barcode.setError("Old and new barcode cannot be same");
                new_barcode.requestFocus();
            } else {
                commentsValue = "";
                commentsValue = comments.getText().toString();
                newBarcodeValue = "";
                newBarcodeValue = new_barcode.getText().toString();

                // Uri.encode keeps spaces, ampersands and similar characters in the barcode from
                // breaking the query string.
                new CheckProduct().execute("https://ticketing.example/api//Registration/CheckDetail?Barcode=" + Uri.encode(newBarcodeValue));
            }
        } else {
            new_barcode.setError("Please enter the new barcode");
            new_barcode.requestFocus();
        }
    }

    /**
     * Asks the registration service about the new barcode. Only a response with Error,
     * isregistered and isblacklisted all false lets UpdateSelfReplacementServiceCompletedStatus
     * close the ticket; every other case shows a toast.
     */
    class CheckProduct extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (!prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        /**
         * Uses its own local buffer, URL and reader rather than the shared fields; IO errors are
         * swallowed and yield an empty string.
         */
        @Override
        protected String doInBackground(String... urls) {
            StringBuffer strBuff = new StringBuffer();
            try {
                URL url = new URL(urls[0]);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(url.openStream()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    strBuff.append(line);
                }
                in.close();
            } catch (IOException ex) {
            }
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            System.out.println("product details = " + jsonString);
            try {
                // An empty or malformed body, as after a network failure, throws here and falls to
                // the catch, which reports an internet or server problem.
                mainObj = new JSONObject(jsonString);
                // The three flags are checked in order, so an error response never reaches the
                // registration or blacklist checks.
                if (!mainObj.getBoolean("Error")) {
                    if (!mainObj.getBoolean("isregistered")) {
                        if (!mainObj.getBoolean("isblacklisted")) {
                            new UpdateSelfReplacementServiceCompletedStatus().execute("https://ticketing.example/api//TransactionApi/UpdateServiceCompleted");
                        } else {
                            Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                    "This product is blacklisted", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }
                    } else {
                        Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                                "This product is already registered", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        mToast.show();
                    }
                } else {
                    // On Error the first entry of the Message array supplies the text shown.
                    Toast mToast = Toast.makeText(EdgeReplacementTicketDetailsActivity.this,
                            mainObj.getJSONArray("Message").getJSONObject(0).getString("Msg"), Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                Toast.makeText(EdgeReplacementTicketDetailsActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
