/*
 * Files a marketing visit report. Client name and location arrive as intent extras and are shown
 * in text views. The user types who was met, the objective and the feedback, and picks a status
 * from three fixed spinner options. Submit copies every value into string fields on the UI thread.
 * A SubmitTask then has postDataSubmit post them with action "8" on a background thread.
 * postDataSubmit sets Response from the server's status, and onPostExecute turns Response into a
 * toast and, on success, opens ListMktgReport. Home and logout navigate as on the attendance
 * screen.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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

public class MarketingReport extends Activity{
	Button submit,home,logout;
	EditText personMet,objecive,feedback;

    Spinner dropText;
    Button dropDown;
	HttpsClass myclass;
	TextView head,copyright; 
	JSONObject jo;
    JSONObject root;
    /**
     * strclientName is set from the extras and re-read from its view on submit. strlocationset is
     * only displayed; strlocation, read from the view on submit, is what gets sent.
     */
    String strclientName,strlocationset;
    String strlocation,strpersonMet,strobjecive,strfeedback,strStatus;
    TextView clientname,location;
    /**
     * Set by postDataSubmit to "success" or "failure". It keeps its prior value, starting at "",
     * when a request fails before a status is parsed.
     */
    String Response="";
    ArrayAdapter<String> dataAdapter;
    String bufferedStrChunk;
    String skey = "";
    String getcompanyCode="";

    /**
     * Filled in onCreate and used as the spinner's backing data.
     */
    List<String> list = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.marketingreport);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        clientname = (TextView)findViewById(R.id.clientsubwrt);
        location = (TextView)findViewById(R.id.locationsubwrt);
        personMet = (EditText)findViewById(R.id.personmetwrt);
        objecive = (EditText)findViewById(R.id.objectivewrt);
        feedback = (EditText)findViewById(R.id.feedbackwrt);
        dropText = (Spinner) findViewById(R.id.statwrt);
        submit = (Button)findViewById(R.id.sub_report);
        home = (Button) findViewById(R.id.home);
        logout = (Button) findViewById(R.id.logout);
        dropDown = (Button)findViewById(R.id.drop);
        // Must run before the header text below, which shows getcompanyCode upper-cased.
        LoadPreferences();
        head = (TextView) findViewById(R.id.headertxt);
        head.setText(getcompanyCode.toUpperCase());
        copyright = (TextView) findViewById(R.id.copytext);
        myclass = new HttpsClass();
        
        // Without extras, both views keep whatever text the layout gives them, and submit sends
        // that text.
        Bundle extras = getIntent().getExtras(); 
		if (extras != null) {
			 // getString returns null for a missing key. TextView.setText shows null as empty, so
			 // submit then sends "".
			 strclientName= extras.getString("clientname");
			 strlocationset= extras.getString("location");
			  clientname.setText(strclientName);
			  location.setText(strlocationset);
			  } else {
			     System.out.println("outside bundle");
			 }

        // The label itself is posted as the status, for example "Need more discussion".
        list.add("Positive");
        list.add("Negative");
        list.add("Need more discussion");

        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


			 dropText.setAdapter(dataAdapter);

        
        
        submit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The values are copied here on the UI thread because postDataSubmit runs on a
				// background thread and reads only these fields.
				strclientName = clientname.getText().toString();
				strlocation = location.getText().toString();
				strpersonMet = personMet.getText().toString();
				strobjecive = objecive.getText().toString();
				strfeedback = feedback.getText().toString();
				// A Spinner with a non-empty adapter selects position 0 by default, so this yields
				// "Positive" unless the user picks another option.
				strStatus = String.valueOf(dropText.getSelectedItem());
				if (myclass
						.isNetworkAvailable(getBaseContext())) {
					// A fresh task is needed for each press because an AsyncTask instance runs
					// only once.
					new SubmitTask(
							MarketingReport.this)
							.execute();
				} else {
					Toast.makeText(getBaseContext(), "Please enable internet connectivity", Toast.LENGTH_LONG).show();
				}
			}

        });

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginPage.forgetLogin(MarketingReport.this);
				Intent i = new Intent(MarketingReport.this, LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb; older versions clear with
				// NEW_TASK and CLEAR_TOP alone.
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


		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MarketingReport.this, DashBoard2.class);

				startActivity(i);
				finish();
			}
		});

    }
    
    /**
     * Runs postDataSubmit off the UI thread behind a progress dialog, then acts on the Response field
     * set there.
     */
    class SubmitTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Activity activity;
		private final Context context;

		public SubmitTask(Activity act) {
			this.activity = act;
			this.context = act;
			// A dialog needs an activity window, so it is built on the activity passed in.
			this.dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// The Boolean is always true; onPostExecute ignores it and reads Response instead.
			postDataSubmit();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Feedback and navigation run only while the dialog is still showing.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				// Status "1" from the server becomes "success", which leads to ListMktgReport and
				// closes this screen.
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(getBaseContext(), "Report submitted.",
							Toast.LENGTH_LONG).show();
					
					Intent i=new Intent(MarketingReport.this,ListMktgReport.class);
					startActivity(i);
					finish();
					
				} else {
					Toast.makeText(getBaseContext(),
							"Failed to submit report", Toast.LENGTH_LONG).show();
				}
			}
		}

	}
    
    
    /**
     * Runs on the background thread. It posts nine form fields to myclass.urltoSend, then parses
     * each reply line as a JSON object whose "root" array entries carry Data.status. Exceptions
     * are printed and swallowed, so the caller learns of a failure only through Response keeping
     * its earlier value.
     */
    protected void postDataSubmit() {
  		
 		HttpClient httpclient = new DefaultHttpClient();
 		HttpPost httppost = new HttpPost(myclass.urltoSend);

 		// The initial capacity of 2 is a hint; the list grows to all nine pairs.
 		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);


        nameValuePairs.add(new BasicNameValuePair("action", "8"));
        nameValuePairs.add(new BasicNameValuePair("skey", skey));
 		nameValuePairs.add(new BasicNameValuePair("name", strclientName));
 		nameValuePairs.add(new BasicNameValuePair("location", strlocation ));
 		nameValuePairs.add(new BasicNameValuePair("personmet", strpersonMet));
 		nameValuePairs.add(new BasicNameValuePair("objectofmtng", strobjecive));
 		nameValuePairs.add(new BasicNameValuePair("feedback", strfeedback));
 		nameValuePairs.add(new BasicNameValuePair("status", strStatus ));
 		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

 		try {
 			// UrlEncodedFormEntity without a charset argument encodes with ISO-8859-1, the HTTP
 			// default.
 			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

 			HttpResponse response = httpclient.execute(httppost);

 			InputStream inputStream = response.getEntity().getContent();

 			// No charset is named, so the reply is decoded with the platform default.
 			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

 			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

 			StringBuilder builder = new StringBuilder();

 			String line;
 			while ((line = bufferedReader.readLine()) != null) {
 				System.out.println("lineeeeeeeeeeeeeeeeeee"
 						+  line);
 				// Each line must be a complete JSON object; a blank or partial line throws and
 				// stops reading at the JSONException catch.
 				JSONObject json = new JSONObject( line);
 				
 				JSONArray array = json.getJSONArray("root");
 				System.out.println("fff" + array);
 				// Entries overwrite Response in turn, so the last entry's status decides. For
 				// example, statuses "1" then "0" leave "failure".
 				for (int i = 0; i < array.length(); i++) {
 					jo = (JSONObject) array.get(i);
 					root= jo.getJSONObject("Data");
 					
 					String status = root.getString("status");
 					System.out.println("status" + status);
 					if (status.equalsIgnoreCase("1")) {		   					
 						Response = "success";
 					}
                    else {
 						// Anything but "1", including "", counts as a failure.
 						Response = "failure";
 					}
 				}
 					

 				

 			}

 		} 
 		catch (UnsupportedEncodingException e) {

 			// No catch rethrows or resets Response.
 			e.printStackTrace();

 		} catch (ClientProtocolException e) {

 			e.printStackTrace();

 		} catch (IOException e) {

 			e.printStackTrace();

 		}catch (IllegalStateException e) {

 			e.printStackTrace();

 		}
 		catch (JSONException e) {

 			e.printStackTrace();

 		}

 	}
    
    /**
     * Reads "myPrefs"; an absent key leaves "", which matches the getString default.
     */
    private void LoadPreferences() {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"myPrefs", Context.MODE_PRIVATE);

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
}
