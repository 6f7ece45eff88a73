/*
 * Collects a daily work report for one request, posts it to the server as a form, and opens the
 * report list when the post succeeds. onCreate loads the stored session key and company code,
 * fills the read-only request fields from intent extras, and offers four fixed status choices.
 * Submit copies the entered text into fields and checks that work-to-be-done is filled and a
 * network is available, then runs SubmitTask. The task's background step calls postDataSubmit,
 * which records the outcome in the shared Response field. onPostExecute reads that field on the UI
 * thread to choose between a success and a failure toast.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendDailyReport extends Activity {
    Spinner dropText;
    Button submit, dropDown, home, logout;
    ArrayAdapter<String> dataAdapter;
    List<String> list;
    HttpsClass myclass;
    EditText reqId, name, subSer, wktbDone, wkDone, completion, status;
    TextView head, copyright;
    /**
     * A snapshot of the form values taken when submit is tapped. postDataSubmit reads these fields
     * from the background thread instead of touching the widgets.
     */
    String strreqId, strname, strsubSer, strstatus, strcompletion, strwktbDone, strwkDone;
    /**
     * Response starts empty and is set to "success" or "failure" only when a server reply parses.
     * An exception leaves the previous value in place, and anything other than "success" is
     * treated as failure in onPostExecute.
     */
    String Response="", skey="", mydisplay, bufferedStrChunk, getcompanyCode="";
    JSONObject jo, root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.senddailyreport);
        // This call replaces the soft-input mode set above with adjust-pan, so the layout pans to
        // keep the focused field visible.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dropDown = (Button) findViewById(R.id.drop);
        dropText = (Spinner) findViewById(R.id.statwrt);
        submit = (Button) findViewById(R.id.sub_report);
        reqId = (EditText) findViewById(R.id.ridsubwrt);
        name = (EditText) findViewById(R.id.namesubwrt);
        subSer = (EditText) findViewById(R.id.sub_subwrt);
        wktbDone = (EditText) findViewById(R.id.as_worksubwrt);
        wkDone = (EditText) findViewById(R.id.dn_worksubwrt);
        completion = (EditText) findViewById(R.id.cmp_daywrt);
        home = (Button) findViewById(R.id.home);
        logout = (Button) findViewById(R.id.logout);
        // Clearing the key listeners makes the three request fields read-only. They are filled
        // from the intent extras below.
        reqId.setKeyListener(null);
        name.setKeyListener(null);
        subSer.setKeyListener(null);
        // Must run before the header is set, because it fills getcompanyCode. With no stored code,
        // the header stays empty.
        LoadPreferences();
        head = (TextView) findViewById(R.id.headertxt);
        head.setText(getcompanyCode.toUpperCase());
        copyright = (TextView) findViewById(R.id.copytext);
        myclass = new HttpsClass();
        wktbDone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        wkDone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        completion.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            strreqId = extras.getString("rid");
            strname = extras.getString("name");
            strsubSer = extras.getString("subservice");
            mydisplay = extras.getString("mydisplay");
            // The shown request id is the display text followed by the raw id, so "REQ" and "42"
            // give "REQ42". postDataSubmit sends the same concatenation as requestid.
            reqId.setText(mydisplay + strreqId);
            name.setText(strname);
            subSer.setText(strsubSer);
        }
        // The status choices in display order. The selected label's own text is what gets posted
        // as the status.
        list = new ArrayList<String>();
        list.add("Just Started");
        list.add("Work in progress");
        list.add("Ready to close");
        list.add("Completed");
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropText.setAdapter(dataAdapter);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                strwktbDone = wktbDone.getText().toString();
                strwkDone = wkDone.getText().toString();
                strcompletion = completion.getText().toString();
                // String.valueOf turns a missing selection into the text "null" instead of
                // throwing.
                strstatus = String.valueOf(dropText.getSelectedItem());
                // Only work-to-be-done is required. Work done and the completion date may be
                // posted empty.
                if(!strwktbDone.equalsIgnoreCase("")){
                    if (myclass.isNetworkAvailable(getBaseContext())) {
                        // A new SubmitTask is created for each tap, because an AsyncTask instance
                        // can be executed only once.
                        new SubmitTask(SendDailyReport.this).execute();
                    } else {
                        Toast.makeText(getBaseContext(),
                                "Please enable internet connectivity", Toast.LENGTH_LONG)
                                .show();

                    }
                } else {
                    Toast.makeText(getBaseContext(),
                            "Please enter work to be done", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LoginPage.forgetLogin(SendDailyReport.this);
                Intent i = new Intent(SendDailyReport.this, LoginPage.class);
                // CLEAR_TASK exists from API 11. Newer devices therefore empty the whole task,
                // while older ones rely on CLEAR_TOP alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(i);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(SendDailyReport.this, DashBoard2.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Runs on SubmitTask's background thread. It builds ten form fields with action "5", posts
     * them to myclass.urltoSend and reads the reply line by line.
     */
    protected void postDataSubmit() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(myclass.urltoSend);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("action", "5"));
        nameValuePairs.add(new BasicNameValuePair("skey", skey));
        nameValuePairs.add(new BasicNameValuePair("requestid", mydisplay+strreqId));
        nameValuePairs.add(new BasicNameValuePair("name", strname));
        nameValuePairs.add(new BasicNameValuePair("sub_service", strsubSer));
        nameValuePairs
                .add(new BasicNameValuePair("work_to_be_done", strwktbDone));
        nameValuePairs.add(new BasicNameValuePair("work_done", strwkDone));
        nameValuePairs.add(new BasicNameValuePair("completion_date",
                strcompletion));
        nameValuePairs.add(new BasicNameValuePair("status", strstatus));
        nameValuePairs.add(new BasicNameValuePair("companycode",
                getcompanyCode));
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            InputStream inputStream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            BufferedReader bufferedReader = new BufferedReader(
                    inputStreamReader);
            StringBuilder builder = new StringBuilder();

            String bufferedStrChunk = null;

            // Each line is parsed as a JSON object whose "root" array holds entries with a "Data"
            // object. Every entry overwrites Response, so the last entry decides the outcome; for
            // example, statuses "1" then "0" end as failure.
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

                System.out.println("lineeeeeeeeeeeeeeeeeee"
                        + bufferedStrChunk);
                JSONObject json = new JSONObject(bufferedStrChunk);
                JSONArray array = json.getJSONArray("root");
                System.out.println("fff" + array);
                for (int i = 0; i < array.length(); i++) {
                    jo = (JSONObject) array.get(i);
                    root = jo.getJSONObject("Data");

                    String status = root.getString("status");
                    System.out.println("status" + status);
                    // A status of "1" counts as success, and any other value, such as "0", counts
                    // as failure.
                    if (status.equalsIgnoreCase("1")) {
                        Response = "success";
                    } else {
                        Response = "failure";
                    }

                }

            }
        } catch (UnsupportedEncodingException e) {
            // Each exception is printed and swallowed, leaving Response as it was. onPostExecute
            // then reports failure unless an earlier line had already set "success".
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the session key and company code from the private "myPrefs" store. Either value, if
     * missing, becomes an empty string.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "myPrefs", MODE_PRIVATE);
        if (sharedPreferences.contains("skey")) {

            skey = sharedPreferences.getString("skey", "");
        } else {

            skey = "";
        }
        if (sharedPreferences.contains("companycode")) {

            getcompanyCode = sharedPreferences.getString("companycode", "");
        } else {

            getcompanyCode = "";
        }
    }

    /**
     * Background submit task that shows a progress dialog while postDataSubmit runs.
     */
    class SubmitTask extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog dialog;
        private final Activity activity;
        private final Context context;

        public SubmitTask(Activity act) {
            this.activity = act;
            this.context = act;
            // The dialog is built on the activity's context, so it appears over this screen while
            // the post runs.
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(" Loading...");
            dialog.show();

        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            postDataSubmit();

            // Returns true whatever happens. The real outcome travels through the Response field
            // instead.
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The result is acted on only while the dialog is still showing. If the dialog was
            // already dismissed, no toast or navigation happens.
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (Response.equalsIgnoreCase("success")) {
                    Toast.makeText(getBaseContext(),
                            "Report submitted.", Toast.LENGTH_LONG)
                            .show();
                    // On success the report list opens and this screen finishes, so pressing back
                    // does not return to the filled-in form.
                    Intent i = new Intent(SendDailyReport.this,
                            ReportOfDay.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(getBaseContext(),
                            "Failed to submit report", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    }

}
