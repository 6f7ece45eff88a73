/*
 * Shows one leave-register entry received through Intent extras and lets the user post an admin
 * comment and a manager comment back to the server. onCreate fills the views from the extras and
 * treats the "desc" extra as a role that decides which comment fields stay editable. Submit copies
 * the two fields into mAdminComment and mManagerComment. SubmitTask then shows a progress dialog
 * and runs postDataSubmit on a worker thread. That call posts the form with the stored session key
 * and company code and leaves its verdict in Response, which onPostExecute reads to either open
 * LeaveRegister or show an error toast.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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

public class EditLeaveRegister extends Activity {
	TextView employee,mydate,copyright,amount,description,todates,fromdates;
	Button submit,home,logout;
	/**
	 * Response is the only link from the worker thread back to the UI: postDataSubmit leaves "",
	 * "success" or "failure" in it. skey and getcompanyCode start as "" so they hold a value
	 * before LoadPreferences runs.
	 */
	String strmydate,strreason,strrange,strid,stradmincomment,strmanagercomment,strcommts,stremployee,bufferedStrChunk,
	skey = "", Response = "", todatesstr, fromdatesstr, strdescription,getcompanyCode = "";
	EditText particulars,comments,number,achevement;
	/**
	 * Snapshots of the particulars and number fields, taken on the UI thread at each tap so the
	 * worker thread reads strings instead of views.
	 */
	String mAdminComment,mManagerComment;
	TextView head;
	HttpsClass myclass;
	JSONObject jo,root;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.editleaveregister);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		employee=(TextView)findViewById(R.id.employeename);
		mydate=(TextView)findViewById(R.id.fromdate);
		particulars =(EditText)findViewById(R.id.particullar);
		number=(EditText)findViewById(R.id.numwrt);
		amount=(TextView)findViewById(R.id.ant);	
		todates=(TextView)findViewById(R.id.todates);		
		fromdates=(TextView)findViewById(R.id.fromdates);		
		description=(TextView)findViewById(R.id.descwrt);
		achevement=(EditText)findViewById(R.id.achievementwrt);
		comments=(EditText)findViewById(R.id.commentswrt);
		home=(Button)findViewById(R.id.home);
		submit=(Button)findViewById(R.id.sub_comm);
		logout=(Button)findViewById(R.id.logout);	
		head = (TextView)findViewById(R.id.headertxt);
		// Must run before the header is set, because the header shows the stored company code
		// upper-cased, e.g. "abc" becomes "ABC".
		LoadPreferences();
		head.setText(getcompanyCode.toUpperCase());
		copyright=(TextView)findViewById(R.id.copytext);
	
		myclass = new HttpsClass();
		submit.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				// particulars holds the admin comment and number holds the manager comment; they
				// are posted as admin_comment and manager_comment.
				mAdminComment = particulars.getText().toString();
				mManagerComment = number.getText().toString();
				// Offline, no task starts and only a toast appears.
				if(myclass.isNetworkAvailable(getBaseContext())){
					new SubmitTask(EditLeaveRegister.this).execute();
				}else{
					Toast.makeText(getBaseContext(), "Please enable internet connectivity", Toast.LENGTH_LONG).show();
				}
			}
		});
		logout.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	LoginPage.forgetLogin(EditLeaveRegister.this);
		    	Intent i= new Intent(EditLeaveRegister.this,LoginPage.class);
				startActivity(i);
				finish();
		    }
		});		
		home.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	Intent i= new Intent(EditLeaveRegister.this, DashBoard2.class);
				startActivity(i);
				finish();
		    }
		});
		// Without extras the views stay blank, strid stays null and the role checks are skipped,
		// so every field stays editable.
		Bundle extras = getIntent().getExtras();
		 if (extras != null) {
			 stremployee=extras.getString("empname");
			 strmydate=extras.getString("target");
			 stradmincomment=extras.getString("todte");	
			 strmanagercomment = extras.getString("num");
			 strreason = extras.getString("amnt");
			 strrange = extras.getString("desc");
			 stradmincomment = extras.getString("parti");	
			 strcommts = extras.getString("comments");
			 strid=extras.getString("id");	
			 strdescription=extras.getString("achv");
			 todatesstr=extras.getString("to_date");	
			 fromdatesstr=extras.getString("from_date");

			 employee.setText(stremployee);
			 mydate.setText(strmydate);
			 particulars .setText(stradmincomment);
			 number.setText(strmanagercomment);
			 amount.setText(strreason);	
			 todates.setText(todatesstr);
			 fromdates.setText(fromdatesstr);
			 description.setText(strrange);
			 // Concatenating with "" turns a missing extra into the text "null" rather than
			 // passing null to setText.
			 achevement.setText(""+strdescription);
			 comments.setText(""+strcommts);
			 // Needs a non-null "desc" extra, which is both shown and used as the role. "admin"
			 // may edit only particulars, "executive" may edit neither and loses the submit
			 // button, and any other value may edit only number. Locked fields keep their
			 // prefilled text, and that text is what gets posted.
			 if(strrange.equalsIgnoreCase("admin")){
				 number.setFocusable(false);
			 }else if(strrange.equalsIgnoreCase("executive")){
				 particulars.setFocusable(false);
				 number.setFocusable(false);
				 submit.setVisibility(View.GONE);
			 }else{
				 particulars.setFocusable(false);
			 }
		} 	
	}	
	/**
	 * Runs on the AsyncTask worker thread. The outcome reaches onPostExecute only through the
	 * Response field. That field is reset first and stays "" when the request fails, the reply
	 * is empty or parsing throws. Each exception is only printed.
	 */
	protected void postDataSubmit() {
		Response = "";
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		// The form always carries action "51" plus the session key, company code, entry id and
		// both comments.
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "51"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("id", strid));
		nameValuePairs.add(new BasicNameValuePair("manager_comment", mManagerComment));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		nameValuePairs.add(new BasicNameValuePair("admin_comment", mAdminComment));

		try {
			// Add your data
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream is = response.getEntity().getContent();
			java.io.InputStreamReader isr = new java.io.InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(isr);
			StringBuilder stringBuilder = new StringBuilder();
			// Each reply line is parsed as its own JSON object holding a "root" array. A line that
			// fails to parse throws JSONException and ends reading, leaving Response as it was.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee" + bufferedStrChunk);
				JSONObject jsob = new JSONObject(bufferedStrChunk);
				JSONArray jsa = jsob.getJSONArray("root");
				System.out.println("fff"+jsa);
			    // Each element's Data.status overwrites Response, so the last element read
			    // decides. Example: statuses "1" then "0" give "failure", and a lone "1" gives
			    // "success".
			    for (int i = 0; i < jsa.length(); i++) {
			    	jo=(JSONObject)jsa.get(i);
		    	
			    	root=jo.getJSONObject("Data");
			    	String status=root.getString("status");
					System.out.println("status"+status);
                if (status.equalsIgnoreCase("1")) {
		                Response="success"; 
                }
                else{
                	Response="failure";
                }
                }
				
				
			}
		} catch (UnsupportedEncodingException e) {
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
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, which runs on a
	 * worker thread. A new task is built for each tap because an AsyncTask instance can execute
	 * only once.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Activity activity;
		private final Context context;

		public SubmitTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
				// The returned true is not used; the outcome travels through Response.
				postDataSubmit();

			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			// Nothing happens if the dialog is no longer showing.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// A Response of "failure" or "" (network error, empty reply or bad JSON) keeps the
				// user here with the entered text.
				if (Response.equalsIgnoreCase("success")) {

					Toast.makeText(getBaseContext(), "Comments submitted.",
							Toast.LENGTH_LONG).show();
					Intent i = new Intent(EditLeaveRegister.this, LeaveRegister.class);
					startActivity(i);
					finish();
				} else {
					Toast.makeText(getBaseContext(), "Failed to Edit Comments", Toast.LENGTH_LONG)
							.show();
				}
			}
		}

	}
	/**
	 * A missing preference key yields "", which is still sent as an empty form value.
	 */
	private void LoadPreferences() {

		SharedPreferences sp = getSharedPreferences("myPrefs", MODE_PRIVATE);
		if (sp.contains("skey")) {
			skey = sp.getString("skey", "");

		} else {
			skey = "";
		}
		if (sp.contains("companycode")) {
			getcompanyCode = sp.getString("companycode", "");

		} else {
			getcompanyCode = "";
		}
	
	}
	@Override
	public void onBackPressed() {    
		// super.onBackPressed already finishes this screen. The intent then opens LeaveRegister,
		// so back lands there whichever screen opened this one.
		super.onBackPressed();
		Intent i=new Intent(this,LeaveRegister.class);
		startActivity(i);
		finish();
	}
}
