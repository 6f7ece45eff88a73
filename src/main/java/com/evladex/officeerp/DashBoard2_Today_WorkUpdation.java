/*
 * Shows a list of requests (client, service, due date, display text and status) for a date range
 * and an optional employee, loaded from a server by form POSTs. On open, LoadTodayTask posts
 * action 18 to gather manager and executive names, then action 24 to fetch the first rows. Its
 * onPostExecute fills the spinners through addData and binds the list. The search button reads the
 * two date labels and the chosen employee, clears the row lists and runs SearchTask, which posts
 * action 23. The seven row lists and the Response string are shared between the UI listeners, the
 * background post methods and the tasks' onPostExecute.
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
 * Activity that owns every view reference, the request parameters (skey, company code, employee
 * and dates) and the parsed server rows used by the nested tasks.
 */
public class DashBoard2_Today_WorkUpdation extends Activity {
	TextView copyright;
	TextView head;
	Button home;
	Button logout;
	Spinner executive;
	Spinner manager;
	EditText inTimeReason;
	Button inTime;
	EditText outTimeReason;
	Button outTime;
	Button searchupbtn;
	TextView pickdate;
	TextView pickdate2;
	TextView picktime;
	JSONObject jo;
	JSONObject root;
	String Response = "";
	/**
	 * These seven lists run in parallel: one accepted server row appends one value to each, so
	 * index i refers to the same request in every list.
	 */
	ArrayList<String> rpDate = new ArrayList<String>();
	ArrayList<String> clientName = new ArrayList<String>();
	ArrayList<String> subService = new ArrayList<String>();
	ArrayList<String> rid = new ArrayList<String>();
	ArrayList<String> display = new ArrayList<String>();
	ArrayList<String> dDate = new ArrayList<String>();
	ArrayList<String> Status = new ArrayList<String>();
	ListView listRequest;
	/**
	 * Read from shared preferences by LoadPreferences and sent with every POST; it stays "" when
	 * the preference is missing.
	 */
	String skey = "";
	String intimersn = "";
	String outtimersn = "";
	String today;
	String today1;
	String fromDate;
	String toDate;
	String time;
	HttpsClass myclass;
	String bufferedStrChunk;
	String serverTime;
	int myhour;
	int myminute;
	String strmyhour;
	String strmyminute;
	TimePickerDialog tpd;
	String yestrdayString;
	/**
	 * Zero-padded hour and minute from the last time the user picked, for example hour 7 and
	 * minute 5 become "07" and "05".
	 */
	private static String hr = "";
	private static String mn = "";
	static String type = "";
	/**
	 * This integer will uniquely define the dialog to be used for displaying
	 * date picker.
	 */
	static final int DATE_PICKER_ID = 1111;
	/**
	 * Dialog ids handled by onCreateDialog; each selects one of the two legacy date listeners
	 * above.
	 */
	static final int DATE_PICKER_ID2 = 2222;

	/* Variables to store current date and year */
	private int day;
	private int month;
	private int year;
	private int day1;
	private int month1;
	private int year1, yestday, yestmonth, yestyear;
	String days;
	String months;
	String days1;
	String months1;
	String yestdays, yestmonths;
	Date todaysDate, yesterDate;
	Date serverdate, mydate;
	Calendar ydate;

	/**
	 * Callback received when the user "picks" a date in the dialog
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked date in the shared year/month/day fields and writes it to the
		// from-date label as yyyy-MM-dd.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// DatePicker months are 0-based, so index 2 becomes 3 before padding, giving "03".
			month = month + 1;
			if (day < 10) {
				days = "0" + day;
			} else {
				days = "" + day;
			}
			if (month < 10) {
				months = "0" + month;
			} else {
				months = "" + month;
			}
			
			// Show selected date
			pickdate.setText(new StringBuilder().append(year).append("-")
					.append(months).append("-").append(days));

		}
	};
	/**
	 * Callback received when the user "picks" a date in the dialog
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {

		// Same padding as pickerListener, but the result goes to the to-date label; it also
		// overwrites the shared year/month/day fields.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			month = month + 1;
			if (day < 10) {
				days = "0" + day;
			} else {
				days = "" + day;
			}
			if (month < 10) {
				months = "0" + month;
			} else {
				months = "" + month;

			}
			// Show selected date
			
			pickdate2.setText(new StringBuilder().append(year).append("-")
					.append(months).append("-").append(days));

		}
	};

	/**
	 * myCalendar backs the from-date picker and myCalendar2 the to-date picker; the date and date2
	 * listeners update them so each dialog reopens on the last picked day.
	 */
	Calendar myCalendar;
	Calendar myCalendar2;
	DatePickerDialog.OnDateSetListener date;
	DatePickerDialog.OnDateSetListener date2;

