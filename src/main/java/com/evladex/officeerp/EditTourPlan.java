/*
 * Shows one tour plan entry passed in through intent extras, lets the user write an achievement
 * report and a manager comment, and posts both to the server. onCreate loads the saved login
 * values, fills the read-only labels from the extras, then decides which edit boxes stay focusable
 * from the user type, the plan dates and whether the signed-in user owns the plan. The submit
 * button starts SubmitTask, whose worker thread calls postDataSubmit. That method sets the shared
 * Response field from the server's status, and onPostExecute reads it on the UI thread to open the
 * plan list or show a failure toast.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class EditTourPlan extends Activity{
	TextView employee, fromdate, todate, location, objective,head,copyright;
	String empname,fromDate,toDate,strlocation,strobjective;
	
	
	EditText achievemet,comments;
	HttpsClass myclass;
	Button submit,home,logout;
	String strachv,strcommts,strid;
	String mAchivment,mComments;
	JSONObject jo;
	JSONObject root;
	 /**
	  * skey, getcompanyCode, type2 and uname are filled by LoadPreferences, which leaves each one
	  * empty when its preference key is absent.
	  */
	 String skey="";
		String Response="";
		String getcompanyCode="";
		String uname,type2;
		/**
		 * The stored user type is parsed and compared with typeExecutive, value 2, to lock the
		 * manager comment box.
		 */
		Integer typeAdmin=0,typeExecutive=2;
		/**
		 * Starts at "no"; only the date check in onCreate switches it to "yes".
		 */
		String inPlanPeriod="no";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.edittourplan);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		employee=(TextView)findViewById(R.id.employeename);
		fromdate=(TextView)findViewById(R.id.fromdate);
		todate=(TextView)findViewById(R.id.todate);
		location=(TextView)findViewById(R.id.location);
		
		objective=(TextView)findViewById(R.id.objct);
		achievemet=(EditText)findViewById(R.id.achievement);
		comments=(EditText)findViewById(R.id.comments);
		submit=(Button)findViewById(R.id.sub_comm);
		home=(Button)findViewById(R.id.home);
		logout=(Button)findViewById(R.id.logout);
		// Must run before the header text and the type parsing below, which read getcompanyCode
		// and type2.
		LoadPreferences();
		head=(TextView)findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		copyright=(TextView)findViewById(R.id.copytext);
		
		
		myclass=new HttpsClass();
		// type2 must hold a decimal number; an empty value from a missing preference makes
		// parseInt throw NumberFormatException.
		Integer type=Integer.parseInt(type2);
		if(type==typeExecutive){
			comments.setFocusable(false);
		}
		logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to LoginPage and finishes this activity so that Back does not reopen the
				// plan.
				LoginPage.forgetLogin(EditTourPlan.this);
				Intent i = new Intent(EditTourPlan.this,LoginPage.class);
                startActivity(i);
                finish();
			}
		});
		
		home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditTourPlan.this,DashBoard2.class);
                startActivity(i);
                finish();
			}
		});
		
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mComments=comments.getText().toString();
				mAchivment=achievemet.getText().toString();
				// The toast appears only when both boxes are empty. One filled box is enough to
				// submit, and the other box is sent as an empty string.
				if(mComments.equalsIgnoreCase("") && mAchivment.equalsIgnoreCase("") )
				{
				Toast.makeText(getBaseContext(), "Enter all the fields",Toast.LENGTH_LONG).show();
				}
				else
				{
					// SubmitTask is started only when a network connection is reported.
					boolean network=myclass.isNetworkAvailable(EditTourPlan.this.getBaseContext());
					if(network==true)
					{
						new SubmitTask(EditTourPlan.this).execute();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Please enable internet connectivity",Toast.LENGTH_LONG).show();
					}
					}
			}
		});
		
		// All the plan data comes from these extras. Without extras, the labels stay blank and
		// neither edit box is locked by the date or owner checks.
		Bundle extras=getIntent().getExtras();
		
		if(extras!=null)
		{
			empname=extras.getString("empname");
			fromDate=extras.getString("frmdte");
			toDate=extras.getString("todte");
			strlocation=extras.getString("lctn");
			strobjective=extras.getString("objct");
			strcommts=extras.getString("comments");
		strid=extras.getString("id");
		 strachv=extras.getString("achv");
			
		 employee.setText(empname);
		 fromdate.setText(fromDate);
		 todate.setText(toDate);
		 location.setText(strlocation);
		 objective.setText(strobjective);
		 // Concatenating with "" turns a missing extra into the literal text "null" rather than an
		 // empty box.
		 achievemet.setText(""+strachv);
		 comments.setText(""+strcommts);
		 
		 // Today and yesterday are formatted and parsed back with the same yyyy-MM-dd pattern, so
		 // they become midnight dates that compare with the plan dates without any time-of-day
		 // part.
		 Date c = Calendar.getInstance().getTime();
			  
		     Calendar cal = Calendar.getInstance();
		 
		     SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		    cal.add(Calendar.DATE, -1);
		     String yesterday=df.format(cal.getTime());
		     String today=df.format(c);
			
			Date planFrom,planTo,todayDate,yesterdayDate;
			 try {
				 // fromDate and toDate must be yyyy-MM-dd strings; any other form throws
				 // ParseException, inPlanPeriod stays "no" and achievement becomes read-only.
				 planFrom=df.parse(fromDate);
				 planTo=df.parse(toDate);
				 todayDate=df.parse(today);
				 yesterdayDate=df.parse(yesterday);
				 
				 // The range check is inclusive at both ends. A plan whose fromDate and toDate are
				 // both today passes.
				 if((planFrom.compareTo(todayDate) <= 0) && (todayDate.compareTo(planTo) <= 0)){
					 
					inPlanPeriod="yes";
				}
				 
				 
				 // Checking yesterday as well lets a report still be filed the day after a plan
				 // ends. For example, a plan whose toDate equals yesterday fails the first check
				 // but passes this one.
				 if((planFrom.compareTo(yesterdayDate) <= 0) && (yesterdayDate.compareTo(planTo) <= 0)){
					 
					 inPlanPeriod="yes";
					}
				 
			      } 
			 catch (ParseException e) 
				{
				      e.printStackTrace();
				}
		 
		 
		 
		 
		// Achievement stays editable only without a manager comment and while today or yesterday lies in the plan period
		if(strcommts.equalsIgnoreCase("") && inPlanPeriod.equalsIgnoreCase("yes"))
		{
			
		}
		else
		{
			achievemet.setFocusable(false);
		}
		
		
		// Users cannot comment on their own plan. equalsIgnoreCase treats names that differ only
		// in letter case as the same user.
		if(empname.equalsIgnoreCase(uname)){
			comments.setFocusable(false);
		}
			
		}
		
	}
	/**
	 * Runs the submit request off the UI thread and shows a progress dialog while it runs; the
	 * Boolean result is ignored in favour of the Response field.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;
		
		public SubmitTask(Activity act) {
			//Create Progress Dialog
			this.activity= act;
			context = act;
			// The dialog is bound to the activity passed in, so it must be a live activity when
			// the task is created.
			dialog = new ProgressDialog(context);
		
			
		}
		@Override
		protected void onPreExecute() {
			//To display Progress Dialog
			dialog.setMessage(" Loading...");
			dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			// Always reports true; the real outcome is left in Response by postDataSubmit.
			postDataSubmit();
			
			return true;
		}

		
		@Override
		protected void onPostExecute(final Boolean success) {

			//To show result and dismiss Progress Dialog
			if(dialog.isShowing())

			{
				// The result is handled only while the dialog is still showing.
				dialog.dismiss();
				
				
				
				// Response is a field written by postDataSubmit on the worker thread; it stays at its
				// last value when the request throws, so a fresh screen with no reply reports
				// failure. Success leaves for the plan list and closes this screen.
				if(Response.equalsIgnoreCase("success"))
				{
					Toast.makeText(getBaseContext(), "Report submitted.",Toast.LENGTH_LONG).show();
					Intent i = new Intent(EditTourPlan.this,ViewTourPlan.class);
	                startActivity(i);
	                finish();
				}
				else
				{
					Toast.makeText(getBaseContext(), "Failed to submit report",Toast.LENGTH_LONG).show();
				}
			
				
			}
		}
	}
	/**
	 * Posts action "15" with the session key, plan id, both texts and company code as a
	 * URL-encoded form to myclass.urltoSend. It must run on a worker thread because execute blocks
	 * on the network.
	 */
	protected void postDataSubmit() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient;
		HttpPost httppost;
		
		httpclient = new DefaultHttpClient();
		httppost = new HttpPost(myclass.urltoSend);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			nameValuePairs.add(new BasicNameValuePair("action", "15"));
			nameValuePairs.add(new BasicNameValuePair("skey", skey));
			nameValuePairs.add(new BasicNameValuePair("id",strid));
			nameValuePairs.add(new BasicNameValuePair("achievements",mAchivment));
			nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
			nameValuePairs.add(new BasicNameValuePair("manager_comment",mComments));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String bufferedStrChunk = null;
			
			// Each line of the reply is parsed as a JSON object holding a "root" array. Every
			// element's Data.status overwrites Response, so the last element decides. Status "1"
			// means success, and any other value means failure.
			while((bufferedStrChunk = bufferedReader.readLine()) != null){
				System.out.println("lineeeeeeeeeeeeeeeeeee"+bufferedStrChunk);
				JSONObject ja=new JSONObject(bufferedStrChunk);
				JSONArray array=ja.getJSONArray("root");
				
				System.out.println("fff"+array);
				for(int i=0;i<array.length();i++)
				{
					jo=(JSONObject) array.get(i);
					root=jo.getJSONObject("Data");
					
					String status=root.getString("status");
					System.out.println("status"+status);
					
					
					if(status.equalsIgnoreCase("1"))
					{
						Response="success";
					}
					else
					{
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
		}
		catch (IllegalStateException e){
			e.printStackTrace();
		}
		 catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads four strings from the private "myPrefs" file: session key, company code, user type and
	 * user name. Each one falls back to an empty string when its key is absent.
	 */
	private void LoadPreferences(){
		 SharedPreferences sharedPreferences =this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		 if(sharedPreferences.contains("skey")){
			 skey=sharedPreferences.getString("skey", ""); 
			}
		 else{
				skey="";
			}
		
		 if(sharedPreferences.contains("companycode")){
			 getcompanyCode=sharedPreferences.getString("companycode", ""); 
			     	}
		 else{
			 getcompanyCode="";
			}
		 if(sharedPreferences.contains("type")){
			 type2=sharedPreferences.getString("type", ""); 
			}
		  else{
			  type2="";
			}
		 if(sharedPreferences.contains("uname")){
			 uname=sharedPreferences.getString("uname", ""); 
			}
		  else{
			  uname="";
			}
			
		 
		 
		}

}
