/*
 * A screen that asks for a customer's name, phone and GST number and checks them when
 * add_cus_details is tapped. When all three pass, it opens DailySale with the three texts as
 * extras. init must run before onClick, because the listener reads the views that init looks up.
 */
package com.zenvitia.android.vipcollectionpoint.daily_sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvitia.android.vipcollectionpoint.R;
import com.zenvitia.android.vipcollectionpoint.util.MonserattTextview;
import com.zenvitia.android.vipcollectionpoint.util.MonteserattEditText;

public class DailySaleRegisterDetails extends AppCompatActivity {

    MonserattTextview add_cus_details;
    MonteserattEditText cust_name, cust_phone, gst_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sale_register_details);
        init();
        onClick();

    }

    private void init() {

        add_cus_details = findViewById(R.id.add_cus_details);
        cust_name = findViewById(R.id.cust_name);
        cust_phone = findViewById(R.id.cust_phone);
        gst_no = findViewById(R.id.gst_no);

    }

    private void onClick() {

        add_cus_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so each tap flags at most
                // one field.
                String gstno_string = gst_no.getText().toString();
                if (cust_name.getText().length()<=0) {
                    cust_name.setError("Please enter the customer name");

                } else if (cust_phone.getText().length()<10) {
                    // Only the length is checked, so any text of 10 or more characters gets past
                    // this step.
                    cust_phone.setError("Please enter valid 10 digit phone number");
                }else if(!gstno_string.matches("^([0]{1}[1-9]{1}|[1-2]{1}[0-9]{1}|[3]{1}[0-7]{1})([a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[1-9a-zA-Z]{1}[zZ]{1}[0-9a-zA-Z]{1})+$"))
                {
                    // The pattern needs a two-digit start from 01 to 37, then five letters, four
                    // digits, one letter, one character from 1 to 9 or a letter, a Z and one
                    // letter or digit. For example, 27ABCDE1234F1Z5 passes. An empty field fails,
                    // so the GST number cannot be left out.
                    gst_no.setError("Please enter valid GST number");

                }
                else {

                    // The extras are keyed cust_name, cust_phone and gst_no, and each text is read
                    // again at this point. This screen stays on the back stack, because finish is
                    // not called.
                    Intent mIntent = new Intent(DailySaleRegisterDetails.this,DailySale.class);
                    mIntent.putExtra("cust_name",cust_name.getText().toString());
                    mIntent.putExtra("cust_phone",cust_phone.getText().toString());
                    mIntent.putExtra("gst_no",gst_no.getText().toString());
                    startActivity(mIntent);

                }

            }
        });
    }



}
