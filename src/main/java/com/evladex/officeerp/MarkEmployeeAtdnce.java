/*
 * Lets a user record an in or out attendance time for one employee of the stored company and send
 * it to a server. On start it reads the session key and company code from shared preferences. A
 * background task then posts a names request and fills two spinners, one for each employee type
 * the server returns. Date and time default to now and can be changed through picker dialogs. The
 * in and out buttons check that exactly one spinner has a real choice and that the date is today
 * or yesterday, copy the request values into activity fields and start a second background task.
 * That task leaves a status word in the shared Response field, which its UI-thread callback turns
 * into a message, going back to the dashboard on success.
 */
package com.evladex.officeerp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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

@SuppressLint("NewApi")
public class MarkEmployeeAtdnce extends Activity {
	Button inTime, outTime,home,logout;
	EditText inTimeReason, outTimeReason;
	/**
	 * Response carries the result word from whichever background post ran last to that task's
	 * onPostExecute; both tasks read and write this one field.
	 */
	String Response = "", skey = "", intimersn = "",
			outtimersn = "";
	/**
	 * myclass supplies the request URL and the network check used before each task starts.
	 */
	HttpsClass myclass;
	/**
	 * Scratch holders for the reply entry being parsed; both post methods overwrite them.
	 */
	JSONObject jo, root;
	/**
	 * Each list gets its placeholder as its first element in onCreate, before the load task
	 * appends names, so the first spinner entry stands for no choice.
	 */
	List<String> listmanager = new ArrayList<String>();
	List<String> listexecutive = new ArrayList<String>();
	TextView pickdate, picktime,head,copyright;
	String strManager = "", strEmployee = "",serverTime;
	String markDate;
	Date mydate, todaysDate, yesterDate,serverdate;
	String time;
	String dateTime = "";
	/**
	 * today and the days and months strings hold zero-padded yyyy-MM-dd parts, so they parse with
	 * the same pattern the click handlers use.
	 */
	String getcompanyCode = "", employee = "",days,months,strmyhour,strmyminute,today;
	/**
	 * month holds a one-based month, unlike Calendar.MONTH; onCreateDialog subtracts one before
	 * handing it to the picker.
	 */
	private int year, month, day,yestyear,yestmonth,yestday;
	Spinner manager, executive;
	ArrayAdapter<String> dataAdaptermanger,
			dataAdapterexecutive;
	/**
	 * type is static, so its value is shared by every instance of this activity.
	 */
	static String type = "";
	TimePickerDialog tpd;
	String bufferedStrChunk,yestrdayString,yestdays,yestmonths;
	int myhour,myminute;
	  /**
	   * hr and mn keep the last picked hour and minute as two-digit strings.
	   */
	  private static String mn = "";
        private static String hr= "";
  
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,

						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.markemployeeatndce);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		executive = (Spinner) findViewById(R.id.execspinner);
		manager = (Spinner) findViewById(R.id.mngspinner);
		inTimeReason = (EditText) findViewById(R.id.txtinTime);
		outTimeReason = (EditText) findViewById(R.id.txtoutTime);
		inTime = (Button) findViewById(R.id.intime);
		outTime = (Button) findViewById(R.id.outtime);
		home=(Button)findViewById(R.id.home);
		logout=(Button)findViewById(R.id.logout);
		pickdate=(TextView) findViewById(R.id.datepicker);
		picktime=(TextView)findViewById(R.id.timepicker);
		myclass=new HttpsClass();
		listmanager.add("select manager");
		listexecutive.add("select executive");
		// Must run before the header text is set and before the load task starts, because both use
		// getcompanyCode, and the request also sends skey.
		LoadPreferences();
		head=(TextView)findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		copyright=(TextView)findViewById(R.id.copytext);
		TimeZone tz = TimeZone.getDefault();
		System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID());
		
		 // Without a network no load task runs and addData is never called, so the spinners get no
		 // adapter.
		 if (myclass.isNetworkAvailable(getBaseContext())) {
			 new LoadEmployeesTask(MarkEmployeeAtdnce.this).execute();
			 
		 }
		 else{
			 Toast.makeText(getBaseContext(), "Enable internet", Toast.LENGTH_LONG).show();
		 }
		// Opens the managed date dialog that onCreateDialog builds for DATE_PICKER_ID.
		pickdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On button click show datepicker dialog
				showDialog(DATE_PICKER_ID);
			}
		});
		
		
		inTime.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				strManager = String.valueOf(manager.getSelectedItem());
				strEmployee = String.valueOf(executive.getSelectedItem());
				markDate = pickdate.getText().toString();
				time = picktime.getText().toString();
				System.out.println("time formatt=========="+markDate);
				System.out.println("todayy=========="+today);
				// All three dates are parsed at midnight from yyyy-MM-dd strings, so only the
				// calendar day takes part in the comparison below.
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					mydate = formatter.parse(markDate);
					System.out.println("mydateeeeeeeeeee============"+mydate);
					todaysDate=formatter.parse(today);
					System.out.println("todaysDateeeeeeeeeeee============"+todaysDate);
					yesterDate=formatter.parse(yestrdayString);
					System.out.println("yesterDateeeeeeeeeeeeeeeeeeeeeeee"+yesterDate);
				}
				catch (ParseException e) {
					e.printStackTrace();
				}
				// Placeholder entries become empty strings so the checks below treat them as no
				// choice.
				if (strManager.equalsIgnoreCase("select manager")) {
					strManager = "";
					
				}
				if (strEmployee.equalsIgnoreCase("select executive")) {
					strEmployee = "";
					
				}

				// This handler checks date and time before the employee choice; the out-time
				// handler checks them in the opposite order, so the same input can show a
				// different message.
				if (markDate.equalsIgnoreCase("")||time.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Select date and time.", Toast.LENGTH_LONG).show();
				}  else if (strManager.equalsIgnoreCase("") && strEmployee.equalsIgnoreCase(""))
				{
					Toast.makeText(getBaseContext(), "Select employee name.", Toast.LENGTH_LONG).show();
				}
				
				 else if ((strManager.equalsIgnoreCase("") && (!strEmployee.equalsIgnoreCase(""))) || (!strManager.equalsIgnoreCase("") && (strEmployee.equalsIgnoreCase(""))) )
				{
					
					// Reached only when exactly one of the two names is non-empty; both empty was
					// caught above, and both set falls to the final else.
					intimersn = inTimeReason.getText().toString();
					outtimersn = outTimeReason.getText().toString();
					// The request fields are stored in activity fields rather than passed to the
					// task, because postDataAttendance reads type, employee, dateTime and both reasons from
					// these fields on the background thread.
					type="in";
					// A picked time such as 09:05:00 is appended after the date with one space,
					// giving the yyyy-MM-dd HH:mm:ss text sent as the time parameter.
					dateTime=markDate+" "+time;
					// Only one of the two is non-empty here, so this picks whichever spinner was
					// used.
					if (!strManager.equalsIgnoreCase("")) {
						employee=strManager;
					} 
					
					else if (!strEmployee.equalsIgnoreCase("")) {
						employee=strEmployee;
					}
					System.out.println("date comparisonnnnnnnnnnnn"+todaysDate.compareTo(mydate));
					System.out.println("date compar22222222222222222222"+mydate.compareTo(yesterDate));
					
					
					// Only today or yesterday is accepted; the time part is not compared.
					if (todaysDate.compareTo(mydate)==0||mydate.compareTo(yesterDate)==0){
						 if (myclass.isNetworkAvailable(getBaseContext())) {
					
					          // execute returns at once; the outcome arrives in
					          // MarkAttendanceTask.onPostExecute.
					          new MarkAttendanceTask(MarkEmployeeAtdnce.this).execute();
						 }
						 else{
							 Toast.makeText(getBaseContext(), "Please enable internet", Toast.LENGTH_LONG).show();
						 }
						
					}
					else{
						
						Toast.makeText(getBaseContext(), "Invalid date and time.", Toast.LENGTH_LONG).show();
						
					}
				}
				 else
					{
						Toast.makeText(getBaseContext(), "Select one employee at a time.", Toast.LENGTH_LONG).show();
					}

			}
		});

		// Same flow as the in-time handler with type out, except that the employee check comes
		// before the date and time check.
		outTime.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				strManager = String.valueOf(manager.getSelectedItem());
				strEmployee = String.valueOf(executive.getSelectedItem());
				markDate = pickdate.getText().toString();
				time = picktime.getText().toString();
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					mydate = formatter.parse(markDate);
					todaysDate=formatter.parse(today);
					yesterDate=formatter.parse(yestrdayString);
					System.out.println("yesterDateeeeeeeeeeeeeeeeeeeeeeee"+yesterDate);
				}
				catch (ParseException e) {
					e.printStackTrace();
				}
				if (strManager.equalsIgnoreCase("select manager")) {
					strManager = "";
					
				}
				if (strEmployee.equalsIgnoreCase("select executive")) {
					strEmployee = "";
					
				}

				if (strManager.equalsIgnoreCase("") && strEmployee.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Select employee name.", Toast.LENGTH_LONG).show();
				} 
				else if (markDate.equalsIgnoreCase("")||time.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Select date and time.", Toast.LENGTH_LONG).show();
				} 
				else if ((strManager.equalsIgnoreCase("") && (!strEmployee.equalsIgnoreCase(""))) || (!strManager.equalsIgnoreCase("") && (strEmployee.equalsIgnoreCase(""))) )
				{
					intimersn = inTimeReason.getText().toString();
					outtimersn = outTimeReason.getText().toString();
					type="out";
					dateTime=markDate+" "+time;
					if (!strManager.equalsIgnoreCase("")) {
						employee=strManager;
					} 
					
					else if (!strEmployee.equalsIgnoreCase("")) {
						employee=strEmployee;
					}
					
					
					if (todaysDate.compareTo(mydate)==0||mydate.compareTo(yesterDate)==0){
						 if (myclass.isNetworkAvailable(getBaseContext())) {
					
					          new MarkAttendanceTask(MarkEmployeeAtdnce.this).execute();
						 }
						 else{
							 Toast.makeText(getBaseContext(), "Please enable internet", Toast.LENGTH_LONG).show();
						 }
						
					}
					else{
						
						Toast.makeText(getBaseContext(), "Invalid date and time", Toast.LENGTH_LONG).show();
						
					}
				} 
				else
				{
					Toast.makeText(getBaseContext(), "Select one employee at a time.", Toast.LENGTH_LONG).show();
				}

			}
		});
		// The listener field and helper method below are members of this anonymous click listener,
		// so the time dialog and its callback live only inside it.
		picktime.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        // false asks for a 12-hour dial, but onTimeSet still receives hourOfDay from 0 to
		        // 23, so the text it writes is in 24-hour form.
		        openTimePickerDialog(false);
		    } 

		  OnTimeSetListener ontimelistener = new OnTimeSetListener() {

		    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		    	Calendar calNow = Calendar.getInstance();
                Calendar calSet=(Calendar) calNow.clone();
                calSet.set(Calendar.HOUR_OF_DAY,hourOfDay);
                // Both parts are padded to two digits: picking 3:07 PM gives hourOfDay 15 and
                // minute 7, so the text becomes 15:07:00, with seconds fixed at zero.
                hr = "" + hourOfDay; 
                if (hourOfDay < 10) 
                    hr = "0" + hourOfDay; 
                else 
                    hr = "" + hourOfDay;
               
              
                    calSet.set(Calendar.MINUTE, minute);
                    mn = "" + minute;
                
                if (minute < 10) 
                    mn = "0" + minute; 
                else
                    mn = "" + minute;
                picktime.setText(hr+":"+mn+":00");
		        
		    }

		  };

		  private void openTimePickerDialog(boolean is24r) {
		    Calendar calendar = Calendar.getInstance();

		     // The dialog opens at the current clock time, not at the time already shown in
		     // picktime.
		     tpd = new TimePickerDialog(
		            MarkEmployeeAtdnce.this,
		            ontimelistener,
		            calendar.get(Calendar.HOUR_OF_DAY),
		            calendar.get(Calendar.MINUTE),
		            is24r);
		    tpd.setTitle("Pick time");
		    tpd.show();                
		  }

		});
		// These lines run after the click listeners are attached, but clicks cannot arrive until
		// onCreate returns, so today and yestrdayString are set before any handler reads them.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero; for example day 4 with month index 3 gives days 04 and
		// months 04 after the +1 and padding.
		month=month+1;
		if (day<10) {
			days="0"+day;
		}
		else{
			days=""+day;
		}
		if (month<10) {
			months="0"+month;
		}
		else {
			months=""+month;
		}
		myhour = c.get(Calendar.HOUR_OF_DAY);
		if (myhour<10) {
			strmyhour="0"+myhour;
		}
		else{
			strmyhour=""+myhour;
		}
		myminute = c.get(Calendar.MINUTE);
		if (myminute<10) {
			strmyminute="0"+myminute;
		}
		else {
			strmyminute=""+myminute;
		}
		String timeNow=strmyhour+":"+strmyminute+":00";
		// today and the default date text are built the same way, so the preset date compares
		// equal to today on click.
		today=""+year+"-"+months+"-"+days;
		picktime.setText(timeNow);
		pickdate.setText(new StringBuilder().append(year).append("-")
				.append(months).append("-").append(days));
		// A separate calendar moved back one day gives the only other accepted date; Calendar.add
		// carries across month and year ends.
		final Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		yestyear = yesterday.get(Calendar.YEAR);
		yestmonth= yesterday.get(Calendar.MONTH);
		yestday = yesterday.get(Calendar.DAY_OF_MONTH);
		yestmonth=yestmonth+1;
		if (yestday<10) {
			yestdays="0"+yestday;
		}
		else{
			yestdays=""+yestday;
		}
		if (yestmonth<10) {
			yestmonths="0"+yestmonth;
		}
		else {
			yestmonths=""+yestmonth;
		}
		yestrdayString=""+yestyear+"-"+yestmonths+"-"+yestdays;
		System.out.println("yesterdayyyyyyyyyyyyyyy========="+yestrdayString);
		logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				LoginPage.forgetLogin(MarkEmployeeAtdnce.this);
				Intent intent = new Intent(MarkEmployeeAtdnce.this, LoginPage.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			        // If Android 3.0 or higher, use new flags
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			    } else {
			        // If older versions, use old flags
			    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    }
				// Where CLEAR_TASK exists, the flags start LoginPage in a cleared task; finish
				// also removes this screen on older versions.
				startActivity(intent);
				MarkEmployeeAtdnce.this.finish();
				
			}
		});
		home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the dashboard and finishes this screen.
				Intent i=new Intent(MarkEmployeeAtdnce.this,DashBoard2.class);
				startActivity(i);
				MarkEmployeeAtdnce.this.finish();
				
			}
		});
        
	}

	/******************  CALENDER *****************/
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and then reused, so later openings show the
		// dialog's own last selection rather than re-reading year, month and day.
		switch (id) {
		case DATE_PICKER_ID:

			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			// month is kept one-based; the picker counts months from zero.
			return new DatePickerDialog(this, pickerListener, year, month - 1, day);
		}
		// Any other id gets no dialog.
		return null;
	}

	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_PICKER_ID = 1111;
	
	
	private final DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// The picked values overwrite the same fields used to open the dialog; after the +1
			// below, month is one-based again, as onCreateDialog expects.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			
			month=month+1;
			// A day of 7 becomes 07, so the text parses with the yyyy-MM-dd pattern on click.
			if (day<10) {
				days="0"+day;
			}
			else{
				days=""+day;
			}
			if (month<10) {
				months="0"+month;
			}
			else {
				months=""+month;
			}
           
			// set selected date into datepicker also
			pickdate.setText(new StringBuilder().append(year).append("-")
					.append(months).append("-").append(days));
			
		}
	};

	/**
	 * Runs on the background thread of LoadEmployeesTask. It fetches the employee names for the
	 * company and adds them to the spinner lists; it must not touch views. Response holds the
	 * status of the last array entry read, so a failing final entry can mark the whole load as
	 * failed.
	 */
	protected void postDataName() {
		// A new client is created for each call; the request is a URL-encoded form POST with
		// action 18, the session key and the company code.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "18"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode ));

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
			// Each line of the body is parsed as one complete JSON object with a root array, so a
			// reply split over several lines ends in a JSONException.
			while ((line = bufferedReader.readLine()) != null) {
				
				System.out.println("lineeeeeeeeeeeeeeeeeee"+line);
				JSONObject j = new JSONObject(line);
				JSONArray array = j.getJSONArray("root");
				System.out.println("fff"+array);
				for (int k = 0; k < array.length(); k++) { 
					jo = (JSONObject) array.get(k);
					root = jo.getJSONObject("Data");
					// Each entry needs a Data object with a status; getString throws if a key is
					// missing, which ends parsing in the catch below and keeps the names added so
					// far.
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						// serverTime is only stored and printed here.
						serverTime=root.getString("timezone");
						System.out.println("server timezoneeeeeeee======"+serverTime);
						String type=root.getString("type");
						System.out.println("typeee================"+type);
						// Type 1 names go to the manager list and type 2 names to the executive
						// list; other types are skipped but still set success.
						if (type.equalsIgnoreCase("1")) {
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

			// Errors are only printed; Response keeps its last value, so if no entry was read it
			// stays empty and the task does not fill the spinners.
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
 * Must run on the UI thread after the load has filled the lists; each list gets a new adapter, so
 * a spinner shows its placeholder first, then the names in reply order.
 */
public void addData() {
	System.out.println("manager"+listmanager);
	dataAdaptermanger = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listmanager);
	dataAdaptermanger
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	manager.setAdapter(dataAdaptermanger);
	
	dataAdapterexecutive = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listexecutive);
	dataAdapterexecutive
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	executive.setAdapter(dataAdapterexecutive);	
	

}
	
	/**
	 * Shows a progress dialog, loads names off the UI thread, then fills the spinners;
	 * doInBackground returns true in every case, so the outcome is judged from Response instead.
	 */
	class LoadEmployeesTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

public LoadEmployeesTask(Activity act) {
		activity = act;
			context = act;
		dialog = new ProgressDialog(context);
	}

@Override
protected void onPreExecute() {

	// Display a progress dialog on the screen
	dialog.setMessage(" Loading...");
	dialog.show();
}

		@Override
		protected Boolean doInBackground(String... arg0) {

			postDataName();

			return true;
			
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// If the dialog was dismissed before the load finished, the result is dropped and the
			// spinners are not filled.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response
						.equalsIgnoreCase("success")) {
					System.out.println("manager"+listmanager);
					 
					
			addData();
			
				}
				
				

			}
		}}

	/**
	 * Posts the pending attendance fields and reports the outcome, judging it from Response rather
	 * than from the return value.
	 */
	class MarkAttendanceTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

