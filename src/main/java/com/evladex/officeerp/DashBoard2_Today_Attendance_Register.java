/*
 * Shows an attendance register: on start it fetches the employee names and today's attendance
 * records from the server, then lets the user pick an employee and a date range and search again.
 * LoadPreferences must run first, since the stored user type picks the layout and the session key
 * and company code go into every request. Each request runs in an AsyncTask whose background step
 * calls one or two post methods. These parse the JSON reply into the shared Response string and
 * the parallel name, date, in-time and out-time lists, and the task's UI step reads them to fill
 * the spinners or set a TodayAttendanceRowAdapter on the list. Date and time labels hold
 * yyyy-MM-dd and HH:mm:00 text, and the search reads its range back from those labels.
 */
package com.evladex.officeerp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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

public class DashBoard2_Today_Attendance_Register extends Activity {
	/**
	 * Request ids for onCreateDialog: the first maps to a dialog that writes into pickdate, the
	 * second to one that writes into pickdate2.
	 */
	static final int DATE_PICKER_ID = 1111;
	static final int DATE_PICKER_ID2 = 2222;
	static String type = "";
	int myhour, myminute;
	String strmyhour, strmyminute;
	TimePickerDialog tpd;
	/**
	 * Zero-padded hour text from the time picker; this field and mn below are static, so every
	 * instance of this activity shares them.
	 */
	private static String hr = "";
	private Context _context;

	Date todaysDate, yesterDate, serverdate;
	String fromDate, toDate;
	Button searchupbtn;
	TextView pickdate, pickdate2, picktime;
	TextView head, copyright;
	ListView listRequest;
	private int year;
	private int month;
	private int day;
	String days;
	String months;
	private static String mn = "";
	private int yestyear;
	private int yestmonth;
	private int yestday;
	String yestdays;
	String yestmonths;
	String yestrdayString;
	String type2;
	String privilageadmin;
	Calendar ydate;

	/**
	 * Parallel lists: index i of aDate, aName, aintime and aouttime together make one row for
	 * TodayAttendanceRowAdapter, so they must grow together and be cleared together. display,
	 * dDate and Status are cleared along with them before each search.
	 */
	ArrayList<String> aDate = new ArrayList<String>();
	ArrayList<String> aName = new ArrayList<String>();
	ArrayList<String> aintime = new ArrayList<String>();
	ArrayList<String> aouttime = new ArrayList<String>();
	ArrayList<String> display = new ArrayList<String>();
	ArrayList<String> dDate = new ArrayList<String>();
	ArrayList<String> Status = new ArrayList<String>();

	/**
	 * Supplies the endpoint URL used by every request and the network check made before each one.
	 */
	HttpsClass myclass;
	/**
	 * Outcome of the last parsed record. The post methods write it on the background thread and
	 * onPostExecute reads it: "success", "marked", "innotmarked" or "failure", or "" when
	 * postDataSearch parsed nothing.
	 */
	String Response = "";
	JSONObject jo, root;
	Button home, logout;
	String skey = "";
	String intimersn = "";
	String outtimersn = "";
	/**
	 * Filled by postDataName from records of type "1" and "2"; addData later merges the managers
	 * into listexecutive.
	 */
	List<String> listmanager = new ArrayList<String>();
	List<String> listexecutive = new ArrayList<String>();

	ArrayAdapter<String> dataAdaptermanger;
	ArrayAdapter<String> dataAdapterexecutive;
	Spinner executive, manager;
	String strManager = "";
	String strEmployee = "";
	EditText inTimeReason, outTimeReason;
	Button inTime, outTime;
	String getcompanyCode = "";
	String employee = "";

