/*
 * Lets a signed-in user send an in or out attendance mark to the server and reports the result.
 * onCreate reads the session key and company code from shared preferences, then wires the four
 * buttons. The in and out buttons store their reason text and the mark type in fields and start a
 * MarkAttendanceTask when the network is up. That task calls postDataAttendance on a background
 * thread, which turns the server's status into the Response field. onPostExecute then reads
 * Response on the UI thread to pick a toast and, on success, opens DashBoard2.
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
import android.widget.Button;
import android.widget.EditText;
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

public class MarkMyAttendance extends Activity{

    Button inTime,outTime,home,logout;
    HttpsClass myclass;
    TextView head,copyright;

    EditText inTimeReason,outTimeReason;
    /**
     * Both reasons start empty, so a request sends "" for the side whose button has not been
     * pressed on this screen.
     */
    String intimersn="",outtimersn="";
    /**
     * Holds "success", "marked", "innotmarked" or "failure" once a status is parsed. If a request
     * fails before any status is read, it keeps its previous value; on a first request that value
     * is "", which onPostExecute shows as a failure.
     */
    String Response = "";
    JSONObject jo;  
    JSONObject root;
    String bufferedStrChunk;
    /**
     * Filled by LoadPreferences and sent with every request; stays "" when the preference is
     * missing.
     */
    String skey = "";
    String getcompanyCode="";

    /**
     * Static, so the value set by the last button press is shared by every instance and read later
     * on the background thread by postDataAttendance.
     */
    static String type = "";
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   // Window features must be requested before setContentView, or Android throws.
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
           getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.markattendance);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		inTime=(Button) findViewById(R.id.intime);
		outTime = (Button) findViewById(R.id.outtime);
		inTimeReason = (EditText) findViewById(R.id.txtinTime);
		outTimeReason = (EditText) findViewById(R.id.txtoutTime);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		// Must run before the header is set just below, because the header text is getcompanyCode
		// upper-cased.
		LoadPreferences();
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView) findViewById(R.id.copytext);
		myclass = new HttpsClass();
		


		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the saved login, then restarts LoginPage as a fresh task.
				// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb, so older versions get
				// NEW_TASK and CLEAR_TOP only.
				LoginPage.forgetLogin(MarkMyAttendance.this);
				Intent i = new Intent(MarkMyAttendance.this, LoginPage.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				}
				
				startActivity(i);
				// Finishing removes this screen, so Back cannot return to it after navigating
				// away.
				finish();
			}
		});
		
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MarkMyAttendance.this, DashBoard2.class);
				
				startActivity(i);
				finish();
			}
		});
		
		
		
		inTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both reason fields are sent on every request, so an in-mark still carries
				// whatever outtimersn held from an earlier out press, and the reverse.
				intimersn = inTimeReason.getText().toString();
				type = "in";
				// A new task is built on each press because an AsyncTask instance can be executed
				// only once.
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new MarkAttendanceTask(MarkMyAttendance.this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Please enable internet", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		
		outTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "out";
				outtimersn = outTimeReason.getText().toString();
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new MarkAttendanceTask(MarkMyAttendance.this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Please enable internet", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		
	}
	
	
	/**
	 * Runs postDataAttendance off the UI thread behind a progress dialog, then maps the Response field
	 * set there to a toast.
	 */
	class MarkAttendanceTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Activity activity;
		private final Context context;

		public MarkAttendanceTask(Activity act) {
			this.activity = act;
			this.context = act;
			// The dialog uses the activity as its context because a dialog needs an activity
			// window to attach to.
			this.dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// The result is always true; the real outcome travels through the Response field.
			postDataAttendance();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Toasts and navigation happen only while the dialog is still showing.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				// For example, status "1" gives "success", so the user sees "Attendance marked."
				// and moves to DashBoard2. Status "3" gives "innotmarked" and the user stays here.
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(getBaseContext(), "Attendance marked.",
							Toast.LENGTH_LONG).show();
					
					Intent i=new Intent(MarkMyAttendance.this,DashBoard2.class);
					startActivity(i);
					finish();
					
				} else if(Response.equalsIgnoreCase("marked")){
					
					Toast.makeText(getBaseContext(),
							"Attendance already marked", Toast.LENGTH_LONG).show();
					
				}else if(Response.equalsIgnoreCase("innotmarked")){
					Toast.makeText(getBaseContext(),
							"Please mark in time.", Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(getBaseContext(),
							"Failed to mark attendance", Toast.LENGTH_LONG).show();
				}
			}
		}

	}
	
	 /**
	  * Runs on the background thread. It posts six form fields to myclass.urltoSend and reads the
	  * reply line by line. Each line must be one JSON object with a "root" array whose entries
	  * hold Data.status. It changes only Response, jo and root; failures are printed and
	  * swallowed.
	  */
	 protected void postDataAttendance() {
	  		
	  		HttpClient httpclient = new DefaultHttpClient();
	  		HttpPost httppost = new HttpPost(myclass.urltoSend);

	  		// The capacity of 2 is only a starting size; the list grows to hold all six pairs.
	  		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

	  		// This screen sends action "17"; MarketingReport posts action "8" to the same URL.
	  		nameValuePairs.add(new BasicNameValuePair("action", "17"));
	  		nameValuePairs.add(new BasicNameValuePair("skey", skey));
	  		nameValuePairs.add(new BasicNameValuePair("in_reason", intimersn));
	  		nameValuePairs.add(new BasicNameValuePair("out_reason", outtimersn));
	  		nameValuePairs.add(new BasicNameValuePair("type", type));
	  		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

	  		try {
	  			// Without a charset argument, UrlEncodedFormEntity encodes with the HTTP default,
	  			// ISO-8859-1.
	  			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	  			HttpResponse response = httpclient.execute(httppost);

	  			InputStream inputStream = response.getEntity().getContent();

	  			// No charset is given, so the reply is decoded with the platform default.
	  			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

	  			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

	  			StringBuilder builder = new StringBuilder();

	  			String line;
	  			// A blank or partial line makes the JSONObject constructor throw, which ends the
	  			// whole read at the JSONException catch.
	  			while ((line = bufferedReader.readLine()) != null) {
	  				System.out.println("lineeeeeeeeeeeeeeeeeee"
	  						+  line);
	  				JSONObject json = new JSONObject( line);
	  				
	  				JSONArray array = json.getJSONArray("root");
	  				System.out.println("fff" + array);
	  				// Each entry overwrites Response, so the last one decides. For example, a root
	  				// of [{"Data":{"status":"1"}},{"Data":{"status":"2"}}] leaves "marked".
	  				for (int i = 0; i < array.length(); i++) {
	  					jo = (JSONObject) array.get(i);
	  					root= jo.getJSONObject("Data");
	  					
	  					// 1 = marked, 2 = already marked, 3 = in time not marked yet
	  					String status = root.getString("status");
	  					System.out.println("status" + status);
	  					if (status.equalsIgnoreCase("1")) {
	  	  					Response = "success";
	  	  				}else if (status.equalsIgnoreCase("2")) {
	  	  					Response = "marked";
	  	  				}else if(status.equalsIgnoreCase("3")){
	  	  					Response = "innotmarked";
	  	  				} else {
	  	  					// Any other value, such as "0" or "", counts as a failure.
	  	  					Response = "failure";
	  	  				}
	  				}
	  					

	  				

	  			}

	  		} 
	  		catch (UnsupportedEncodingException e) {

	  			// No catch rethrows or resets Response, so onPostExecute acts on whatever value
	  			// Response already held.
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
	  * Reads "myPrefs". A missing key leaves the field as "", the same value the getString default
	  * would give.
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
