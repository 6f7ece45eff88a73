/*
 * Collects a tour plan (location, objective and a from/to date range) on one screen, checks the
 * range against today's and yesterday's dates, and posts it as a form to the server address held
 * by myclass. onCreate wires the views, loads the session key and company code from shared
 * preferences, and fills both date fields with today's date as yyyy-MM-dd. The send handler copies
 * the inputs into the str* fields and starts SubmitTask. SubmitTask shows a progress dialog, runs
 * postDataSubmit off the UI thread, then turns the Response field into a toast and, on success, a
 * screen change. Both date pickers share the year, month and day fields.
 */
package com.evladex.officeerp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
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

public class SendTourPlan extends Activity {
	EditText location, objective;
	TextView frmDate, toDate, copyright, head;
	/**
	 * today holds the current date as yyyy-MM-dd, built once in onCreate. days and months hold the
	 * zero-padded day and month of the last date set, and are rewritten by onCreate and by both
	 * pickers.
	 */
	String today, days, months;
	/**
	 * Set in the send handler by parsing the two date fields, today and yestrdayString. Each
	 * parses to midnight of its day, so compareTo on them compares whole days.
	 */
	Date todaysDate, start, yesterDate, end;
	// date picker
	static final int DATE_PICKER_ID = 1111;
	/**
	 * DATE_PICKER_ID (from date) and DATE_PICKER_ID2 (to date) are passed to showDialog and
	 * matched in onCreateDialog; they only need to differ from each other.
	 */
	static final int DATE_PICKER_ID2 = 2222;

