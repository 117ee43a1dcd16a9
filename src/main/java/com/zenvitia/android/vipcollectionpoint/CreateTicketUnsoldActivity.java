/*
 * Gathers the details for an unsold-product ticket and posts it to a backend. The details are a
 * two-part product barcode (typed or scanned), a product name from the server, the invoice number
 * and date, a defect category, a defect, an optional technician, a comment and one image. A lookup
 * runs CheckProduct, which fills the name and chains FetchDefectList for the categories. Picking a
 * category runs FetchIssueList, which chains FetchTechnicianList. Submitting validates the form,
 * rechecks the barcode with VerifyProductBarcode, and then posts everything through
 * CreateTicketUnsold. All tasks share prgDialog and mainObj and read or write the same selection
 * fields, so they are meant to run one chain at a time.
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
import android.view.Menu;
import android.view.MenuItem;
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
import com.zenvitia.android.vipcollectionpoint.adapters.DamageIssueListAdaptor;
import com.zenvitia.android.vipcollectionpoint.adapters.IssueListAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.TechnicianAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.BagDefectsBean;
import com.zenvitia.android.vipcollectionpoint.beans.IssueBagDefectBean;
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
 * Holds the form state in fields that the listeners, activity callbacks and inner AsyncTasks all
 * read and write on the main thread; only the doInBackground methods run elsewhere, and the submit
 * task reads its values from snapshot fields filled before it starts.
 */
public class CreateTicketUnsoldActivity extends AppCompatActivity
{
	/**
	 * Bound in onCreate: scanbarcode starts a scan, getprodfromcode looks up the typed code,
	 * defect_image opens the camera/gallery chooser, gallery opens the picker directly, and
	 * create_ticket submits.
	 */
	MonserattTextview scanbarcode, defect_image, camera, gallery, create_ticket, getprodfromcode;

	/**
	 * REQUEST_CAMERA and REQUEST_GALLERY are passed to startActivityForResult and matched in
	 * onActivityResult to route the returned image; they must not collide with the request code
	 * the barcode scanner library uses.
	 */
	private int REQUEST_CAMERA = 0, REQUEST_GALLERY = 6, REQUEST_SCAN = 5;

	URL url;

	/**
	 * Set once in onCreate to a file in external storage named by the current time in milliseconds
	 * plus ".jpg"; every camera capture in this activity writes to this same file.
	 */
	File destination;

	/**
	 * Uri of the current image: parsed from the file path after a camera capture, or the content
	 * Uri returned by the gallery picker.
	 */
	Uri uri;

	/**
	 * The two code fields are joined with "-" to form the barcode; productname, issuelist and
	 * defectlist are filled by code and made non-typable in onCreate.
	 */
	MonteserattEditText initial_productcode, latter_productcode, productname, issuelist, defectlist, comments;

	MonteserattEditText invoicenumber, purchasedate, serviceengineerlist;

	ImageView previewimage, previewimage1, previewimage2;

	/**
	 * A non-empty attachmentpath is what create_ticket treats as "an image is attached"; it is
	 * reset to "" when the size check rejects an image. type selects PNG or JPEG encoding in
	 * getStringImage.
	 */
	String attachmentpath = "", type = "";

	/**
	 * bill_bitmap is the bitmap previewed and later Base64-encoded into the "defect" form field by
	 * CreateTicketUnsold.
	 */
	Bitmap bill_bitmap, bill_bitmap1, bill_bitmap2;

	Intent camintent;

	LayoutInflater inflater;

	/**
	 * One progress dialog shared by every AsyncTask; each shows it only if not already showing, so
	 * chained tasks reuse the same window instead of stacking dialogs.
	 */
	private ProgressDialog prgDialog;

	/**
	 * Parsed response reused by every task's onPostExecute; it is overwritten by each new
	 * response, so its contents are only valid inside the handler that parsed it.
	 */
	JSONObject mainObj;

	JSONArray messageArray;

	AlertDialog uploadImageAlertDialog, permissionAlertDialog, networkAlertDialog, loginAlertDialog,
			logoutAlertDialog;

	MonserattTextview upload_from_camera, upload_from_gallery;

	/**
	 * Full barcode such as "AB12-3456", posted as Product_Barcode. It is static, so it is shared
	 * by every instance of this activity, and it is overwritten by the lookup button, by
	 * verifyBarcode and by a scan.
	 */
	private static String barcodevalue = "";

	InputMethodManager inputManager;

	/**
	 * Snapshots of UI text taken on the main thread so the background thread in CreateTicketUnsold
	 * never touches views.
	 */
	String prodName = "", commentsValue = "";

	/**
	 * True between onStart and onStop; VerifyProductBarcode uses it to avoid showing or dismissing
	 * the dialog while the activity is not visible.
	 */
	static boolean active = false;

	/**
	 * Preferences file "cp_shared_preference" supplies cp_id and user_id for requests and is
	 * blanked by logoutUser.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Recreated in every onResume and unregistered in onPause, so registration and unregistration
	 * stay paired per visible session.
	 */
	BroadcastReceiver mRegistrationBroadcastReceiver;

	SharedPreferences.Editor editor;

	// invoice date picker
	Calendar myCalendar;

	/**
	 * Formats the picked date as four-digit year, two-digit month and two-digit day joined by
	 * hyphens; it becomes invoice_date.
	 */
	SimpleDateFormat sdf;

	/**
	 * Date-set callback passed to every DatePickerDialog opened from purchasedate.
	 */
	DatePickerDialog.OnDateSetListener puchsedate;

	/**
	 * Main-thread snapshots of the invoice fields taken in VerifyProductBarcode just before the
	 * post.
	 */
	String invoiceno = "", invoicedate = "";

	/**
	 * Defects of the currently chosen category, replaced by FetchIssueList and shown in the issue
	 * dialog; selectedDefect is an element of it.
	 */
	ArrayList<BagDefectsBean> defectsBeanArrayList = new ArrayList<BagDefectsBean>();

	/**
	 * The chosen defect; its id is posted as defect_id. It is reset whenever the category changes
	 * or the defect list reloads.
	 */
	BagDefectsBean selectedDefect;

	AlertDialog issuelistAlertDialog, defectlistAlertDialog;

	ListView defectListView, issueListView;

	IssueListAdapter issueAdapter;

	DamageIssueListAdaptor defectAdapter;

	/**
	 * Defect categories loaded by FetchDefectList and shown in the category dialog;
	 * chooseselectedDefect is an element of it.
	 */
	ArrayList<IssueBagDefectBean> choosedefectBeanArrayList = new ArrayList<IssueBagDefectBean>();

	/**
	 * The chosen category. Id 2 hides the technician field, waives the technician requirement, and
	 * makes the post send technician_id "0" and Operation_Type "2".
	 */
	IssueBagDefectBean chooseselectedDefect;

	JSONArray defectsArray, choosedefectsArray;

	JSONObject defectsObj, choosedefectsObj, innerObj;

	/**
	 * Loop counter shared by the list-parsing tasks; it carries no state between them because each
	 * loop resets it to 0.
	 */
	int index = 0;

	String defectid;

	// technician details
	TechnicianBean technicianBean;

	AlertDialog technicianAlertDialog;

	ListView technicianListView;

	TechnicianAdapter technicianAdapter;

	/**
	 * Technicians for this collection point, filled by FetchTechnicianList; picking one in the
	 * dialog stores it in technicianBean.
	 */
	ArrayList<TechnicianBean> technicianBeanArrayList = new ArrayList<TechnicianBean>();

	JSONArray technicianArray;

	JSONObject technicianObj;

	List<NameValuePair> nameValuePairs;

