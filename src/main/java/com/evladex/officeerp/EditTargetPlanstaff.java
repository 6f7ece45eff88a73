/*
 * Shows one target plan taken from intent extras, where only the achievement can be edited and
 * posted back to the server. onCreate loads the session key and company code, fills the views from
 * the extras, and wires the submit, logout and home buttons. Submit copies the achievement and the
 * read-only comment text into mAchivment and mComments, which postDataSubmit sends from
 * SubmitTask's background thread. The server status ends up in the shared Response field, which
 * onPostExecute checks before returning to ViewTargetPlanstaff.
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

public class EditTargetPlanstaff extends Activity {
	/**
	 * comments is a plain TextView here, so the comment received in the extras is displayed but
	 * cannot be typed into.
	 */
	TextView head,copyright,employee,targetdate,particulars,number,amount,description,comments;
	EditText achevement;
	Button logout,submit,home;
	String strachv,strid,strparticulars,strnumber,stramount,strdescription,strcommts,stremployee,strtargetdate;
	HttpsClass myclass;
	/**
	 * Response is set to "success" or "failure" by postDataSubmit and read by onPostExecute; its
	 * initial empty value counts as failure.
	 */
	String skey="",mComments,mAchivment,Response="",bufferedStrChunk,getcompanyCode="";
	JSONObject root,jo;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edittargetplanstaff);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
		employee = (TextView)findViewById(R.id.employeename);
		targetdate = (TextView)findViewById(R.id.fromdate);
		particulars = (TextView)findViewById(R.id.particullar);
		number = (TextView)findViewById(R.id.numwrt);
		amount = (TextView)findViewById(R.id.ant);
		description = (TextView)findViewById(R.id.descwrt);
		achevement = (EditText)findViewById(R.id.achievementwrt);
		comments = (TextView)findViewById(R.id.commentswrt);
		home =(Button)findViewById(R.id.home);
		submit = (Button)findViewById(R.id.sub_comm);
		logout = (Button)findViewById(R.id.logout);
		head = (TextView)findViewById(R.id.headertxt);
		// LoadPreferences must run before the header is set, since the header shows the stored
		// company code in upper case.
		LoadPreferences();
		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView)findViewById(R.id.copytext);
		myclass = new HttpsClass();
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The comment text is the unchanged value from the extras, sent back as
				// manager_comment together with the new achievement.
				mComments = comments.getText().toString();
				mAchivment = achevement.getText().toString();
				// Only the achievement is required; an empty one shows the "Enter all the fields"
				// toast without any network check.
				if(!mAchivment.equalsIgnoreCase(""))
				{
					if (myclass.isNetworkAvailable(getBaseContext())) {
						new SubmitTask(EditTargetPlanstaff.this).execute();
						
					}
					else
					{
						Toast.makeText(getBaseContext(),"Please enable internet connectivity" , Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(getBaseContext(), "Enter all the fields", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginPage.forgetLogin(EditTargetPlanstaff.this);
				Intent i = new Intent(EditTargetPlanstaff.this,LoginPage.class);
				startActivity(i);
				finish();
			}
		});
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(EditTargetPlanstaff.this,DashBoard2.class);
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
			// The achievement box starts with the earlier achievement, so the user edits it rather
			// than retyping it.
			achevement.setText(""+strachv);
			comments.setText(""+strcommts);
		}
	}
	/**
	 * Builds a URL-encoded POST with action "16", the plan id, achievement and comment, sends it
	 * to myclass.urltoSend and parses each reply line as a JSON object with a "root" array. It
	 * blocks on the network, so it runs only inside SubmitTask.doInBackground.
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
				// Each element's Data.status overwrites Response, so the last element wins; status
				// "1" means success and any other value failure.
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
	 * Shows a progress dialog, posts the achievement in the background, then on the main thread
	 * toasts the result and on success opens ViewTargetPlanstaff.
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

			// Always true; the outcome is passed through Response instead.
			return true;
		}

		protected void onPostExecute(final Boolean success) {
			// Nothing is reported if the dialog was already dismissed before the task finished.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if(Response.equalsIgnoreCase("success"))
				{
					Toast.makeText(getBaseContext(), "Report submitted.", Toast.LENGTH_LONG).show();
					Intent i = new Intent(EditTargetPlanstaff.this,ViewTargetPlanstaff.class);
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
	 * Reads only the session key and company code from "myPrefs"; a missing key leaves an empty
	 * string.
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
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Back always leads to ViewTargetPlanstaff, and this screen is finished so it does not
		// stay on the stack.
		Intent i = new Intent(EditTargetPlanstaff.this,ViewTargetPlanstaff.class);
		startActivity(i);
		finish();
	}

}
