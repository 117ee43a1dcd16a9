/*
 * Runs a sign-up form for a collection point against a JSON web service: at start it loads branch,
 * channel, type and shop type lists in a fixed chain, then lets the user request a one-time code,
 * fill or pick fields and submit. Every network call is an AsyncTask inner class whose
 * onPostExecute, on the UI thread, writes parsed results into shared lists, fields and views. A
 * successful SAP code lookup prefills the form and hides the channel, type, branch and sales
 * officer fields. Submit reads that hidden state to choose the second registration call, which
 * posts the record id instead of picked ids.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvitia.android.vipcollectionpoint.adapters.CPBranchAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.CPChannelAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.CPShopTypeAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.CPSoAdapter;
import com.zenvitia.android.vipcollectionpoint.adapters.CPTypeAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.CPBranch;
import com.zenvitia.android.vipcollectionpoint.beans.CPChannel;
import com.zenvitia.android.vipcollectionpoint.beans.CPShopType;
import com.zenvitia.android.vipcollectionpoint.beans.CPSo;
import com.zenvitia.android.vipcollectionpoint.beans.CPType;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.VIPFunctions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in instance fields that the listeners and the inner tasks share. The tasks
 * also reuse the same scratch fields (strBuff, url, in, mainObj, i), so each task resets or
 * reassigns what it uses before reading it rather than relying on what an earlier task left
 * behind.
 */
public class RegistrationActivity extends AppCompatActivity {

    // variable declaration

    MonteserattEditText cpname,OTP,zone,city,alternatemobile,address,password,confirmpassword,email,shop,pincode,sapcode,category,type,channel,branch,contactPerson;
    /**
     * Sales officer and shop type, like channel, type and branch, get TYPE_NULL input in onCreate
     * and receive text in this class only from their pop-up lists. So a non-empty salesOfficer or
     * shopType text means a matching bean was picked. The employee id field is shown only for shop
     * types whose name contains "Promoter".
     */
    MonteserattEditText cp_mobilenumber,salesOfficer,shopType,employeeId;

    /**
     * Captured from the mobile field when the code is requested, not when the form is submitted.
     * Both registration tasks post this value as cp_cont, so the number sent is the one the code
     * went to, even if the field was edited afterwards.
     */
    String mobileValue = "";
    /**
     * Copied from the OTP field on each valid submit and posted as the otp parameter, where the
     * server checks it. autofillOTP can fill that field from outside the activity.
     */
    String enteredOTPValue = "";

    /**
     * After the first successful code request, the generateOTP label becomes "Resend OTP". Tapping
     * it again repeats the same request for whatever number the field holds at that moment.
     */
    MonserattTextview generateOTP,submitdetails;

    /**
     * One progress dialog serves every task. Each onPreExecute makes it non-cancelable and shows
     * it only if it is not already visible, and each onPostExecute dismisses it. That blocks input
     * while the start-up chain and each lookup run.
     */
    private ProgressDialog prgDialog;

    /**
     * Scratch holders for the parsed reply. Every onPostExecute builds a new mainObj before
     * reading it, so no values carry over from one response to the next.
     */
    JSONObject mainObj;
    JSONArray messageArray;
    JSONObject innerObj;
    JSONArray cpArray;

    /**
     * Reader, buffer and URL reused by each doInBackground. Each task nulls and recreates them at
     * its start, and for the GET-only tasks the buffer's text is the value handed to
     * onPostExecute.
     */
    BufferedReader in;
    StringBuffer strBuff;
    URL url;
    /**
     * Recreated as a fresh list in each POSTing task before that task adds its form pairs, so
     * pairs from an earlier request are never resent.
     */
    List<NameValuePair> nameValuePairs;

    /**
     * Set in onCreate to the newest instance, so getInstance can hand it to callers that need
     * autofillOTP. Nothing in this class clears it.
     */
    private static RegistrationActivity activityinstance;
    /**
     * The pincode last sent to the location lookup, copied from the field when it loses focus.
     */
    String pincodevalue = "";

    /**
     * Becomes true only when GetOTP receives a reply whose Error is false. Submit refuses to
     * register while it is false and shows "Incorrect OTP" instead. Nothing in this class sets it
     * back to false, so a later failed resend leaves it true.
     */
    boolean isOTPSent = false;

    /**
     * Names of the last picked sales officer and shop type. Validation reads the view text, not
     * these strings.
     */
    String salesOffString = "";
    String shopTypeString = "";
    /**
     * Employee id read at submit only while its field is visible. Otherwise it keeps its previous
     * value (initially empty), and both registration tasks post it as cp_EmpId either way.
     */
    String employeeString="";

    // form values sent with registration

    String cpId,cpName,cpAlternateNum,cpAddr,cpPassword,cpEmail,cpShop,cpPincode,cpCity,cpZone,categoryValue;
    /**
     * These hold values copied from the form on each valid submit and read later by the
     * registration tasks in doInBackground. cpId is set only by a successful SAP code lookup, and
     * only RegisterUserSecond posts it.
     */
    String ContPerson,cpSapcode;

    SharedPreferences vipSharedPreferences;
    SharedPreferences.Editor editor;

    String autoCpName,autocpEmail,autocpAddr,autocpShop,autocpPincode,autocategoryValu,autocpAlternateNum;

    // channel

    ListView channelListView;

    /**
     * Items for the channel pop-up, filled by FetchChannel. The adapter built on each tap wraps
     * this same list, so the pop-up shows whatever has loaded by the time it opens. If the load
     * has not finished, it shows an empty list.
     */
    ArrayList<CPChannel> cpChannelArrayList = new ArrayList<>();
    CPChannelAdapter cpChannelAdapter;
    JSONArray channelArray;
    /**
     * The picked channel, or after a SAP lookup a stub holding only an id. Together with cpBranch
     * it gates the sales officer pop-up and the fetch of its entries.
     */
    CPChannel cpChannel;

    /**
     * Each pop-up is rebuilt on every tap and stored here so its item listener can dismiss it. The
     * field is assigned before show(), so it is already set by the time an item can be clicked.
     */
    AlertDialog channelAlertDialog,branchAlertDialog,typeAlertDialog,soAlertDialog,shopTypeAlertDialog;

    /**
     * Taken once in onCreate and used on each tap to inflate a fresh drop_down_popup layout for
     * the pop-up being opened.
     */
    LayoutInflater inflater;

    // branch

    ListView branchListView;

    ArrayList<CPBranch> cpBranchArrayList = new ArrayList<>();
    CPBranchAdapter cpBranchAdapter;
    JSONArray branchArray;
    /**
     * The picked branch, or a stub from the SAP lookup. Both the channel and branch pick handlers
     * need it non-null, together with cpChannel, before they start FetchSo.
     */
    CPBranch cpBranch;

    // type
    ListView typeListView;
    ArrayList<CPType> cpTypeArrayList = new ArrayList<>();
    CPTypeAdapter cpTypeAdapter;
    JSONArray typeArray;
    /**
     * The picked type, or a stub from the SAP lookup. The full validation path requires it, and
     * RegisterUser posts its id as cp_type.
     */
    CPType cpType;