	BufferedReader in;

	StringBuffer strBuff;

	// version code
	String version = "";

	/**
	 * Wires the whole form. It binds views, makes the picker-driven fields non-typable, creates
	 * the date formatter and helpers, warns when offline, fixes the camera output file, asks for
	 * camera and storage permission, and attaches every listener. Nothing is fetched here; the
	 * first network call waits for a barcode lookup or scan.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_ticket_unsold);

		// Created before any listener can start a task, because every AsyncTask assumes this
		// dialog exists.
		prgDialog = new ProgressDialog(this);
		// scan
		scanbarcode = (MonserattTextview) findViewById(R.id.scanbarcode);
		// camera-gallery popup
		camera = (MonserattTextview) findViewById(R.id.camera);
		gallery = (MonserattTextview) findViewById(R.id.gallery);

		create_ticket = (MonserattTextview) findViewById(R.id.create_ticket);
		getprodfromcode = (MonserattTextview) findViewById(R.id.getprodfromcode);
		// pop-up for upload image
		defect_image = (MonserattTextview) findViewById(R.id.defect_image);

		previewimage = (ImageView) findViewById(R.id.previewimage);

		previewimage1 = (ImageView) findViewById(R.id.previewimage1);

		previewimage2 = (ImageView) findViewById(R.id.previewimage2);

		initial_productcode = (MonteserattEditText) findViewById(R.id.initial_productcode);

		invoicenumber = (MonteserattEditText) findViewById(R.id.invoicenumber);

		serviceengineerlist = (MonteserattEditText) findViewById(R.id.serviceengineerlist);

		latter_productcode = (MonteserattEditText) findViewById(R.id.latter_productcode);

		purchasedate = (MonteserattEditText) findViewById(R.id.purchasedate);

		// not editable
		purchasedate.setInputType(InputType.TYPE_NULL);

		myCalendar = Calendar.getInstance();

		// myFormat is declared lower in the class but is an instance field with an initializer, so
		// it is already "yyyy-MM-dd" when onCreate runs; Locale.US keeps the digits ASCII for the
		// server.
		sdf = new SimpleDateFormat(myFormat, Locale.US);

		// not editable
		serviceengineerlist.setInputType(InputType.TYPE_NULL);

		// Storing the pick in myCalendar makes the next picker open at the last chosen date.
		// monthOfYear is zero-based, like Calendar.MONTH, so it is stored unchanged and sdf prints
		// it one higher.
		puchsedate = new DatePickerDialog.OnDateSetListener() {

			@Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updatePurchaseDateLabel();
			}
		};

		// Preview stays hidden until an image passes the size check in one of the result handlers.
		previewimage.setVisibility(View.GONE);

		previewimage1.setVisibility(View.GONE);

		previewimage2.setVisibility(View.GONE);

		productname = (MonteserattEditText) findViewById(R.id.productname);
		// not-editable
		productname.setInputType(InputType.TYPE_NULL);

		comments = (MonteserattEditText) findViewById(R.id.comments);

		issuelist = (MonteserattEditText) findViewById(R.id.issuelist);
		// not-editable
		issuelist.setInputType(InputType.TYPE_NULL);

		// defect
		defectlist = (MonteserattEditText) findViewById(R.id.defectlist);
		// not-editable
		defectlist.setInputType(InputType.TYPE_NULL);

		// No EXTRA_OUTPUT is set, so the camera app returns only a small thumbnail in the "data"
		// extra, which onCaptureImageResult reads.
		camintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		sharedPreferences = getSharedPreferences("cp_shared_preference", MODE_PRIVATE);

		editor = sharedPreferences.edit();

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Returning true consumes the long press so no default long-click behaviour runs on the
		// preview.
		previewimage.setOnLongClickListener(new View.OnLongClickListener() {

			@Override public boolean onLongClick(View v)
			{
				return true;
			}
		});

		// read current app version
		try {
			// On NameNotFoundException the stack trace is printed and version stays "".
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
			System.out.println("version code : " + version);
			System.out.println("getPackageName : " + getApplicationContext().getPackageName());
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// Only a warning; the form stays usable and each action checks the network again.
		if(!VIPFunctions.isNetworkAvailable(CreateTicketUnsoldActivity.this))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Network Status");

			builder.setMessage("Please check your internet connection").setCancelable(false)

					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});

			networkAlertDialog = builder.create();

			if(!networkAlertDialog.isShowing()) networkAlertDialog.show();
		}

		// Built once, so repeated camera captures overwrite the same file rather than leaving
		// several files behind.
		destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

		// Asks up front; the camera and scan actions check again and re-request when either
		// permission is still missing.
		checkAndRequestPermissions();

		// Opens the picker on ACTION_DOWN, which is why the field was made non-typable; returning
		// false lets the touch continue to the view's normal handling.
		purchasedate.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					DatePickerDialog dialog = new DatePickerDialog(CreateTicketUnsoldActivity.this,
							puchsedate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
							myCalendar.get(Calendar.DAY_OF_MONTH));

					// Caps the picker at the current moment, so a future invoice date cannot be
					// chosen.
					dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

					dialog.show();
				}

				return false;
			}
		});

		getprodfromcode.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View view)
			{
				// Validates the two code parts in order and flags only the first empty one; the
				// final branch is reached only when both are filled.
				if(initial_productcode.getText().length() <= 0)
				{
					initial_productcode.setError("Please enter the first part of product barcode");

					initial_productcode.requestFocus();
				}

				else if(latter_productcode.getText().length() <= 0)
				{
					latter_productcode.setError("Please enter the last part of product barcode");

					latter_productcode.requestFocus();
				}

				else if(initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0)
				{
					if(VIPFunctions.isNetworkAvailable(CreateTicketUnsoldActivity.this))
					{
						// For example, "AB12" and "3456" become "AB12-3456", which Uri.encode
						// escapes before it is appended as the Barcode query value.
						barcodevalue = initial_productcode.getText().toString() + "-"
								+ latter_productcode.getText().toString();

						new CheckProduct().execute(new String[] { "https://backend.example/api//Registration/CheckDetail?Barcode=" + Uri.encode(barcodevalue) });
					}

					else
					{
						Snackbar.make(view, "Please check your internet connection", Snackbar.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Skips the chooser dialog and opens the picker directly; the result follows the same
		// REQUEST_GALLERY path as the dialog's gallery option.
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v)
			{
				Intent galleryIntent = new Intent(Intent.ACTION_PICK);

				galleryIntent.setType("image/*");

				startActivityForResult(galleryIntent, REQUEST_GALLERY);
			}
		});

		// Submission entry point: it checks the network, then runs a single combined condition
		// over every required field before verifyBarcode re-checks the barcode on the server.
		create_ticket.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v)
			{
				if(!VIPFunctions.isNetworkAvailable(CreateTicketUnsoldActivity.this))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketUnsoldActivity.this);

					builder.setTitle("Network Status");

					builder.setMessage("Please check your internet connection").setCancelable(false)

							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.cancel();
								}
							});

					networkAlertDialog = builder.create();

					if(!networkAlertDialog.isShowing()) networkAlertDialog.show();
				}

				else
				{
					// a technician is needed unless the defect nature hides the technician field
					if(initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0
							&& productname.getText().length() > 0 && invoicenumber.getText().length() > 0
							&& purchasedate.getText().length() > 0 && selectedDefect != null
							&& attachmentpath.length() > 0 && comments.length() > 0 && chooseselectedDefect != null
							&& (technicianBean != null || chooseselectedDefect.getChoosedefectid() == 2))
					{
						// Passing local validation does not post yet; verifyBarcode starts
						// VerifyProductBarcode, and only its success starts CreateTicketUnsold.
						verifyBarcode();
					}

					else
					{
						// Flags only the first missing item, in the order code, name, date,
						// invoice number, category, defect, technician, comments, image. The image
						// toast therefore appears only once every text field is filled.
						if(initial_productcode.getText().length() <= 0)
						{
							initial_productcode.setError("Please enter the first part of product barcode");

							initial_productcode.requestFocus();
						}

						else if(latter_productcode.getText().length() <= 0)
						{
							latter_productcode.setError("Please enter the last part of product barcode");

							latter_productcode.requestFocus();
						}

						else if(productname.getText().length() <= 0)
						{
							productname.setError("Please enter product name");

							productname.requestFocus();
						}

						else if(purchasedate.getText().length() <= 0)
						{
							purchasedate.setError("Please enter product invoice date");

							purchasedate.requestFocus();
						}

						else if(invoicenumber.getText().length() <= 0)
						{
							invoicenumber.setError("Please enter product invoice number");

							invoicenumber.requestFocus();
						}

						else if(chooseselectedDefect == null)
						{
							defectlist.setError("Please select a defect category");

							defectlist.requestFocus();
						}

						else if(selectedDefect == null)
						{
							issuelist.setError("Please select a defect");

							issuelist.requestFocus();
						}

						else if(technicianBean == null && (chooseselectedDefect == null || chooseselectedDefect.getChoosedefectid() != 2))
						{
							serviceengineerlist.setError("Please select a technician");

							serviceengineerlist.requestFocus();
						}

						else if(comments.length() <= 0)
						{
							comments.setError("Please enter comments");

							comments.requestFocus();
						}

						else if(attachmentpath.length() <= 0)
						{
							Toast toast = Toast.makeText(CreateTicketUnsoldActivity.this, "Please upload defect image",
									Toast.LENGTH_SHORT);

							toast.setGravity(Gravity.CENTER, 0, 0);

							toast.show();
						}
					}
				}
			}
		});

		// Hides the soft keyboard before the chooser so it does not cover the dialog, then
		// inflates a fresh dialog view and binds its two options on every tap.
		defect_image.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v)
			{
				if(getCurrentFocus() != null)
				{
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// custom dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketUnsoldActivity.this);

				View dialogView = inflater.inflate(R.layout.camera_gallery_dialog, null);

				builder.setView(dialogView);

				// set the views
				upload_from_camera = (MonserattTextview) dialogView.findViewById(R.id.upload_from_camera);

				upload_from_gallery = (MonserattTextview) dialogView.findViewById(R.id.upload_from_gallery);

				uploadImageAlertDialog = builder.create();

				// show it
				uploadImageAlertDialog.setCancelable(true);

				uploadImageAlertDialog.show();

				upload_from_camera.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v)
					{
						uploadImageAlertDialog.dismiss();

						// Launches the camera only when both camera and storage are granted;
						// otherwise it re-requests, and the user must tap again after granting.
						if(ContextCompat.checkSelfPermission(CreateTicketUnsoldActivity.this,
								Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(CreateTicketUnsoldActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED)
						{
							startActivityForResult(camintent, REQUEST_CAMERA);
						}

						else
						{
							checkAndRequestPermissions();
						}
					}
				});

				// gallery intent
				upload_from_gallery.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v)
					{
						uploadImageAlertDialog.dismiss();

						Intent galleryIntent = new Intent(Intent.ACTION_PICK);

						galleryIntent.setType("image/*");

						startActivityForResult(galleryIntent, REQUEST_GALLERY);
					}
				});
			}
		});

		// Category picker: it rebuilds the dialog and adapter on each tap from the current
		// choosedefectBeanArrayList, which stays empty until a barcode lookup has run
		// FetchDefectList.
		defectlist.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				// custom dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketUnsoldActivity.this);

				View dialogView = inflater.inflate(R.layout.drop_down_popup, null);

				builder.setView(dialogView);

				defectListView = (ListView) dialogView.findViewById(R.id.itemslist);

				defectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Clearing the defect stops a defect from the previous category being
						// submitted under the new one; technicianBean is kept.
						selectedDefect = null;

						chooseselectedDefect = choosedefectBeanArrayList.get(position);

						defectlist.setText(choosedefectBeanArrayList.get(position).getChoosedefectdesc());

						defectlistAlertDialog.dismiss();

						// Category id 2 hides the technician field, matching the validation rule
						// and the technician_id and Operation_Type values sent for that id. The
						// defect list for the chosen id is then fetched, and that task also
						// reloads technicians.
						if(chooseselectedDefect.getChoosedefectid() == 2)
							serviceengineerlist.setVisibility(View.GONE);
						else serviceengineerlist.setVisibility(View.VISIBLE);

						// defect list
						new FetchIssueList().execute(new String[] {
								"https://backend.example/api//CollectionPointApi/GetDefectMasteronCategory?id="
										+ chooseselectedDefect.getChoosedefectid() });
					}
				});

				defectlistAlertDialog = builder.create();

				defectlistAlertDialog.setCancelable(true);

				System.out.println("defectsBeanArrayList.size() = " + defectsBeanArrayList.size());

				// A new adapter is built over the live list, so whatever the last FetchDefectList
				// loaded is shown.
				defectAdapter = new DamageIssueListAdaptor(CreateTicketUnsoldActivity.this,
						choosedefectBeanArrayList);

				defectListView.setAdapter(defectAdapter);

				defectlistAlertDialog.show();
			}
		});

		issuelist.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				// custom dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketUnsoldActivity.this);

				View dialogView = inflater.inflate(R.layout.drop_down_popup, null);

				builder.setView(dialogView);

				issueListView = (ListView) dialogView.findViewById(R.id.itemslist);

				// Positions map straight onto defectsBeanArrayList because the adapter below wraps
				// that same list.
				issueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						selectedDefect = null;

						selectedDefect = defectsBeanArrayList.get(position);

						issuelist.setText(defectsBeanArrayList.get(position).getDefectdesc());

						issuelistAlertDialog.dismiss();
					}
				});

				issuelistAlertDialog = builder.create();

				issuelistAlertDialog.setCancelable(true);

				System.out.println("defectsBeanArrayList.size() = " + defectsBeanArrayList.size());

				// If no category was chosen yet, or the last fetch failed, this list may be empty
				// and the dialog shows no rows.
				issueAdapter = new IssueListAdapter(CreateTicketUnsoldActivity.this, defectsBeanArrayList);

				issueListView.setAdapter(issueAdapter);

				issuelistAlertDialog.show();
			}
		});

		// service engineer select
		serviceengineerlist.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				// custom dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketUnsoldActivity.this);

				View dialogView = inflater.inflate(R.layout.drop_down_popup, null);

				builder.setView(dialogView);

				technicianListView = (ListView) dialogView.findViewById(R.id.itemslist);

				technicianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Stored as the technician for the ticket; its id is posted unless the
						// category id is 2.
						technicianBean = null;

						technicianBean = technicianBeanArrayList.get(position);

						serviceengineerlist.setText(technicianBeanArrayList.get(position).getTechnicianname());

						technicianAlertDialog.dismiss();
					}
				});

				technicianAlertDialog = builder.create();

				technicianAlertDialog.setCancelable(true);

				System.out.println("technicianBeanArrayList.size() = " + technicianBeanArrayList.size());

				// Lists whatever FetchTechnicianList loaded last; it is empty until a category has
				// been picked.
				technicianAdapter = new TechnicianAdapter(CreateTicketUnsoldActivity.this, technicianBeanArrayList);

				technicianListView.setAdapter(technicianAdapter);

				technicianAlertDialog.show();
			}
		});

		// Scanning also needs both permissions. The result arrives in onActivityResult, where
		// IntentIntegrator.parseActivityResult recognises it.
		scanbarcode.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				if(ContextCompat.checkSelfPermission(CreateTicketUnsoldActivity.this,
						Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(CreateTicketUnsoldActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
				{
					// Scan Barcode
					IntentIntegrator scanIntegrator = new IntentIntegrator(CreateTicketUnsoldActivity.this);

					scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);

					scanIntegrator.setPrompt("Scan a Barcode / QRCode");

					// Camera id 0 is the first camera the device reports; beep is disabled and
					// every barcode format the library knows is accepted.
					scanIntegrator.setCameraId(0);

					scanIntegrator.setBeepEnabled(false);

					scanIntegrator.initiateScan();
				}

				else
				{
					checkAndRequestPermissions();
				}
			}
		});
	}

	/**
	 * Server-side check run just before posting. It repeats the local code checks, rebuilds
	 * barcodevalue from the two fields (replacing any scanned value such as one taken after "="),
	 * and calls the same CheckDetail endpoint as the lookup, through VerifyProductBarcode.
	 */
	void verifyBarcode()
	{
		System.out.println("verifyBarcode called");

		if(initial_productcode.getText().length() <= 0)
		{
			initial_productcode.setError("Please enter the first part of product barcode");

			initial_productcode.requestFocus();
		}

		else if(latter_productcode.getText().length() <= 0)
		{
			latter_productcode.setError("Please enter the last part of product barcode");

			latter_productcode.requestFocus();
		}

		else if(initial_productcode.getText().length() > 0 && latter_productcode.getText().length() > 0)
		{
			if(VIPFunctions.isNetworkAvailable(CreateTicketUnsoldActivity.this))
			{
				barcodevalue = initial_productcode.getText().toString() + "-"
						+ latter_productcode.getText().toString();

				new VerifyProductBarcode().execute(new String[] { "https://backend.example/api//Registration/CheckDetail?Barcode=" + Uri.encode(barcodevalue) });
			}

			else
			{
				Snackbar.make(latter_productcode, "Please check your internet connection", Snackbar.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Returns true only when camera and storage are both granted. Otherwise it requests just the
	 * missing ones under REQUEST_ID_MULTIPLE_PERMISSIONS and returns false; the answer then
	 * arrives in onRequestPermissionsResult.
	 */
	private boolean checkAndRequestPermissions()
	{
		int cameraPermission = ContextCompat.checkSelfPermission(CreateTicketUnsoldActivity.this,
				Manifest.permission.CAMERA);

		int storagePermission = ContextCompat.checkSelfPermission(CreateTicketUnsoldActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		List<String> listPermissionsNeeded = new ArrayList<>();

		if(cameraPermission != PackageManager.PERMISSION_GRANTED)
		{
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}

		if(storagePermission != PackageManager.PERMISSION_GRANTED)
		{
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		// For example, with camera granted and storage denied, only WRITE_EXTERNAL_STORAGE is
		// requested.
		if(!listPermissionsNeeded.isEmpty())
		{
			ActivityCompat.requestPermissions(CreateTicketUnsoldActivity.this,
					listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
					REQUEST_ID_MULTIPLE_PERMISSIONS);

			return false;
		}

		return true;
	}

	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	/**
	 * Handles the answer to checkAndRequestPermissions. It only reports or re-prompts; the user
	 * must repeat the camera or scan action after granting.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		System.out.println("Permission callback called-------");

		switch(requestCode)
		{
			case REQUEST_ID_MULTIPLE_PERMISSIONS:
			{

				// The map is preset to granted so a permission left out of the request because it
				// was already granted still counts as granted. For example, if only storage was
				// requested and allowed, camera stays granted here and both checks pass.
				Map<String, Integer> perms = new HashMap<>();

				// Initialize the map with both permissions
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

				// Fill with actual results from user
				if(grantResults.length > 0)
				{
					// An empty grantResults array, which Android reports when the request is
					// interrupted, skips this block and changes nothing.
					for(int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);

					// Check for both permissions
					if(perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							== PackageManager.PERMISSION_GRANTED)
					{
						System.out.println("camera and storage permission granted");
					}

					else
					{
						System.out.println("Some permissions are not granted ask again ");

						//permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
						//                      shouldShowRequestPermissionRationale will return true

						if(ActivityCompat.shouldShowRequestPermissionRationale(CreateTicketUnsoldActivity.this,
								Manifest.permission.CAMERA)
								|| ActivityCompat.shouldShowRequestPermissionRationale(
								CreateTicketUnsoldActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							// Shown when Android says a rationale is due, meaning the user denied
							// without "don't ask again"; OK re-requests the missing permissions.
							AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketUnsoldActivity.this);

							builder.setTitle("Permissions Needed");

							builder.setMessage("Camera and storage permission required for this app")
									.setCancelable(false)

									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id)
										{
											checkAndRequestPermissions();

											dialog.dismiss();
										}
									}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id)
										{
											dialog.dismiss();
										}
									});

							permissionAlertDialog = builder.create();

							if(!permissionAlertDialog.isShowing()) permissionAlertDialog.show();
						}

						//permission is denied (and never ask again is  checked)
						//shouldShowRequestPermissionRationale will return false

						else
						{
							// No rationale after a denial means further requests would not prompt,
							// so the user is told to enable the permissions in settings.
							Toast toast = Toast
									.makeText(CreateTicketUnsoldActivity.this, "Go to settings and enable permissions",
											Toast.LENGTH_SHORT);

							toast.setGravity(Gravity.CENTER, 0, 0);

							toast.show();
						}
					}
				}
			}
		}
	}

	/**
	 * Pattern for sdf; it is read in onCreate, which is valid because field initializers run when
	 * the activity is constructed.
	 */
	String myFormat = "yyyy-MM-dd";

	/**
	 * Routes returned results. A cancelled result skips image handling, but the scan parsing below
	 * still runs for every result; parseActivityResult returns null unless the request code is the
	 * scanner's own, so image results never reach the scan branch.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == RESULT_CANCELED)
		{
			System.out.println("RESULT_CANCELED");
		}

		else if(requestCode == REQUEST_CAMERA)
		{
			System.out.println("REQUEST_CAMERA");

			onCaptureImageResult(data);
		}

		else if(requestCode == REQUEST_GALLERY)
		{
			System.out.println("REQUEST_GALLERY");

			onGalleryImageResult(data);
		}

		// barcode
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

		// A scan result with null contents means the scanner returned without a code, so it is
		// reported as cancelled.
		if(scanningResult != null)
		{
			if(scanningResult.getContents() == null)
			{
				Log.d("MainActivity", "Cancelled scan");

				Toast.makeText(CreateTicketUnsoldActivity.this, "Cancelled", Toast.LENGTH_LONG).show();
			}

			else
			{
				Log.d("MainActivity", "Scanned");

				String barcode = scanningResult.getContents();

				barcodevalue = "";

				barcodevalue = barcode;

				if(VIPFunctions.isNetworkAvailable(CreateTicketUnsoldActivity.this))
				{
					if(barcode.contains("="))
					{
						// Content holding "=" is treated as key=value and only the part after the
						// first "=" is kept. For example, "k=AB12-3456" gives barcodevalue
						// "AB12-3456" and the fields "AB12" and "3456"; text after a second "=" is
						// dropped.
						String[] separated = barcode.split("=");

						barcodevalue = separated[1];

						String[] finalbarcode = separated[1].split("-");

						initial_productcode.setText(finalbarcode[0]);

						if(finalbarcode.length > 1)
							latter_productcode.setText(finalbarcode[1]);
					}

					else
					{
						// Without "=" the whole content is the barcode. Only the first two
						// hyphen-separated parts go into the fields, and the second field is left
						// unchanged when there is no hyphen.
						String[] finalbarcode = barcode.split("-");

						initial_productcode.setText(finalbarcode[0]);

						if(finalbarcode.length > 1)
							latter_productcode.setText(finalbarcode[1]);
					}

					// A scan immediately runs the product lookup, the same as tapping
					// getprodfromcode.
					new CheckProduct().execute(new String[] { "https://backend.example/api//Registration/CheckDetail?Barcode=" + Uri.encode(barcodevalue) });
				}

				else
				{
					Toast toast = Toast.makeText(CreateTicketUnsoldActivity.this,
							"Please check your internet connection", Toast.LENGTH_SHORT);

					toast.setGravity(Gravity.CENTER, 0, 0);

					toast.show();
				}
			}
		}
	}

	/**
	 * Handles a camera result. It reads the thumbnail bitmap, JPEG-encodes it in memory, points
	 * uri and attachmentpath at destination, and applies the size check; the file is written and
	 * the preview shown only when that check passes.
	 */
	private void onCaptureImageResult(Intent data)
	{
		bill_bitmap = (Bitmap) data.getExtras().get("data");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		// Quality 80 applies only to this file copy; the posted image is re-encoded from
		// bill_bitmap at quality 100 by getStringImage.
		bill_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

		uri = null;

		uri = Uri.parse(destination.getAbsolutePath());

		attachmentpath = "";

		attachmentpath = destination.getAbsolutePath();

		System.out.println("new path::" + destination.getAbsolutePath());

		// When VIPFunctions.checkIfSizeIsGreater returns true, attachmentpath is cleared, so
		// create_ticket refuses to submit until another image is chosen.
		if(VIPFunctions.checkIfSizeIsGreater(attachmentpath))
		{
			Toast toast = Toast.makeText(CreateTicketUnsoldActivity.this,
					"Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER, 0, 0);

			toast.show();

			attachmentpath = "";
		}

		else
		{
			try {
				// Write failures are only printed, so attachmentpath stays set even if the file
				// could not be written.
				destination.createNewFile();

				FileOutputStream fo = new FileOutputStream(destination);

				fo.write(bytes.toByteArray());

				fo.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// type drives PNG or JPEG choice in getStringImage and is derived from the file's uri.
			type = VIPFunctions.getImageType(CreateTicketUnsoldActivity.this, uri);

			previewimage.setVisibility(View.VISIBLE);

			previewimage.setImageBitmap(bill_bitmap);
		}
	}

	/**
	 * Handles a gallery pick. It decodes the full image from the content Uri, resolves a file path
	 * through VIPFunctions for the size and type checks, and previews it only when the size check
	 * passes.
	 */
	private void onGalleryImageResult(Intent data)
	{
		try {
			uri = null;

			uri = data.getData();

			// Decodes at full resolution, which is why OutOfMemoryError is caught below for large
			// photos.
			bill_bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));

			// The size check and type detection use this resolved path, while the bitmap comes
			// from the content Uri.
			attachmentpath = VIPFunctions.getRealPathFromUri(CreateTicketUnsoldActivity.this, uri);

			System.out.println("new path::" + data.getData());

			System.out.println("attachmentpath::" + attachmentpath);

			// As with the camera path, an oversized image clears attachmentpath, which blocks
			// submission, while bill_bitmap keeps the decoded image.
			if(VIPFunctions.checkIfSizeIsGreater(attachmentpath))
			{
				Toast toast = Toast.makeText(CreateTicketUnsoldActivity.this,
						"Please upload image with size less than 500 kb", Toast.LENGTH_LONG);

				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();

				attachmentpath = "";
			}

			else
			{
				type = VIPFunctions.getGalleryImageType(attachmentpath);

				previewimage.setVisibility(View.VISIBLE);

				previewimage.setImageBitmap(bill_bitmap);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError ome) {
			// An OutOfMemoryError from decoding shows a hint to pick a smaller image instead of
			// crashing the activity.
			Toast.makeText(CreateTicketUnsoldActivity.this, "Please select a small size image", Toast.LENGTH_LONG).show();
		} catch (Exception oe) {
			Toast.makeText(CreateTicketUnsoldActivity.this, "Error", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Encodes a bitmap for the form post: PNG when type equals "png" ignoring case (so "PNG" also
	 * matches), otherwise JPEG, then Base64.
	 */
	public String getStringImage(Bitmap bmp)
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		if(type.compareToIgnoreCase("png") == 0)
		{
			// PNG is lossless and ignores the quality argument; only the JPEG branch uses it.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		}

		else
		{
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		}

		byte[] imageBytes = byteArrayOutputStream.toByteArray();

		// Base64.DEFAULT inserts line breaks into the output; UrlEncodedFormEntity then
		// percent-encodes those and the "+" and "/" characters.
		String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

		return encodedImage;
	}

	/**
	 * Adds the logout and video-link items to the action bar.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.youtube_link_menu, menu);

		return true;
	}

	/**
	 * Logout asks for confirmation before calling logoutUser; the video item opens an external
	 * viewer. Both fall through to the superclass so other items keep their default handling.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		//Respond to selection on item.
		if(id == R.id.logout)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Logout Status");

			builder.setMessage("Are you sure you want to logout?").setCancelable(false)

					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							logoutUser();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});

			logoutAlertDialog = builder.create();

			if(!logoutAlertDialog.isShowing()) logoutAlertDialog.show();
		}

		//Respond to selection on youtube link.
		else if(id == R.id.youtube_link)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=0D5bI71nxnA"));

			try {
				// ActivityNotFoundException means no installed app can open the link, which is
				// reported with a toast instead of a crash.
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Toast toast = Toast.makeText(CreateTicketUnsoldActivity.this, "No application found",
						Toast.LENGTH_SHORT);

				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Dismissing the logout dialog keeps it from outliving the window. Unregistering the receiver
	 * created in onResume keeps only one receiver registered while the screen is visible.
	 */
	@Override public void onPause()
	{
		super.onPause();

		if(logoutAlertDialog != null) logoutAlertDialog.dismiss();

		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
	}

	/**
	 * Writes myCalendar into purchasedate through sdf; it is called only from the date-set
	 * callback.
	 */
	private void updatePurchaseDateLabel()
	{
		purchasedate.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Blanks the stored profile keys and opens the login screen. commit writes synchronously, so
	 * the cleared values are on disk before LoginActivity reads them. NEW_TASK with CLEAR_TASK
	 * removes this activity and the back stack, so Back cannot return here.
	 */
	void logoutUser()
	{
		editor.putString("user_id", "");
		editor.putString("cp_name", "");
		editor.putString("cp_contact", "");
		editor.putString("cp_contact", "");
		editor.putString("cp_email", "");
		editor.putString("cp_email", "");
		editor.putString("cp_pincode", "");
		editor.putString("cp_city", "");
		editor.putString("cp_country", "");
		editor.putString("cp_state", "");
		editor.putString("cp_zone", "");
		editor.putString("cp_address", "");
		editor.putString("cp_sapcode", "");
		editor.putString("cp_level", "");
		editor.putString("cp_type", "");

		editor.commit();

		Intent loginIntent = new Intent(CreateTicketUnsoldActivity.this, LoginActivity.class);

		// Clearing the task lets the login screen start with no earlier activity behind it.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		startActivity(loginIntent);
	}

	/**
	 * Re-checks the network each time the screen returns and installs a fresh push-notification
	 * receiver; onPause unregisters it.
	 */
	@Override protected void onResume()
	{
		super.onResume();

		if(!VIPFunctions.isNetworkAvailable(CreateTicketUnsoldActivity.this))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Network Status");

			builder.setMessage("Please check your internet connection").setCancelable(false)

					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});

			networkAlertDialog = builder.create();

			if(!networkAlertDialog.isShowing()) networkAlertDialog.show();
		}

		// push notification broadcast receiver
		mRegistrationBroadcastReceiver = new BroadcastReceiver() {

			// Runs on the main thread, as LocalBroadcastManager delivers there.
			// "registrationComplete" subscribes to the "global" messaging topic, and
			// "pushNotification" shows the message text as a toast.
			@Override public void onReceive(Context context, Intent intent)
			{
				// checking for type intent filter
				if(intent.getAction().equals("registrationComplete"))
				{
					// now subscribe to `global` topic to receive app wide notifications

					FirebaseMessaging.getInstance().subscribeToTopic("global");

				}

				else if(intent.getAction().equals("pushNotification"))
				{
					// new push notification is received
					System.out.println("BroadcastReceiver called");

					try {
						// The toast is posted with a one-second delay on a main-thread Handler;
						// the captured intent supplies the "message" extra when it runs.
						new Handler().postDelayed(new Runnable() {

							@Override public void run()
							{

								System.out.println(
										"push notification message data = " + intent.getStringExtra("message"));

								Toast toast = Toast.makeText(getApplicationContext(),
										intent.getStringExtra("message"), Toast.LENGTH_LONG);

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

		// The same receiver is registered under two filters, so it gets both actions and tells
		// them apart by getAction.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("registrationComplete"));

		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("pushNotification"));

		// clear the notification area when the app is opened
		NotificationUtils.clearNotifications(getApplicationContext());
	}

	/**
	 * Sets the visibility flag read by VerifyProductBarcode.
	 */
	@Override protected void onStart()
	{
		super.onStart();

		active = true;
	}

	/**
	 * Clearing the flag here stops VerifyProductBarcode from touching the dialog after the
	 * activity is hidden.
	 */
	@Override protected void onStop()
	{
		super.onStop();

		active = false;
	}

	/**
	 * Final barcode check before posting; it reads only the "Error" field of the CheckDetail
	 * response. Success snapshots the form into fields and starts CreateTicketUnsold, while an
	 * error clears the code and name fields and shows the server message. A response without
	 * "Error" does nothing.
	 */
	class VerifyProductBarcode extends AsyncTask<String, Void, String>
	{
		@Override protected void onPreExecute()
		{
			super.onPreExecute();

			System.out.println("VerifyProductBarcode called");

			prgDialog.setMessage("Please wait ...");
			prgDialog.setCancelable(false);

			// Shown only while the activity is started, so a submit fired from a hidden activity
			// runs without a dialog.
			if(active && !prgDialog.isShowing()) prgDialog.show();
		}

		/**
		 * Reads the whole response and joins its lines with no separators. An IOException is
		 * swallowed and whatever was read so far is returned, possibly "", which then fails JSON
		 * parsing in onPostExecute and is caught there.
		 */
		@Override protected String doInBackground(String... f_url)
		{
			StringBuffer sb = new StringBuffer();

			try {
				URL url = new URL(f_url[0]);

				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(url.openStream()));

				String text;

				while((text = streamReader.readLine()) != null) sb.append(text);

				streamReader.close();
			} catch (IOException e) {
			}

			return sb.toString();
		}

		@Override protected void onPostExecute(String jsonString)
		{
			if(active)
			{
				prgDialog.dismiss();
			}

			System.out.println("product details = " + jsonString);

			//now read the string and use it
			try {
				mainObj = new JSONObject(jsonString);

				if(mainObj.has("Error"))
				{
					if(!mainObj.getBoolean("Error"))
					{
						// Snapshots are taken on the main thread because CreateTicketUnsold builds
						// its form on a background thread and must not read views.
						prodName = "";
						invoiceno = "";
						invoicedate = "";
						prodName = productname.getText().toString();
						invoiceno = invoicenumber.getText().toString();
						invoicedate = purchasedate.getText().toString();
						commentsValue = comments.getText().toString();

						// Chaining here makes sure the ticket is posted only after the server has
						// accepted the barcode.
						new CreateTicketUnsold().execute(new String[] { "https://backend.example/api//CollectionPointApi/CreateUnsoldTicket" });
					}

					else
					{
						// On error the first entry of the "Message" array supplies the "Msg" text
						// shown to the user.
						messageArray = null;
						innerObj = null;
						messageArray = mainObj.getJSONArray("Message");
						innerObj = messageArray.getJSONObject(0);

						initial_productcode.setText("");
						latter_productcode.setText("");
						productname.setText("");

						Toast toast = Toast.makeText(CreateTicketUnsoldActivity.this, innerObj.getString("Msg"),
								Toast.LENGTH_SHORT);

						toast.setGravity(Gravity.CENTER, 0, 0);

						toast.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// fetch defect list and technician list
	class FetchIssueList extends AsyncTask<String, Void, String>
	{
		/**
		 * FetchIssueList loads the defects of the chosen category and then always chains
		 * FetchTechnicianList, so each category pick refreshes both lists.
		 */
		@Override protected void onPreExecute()
		{
			super.onPreExecute();

			prgDialog.setMessage("Please wait...");
			prgDialog.setCancelable(false);

			if(!prgDialog.isShowing()) prgDialog.show();
		}

		/**
		 * Same read-and-swallow pattern as the other tasks: the body is joined without newlines,
		 * and an IOException yields a partial or empty string.
		 */
		@Override protected String doInBackground(String... f_url)
		{
			StringBuffer sb = new StringBuffer();

			try {
				URL url = new URL(f_url[0]);

				System.out.println("f_url[0] = " + f_url[0]);

				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(url.openStream()));

				String text;

				while((text = streamReader.readLine()) != null)
				{
					sb.append(text);
				}

				streamReader.close();
			} catch (IOException e) {
			}

			return sb.toString();
		}

		/**
		 * On statuscode 0 the "GeneralList" entries, each with "id" and "text", replace
		 * defectsBeanArrayList. Any other status toasts "statusmessage". The technician fetch
		 * follows unless parsing threw first.
		 */
		@Override protected void onPostExecute(String jsonString)
		{
			prgDialog.dismiss();

			System.out.println("@#@#@#@# defect jsonString = " + jsonString);

			try {
				mainObj = new JSONObject(jsonString);

				if(mainObj.getInt("statuscode") == 0)
				{
					defectsArray = null;
					defectsArray = mainObj.getJSONArray("GeneralList");

					if(defectsArray.length() > 0)
					{
						// The list is cleared only when the new array is non-empty, so an empty
						// response keeps the previous defects and just shows a toast.
						index = 0;

						defectsBeanArrayList.clear();

						for(index = 0; index < defectsArray.length(); index++)
						{
							defectsObj = null;
							defectsObj = defectsArray.getJSONObject(index);

							BagDefectsBean vb = new BagDefectsBean();

							vb.setDefectid(defectsObj.getInt("id"));
							vb.setDefectdesc(defectsObj.getString("text"));

							defectsBeanArrayList.add(vb);
						}

						// A reloaded list invalidates the earlier defect choice, so the selection
						// and its field are cleared.
						selectedDefect = null;

						issuelist.setText("");
					}

					else
					{
						Toast.makeText(CreateTicketUnsoldActivity.this, "Empty defect list", Toast.LENGTH_SHORT)
								.show();
					}
				}

				else
				{
					Toast.makeText(CreateTicketUnsoldActivity.this,
							mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
				}

				// Started whatever the status, but it is skipped when the response could not be
				// parsed, because the exception jumps to the catch. The collection point id comes
				// from cp_id in preferences.
				new FetchTechnicianList().execute(new String[] { "https://backend.example/api//CollectionPointApi/GetServiceEnginer?CP_ID="
						+ sharedPreferences.getString("cp_id", "") });

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class FetchTechnicianList extends AsyncTask<String, Void, String>
	{
		/**
		 * FetchTechnicianList loads the service engineers of the collection point from the
		 * "Branch" array into technicianBeanArrayList.
		 */
		@Override protected void onPreExecute()
		{
			super.onPreExecute();

			prgDialog.setMessage("Please wait...");
			prgDialog.setCancelable(false);

			if(!prgDialog.isShowing()) prgDialog.show();
		}

		@Override protected String doInBackground(String... f_url)
		{
			StringBuffer sb = new StringBuffer();

			try {

				URL url = new URL(f_url[0]);

				System.out.println("f_url[0] = " + f_url[0]);

				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(url.openStream()));

				String text;

				while((text = streamReader.readLine()) != null)
				{
					sb.append(text);
				}

				streamReader.close();

			} catch (IOException e) {
			}

			return sb.toString();
		}

		/**
		 * On statuscode 0 the array replaces the list, with ids stored as strings for the post.
		 * technicianBean is not reset, so an earlier pick stays selected after a reload. An empty
		 * array keeps the old list and toasts.
		 */
		@Override protected void onPostExecute(String jsonString)
		{
			prgDialog.dismiss();

			System.out.println("@#@#@#@# technician jsonString = " + jsonString);

			try {
				mainObj = new JSONObject(jsonString);

				if(mainObj.getInt("statuscode") == 0)
				{
					technicianArray = null;
					// Each entry needs integer "id" and string "name"; a missing key throws and
					// stops the loop, leaving the list partly filled.
					technicianArray = mainObj.getJSONArray("Branch");

					if(technicianArray.length() > 0)
					{
						index = 0;

						technicianBeanArrayList.clear();

						for(index = 0; index < technicianArray.length(); index++)
						{
							technicianObj = null;
							technicianObj = technicianArray.getJSONObject(index);

							TechnicianBean vb = new TechnicianBean();

							vb.setTechnicianid(technicianObj.getInt("id") + "");
							vb.setTechnicianname(technicianObj.getString("name"));

							technicianBeanArrayList.add(vb);
						}
					}

					else
					{
						Toast.makeText(CreateTicketUnsoldActivity.this, "Empty technician list", Toast.LENGTH_SHORT)
								.show();
					}
				}

				else
				{
					Toast.makeText(CreateTicketUnsoldActivity.this,
							mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class FetchDefectList extends AsyncTask<String, Void, String>
	{
		/**
		 * FetchDefectList loads the defect categories ("defects" entries with "id" and
		 * "defect_nature") into choosedefectBeanArrayList; it is started by CheckProduct after
		 * every successful lookup.
		 */
		@Override protected void onPreExecute()
		{
			super.onPreExecute();

			prgDialog.setMessage("Please wait...");
			prgDialog.setCancelable(false);

			if(!prgDialog.isShowing()) prgDialog.show();
		}

		@Override protected String doInBackground(String... f_url)
		{
			StringBuffer sb = new StringBuffer();

			try {
				URL url = new URL(f_url[0]);

				System.out.println("f_url[0] = " + f_url[0]);

				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(url.openStream()));

				String text;

				while((text = streamReader.readLine()) != null)
				{
					sb.append(text);
				}

				streamReader.close();
			} catch (IOException e) {
			}

			return sb.toString();
		}

		@Override protected void onPostExecute(String jsonString)
		{
			prgDialog.dismiss();

			System.out.println("@#@#@#@# defect jsonString = " + jsonString);

			try {
				mainObj = new JSONObject(jsonString);

				// Only statuscode 0 replaces the category list; any other value shows the server's
				// "statusmessage".
				if(mainObj.getInt("statuscode") == 0)
				{
					choosedefectsArray = null;
					choosedefectsArray = mainObj.getJSONArray("defects");

					if(choosedefectsArray.length() > 0)
					{
						index = 0;

						choosedefectBeanArrayList.clear();

						for(index = 0; index < choosedefectsArray.length(); index++)
						{
							choosedefectsObj = null;
							choosedefectsObj = choosedefectsArray.getJSONObject(index);

							IssueBagDefectBean vb = new IssueBagDefectBean();

							vb.setChoosedefectid(choosedefectsObj.getInt("id"));
							vb.setChoosedefectdesc(choosedefectsObj.getString("defect_nature"));

							choosedefectBeanArrayList.add(vb);
						}

						// Reloading categories drops the previous category choice and clears its
						// field, so the user must pick again.
						chooseselectedDefect = null;

						defectlist.setText("");

						defectid = chooseselectedDefect.getChoosedefectid()+"";
					}

					else
					{
						Toast.makeText(CreateTicketUnsoldActivity.this, "Empty defect list", Toast.LENGTH_SHORT)
								.show();
					}
				}

				else
				{
					Toast.makeText(CreateTicketUnsoldActivity.this,
							mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class CreateTicketUnsold extends AsyncTask<String, Void, String>
	{
		/**
		 * CreateTicketUnsold posts the ticket as a URL-encoded form and closes the activity when
		 * the server returns statuscode 0.
		 */
		@Override protected void onPreExecute()
		{
			super.onPreExecute();

			System.out.println("onPreExecute called");

			prgDialog.setMessage("Please wait ...");

			prgDialog.setCancelable(false);

			if(!prgDialog.isShowing()) prgDialog.show();
		}

		@Override protected String doInBackground(String... f_url)
		{
			StringBuffer sb = new StringBuffer();

			try {
				URL url = new URL(f_url[0]);

				System.out.println("f_url[0] = " + f_url[0]);

				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(url.openStream()));

				String text;

				while((text = streamReader.readLine()) != null) sb.append(text);

				streamReader.close();

			} catch (IOException e) {
			}

			try {
				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost(f_url[0]);

				//  Post Data
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);

				// Every value comes from snapshot fields, shared selections or preferences, never
				// from views, because this runs off the main thread; the initial capacity of 2
				// only sizes the list, which grows as needed.
				nameValuePair
						.add(new BasicNameValuePair("CP_ID",
								sharedPreferences.getString("cp_id", "")));

				System.out.println("CP_ID=" + sharedPreferences.getString("cp_id", ""));

				nameValuePair
						.add(new BasicNameValuePair("UserId",
								sharedPreferences.getString("user_id", "")));

				System.out.println("UserId =" + sharedPreferences.getString("user_id", ""));

				nameValuePair.add(new BasicNameValuePair("Product_Barcode", barcodevalue));

				System.out.println("Product_Barcode =" + barcodevalue);

				nameValuePair.add(new BasicNameValuePair("Product_Name", prodName));

				System.out.println("Product_Name =" + prodName);

				nameValuePair.add(new BasicNameValuePair("invoice_no", invoiceno));

				System.out.println("invoice_no =" + invoiceno);

				nameValuePair.add(new BasicNameValuePair("invoice_date", invoicedate));

				System.out.println("invoice_date =" + invoicedate);

				// techician id
				if(chooseselectedDefect.getChoosedefectid() == 2)
				{
					// Category id 2 sends technician_id "0" because no technician is chosen for
					// it. Any other category reads technicianBean, which create_ticket validation
					// requires to be non-null.
					nameValuePair.add(new BasicNameValuePair("technician_id", "0"));

					System.out.println("technician_id =" + 0);
				}

				else
				{
					nameValuePair
							.add(new BasicNameValuePair("technician_id", technicianBean.getTechnicianid()));

					System.out.println("technician_id =" + technicianBean.getTechnicianid());
				}

				// operation type
				if(chooseselectedDefect.getChoosedefectid() == 2)
				{
					// Operation_Type mirrors the same rule: "2" for category id 2 and "0" for
					// every other category.
					nameValuePair.add(new BasicNameValuePair("Operation_Type", "2"));

					System.out.println("Operation_Type = " + 2);
				}

				else
				{
					nameValuePair.add(new BasicNameValuePair("Operation_Type", "0"));

					System.out.println("Operation_Type = " + 0);
				}

				nameValuePair.add(new BasicNameValuePair("defect_id", selectedDefect.getDefectid()+""));

				System.out.println("defect_id= " + selectedDefect.getDefectid());

				nameValuePair.add(new BasicNameValuePair("remark", commentsValue));

				System.out.println("remark= " + commentsValue);

				System.out.println("type=" + type);

				// The image is re-encoded from the bitmap in memory rather than read from
				// attachmentpath, using the format recorded in type.
				nameValuePair.add(new BasicNameValuePair("defect", getStringImage(bill_bitmap)));

				// UrlEncodedFormEntity percent-encodes every field, including the Base64 image
				// text.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse responce = httpclient.execute(httppost);

				HttpEntity entity = responce.getEntity();

				// Returns the raw response body; an IOException anywhere in the post returns null
				// instead.
				return EntityUtils.toString(entity);
			} catch (IOException e) {
				return null;
			}
		}

		/**
		 * Dismisses the dialog only if it is still showing, then parses the reply. Success toasts
		 * and finishes the activity; any other status shows "statusmessage" and leaves the form
		 * filled so it can be resubmitted.
		 */
		@Override protected void onPostExecute(String jsonString)
		{
			if(prgDialog.isShowing()) prgDialog.dismiss();

			System.out.println("jsonString = " + jsonString);

			//now read the string and use it
			try {
				mainObj = null;
				mainObj = new JSONObject(jsonString);

				if(mainObj.getInt("statuscode") == 0)
				{
					Toast.makeText(CreateTicketUnsoldActivity.this, "Ticket created successfully",
							Toast.LENGTH_SHORT).show();

					// finish returns to the previous screen; the form state is discarded with the
					// activity.
					finish();
				}

				else
				{
					Toast.makeText(CreateTicketUnsoldActivity.this,
							mainObj.getString("statusmessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// version code
	class CheckVersion extends AsyncTask<String, Void, String>
	{
		/**
		 * CheckVersion shows an update prompt when the response field "code" equals 1.
		 */
		@Override protected void onPreExecute()
		{
			super.onPreExecute();

			prgDialog.setMessage("Please wait ...");

			prgDialog.setCancelable(false);

			if(!prgDialog.isShowing()) prgDialog.show();
		}

		@Override protected String doInBackground(String... f_url)
		{
			StringBuffer sb = new StringBuffer();

			try {
				URL url = new URL(f_url[0]);

				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(url.openStream()));

				String text;

				while((text = streamReader.readLine()) != null) sb.append(text);

				streamReader.close();
			} catch (IOException e) {
			}

			return sb.toString();
		}

		@Override protected void onPostExecute(String jsonString)
		{
			prgDialog.dismiss();

			System.out.println("@#@#@#@#jsonString = " + jsonString);

			//now read the string and use it
			try {
				mainObj = new JSONObject(jsonString);

				// Any other "code" value, or a response that fails to parse, leaves the screen
				// unchanged.
				if(mainObj.getInt("code") == 1)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CreateTicketUnsoldActivity.this);

					builder.setTitle("New Update Available");

					builder.setMessage(
							"A new version of this app is available on playstore. Would you like to download it? ")
							.setCancelable(false)

							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id)
								{
									dialog.dismiss();

									// Tries the store app's market: scheme first and falls back to
									// the store's web page when no app handles it.
									Uri uri = Uri.parse("market://details?id=" + getPackageName());

									Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

									try {
										startActivity(myAppLinkToMarket);
									} catch (ActivityNotFoundException e) {

										// The fallback web link uses the same package name, so
										// both paths open this app's listing.
										Intent myAppLinkToWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(
												"https://play.google.com/store/apps/details" + "?id="
														+ getPackageName()));

										startActivity(myAppLinkToWeb);

									}
								}
							});

					loginAlertDialog = builder.create();

					if(!loginAlertDialog.isShowing()) loginAlertDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * CheckProduct performs the barcode lookup from the lookup button or a scan. It needs both
	 * "Error" and "unsoldTicketCreated" in the response and otherwise does nothing.
	 */
	class CheckProduct extends AsyncTask<String, Void, String>
	{
		@Override protected void onPreExecute()
		{
			super.onPreExecute();

			prgDialog.setMessage("Please wait ...");
			prgDialog.setCancelable(false);

			if(!prgDialog.isShowing()) prgDialog.show();
		}

		/**
		 * Body read the same way as the other tasks; a network failure yields "" and the parse
		 * below throws into the catch.
		 */
		@Override protected String doInBackground(String... f_url)
		{
			StringBuffer sb = new StringBuffer();

			try {
				URL url = new URL(f_url[0]);
				BufferedReader streamReader = new BufferedReader(
						new InputStreamReader(url.openStream()));

				String text;

				while((text = streamReader.readLine()) != null) sb.append(text);
				streamReader.close();
			} catch (IOException e) {
			}

			return sb.toString();
		}

		/**
		 * With no error, the product name comes from the first "Message" entry's "Msg", unless a
		 * ticket already exists. Either way, defect categories are then loaded. With an error, the
		 * code and name fields are cleared and the server text is shown.
		 */
		@Override protected void onPostExecute(String jsonString)
		{
			prgDialog.dismiss();
			System.out.println("product details = " + jsonString);
			//now read the string and use it
			try {
				mainObj = new JSONObject(jsonString);

				if(mainObj.has("Error") && mainObj.has("unsoldTicketCreated"))
				{
					boolean isError = mainObj.getBoolean("Error");
					boolean isUnsoldCreated = mainObj.getBoolean("unsoldTicketCreated");

					if(!isError)
					{
						messageArray = null;
						innerObj = null;
						messageArray = mainObj.getJSONArray("Message");
						innerObj = messageArray.getJSONObject(0);

						if(!isUnsoldCreated)
						{
							// prodName is set here as well, but VerifyProductBarcode later
							// re-reads it from the productname field before posting.
							prodName = "";
							prodName = innerObj.getString("Msg");
							productname.setText(innerObj.getString("Msg"));
						}

						else
						{
							// Clearing the name when a ticket already exists makes the productname
							// check in create_ticket fail, which blocks a duplicate ticket for
							// this barcode.
							productname.setText("");
							Toast toast = Toast.makeText(CreateTicketUnsoldActivity.this,
									"Ticket Already Created For This Barcode", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

						// load defect categories
						new FetchDefectList().execute(new String[] {"https://backend.example/api//CollectionPointApi/GetDefectCategory"});

					}

					else
					{
						// Clearing both code parts and the name forces a fresh lookup before the
						// form can be submitted.
						messageArray = null;
						innerObj = null;
						messageArray = mainObj.getJSONArray("Message");
						innerObj = messageArray.getJSONObject(0);

						initial_productcode.setText("");
						latter_productcode.setText("");
						productname.setText("");

						Toast toast = Toast
								.makeText(CreateTicketUnsoldActivity.this, innerObj.getString("Msg"), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
