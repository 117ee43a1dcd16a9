/*
 * Unsold ticket history screen. It shows the ticket number and creation time from the
 * "ticketdetails" extra, then fetches the ticket's history with a GET from a background task.
 * Entries of the reply's "TH" array become history beans in order. The last entry's remark fills
 * the comments field, and the remaining entries go to the list. The created-by field of the shared
 * history layout is hidden.
 */
package com.zenvitia.android.vipcollectionpoint;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvitia.android.vipcollectionpoint.adapters.UnsoldTicketHistoryListAdapter;
import com.zenvitia.android.vipcollectionpoint.beans.UnsoldTicketBean;
import com.zenvitia.android.vipcollectionpoint.beans.UnsoldTicketHistoryBean;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * History of an unsold ticket, as TicketHistoryActivity shows it for sold tickets.
 */
public class UnsoldTicketHistoryActivity extends AppCompatActivity {

    UnsoldTicketBean ticketBean;
    MonserattTextview ticket_no, created_on, comments;
    ListView history_listview;
    /**
     * The list is cleared before each fill and gives up its last element to the comments field.
     */
    ArrayList<UnsoldTicketHistoryBean> historyBeanArrayList = new ArrayList<UnsoldTicketHistoryBean>();
    private ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_history);

        ticketBean = getIntent().getParcelableExtra("ticketdetails");
        ticket_no = findViewById(R.id.ticket_no);
        created_on = findViewById(R.id.created_on);
        comments = findViewById(R.id.comments);
        history_listview = findViewById(R.id.history_listview);
        findViewById(R.id.created_by).setVisibility(View.GONE);
        prgDialog = new ProgressDialog(this);

        ticket_no.setText(ticketBean.getTicket_no());
        // Every "T" is replaced, not just the first. For example, the pattern yyyy-MM-ddTHH:mm:ss
        // becomes yyyy-MM-dd HH:mm:ss.
        created_on.setText(ticketBean.getTicket_created_on().replace("T", " "));
        // The ticket number is appended without encoding as the TicketNo query value.
        new GetTicketHistory().execute("https://services.collection.example/api//TransactionApi/GetTicketHistory?TicketNo=" + ticketBean.getTicket_no());
    }

    class GetTicketHistory extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgDialog.setMessage("Please wait ...");
            prgDialog.setCancelable(false);
            if (!prgDialog.isShowing())
                prgDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Lines are joined without separators. Line breaks carry no meaning in a JSON reply,
            // so this does not affect parsing.
            StringBuffer strBuff = new StringBuffer();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new URL(params[0]).openStream()));
                String str;
                while ((str = in.readLine()) != null) {
                    strBuff.append(str);
                }
                in.close();
            } catch (IOException ioe) {
            }
            // On an I/O failure, whatever was read so far is returned, possibly nothing.
            // onPostExecute then fails to parse it and only logs the error.
            return strBuff.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            prgDialog.dismiss();
            try {
                JSONArray ticketArray = new JSONObject(s).getJSONArray("TH");
                // An empty array shows a toast and leaves any earlier comments and list untouched.
                if (ticketArray.length() <= 0) {
                    Toast myToast = Toast.makeText(UnsoldTicketHistoryActivity.this, "No history found", Toast.LENGTH_SHORT);
                    myToast.setGravity(Gravity.CENTER, 0, 0);
                    myToast.show();
                    return;
                }
                historyBeanArrayList.clear();
                // getString throws on any of the five keys that is missing from an entry. That
                // jumps to the catch before the comments field or the adapter is set.
                for (int i = 0; i < ticketArray.length(); i++) {
                    JSONObject innerObj = ticketArray.getJSONObject(i);
                    UnsoldTicketHistoryBean historyBean = new UnsoldTicketHistoryBean();
                    historyBean.setComments(innerObj.getString("Remark"));
                    historyBean.setCreated_on(innerObj.getString("Cdate"));
                    historyBean.setCreated_by(innerObj.getString("CreatorName"));
                    historyBean.setModified_on(innerObj.getString("Mdate"));
                    historyBean.setModified_by(innerObj.getString("ModifierName"));
                    historyBeanArrayList.add(historyBean);
                }
                // the last entry is shown as the comment, the rest in the list
                comments.setText(historyBeanArrayList.remove(historyBeanArrayList.size() - 1).getComments());
                // With one entry the list is empty and only the comment shows. With three entries,
                // the first two are listed and the third is the comment.
                history_listview.setAdapter(new UnsoldTicketHistoryListAdapter(UnsoldTicketHistoryActivity.this, historyBeanArrayList));
            } catch (Exception e) {
                // Parse errors, including an empty reply, are only logged. The dialog has already
                // been dismissed.
                e.printStackTrace();
            }
        }
    }
}
