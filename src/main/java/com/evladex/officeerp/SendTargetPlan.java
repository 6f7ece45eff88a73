/*
 * Collects a target plan from five inputs, posts it as a form on a background task and opens the
 * report dashboard when the server accepts it. onCreate wires the views, reads the session key and
 * company code from preferences, and seeds the date label with today through the same listener the
 * picker uses. The send button copies the inputs into the str fields before starting SubmitTask,
 * because postDataSubmit reads those fields off the UI thread. postDataSubmit leaves its verdict
 * in Response, which onPostExecute reads once the progress dialog closes.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
 * Screen for entering a target plan (date, amount, number, particulars, description) and posting
 * it to the server (action 10). The date is kept as "yyyy-MM-dd" text, starting at today.
 */
public class SendTargetPlan extends Activity {
	EditText amount, number, particulars, description;
	TextView date, head;
	/**
	 * The str fields hold the snapshot that postDataSubmit sends; Response is "success" or
	 * "failure" after a parsed reply and "" before one.
	 */
	String strdate = "", stramount = "", strnumber = "", strparticulars = "",
			strdescription = "", skey = "", Response = "", getcompanyCode = "";
	Button send, home, logout;
	JSONObject jo, root;
	HttpsClass myclass;
	static final int DATE_PICKER_ID = 1111;
	/** month counts from 0, as Calendar and DatePickerDialog do. */
	private int year, month, day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.targetplan);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		date = (TextView) findViewById(R.id.dtsubwrt);
		amount = (EditText) findViewById(R.id.amntsubwrt);
		number = (EditText) findViewById(R.id.numsubwrt);
		particulars = (EditText) findViewById(R.id.partisubwrt);
		description = (EditText) findViewById(R.id.descr);
		send = (Button) findViewById(R.id.sub_target);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		myclass = new HttpsClass();
		// Must run before the header is set, since the header shows the company code upper-cased;
		// a missing preference leaves the header empty.
		LoadPreferences();
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());

		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				strdate = date.getText().toString();
				stramount = amount.getText().toString();
				strnumber = number.getText().toString();
				strparticulars = particulars.getText().toString();
				strdescription = description.getText().toString();
				// equalsIgnoreCase("") is true only for the empty string, so a field holding only
				// spaces passes this check.
				if (strdate.equalsIgnoreCase("") || stramount.equalsIgnoreCase("")
						|| strnumber.equalsIgnoreCase("")
						|| strparticulars.equalsIgnoreCase("")
						|| strdescription.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Enter all the fields.",
							Toast.LENGTH_LONG).show();
				} else if (myclass.isNetworkAvailable(getBaseContext())) {
					new SubmitTask(SendTargetPlan.this).execute();
				} else {
					Toast.makeText(getBaseContext(), "Enable internet connection",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		logout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LoginPage.forgetLogin(SendTargetPlan.this);
				Intent i = new Intent(SendTargetPlan.this, LoginPage.class);
				// CLEAR_TASK exists from Honeycomb on and empties the whole task before LoginPage
				// starts; older versions get only CLEAR_TOP with NEW_TASK.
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

		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SendTargetPlan.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		// Seeds year, month and day with today and shows it; this needs date to be found first and
		// works because pickerListener is a field initialized before onCreate runs. The listener
		// ignores the null view.
		Calendar c = Calendar.getInstance();
		pickerListener.onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		date.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// showDialog builds the dialog through onCreateDialog only the first time for this
				// id and reuses it afterwards, so year, month and day seed it once.
				showDialog(DATE_PICKER_ID);
			}
		});
	}

	/** Keeps the pick for the next dialog and shows it as "yyyy-MM-dd". */
	private final DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// month + 1 turns the 0-based month into the calendar number: month 0, day 7 of year Y
			// shows as Y-01-07.
			date.setText(String.format("%d-%02d-%02d", year, month + 1, day));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id returns null, so no dialog is made for it.
		if (id == DATE_PICKER_ID) {
			return new DatePickerDialog(SendTargetPlan.this, pickerListener, year, month, day);
		}
		return null;
	}

	class SubmitTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		public SubmitTask(Activity act) {
			this.dialog = new ProgressDialog(act);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			// The Boolean is always true; the outcome is carried by Response instead.
			postDataSubmit();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// If the progress dialog is no longer showing, the outcome is dropped and no toast or
			// navigation follows.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(getBaseContext(), "Report submitted.",
							Toast.LENGTH_LONG).show();
					Intent i = new Intent(SendTargetPlan.this,
							DashBoard_Update_Report.class);
					startActivity(i);
					finish();
				} else {
					Toast.makeText(getBaseContext(), "Failed to submit report",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/** Form-posts action "10"; status "1" is success, anything else failure. */
	protected void postDataSubmit() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "10"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("date", strdate));
		nameValuePairs.add(new BasicNameValuePair("amount", stramount));
		nameValuePairs.add(new BasicNameValuePair("number", strnumber));
		nameValuePairs.add(new BasicNameValuePair("particulars", strparticulars));
		nameValuePairs.add(new BasicNameValuePair("description", strdescription));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {
			// The eight pairs are sent URL-encoded as a form body in the library's default
			// charset.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line;
			// Each line must be one complete JSON object with a "root" array whose entries hold a
			// "Data" object with "status"; a partial line throws JSONException.
			while ((line = bufferedReader.readLine()) != null) {
				JSONArray array = new JSONObject(line).getJSONArray("root");
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					// Every entry overwrites Response, so the last one decides: statuses "1" then
					// "0" end as "failure".
					if (root.getString("status").equalsIgnoreCase("1")) {
						Response = "success";
					} else {
						Response = "failure";
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Each caught exception is only printed, and Response keeps whatever it held before.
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
	 * Absent keys become "", and both values are sent with every post.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		skey = sharedPreferences.getString("skey", "");
		getcompanyCode = sharedPreferences.getString("companycode", "");
	}
}
