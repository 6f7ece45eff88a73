/*
 * Shows one target plan passed in through intent extras and lets the user post an achievement and
 * a comment for it back to the server. onCreate reads session values from shared preferences,
 * fills the views from the extras, and makes the achievement or comment box non-focusable
 * depending on user type, plan date and plan owner. Pressing submit copies both boxes into
 * mComments and mAchivment, then SubmitTask runs postDataSubmit off the main thread.
 * postDataSubmit writes the outcome into the shared Response field, which onPostExecute reads to
 * decide whether to open ViewTargetPlan.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

public class EditTargetPlan extends Activity {
	TextView head,copyright,employee,targetdate,particulars,number,amount,description;
	EditText achevement,comments;
	Button logout,submit,home;
	String strachv,strid,strparticulars,strnumber,stramount,strdescription,strcommts,stremployee,strtargetdate,uname;
	HttpsClass myclass;
	/**
	 * Response holds "success" or "failure", written by postDataSubmit on the worker thread and
	 * read by onPostExecute on the main thread; it starts empty, which onPostExecute treats like a
	 * failure.
	 */
	String skey="",mComments,mAchivment,Response="",bufferedStrChunk,type2,getcompanyCode="";
	JSONObject root,jo;
	Integer typeAdmin = 0,typeExecutive=2;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edittargetplan);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
		employee = (TextView)findViewById(R.id.employeename);
		targetdate = (TextView)findViewById(R.id.fromdate);
		particulars = (TextView)findViewById(R.id.particullar);
		number = (TextView)findViewById(R.id.numwrt);
		amount = (TextView)findViewById(R.id.ant);
		description = (TextView)findViewById(R.id.descwrt);
		achevement = (EditText)findViewById(R.id.achievementwrt);
		comments = (EditText)findViewById(R.id.commentswrt);
		home =(Button)findViewById(R.id.home);
		submit = (Button)findViewById(R.id.sub_comm);
		logout = (Button)findViewById(R.id.logout);
		head = (TextView)findViewById(R.id.headertxt);
		// LoadPreferences has to run before the header text and the type check below, because both
		// read fields it fills.
		LoadPreferences();
		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView)findViewById(R.id.copytext);
		myclass = new HttpsClass();
		// A stored type of "2" (typeExecutive) makes the comment box non-focusable, so that user
		// can only type an achievement.
		if (Integer.parseInt(type2)==typeExecutive) {
			comments.setFocusable(false);
		}

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mComments = comments.getText().toString();
				mAchivment = achevement.getText().toString();
				// Submit is refused only when both boxes are empty; one filled box is enough, e.g.
				// an achievement with a blank comment still posts.
				if(mComments.equalsIgnoreCase("")&& mAchivment.equalsIgnoreCase(""))
				{
					Toast.makeText(getBaseContext(), "Enter all the fields", Toast.LENGTH_LONG).show();
				}else
				{
					if (myclass.isNetworkAvailable(getBaseContext())) {
						// The task reads mComments and mAchivment, so they must be assigned above
						// before execute is called.
						new SubmitTask(EditTargetPlan.this).execute();
					}
					else
					{
						Toast.makeText(getBaseContext(),"Please enable internet connectivity" , Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginPage.forgetLogin(EditTargetPlan.this);
				Intent i = new Intent(EditTargetPlan.this,LoginPage.class);
				startActivity(i);
				finish();
			}
		});
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(EditTargetPlan.this,DashBoard2.class);
				startActivity(i);
				finish();
			}
		});
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			stremployee = extras.getString("empname");
			strtargetdate = extras.getString("target");
			strparticulars = extras.getString("todte");
			strnumber = extras.getString("num");
			stramount = extras.getString("amnt");
			strdescription = extras.getString("desc");
			strparticulars = extras.getString("parti");
			strcommts = extras.getString("comments");
			strid = extras.getString("id");
			strachv = extras.getString("achv");
			employee.setText(stremployee);
			targetdate.setText(strtargetdate);
			particulars.setText(strparticulars);
			number.setText(strnumber);
			amount.setText(stramount);
			description.setText(strdescription);
			achevement.setText(""+strachv);
			comments.setText(""+strcommts);
			// today and yesterday are both in yyyy-MM-dd with ASCII digits (Locale.US). They
			// are compared as plain text with the "target" extra, so that extra must use exactly
			// this format.
			Date c = Calendar.getInstance().getTime();
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			cal.add(Calendar.DATE, -1);
			String yesterday=df.format(cal.getTime());
			String today = df.format(c);
			// Achievement stays editable only for an uncommented plan dated today or yesterday
			if (strcommts.equalsIgnoreCase("") && (strtargetdate.equalsIgnoreCase(today)|| strtargetdate.equalsIgnoreCase(yesterday))) {
				
				
			}else {
				// Any plan that already has a comment, or whose date is neither today nor
				// yesterday, gets a read-only achievement box.
				achevement.setFocusable(false);
			}
			// When the plan's employee name equals the stored uname, ignoring case, the comment
			// box is locked, so users cannot comment on their own plans.
			if(stremployee.equalsIgnoreCase(uname))
			{
				comments.setFocusable(false);
			}
			
		}
	}
	/**
	 * Sends the fields as a URL-encoded POST with action "16" to myclass.urltoSend, then reads the
	 * reply line by line. Each line must be a JSON object whose "root" array holds objects with a
	 * Data.status value. It blocks on the network, so it is only called from SubmitTask's
	 * background thread.
	 */
	protected void postDataSubmit() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "16"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("id", strid));
		nameValuePairs.add(new BasicNameValuePair("achievements",mAchivment));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		nameValuePairs.add(new BasicNameValuePair("manager_comment", mComments));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder builder = new StringBuilder();
			String line;
			
			while ((line = bufferedReader.readLine()) != null) 
			{
				System.out.println("lineeeeeeeeeeeeeeeeeee"+line);
				
				JSONObject mainObject = new JSONObject(
						line);
				JSONArray array = mainObject
						.getJSONArray("root");
				System.out.println("fff"+array);
				// Every element overwrites Response, so the last one decides: statuses "0" then
				// "1" end as success, "1" then "0" as failure.
				for(int i = 0;i<array.length();i++)
				{
					jo = (JSONObject)array.get(i);
					root=jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if(status.equalsIgnoreCase("1"))
					{
						Response = "success";
					}else 
					{
						Response = "failure";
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
	 * Shows a progress dialog on the main thread, runs postDataSubmit in the background, then
	 * reports the result from Response.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public SubmitTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		protected Boolean doInBackground(final String... args) {

			postDataSubmit();

			// The result is always true and onPostExecute does not use it; the real outcome
			// travels through Response.
			return true;
		}

		protected void onPostExecute(final Boolean success) {
			// The result is shown only while the dialog is still up; if it was already dismissed,
			// no toast appears and the screen stays.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if(Response.equalsIgnoreCase("success"))
				{
					Toast.makeText(getBaseContext(), "Report submitted.", Toast.LENGTH_LONG).show();
					Intent i = new Intent(EditTargetPlan.this,ViewTargetPlan.class);
					startActivity(i);
					finish();
				}else
				{
					Toast.makeText(getBaseContext(), "Failed to submit report", Toast.LENGTH_LONG).show();

				}

			}

		}
	}
	/**
	 * Copies the session key, company code, user type and user name from the private "myPrefs"
	 * store into fields; any missing key becomes an empty string.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		if (sharedPreferences.contains("skey")) {
			skey = sharedPreferences.getString("skey", "");
		}
		else 
		{
			skey="";
		}
		if (sharedPreferences.contains("companycode")) {
			getcompanyCode = sharedPreferences.getString("companycode", "");
		}
		else 
		{
			getcompanyCode="";
		}
		if (sharedPreferences.contains("type")) {
			type2 = sharedPreferences.getString("type", "");
		}
		else 
		{
			type2="";
		}
		if (sharedPreferences.contains("uname")) {
			uname = sharedPreferences.getString("uname", "");
		}
		else 
		{
			uname="";
		}
	}
	/**
	 * After the default back handling, opens ViewTargetPlan and closes this screen, so back always
	 * leads there rather than to whatever started this activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(EditTargetPlan.this,ViewTargetPlan.class);
		startActivity(i);
		finish();
	}

}