    // so
    ListView soListView;
    ArrayList<CPSo> cpSoArrayList = new ArrayList<>();
    CPSoAdapter cpSoAdapter;
    JSONArray soArray;
    /**
     * Set only by the sales officer pop-up. RegisterUser reads its id. The full validation path
     * lets that task start only when the sales officer text, which only this pick sets, is
     * non-empty.
     */
    CPSo cpSo;

    // shop type
    ListView shopTypeListView;
    ArrayList<CPShopType> cpShopTypeArrayList = new ArrayList<>();
    CPShopTypeAdapter cpShopTypeAdapter;
    JSONArray shopTypeArray;
    /**
     * Both registration tasks read its id. Both validation paths require a non-empty shop type
     * field, and in this class that field gets text only together with this bean.
     */
    CPShopType cpShopType;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    AlertDialog networkAlertDialog;
    boolean isPromoterSelected = false;

    /**
     * Loop counter shared by the list-building tasks. Each loop sets it back to zero before use.
     */
    int i = 0;

    /**
     * Binds the views, locks the pick-list fields against typing and hides city and zone until a
     * pincode or SAP lookup fills them. It then wires every listener and finally starts
     * FetchBranch. Branch, channel, type and shop type load in that order because each task's
     * onPostExecute starts the next one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        activityinstance = this;
        getSupportActionBar().hide();

        cpname = (MonteserattEditText)findViewById(R.id.cpname);
        OTP = (MonteserattEditText)findViewById(R.id.OTP);
        alternatemobile = (MonteserattEditText)findViewById(R.id.alternatemobile);
        address  = (MonteserattEditText)findViewById(R.id.address);
        password = (MonteserattEditText)findViewById(R.id.password);
        confirmpassword = (MonteserattEditText)findViewById(R.id.confirmpassword);
        email = (MonteserattEditText)findViewById(R.id.email);
        shop = (MonteserattEditText)findViewById(R.id.shop);
        pincode = (MonteserattEditText)findViewById(R.id.pincode);
        city  = (MonteserattEditText)findViewById(R.id.city);
        zone = (MonteserattEditText)findViewById(R.id.zone);
        sapcode = (MonteserattEditText)findViewById(R.id.sapcode);
        cp_mobilenumber  = (MonteserattEditText)findViewById(R.id.cpnumber);
        channel = (MonteserattEditText)findViewById(R.id.channel);
        type = (MonteserattEditText)findViewById(R.id.type);
        branch = (MonteserattEditText)findViewById(R.id.branch);
        category = (MonteserattEditText)findViewById(R.id.category);
        contactPerson = (MonteserattEditText)findViewById(R.id.contact_person);
        salesOfficer = (MonteserattEditText)findViewById(R.id.sales_officer);
        shopType = (MonteserattEditText)findViewById(R.id.shop_type);
        employeeId = (MonteserattEditText)findViewById(R.id.emoloyee_id);

        // The keyboard is turned off for the pick-list fields; their click listeners open pop-up
        // lists instead.
        channel.setInputType(InputType.TYPE_NULL);
        type.setInputType(InputType.TYPE_NULL);
        branch.setInputType(InputType.TYPE_NULL);
        shopType.setInputType(InputType.TYPE_NULL);
        salesOfficer.setInputType(InputType.TYPE_NULL);

        submitdetails = (MonserattTextview)findViewById(R.id.submitdetails);
        generateOTP = (MonserattTextview)findViewById(R.id.generateOTP);

        prgDialog = new ProgressDialog(this);
        // City and zone stay hidden until a pincode is entered or a SAP lookup succeeds; both of
        // those make them visible.
        city.setVisibility(View.GONE);
        zone.setVisibility(View.GONE);

        vipSharedPreferences = getSharedPreferences("cp_shared_preference", Context.MODE_PRIVATE);
        editor = vipSharedPreferences.edit();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // search for sapcode.

        sapcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The lookup runs when the SAP field loses focus with text in it. Uri.encode
                // escapes the code for the query string, so "A B" is sent as "A%20B" and an
                // ampersand cannot split the query.
                if (!hasFocus) {
                    if (sapcode.getText().length() > 0){

                        String editSapcode = sapcode.getText().toString();
                        System.out.println("editSapcode"+editSapcode);
                        new CheckSapCode().execute("https://vipservices.zenvitia.com/api//Registration/CheckSapCode?SapCode="+Uri.encode(editSapcode));
                    }
                }
            }
        });

        // search pincode

        pincode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The pincode lookup also runs on focus loss. City and zone are shown right away
                // so the results have somewhere to appear. They stay visible even if the lookup
                // fails, so the user can type them in.
                if (!hasFocus) {
                    if (pincode.getText().length() > 0){
                        pincodevalue = pincode.getText().toString();
                        System.out.println("pincodevalue"+pincodevalue);
                        new SearchPincode().execute("https://vipservices.zenvitia.com/api//Registration/GetLocation?PinCode="+Uri.encode(pincodevalue));
                        city.setVisibility(View.VISIBLE);
                        zone.setVisibility(View.VISIBLE);

                    }
                }
            }
        });

        // generate OTP

        generateOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text marks the field and moves focus there instead of calling the service.
                // Any non-empty text is accepted, with no length or digit check.
                if (cp_mobilenumber.getText().length() > 0 ){
                    mobileValue = cp_mobilenumber.getText().toString();

                    // generate OTP

                    new GetOTP().execute("https://vipservices.zenvitia.com/api//Registration/RegisterOtp");

                }else {

                    cp_mobilenumber.setError("Please enter your mobile number");
                    cp_mobilenumber.requestFocus();

                }
            }
        });

        // get channel

        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                View alertDialogLayout = inflater.inflate(R.layout.drop_down_popup,null);
                builder.setView(alertDialogLayout);
                channelListView = (ListView) alertDialogLayout.findViewById(R.id.itemslist);

                // Picking an item stores the bean and shows its name. When a branch is already
                // picked, FetchSo is started with both ids, so the sales officer list matches the
                // pair. The branch pop-up does the same, so the list is fetched after whichever of
                // the two is chosen second, and again on each later change of either.
                channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        cpChannel = null;

                        cpChannel = cpChannelArrayList.get(position);

                        channel.setText(cpChannelArrayList.get(position).getChannelname());

                        channelAlertDialog.dismiss();

                        if (cpChannel != null && cpBranch != null){

                            // For example, branch id "3" and channel id "5" produce the query
                            // banch=3&channel=5 on the sales officer request.
                            new FetchSo().execute("https://vipservices.zenvitia.com/api//Registration/GetSo?banch="+cpBranch.getBranchid()+"&channel="+cpChannel.getChannelid());

                        }
                    }
                });

                // The dialog is created after the item listener is attached and before show(), so
                // channelAlertDialog is set when a click calls dismiss().
                channelAlertDialog = builder.create();
                channelAlertDialog.setCancelable(true);


                System.out.println("cpChannelArrayList.size() = "+cpChannelArrayList.size());

                // A new adapter is built over the shared list on every tap, so the pop-up reflects
                // the latest FetchChannel result without any notify call.
                cpChannelAdapter = new CPChannelAdapter(RegistrationActivity.this,cpChannelArrayList);
                channelListView.setAdapter(cpChannelAdapter);

                channelAlertDialog.show();

            }
        });

        // get type

        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                View alertDialogLayout = inflater.inflate(R.layout.drop_down_popup,null);
                builder.setView(alertDialogLayout);
                typeListView = (ListView) alertDialogLayout.findViewById(R.id.itemslist);

                typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Picking a type only stores the bean and its name; unlike channel and
                        // branch, it starts no follow-up fetch.
                        cpType = null;

                        cpType = cpTypeArrayList.get(position);

                        type.setText(cpTypeArrayList.get(position).getTypename());

                        typeAlertDialog.dismiss();
                    }
                });

                typeAlertDialog = builder.create();
                typeAlertDialog.setCancelable(true);


                System.out.println("cpTypeArrayList.size() = "+cpTypeArrayList.size());

                cpTypeAdapter = new CPTypeAdapter(RegistrationActivity.this,cpTypeArrayList);
                typeListView.setAdapter(cpTypeAdapter);

                typeAlertDialog.show();

            }
        });

        // get branch

        branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                View alertDialogLayout = inflater.inflate(R.layout.drop_down_popup,null);
                builder.setView(alertDialogLayout);
                branchListView = (ListView) alertDialogLayout.findViewById(R.id.itemslist);

                branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Mirrors the channel pick. FetchSo starts only once both cpChannel and
                        // cpBranch are set, using the ids of the latest pair.
                        cpBranch = null;

                        cpBranch = cpBranchArrayList.get(position);

                        branch.setText(cpBranchArrayList.get(position).getBranchname());

                        branchAlertDialog.dismiss();

                        if (cpChannel != null && cpBranch != null){

                            new FetchSo().execute("https://vipservices.zenvitia.com/api//Registration/GetSo?banch="+cpBranch.getBranchid()+"&channel="+cpChannel.getChannelid());

                        }
                    }
                });

                branchAlertDialog = builder.create();
                branchAlertDialog.setCancelable(true);


                System.out.println("cpBranchArrayList.size() = "+cpBranchArrayList.size());

                cpBranchAdapter = new CPBranchAdapter(RegistrationActivity.this,cpBranchArrayList);
                branchListView.setAdapter(cpBranchAdapter);

                branchAlertDialog.show();

            }
        });

        // get so

        salesOfficer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sales officer pop-up opens only when both channel and branch are set.
                // Otherwise a centred toast names the first missing one, checking channel before
                // branch. Opened before FetchSo finishes, it shows the list from the previous
                // fetch, or an empty one.
                if (cpChannel != null && cpBranch != null){

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                    View alertDialogLayout = inflater.inflate(R.layout.drop_down_popup,null);
                    builder.setView(alertDialogLayout);
                    soListView = (ListView) alertDialogLayout.findViewById(R.id.itemslist);

                    soListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Picking an officer stores the bean RegisterUser reads for cp_so and
                            // sets the text the full validation path requires.
                            cpSo = null;

                            cpSo = cpSoArrayList.get(position);
                            salesOffString = "";
                            salesOfficer.setText(cpSoArrayList.get(position).getCpname());
                            salesOffString = cpSoArrayList.get(position).getCpname();
                            soAlertDialog.dismiss();
                        }
                    });

                    soAlertDialog = builder.create();
                    soAlertDialog.setCancelable(true);


                    System.out.println("cpBranchArrayList.size() = "+cpSoArrayList.size());

                    cpSoAdapter = new CPSoAdapter(RegistrationActivity.this,cpSoArrayList);
                    soListView.setAdapter(cpSoAdapter);

                    soAlertDialog.show();
                }
                else
                {
                    if (cpChannel == null){

                        Toast toast = Toast.makeText(RegistrationActivity.this,"Please select channel first",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    else {


                        if (cpBranch == null){

                            Toast toast = Toast.makeText(RegistrationActivity.this,"Please select branch first",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }
                }

            }
        });

        // get shop type

        shopType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                View alertDialogLayout = inflater.inflate(R.layout.drop_down_popup,null);
                builder.setView(alertDialogLayout);
                shopTypeListView = (ListView) alertDialogLayout.findViewById(R.id.itemslist);

                shopTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Picking a shop type stores the bean whose id both registration tasks
                        // post, and sets the text both validation paths require.
                        cpShopType = null;

                        cpShopType = cpShopTypeArrayList.get(position);
                        shopTypeString = "";
                        shopType.setText(cpShopTypeArrayList.get(position).getShopTypeName());

                        shopTypeString = cpShopTypeArrayList.get(position).getShopTypeName();

                        // A name containing "Promoter" (case-sensitive, anywhere in the name)
                        // shows the employee id field, which submit then requires. Any other pick
                        // hides it again, and submit then posts whatever employeeString last held.
                        if (cpShopType.getShopTypeName().contains("Promoter")){

                            isPromoterSelected = true;
                            employeeId.setVisibility(View.VISIBLE);
                        }
                        else {
                            isPromoterSelected = false;
                            employeeId.setVisibility(View.GONE);
                        }

                        shopTypeAlertDialog.dismiss();
                    }
                });

                shopTypeAlertDialog = builder.create();
                shopTypeAlertDialog.setCancelable(true);

                System.out.println("cpBranchArrayList.size() = "+cpSoArrayList.size());

                cpShopTypeAdapter = new CPShopTypeAdapter(RegistrationActivity.this,cpShopTypeArrayList);
                shopTypeListView.setAdapter(cpShopTypeAdapter);

                shopTypeAlertDialog.show();


            }
        });

        // submit

        submitdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit first asks VIPFunctions whether a network is available. When it says no,
                // only an alert is shown and nothing is validated. The alert is kept in a field so
                // onPause can dismiss it.
                if (!VIPFunctions.isNetworkAvailable(RegistrationActivity.this)){

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                    builder.setTitle("Network Status");
                    builder.setMessage("Please check your internet connection")
                            .setCancelable(false)

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    networkAlertDialog = builder.create();

                    if (!networkAlertDialog.isShowing()){

                        networkAlertDialog.show();
                    }
                }

                else {

                    // In the shown code, only a successful SAP lookup hides the channel field.
                    // This branch is the prefilled path: it skips branch, channel, type and sales
                    // officer and ends in RegisterUserSecond. The else branch requires every
                    // picker and ends in RegisterUser.
                    if (channel.getVisibility() == View.GONE){

                        // validation

                        if (cpname.getText().length() > 0 && cp_mobilenumber.getText().length() > 0 && OTP.getText().length() > 0
                                && address.getText().length() > 0 && email.getText().toString().matches(emailPattern) && shop.getText().length() > 0
                                && pincode.getText().length() > 0 && city.getText().length() > 0 && zone.getText().length() > 0
                                && password.getText().length() > 0 && confirmpassword.getText().length() > 0 && category.getText().length() > 0
                                && contactPerson.getText().length() > 0 && shopType.getText().length()>0){

                            System.out.println("All good");

                            // Values are copied only after the combined check passes. The task
                            // started below reads these fields, not the views.
                            cpName = cpname.getText().toString();
                            cpAlternateNum = alternatemobile.getText().toString();
                            cpEmail = email.getText().toString();
                            cpPassword = password.getText().toString();
                            cpAddr = address.getText().toString();
                            cpShop = shop.getText().toString();
                            cpPincode = pincode.getText().toString();
                            cpCity = city.getText().toString();
                            cpZone = zone.getText().toString();
                            categoryValue = category.getText().toString();
                            ContPerson = contactPerson.getText().toString();
                            cpSapcode = sapcode.getText().toString();
                            enteredOTPValue = OTP.getText().toString();

                            System.out.println("enteredOTPValue = "+enteredOTPValue);

                            // This only checks that a code request succeeded. Whether the typed
                            // code is right is decided by the server from the posted otp field,
                            // and its error reply comes back as a toast.
                            if (isOTPSent){

                                System.out.println("otp matched");

                                // Exact, case-sensitive comparison. A mismatch marks the confirm
                                // field, and no request is sent.
                                if (password.getText().toString().equals(confirmpassword.getText().toString())){

                                    if (channel.getVisibility() == View.GONE){

                                        // The employee id is required only while its field is
                                        // visible, meaning a "Promoter" shop type was picked. When
                                        // it is hidden, the request goes out without rereading the
                                        // field.
                                        if (employeeId.getVisibility() == View.VISIBLE){

                                            if (employeeId.getText().length() > 0){

                                                employeeString = employeeId.getText().toString();

                                                new RegisterUserSecond().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCpUser");
                                            }
                                            else
                                            {
                                                employeeId.setError("Please Enter Employee Id");
                                                employeeId.requestFocus();
                                            }
                                        }
                                        else
                                        {
                                            new RegisterUserSecond().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCpUser");

                                            System.out.println("RegisterUserSecond");
                                        }
                                    }
                                    else
                                    {
                                        if (employeeId.getVisibility() == View.VISIBLE){

                                            if (employeeId.getText().length() > 0){

                                                employeeString = employeeId.getText().toString();

                                                new RegisterUser().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCp");
                                            }
                                            else
                                            {
                                                employeeId.setError("Please Enter Employee Id");
                                                employeeId.requestFocus();
                                            }
                                        }
                                        else {

                                            new RegisterUser().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCp");

                                            System.out.println("RegisterUserSecond");
                                        }
                                    }
                                }
                                else
                                {
                                    confirmpassword.setError("Password and confirm password has to be same");
                                    confirmpassword.requestFocus();
                                }
                            }
                            else {

                                // Reached when no code request has succeeded yet, whatever was
                                // typed into the OTP field.
                                Toast toast = Toast.makeText(RegistrationActivity.this,"Incorrect OTP",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        else {

                            // When the combined check fails, this chain marks only the first
                            // failing field, in its own order, which differs from the order of the
                            // combined test. For example, with both address and city empty, city
                            // is marked first because it is tested before address here.
                            if (cpname.getText().length() <= 0 ){

                                cpname.setError("Please enter the collection point name");
                                cpname.requestFocus();
                            }
                            else if (cp_mobilenumber.getText().length() <= 0 ) {

                                cp_mobilenumber.setError("Please enter mobile number");
                                cp_mobilenumber.requestFocus();
                            }
                            else if (OTP.getText().length() <= 0 ) {

                                OTP.setError("Please enter the OTP received");
                                OTP.requestFocus();
                            }
                            else if (password.getText().length() <= 0 ) {

                                password.setError("Please enter your password");
                                password.requestFocus();
                            }
                            else if (confirmpassword.getText().length() <= 0 ) {

                                confirmpassword.setError("Please re-enter the password");
                                confirmpassword.requestFocus();
                            }
                            else if (email.getText().length() <= 0 ) {

                                email.setError("Please enter your email");
                                email.requestFocus();
                            }
                            else if (!email.getText().toString().matches(emailPattern)) {

                                email.setError("Please enter valid email");
                                email.requestFocus();
                            }
                            else if (shop.getText().length() <= 0 ) {

                                shop.setError("Please enter the shop name");
                                shop.requestFocus();
                            }
                            else if (pincode.getText().length() <= 0 ) {

                                pincode.setError("Please enter the pincode");
                                pincode.requestFocus();
                            }
                            else if (city.getText().length() <= 0 ) {

                                city.setError("Please enter city");
                                city.requestFocus();
                            }
                            else if (zone.getText().length() <= 0 ) {

                                zone.setError("Please enter the zone");
                                zone.requestFocus();
                            }
                            else if (address.getText().length() <= 0 ) {

                                address.setError("Please enter your address");
                                address.requestFocus();
                            }
                            else if (sapcode.getText().length() <= 0 ) {

                                sapcode.setError("Please enter the sapcode");
                                sapcode.requestFocus();
                            }
                            else if (category.getText().length() <= 0 ) {

                                category.setError("Please enter the category");
                                category.requestFocus();
                            }
                            else if (cpType == null ) {

                                type.setError("Please select a type");
                                type.requestFocus();
                            }
                            else if (shopType.getText().length() <= 0) {

                                shopType.setError("Please select a POS type");
                                shopType.requestFocus();
                            }
                            else if (contactPerson.getText().length() <= 0 ) {

                                contactPerson.setError("Please enter contact person");
                                contactPerson.requestFocus();
                            }
                        }
                    }
                    else
                    {
                        // validation

                        if (cpname.getText().length() > 0 && cp_mobilenumber.getText().length() > 0 && OTP.getText().length() > 0
                                && address.getText().length() > 0 && email.getText().toString().matches(emailPattern) && shop.getText().length() > 0
                                && pincode.getText().length() > 0 && city.getText().length() > 0 && zone.getText().length() > 0
                                && password.getText().length() > 0 && confirmpassword.getText().length() > 0 && category.getText().length() > 0
                                && contactPerson.getText().length() > 0 && salesOfficer.getText().length()>0
                                && shopType.getText().length()>0 && cpBranch != null && cpChannel != null && cpType != null){

                            System.out.println("All good");

                            // Same copy as the prefilled path. RegisterUser also reads cpChannel,
                            // cpType, cpBranch and cpSo, and the check above ensures all four were
                            // picked.
                            cpName = cpname.getText().toString();
                            cpAlternateNum = alternatemobile.getText().toString();
                            cpEmail = email.getText().toString();
                            cpPassword = password.getText().toString();
                            cpAddr = address.getText().toString();
                            cpShop = shop.getText().toString();
                            cpPincode = pincode.getText().toString();
                            cpCity = city.getText().toString();
                            cpZone = zone.getText().toString();
                            categoryValue = category.getText().toString();
                            ContPerson = contactPerson.getText().toString();
                            cpSapcode = sapcode.getText().toString();
                            enteredOTPValue = OTP.getText().toString();

                            System.out.println("enteredOTPValue = "+enteredOTPValue);

                            // Same gate as the prefilled path: registration waits for a successful
                            // code request, and the typed code itself is checked by the server.
                            if (isOTPSent){

                                System.out.println("otp matched");

                                if (password.getText().toString().equals(confirmpassword.getText().toString())){

                                    if (channel.getVisibility() == View.GONE){

                                        if (employeeId.getVisibility() == View.VISIBLE){

                                            if (employeeId.getText().length() > 0){

                                                employeeString = employeeId.getText().toString();

                                                new RegisterUserSecond().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCpUser");
                                            }
                                            else
                                            {
                                                employeeId.setError("Please Enter Employee Id");
                                                employeeId.requestFocus();
                                            }
                                        }
                                        else
                                        {
                                            new RegisterUserSecond().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCpUser");

                                            System.out.println("RegisterUserSecond");
                                        }
                                    }
                                    else
                                    {
                                        if (employeeId.getVisibility() == View.VISIBLE){

                                            if (employeeId.getText().length() > 0){

                                                employeeString = employeeId.getText().toString();

                                                new RegisterUser().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCp");
                                            }
                                            else
                                            {
                                                employeeId.setError("Please Enter Employee Id");
                                                employeeId.requestFocus();
                                            }
                                        }
                                        else {

                                            new RegisterUser().execute("https://vipservices.zenvitia.com/api//Registration/RegisterCp");

                                            System.out.println("RegisterUserSecond");
                                        }
                                    }
                                }
                                else
                                {
                                    confirmpassword.setError("Password and confirm password has to be same");
                                    confirmpassword.requestFocus();
                                }
                            }
                            else {

                                Toast toast = Toast.makeText(RegistrationActivity.this,"Incorrect OTP",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        else {

                            // The full path's error chain adds branch, channel, type and sales
                            // officer after category, ahead of shop type and contact person.
                            if (cpname.getText().length() <= 0 ){

                                cpname.setError("Please enter the collection point name");
                                cpname.requestFocus();
                            }
                            else if (cp_mobilenumber.getText().length() <= 0 ) {

                                cp_mobilenumber.setError("Please enter mobile number");
                                cp_mobilenumber.requestFocus();
                            }
                            else if (OTP.getText().length() <= 0 ) {

                                OTP.setError("Please enter the OTP received");
                                OTP.requestFocus();
                            }
                            else if (password.getText().length() <= 0 ) {

                                password.setError("Please enter your password");
                                password.requestFocus();
                            }
                            else if (confirmpassword.getText().length() <= 0 ) {

                                confirmpassword.setError("Please re-enter the password");
                                confirmpassword.requestFocus();
                            }
                            else if (email.getText().length() <= 0 ) {

                                email.setError("Please enter your email");
                                email.requestFocus();
                            }
                            else if (!email.getText().toString().matches(emailPattern)) {

                                email.setError("Please enter valid email");
                                email.requestFocus();
                            }
                            else if (shop.getText().length() <= 0 ) {

                                shop.setError("Please enter the shop name");
                                shop.requestFocus();
                            }
                            else if (pincode.getText().length() <= 0 ) {

                                pincode.setError("Please enter the pincode");
                                pincode.requestFocus();
                            }
                            else if (city.getText().length() <= 0 ) {

                                city.setError("Please enter city");
                                city.requestFocus();
                            }
                            else if (zone.getText().length() <= 0 ) {

                                zone.setError("Please enter the zone");
                                zone.requestFocus();
                            }
                            else if (address.getText().length() <= 0 ) {

                                address.setError("Please enter your address");
                                address.requestFocus();
                            }
                            else if (sapcode.getText().length() <= 0 ) {

                                sapcode.setError("Please enter the sapcode");
                                sapcode.requestFocus();
                            }
                            else if (category.getText().length() <= 0 ) {

                                category.setError("Please enter the category");
                                category.requestFocus();
                            }
                            else if (cpBranch == null ) {

                                branch.setError("Please select a branch");
                                branch.requestFocus();
                            }
                            else if (cpChannel == null ) {

                                channel.setError("Please select a channel");
                                channel.requestFocus();
                            }
                            else if (cpType == null ) {

                                type.setError("Please select a type");
                                type.requestFocus();
                            }
                            else if (salesOfficer.getText().length() <= 0 ) {

                                salesOfficer.setError("Please select a sales officer");
                                salesOfficer.requestFocus();
                            }
                            else if (shopType.getText().length() <= 0) {

                                shopType.setError("Please select a POS type");
                                shopType.requestFocus();
                            }
                            else if (contactPerson.getText().length() <= 0 ) {

                                contactPerson.setError("Please enter contact person");
                                contactPerson.requestFocus();
                            }
                        }
                    }

                }


            }
        });



        // initial functionality

        new FetchBranch().execute("https://vipservices.zenvitia.com/api//Registration/GetCpBranch");
    }

    /**
     * Dismisses the latest network alert when the activity leaves the foreground. The progress
     * dialog and any open pop-up are left as they are.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (networkAlertDialog != null) {

            networkAlertDialog.dismiss();
        }
    }

    // reading otp
    public void autofillOTP(String password){

        // Sets the OTP field to the given text; ""+ turns a null argument into the text "null". It
        // touches a view, so callers must be on the main thread.
        System.out.println("password = "+password);

        OTP.setText(""+password);
    }

    /**
     * Returns the instance most recently created by onCreate, or null if none has been created in
     * this process.
     */
    public static RegistrationActivity getInstance() {
        return activityinstance;
    }

