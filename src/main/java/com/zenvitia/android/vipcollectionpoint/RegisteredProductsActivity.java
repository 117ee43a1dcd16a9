/*
 * Loads the registered products for the stored collection point from a web endpoint and shows them
 * in a grid. onCreate builds the layout manager, binds the adapter to the shared product list and
 * then starts an AsyncTask. The task shows a blocking progress dialog and reads the whole response
 * body on a worker thread. It then parses the JSON array on the UI thread into beans and notifies
 * the adapter. The adapter and the task share one list instance, so refilling that list in place
 * is how new rows reach the grid.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitia.android.vipcollectionpoint.adapters.RegisteredProductsListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.RegisteredProducsBean;
import com.zenvitia.android.vipcollectionpoint.util.ColumnsUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredProductsActivity extends AppCompatActivity {
    URL url;
    StringBuffer strBuff;
    BufferedReader in;
    /**
     * The adapter receives this same instance, so it is cleared and refilled rather than replaced;
     * assigning a new list would leave the adapter showing stale rows.
     */
    ArrayList<RegisteredProducsBean> registerProductArrayList = new ArrayList<RegisteredProducsBean>();
    RecyclerView registered_product_recycler;
    private ProgressDialog prgDialog;
    List<NameValuePair> nameValuePairs;
    JSONArray productArray;
    JSONObject innerObj;
    RegisteredProductsListAdapter adapter;
    GridLayoutManager gridLayoutManager;
    int columnnumber = 0;
    SharedPreferences calrtonSharedPreferences;


    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_products);

        registered_product_recycler=findViewById(R.id.registered_product_recycler);
        prgDialog = new ProgressDialog(this);
        // The computed column count sets the width of the grid layout manager below.
        columnnumber = ColumnsUtility.calculateNoOfColumns(RegisteredProductsActivity.this);
        calrtonSharedPreferences = getSharedPreferences(
                "cp_shared_preference", Context.MODE_PRIVATE);
        gridLayoutManager = new GridLayoutManager(RegisteredProductsActivity.this, columnnumber, RecyclerView.VERTICAL, false);
        registered_product_recycler.setLayoutManager(gridLayoutManager);
        // The adapter must be built after the list field exists and before the task starts, so
        // onPostExecute always has an adapter to notify.
        adapter = new RegisteredProductsListAdapter(this, registerProductArrayList);
        ((GridView) findViewById(R.id.registered_product_grid)).setAdapter(adapter);
        // The cp_id comes from the stored "cp_id"; when none is stored the query parameter is
        // empty and the request is still sent.
        new FetchRegisteredProductList().execute("https://api.example/api//Registration/Getproductscp?cp_id="
                + calrtonSharedPreferences.getString("cp_id", ""));

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread, so only the network read happens off the UI thread.
     */
    class FetchRegisteredProductList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            // Not cancelable, so the user cannot dismiss the dialog mid-load; it stays up until
            // onPostExecute dismisses it.
            prgDialog.setCancelable(false);
            if (!prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Lines are joined without separators, which JSON parsing tolerates.
            StringBuffer output = new StringBuffer();
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
                reader.close();
            } catch (IOException e) {
            }
            // On an IOException, whatever was read so far is returned, which may be an empty
            // string; parsing that throws JSONException and shows the toast.
            return output.toString();
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            prgDialog.dismiss();
            System.out.println("@#@#@#@#jsonString = " + jsonString);
            try {

                // The body must be a top-level JSON array; an object or an empty body throws here.
                productArray = new JSONArray(jsonString);
                // An empty array leaves the previous list and grid untouched.
                if (productArray.length() > 0) {
                    i = 0;
                    // Clearing first keeps a repeated load from duplicating rows.
                    registerProductArrayList.clear();
                    for (i = 0; i < productArray.length(); i++) {


                        innerObj = null;
                        // A missing key makes getJSONObject, getInt or getString throw, ending the
                        // loop with a partly filled list that the adapter is never told about.
                        innerObj = productArray.getJSONObject(i);
                        RegisteredProducsBean searchBean = new RegisteredProducsBean();


                        // The numeric id is stored as text, so an id of 42 becomes "42".
                        searchBean.setProd_id("" + innerObj
                                .getInt("id"));

                        searchBean.setProd_barcode(""
                                + innerObj.getString("prd_barcode"));

                        searchBean.setProd_validation_code(""
                                + innerObj.getString("prd_barcode"));
                        searchBean.setProd_sapcode(""+innerObj
                                .getString("prd_sapcode"));
                        searchBean.setProd_name(""+innerObj
                                .getString("prd_name"));
                        searchBean.setProd_dop(""+innerObj
                                .getString("prd_dop"));
                        searchBean.setProd_invoice(""+innerObj
                                .getString("prd_invoice"));
                        searchBean.setProd_date(""+innerObj
                                .getString("prd_date"));
                        searchBean.setProd_status(""+innerObj
                                .getString("prd_registrationstatus"));
                        registerProductArrayList.add(searchBean);


                    } // end of for loop, i.e. when all the entries are read this loop terminates

                    // Notifying once after the loop redraws the grid a single time for all rows.
                    adapter.notifyDataSetChanged();

                }


            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(RegisteredProductsActivity.this, "Internet or server problem", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
