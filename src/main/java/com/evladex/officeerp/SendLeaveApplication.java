/*
 * Collects a leave application and submits it to the server. onCreate wires the fields and buttons
 * and sets both dates to today. Tapping a date opens a DatePickerDialog through showDialog, and
 * its listener writes the picked date back as yyyy-MM-dd. The send button checks that every field
 * is filled, that the from date is not after the to date, and that a network is connected. It then
 * starts SubmitTask, which posts through postDataSubmit on a background thread. When Response is
 * "success", the task opens LeaveRegister2 and finishes this screen.
 */
package com.evladex.officeerp;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Screen for applying for leave (from and to date, reason, description); it posts the application
 * and opens LeaveRegister2 when the server reports status 1. Modelled on SendTourPlan.
 */
public class SendLeaveApplication extends Activity {
	EditText reason, description;
	TextView frmDate, toDate, head;
	/**
	 * Dialog ids for showDialog. onCreateDialog uses them to pick the listener that writes the
	 * from field or the to field.
	 */
	static final int DATE_PICKER_ID = 1111;
	static final int DATE_PICKER_ID2 = 2222;

	/**
	 * Request values copied from the fields at send time, plus the stored session key, the company
	 * code and the outcome of the last submit.
	 */
	String strreason = "", strdescription = "", strfrmDate = "", strtoDate = "",
			skey = "", Response = "", getcompanyCode = "";
	Button send, home, logout;
	JSONObject jo, root;
	HttpsClass myclass;
	/** The picker's date; month is zero-based, as DatePickerDialog counts it. */
	private int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.leaveapplication);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		frmDate = (TextView) findViewById(R.id.frmdtsubwrt);
		toDate = (TextView) findViewById(R.id.todtsubwrt);
		reason = (EditText) findViewById(R.id.objsubwrt);
		description = (EditText) findViewById(R.id.descsubwrt);
		send = (Button) findViewById(R.id.submit);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		myclass = new HttpsClass();
		// Must run before the header is set, or the header shows an empty code.
		LoadPreferences();

		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());

		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				strfrmDate = frmDate.getText().toString();
				strtoDate = toDate.getText().toString();
				strreason = reason.getText().toString();
				strdescription = description.getText().toString();
				// The checks run in order: an empty field stops before the date check, and a bad
				// date order stops before the network check. A whitespace-only field counts as
				// filled. With the same year and month, a from day of 10 and a to day of 09 first
				// differ at '1' against '0'. compareTo is then positive, so the order toast shows.
				if (strfrmDate.equalsIgnoreCase("") || strtoDate.equalsIgnoreCase("")
						|| strreason.equalsIgnoreCase("")
						|| strdescription.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Enter all the fields.",
							Toast.LENGTH_LONG).show();
				} else if (strfrmDate.compareTo(strtoDate) > 0) {
					// Both dates are yyyy-MM-dd, so they compare as text.
					Toast.makeText(getBaseContext(),
							"To date should be greater than or same as from date.",
							Toast.LENGTH_LONG).show();
				} else if (myclass.isNetworkAvailable(getBaseContext())) {
					// The strings were copied above, before execute, so the background post reads
					// values already fixed.
					new SubmitTask(SendLeaveApplication.this).execute();
				} else {
					Toast.makeText(getBaseContext(), "Enable internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		logout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LoginPage.forgetLogin(SendLeaveApplication.this);
				Intent i = new Intent(SendLeaveApplication.this, LoginPage.class);
				// CLEAR_TASK exists only from API 11, so older versions use NEW_TASK and CLEAR_TOP
				// alone.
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
				Intent i = new Intent(SendLeaveApplication.this, DashBoard2.class);
				startActivity(i);
				// Home replaces this screen with DashBoard2, dropping anything typed.
				finish();
			}
		});

		// Both date fields start at today.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Both fields show today, and year, month and day seed the first picker that is built.
		frmDate.setText(dateText(year, month, day));
		toDate.setText(dateText(year, month, day));

		frmDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// showDialog builds the dialog through onCreateDialog on the first tap only and
				// reuses it afterwards. Later taps open it at the date last picked in it.
				showDialog(DATE_PICKER_ID);
			}
		});
		toDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_PICKER_ID2);
			}
		});
	}

	/** yyyy-MM-dd of a zero-based month, e.g. day 5 of month 2 of 2015 gives "2015-03-05". */
	static String dateText(int year, int month, int day) {
		// The month is padded when month + 1 is below 10, and the day when it is below 10. For
		// example, month 9 gives "10" and day 31 stays "31".
		return year + "-" + (month < 9 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
	}

	/**
	 * Also updates the shared year, month and day, so the to picker, if not yet built, first opens
	 * at this date.
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			frmDate.setText(dateText(year, month, day));
		}
	};

	/**
	 * Works like the from listener but writes the to field. It also moves the shared date that a
	 * not-yet-built from picker will start at.
	 */
	private final DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			toDate.setText(dateText(year, month, day));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The dialog's starting date is the shared year, month and day at the moment it is first
		// built.
		case DATE_PICKER_ID:
			return new DatePickerDialog(SendLeaveApplication.this,
					pickerListener, year, month, day);

		case DATE_PICKER_ID2:
			return new DatePickerDialog(SendLeaveApplication.this,
					pickerListener2, year, month, day);
		}
		// Any other id yields no dialog.
		return null;
	}

	/**
	 * Posts the application off the UI thread with a progress dialog shown; the outcome is carried
	 * in Response.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public SubmitTask(Activity act) {
			this.activity = act;
			this.context = act;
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
			// If the user cancelled the dialog, the outcome is dropped: no toast and no
			// navigation.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// On success this screen finishes, so back from LeaveRegister2 skips the filled
				// form.
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(getBaseContext(), "Leave application submitted.",
							Toast.LENGTH_LONG).show();
					Intent i = new Intent(SendLeaveApplication.this,
							LeaveRegister2.class);
					startActivity(i);
					finish();
				} else {
					// Covers both a status other than 1 and a Response left at "" because nothing
					// parsed.
					Toast.makeText(getBaseContext(), "Failed to submit leave application",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Form-posts action "20" with the session key, dates, reason, description and company code.
	 * Status "1" maps to success, anything else to failure; the last entry decides.
	 */
	protected void postDataSubmit() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Action 20 carries the checked yyyy-MM-dd dates, the reason, the description, the session
		// key and the company code.
		nameValuePairs.add(new BasicNameValuePair("action", "20"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("from_date", strfrmDate));
		nameValuePairs.add(new BasicNameValuePair("to_date", strtoDate));
		nameValuePairs.add(new BasicNameValuePair("reason", strreason));
		nameValuePairs.add(new BasicNameValuePair("description", strdescription));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			String line;
			// Each line is parsed as a whole JSON object with a "root" array of entries holding
			// "Data".
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ line);
				JSONObject obj = new JSONObject(line);
				JSONArray array = obj.getJSONArray("root");
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					final String status = root.getString("status");
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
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

	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		// A missing key becomes "".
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