    // get pincode details

    class SearchPincode extends AsyncTask<String, Void, String> {
        /**
         * Shows the shared non-cancelable progress dialog so the user cannot act until the lookup
         * returns.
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

        /**
         * A plain GET that reads the body line by line into strBuff. readLine drops line breaks,
         * so a multi-line JSON reply is joined into one line. An IOException is swallowed, leaving
         * whatever was read, often an empty string that onPostExecute then fails to parse.
         */
        @Override
        protected String doInBackground(String... params) {
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                System.out.println("url"+params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            return strBuff.toString();

        }

        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#pincode details = " + res);

            try {

                // An empty or non-JSON body throws JSONException, which is caught and printed,
                // leaving city and zone unchanged. The keys are case-sensitive, "city" lowercase
                // and "Zone" capitalised: {"city":"Pune","Zone":"West"} fills both, and a missing
                // key leaves that field as it was.
                mainObj = new JSONObject(res);
                if (mainObj.has("city")) {

                    city.setText(""+mainObj.getString("city"));
                }

                if (mainObj.has("Zone")) {

                    zone.setText(""+mainObj.getString("Zone"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    // second level registration

    class RegisterUserSecond extends AsyncTask<String, Void, String> {
        /**
         * Shows the shared progress dialog while the prefilled-path registration runs.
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

        /**
         * Returns the raw reply body of the registration POST, or null on failure; onPostExecute
         * reports null as an Internet or server problem.
         */
        @Override
        protected String doInBackground(String... params) {
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            // Builds the POST that produces this task's result. From here on, any
            // UnsupportedEncodingException, ClientProtocolException or IOException returns null.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {

                nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.clear();

                // "id" carries cpId from the SAP lookup, identifying the existing record. This
                // request has no channel, type, branch or sales officer fields.
                nameValuePairs.add(new BasicNameValuePair("id",cpId));
                System.out.println("cpId = "+cpId);

                nameValuePairs.add(new BasicNameValuePair("cp_name",cpName));
                System.out.println("cp_name = "+cpName);

                nameValuePairs.add(new BasicNameValuePair("cp_cont",mobileValue));
                System.out.println("cp_cont = "+mobileValue);

                nameValuePairs.add(new BasicNameValuePair("cp_email",cpEmail));
                System.out.println("cp_email = "+cpEmail);

                nameValuePairs.add(new BasicNameValuePair("cp_password",cpPassword));

                nameValuePairs.add(new BasicNameValuePair("cp_shop",cpShop));
                System.out.println("cp_shop = "+cpShop);

                nameValuePairs.add(new BasicNameValuePair("cp_pincode",cpPincode));
                System.out.println("cp_pincode = "+cpPincode);

                nameValuePairs.add(new BasicNameValuePair("cp_city",cpCity));
                System.out.println("cp_city = "+cpCity);

                nameValuePairs.add(new BasicNameValuePair("cp_address",cpAddr));
                System.out.println("cp_address = "+cpAddr);

                nameValuePairs.add(new BasicNameValuePair("cp_sapcode",cpSapcode));
                System.out.println("cp_sapcode = "+cpSapcode);

                nameValuePairs.add(new BasicNameValuePair("cp_altcontact",cpAlternateNum));
                System.out.println("cp_altcontact = "+cpAlternateNum);

                nameValuePairs.add(new BasicNameValuePair("cp_zone",cpZone));
                System.out.println("cp_zone = "+cpZone);

                nameValuePairs.add(new BasicNameValuePair("cp_category",categoryValue));
                System.out.println("cp_category = "+categoryValue);

                // cp_contactperson
                nameValuePairs.add(new BasicNameValuePair("cp_contactperson",ContPerson));
                System.out.println("cp_contactperson = "+ContPerson);

                // Precondition: a shop type was picked. Submit ensures this through the non-empty
                // shop type field.
                nameValuePairs.add(new BasicNameValuePair("cp_shopType",cpShopType.getShopTypeId()));
                System.out.println("cp_shopType = "+cpShopType.getShopTypeId());

                nameValuePairs.add(new BasicNameValuePair("cp_EmpId",employeeString));
                System.out.println("cp_EmpId = "+employeeString);

                // The typed code goes last as otp, and the server decides whether it matches.
                nameValuePairs.add(new BasicNameValuePair("otp",enteredOTPValue));


                // UrlEncodedFormEntity escapes names and values, so a value "a b&c" is sent as
                // "a+b%26c".
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String jsonString = EntityUtils.toString(entity);

                return jsonString;

            } catch (UnsupportedEncodingException e) {
                return null;
            } catch (ClientProtocolException e) {
                return null;
            } catch (IOException e) {
                return null;
            }

        }

        /**
         * Expects {"Error":bool,"Message":[{"Msg":...}]}. Error false shows a long success toast,
         * opens LoginActivity and finishes this screen. Error true shows the first Msg. A reply
         * without "Error" does nothing beyond dismissing the dialog, and an unparseable one is
         * only printed.
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#second level user = " + res);

            try {
                if (res == null) {
                    Toast.makeText(RegistrationActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
                    return;
                }
                mainObj = new JSONObject(res);
                if (mainObj.has("Error")) {

                    if (!mainObj.getBoolean("Error")) {

                        messageArray = null;
                        innerObj = null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        Toast toast = Toast.makeText(RegistrationActivity.this,"Registration details sent successfully.\nKindly wait for approval",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // finish() after startActivity takes this form off the back stack, so
                        // pressing back from the login screen does not return to the filled form.
                        startActivity(new Intent(RegistrationActivity.this,LoginActivity.class));
                        finish();
                    }
                    else
                    {

                        messageArray = null;
                        innerObj = null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        Toast toast = Toast.makeText(RegistrationActivity.this, ""+innerObj.getString("Msg"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }






    //registration

    class RegisterUser extends AsyncTask<String, Void, String> {
        /**
         * Shows the shared progress dialog while the full-path registration runs.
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

        /**
         * Same flow as RegisterUserSecond, but the posted pairs carry channel, type, branch and
         * sales officer ids and no record id. It returns the reply body, or null on failure.
         */
        @Override
        protected String doInBackground(String... params) {
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {

                nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.clear();

                // cp_name opens the full-path pairs. Unlike RegisterUserSecond, no "id" pair is
                // added here.
                nameValuePairs.add(new BasicNameValuePair("cp_name",cpName));
                System.out.println("cp_name = "+cpName);

                nameValuePairs.add(new BasicNameValuePair("cp_cont",mobileValue));
                System.out.println("cp_cont = "+mobileValue);

                nameValuePairs.add(new BasicNameValuePair("cp_email",cpEmail));
                System.out.println("cp_email = "+cpEmail);

                nameValuePairs.add(new BasicNameValuePair("cp_password",cpPassword));

                nameValuePairs.add(new BasicNameValuePair("cp_shop",cpShop));
                System.out.println("cp_shop = "+cpShop);

                nameValuePairs.add(new BasicNameValuePair("cp_pincode",cpPincode));
                System.out.println("cp_pincode = "+cpPincode);

                nameValuePairs.add(new BasicNameValuePair("cp_city",cpCity));
                System.out.println("cp_city = "+cpCity);

                nameValuePairs.add(new BasicNameValuePair("cp_address",cpAddr));
                System.out.println("cp_address = "+cpAddr);

                nameValuePairs.add(new BasicNameValuePair("cp_sapcode",cpSapcode));
                System.out.println("cp_sapcode = "+cpSapcode);

                nameValuePairs.add(new BasicNameValuePair("cp_altcontact",cpAlternateNum));
                System.out.println("cp_altcontact = "+cpAlternateNum);

                nameValuePairs.add(new BasicNameValuePair("cp_zone",cpZone));
                System.out.println("cp_zone = "+cpZone);

                nameValuePairs.add(new BasicNameValuePair("cp_category",categoryValue));
                System.out.println("cp_category = "+categoryValue);

                // cpChannel, cpType and cpBranch come from the pop-ups on this path. The full
                // validation path requires all three to be non-null before starting this task.
                nameValuePairs.add(new BasicNameValuePair("cp_channel",cpChannel.getChannelid()));
                System.out.println("cp_channel = "+cpChannel.getChannelid());

                nameValuePairs.add(new BasicNameValuePair("cp_type",cpType.getTypeid()));
                System.out.println("cp_type = "+cpType.getTypeid());

                nameValuePairs.add(new BasicNameValuePair("cp_branchcode",cpBranch.getBranchid()));
                System.out.println("cp_branchcode = "+cpBranch.getBranchid());




                // cp_contactperson
                nameValuePairs.add(new BasicNameValuePair("cp_contactperson",ContPerson));
                System.out.println("cp_contactperson = "+ContPerson);

                // cp_so
                nameValuePairs.add(new BasicNameValuePair("cp_so",cpSo.getCpid()));
                // cpSo is set only by the sales officer pop-up. The full validation path requires
                // its text, so it is non-null here.
                System.out.println("cp_so = "+cpSo.getCpid());

                nameValuePairs.add(new BasicNameValuePair("cp_shopType",cpShopType.getShopTypeId()));
                System.out.println("cp_shopType = "+cpShopType.getShopTypeId());

                nameValuePairs.add(new BasicNameValuePair("cp_EmpId",employeeString));
                System.out.println("cp_EmpId = "+employeeString);

                nameValuePairs.add(new BasicNameValuePair("otp",enteredOTPValue));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String jsonString = EntityUtils.toString(entity);

                return jsonString;

            } catch (UnsupportedEncodingException e) {
                return null;
            } catch (ClientProtocolException e) {
                return null;
            } catch (IOException e) {
                return null;
            }

        }

        /**
         * Same reply handling as RegisterUserSecond: null means the request failed, Error false
         * leads to the login screen, and Error true shows the first Msg.
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#registration = " + res);

            try {
                if (res == null) {
                    Toast.makeText(RegistrationActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
                    return;
                }
                mainObj = new JSONObject(res);
                if (mainObj.has("Error")) {

                    if (!mainObj.getBoolean("Error")) {

                        messageArray = null;
                        innerObj = null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        Toast toast = Toast.makeText(RegistrationActivity.this,"Registration details sent successfully.\nKindly wait for approval",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        startActivity(new Intent(RegistrationActivity.this,LoginActivity.class));
                        finish();
                    }
                    else
                    {

                        messageArray = null;
                        innerObj = null;
                        messageArray = mainObj.getJSONArray("Message");
                        innerObj = messageArray.getJSONObject(0);
                        Toast toast = Toast.makeText(RegistrationActivity.this, ""+innerObj.getString("Msg"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    // generate OTP

    class GetOTP extends AsyncTask<String, Void, String> {
        /**
         * Shows the shared progress dialog while the code is requested.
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

        /**
         * POSTs only the mobile number and returns the reply body, or null on any encoding,
         * protocol or I/O failure.
         */
        @Override
        protected String doInBackground(String... params) {
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {

                nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.clear();


                // mobileValue was captured in the click handler; the registration tasks later post
                // the same value.
                nameValuePairs.add(new BasicNameValuePair("MobileNo",mobileValue));
                System.out.println("MobileNo = "+mobileValue);

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String jsonString = EntityUtils.toString(entity);

                return jsonString;

            } catch (UnsupportedEncodingException e) {
                return null;
            } catch (ClientProtocolException e) {
                return null;
            } catch (IOException e) {
                return null;
            }

        }

        /**
         * Unlike the registration tasks, this reads "Error" with getBoolean without checking that
         * it exists, so a reply without it throws JSONException and is only printed. On success,
         * the first message is read but not shown.
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + res);

            try {
                if (res == null) {
                    Toast.makeText(RegistrationActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
                    return;
                }
                mainObj = new JSONObject(res);
                if (mainObj.getBoolean("Error") == false) {

                    messageArray = mainObj.getJSONArray("Message");
                    innerObj = messageArray.getJSONObject(0);
                    // This flag is the only gate submit checks before registering, and the relabel
                    // tells the user a further tap will resend.
                    isOTPSent = true;
                    generateOTP.setText("Resend OTP");

                }
                else
                {
                    // On failure, the server's first Msg is shown and isOTPSent keeps its earlier
                    // value.
                    messageArray = mainObj.getJSONArray("Message");
                    innerObj = messageArray.getJSONObject(0);
                    Toast toast = Toast.makeText(RegistrationActivity.this,""+innerObj.getString("Msg"),Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    // retrieve collectionpoint type details

    class FetchType extends AsyncTask<String, Void, String> {
        /**
         * Third task in the start-up chain; FetchChannel starts it, and it starts FetchShopType.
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

        /**
         * Same GET reader as the other list tasks. It swallows an IOException and returns whatever
         * text was read.
         */
        @Override
        protected String doInBackground(String... params) {
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            return strBuff.toString();

        }

        /**
         * Expects statuscode 0 and the items in an array under "Branch", the same key every list
         * task reads. Each item has an integer "id" and a string "name". For example
         * {"id":2,"name":"Retail"} becomes type id "2". A non-zero statuscode shows statusmessage
         * instead.
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#type details = " + res);

            try {

                mainObj = new JSONObject(res);
                if (mainObj.getInt("statuscode") == 0) {

                    typeArray = null;
                    typeArray = mainObj.getJSONArray("Branch");
                    // Only a non-empty array replaces the list, so an empty reply keeps any
                    // earlier entries and shows a toast.
                    if (typeArray.length() > 0){

                        i = 0;

                        cpTypeArrayList.clear();

                        for (i = 0 ; i < typeArray.length() ; i ++ ){

                            JSONObject innerResult = typeArray.getJSONObject(i);

                            CPType cpType = new CPType();

                            cpType.setTypeid(""+innerResult.getInt("id"));
                            cpType.setTypename(innerResult.getString("name"));

                            cpTypeArrayList.add(cpType);
                        }

                    }
                    else
                    {
                        Toast.makeText(RegistrationActivity.this,"Empty type list",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(RegistrationActivity.this,mainObj.getString("statusmessage"),Toast.LENGTH_SHORT).show();
                }

                // The next link in the chain. It runs whether the list loaded or the status was
                // non-zero, but a JSONException skips it, and then shop types never load.
                new FetchShopType().execute("https://vipservices.zenvitia.com/api//Registration/GetShopType");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    // So

    class FetchSo extends AsyncTask<String, Void, String> {
        /**
         * Fetches the sales officers for the current branch and channel pair; the channel and
         * branch pick handlers start it.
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
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);
                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            return strBuff.toString();

        }

        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@# SO details = " + res);

            try {

                // Same reply layout as the other lists: statuscode 0, items under "Branch", each
                // with "id" and "name".
                mainObj = new JSONObject(res);
                if (mainObj.getInt("statuscode") == 0) {

                    soArray = null;
                    soArray = mainObj.getJSONArray("Branch");
                    // The list is cleared before the length check, unlike the other list tasks. So
                    // an empty reply for a new branch and channel pair leaves the pop-up empty
                    // instead of showing the previous pair's officers.
                    cpSoArrayList.clear();
                    if (soArray.length() > 0){

                        i = 0;

                        for (i = 0 ; i < soArray.length() ; i ++ ){

                            JSONObject innerResult = soArray.getJSONObject(i);

                            CPSo cpSo = new CPSo();

                            cpSo.setCpid("" + innerResult.getInt("id"));
                            cpSo.setCpname(innerResult.getString("name"));

                            cpSoArrayList.add(cpSo);
                        }

                    }
                    else
                    {
                        Toast.makeText(RegistrationActivity.this,"Empty type list",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(RegistrationActivity.this,mainObj.getString("statusmessage"),Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }



    // shop type

    class FetchShopType extends AsyncTask<String, Void, String> {
        /**
         * Last task in the start-up chain; FetchType starts it, and it starts nothing further.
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
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            return strBuff.toString();

        }

        /**
         * Fills the shop type list from the same "Branch" array layout. The names loaded here
         * decide, through the "Promoter" test, whether the employee id is required.
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@# shop type details = " + res);

            try {

                mainObj = new JSONObject(res);
                if (mainObj.getInt("statuscode") == 0) {

                    shopTypeArray = null;
                    shopTypeArray = mainObj.getJSONArray("Branch");
                    // An empty array keeps any earlier entries and only shows a toast.
                    if (shopTypeArray.length() > 0){

                        i = 0;

                        cpShopTypeArrayList.clear();

                        for (i = 0 ; i < shopTypeArray.length() ; i ++ ){

                            JSONObject innerResult = shopTypeArray.getJSONObject(i);

                            CPShopType cpShopType = new CPShopType();

                            cpShopType.setShopTypeId(""+innerResult.getInt("id"));
                            cpShopType.setShopTypeName(innerResult.getString("name"));

                            cpShopTypeArrayList.add(cpShopType);
                        }

                    }
                    else
                    {
                        Toast.makeText(RegistrationActivity.this,"Empty type list",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(RegistrationActivity.this,mainObj.getString("statusmessage"),Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }




    // retrieve collectionpoint channel details

    class FetchChannel extends AsyncTask<String, Void, String> {
        /**
         * Second task in the start-up chain; FetchBranch starts it, and it starts FetchType.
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
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            return strBuff.toString();

        }

        /**
         * Fills the channel list from the "Branch" array. Ids arrive as integers and are stored as
         * text, so {"id":5,"name":"Direct"} becomes channel id "5".
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#channel details = " + res);

            try {

                mainObj = new JSONObject(res);
                if (mainObj.getInt("statuscode") == 0) {

                    channelArray = null;
                    channelArray = mainObj.getJSONArray("Branch");
                    if (channelArray.length() > 0){

                        i = 0;

                        cpChannelArrayList.clear();

                        for (i = 0 ; i < channelArray.length() ; i ++ ){

                            JSONObject innerResult = channelArray.getJSONObject(i);

                            CPChannel cpChannel = new CPChannel();

                            cpChannel.setChannelid(""+innerResult.getInt("id"));
                            cpChannel.setChannelname(innerResult.getString("name"));

                            cpChannelArrayList.add(cpChannel);
                        }

                    }
                    else
                    {
                        Toast.makeText(RegistrationActivity.this,"Empty channel list",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(RegistrationActivity.this,mainObj.getString("statusmessage"),Toast.LENGTH_SHORT).show();
                }

                // Starts the type load whatever the status code was. A JSONException above skips
                // this line, so type and shop type lists stay empty.
                new FetchType().execute("https://vipservices.zenvitia.com/api//Registration/GetCpType");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    // retrieve collectionpoint branch details

    class FetchBranch extends AsyncTask<String, Void, String> {
        /**
         * First task in the start-up chain, started at the end of onCreate.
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
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            return strBuff.toString();

        }

        /**
         * Fills the branch list the same way as the other list tasks, then hands over to
         * FetchChannel.
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#branch details = " + res);

            try {

                mainObj = new JSONObject(res);
                if (mainObj.getInt("statuscode") == 0) {

                    branchArray = null;
                    branchArray = mainObj.getJSONArray("Branch");
                    if (branchArray.length() > 0){

                        i = 0;

                        cpBranchArrayList.clear();

                        for (i = 0 ; i < branchArray.length() ; i ++ ){

                            JSONObject innerResult = branchArray.getJSONObject(i);

                            CPBranch cpBranch = new CPBranch();

                            cpBranch.setBranchid("" + innerResult.getInt("id"));
                            cpBranch.setBranchname(innerResult.getString("name"));

                            cpBranchArrayList.add(cpBranch);
                        }

                    }
                    else
                    {
                        Toast.makeText(RegistrationActivity.this,"Empty branch list",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(RegistrationActivity.this,mainObj.getString("statusmessage"),Toast.LENGTH_SHORT).show();
                }


                // Starts the channel load even when the status was non-zero, so a failed branch
                // load does not block the other lists.
                new FetchChannel().execute("https://vipservices.zenvitia.com/api//Registration/GetCpChannel");

            } catch (JSONException e) {
                // Only this task tells the user about a parse failure. An empty body from a failed
                // read ends up here, and the chain stops, leaving the channel, type and shop type
                // lists empty.
                e.printStackTrace();
                Toast.makeText(RegistrationActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }

        }

    }


    // checking the sap code

    class CheckSapCode extends AsyncTask<String, Void, String> {
        /**
         * Shows the shared progress dialog while the SAP code is checked.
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
            strBuff = null;
            strBuff = new StringBuffer();

            try {

                url = null;
                url = new URL(params[0]);

                in = null;
                in = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String temp = "";

                while ((temp = in.readLine()) != null) {
                    strBuff.append(temp);
                }

                in.close();

            } catch (IOException e) {
            }

            return strBuff.toString();

        }

        /**
         * Catches any Exception, so a reply missing a key stops the prefill partway. Fields set
         * before the failure keep their new text, while the later fields, the stub beans and the
         * hiding step are not applied.
         */
        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            System.out.println("@#@#@#@#sapcode details = " + res);

            try {

                mainObj = new JSONObject(res);
                if (mainObj.getInt("statuscode") == 0) {

                    branchArray = null;

                    // The record sits under "CP". Every field, including the numeric-looking ids,
                    // is read with getString.
                    JSONObject innerCpObject = mainObj.getJSONObject("CP");

                    cpname.setText(innerCpObject.getString("cp_name"));
                    alternatemobile.setText(innerCpObject.getString("cp_altcontact"));
                    address.setText(innerCpObject.getString("cp_address"));
                    email.setText(innerCpObject.getString("cp_email"));
                    shop.setText(innerCpObject.getString("cp_shop"));
                    pincode.setText(innerCpObject.getString("cp_pincode"));
                    category.setText(innerCpObject.getString("cp_category"));

                    // The stub beans carry only ids, with no names. They make cpBranch, cpType and
                    // cpChannel non-null, but on this path submit posts cpId instead of these ids.
                    cpBranch = new CPBranch();
                    cpBranch.setBranchid(innerCpObject.getString("cp_branchcode"));

                    cpType = new CPType();
                    cpType.setTypeid(innerCpObject.getString("cp_type"));

                    cpChannel = new CPChannel();
                    cpChannel.setChannelid(innerCpObject.getString("cp_channel"));

                    // The record id that RegisterUserSecond posts as "id".
                    cpId = innerCpObject.getString("id");

                    // Hiding these four fields switches submit to the prefilled path. Nothing in
                    // this class shows them again, so the screen stays on that path from here on.
                    channel.setVisibility(View.GONE);
                    type.setVisibility(View.GONE);
                    branch.setVisibility(View.GONE);
                    salesOfficer.setVisibility(View.GONE);

                    // Setting the pincode text above does not fire its focus listener, so city and
                    // zone are shown and filled from this reply instead of from a pincode lookup.
                    city.setVisibility(View.VISIBLE);
                    zone.setVisibility(View.VISIBLE);

                    city.setText(innerCpObject.getString("cp_city"));
                    zone.setText(innerCpObject.getString("cp_zone"));

                    System.out.println("channel.getVisibility = "+channel.getVisibility());

                }
                else
                {
                    Toast.makeText(RegistrationActivity.this,mainObj.getString("statusmessage"),Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }



}
