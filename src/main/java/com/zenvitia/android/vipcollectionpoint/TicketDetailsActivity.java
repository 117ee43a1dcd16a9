/*
 * Shared ticket detail screen. It reads a TicketBean from the "ticketdetails" extra, fills
 * read-only fields from it, and shows the first non-empty set of existing defect images. It also
 * lets the user attach images from the camera or gallery and upload them all in one form post.
 * Attached images are kept in uploadedDefectImageBeanArrayList, which the subclass adapter from
 * createUploadedImagesRecycler displays; attachImage adds to that list and removeSelectedImage
 * removes from it, and each notifies the adapter. The adapter is only created on the first attach.
 * During upload every listed bitmap is Base64-encoded in the format chosen by type, which holds
 * the file type of the most recently attached image.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.adapters.AttachedImageListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.TicketBean;
import com.zenvitia.android.vipcollectionpoint.beans.UploadedDefectImageBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.VIPFunctions;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts that the repair and original replacement detail screens share with
 * EdgeReplacementTicketDetailsActivity: the ticket's product, customer and ticket fields, its defect
 * images, defect images attached by camera or gallery and uploaded, and its history.
 */
public abstract class TicketDetailsActivity extends AppCompatActivity {

    /**
     * These request codes tell camera results from gallery results in onActivityResult. 06 is an
     * octal literal equal to 6.
     */
    private int REQUEST_CAMERA = 0, REQUEST_GALLERY = 06;
    /**
     * Request code sent with the combined camera and external storage permission request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    TicketBean ticketBean;
    SharedPreferences sharedPreferences;
    private ProgressDialog prgDialog;
    MonteserattEditText prod_barcode, prod_name, prod_purchase_date, customer_name, customer_city,
            ticket_number, ticket_issue_type, ticket_status;
    MonserattTextview upload_defect_image, upload_selected_images, view_history, defect_images_uploaded_by_label;
    RecyclerView defect_images_recycler, uploaded_images_recycler;
    /**
     * Images attached but not yet uploaded, in attach order. Index i is the adapter position used
     * by removeSelectedImage and is posted as the field image(i+1).
     */
    ArrayList<UploadedDefectImageBean> uploadedDefectImageBeanArrayList = new ArrayList<>();
    /**
     * This is null until the first image is attached, and is then set once and reused.
     */
    RecyclerView.Adapter<?> uploadedImagesRecycler;
    AlertDialog uploadImageAlertDialog;
    /**
     * Holds the file type of the last attached image. attachImage sets it, and getStringImage
     * reads it for every image in the upload.
     */
    String type;

    /** The screen's own list of the images attached but not yet uploaded. */
    abstract RecyclerView.Adapter<?> createUploadedImagesRecycler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        // The caller must pass the ticket as a Parcelable under "ticketdetails". The setText calls
        // below, the upload task and the history button all dereference it.
        ticketBean = getIntent().getParcelableExtra("ticketdetails");
        // The upload task reads "cp_id" and "user_id" from this preferences file.
        sharedPreferences = getSharedPreferences("cp_shared_preference", MODE_PRIVATE);
        prgDialog = new ProgressDialog(this);
        prod_barcode = findViewById(R.id.prod_barcode);
        prod_name = findViewById(R.id.prod_name);
        prod_purchase_date = findViewById(R.id.prod_purchase_date);
        customer_name = findViewById(R.id.customer_name);
        customer_city = findViewById(R.id.customer_city);
        ticket_number = findViewById(R.id.ticket_number);
        ticket_issue_type = findViewById(R.id.ticket_issue_type);
        ticket_status = findViewById(R.id.ticket_status);
        upload_defect_image = findViewById(R.id.upload_defect_image);
        upload_selected_images = findViewById(R.id.upload_selected_images);
        view_history = findViewById(R.id.view_history);
        defect_images_uploaded_by_label = findViewById(R.id.defect_images_uploaded_by_label);
        defect_images_recycler = findViewById(R.id.defect_images_recycler);
        uploaded_images_recycler = findViewById(R.id.uploaded_images_recycler);
        // This is a horizontal strip of attached images. Its adapter is only set in attachImage.
        uploaded_images_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        prod_barcode.setText(ticketBean.getProduct_barcode());
        prod_name.setText(ticketBean.getProduct_name());
        prod_purchase_date.setText(ticketBean.getProduct_dop());
        customer_name.setText(ticketBean.getCustomer_name());
        customer_city.setText(ticketBean.getCustomer_city());
        ticket_number.setText(ticketBean.getTicket_no());
        ticket_issue_type.setText(ticketBean.getTicket_defect_name());
        ticket_status.setText(ticketBean.getTicket_status_name());
        // This has to run after the label and the defect image recycler have been looked up.
        showAttachedImages();