public MarkAttendanceTask(Activity act) {
		activity = act;
			context = act;
		dialog = new ProgressDialog(context);
	}

@Override
protected void onPreExecute() {

	// Display a progress dialog on the screen
	dialog.setMessage(" Loading...");
	dialog.show();
}

		@Override
		protected Boolean doInBackground(String... arg0) {

			postDataAttendance();

			return true;
			
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// Only success leaves the screen; the other outcomes keep it open so the input can be
			// changed and sent again.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response
						.equalsIgnoreCase("success")) {
					Toast toast = Toast.makeText(
							getBaseContext(),
							"Attendance marked.",
							Toast.LENGTH_LONG);
					toast.show();
					Intent i=new Intent(MarkEmployeeAtdnce.this,DashBoard2.class);
					startActivity(i);
					MarkEmployeeAtdnce.this.finish();
					
				} else if(Response
						.equalsIgnoreCase("marked")) {
					Toast toast = Toast.makeText(
							getBaseContext(),
							"Attendance already marked",
							Toast.LENGTH_LONG);
					toast.show();
				}else if (Response
						.equalsIgnoreCase("innotmarked")) {
					Toast toast = Toast.makeText(
							getBaseContext(),
							"Please mark in time.",
							Toast.LENGTH_LONG);
					toast.show();
				}
				
				else
				{
					Toast toast = Toast.makeText(
							getBaseContext(),
							"Failed to mark attendance",
							Toast.LENGTH_LONG);
					toast.show();
				}

			}
		}}

	/**
	 * Runs off the UI thread. Status codes map to Response values: 1 success, 2 already marked, 3
	 * in time not marked yet, anything else failure. Response is cleared first, so a network
	 * error or an empty reply reads as failure, not as the names load's success.
	 */
	protected void postDataAttendance() {
		
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Action 19 is used, and both reasons are sent on every request, whatever type is.
		nameValuePairs.add(new BasicNameValuePair("action", "19"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("in_reason", intimersn));
		nameValuePairs.add(new BasicNameValuePair("out_reason", outtimersn));
		nameValuePairs.add(new BasicNameValuePair("type", type ));
		nameValuePairs.add(new BasicNameValuePair("employee", employee ));
		nameValuePairs.add(new BasicNameValuePair("time", dateTime ));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode ));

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
			while ((line = bufferedReader.readLine()) != null) {
				
				System.out.println("lineeeeeeeeeeeeeeeeeee"+line);
				JSONObject j = new JSONObject(line);
				JSONArray array = j.getJSONArray("root");
				System.out.println("fff"+array);
				// As with the names load, the status of the last entry decides Response.
				for (int k = 0; k < array.length(); k++) { 
					jo = (JSONObject) array.get(k);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						

					}  else if (status.equalsIgnoreCase("2")) {
						Response = "marked";

					}
					else if (status.equalsIgnoreCase("3")) {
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
	 * Reads the session key and company code from the private myPrefs file; a missing key yields
	 * an empty string, the same as the getString default.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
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
