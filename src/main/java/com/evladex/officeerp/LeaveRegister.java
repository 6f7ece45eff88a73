/*
 * Shows a leave register screen. On start it reads the session key, company code, hidden username
 * and user type from shared preferences and picks a layout from the type. A background task then
 * fetches every leave row (action 50), followed by the employee names for the spinner (action 18).
 * Eleven parallel lists hold one column each and are indexed by row; callFunction hands them
 * together to RowLeaveRegister. The search button reads the spinner and the two date labels,
 * clears the lists and runs a second task that posts action 52 with the employee and the date
 * range. The shared Response field carries each fetch's outcome from the background thread to
 * onPostExecute.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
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
import java.util.Collections;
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

public class LeaveRegister extends Activity {
	Button searchupbtn,logout,home;
	/**
	 * range becomes "1" only for the executive type, and a search then sends notusername in place
	 * of the spinner choice. type is the raw preference string that onCreate parses to choose a
	 * layout.
	 */
	String bufferedStrChunk,fromDate,today,today1,toDate,skey="",getcompanyCode="",range="",strEmployee="",notusername="",type;
	ListView leaveList;
	/**
	 * These eleven lists form the leave rows: one index across all of them is one row. Each fetch
	 * adds exactly one value to every list for each element with status "1", so their sizes stay
	 * equal.
	 */
	ArrayList<String> empname = new ArrayList<String>();
	ArrayList<String> submitted_date = new ArrayList<String>();
	ArrayList<String> reason = new ArrayList<String>();
	ArrayList<String> manager_comment = new ArrayList<String>();
	ArrayList<String>admin_comment = new ArrayList<String>();
	ArrayList<String> range_desc = new ArrayList<String>();
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> range_comments = new ArrayList<String>();
	ArrayList<String> to_date = new ArrayList<String>();
	ArrayList<String> from_date = new ArrayList<String>();
	TextView  head, norequest,picktime,pickdate,pickdate2, copyright;
	/**
	 * Response is written by the fetch methods on the background thread and read in onPostExecute.
	 * It holds "success" or "failure", or "" when no element was parsed. serverTime is set from
	 * the name fetch.
	 */
	String Response = "",serverTime;
	JSONObject jo,root;
	Calendar ydate;
	ArrayAdapter<String> dataAdapterexecutive,dataAdaptermanger;
	HttpsClass myclass;
	Spinner manager,executive;
	Calendar myCalendar,myCalendar2;
	DatePickerDialog.OnDateSetListener date,date2;
	/**
	 * listmanager collects the names of type "1" and listexecutive the names of type "2". addData
	 * merges them into one spinner list.
	 */
	List<String> listmanager = new ArrayList<String>();
	List<String> listexecutive = new ArrayList<String>();
	/**
	 * Compared with the parsed "type" preference: 0 selects the admin layout and 2 the executive
	 * layout. Any other number also falls back to the admin layout.
	 */
	Integer typeAdmin=0,typeExecutive=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LoadPreferences();
		if(Integer.parseInt(type)==typeAdmin){
			setContentView(R.layout.leaveregister);
		}else if(Integer.parseInt(type)==typeExecutive){
			// executives only see their own leave entries
			setContentView(R.layout.leaveregister_executive);
			range="1";
		}else{
			setContentView(R.layout.leaveregister);
		}

		leaveList=(ListView)findViewById(R.id.listviewtarget);
		home=(Button)findViewById(R.id.home);
		logout=(Button) findViewById(R.id.logout);
		head = (TextView)findViewById(R.id.headertxt);
		// The header shows the stored company code in upper case.
		head.setText(getcompanyCode.toUpperCase());
		myclass=new HttpsClass();
		norequest =(TextView) findViewById(R.id.norequest);

		copyright=(TextView)findViewById(R.id.copytext);

		// The From label starts at yesterday and the To label at today, both as yyyy-MM-dd. A
		// search is therefore possible without touching the pickers.
		ydate = Calendar.getInstance(); 
		ydate.add(Calendar.DATE, -1);
		Date cdt1 = ydate.getTime();
		Date cdt = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");
		
		executive = (Spinner) findViewById(R.id.execspinner);
		 pickdate=(TextView)findViewById(R.id.datepicker);
		 pickdate2=(TextView)findViewById(R.id.datepicker2);
		 searchupbtn =(Button)findViewById(R.id.searchupdationbtn);
	     pickdate.setHint("Date From");
	     pickdate2.setHint("Date To");
	     pickdate.setText(sdf.format(cdt1));
	     pickdate2.setText(sdf.format(cdt)); 
	     // myCalendar is also moved back one day, so the From picker opens on the same date its
	     // label shows.
	     myCalendar = Calendar.getInstance();  
	     myCalendar.add(Calendar.DATE, -1);
	     myCalendar2 = Calendar.getInstance();  
	     // The picked date is written into myCalendar and then formatted into the label. The
	     // search reads the label text, not the calendar.
	     date = new DatePickerDialog.OnDateSetListener() {

	         @Override
	         public void onDateSet(DatePicker view, int year, int monthOfYear,
	                int dayOfMonth) {
	            myCalendar.set(Calendar.YEAR, year);
	            myCalendar.set(Calendar.MONTH, monthOfYear);
	            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            updateLabel();
	        }

	    };
	    date2 = new DatePickerDialog.OnDateSetListener() {

	         @Override
	         public void onDateSet(DatePicker view, int year, int monthOfYear,
	                int dayOfMonth) {
	            myCalendar2.set(Calendar.YEAR, year);
	            myCalendar2.set(Calendar.MONTH, monthOfYear);
	            myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            updateLabel2();
	        }

	    };
	    pickdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog opens with the calendar's current fields, so after one pick it
				// reopens at that date.
				new DatePickerDialog(LeaveRegister.this, date, myCalendar
	                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
	                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	    pickdate2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DatePickerDialog(LeaveRegister.this, date2, myCalendar2
	                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
	                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	 logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				// Logout clears the stored login and restarts LoginPage with a cleared back stack.
				// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on, so older versions get
				// just NEW_TASK and CLEAR_TOP.
				LoginPage.forgetLogin(LeaveRegister.this);
				Intent i = new Intent(LeaveRegister.this,LoginPage.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}else{

					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}

				startActivity(i);
				finish();

			}
		});
	 searchupbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					strEmployee=String.valueOf(executive.getSelectedItem());
					fromDate=pickdate.getText().toString();
				    toDate=pickdate2.getText().toString();
				    // The placeholder entry is sent as an empty employee value rather than as its
				    // text.
				    if(strEmployee.equalsIgnoreCase("Select Employee")){
				    	strEmployee="";
				    }
				    // This override runs after the placeholder check, so for executives the stored
				    // hidden username always wins over the spinner.
				    if(range.equalsIgnoreCase("1")){
				    	strEmployee=notusername;
				    }
					// If either label is empty, the search stops with a toast and the lists and
					// adapter are left untouched.
					if(fromDate.equalsIgnoreCase("")||toDate.equalsIgnoreCase("")){
						Toast.makeText(LeaveRegister.this, "Please Enter All Details", Toast.LENGTH_SHORT).show();
					}
					else{
						if(myclass.isNetworkAvailable(getBaseContext())){
							// The adapter is detached and every list cleared before the new
							// request, because postDataSearch only appends and would otherwise mix
							// old rows with new ones.
							leaveList.setAdapter(null);
							empname.clear();
							range_desc.clear();
							submitted_date.clear();
							reason.clear();
							manager_comment.clear();
							to_date.clear();
							from_date.clear();
							admin_comment.clear();
							id.clear();
							range_comments.clear();
							description.clear();
							new SearchTask(LeaveRegister.this).execute();
						}
						else{
							Toast.makeText(getBaseContext(), "Please enable internet",Toast.LENGTH_LONG).show();
						}
					}
			}
		});
			
			
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// finish() removes this screen, so going back from the dashboard does not return
				// here.
				Intent i=new Intent(LeaveRegister.this,DashBoard2.class);
				startActivity(i);
				finish();
				
			}
		});
		if(myclass.isNetworkAvailable(getBaseContext())){
			// postDataLeaves and postDataName both run in the same background task, one after the
			// other, and share the Response field, so the task keeps the leave rows' outcome
			// before postDataName runs.
			new LoadLeavesTask(LeaveRegister.this).execute();
		}
		else{
			Toast.makeText(getBaseContext(), "Enable internet connection.",Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Builds a fresh RowLeaveRegister over the same eleven list objects. It touches the ListView,
	 * so it is called only from onPostExecute on the UI thread.
	 */
	public void callFunction() {
		leaveList.setAdapter(new RowLeaveRegister(LeaveRegister.this,empname, submitted_date,reason,manager_comment,admin_comment,range_desc,id,description,range_comments,to_date,from_date));
	}
	/**
	 * Runs postDataSearch off the UI thread behind a progress dialog, then shows either the list
	 * or "No Data".
	 */
	class SearchTask extends AsyncTask<String, Void, Boolean>{

		private final Activity activity;
		private final Context context;
		private ProgressDialog dialog;
		public SearchTask(Activity act) {
			this.activity = act;
			this.context = act;
			this.dialog = new ProgressDialog(context);
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(String... arg0) {
			// Response is reset here so that a "success" left by an earlier fetch cannot make an
			// empty search look successful.
			Response = "";
			postDataSearch();
			return true;
		}
		@Override
		protected void onPostExecute(final Boolean success) {
			// The result is applied only while the dialog is still showing. If the dialog is
			// already gone, the list and the "No Data" text stay as they were.
			if (dialog.isShowing()) {
				dialog.dismiss();
				// Response holds the status of the last array element parsed. A failing last
				// element therefore shows "No Data", even though earlier rows were added to the
				// lists.
				if(Response.equalsIgnoreCase("success")){
					norequest.setText("");
					callFunction();
					
				}
				else{
					norequest.setText("No Data");
				}
			}
		}
	}
	/**
	 * Runs the initial load: the leave rows and the spinner names, one after the other, in a
	 * single background task behind one progress dialog.
	 */
	class LoadLeavesTask extends AsyncTask<String, Void, Boolean>{

		private final Activity activity;
		private final Context context;
		
		private ProgressDialog dialog;
		public LoadLeavesTask(Activity act) {
			this.activity = act;
			this.context = act;
			this.dialog = new ProgressDialog(context);
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataLeaves();
			boolean rows = Response.equalsIgnoreCase("success");
			postDataName();
			return rows;
		}
		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				// The spinner is filled whatever the leave rows gave, so a search can still pick
				// an employee; the list only when the leave rows came.
				addData();
				if(success){
					callFunction();
					
				}
				else{
					norequest.setText("No Data");
				}
			}
		}
		}
	 /**
	  * Posts action 18 with the session key and company code. Each response line is parsed as its
	  * own JSON object with a "root" array. Each element's "Data" object with status "1" adds its
	  * employee to listmanager (type "1") or listexecutive (type "2"); other types are skipped.
	  */
	 protected void postDataName() {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(myclass.urltoSend);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("action", "18"));
			nameValuePairs.add(new BasicNameValuePair("skey", skey));
			nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
			
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					InputStream inputStream = response.getEntity().getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuilder builder = new StringBuilder();
					
					// This local variable hides the field of the same name, so the field is never
					// written here.
					String bufferedStrChunk = null;
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					
						System.out.println("lineeeeeeeeeeeeeeeeeee"+bufferedStrChunk);

						// Each line must be one complete JSON object. A line that is not throws
						// JSONException, which is caught below and ends the reading of any further
						// lines.
						JSONObject jsonObject = new JSONObject(
								bufferedStrChunk);
						JSONArray jsonArray = jsonObject
								.getJSONArray("root");
						System.out.println("fff"+jsonArray);
						for (int i = 0; i < jsonArray.length(); i++) {

							jo = (JSONObject) jsonArray.get(i);
							root = jo.getJSONObject("Data");
							String status = root.getString("status");
							System.out.println("status"+status);
							if (status.equalsIgnoreCase("1")) {
								Response="success";
								serverTime=root.getString("timezone");
								System.out.println("server timezoneeeeeeee======"+serverTime);
								// This local variable hides the type field, so the user type
								// parsed in onCreate stays unchanged.
								String type=root.getString("type");
								System.out.println("typeee================"+type);
								if(type.equalsIgnoreCase("1")){
									listmanager.add(root.getString("employee"));
									System.out.println("listmanager"+listmanager);
								}
								else if(type.equalsIgnoreCase("2")){
									listexecutive.add(root.getString("employee"));
								}
								
								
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
	  * Posts action 50 with no employee or date filter and appends one value to each of the eleven
	  * lists for every element with status "1". The lists are not cleared here; this method relies
	  * on being run once, at start.
	  */
	 protected void postDataLeaves() {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(myclass.urltoSend);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("action", "50"));
			nameValuePairs.add(new BasicNameValuePair("skey", skey));
			nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					InputStream inputStream = response.getEntity().getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuilder builder = new StringBuilder();
					String bufferedStrChunk = null;
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					
						System.out.println("lineeeeeeeeeeeeeeeeeee"+bufferedStrChunk);

						JSONObject jsonObject = new JSONObject(
								bufferedStrChunk);
						JSONArray jsonArray = jsonObject
								.getJSONArray("root");
						System.out.println("fff"+jsonArray);
						for (int i = 0; i < jsonArray.length(); i++) {

							jo = (JSONObject) jsonArray.get(i);
							root = jo.getJSONObject("Data");
							String status = root.getString("status");
							System.out.println("status"+status);
							// An element whose status is not "1" adds no row and sets "failure". A
							// later "1" element sets "success" again, so the final value follows
							// the last element.
							if (status.equalsIgnoreCase("1")) {
								Response="success";
								
								// Only the first 10 characters of submitted_date are kept, e.g.
								// "2015-03-04 10:22:00" becomes "2015-03-04"; a shorter value is
								// kept whole.
								String rowDate = root.getString("submitted_date");
								rowDate = rowDate.substring(0, Math.min(10, rowDate.length()));
								empname.add(root.getString("name"));
								submitted_date.add(rowDate);
								reason.add(root.getString("reason"));
								range_desc.add(root.getString("range"));
								to_date.add(root.getString("to_date"));
								from_date.add(root.getString("from_date"));
								description.add(root.getString("description"));
								// The "range" field is added to both range_desc and range_comments, so
								// those two lists always hold the same values for each row.
								range_comments.add(root.getString("range"));
								manager_comment.add(root.getString("manager_comment"));
								admin_comment.add(root.getString("admin_comment"));
								id.add(root.getString("id"));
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
	  * Posts action 52 with the employee, plus the From and To label texts as fromdate and todate
	  * in yyyy-MM-dd. The response is parsed exactly as in postDataLeaves, into the lists that the
	  * search click has just cleared.
	  */
	 protected void postDataSearch() {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(myclass.urltoSend);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("action", "52"));
			nameValuePairs.add(new BasicNameValuePair("skey", skey));
			// This is empty when the placeholder was chosen, and the stored username for
			// executives.
			nameValuePairs.add(new BasicNameValuePair("employee", strEmployee));
			nameValuePairs.add(new BasicNameValuePair("fromdate", fromDate));
			nameValuePairs.add(new BasicNameValuePair("todate", toDate));
			nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					InputStream inputStream = response.getEntity().getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuilder builder = new StringBuilder();
					String bufferedStrChunk = null;
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					
						System.out.println("lineeeeeeeeeeeeeeeeeee"+bufferedStrChunk);

						JSONObject jsonObject = new JSONObject(
								bufferedStrChunk);
						JSONArray jsonArray = jsonObject
								.getJSONArray("root");
						System.out.println("fff"+jsonArray);
						for (int i = 0; i < jsonArray.length(); i++) {

							jo = (JSONObject) jsonArray.get(i);
							root = jo.getJSONObject("Data");
							String status = root.getString("status");
							System.out.println("status"+status);
							if (status.equalsIgnoreCase("1")) {
								Response="success";
								
								// This applies the same 10-character cut of submitted_date as
								// postDataLeaves, so rows from both fetches show dates alike.
								String rowDate = root.getString("submitted_date");
								rowDate = rowDate.substring(0, Math.min(10, rowDate.length()));
								empname.add(root.getString("name"));
								submitted_date.add(rowDate);
								to_date.add(root.getString("to_date"));
								from_date.add(root.getString("from_date"));
								reason.add(root.getString("reason"));
								range_desc.add(root.getString("range"));
								description.add(root.getString("description"));
								range_comments.add(root.getString("range"));
								manager_comment.add(root.getString("manager_comment"));
								admin_comment.add(root.getString("admin_comment"));
								id.add(root.getString("id"));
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
	  * Manager names are appended to the executive names and then sorted in natural String order,
	  * which is case-sensitive. The placeholder is inserted at index 0 after the sort, so it stays
	  * first and is the default selection. For example, ["alpha"] plus ["Beta"] gives ["Select
	  * Employee", "Beta", "alpha"], because 'B' sorts before 'a'.
	  */
	 public void addData(){
			// listexecutive becomes the combined list; listmanager keeps its own entries.
			listexecutive.addAll(listmanager);
			Collections.sort(listexecutive);
			listexecutive.add(0, "Select Employee");
			dataAdapterexecutive = new ArrayAdapter<String>(LeaveRegister.this,
					android.R.layout.simple_spinner_item, listexecutive);
		 	dataAdapterexecutive.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 	
			executive.setAdapter(dataAdapterexecutive);
			
		}
	 /**
	  * Reads four keys from "myPrefs", and each missing key becomes "". onCreate calls this first
	  * because type chooses the layout and the company code fills the header.
	  */
	 private void LoadPreferences(){
			SharedPreferences sharedPreferences = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			if (sharedPreferences.contains("skey")) {
				skey = sharedPreferences.getString("skey", "");
						} else
							skey = "";
			if (sharedPreferences.contains("companycode")) {
				getcompanyCode = sharedPreferences.getString("companycode", "");
						} else
							getcompanyCode = "";
			if (sharedPreferences.contains("usernamecodenotshow")) {
				notusername = sharedPreferences.getString("usernamecodenotshow", "");
						} else
							notusername = "";
			if (sharedPreferences.contains("type")) {
				type = sharedPreferences.getString("type", "");
						} else
							type = "";
					}
	 /**
	  * Locale.US keeps the digits ASCII. The output matches the initial label format, which is
	  * what the server receives as fromdate.
	  */
	 private void updateLabel() {

			String myFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

			pickdate.setText(sdf.format(myCalendar.getTime()));

		}
	 /**
	  * Formats the To label the same way, and the search sends this text as todate.
	  */
	 private void updateLabel2() {

			String myFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

			pickdate2.setText(sdf.format(myCalendar2.getTime()));

		}
	
}