	String bufferedStrChunk;
	String dateTime = "";
	/**
	 * Request flags sent as strings. searchpr becomes "no" only for the executive layout; todayreg
	 * stays "yes" for the startup load.
	 */
	String searchpr="yes";
	String todayreg="yes";
	/**
	 * User type codes compared with the parsed stored type in onCreate.
	 */
	Integer typeAdmin = 0;
	Integer typeExecutive=2;
	String time;
	Calendar myCalendar;
	Calendar myCalendar2;
	Date mydate;
	String today;
	DatePickerDialog.OnDateSetListener date;
	DatePickerDialog.OnDateSetListener date2;
	String serverTime;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is why the window is set
		// up ahead of the layout choice.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Preferences load first because type2 decides the layout below, and skey and companycode
		// go into every request.
		LoadPreferences();
		// type2 must hold an integer; an empty or non-numeric stored type makes parseInt throw
		// NumberFormatException here. Type 0 gets the full layout.
		if(Integer.parseInt(type2)==typeAdmin)                                    
		{
		setContentView(R.layout.dashboard2_today_attendance_register);
		}
		else if(Integer.parseInt(type2)==typeExecutive)
		{
			setContentView(R.layout.dashboard2_today_attendance_register_executive);
			searchpr="no";
		}
		else
		{
			// Any other type also gets the full layout; privilageadmin chooses between two
			// branches that load the same one.
			if(privilageadmin.equals("yes"))
			{
			setContentView(R.layout.dashboard2_today_attendance_register);
			}
			else
			{
				setContentView(R.layout.dashboard2_today_attendance_register);
			}
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		executive = (Spinner) findViewById(R.id.execspinner);
		manager = (Spinner) findViewById(R.id.mngspinner);
		inTimeReason = (EditText) findViewById(R.id.txtinTime);
		outTimeReason = (EditText) findViewById(R.id.txtoutTime);
		inTime = (Button) findViewById(R.id.intime);
		outTime = (Button) findViewById(R.id.outtime);
		home = (Button) findViewById(R.id.home);

		logout = (Button) findViewById(R.id.logout);

		pickdate = (TextView) findViewById(R.id.datepicker);
		pickdate2 = (TextView) findViewById(R.id.datepicker2);
		picktime = (TextView) findViewById(R.id.timepicker);
		searchupbtn = (Button) findViewById(R.id.searchupdationbtn);
		listRequest = (ListView) findViewById(R.id.listview);

		myclass = new HttpsClass();
		head = (TextView) findViewById(R.id.headertxt);
		// The header shows the stored company code in upper case, or an empty string when none was
		// saved.
		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView) findViewById(R.id.copytext);

