/*
 * Shows a register of leave requests. onCreate reads session values from shared preferences and
 * picks a layout by user type. LoadLeavesTask then fetches all leave rows and the employee names
 * in the background; the search button starts SearchTask, which fetches the rows again for one
 * employee and a date range. Each fetch posts form fields to myclass.urltoSend, parses every
 * response line as JSON with a "root" array, and appends each record's fields to eleven parallel
 * lists that callFunction passes to RowLeaveRegister2. The shared Response field carries each
 * request's outcome from the background thread to onPostExecute. The two date fields start at
 * yesterday and today and change through date pickers backed by myCalendar and myCalendar2.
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
import android.view.View.OnClickListener;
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

public class LeaveRegister2 extends Activity {
	TextView head,copyright,norequest;
	/**
	 * The eleven lists hold one entry per leave record, and index i in every list belongs to the
	 * same record. They are appended in the same step and cleared together, so that a row never
	 * mixes fields from two records.
	 */
	ArrayList<String> empname = new ArrayList<String>();
	ArrayList<String> submitted_date = new ArrayList<String>();
	ArrayList<String> reason = new ArrayList<String>();
	ArrayList<String> manager_comment = new ArrayList<String>();
	ArrayList<String> admin_comment = new ArrayList<String>();
	ArrayList<String> range_desc = new ArrayList<String>();
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> range_comments = new ArrayList<String>();
	ArrayList<String> to_date = new ArrayList<String>();
	ArrayList<String> from_date = new ArrayList<String>();

	/**
	 * Response ends as "success" or "failure" from the last record parsed by the latest request,
	 * or stays "" after SearchTask resets it and no record arrives. type is the user type text
	 * from preferences, which onCreate parses as an int.
	 */
	String Response = "",serverTime,bufferedStrChunk,today,today1,type;
	String skey="",fromDate,toDate;
	JSONObject jo,root;
	ListView leaveList;
	HttpsClass myclass;
	/**
	 * range becomes "1" only for the executive user type. It makes the search send notusername in
	 * place of the spinner choice.
	 */
	String getcompanyCode = "",range="" ,strEmployee = "";
	/**
	 * postDataName fills these with employee names of type "1" and type "2"; addData merges them
	 * into the spinner's list.
	 */
	List<String> listmanager =  new ArrayList<String>();
	List<String> listexecutive =  new ArrayList<String>();
	ArrayAdapter<String> dataAdaptermanger;
	ArrayAdapter<String> dataAdapterexecutive;
	Button searchupbtn,home,logout;
	Spinner manager,executive;
	Calendar ydate;
	String notusername = "";
	/**
	 * The user type read from preferences is compared against these two values; any other number
	 * gets the admin layout.
	 */
	Integer  typeAdmin = 0, typeExecutive = 2;
	DatePickerDialog.OnDateSetListener date,date2;
	TextView pickdate,pickdate2,picktime;
	Calendar myCalendar,myCalendar2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


		// This must run before the layout is chosen, because it sets type, which the next test
		// parses, and getcompanyCode, which the header shows.
		LoadPreferences();

		// For example, a stored type "2" picks leaveregister_executive and sets range to "1",
		// while "0" or any other number uses leaveregister with range left "".
		if ( Integer.parseInt(type) == typeAdmin){
			setContentView(R.layout.leaveregister);
		}
		else if ( Integer.parseInt(type) == typeExecutive){
			setContentView(R.layout.leaveregister_executive);    //For Executive
			range="1";
		}
		else{
			setContentView(R.layout.leaveregister);
		}
		//Initialise all the variables

		leaveList=(ListView)findViewById(R.id.listviewtarget);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);

		head = (TextView) findViewById(R.id.headertxt);
		 
		head.setText(getcompanyCode.toUpperCase());
		myclass = new HttpsClass();

		norequest =  (TextView) findViewById(R.id.norequest);
		copyright = (TextView) findViewById(R.id.copytext);

		// ydate is one day before now. cdt1 (yesterday) and cdt (today) fill the two date fields,
		// so a fresh screen offers the range from yesterday to today.
		ydate = Calendar.getInstance();
		ydate.add(Calendar.DATE, -1);
		Date cdt1 = ydate.getTime();
		Date cdt = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		executive = (Spinner) findViewById(R.id.execspinner);
		pickdate = (TextView)findViewById(R.id.datepicker);
		pickdate2 = (TextView)findViewById(R.id.datepicker2);
		searchupbtn = (Button)findViewById(R.id.searchupdationbtn);

		pickdate.setHint("Date From");
		pickdate2.setHint("Date To");
		pickdate.setText(sdf.format(cdt1));
		pickdate2.setText(sdf.format(cdt));

		// myCalendar starts one day back to match the text in pickdate, so the first picker opens
		// on the date already shown; myCalendar2 starts on today to match pickdate2.
		myCalendar = Calendar.getInstance();
		myCalendar.add(Calendar.DATE, -1);
		myCalendar2 = Calendar.getInstance();

		// Writes the chosen year, month and day into myCalendar and then refreshes pickdate.
		// monthOfYear is zero-based, like Calendar.MONTH, so it is set without conversion.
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
				// The dialog opens at myCalendar's current date, so reopening it starts from the
				// last date picked rather than from today.
				new DatePickerDialog(LeaveRegister2.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
				
			}
		});

		pickdate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(LeaveRegister2.this, date2, myCalendar2
						.get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
						myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
				
			}
		});

		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginPage.forgetLogin(LeaveRegister2.this);
				Intent i = new Intent(LeaveRegister2.this, LoginPage.class);
				// On Honeycomb and later, FLAG_ACTIVITY_CLEAR_TASK is added so LoginPage starts a
				// new task with the earlier screens removed. Older versions lack that flag and get
				// only CLEAR_TOP with NEW_TASK.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(i);
				finish();
			}
		});
		//Onclick Event for searching details based on executive,startdate and enddate
		searchupbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// String.valueOf turns a null selection into the text "null" instead of throwing,
				// for instance when the spinner has no adapter yet.
				strEmployee  = String.valueOf(executive.getSelectedItem());
				fromDate = pickdate.getText().toString();
				toDate = pickdate2.getText().toString();
				// The placeholder entry means no employee filter, and it is sent as an empty
				// employee value.
				if(strEmployee.equalsIgnoreCase("Select Employee")){
					strEmployee  = "";
				}
				// This test runs after the placeholder test, so for executives their own
				// notusername always replaces whatever the spinner shows.
				if(range.equalsIgnoreCase("1")){
					strEmployee  = notusername ;
				}
				
				if(!fromDate.equalsIgnoreCase("") && !toDate.equalsIgnoreCase("")) {
					if (myclass.isNetworkAvailable(getBaseContext())) {
						// The adapter and every parallel list are cleared before the new fetch,
						// because postDataSearch only appends and the old rows would otherwise stay
						// in the list.
						leaveList.setAdapter(null);
						empname.clear();
						range_desc.clear();
						submitted_date.clear();
						reason.clear();
						to_date.clear();
						from_date.clear();
						manager_comment.clear();
						admin_comment.clear();
						id.clear();
						range_comments.clear();
						description.clear();
						// A new task object is made on every click, because an AsyncTask instance
						// can be executed only once.
						new SearchTask(LeaveRegister2.this).execute();
					}
					else{
						Toast.makeText(getBaseContext(),"Please enable internet",
								Toast.LENGTH_LONG).show();	
					} 
				} else{
					Toast.makeText(LeaveRegister2.this,"Please Enter All Details",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(LeaveRegister2.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		// The first load runs only when the network is up. Otherwise the list and the employee
		// spinner stay empty until the activity is created again.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadLeavesTask(LeaveRegister2.this).execute();
		}
		else{
			Toast.makeText(getBaseContext(),"Enable internet connection.",
					Toast.LENGTH_LONG).show();
		}  
	}
	//callAdapter function
	public void callFunction(){

		// Passes the eleven lists in the order the RowLeaveRegister2 constructor takes them; a
		// change to that parameter order must be matched here.
		leaveList.setAdapter(new RowLeaveRegister2(LeaveRegister2.this, empname ,submitted_date, reason ,manager_comment , admin_comment, range_desc, id, description, range_comments, to_date, from_date));

	}

	/**
	 * Runs on LoadLeavesTask's background thread and posts action "18" with skey and the company
	 * code. For each record with status "1" it adds the employee name to listmanager when type is
	 * "1", or to listexecutive when type is "2"; other types are skipped. Any caught exception is
	 * printed and ends the reading, keeping the names added so far.
	 */
	protected void postDataName() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost( myclass.urltoSend);

		// Add your data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","18"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey)); 
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		try {
			// Execute HTTP Post Request
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();

			//read the response line by line


			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();

			String line;
			// Each line of the body is parsed on its own as a complete JSON object holding a
			// "root" array, so the server is expected to send one object per line.
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"+line);
				JSONObject jsonobj = new JSONObject(line);
				JSONArray JsonArray = jsonobj.getJSONArray("root");
				System.out.println("fff" + JsonArray);
				for (int i = 0; i < JsonArray.length(); i++) {
					jo = (JSONObject) JsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = (root.getString("status"));
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						serverTime = (root.getString("timezone"));
						System.out.println("server timezoneeeeeeee======"+ serverTime);
						// This local type hides the field of the same name, so the user type
						// loaded from preferences is left unchanged.
						String   type = (root.getString("type"));
						System.out.println("typeee================"+ type);
						
						if(type.equalsIgnoreCase("1")){					 
							listmanager.add(root.getString("employee"));
							System.out.println("listmanager"+listmanager);
						}
						else if(type.equalsIgnoreCase("2")){	
							listexecutive.add(root.getString("employee"));	
						} 
					} else {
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

		}catch (IllegalStateException e) {
			e.printStackTrace();

		}catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Runs on LoadLeavesTask's background thread and posts action "63" with skey and the company
	 * code. For each record with status "1" it appends one entry to each of the eleven lists, in
	 * record order.
	 */
	protected void postDataLeaves() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","63"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey)); 
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		try {
			// Execute HTTP Post Request
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();

			//read the response line by line


			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"+line);
				JSONObject jsonobj = new JSONObject(line);
				JSONArray JsonArray = jsonobj.getJSONArray("root");
				System.out.println("fff" + JsonArray);
				for (int i = 0; i < JsonArray.length(); i++) {
					jo = (JSONObject) JsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = (root.getString("status"));
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {	
						Response = "success";
						// Only the first ten characters of submitted_date are kept, so "2020-05-04
						// 10:30:00" is shown as "2020-05-04"; a shorter value is kept whole.
						String  rowDate    = (root.getString("submitted_date"));
						rowDate = rowDate.substring(0, Math.min(10, rowDate.length()));
						empname.add((root.getString("name")));
						submitted_date.add( rowDate  );
						reason.add((root.getString("reason")));
						// The "range" value is added to both range_desc and range_comments, so those
						// two columns always hold the same text.
						range_desc.add((root.getString("range")));
						description.add((root.getString("description")));
						range_comments.add((root.getString("range")));
						to_date.add((root.getString("to_date")));
						from_date.add((root.getString("from_date")));
						manager_comment.add((root.getString("manager_comment")));
						admin_comment.add((root.getString("admin_comment")));
						id.add((root.getString("id")));
					}
					else {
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

		}catch (IllegalStateException e) {
			e.printStackTrace();

		}catch (JSONException e) {
			e.printStackTrace();

		}

	}


	/**
	 * Runs on SearchTask's background thread and posts action "64". It sends the employee (empty
	 * when the placeholder was chosen), the fromdate and todate texts in yyyy-MM-dd, and the
	 * company code, all of which the search click handler sets first.
	 */
	protected void postDataSearch() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","64"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("employee",strEmployee));
		nameValuePairs.add(new BasicNameValuePair("fromdate",fromDate));
		nameValuePairs.add(new BasicNameValuePair("todate",toDate));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		try {
			// Execute HTTP Post Request
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();

			//read the response line by line


			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"+line);
				JSONObject jsonobj = new JSONObject(line);
				JSONArray JsonArray = jsonobj.getJSONArray("root");
				System.out.println("fff" + JsonArray);
				for (int i = 0; i < JsonArray.length(); i++) {
					jo = (JSONObject) JsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = (root.getString("status"));
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {	
						Response = "success";
						// Same parsing as postDataLeaves, but the rows are limited by employee and
						// the date range; the lists must already be empty, which the search click
						// handler takes care of before it starts this task.
						String  rowDate    = (root.getString("submitted_date"));
						rowDate = rowDate.substring(0, Math.min(10, rowDate.length()));
						empname.add((root.getString("name")));
						submitted_date.add( rowDate  );
						reason.add((root.getString("reason")));
						range_desc.add((root.getString("range")));
						description.add((root.getString("description")));
						range_comments.add((root.getString("range")));
						to_date.add((root.getString("to_date")));
						from_date.add((root.getString("from_date")));
						manager_comment.add((root.getString("manager_comment")));
						admin_comment.add((root.getString("admin_comment")));
						id.add((root.getString("id")));
					}
					else {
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

		}catch (IllegalStateException e) {
			e.printStackTrace();

		}catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Builds the spinner list from the merged names. Collections.sort uses String's natural order,
	 * which puts uppercase before lowercase, and the placeholder is inserted afterwards so it
	 * always stays at index 0. For example, executives ["beta"] and managers ["Alpha"] give
	 * ["Select Employee", "Alpha", "beta"]. Duplicate names are kept.
	 */
	public void addData(){

		listexecutive.addAll(listmanager);
		Collections.sort(listexecutive);
		listexecutive.add(0,"Select Employee");	
		dataAdapterexecutive = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listexecutive);
		dataAdapterexecutive.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		executive.setAdapter(dataAdapterexecutive);


	}

	/**
	 * Shows a progress dialog on the main thread, runs both fetches off it, and then fills the
	 * list and the spinner back on the main thread.
	 */
	class LoadLeavesTask extends AsyncTask<String, Void, Boolean> {
		private final Activity activity;
		private final Context context;
		private final ProgressDialog dialog;

		public LoadLeavesTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			// Order matters: postDataLeaves sets Response first and postDataName then overwrites it,
			// so the leave rows' outcome is kept before postDataName runs.
			postDataLeaves();
			boolean rows = Response.equalsIgnoreCase("success");
			postDataName();

			// The result reflects only the leave rows; the outcome of the names request is not
			// part of it.
			return (rows);
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The list and the spinner are filled only while the dialog is still showing at this
			// point.
			if (dialog.isShowing()) {
				dialog.dismiss();	
				// The spinner is filled whatever the leave rows gave; the list when they came,
				// otherwise the "No Data" label is set.
				addData();
				if (success)
				{       
					
					callFunction(); 
				}else {
					norequest.setText("No Data");
				}
			}
		}
	}

	/**
	 * Runs the filtered fetch with the same dialog handling as LoadLeavesTask. Its result is
	 * judged from the shared Response field rather than from the Boolean that doInBackground
	 * returns.
	 */
	class SearchTask extends AsyncTask<String, Void, Boolean> {
		private final Activity activity;
		private final Context context;
		private final ProgressDialog dialog;

		public SearchTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			Response = "";
			postDataSearch();

			return (true);
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();	
				// Response is a field shared by both tasks, so it is reset before this request
				// and an earlier load's "success" cannot show here.
				if (Response.equalsIgnoreCase("success")) 
				{       
					// Clears any "No Data" label left by an earlier load or search before the new
					// rows are shown.
					norequest.setText("");
					callFunction(); 
				}else {
					norequest.setText("No Data");
				}
			}
		}
	}            
	//Share preferences to get skey,companycode,username and type
	private void LoadPreferences() {
		// Reads the four session values from the "myPrefs" file, turning each missing key into an
		// empty string.
		SharedPreferences sharedPreferences = this.getSharedPreferences(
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
		if (sharedPreferences.contains("usernamecodenotshow")) {
			notusername = sharedPreferences.getString("usernamecodenotshow", "");
		} else {
			notusername = "";
		}

		if (sharedPreferences.contains("type")) {
			type = sharedPreferences.getString("type", "");
		} else {
			type = "";
		}
	}
	//function to updatelabel
	private void updateLabel() {

		// Locale.US keeps the digits in Western form whatever the device locale, so the text later
		// sent as fromdate keeps the yyyy-MM-dd shape.
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Does the same as updateLabel, but for the end date held in myCalendar2 and shown in
	 * pickdate2, whose text is sent as todate.
	 */
	private void updateLabel2() {

		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate2.setText(sdf.format(myCalendar2.getTime()));
	}
}