	/**
	 * Response is written by postDataSubmit on the background thread and read in onPostExecute. It is
	 * reset before each request, so a failed request reads as a failure.
	 */
	String strlocation = "", strobjective = "", strfrmDate = "", strtoDate = "",
			skey = "", Response = "", serverTime;
	Button send, home, logout;
	JSONObject jo, root;
	HttpsClass myclass;
	String bufferedStrChunk;
	/**
	 * year, month and day are shared by both pickers and by onCreateDialog. month holds 1-12 after
	 * onCreate or a pick, so onCreateDialog hands DatePickerDialog month - 1 (it counts 0-11).
	 */
	private int year, month, day, yestyear, yestmonth, yestday;
	/**
	 * getcompanyCode is filled by LoadPreferences, shown in the header and sent with each request.
	 * yestrdayString is yesterday as yyyy-MM-dd, used in the send handler's date check.
	 */
	String getcompanyCode = "", yestrdayString, yestdays, yestmonths;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tourplan);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		frmDate = (TextView) findViewById(R.id.frmdtsubwrt);
		toDate = (TextView) findViewById(R.id.todtsubwrt);
		location = (EditText) findViewById(R.id.locsubwrt);
		objective = (EditText) findViewById(R.id.objsubwrt);
		send = (Button) findViewById(R.id.sub_tour);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		myclass = new HttpsClass();
		location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		objective.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Must run before the header is set below, which uppercases getcompanyCode; a missing key
		// leaves it "" and the header blank.
		LoadPreferences();

		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());

		copyright = (TextView) findViewById(R.id.copytext);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				strlocation = location.getText().toString();
				strfrmDate = frmDate.getText().toString();
				strobjective = objective.getText().toString();
				strtoDate = toDate.getText().toString();
				// The same yyyy-MM-dd pattern is written by onCreate and both pickers, so the text
				// of both date fields parses back to the chosen day.
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					start = formatter.parse(strfrmDate);
					end = formatter.parse(strtoDate);
					todaysDate = formatter.parse(today);
					yesterDate = formatter.parse(yestrdayString);
					System.out.println("starttttt" + start);
					System.out.println("todayyyyy" + todaysDate);
					System.out.println("todateeeeeee" + end);
					System.out.println("yesterdateeeee" + yesterDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// All four inputs must be non-empty. The date fields start filled by onCreate, so
				// in practice this catches a blank location or objective.
				if (strlocation.equalsIgnoreCase("")
						|| strfrmDate.equalsIgnoreCase("")
						|| strobjective.equalsIgnoreCase("")
						|| strtoDate.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Enter all the fields.",
							Toast.LENGTH_LONG).show();
				} else if ((todaysDate.compareTo(start) < 0
						&& todaysDate.compareTo(end) < 0)
						|| (todaysDate.compareTo(start) == 0
								&& todaysDate.compareTo(end) == 0)
						|| (yesterDate.compareTo(start) < 0
								&& yesterDate.compareTo(end) < 0)) {
					// Reached when both dates are after today, both equal today, or both are after
					// yesterday. Yesterday is one day before today and all values are midnight, so
					// the last clause alone admits any range with both dates on or after today.
					// For example, a from date of yesterday fails every clause and ends in "Select
					// a future date.".
					if (myclass.isNetworkAvailable(getBaseContext())) {

						// This reduces to start after end, so equal dates are allowed.
						if (start.compareTo(end) >= 0
								&& start.compareTo(end) != 0) {
							Toast.makeText(
									getBaseContext(),
									"To date should be greater than or same as from date.",
									Toast.LENGTH_LONG).show();
						} else {
							// postDataSubmit reads the str* fields set in this handler, so they must
							// be filled before execute.
							new SubmitTask(
									SendTourPlan.this).execute();

						}
					} else {
						Toast.makeText(getBaseContext(),
								"Enable internet connection", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					// Any range with either date before today lands here.
					Toast.makeText(getBaseContext(), "Select a future date.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Clears the stored login through LoginPage, then opens LoginPage as a new task and
		// finishes this screen.
		logout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LoginPage.forgetLogin(SendTourPlan.this);
				Intent i = new Intent(SendTourPlan.this, LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on, so older versions get
				// NEW_TASK and CLEAR_TOP alone.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(i);
				finish();
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SendTourPlan.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		// While a touch on the objective field is in progress, the parent is asked not to
		// intercept it, so the field keeps its own scrolling. The request is released on
		// ACTION_UP.
		objective.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.objsubwrt) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
				}
				// Returning false lets the EditText still handle the touch itself.
				return false;
			}
		});

		// Example: on day 5 of the first month, month becomes 1 and the padding gives "01" and
		// "05", so both fields read year-01-05.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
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
		today = year + "-" + months + "-" + days;
		frmDate.setText(new StringBuilder().append(year).append("-")
				.append(months).append("-").append(days));
		toDate.setText(new StringBuilder().append(year).append("-")
				.append(months).append("-").append(days));

		// Calendar.add rolls over months and years, so on the first of a month yesterday is the
		// last day of the previous month, and on the first of the year it falls in the previous
		// year.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		yestyear = yesterday.get(Calendar.YEAR);
		yestmonth = yesterday.get(Calendar.MONTH);
		yestday = yesterday.get(Calendar.DAY_OF_MONTH);
		yestmonth = yestmonth + 1;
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
		yestrdayString = yestyear + "-" + yestmonths + "-" + yestdays;

		// Each field opens its own picker id, and each picker writes back only to the field that
		// opened it.
		frmDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_PICKER_ID);
			}
		});
		toDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_PICKER_ID2);
			}
		});
	}

	/**
	 * Writes the shared year, month and day fields, so the next dialog opened from either field
	 * starts from this pick.
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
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
			frmDate.setText(new StringBuilder().append(year).append("-")
					.append(months).append("-").append(days));
		}
	};

	/**
	 * Does the same as pickerListener but writes toDate. It also overwrites the shared year, month
	 * and day.
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {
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
			toDate.setText(new StringBuilder().append(year).append("-")
					.append(months).append("-").append(days));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this with the requested id; any other id returns null.
		switch (id) {
		case DATE_PICKER_ID:
			return new DatePickerDialog(SendTourPlan.this,
					pickerListener, year, month - 1, day);

		case DATE_PICKER_ID2:
			return new DatePickerDialog(SendTourPlan.this,
					pickerListener2, year, month - 1, day);
		}
		return null;
	}

	/**
	 * Runs one submission. onPreExecute shows the progress dialog on the UI thread and
	 * doInBackground calls postDataSubmit. doInBackground always returns true, and onPostExecute
	 * reads the Response field, not that result.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public SubmitTask(Activity act) {
			this.activity = act;
			this.context = act;
			// The ProgressDialog is built from the activity, because a dialog needs an Activity
			// context to show.
			this.dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			postDataSubmit();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The outcome is shown only if the progress dialog is still showing when the task
			// ends.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// "success" opens DashBoard_Update_Report and finishes this screen. "Submitted"
				// keeps the screen open with a duplicate notice. Anything else, including "" when
				// the request threw before any status was read, is reported as a failure.
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(getBaseContext(), "Report submitted.",
							Toast.LENGTH_LONG).show();
					Intent i = new Intent(SendTourPlan.this,
							DashBoard_Update_Report.class);
					startActivity(i);
					finish();
				} else if (Response.equalsIgnoreCase("Submitted")) {
					Toast.makeText(getBaseContext(),
							"Tour plan already added for this date",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getBaseContext(), "Failed to submit report",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Posts seven form fields: the fixed action value, session key, both dates, location,
	 * objective and company code. Each reply line must be a JSON object with a "root" array, and
	 * each element's Data.status sets Response. Status "1" becomes "success", "3" becomes
	 * "Submitted" and anything else "failure", so the last element of the last line decides. A
	 * caught exception stops reading and leaves Response as set so far.
	 */
	protected void postDataSubmit() {
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		// The capacity of 2 is only a starting size; the list grows to hold all seven pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "9"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("from_date", strfrmDate));
		nameValuePairs.add(new BasicNameValuePair("to_date", strtoDate));
		nameValuePairs.add(new BasicNameValuePair("location", strlocation));
		nameValuePairs.add(new BasicNameValuePair("objective", strobjective));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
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
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ line);
				JSONObject obj = new JSONObject(line);
				JSONArray array = obj.getJSONArray("root");
				System.out.println("fff" + array);
				for (int i = 0; i < array.length(); i++) {
					// jo and root are fields, so after the loop they hold the last element read.
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					final String status = root.getString("status");
					System.out.println("status" + status + "");
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
					} else if (status.equalsIgnoreCase("3")) {
						Response = "Submitted";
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
	 * Reads skey, companycode and serverTime from the private "myPrefs" file; a missing key yields
	 * "" in both branches.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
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

		if (sharedPreferences.contains("serverTime")) {
			serverTime = sharedPreferences.getString("serverTime", "");
		} else {
			serverTime = "";
		}
	}
}
