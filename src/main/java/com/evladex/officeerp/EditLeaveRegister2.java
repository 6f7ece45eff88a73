/*
 * Displays a single leave-register record passed in as Intent extras and posts edited admin and
 * manager comments for it. The role in the "desc" extra controls which comment fields can be
 * edited and whether submit is shown. A tap on submit captures both fields and starts SubmitTask.
 * The task runs postDataSubmit off the UI thread with the session key and company code from
 * preferences, and then acts on the Response string that call leaves. On success the user goes to
 * LeaveRegister2, and on failure stays here with a toast.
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

public class EditLeaveRegister2 extends Activity {
	TextView employee,mydate,copyright,amount,description,todates,fromdates;
	Button submit,home,logout;
	/**
	 * Response is written by postDataSubmit on the worker thread and read by onPostExecute on the
	 * UI thread, with no other path between them. skey and getcompanyCode default to "" before
	 * LoadPreferences fills them.
	 */
	String strmydate,strreason,strrange,strid,stradmincomment,strmanagercomment,
	strcommts,stremployee,bufferedStrChunk,
	skey = "", Response = "", todatesstr, fromdatesstr, strdescription,getcompanyCode = "";
	EditText particulars,comments,number,achevement;
	/**
	 * Captured from the views when submit is tapped so that the worker thread never reads an
	 * EditText.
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
		description=(TextView)findViewById(R.id.descwrt);
		achevement=(EditText)findViewById(R.id.achievementwrt);
		comments=(EditText)findViewById(R.id.commentswrt);
		home=(Button)findViewById(R.id.home);
		submit=(Button)findViewById(R.id.sub_comm);
		todates=(TextView)findViewById(R.id.todates);
		fromdates=(TextView)findViewById(R.id.fromdates);
		logout=(Button)findViewById(R.id.logout);	
		head = (TextView)findViewById(R.id.headertxt);
		// The header text depends on this call, showing the company code upper-cased, e.g. "xyz"
		// as "XYZ".
		LoadPreferences();
		head.setText(getcompanyCode.toUpperCase());
		copyright=(TextView)findViewById(R.id.copytext);
		myclass = new HttpsClass();
		submit.setOnClickListener(new OnClickListener() {			
			public void onClick(View arg0) {
				// The admin comment comes from particulars and the manager comment from number.
				mAdminComment = particulars.getText().toString();
				mManagerComment = number.getText().toString();
				// If no network is reported, only a toast is shown and no request is made.
				if(myclass.isNetworkAvailable(getBaseContext())){
					new SubmitTask(EditLeaveRegister2.this).execute();
				}else{
					Toast.makeText(getBaseContext(), "Please enable internet connectivity", Toast.LENGTH_LONG).show();
				}
			}
		});
		logout.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	// Clears the saved login, opens LoginPage and finishes this screen so it is not
		    	// left behind it.
		    	LoginPage.forgetLogin(EditLeaveRegister2.this);
		    	Intent i= new Intent(EditLeaveRegister2.this,LoginPage.class);
				startActivity(i);
				finish();
		    }
		});		
		home.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
		    	Intent i= new Intent(EditLeaveRegister2.this, DashBoard2.class);
				startActivity(i);
				finish();
		    }
		});
		// With no extras the fields stay empty, strid is null and all fields remain editable.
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

			  todates.setText(todatesstr);
			 fromdates.setText(fromdatesstr);

			 employee.setText(stremployee);
			 mydate.setText(strmydate);
			 particulars .setText(stradmincomment);
			 number.setText(strmanagercomment);
			 amount.setText(strreason);		
			 description.setText(strrange);
			 // ""+ renders a missing extra as the word "null" instead of handing null to setText.
			 achevement.setText(""+strdescription);
			 comments.setText(""+strcommts);
			 // The "desc" extra must be present. "admin" keeps only particulars editable,
			 // "executive" locks both fields and hides submit, and every other value keeps only
			 // number editable. Prefilled text in a locked field is posted unchanged.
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
	 * Runs off the UI thread and reports only through the Response field. That field is reset
	 * first and stays "" if the request or the parse fails, and any exception is only printed.
	 */
	protected void postDataSubmit() {
		Response = "";
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		// The request goes to myclass.urltoSend with action "51", the session key, company code,
		// record id and both comments as form fields.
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
			// The reply is read one line at a time, each line being a JSON object with a "root"
			// array. A malformed line throws JSONException and stops the loop with Response
			// unchanged.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee" + bufferedStrChunk);
				JSONObject jsob = new JSONObject(bufferedStrChunk);
				JSONArray jsa = jsob.getJSONArray("root");
				System.out.println("fff"+jsa);
			    // Status "1" sets "success" and any other status sets "failure". Later elements
			    // overwrite earlier ones, e.g. "0" then "1" gives "success".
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
	 * Wraps postDataSubmit with a progress dialog. It must be created fresh per submit, since an
	 * AsyncTask runs only once.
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
				// Always returns true; the real outcome is left in Response.
				postDataSubmit();

			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			// If the dialog was already dismissed, the result is dropped without a toast or
			// navigation.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// Anything other than "success", including "" after a network or parse error,
				// leaves the edits in place for another try.
				if (Response.equalsIgnoreCase("success")) {

					Toast.makeText(getBaseContext(), "Comments submitted.",
							Toast.LENGTH_LONG).show();
					// A successful submit, like back, returns to LeaveRegister2.
					Intent i = new Intent(EditLeaveRegister2.this, LeaveRegister2.class);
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
	 * Loads the session key and company code from "myPrefs", using "" for any key that is absent.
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
		// super.onBackPressed finishes this activity, after which a LeaveRegister2 screen is
		// opened in front.
		super.onBackPressed();
		Intent i=new Intent(this,LeaveRegister2.class);
		startActivity(i);
		finish();
	}
}