		TimeZone tz = TimeZone.getDefault();
		System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT)
				+ " Timezon id :: " + tz.getID());

		// Online, LoadTodayTask fetches names and today's records and fills the spinners when
		// done. Offline, addData fills them at once from the still-empty lists, so the employee
		// spinner holds only "Select Employee".
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadTodayTask(this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet", Toast.LENGTH_LONG)
					.show();
			addData();
		}
 
		// Calendar.add rolls across month and year ends, so on the first of a month this gives the
		// last day of the month before.
		ydate = Calendar.getInstance();
		ydate.add(Calendar.DATE, -1);
		Date cdt1 = ydate.getTime();

		Date cdt = Calendar.getInstance().getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dt = sdf.format(cdt);
		String dt1 = sdf.format(cdt1);

		// The search range defaults to yesterday through today.
		pickdate.setText(dt1);
		pickdate2.setText(dt);
		
		
		//date picker
		myCalendar = Calendar.getInstance();
		// myCalendar starts one day back so the first picker opens on the date pickdate shows.
		// Each listener then keeps its calendar in step with its label.
		myCalendar.add(Calendar.DATE, -1);
		myCalendar2 = Calendar.getInstance();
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
            // The dialog opens on the calendar's current value, which is the last date chosen or
            // the default.
            new DatePickerDialog(DashBoard2_Today_Attendance_Register.this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    });
    
    pickdate2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new DatePickerDialog(DashBoard2_Today_Attendance_Register.this, date2, myCalendar2
                    .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                    myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
        }
    });
		
		
		
		

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going home starts the main dashboard and finishes this activity, so this screen
				// is not left on the back stack.
				Intent intent = new Intent(DashBoard2_Today_Attendance_Register.this,
						DashBoard2.class);
				startActivity(intent);
				finish();

			}
		});
		searchupbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// String.valueOf turns a null selection into "null" rather than throwing.
				strEmployee =  String.valueOf(executive.getSelectedItem());
				// Setting todayreg to "no" marks this as a ranged search. The startup request in
				// postDataToday keeps "yes" and sends no employee or dates.
				todayreg="no";
				fromDate =pickdate.getText().toString();
				toDate =pickdate2.getText().toString();
				// The placeholder means no employee was chosen, so the request then carries an
				// empty employee value.
				if (strEmployee.equalsIgnoreCase("Select Employee")) {
					strEmployee = "";
				}
				// This local copy hides the field and is never read. postDataSearch sends the field
				// value, which is "no" only for the executive layout.
				String searchpr = DashBoard2_Today_Attendance_Register.this.searchpr;
				// Only emptiness is checked; the dates are sent exactly as the labels hold them.
				if (!(fromDate.equalsIgnoreCase("")) && !(toDate.equalsIgnoreCase(""))) {
					if (myclass.isNetworkAvailable(getBaseContext())) {
						// Detaching the adapter first means the list view no longer reads these
						// lists while they are cleared here and refilled by the background task.
						listRequest.setAdapter(null);
						aDate.clear();
						aName.clear();
						aintime.clear();
						aouttime.clear();
						display.clear();
						dDate.clear();
						Status.clear();
						new SearchTask(DashBoard2_Today_Attendance_Register.this).execute();
					} else {
						Toast.makeText(getBaseContext(), "Please enable internet",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(DashBoard2_Today_Attendance_Register.this, "Please Enter All Details",
								Toast.LENGTH_SHORT).show();
				}
			}
		});
	
		picktime.setOnClickListener(new OnClickListener() {
			TimePickerDialog.OnTimeSetListener ontimelistener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// calSet is filled in but never read. Only the zero-padded hr and mn strings
					// reach the label, for example 9:05 becomes "09:05:00".
					Calendar calNow = Calendar.getInstance();
					Calendar calSet = (Calendar) calNow.clone();
					calSet.set(Calendar.HOUR_OF_DAY, hourOfDay);
					hr = hourOfDay + "";
					if (hourOfDay < 10)
						hr = "0" + hourOfDay;
					else
						hr = hourOfDay + "";

					calSet.set(Calendar.MINUTE, minute);
					mn = minute + "";
					if (minute < 10)
						mn = "0" + minute;
					else
						mn = minute + "";
					picktime.setText(hr+ ":" +  mn + ":" + "00");
				}
			};

			@Override
			public void onClick(View v) {
				// false opens the picker in 12-hour mode, but the label is still written from the
				// 0 to 23 hour, so the text is always 24-hour.
				openTimePickerDialog(false);

			}

			private void openTimePickerDialog(boolean is24r) {
				Calendar cal = Calendar.getInstance();

				// The dialog starts at the current time each time it opens, not at the last picked
				// time.
				tpd = new TimePickerDialog(DashBoard2_Today_Attendance_Register.this,
						ontimelistener, cal.get(Calendar.HOUR_OF_DAY),
						cal.get(Calendar.MINUTE), is24r);
				tpd.setTitle("Pick time");
				tpd.show();
			}

		});

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH is zero-based, hence the +1. Values under 10 get a leading zero, so month
		// index 2 becomes "03" and day 7 becomes "07".
		month = month + 1;

		if (day < 10) {
			days = "0" + day;
		} else {
			days = day + "";
		}
		if (month < 10) {
			months = "0" + month;
		} else {
			months = month + "";
		}

		// Current time as HH:mm:00, so 14:30 gives "14:30:00", the same form the time picker
		// writes.
		myhour = c.get(Calendar.HOUR_OF_DAY);
		if (myhour < 10)
			strmyhour = "0" + myhour;
		else
			strmyhour = myhour + "";
		myminute = c.get(Calendar.MINUTE);
		if (myminute < 10)
			strmyminute = "0" + myminute;
		else
			strmyminute = myminute + "";
		String timeNow = strmyhour + ":" + strmyminute + ":" + "00";
		// today keeps the yyyy-MM-dd form of the current date.
		today = (year + "-" + months + "-" + days);
		picktime.setText(timeNow);
		
		
		// Yesterday's date is built the same way into yestrdayString, so day 3 of month index 0
		// gives "-01-03" after the year.
		Calendar yesterday = Calendar.getInstance();
		 yesterday.add(Calendar.DATE, -1);
		 yestyear = yesterday.get(Calendar.YEAR);
		
		 yestmonth = yesterday.get(Calendar.MONTH);
		 yestday = yesterday.get(Calendar.DAY_OF_MONTH);
         yestmonth =  yestmonth + 1;
		
         if (yestday < 10) {
 			yestdays = "0" + yestday;
 		} else {
 			yestdays = yestday + "";
 		}
 		if (yestmonth < 10) {
 			yestmonths = "0" + yestmonth;
 		} else {
 			yestmonths = yestmonth + "";
 		}
		
         yestrdayString = (yestyear + "-" + yestmonths + "-" + yestdays);
		 System.out.println("yesterdayyyyyyyyyyyyyyy========="+yestrdayString);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The stored login is cleared before LoginPage starts.
				LoginPage.forgetLogin(DashBoard2_Today_Attendance_Register.this);
				Intent intent = new Intent(DashBoard2_Today_Attendance_Register.this, LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists from Honeycomb on and empties the whole task, so
				// back cannot return to this screen after logout. Older versions get only
				// CLEAR_TOP with NEW_TASK.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(intent);
				finish();

			}
		});
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds the date dialog for a showDialog id. Its starting values come from the shared
		// year, month and day fields, which both listeners below overwrite. Unknown ids get null.
		switch (id) {
		case DATE_PICKER_ID:
			return new DatePickerDialog(this, pickerListener, year, month, day);

		case DATE_PICKER_ID2:
			return new DatePickerDialog(this, pickerListener2, year, month,
					day);
		}
		return null;
	}

	/**
	 * Writes the chosen date into the shared year, month, day, days and months fields and shows it
	 * in pickdate as yyyy-MM-dd. pickerListener2 does the same for pickdate2.
	 */
	private final OnDateSetListener pickerListener = new OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			month = month + 1;

			if (day < 10) {
				days = "0" + day;
			} else {
				days = day + "";
			}
			if (month < 10) {
				months = "0" + month;
			} else {
				months = month + "";
			}

			// set selected date into text view
			pickdate.setText(new StringBuilder()
					.append(year).append("-").append(months).append("-")
					.append(days));

		}
	};
	private final OnDateSetListener pickerListener2 = new OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			month = month + 1;

			if (day < 10) {
				days = "0" + day;
			} else {
				days = day + "";
			}
			if (month < 10) {
				months = "0" + month;
			} else {
				months = month + "";
			}

			// set selected date into text view
			pickdate2.setText(new StringBuilder()
					.append(year).append("-").append(months).append("-")
					.append(days));

		}
	};

		
		/**
		 * Runs on the background thread. It posts action 18 with the session key and company code
		 * and fills listmanager and listexecutive from the reply.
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

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				InputStream inputStream = response.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);

				StringBuilder stringBuilder = new StringBuilder();

				String line;
				// Each line of the reply is parsed as its own JSON object with a root array. A
				// line that is not such an object throws JSONException, which ends the loop and is
				// only printed.
				while ((line = bufferedReader.readLine()) != null) {
					System.out.println("lineeeeeeeeeeeeeeeeeee"
							+ line);
					JSONObject json = new JSONObject(line);

					JSONArray ja = json.getJSONArray("root");
					System.out.println("fff" + ja);

					// Response is set for each record, so the status of the last record decides
					// the outcome. A record whose status is not "1" adds no name.
					for (int i = 0; i < ja.length(); i++) {

						jo = ((JSONObject) ja.get(i));
						root = jo.getJSONObject("Data");
						String status = root.getString("status");
						System.out.println("status" + status);

						if (status.equalsIgnoreCase("1")) {
							Response = "success";

							serverTime = root.getString("timezone");
							System.out.println("server timezoneeeeeeee======" +serverTime);
                               String type = root.getString("type");
                               System.out.println("typeee================"+type);
     // Type "1" names go to listmanager and type "2" names to listexecutive; other types are
     // dropped.
     if(type.equalsIgnoreCase("1"))
     {							listmanager.add(root.getString("employee"));
							System.out.println("listmanager" + listmanager);
     }
     else if(type.equalsIgnoreCase("2"))
     {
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
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Must run on the UI thread, after postDataName when online, since it binds both spinners.
		 * Managers are copied into the executive list, which is sorted and then given the
		 * placeholder at index 0. With executives [B, A] and managers [C], the employee spinner
		 * shows Select Employee, A, B, C. The sort is case-sensitive, so uppercase names come
		 * before lowercase ones. The manager spinner shows only managers.
		 */
		public void addData(){
			System.out.println("manager"+listmanager);
			listexecutive.addAll(listmanager);
			Collections.sort(listexecutive);
			listexecutive.add(0, "Select Employee");

			dataAdaptermanger = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listmanager);
			dataAdaptermanger
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			manager.setAdapter(dataAdaptermanger);

			dataAdapterexecutive = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listexecutive);
			dataAdapterexecutive
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			executive.setAdapter(dataAdapterexecutive);

		}
			
		/**
		 * Ranged search run by SearchTask. Response is reset first, so a failed request or an
		 * empty root array leaves it empty, which onPostExecute reports as a failure.
		 */
		protected void postDataSearch() {

			Response = "";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(myclass.urltoSend);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("action", "34"));
			nameValuePairs.add(new BasicNameValuePair("skey", skey));
			System.out.println("linzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz" +strEmployee+"  "+fromDate+"   "+toDate);
			nameValuePairs.add(new BasicNameValuePair("employee", strEmployee));
			nameValuePairs.add(new BasicNameValuePair("fromdate", fromDate));
			nameValuePairs.add(new BasicNameValuePair("todate", toDate));
			nameValuePairs.add(new BasicNameValuePair("searchpr", searchpr));
			nameValuePairs.add(new BasicNameValuePair("todayreg", todayreg));
			nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				InputStream inputStream = response.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);

				StringBuilder stringBuilder = new StringBuilder();

				String line;
				while ((line = bufferedReader.readLine()) != null) {
					System.out.println("lineeeeeeeeeeeeeeeeeee"
							+ line);
					JSONObject json = new JSONObject(line);

					JSONArray ja = json.getJSONArray("root");
					System.out.println("fff" + ja);

					for (int i = 0; i < ja.length(); i++) {

						jo = ((JSONObject) ja.get(i));
						root = jo.getJSONObject("Data");
						String status = root.getString("status");
						// All four fields are read before the status is checked. A record lacking
						// any of them throws JSONException even when its status is "2" or "3", and
						// parsing of the remaining records stops.
						String employeename = root.getString("name");
						String intime = root.getString("intime");
						String outtime = root.getString("outtime");
						String date = root.getString("date");
						System.out.println("status" + status);

						// A status "1" record becomes a row only when name, in-time and out-time
						// are all non-empty; otherwise it falls through to the last branch and
						// sets "failure". With two records, one complete and one with an empty
						// out-time, the first adds a row but the second leaves Response at
						// "failure", so the list is not shown.
						if (status.equalsIgnoreCase("1") && !employeename.equalsIgnoreCase("") && !intime.equalsIgnoreCase("") && !outtime.equalsIgnoreCase("")) {
							Response = "success";
							aName.add(root.getString("name"));
							aDate.add(root.getString("date"));
							aintime.add(root.getString("intime"));
							aouttime.add(root.getString("outtime"));
						}
						else if (status.equalsIgnoreCase("2")) {
							
								Response = "marked";
								
							} 
					else	if (status.equalsIgnoreCase("3")) {
							
							Response = "innotmarked";
							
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
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Startup variant of the search: same action and parsing, but with no employee or dates.
		 * Unlike postDataSearch it does not reset Response, so when the root array is empty the
		 * value left by postDataName stays, and an empty list can be set as a success.
		 */
		protected void postDataToday() {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(myclass.urltoSend);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("action", "34"));
			nameValuePairs.add(new BasicNameValuePair("skey", skey));
			nameValuePairs.add(new BasicNameValuePair("searchpr", searchpr));
			nameValuePairs.add(new BasicNameValuePair("todayreg", todayreg));
			nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				InputStream inputStream = response.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);

				StringBuilder stringBuilder = new StringBuilder();

				String line;
				while ((line = bufferedReader.readLine()) != null) {
					System.out.println("lineeeeeeeeeeeeeeeeeee"
							+ line);
					JSONObject json = new JSONObject(line);

					JSONArray ja = json.getJSONArray("root");
					System.out.println("fff" + ja);

					for (int i = 0; i < ja.length(); i++) {

						jo = ((JSONObject) ja.get(i));
						root = jo.getJSONObject("Data");
						String status = root.getString("status");
						String employeename = root.getString("name");
						String intime = root.getString("intime");
						String outtime = root.getString("outtime");
						String date = root.getString("date");
						System.out.println("status" + status);

						if (status.equalsIgnoreCase("1") && !employeename.equalsIgnoreCase("") && !intime.equalsIgnoreCase("") && !outtime.equalsIgnoreCase("")) {
							Response = "success";
							aName.add(root.getString("name"));
							aDate.add(root.getString("date"));
							aintime.add(root.getString("intime"));
							aouttime.add(root.getString("outtime"));
						}
						else if (status.equalsIgnoreCase("2")) {
							
								Response = "marked";
								
							} 
					else	if (status.equalsIgnoreCase("3")) {
							
							Response = "innotmarked";
							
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
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	/**
	 * Reads the session values saved under myPrefs; any missing key becomes an empty string.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		if (sharedPreferences.contains("skey")) {
			skey = sharedPreferences.getString("skey", "");
		} else
			skey = "";
		if (sharedPreferences.contains("companycode")) {
			getcompanyCode = sharedPreferences.getString("companycode", "");
		} else
			getcompanyCode = "";
		if (sharedPreferences.contains("privilageadmin")) {
			privilageadmin = sharedPreferences.getString("privilageadmin", "");
		} else
			privilageadmin = "";
		if (sharedPreferences.contains("type")) {
			type2 = sharedPreferences.getString("type", "");

		} else
			type2 = "";
	}

	/**
	 * Runs postDataSearch off the UI thread behind a progress dialog, then shows the outcome.
	 * doInBackground always returns true, so the result argument carries nothing; the outcome
	 * travels in Response.
	 */
	class SearchTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public SearchTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();

		}

		@SuppressLint("NewApi")
		@Override
		protected Boolean doInBackground(final String... args) {

			 postDataSearch();

			return true;
		}

		protected void onPostExecute(Boolean result) {
			// Results are applied only if the dialog is still showing at this point.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// On success the rows are shown and the employee spinner is set back to the
				// searched name, looked up by getPosition in the executive adapter.
				if (Response.equalsIgnoreCase("success")) {
						listRequest.setAdapter(
								new TodayAttendanceRowAdapter(DashBoard2_Today_Attendance_Register.this, aDate, aName, aintime, aouttime)
							);
						executive.setSelection(dataAdapterexecutive.getPosition(strEmployee));
				} else if(Response.equalsIgnoreCase("marked")){
					Toast toast = Toast.makeText(getBaseContext(), "Attendance already marked", Toast.LENGTH_LONG);
					toast.show();
				}
				else if(Response.equalsIgnoreCase("innotmarked")){
					Toast toast = Toast.makeText(getBaseContext(), "Please mark in time.", Toast.LENGTH_LONG);
					toast.show();
				}
				
				else {
					Toast toast = Toast.makeText(getBaseContext(), "Failed to mark attendance", Toast.LENGTH_LONG);
					toast.show();
				}

			}

		}
	}
	
/**
 * Formats with Locale.US so the label keeps ASCII digits and the yyyy-MM-dd form the search sends,
 * whatever the device locale.
 */
private void updateLabel() {

	    String myFormat = "yyyy-MM-dd";
	    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

	    pickdate.setText(sdf.format(myCalendar.getTime()));
	}
private void updateLabel2() {

    String myFormat = "yyyy-MM-dd";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

    pickdate2.setText(sdf.format(myCalendar2.getTime()));
}


	/**
	 * Startup load: fetches the name lists and today's records in one background step, then fills
	 * the spinners and the list.
	 */
	class LoadTodayTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public LoadTodayTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();

		}

		@SuppressLint("NewApi")
		@Override
		protected Boolean doInBackground(final String... args) {

			// The response fields are shared, so the order matters: postDataToday runs second and
			// its last record overwrites the Response set by postDataName. The list is filled only
			// if that final status reads "success".
			postDataName();
			postDataToday();

			return true;
		}

		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				
				
				// The spinners are filled whatever the outcome, the list only on "success", and
				// both only while the dialog is still showing.
				addData();
				if (Response.equalsIgnoreCase("success")) {
					
					System.out.println("manager"+listmanager);
				listRequest.setAdapter(
							new TodayAttendanceRowAdapter(DashBoard2_Today_Attendance_Register.this, aDate, aName, aintime, aouttime)
						);
				System.out.println("ARRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRYYY"+listRequest.getAdapter().getCount());
				}
				
			}

		}
	}

}
