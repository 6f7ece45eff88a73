/*
 * Shows a timesheet screen. On opening it loads today's request rows and the names for an employee
 * picker from the server, and the user can then search rows for a chosen employee and date range.
 * onCreate reads the session key and company code from preferences and wires the date, time,
 * search, home and logout controls. When a network is available it runs LoadTodayTask, which calls
 * postDataName and then postDataToday on a worker thread; addData then binds the spinners. A
 * search clears the shared row lists and runs SearchTask, which calls postDataSearch. Every
 * request method posts form fields to myclass.urltoSend, reads each response line as JSON with a
 * root array of Data objects, appends to parallel lists and sets the shared Response string, which
 * onPostExecute reads to pick between showing the list and a toast.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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
import java.util.TimeZone;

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

/**
 * Holds all screen state in fields. The background methods write the row lists, jo, root and
 * Response, and the UI thread reads them in onPostExecute, which AsyncTask runs only after
 * doInBackground has returned.
 */
public class DashBoard2_Today_TimeSheet extends Activity {
	
	/**
	 * Shared by the initial date setup in onCreate, onCreateDialog and both pickerListeners. After
	 * a pickerListener runs, month holds a one-based value.
	 */
	private int year, yestyear;
	private int month, yestmonth;
	private int day, yestday;
	static final int DATE_PICKER_ID = 1111 ;
	static final int DATE_PICKER_ID2 = 2222 ;
	static String type ="";
	/**
	 * Static two-digit hour and minute last chosen in the time picker, so 7 is kept as "07"; being
	 * static, they are shared across instances.
	 */
	private static String mn="",hr="";
	/**
	 * Parse cursor: the current element of the root array and its Data object, overwritten on
	 * every row by whichever request method is running.
	 */
	JSONObject jo;
	JSONObject root;
	HttpsClass myclass;
	/**
	 * Parallel row lists: index i in each describes the same row, because each accepted Data
	 * object appends exactly one entry to every list, with timeTaken and Status using fallbacks so
	 * they never skip.
	 */
	ArrayList<String> rpDate = new ArrayList<String>();
	ArrayList<String> clientName = new ArrayList<String>();
	ArrayList<String> timeTaken = new ArrayList<String>();
	ArrayList<String> subService = new ArrayList<String>();
	ArrayList<String> rid = new ArrayList<String>();
	ArrayList<String> display = new ArrayList<String>();
	ArrayList<String> dDate = new ArrayList<String>();
	ArrayList<String> Status = new ArrayList<String>();
	/**
	 * Response carries the outcome of the last parsed row from the worker thread to onPostExecute:
	 * "success", "failure", "marked", "innotmarked", or "" after postDataSearch resets it.
	 */
	String Response = "",bufferedStrChunk,time,serverTime;
	TextView head,copyright,pickdate,picktime, pickdate2, pagehead;
	Button home,logout,searchupbtn,inTime,outTime;
	ListView listRequest;
	String months,yestmonths,days,yestdays,yestrdayString;

	/**
	 * skey and getcompanyCode come from LoadPreferences and go out with every request; each is ""
	 * when not stored.
	 */
	String skey = "", today;
	TimePickerDialog tpd;
	/**
	 * fromDate, toDate and strEmployee are set on the UI thread by the search button and read by
	 * postDataSearch on the worker thread.
	 */
	String strmyhour,strmyminute,dateTime = "", fromDate, toDate;
	int myhour,myminute;
	Spinner executive,manager;
	EditText inTimeReason,outTimeReason;
	String intimersn  = "", outtimersn = "";
	/**
	 * listmanager collects type "1" names and listexecutive type "2" names; addData merges the
	 * first into the second.
	 */
	List<String> listmanager = new ArrayList<String>();
	List<String> listexecutive = new ArrayList<String>();
	String strManager = "", strEmployee = "";
	ArrayAdapter<String> dataAdaptermanger;
	ArrayAdapter<String> dataAdapterexecutive;
	Calendar ydate;
	Date todaysDate, yesterDate, serverdate, mydate;
	private Context _context;

