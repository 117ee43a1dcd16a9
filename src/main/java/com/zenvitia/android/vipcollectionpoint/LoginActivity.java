/*
 * Login screen. If a user id is already stored in the shared preferences, it goes straight to the
 * home screen. Otherwise it checks that both fields are filled and posts the mobile number and
 * password from a background task. A reply with statuscode 0 stores the collection point's id,
 * user id, name and country in the same preferences, forwards any stored push token for that user,
 * and opens home. Any other reply shows the server's message, and a reply that cannot be parsed
 * shows a generic failure.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;
import com.zenvitia.android.vipcollectionpoint.util.VIPConstants;
import com.zenvitia.android.vipcollectionpoint.util.VIPFirebaseMessagingService;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    MonteserattEditText mobile_number, password;
    Button login;
    SharedPreferences sharedPreferences;
    private ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same preferences file is read here for the stored-login check and written by
        // Login.onPostExecute after a successful login.
        sharedPreferences = getSharedPreferences(VIPConstants.PREFS_NAME, Context.MODE_PRIVATE);

        // a stored user is already logged in
        if (!sharedPreferences.getString(VIPConstants.USER_ID, "").isEmpty()) {
            // finish() takes login off the back stack. The return skips the layout and field
            // setup, which a finishing activity does not need.
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        mobile_number = (MonteserattEditText) findViewById(R.id.mobile_number);
        password = (MonteserattEditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        prgDialog = new ProgressDialog(this);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so whitespace-only input counts as empty. The mobile
                // number is checked first, so only one error shows at a time.
                String mobileValue = mobile_number.getText().toString().trim();
                String passwordValue = password.getText().toString().trim();
                if (mobileValue.isEmpty()) {
                    mobile_number.setError("Please enter mobile number");
                } else if (passwordValue.isEmpty()) {
                    password.setError("Please enter password");
                } else {
                    // The parameters are URL, mobile number and password, in that order;
                    // doInBackground reads them as params[0], [1] and [2].
                    new Login().execute(VIPConstants.SERVER_URL + "Registration/Login", mobileValue, passwordValue);
                }
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
    }

    /**
     * The progress dialog is shown on the UI thread before the request and dismissed in
     * onPostExecute whatever the outcome.
     */
    class Login extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            // The guard stops show() being called on a dialog that is already visible.
            if (!prgDialog.isShowing()) {
                prgDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // This is a form-encoded POST with the fields cp_cont and cp_password, and the
            // response body is returned as a string.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("cp_cont", params[1]));
                nameValuePairs.add(new BasicNameValuePair("cp_password", params[2]));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                return EntityUtils.toString(response.getEntity());
            } catch (IOException e) {
                // On an I/O failure, null is handed to onPostExecute.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            prgDialog.dismiss();
            try {
                JSONObject mainObj = new JSONObject(res);
                // Only statuscode 0 counts as success. Any other code shows the statusmessage from
                // the same reply.
                if (mainObj.getInt("statuscode") == 0) {
                    JSONObject cpObj = mainObj.getJSONObject("CP");
                    // apply() writes to disk asynchronously, but the in-memory values are visible
                    // at once. So the token read below and the next onCreate check both see them.
                    sharedPreferences.edit()
                            .putString(VIPConstants.CP_ID, cpObj.getString("id"))
                            .putString(VIPConstants.USER_ID, cpObj.getString("user_id"))
                            .putString(VIPConstants.CP_NAME, cpObj.getString("cp_name"))
                            .putString(VIPConstants.CP_COUNTRY, cpObj.getString("cp_country"))
                            .apply();
                    // The token is forwarded only when one is already stored. The empty default
                    // skips the call.
                    String token = sharedPreferences.getString(VIPConstants.FIREBASE_TOKEN, "");
                    if (!token.isEmpty()) {
                        VIPFirebaseMessagingService.sendToken(cpObj.getString("user_id"), token);
                    }
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing after starting home means Back from the home screen does not
                    // return to the login form.
                    finish();
                } else {
                    showMessage(mainObj.getString("statusmessage"));
                }
            } catch (JSONException | NullPointerException e) {
                // This is reached for malformed JSON, for a missing key such as statuscode, CP or
                // a CP field, and for a parse of the null reply that throws NullPointerException.
                showMessage("Unable to login, please try again");
            }
        }
    }

    /**
     * A long, centered toast is used for both server messages and local failure messages.
     */
    private void showMessage(String message) {
        Toast toast = Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