        upload_defect_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TicketDetailsActivity.this);
                // Both options live in the dialog's own view. Each option dismisses the dialog
                // first, so it is not left open behind the camera or the picker.
                final View alertDialogView = getLayoutInflater().inflate(R.layout.camera_gallery_dialog, null);
                alertDialogBuilder.setView(alertDialogView);
                uploadImageAlertDialog = alertDialogBuilder.create();
                uploadImageAlertDialog.setCancelable(true);
                uploadImageAlertDialog.show();

                alertDialogView.findViewById(R.id.upload_from_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImageAlertDialog.dismiss();
                        // Capture starts only when both camera and storage write permissions are
                        // granted, because onActivityResult saves the photo to external storage.
                        // Otherwise both permissions are requested and no capture starts from this
                        // tap.
                        if (ContextCompat.checkSelfPermission(TicketDetailsActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(TicketDetailsActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // No output Uri is given, so the camera returns only a small bitmap
                            // under the "data" extra, which onActivityResult reads.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            ActivityCompat.requestPermissions(TicketDetailsActivity.this, new String[]{
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    }
                });

                alertDialogView.findViewById(R.id.upload_from_gallery).setOnClickListener(new View.OnClickListener() {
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

        upload_selected_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty list is refused before the network is checked.
                if (uploadedDefectImageBeanArrayList.size() <= 0) {
                    showToast("No images selected");
                } else if (VIPFunctions.isNetworkAvailable(TicketDetailsActivity.this)) {
                    // The task posts every image that is currently attached. The list is not
                    // cleared afterwards, so another tap posts the same images again.
                    new UploadDefectImage().execute("https://ticketing.example/api//TransactionApi/UploadDefectImage");
                } else {
                    showToast("Please check your internet connection");
                }
            }
        });

        view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The ticket is passed on under the same key and type that this screen read it
                // with.
                Intent viewTicket = new Intent(TicketDetailsActivity.this, TicketHistoryActivity.class);
                viewTicket.putExtra("ticketdetails", ticketBean);
                startActivity(viewTicket);
            }
        });
    }

    /**
     * Only one source is shown, in the priority customer, then call center, then collection point.
     * For example, a ticket with 2 customer images and 3 collection point images shows only the 2
     * customer images, under the customer label. A null or empty list falls through to the next
     * source, and when all three are empty the label and strip are hidden.
     */
    void showAttachedImages() {
        if (ticketBean.getDefect_image_by_customer() != null && ticketBean.getDefect_image_by_customer().size() > 0) {
            showAttachedImages("Defect Images Uploaded By Customer", ticketBean.getDefect_image_by_customer());
        } else if (ticketBean.getDefect_image_by_call_center() != null && ticketBean.getDefect_image_by_call_center().size() > 0) {
            showAttachedImages("Defect Images Uploaded By Call Center", ticketBean.getDefect_image_by_call_center());
        } else if (ticketBean.getDefect_image_by_cp() != null && ticketBean.getDefect_image_by_cp().size() > 0) {
            showAttachedImages("Defect Images Uploaded By Collection Point", ticketBean.getDefect_image_by_cp());
        } else {
            defect_images_uploaded_by_label.setVisibility(View.GONE);
            defect_images_recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Each call sets the label and creates a fresh adapter and horizontal layout manager over the
     * given list.
     */
    private void showAttachedImages(String label, ArrayList<String> images) {
        defect_images_uploaded_by_label.setText(label);
        defect_images_recycler.setAdapter(new AttachedImageListAdapter(this, images));
        defect_images_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick adds nothing.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera thumbnail is re-encoded as JPEG at quality 80 and written to a new
                // file in the external storage root, named by the current time in milliseconds.
                // That gives attachImage a path to run its size and type checks on.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                FileOutputStream fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();
                // The in-memory bitmap, not the saved file, is what the upload encodes later.
                attachImage(bitmap, destination.getAbsolutePath());
            } else if (requestCode == REQUEST_GALLERY) {
                Uri uri = data.getData();
                // The gallery image is decoded at full size from the content Uri. The path
                // resolved from the Uri is used only for the size and type checks.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                attachImage(bitmap, VIPFunctions.getRealPathFromUri(this, uri));
            }
        } catch (IOException e) {
            // An I/O failure is only logged: nothing is attached and no message is shown.
            e.printStackTrace();
        }
    }

    private void attachImage(Bitmap bitmap, String attachmentpath) {
        // An image that fails the size check is not added, and both the list and the adapter stay
        // unchanged.
        if (VIPFunctions.checkIfSizeIsGreater(attachmentpath)) {
            showToast("Please upload image with size less than 500 kb");
            return;
        }
        // type is overwritten on every successful attach, so it always reflects the newest image.
        type = VIPFunctions.getGalleryImageType(attachmentpath);
        UploadedDefectImageBean uploadedDefectImageBean = new UploadedDefectImageBean();
        uploadedDefectImageBean.setImage_bitmap(bitmap);
        uploadedDefectImageBean.setImage_path(attachmentpath);
        uploadedDefectImageBeanArrayList.add(uploadedDefectImageBean);
        // On the first attach, the subclass adapter is created over the shared list and already
        // sees the new item. Later attaches notify the last index instead; for example, the third
        // image is inserted at position 2.
        if (uploadedImagesRecycler == null) {
            uploadedImagesRecycler = createUploadedImagesRecycler();
            uploaded_images_recycler.setAdapter(uploadedImagesRecycler);
        } else {
            uploadedImagesRecycler.notifyItemInserted(uploadedDefectImageBeanArrayList.size() - 1);
        }
        showToast("Image attached successfully");
    }

    /**
     * i must be a valid position. The adapter must also already exist, which means at least one
     * image has been attached.
     */
    public void removeSelectedImage(int i) {
        uploadedDefectImageBeanArrayList.remove(i);
        uploadedImagesRecycler.notifyItemRemoved(i);
    }

    /**
     * PNG is used when type equals "png" ignoring case, and JPEG otherwise, at quality 80 (PNG
     * ignores the quality). type must be non-null. Base64.DEFAULT inserts line breaks into the
     * encoded text.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (type.compareToIgnoreCase("png") == 0) {
            bmp.compress(Bitmap.CompressFormat.PNG, 80, baos);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    void showToast(String message) {
        // A short, centered toast is used for the screen's own messages and for server messages.
        Toast mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Upload task: the progress dialog blocks the screen while every attached image is encoded and
     * posted in one request.
     */
    class UploadDefectImage extends AsyncTask<String, Void, String> {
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
            // The form fields are ticketno, CP_ID and user_id (each empty if the preference is
            // missing), then one field per image. For example, three attached images are posted as
            // image1, image2 and image3.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("ticketno", ticketBean.getTicket_no()));
                nameValuePairs.add(new BasicNameValuePair("CP_ID", sharedPreferences.getString("cp_id", "")));
                nameValuePairs.add(new BasicNameValuePair("user_id", sharedPreferences.getString("user_id", "")));
                // Compression and Base64 encoding of every image run here on the background
                // thread, not on the UI thread.
                for (int i = 0; i < uploadedDefectImageBeanArrayList.size(); i++) {
                    nameValuePairs.add(new BasicNameValuePair("image" + (i + 1),
                            getStringImage(uploadedDefectImageBeanArrayList.get(i).getImage_bitmap())));
                }
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse r = client.execute(post);
                return EntityUtils.toString(r.getEntity());
            } catch (IOException e) {
                // On an I/O failure, null is returned, and onPostExecute shows it as "Internet or
                // server problem".
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String jsonString) {
            prgDialog.dismiss();
            try {
                if (jsonString != null) {
                    JSONObject mainObj = new JSONObject(jsonString);
                    // Only statuscode 0 counts as success. Any other code shows the server's
                    // statusmessage.
                    if (mainObj.getInt("statuscode") == 0) {
                        showToast("Successfully uploaded images");
                    } else {
                        showToast(mainObj.getString("statusmessage"));
                    }
                } else {
                    showToast("Internet or server problem");
                }
            } catch (Exception e1) {
                // Malformed JSON or missing keys are only logged. The dialog has already been
                // dismissed by then.
                e1.printStackTrace();
            }
        }
    }
}