	/**
	 * Filled by postDataName from the server's type "1" and type "2" rows, then combined by
	 * addData into the spinner lists.
	 */
	List<String> listmanager = new ArrayList<String>();
	List<String> listexecutive = new ArrayList<String>();
	/**
	 * strEmployee is sent as the "employee" parameter by postDataSearch; it is "" when no employee
	 * is chosen.
	 */
	String strManager = "";
	String strEmployee = "";
	String getcompanyCode = "";
	ArrayAdapter<String> dataAdaptermanger;
	ArrayAdapter<String> dataAdapterexecutive;
	private Context _context;

	String employee = "";
	String dateTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dashboard2_today_workupdation);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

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

		// Stepped back one day so the from-date dialog first opens on the same day that is written
		// to the from-date label below.
		myCalendar = Calendar.getInstance();
		myCalendar.add(Calendar.DATE, -1);
		myCalendar2 = Calendar.getInstance();
		myclass = new HttpsClass();
		// Must run before the header is set, because getcompanyCode stays "" until the preferences
		// are read.
		LoadPreferences();

		head = (TextView) findViewById(R.id.headertxt);

		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView) findViewById(R.id.copytext);

		TimeZone tz = TimeZone.getDefault();
		// ydate is today minus one day; Calendar rolls across month and year ends, so on the first
		// of a month it gives the last day of the previous month.
		ydate = Calendar.getInstance();
		ydate.add(Calendar.DATE, -1);
		Date cdt1=ydate.getTime();
		Date cdt = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dt = sdf.format(cdt);
		String dt1 = sdf.format(cdt1);	
		// Default range: the from-date label shows yesterday and the to-date label shows today,
		// both as yyyy-MM-dd, which is the form the search sends.
		pickdate.setText(dt1);
		pickdate2.setText(dt);
		System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT)
				+ " Timezon id :: " + tz.getID());

		// The first load is started only when the network is available; otherwise the spinners
		// hold only "Select Employee" and the list stays empty until a search.
		if (myclass.isNetworkAvailable(getBaseContext()) == true) {
			new LoadTodayTask(DashBoard2_Today_WorkUpdation.this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet", Toast.LENGTH_LONG)
					.show();
			// Without a server load the name lists are empty, so after this call the executive
			// spinner holds only "Select Employee" and the manager spinner is empty.
			addData();
		}
		date = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// The label is rewritten from myCalendar, not from the listener's arguments, so
				// the calendar and the label stay equal.
				updateLabel();

			}

		};
		date2 = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar2.set(Calendar.YEAR, year);
				myCalendar2.set(Calendar.MONTH, monthOfYear);
				myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel2();

			}

		};

		pickdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(DashBoard2_Today_WorkUpdation.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		pickdate2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(DashBoard2_Today_WorkUpdation.this, date2,
						myCalendar2.get(Calendar.YEAR),
						myCalendar2.get(Calendar.MONTH),
						myCalendar2.get(Calendar.DAY_OF_MONTH)).show();

			}
		});
		// Returns to DashBoard2 and finishes this screen so it is not left on the back stack.
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DashBoard2_Today_WorkUpdation.this,
						DashBoard2.class);
				startActivity(intent);
				finish();
			}
		});

		searchupbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// String.valueOf turns a null selection (empty spinner) into "null" instead of
				// throwing.
				strEmployee = String.valueOf(executive
						.getSelectedItem());
				fromDate = pickdate.getText().toString();
				toDate = pickdate2.getText().toString();
				// The placeholder entry at index 0 is mapped to "", so the search is sent with an
				// empty employee parameter.
				if (strEmployee.equalsIgnoreCase("Select Employee")) {
					strEmployee = "";
				}

				// Both date labels are filled by default in onCreate, so this check only fails if
				// a label's text is empty.
				if (!fromDate.equalsIgnoreCase("")
						&& !toDate.equalsIgnoreCase("")) {

					if (myclass.isNetworkAvailable(getBaseContext()) == true) {
						
						// The adapter is detached and all seven row lists are cleared before a new
						// search, because postDataSearch only appends; skipping this would repeat
						// earlier rows under the new results.
						listRequest.setAdapter(null);
						rpDate.clear();
						clientName.clear();
						subService.clear();
						rid.clear();
						display.clear();
						dDate.clear();
						Status.clear();
						new SearchTask(DashBoard2_Today_WorkUpdation.this)
								.execute();

					} else {
						Toast.makeText(getBaseContext(),
								"Please enable internet", Toast.LENGTH_LONG)
								.show();
					}

				} else {
					Toast.makeText(DashBoard2_Today_WorkUpdation.this,
							"Please Enter All Details", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		picktime.setOnClickListener(new View.OnClickListener() {
			// Formats the picked time as HH:mm:00 with zero padding, for example hour 14 and
			// minute 3 give "14:03:00", and shows it in the time label.
			TimePickerDialog.OnTimeSetListener ontimelistener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					Calendar calNow = Calendar.getInstance();
					// calSet is a copy of the current time with the picked hour and minute set;
					// only hr and mn reach the label.
					Calendar calSet = (Calendar) calNow.clone();
					calSet.set(Calendar.HOUR_OF_DAY, hour);
					hr = "" + hour;
					if (hour < 10) {
						hr = "0" + hour;
					} else {
						hr = "" + hour;
					}
					calSet.set(Calendar.MINUTE, minute);
					mn = "" + minute;
					if (minute < 10) {
						mn = "0" + minute;
					} else {
						mn = "" + minute;
					}

					picktime.setText(new StringBuilder().append(hr)
							.append(":").append(mn).append(":00"));

				}
			};

			@Override
			public void onClick(View v) {

				openTimePickerDialog(false);

			}

			// Opens the dialog on the current hour and minute; is24r selects 24-hour mode, and
			// this screen passes false.
			private void openTimePickerDialog(boolean is24r) {
				Calendar calendar = Calendar.getInstance();
				tpd = new TimePickerDialog(DashBoard2_Today_WorkUpdation.this,
						ontimelistener, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), is24r);

				tpd.setTitle("Pick time");
				tpd.show();
			}
		});
		// Takes year, month and day from the current time into the shared fields that
		// onCreateDialog uses as the initial date of the DATE_PICKER_ID dialog.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			days = "0" + day;
		} else {
			days = "" + day;
		}
		// The month here is the Calendar field value without the +1 that the date listeners add.
		if (month < 10) {
			months = "0" + month;
		} else {
			months = "" + month;
		}
		myhour = c.get(Calendar.HOUR_OF_DAY);
		if (myhour < 10) {
			strmyhour = "0" + myhour;
		} else {
			strmyhour = "" + myhour;
		}
		myminute = c.get(Calendar.MINUTE);
		if (myminute < 10) {
			strmyminute = "0" + myminute;
		} else {
			strmyminute = "" + myminute;
		}
		String timeNow = strmyhour + ":" + strmyminute + ":00";

		today = year + "-" + months + "-" + days;

		// The second set of fields seeds the DATE_PICKER_ID2 dialog in onCreateDialog.
		year1 = c.get(Calendar.YEAR);
		month1 = c.get(Calendar.MONTH);
		day1 = c.get(Calendar.DAY_OF_MONTH);
		if (day1 < 10) {
			days1 = "0" + day1;
		} else {
			days1 = "" + day1;
		}
		if (month1 < 10) {
			months1 = "0" + month1;
		} else {
			months1 = "" + month1;

		}

		// Computes yesterday separately; unlike the block above it adds 1 to the month index, so
		// month index 0 produces "01".
		final Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		yestyear = cal.get(Calendar.YEAR);
		yestmonth = cal.get(Calendar.MONTH);
		yestday = cal.get(Calendar.DAY_OF_MONTH);
		yestmonth = yestmonth + 1;
		if (yestday < 10) {
			yestdays = "0" + yestday;
		} else {
			yestdays = "" + yestday;
		}
		if (yestmonth < 10) {
			yestmonths = "0" + yestmonth;
		} else {
			yestmonths = "" + yestmonth;
		}
		yestrdayString = yestyear + "-" + yestmonths + "-" + yestdays;

		System.out
				.println("yesterdayyyyyyyyyyyyyyy=========" + yestrdayString);
		// Clears the saved login, then opens LoginPage as a new task.
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginPage.forgetLogin(DashBoard2_Today_WorkUpdation.this);
				Intent intent = new Intent(DashBoard2_Today_WorkUpdation.this,
						LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices get only
				// CLEAR_TOP and NEW_TASK.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(intent);
				finish();

			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:

			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			return new DatePickerDialog(this, pickerListener, year, month, day);

		case DATE_PICKER_ID2:

			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			return new DatePickerDialog(this, pickerListener2, year1, month1,
					day1);

		}
		return null;
	}

	/**
	 * Runs on the background thread from LoadTodayTask and must finish before addData reads the
	 * name lists. It posts action 18 with skey and company code. Each response line is parsed as
	 * one JSON object whose "root" array holds entries with a "Data" object.
	 */
	protected void postDataName() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "18"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			// Add your data
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder builder = new StringBuilder();
			String bufferedStrChunk = null;

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee" + bufferedStrChunk);

				// Every line must be a complete JSON object; a line that is not ends parsing with
				// a JSONException, and names added before it stay in the lists.
				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jsonArray = json.getJSONArray("root");

				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					// Each entry overwrites Response, so the final value reflects only the last
					// entry parsed.
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						serverTime = root.getString("timezone");
						System.out.println("server timezoneeeeeeee======"
								+ serverTime);
						// This local variable hides the static type field, so the field is not
						// changed.
						String type = root.getString("type");
						System.out.println("typeee================" + type);
						// Type "1" names go to the manager list and type "2" names to the
						// executive list; any other type is ignored.
						if (type.equalsIgnoreCase("1")) {
							listmanager.add(root.getString("employee"));
							System.out.println("listmanager" + listmanager);
						} else if (type.equalsIgnoreCase("2")) {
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
	 * Must run on the UI thread after postDataName. It appends the manager names to the executive
	 * list, sorts the result and puts "Select Employee" at index 0. Example: managers [B] and
	 * executives [C, A] give [Select Employee, A, B, C]. The manager spinner keeps the manager
	 * names in server order.
	 */
	public void addData() {

		System.out.println("manager" + listmanager);
		// Appending again on a second call would duplicate names; on each path through this screen
		// it is called once.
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
	 * Background half of SearchTask: it posts action 23 with employee, fromdate and todate, and
	 * appends each accepted row to the seven lists. The lists must be cleared beforehand, which
	 * the search button does.
	 */
	protected void postDataSearch() {
		// Reset so that an empty "root" array leaves Response as "", which SearchTask reports
		// through its final else branch.
		Response = "";
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "23"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		System.out.println("linzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz"
						+ strEmployee+"  "+fromDate+"   "+toDate);
		nameValuePairs.add(new BasicNameValuePair("employee", strEmployee));
		nameValuePairs.add(new BasicNameValuePair("fromdate", fromDate));
		nameValuePairs.add(new BasicNameValuePair("todate", toDate));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));
		

		try {
			// Add your data
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder builder = new StringBuilder();
			String bufferedStrChunk = null;

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee" + bufferedStrChunk);

				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jsonArray = json.getJSONArray("root");

				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					String clientname = root.getString("clientname");
					String service = root.getString("service");
					String replaydate = root.getString("replaydate");
					System.out.println("status" + status);
					// A row is kept only when its status is "1" and both clientname and replaydate
					// are non-empty; a status "1" row with either one empty falls through to
					// "failure".
					if (status.equalsIgnoreCase("1")
							&& !clientname.equalsIgnoreCase("")
							&& !replaydate.equalsIgnoreCase("")) {
						Response = "success";

						clientName.add(root.getString("clientname"));
						subService.add(root.getString("service"));
						rpDate.add(root.getString("replaydate"));

						dDate.add(root.getString("duedate"));

						display.add(root.getString("display"));
						rid.add(root.getString("reqid"));
						String requeststatus = root.getString("request_status");
						String statusRequest = "";
						// Maps request_status to a label: "0" Un assigned, "1" Pending, "2"
						// Completed, "3" Ready to close, "4" Closed; any other value gives an
						// empty label.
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
					} else if (status.equalsIgnoreCase("2")) {
						Response = "marked";
					} else if (status.equalsIgnoreCase("3")) {
						Response = "innotmarked";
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
	 * Loads the first rows with action 24, using only skey and company code, and follows the same
	 * parsing and status rules as postDataSearch.
	 */
	protected void postDataToday() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "24"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			// Add your data
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder builder = new StringBuilder();
			String bufferedStrChunk = null;

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee" + bufferedStrChunk);

				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jsonArray = json.getJSONArray("root");

				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					String clientname = root.getString("clientname");
					String service = root.getString("service");
					String replaydate = root.getString("replaydate");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")
							&& !clientname.equalsIgnoreCase("")
							&& !replaydate.equalsIgnoreCase("")) {
						Response = "success";

						clientName.add(root.getString("clientname"));
						subService.add(root.getString("service"));
						rpDate.add(root.getString("replaydate"));

						dDate.add(root.getString("duedate"));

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
					} else if (status.equalsIgnoreCase("2")) {
						Response = "marked";
					} else if (status.equalsIgnoreCase("3")) {
						Response = "innotmarked";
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
	 * Shows a progress dialog, runs postDataSearch off the UI thread, then reports the outcome
	 * from Response. The Boolean result is always true and is not read.
	 */
	class SearchTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public SearchTask(Activity act) {
			this.activity = act;
			this.context = act;
			// The dialog is created from the activity passed in, so it needs a window context.
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			postDataSearch();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Results are bound only while the progress dialog is still showing; if it was
			// dismissed first, nothing is displayed.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				if (Response.equalsIgnoreCase("success")) {

					// The adapter receives the row lists directly, in the order rid, dDate,
					// clientName, subService, display, Status.
					listRequest
							.setAdapter(new WorkupdateRowAdapter(
									DashBoard2_Today_WorkUpdation.this, rid,
									dDate, clientName, subService, display,
									Status));
					// Re-selects the employee that was searched by finding its position in the
					// executive adapter.
					executive.setSelection(dataAdapterexecutive
							.getPosition(strEmployee));

				} else if (Response.equalsIgnoreCase("marked")) {
					Toast.makeText(getBaseContext(), "Attendance already marked", Toast.LENGTH_LONG).show();

				} else if (Response.equalsIgnoreCase("innotmarked")) {
					Toast.makeText(getBaseContext(), "Please mark in time.", Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(getBaseContext(), "Failed to mark attendance", Toast.LENGTH_LONG).show();

				}
			}
		}
	}

	/**
	 * First load of the screen: it fetches the employee names and the initial rows in one
	 * background run, then fills the spinners and the list.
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

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			// Order matters: postDataName fills the employee lists first, then postDataToday loads
			// the initial request rows. Both write the shared Response field, so onPostExecute
			// sees only the status of the last row parsed by postDataToday.
			postDataName();
			postDataToday();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Both addData and the list binding are skipped if the progress dialog is no longer
			// showing.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				// addData runs whatever the final Response is, so the spinners get the employee
				// names even when postDataToday returns no valid row.
				addData();
				if (Response.equalsIgnoreCase("success")) {
					System.out.println("manager" + listmanager);
					listRequest
							.setAdapter(new WorkupdateRowAdapter(
									DashBoard2_Today_WorkUpdation.this, rid,
									dDate, clientName, subService, display,
									Status));
					System.out
							.println("ARRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRYYY"
									+ rid.size());
					System.out
							.println("ARRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRYYY"
									+ listRequest.getAdapter().getCount());

				}

			}
		}
	}

	/**
	 * Reads skey and companycode from the "myPrefs" preferences in private mode; a missing key
	 * gives "".
	 */
	private void LoadPreferences() {
		SharedPreferences prefs = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		if (prefs.contains("skey")) {
			skey = prefs.getString("skey", "");
		} else {
			skey = "";
		}
		if (prefs.contains("companycode")) {
			getcompanyCode = prefs.getString("companycode", "");
		} else {
			getcompanyCode = "";
		}
	}

	/**
	 * Writes myCalendar to the from-date label as yyyy-MM-dd with Locale.US, so the digits stay
	 * ASCII whatever the device locale.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Same format as updateLabel, for myCalendar2 and the to-date label.
	 */
	private void updateLabel2() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate2.setText(sdf.format(myCalendar2.getTime()));
	}

}