	/**
	 * myCalendar starts at yesterday and myCalendar2 at today; the date dialogs open on these and
	 * write the picks back into them.
	 */
	Calendar myCalendar, myCalendar2;
	String getcompanyCode = "", employee = "";
	DatePickerDialog.OnDateSetListener date, date2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN,
				WindowManager.LayoutParams. FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dashboard2_today_timesheet);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		executive=(Spinner)findViewById(R.id.execspinner);
		manager=(Spinner)findViewById(R.id.mngspinner);
		inTimeReason=(EditText)findViewById(R.id.txtinTime);
		outTimeReason=(EditText)findViewById(R.id.txtoutTime);
		inTime=(Button)findViewById(R.id.intime);
		outTime=(Button)findViewById(R.id.outtime);
		home=(Button)findViewById(R.id.home);
		logout=(Button)findViewById(R.id.logout);
		pickdate=(TextView)findViewById(R.id.datepicker);
		pickdate2=(TextView)findViewById(R.id.datepicker2);
		picktime=(TextView)findViewById(R.id.timepicker);
		searchupbtn=(Button)findViewById(R.id.searchupdationbtn);
		listRequest = (ListView)findViewById(R.id.listview);
		pagehead=(TextView)findViewById(R.id.pagehead);

		myCalendar=Calendar.getInstance();
		myCalendar.add(Calendar.DATE, -1);
		myCalendar2=Calendar.getInstance();
		myclass=new HttpsClass();
		// Must run before the header text and before any request, since it fills getcompanyCode
		// and skey.
		LoadPreferences();
		head=(TextView)findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		pagehead.setText("Time Sheet");
		pickdate.setHint("Date From");
		pickdate2.setHint("Date To");
		copyright=(TextView)findViewById(R.id.copytext);

		final TimeZone tz=TimeZone.getDefault();
		System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT)+" Timezon id :: " +tz.getID());
		// The name and initial timesheet load starts only when a network is available. Otherwise
		// the spinners hold only "Select Employee", so a later search asks for every employee.
		if(myclass.isNetworkAvailable(getBaseContext()))
		{ 
			new LoadTodayTask(this).execute();
		} else{

			Toast.makeText(getBaseContext(), "Enable internet", Toast.LENGTH_LONG).show();
			// Offline, the spinners still get the placeholder, so the search button has a
			// selection to read.
			addData();

		}

		// The initial range runs from yesterday to today. Calendar.add rolls the month and year
		// over, so on the first of a month the from date lands on the previous month's last day.
		ydate = Calendar.getInstance();
		ydate.add(Calendar.DATE, -1);
		Date cdt1=ydate.getTime();
		Date cdt=Calendar.getInstance().getTime();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String dt= sdf.format(cdt);
		String dt1= sdf.format(cdt1);

		pickdate.setText(dt1);
		pickdate2.setText(dt);


		// Calendar.MONTH and the dialog's monthOfYear are both zero-based, so the value is set as
		// given; updateLabel formats it back as one-based.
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
		pickdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens on myCalendar's date, so it shows the last date picked rather
				// than today.
				new DatePickerDialog(DashBoard2_Today_TimeSheet.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		pickdate2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(DashBoard2_Today_TimeSheet.this, date2, myCalendar2
						.get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
						myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish drops this screen, so going back from DashBoard2 does not return here.
				Intent intent =new Intent(DashBoard2_Today_TimeSheet.this, DashBoard2.class);
				startActivity(intent);
				finish();
			}
		});
		searchupbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				strEmployee = String.valueOf(executive.getSelectedItem());
				fromDate = pickdate.getText().toString();
				toDate = pickdate2.getText().toString();
				
				// The placeholder at index 0 is sent as an empty employee value.
				if (strEmployee.equalsIgnoreCase("Select Employee")) {
					strEmployee = "";
				}
				// This check runs before the network check, so an empty date shows this toast even
				// when offline.
				if (fromDate.equalsIgnoreCase("") || toDate.equalsIgnoreCase("")) {
					Toast.makeText(DashBoard2_Today_TimeSheet.this, "Please Enter All Details", Toast.LENGTH_SHORT).show();
				} else {
					if(myclass.isNetworkAvailable(getBaseContext()))
					{ 
						// The adapter is detached before the lists are cleared and refilled on the
						// worker thread, so the ListView never draws lists that are changing.
						// Without the clears, postDataSearch would append to the previous results.
						listRequest.setAdapter(null);
						rpDate.clear();
						clientName.clear();
						timeTaken.clear();
						subService.clear();
						rid.clear();
						display.clear();
						dDate.clear();
						Status.clear();
						// SearchTask reads the strEmployee, fromDate and toDate values set just
						// above.
						new SearchTask(DashBoard2_Today_TimeSheet.this).execute();
					} else{

						Toast.makeText(getBaseContext(), "Please enable internet", Toast.LENGTH_LONG).show();

					}
				}
			}
		});
		picktime.setOnClickListener(new OnClickListener() {

			TimePickerDialog.OnTimeSetListener ontimelistener= new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute)
				{
					Calendar calNow = Calendar.getInstance();
					Calendar calSet = (Calendar) calNow.clone();

					calSet.set(Calendar.HOUR_OF_DAY,hourOfDay);

					// Pads to two digits: hour 9 gives "09" and hour 14 stays "14". Minutes are
					// padded the same way, so 9:05 shows as "09:05:00".
					hr = ""+hourOfDay;
					if(hourOfDay<10)
					{
						hr="0"+hourOfDay;
					}
					else
					{
						hr= ""+hourOfDay;
					}
					calSet.set(Calendar.MINUTE,minute);
					mn= ""+minute;
					if(minute<10)
					{	
						mn="0"+minute;
					}
					else
					{
						mn= ""+minute;
					}
					picktime.setText(new StringBuilder().append(hr).append(":")
							.append(mn).append(":00"));
					
				}
			};
			@Override
			public void onClick(View v) {

				// false asks for a 12-hour dialog. onTimeSet still receives hourOfDay in 0 to 23,
				// so the label stays 24-hour.
				openTimePickerDialog(false);
			}
			private void openTimePickerDialog(boolean is24r){
				Calendar calendar = Calendar.getInstance();
				tpd = new TimePickerDialog(
						DashBoard2_Today_TimeSheet.this,
						ontimelistener,
						calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE),
						is24r);
				tpd.setTitle("Pick time");
				tpd.show();
			}
		});
		Calendar c = Calendar.getInstance();
		year  = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day   = c.get(Calendar.DAY_OF_MONTH);
		if(day < 10)
		{
			days = "0"+day;
		}
		else
		{
			days = ""+day;
		}
		if(month< 10)
		{
			months = "0"+month;
		}
		else
		{
			months = ""+month;
		}
		// The current hour and minute, padded the same way, give the initial time label; 8:30
		// gives "08:30:00".
		myhour = c.get(Calendar.HOUR_OF_DAY);

		if(myhour< 10)
		{
			strmyhour = "0"+myhour;
		}
		else
		{
			strmyhour = ""+myhour;
		}
		myminute = c.get(Calendar.MINUTE);

		if(myminute< 10)
		{
			strmyminute = "0"+myminute;
		}
		else
		{
			strmyminute = ""+myminute;
		}
		String timeNow=strmyhour+":"+strmyminute+":00";

		today = year+"-"+months+"-"+days;

		picktime.setText(timeNow);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);

		yestyear  = yesterday.get(Calendar.YEAR);
		yestmonth = yesterday.get(Calendar.MONTH);
		yestday   = yesterday.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1 before padding: month index 0 gives "01".
		yestmonth=yestmonth+1;
		if(yestday < 10)
		{
			yestdays = "0"+yestday;
		}
		else
		{
			yestdays= ""+yestday;
		}
		if(yestmonth< 10)
		{
			yestmonths = "0"+yestmonth;
		}
		else
		{
			yestmonths = ""+yestmonth;
		}
		yestrdayString = yestyear+"-"+yestmonths+"-"+yestdays;
		System.out.println("yesterdayyyyyyyyyyyyyyy========="+yestrdayString);

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				LoginPage.forgetLogin(DashBoard2_Today_TimeSheet.this);
				Intent intent = new Intent(DashBoard2_Today_TimeSheet.this,LoginPage.class);
				// CLEAR_TASK exists only from Honeycomb on. With it, the new task holds only
				// LoginPage, so back does not return to this screen; older versions get only
				// CLEAR_TOP and NEW_TASK.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| 
							Intent.FLAG_ACTIVITY_NEW_TASK|
							Intent.FLAG_ACTIVITY_CLEAR_TASK);
				else
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
							Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
	}


	/**
	 * Builds a date dialog for the two dialog ids, both opened at the shared year, month and day
	 * fields; any other id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			return new DatePickerDialog(this, pickerListener, year, month,day);
		case DATE_PICKER_ID2:
			return new DatePickerDialog(this, pickerListener2, year, month,day);
		}
		return null;
	}


	/**
	 * Stores the pick in the shared year, month and day fields, shifts month to one-based and
	 * writes a zero-padded yyyy-MM-dd label; selectedMonth 2 with day 7 ends in "-03-07".
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year  = selectedYear;
			month = selectedMonth;
			day   = selectedDay;
			month=month+1;
			if(day<10)
			{
				days = "0"+day;
			}
			else
			{
				days = ""+day;
			}
			if(month<10)
			{
				months = "0"+month;
			}
			else
			{
				months = ""+month;
			}

			pickdate.setText(new StringBuilder()
			.append(year).append("-")
			.append(months).append("-")
			.append(days));
		}
	};

	/**
	 * Same as pickerListener but writes the to-date label. Both share the year, month and day
	 * fields, so the last one used wins.
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year  = selectedYear;
			month = selectedMonth;
			day   = selectedDay;
			month=month+1;
			if(day<10)
			{
				days = "0"+day;
			}
			else
			{
				days = ""+day;
			}
			if(month<10)
			{
				months = "0"+month;
			}
			else
			{
				months = ""+month;
			}

			pickdate2.setText(new StringBuilder()
			.append(year).append("-")
			.append(months).append("-")
			.append(days));
		}
	};

	/**
	 * Runs on the worker thread inside LoadTodayTask. It posts action "18" and reads the response
	 * line by line; each line must be a whole JSON object with a root array, or JSONException ends
	 * the read. Rows with status "1" add their employee name to listmanager for type "1" or to
	 * listexecutive for type "2", and other types add nothing. Names keep server order until
	 * addData sorts them.
	 */
	protected void postDataName() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","18"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {


				System.out.println("lineeeeeeeeeeeeeeeeeee" + line);
				JSONObject c = new JSONObject(line);

				JSONArray array = c.getJSONArray("root");
				System.out.println("fff" + array);
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + "" + status);
					// Response ends as the outcome of the last row: with statuses "1" then "0" it
					// reads "failure", yet the first row's name was still added.
					if(status.equalsIgnoreCase("1"))
					{
						Response = "success";
						
						// Every success row overwrites serverTime, so the last row's timezone is
						// kept.
						serverTime= root.getString("timezone");
						System.out.println("server timezoneeeeeeee======"+serverTime);
						
						String type = root.getString("type");
						System.out.println("typeee================" + type);
						if (type.equalsIgnoreCase("1")) {
						listmanager.add(root.getString("employee"));
						
						System.out.println("listmanager" + listmanager);
						
						} else if(type.equalsIgnoreCase("2")) {
							listexecutive.add(root.getString("employee"));
						}
					}
					else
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

		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called once on each path through onCreate: after LoadTodayTask finishes, or directly when
	 * offline, when both lists are empty and the employee spinner holds only the placeholder.
	 * Managers are appended to executives with duplicates kept. The merged list is sorted in
	 * natural String order, which is case-sensitive, so "b" sorts after "Z". The placeholder is
	 * inserted at index 0 after sorting so it stays first.
	 */
	public void addData() {
		System.out.println("manager" + listmanager);
		listexecutive.addAll(listmanager);

		Collections.sort(listexecutive);
		listexecutive.add(0, "Select Employee");

		// The manager spinner shows only type "1" names in server order, since listmanager itself
		// is never sorted.
		dataAdaptermanger = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listmanager);
		dataAdaptermanger.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		manager.setAdapter(dataAdaptermanger);
		// The adapter works on listexecutive directly, which is where SearchTask's onPostExecute
		// looks up strEmployee to reselect it.
		dataAdapterexecutive = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listexecutive);
		dataAdapterexecutive.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		executive.setAdapter(dataAdapterexecutive);
	}
	/**
	 * This runs postDataSearch for the chosen employee and date range. It fills the shared row lists
	 * off the UI thread and reports the outcome through Response.
	 */
	class SearchTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity ;
		private final Context context ;
		public SearchTask(Activity act) {
			this.activity = act;
			context = act;
			this.dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			// Always returns true; the outcome travels through Response, which postDataSearch
			// resets first.
			postDataSearch();

			return true;
		}


		@Override
		protected void onPostExecute(final Boolean success) {
			// ProgressDialog is cancelable by default. If back closed it early, the results are
			// left unbound and no toast appears.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// "success" binds the list and reselects the searched employee, and "marked" and
				// "innotmarked" each get their own toast. Anything else, including "" when no row
				// arrived or the request threw, gives the failure toast.
				if(Response.equalsIgnoreCase("success"))
				{
				listRequest.setAdapter(new TimeSheetRowAdapter(DashBoard2_Today_TimeSheet.this, rid,dDate,clientName,timeTaken, subService, display,Status));
				executive.setSelection(dataAdapterexecutive.getPosition(strEmployee));
				}
				else if(Response.equalsIgnoreCase("marked"))
				{
					Toast.makeText(getBaseContext(), "Attendance already marked", Toast.LENGTH_LONG).show();
				}
				else if(Response.equalsIgnoreCase("innotmarked"))
				{
					Toast.makeText(getBaseContext(), "Please mark in time.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getBaseContext(), "Failed to mark attendance", Toast.LENGTH_LONG).show();
				}

			}
		}
	}
	/**
	 * Runs the two startup requests once from onCreate under a single progress dialog.
	 */
	class LoadTodayTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity ;
		private final Context context ;
		public LoadTodayTask(Activity act) {
			this.activity = act;
			context = act;
			this.dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			// The two requests run one after the other on the same worker thread. Both write the
			// shared Response field, so the outcome checked in onPostExecute is whatever
			// postDataToday left last. If postDataToday sees no rows or throws, the value from
			// postDataName remains.
			postDataName();
			postDataToday();
			return true;
		}


		@Override
		protected void onPostExecute(final Boolean success) {
			// Same guard as SearchTask: a dialog closed early means nothing is bound.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// The spinners are bound whatever today's rows gave, so a search can be made on a
				// day with nothing listed yet; the list only when Response reads "success".
				addData();
				if(Response.equalsIgnoreCase("success"))
				{
					System.out.println("manager"+listmanager);
					listRequest.setAdapter(new TimeSheetRowAdapter(DashBoard2_Today_TimeSheet.this, rid,dDate,clientName,timeTaken, subService, display,Status));
					System.out.println("ARRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRYYY"+rid.size());
					System.out.println("ARRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRYYY"+listRequest.getAdapter().getCount());

				}

			}
		}
	}

	/**
	 * Runs on the worker thread after postDataName and posts action "43" with the session key and
	 * company code. For every Data object with status "1" and a non-empty service, client name and
	 * reply date, it appends one entry to each row list. A status "1" row that fails that check
	 * falls to the last branch and sets "failure".
	 */
	protected void postDataToday() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","43"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeee" + line);
				JSONObject c = new JSONObject(line);

				JSONArray array = c.getJSONArray("root");
				System.out.println("fff" + array);
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					// getString throws JSONException when a key is absent, so a Data object
					// missing any of these five keys ends the whole read, whatever its status.
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					String clientname = root.getString("clientname");
					String service = root.getString("service");
					String replaydate = root.getString("replaydate");
					String timetaken = root.getString("timetaken");
					System.out.println("status" + "" + status);
					if(status.equalsIgnoreCase("1") && !service.equalsIgnoreCase("") && !clientname.equalsIgnoreCase("") && !replaydate.equalsIgnoreCase(""))
					{
						Response = "success";
						clientName.add(root.getString("clientname"));
						subService.add(root.getString("service"));
						rpDate.add(root.getString("replaydate"));
						dDate.add(root.getString("duedate"));
						display.add(root.getString("display"));
						// An empty timetaken is stored as "0" so the column always has a value.
						if (timetaken.equalsIgnoreCase("")) {
							timeTaken.add("0");
						} else {
						timeTaken.add(root.getString("timetaken"));
						}
						rid.add(root.getString("reqid"));
						// Status codes "0" to "4" map to labels. Any other code gives "", which is
						// still appended so Status keeps the same length as the other lists.
						String requeststatus = root.getString("request_status");
						String statusRequest = "";
						if (requeststatus.equalsIgnoreCase("0")) {
							statusRequest = "Un assigned";
						} else if (requeststatus.equalsIgnoreCase("1")) {
							statusRequest = "Pending";
						} else if (requeststatus.equalsIgnoreCase("2")) {
							statusRequest = "Completed";
						} else if (requeststatus.equalsIgnoreCase("3")) {
							statusRequest = "Ready to close";
						} else if (requeststatus.equalsIgnoreCase("4")) {
							statusRequest = "Closed";
						}
						Status.add(statusRequest);
					}else if(status.equalsIgnoreCase("2")){
						Response = "marked"; 
					}
					else if(status.equalsIgnoreCase("3")){
						Response = "innotmarked";  
					}
					else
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

		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	protected void postDataSearch() {
		// Reset first, so a run that reads no rows or fails before the first row reports "" and
		// falls to the failure toast instead of a stale outcome from the previous request.
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","42"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		System.out.println("linzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz"+strEmployee +"  "+ fromDate+"   "+toDate);
		// An empty employee value goes out when the placeholder was chosen.
		nameValuePairs.add(new BasicNameValuePair("employee",strEmployee));
		nameValuePairs.add(new BasicNameValuePair("fromdate",fromDate));
		nameValuePairs.add(new BasicNameValuePair("todate",toDate));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeee" + line);
				JSONObject c = new JSONObject(line);

				JSONArray array = c.getJSONArray("root");
				System.out.println("fff" + array);
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					String clientname = root.getString("clientname");
					String service = root.getString("service");
					String replaydate = root.getString("replaydate");
					String timetaken = root.getString("timetaken");
					System.out.println("status" + status);
					// This filter and the row layout match postDataToday. Only the request
					// parameters and the order of the timeTaken and display appends differ; the
					// list contents come out the same.
					if (status.equalsIgnoreCase("1") && !service.equalsIgnoreCase("") && !clientname.equalsIgnoreCase("") && !replaydate.equalsIgnoreCase(""))
					{
						Response = "success";
						clientName.add(root.getString("clientname"));
						subService.add(root.getString("service"));
						rpDate.add(root.getString("replaydate"));
						dDate.add(root.getString("duedate"));
						if (timetaken.equalsIgnoreCase("")) {
							timeTaken.add("0");
						} else {
							timeTaken.add(root.getString("timetaken"));
						}
						display.add(root.getString("display"));
						rid.add(root.getString("reqid"));
						String requeststatus = root.getString("request_status");
						String statusRequest = "";
						if (requeststatus.equalsIgnoreCase("0")) {
							statusRequest = "Un assigned";
						} else if (requeststatus.equalsIgnoreCase("1")) {
							statusRequest = "Pending";
						} else if (requeststatus.equalsIgnoreCase("2")) {
							statusRequest = "Completed";
						} else if (requeststatus.equalsIgnoreCase("3")) {
							statusRequest = "Ready to close";
						} else if (requeststatus.equalsIgnoreCase("4")) {
							statusRequest = "Closed";
						}
						Status.add(statusRequest);
					}else if(status.equalsIgnoreCase("2")){
						Response = "marked"; 
					}
					else if(status.equalsIgnoreCase("3")){
						Response = "innotmarked";  
					}
					else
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

		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the login values from the private myPrefs store. A missing key leaves the field as "",
	 * which is still sent with each request.
	 */
	private void LoadPreferences() {
		SharedPreferences sp;
		sp = getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		if(sp.contains("skey"))
		{
			skey= sp.getString("skey", "");
		}
		else{
			skey= "";	
		}
		if(sp.contains("companycode"))
		{
			getcompanyCode= sp.getString("companycode", "");
		}
		else{
			getcompanyCode= "";	
		}
	}
	/**
	 * Locale.US keeps ASCII digits in the label whatever the device locale. The pattern pads month
	 * and day, so month index 2 and day 7 print as "-03-07".
	 */
	private void updateLabel() {

		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate.setText(sdf.format(myCalendar.getTime()));
	}
	/**
	 * Same formatting as updateLabel, for the to-date label from myCalendar2.
	 */
	private void updateLabel2() {

		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate2.setText(sdf.format(myCalendar2.getTime()));
	}
}
