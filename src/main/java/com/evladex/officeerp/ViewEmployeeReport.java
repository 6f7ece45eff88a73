/*
 * Shows a company's daily work reports in a list and lets the user search them by employee and
 * date range. On create it reads the session key and company code from preferences.
 * LoadReportsTask then fetches all reports (action 11) and the employee names (action 18) on a
 * background thread, and when it ends addData fills the spinner and callFunction shows the rows.
 * The search button clears the nine parallel row lists and runs SearchTask (action 46) with the
 * chosen employee and dates. Every request posts form fields to myclass.urltoSend and parses each
 * response line as JSON with a "root" array, and the UI-thread completion steps read the outcome
 * from the shared Response field.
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

public class ViewEmployeeReport extends Activity {

	HttpsClass myclass;

	/**
	 * Hold the current array element and its "Data" object while a response is parsed; all three
	 * request methods write them on background threads.
	 */
	JSONObject root, jo;

	String bufferedStrChunk;

	Button home, logout, searchupbtn;

	TextView copyright, head, pickdate, pickdate2, picktime, norequest;

	/** ArrayList **/
	ArrayList<String> rid = new ArrayList<String>();
	/**
	 * These lists and rid are parallel: each parsed row appends exactly one value to every one of
	 * the nine lists, so index i across them describes the same row.
	 */
	ArrayList<String> subservice = new ArrayList<String>();
	ArrayList<String> tobedone = new ArrayList<String>();
	ArrayList<String> done = new ArrayList<String>();
	ArrayList<String> completionday = new ArrayList<String>();
	ArrayList<String> employee = new ArrayList<String>();
	ArrayList<String> client = new ArrayList<String>();
	ArrayList<String> status = new ArrayList<String>();
	ArrayList<String> reportdate = new ArrayList<String>();

	Calendar ydate;

	/**
	 * serverTime is filled from the "timezone" field of each successful employee-name element.
	 */
	String serverTime, time, today, type2;

	Spinner manager, executive;

	/** DataAdapters **/
	ArrayAdapter<String> dataAdaptermanger;
	ArrayAdapter<String> dataAdapterexecutive;

	/**
	 * Filled by postDataName with type "1" names; addData later merges it into listexecutive.
	 */
	List<String> listmanager = new ArrayList<String>();

	/**
	 * Filled by postDataName with type "2" names; after addData it also holds the managers and the
	 * placeholder, and it backs the spinner.
	 */
	List<String> listexecutive = new ArrayList<String>();

	/**
	 * These listeners copy the picked day into myCalendar and myCalendar2 and rewrite the matching
	 * date label.
	 */
	DatePickerDialog.OnDateSetListener date, date2;
	String fromDate, toDate;

	Calendar myCalendar, myCalendar2;
	/**
	 * Response is shared by every request and stays at its last value. A search empties it before
	 * its request, so a search that returns nothing, or fails, reads as "No Report".
	 */
	String Response = "", skey = "", getcompanyCode = "", strManager = "",
			strEmployee = "";

	ListView listDailyreport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewemployeereport);

		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);

		myclass = new HttpsClass();
		norequest = (TextView) findViewById(R.id.norequest);
		listDailyreport = (ListView) findViewById(R.id.listviewdaily);

		// Must run before the header text is set and before any request, because both read
		// getcompanyCode and the requests also send skey.
		LoadPreferences();
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView) findViewById(R.id.copytext);

		executive = (Spinner) findViewById(R.id.execspinner);

		pickdate = (TextView) findViewById(R.id.datepicker);
		pickdate2 = (TextView) findViewById(R.id.datepicker2);
		picktime = (TextView) findViewById(R.id.timepicker);
		searchupbtn = (Button) findViewById(R.id.searchupdationbtn);

		// The "from" label starts at yesterday and the "to" label at today, both as yyyy-MM-dd, so
		// a search works without picking dates.
		ydate = Calendar.getInstance();
		ydate.add(Calendar.DATE, -1);
		Date cdt1 = ydate.getTime();
		Date cdt = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String dt = sdf.format(cdt);
		String dt1 = sdf.format(cdt1);
		pickdate.setText(dt1);
		pickdate2.setText(dt);

		myCalendar = Calendar.getInstance();
		// Set to yesterday to match pickdate's initial text, so the first dialog opens on the
		// shown date; myCalendar2 stays at today for the same reason.
		myCalendar.add(Calendar.DATE, -1);

		myCalendar2 = Calendar.getInstance();
		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
				// unchanged.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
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

			@Override
			public void onClick(View v) {
				new DatePickerDialog(ViewEmployeeReport.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		pickdate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new DatePickerDialog(ViewEmployeeReport.this, date2,
						myCalendar2.get(Calendar.YEAR),
						myCalendar2.get(Calendar.MONTH),
						myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears the stored login before the login screen opens; the flags then empty the
				// task so Back cannot return to this screen.
				LoginPage.forgetLogin(ViewEmployeeReport.this);
				Intent i = new Intent(ViewEmployeeReport.this, LoginPage.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// FLAG_ACTIVITY_CLEAR_TASK is available from Honeycomb on
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				} else {
					// For older BuildCodes
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(i);
				finish();
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Finishing after the start keeps this screen off the back stack.
				Intent i = new Intent(ViewEmployeeReport.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		searchupbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Appending "" turns a null selection into the text "null" rather than throwing.
				// This can happen when the spinner has no adapter yet because the first load has
				// not finished; no selection is then sent as an empty employee, like the
				// placeholder.
				strEmployee = ViewEmployeeReport.this.executive
						.getSelectedItem() + "";
				fromDate = pickdate.getText().toString();
				toDate = pickdate2.getText().toString();
				if (strEmployee.equalsIgnoreCase("Select Employee")
						|| executive.getSelectedItem() == null) {
					strEmployee = "";
				}
				if (!fromDate.equalsIgnoreCase("") && !toDate.equalsIgnoreCase("")) {
					if (myclass.isNetworkAvailable(getBaseContext())) {
						// The adapter is detached and the row lists are cleared before a new
						// search because postDataSearch appends to them. Without this, results from
						// the previous search would stay in the list.
						listDailyreport.setAdapter(null);
						norequest.setText("");
						rid.clear();
						subservice.clear();
						tobedone.clear();
						done.clear();
						completionday.clear();
						employee.clear();
						client.clear();
						status.clear();
						reportdate.clear();
						// A new task is created on each click because an AsyncTask instance can be
						// executed only once.
						new SearchTask(ViewEmployeeReport.this).execute();
					} else {
						Toast.makeText(getBaseContext(),
								"Please enable internet", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(ViewEmployeeReport.this,
							"Please Enter All Details", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// The first load fills the report lists and the employee spinner. addData runs only after
		// it ends, so until then the spinner stays empty.
		new LoadReportsTask(this).execute();

	}

	/**
	 * Installs a new DailyReportRowAdapter over the nine row lists, replacing any adapter already
	 * on the list view.
	 */
	public void callFunction() {
		listDailyreport.setAdapter(new DailyReportRowAdapter(
				ViewEmployeeReport.this, employee, client, status, reportdate,
				rid, subservice, tobedone, done, completionday));
	}

	/**
	 * Fetches employee names with action 18 and sorts each into listmanager or listexecutive by
	 * its type; it runs on the LoadReportsTask background thread.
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
			StringBuilder responseString = new StringBuilder();

			String line;
			// Each line of the body must be a whole JSON object with a "root" array; a line that
			// is not throws JSONException, which ends parsing and keeps whatever was added so far.
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ line);
				JSONObject obj = new JSONObject(line);

				JSONArray array = obj.getJSONArray("root");

				System.out.println("fff" + array);

				for (int i = 0; i < array.length(); i++) {

					jo = (JSONObject) array.get(i);

					root = jo.getJSONObject("Data");

					String status1 = root.getString("status");

					System.out.println("status" + status1);

					// Response reflects only the last element: statuses "1", "1", "0" add two
					// names but leave Response as "failure".
					if (status1.equalsIgnoreCase("1")) {
						Response = "success";
						serverTime = root.getString("timezone");
						System.out.println("server timezoneeeeeeee======"
								+ serverTime);
						String type = root.getString("type");
						System.out
								.println("typeee================" + type);
						// Type "1" goes to the manager list and type "2" to the executive list;
						// any other type is ignored.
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
			// Every failure is only printed; the method returns normally, and the caller sees
			// whatever Response and the lists held at that point.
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
	 * Must run once per load: a second call would merge the managers again and add a second
	 * placeholder.
	 */
	public void addData() {

		/** Populate the Spinner for Executive **/
		listexecutive.addAll(listmanager);
		// String order is case-sensitive, so uppercase comes first: executives "alpha", "Bravo"
		// plus manager "Delta" sort to "Bravo", "Delta", "alpha".
		Collections.sort(listexecutive);
		// The placeholder at index 0 is the initial selection; the search click turns it into an
		// empty employee.
		listexecutive.add(0, "Select Employee");
		dataAdapterexecutive = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listexecutive);

		dataAdapterexecutive
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		executive.setAdapter(dataAdapterexecutive);

	}

	/**
	 * Runs the first load: it shows a progress dialog, makes both requests off the UI thread, then
	 * fills the spinner and the list.
	 */
	class LoadReportsTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		/**
		 * The progress dialog is built from the Activity so it can be shown over this screen.
		 */
		public LoadReportsTask(Activity act) {
			activity = act;
			context = act;
			this.dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			
			// Both requests write to Response, so the rows' outcome is kept before the employee
			// request overwrites it.
			postDataReports();
			boolean rows = Response.equalsIgnoreCase("success");
			postDataName();
			return rows;
		}

		/**
		 * Runs on the UI thread, and only while the progress dialog is still showing. The spinner
		 * is filled whether or not any report rows arrived.
		 */
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				
				addData();
				if (success) {
					callFunction();
				} else {
					norequest.setText("No Report");
				}
			}
		}
	}

	/**
	 * Fetches all reports with action 11 and appends each successful element as one row across the
	 * nine lists, which it expects callers to have emptied.
	 */
	protected void postDataReports() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "11"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder responseString = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ line);
				JSONObject obj = new JSONObject(line);

				JSONArray array = obj.getJSONArray("root");

				System.out.println("fff" + array);

				for (int i = 0; i < array.length(); i++) {

					jo = (JSONObject) array.get(i);

					root = jo.getJSONObject("Data");

					String status1 = root.getString("status");

					System.out.println("status" + status1);

					if (status1.equalsIgnoreCase("1")) {
						Response = "success";
						// Keeps at most the first 10 characters of the date, for example
						// "2020-03-01 14:22:05" becomes "2020-03-01".
						String rowDate = root.getString("date");
						rowDate = rowDate.substring(0, Math.min(10, rowDate.length()));

						rid.add(root.getString("request_id"));
						tobedone.add(root.getString("worktobedone"));
						done.add(root.getString("workdone"));
						employee.add(root.getString("employee"));
						client.add(root.getString("client"));
						status.add(root.getString("work_status"));
						reportdate.add(rowDate);
						subservice.add(root.getString("subservice"));
						completionday.add(root.getString("completion_date"));
						System.out.println("inside success module");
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
	 * Runs a filtered search: it shows a progress dialog, posts the search off the UI thread, then
	 * shows the rows or "No Report".
	 */
	class SearchTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public SearchTask(Activity act) {
			activity = act;
			context = act;
			this.dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			
			Response = "";
			postDataSearch();
			// The returned value is not read; onPostExecute decides from Response instead.
			return true;
		}

		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				/** Populate the report list **/

				if (Response.equalsIgnoreCase("success")) {

					callFunction();
				} else {
					norequest.setText("No Report");
				}
			}
		}

	}

	/**
	 * Posts action 46 with the selected employee (empty for all or none chosen) and both labels'
	 * yyyy-MM-dd dates, appending matching rows to the cleared lists.
	 */
	protected void postDataSearch() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "46"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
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
			StringBuilder responseString = new StringBuilder();

			String line;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ line);
				JSONObject obj = new JSONObject(line);

				JSONArray array = obj.getJSONArray("root");

				System.out.println("fff" + array);

				for (int i = 0; i < array.length(); i++) {

					jo = (JSONObject) array.get(i);

					root = jo.getJSONObject("Data");

					String status1 = root.getString("status");

					System.out.println("status" + status1);

					if (status1.equalsIgnoreCase("1")) {
						Response = "success";
						// This parses rows the same way as postDataReports, so any change to the row
						// fields has to be made in both places.
						String rowDate = root.getString("date");
						rowDate = rowDate.substring(0, Math.min(10, rowDate.length()));

						rid.add(root.getString("request_id"));
						tobedone.add(root.getString("worktobedone"));
						done.add(root.getString("workdone"));
						employee.add(root.getString("employee"));
						client.add(root.getString("client"));
						status.add(root.getString("work_status"));
						reportdate.add(rowDate);
						subservice.add(root.getString("subservice"));
						completionday.add(root.getString("completion_date"));
						System.out.println("inside success module");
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
	 * Reads skey and companycode from the private "myPrefs" store; a missing key leaves the field
	 * empty so later toUpperCase and requests never see null.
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

	/**
	 * Locale.US keeps the digits ASCII whatever the device locale, matching the yyyy-MM-dd text
	 * sent to the server.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";

		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Same format as updateLabel, applied to the "to" date label.
	 */
	private void updateLabel2() {
		String myFormat = "yyyy-MM-dd";

		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate2.setText(sdf.format(myCalendar2.getTime()));
	}

}
