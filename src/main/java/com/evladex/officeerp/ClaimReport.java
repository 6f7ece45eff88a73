/*
 * Shows a list of expense claims fetched from a server and lets the user filter it by employee and
 * date range. On create it reads session values from shared preferences, fills two date fields
 * with yesterday and today, and starts LoadClaimsTask, which posts for all claims and then for
 * employee names on a background thread. The parsers append to parallel lists that stay aligned by
 * index, and write the shared Response string that the tasks read after each post. The search
 * button clears those lists and runs SearchTask, which posts the chosen employee and dates.
 * callFunction rebinds the list from the filled lists, and addData fills the employee spinner.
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

public class ClaimReport extends Activity {
	ListView claimList;
	TextView norequest, copyright, head;
	Button home, logout;
	/**
	 * getcompanyCode comes from preferences; it is sent with every request and shown upper-cased
	 * in the header.
	 */
	String getcompanyCode = "", serverTime, bufferedStrChunk;
	JSONObject jo, root;
	/**
	 * These lists are parallel: entry i of each describes the same claim row. postDataClaims and
	 * postDataSearch append one entry to six of them for each status "1" record.
	 */
	ArrayList<String> empname = new ArrayList<String>();
	ArrayList<String> claimDate = new ArrayList<String>();
	ArrayList<String> amount = new ArrayList<String>();
	ArrayList<String> number = new ArrayList<String>();
	ArrayList<String> particulars = new ArrayList<String>();
	ArrayList<String> claimStatus = new ArrayList<String>();
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> claimType = new ArrayList<String>();
	ArrayList<String> comments = new ArrayList<String>();
	/**
	 * Response is written by the background parsers and read in onPostExecute; its values are
	 * "success", "failure" or "" when nothing was parsed. A range of "1" makes a search send
	 * notusername instead of the spinner choice.
	 */
	String Response = "", skey = "", type, range = "", notusername = "";
	/**
	 * These are compared with the stored type preference after it is parsed as an integer.
	 */
	Integer typeAdmin = 0, typeExecutive = 2;
	HttpsClass myclass;

	Spinner executive, manager;
	ArrayAdapter<String> dataAdaptermanger;
	ArrayAdapter<String> dataAdapterexecutive;
	/**
	 * postDataName adds names whose record type is "1" to listmanager and those of type "2" to
	 * listexecutive; addData merges them.
	 */
	List<String> listmanager = new ArrayList<String>();
	List<String> listexecutive = new ArrayList<String>();
	TextView pickdate, pickdate2, picktime;
	/**
	 * myCalendar backs the from-date picker and myCalendar2 the to-date picker; ydate is used only
	 * to compute the default from-date.
	 */
	Calendar myCalendar, myCalendar2, ydate;
	Button searchupbtn;
	String strEmployee = "", fromDate,toDate;
	DatePickerDialog.OnDateSetListener date, date2;
	String today, today1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// This must run first, because it fills type, which the branch below parses as an integer,
		// and the company code shown in the header.
		LoadPreferences();

		// Each branch loads the same layout; only the executive type (2) also sets range to "1",
		// which pins later searches to notusername.
		if (Integer.parseInt(type) == typeAdmin) {
			setContentView(R.layout.claimregister);
		} else if (Integer.parseInt(type) == typeExecutive) {
			setContentView(R.layout.claimregister);
			range = "1";
		} else {
			setContentView(R.layout.claimregister);
		}

		claimList = (ListView) findViewById(R.id.listviewtarget);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());

		myclass = new HttpsClass();

		norequest = (TextView) findViewById(R.id.norequest);

		copyright = (TextView) findViewById(R.id.copytext);

		// Calendar.add rolls across month and year ends, so on the 1st of a month the default
		// from-date is the last day of the previous month.
		ydate = Calendar.getInstance();
		ydate.add(Calendar.DATE, -1);
		Date cdt1 = ydate.getTime();

		Date cdt = Calendar.getInstance().getTime();
		// This yyyy-MM-dd text is what the date fields hold and what postDataSearch sends as
		// fromdate and todate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		executive = (Spinner) findViewById(R.id.execspinner);
		pickdate = (TextView) findViewById(R.id.datepicker);
		pickdate2 = (TextView) findViewById(R.id.datepicker2);
		

		searchupbtn = (Button) findViewById(R.id.searchupdationbtn);
		pickdate.setHint("Date From");
		pickdate2.setHint("Date To");

		pickdate.setText(sdf.format(cdt1));
		pickdate2.setText(sdf.format(cdt));
		myCalendar = Calendar.getInstance();
		// myCalendar is moved back one day to match the default from-date text, so the picker
		// opens on the date shown.
		myCalendar.add(Calendar.DATE, -1);
		myCalendar2 = Calendar.getInstance();

		// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; updateLabel
		// then writes the picked date back into the field.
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

				// The dialog opens on the calendar's current value, which is the last pick or the
				// default.
				new DatePickerDialog(ClaimReport.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();

			}
		});
		pickdate2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				new DatePickerDialog(ClaimReport.this, date2, myCalendar2
						.get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
						myCalendar2.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The stored login is cleared before going to LoginPage, and the flags drop this
				// screen from the back stack; FLAG_ACTIVITY_CLEAR_TASK is only used on API 11 and
				// later.
				LoginPage.forgetLogin(ClaimReport.this);
				Intent i = new Intent(ClaimReport.this, LoginPage.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | // API 11
							Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(i);
				finish();
			}
		});

		searchupbtn.setOnClickListener(new OnClickListener() {

			@Override
			
			public void onClick(View v) {
				strEmployee = String.valueOf(executive
						.getSelectedItem());
				fromDate = pickdate.getText().toString();
				toDate = pickdate2.getText().toString();
				// The placeholder row means no employee filter, so an empty employee is sent.
				if (strEmployee
						.equalsIgnoreCase("Select Employee")) {
					strEmployee = "";

				}
				// For the executive type this overrides any spinner choice, including an empty
				// one.
				if (range.equalsIgnoreCase("1")) {
					strEmployee = notusername;
				}

				// Only emptiness is checked; a from-date later than the to-date is still sent.
				if (fromDate.equalsIgnoreCase("") || toDate.equalsIgnoreCase("")) {
					Toast.makeText(ClaimReport.this,
							"Please Enter All Details", Toast.LENGTH_SHORT)
							.show();
				} else {

					// The network check comes before the clearing, so tapping search while offline
					// keeps the rows already shown.
					if (myclass.isNetworkAvailable(getBaseContext())) {

						// The lists are cleared before the new request because postDataSearch only
						// appends; without this the new results would follow the old rows.
						claimList.setAdapter(null);
						empname.clear();
						claimStatus.clear();
						claimDate.clear();
						amount.clear();
						number.clear();
						particulars.clear();
						id.clear();
						comments.clear();
						claimType.clear();
						new SearchTask(ClaimReport.this).execute();

					} else {
						Toast.makeText(getBaseContext(),
								"Please enable internet", Toast.LENGTH_LONG).show();
					}

				}

			}

		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClaimReport.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		// Without a connection nothing is fetched, and the list and spinner stay empty until a
		// search succeeds.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadClaimsTask(ClaimReport.this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet connection.", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Builds a fresh adapter over the current lists each time; number, particulars and comments
	 * are not passed to RowClaimReport.
	 */
	public void callFunction() {

		claimList.setAdapter(new RowClaimReport(ClaimReport.this, empname,
				claimDate, amount, claimStatus, id, claimType));

	}

	/**
	 * Posts with action "18", the session key and the company code, and collects employee names
	 * into listmanager or listexecutive by each record's type; records of any other type are
	 * skipped. Every parse or network exception is printed and swallowed, so Response keeps
	 * whatever the last parsed record set.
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

			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			StringBuilder responsestrBuilder = new StringBuilder();

			String bufferedStrChunk;
			// Each line of the body is parsed as a whole JSON object with a "root" array; a
			// JSONException ends the loop and leaves names added so far in place.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ bufferedStrChunk);
				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jArray = json.getJSONArray("root");
				System.out.println("fff" + jArray);

				for (int i = 0; i < jArray.length(); i++) {
					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");

					String status = root.getString("status");

					System.out.println("status" + status);

					// Response is overwritten per entry, so the last entry read decides success or
					// failure of the names; the task keeps postDataClaims's status before this call.
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						// serverTime is overwritten by each successful record, so it holds the
						// last one.
						serverTime = root.getString("timezone");
						System.out
								.println("server timezoneeeeeeee======" + serverTime);

						// This local type shadows the field, so the stored user type is not
						// changed here.
						String type = root.getString("type");
						System.out.println("typeee================" + type);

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
	 * Initial load: claims first, then employee names, both on the background thread. The results
	 * are shown even if the dialog was cancelled.
	 */
	class LoadClaimsTask extends AsyncTask<String, Void, Boolean> {

		private final Activity activity;
		private final Context context;
		private final ProgressDialog dialog;

		public LoadClaimsTask(Activity act) {
			this.activity = act;
			this.context = act;
			// The dialog is built on the activity context so that it appears over this screen.
			this.dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {

			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataClaims();
			// postDataName runs last and overwrites Response, so the claim status is kept here
			// and decides whether onPostExecute shows the list.
			boolean claims = Response.equalsIgnoreCase("success");
			postDataName();
			return claims;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The spinner and list are bound even when back already cancelled the dialog, or
			// they would stay empty for the screen's life.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Response holds the names' own status here. addData appends to the spinner lists,
			// so running this task twice would repeat names and the placeholder.
			if (Response.equalsIgnoreCase("success")) {
				addData();
			}
			if (result) {
				callFunction();
			} else {

				// A false result means the claims post ended on a failure record, on no records,
				// or on an exception.
				norequest.setText("No Target plan");
			}
		}

	}

	class SearchTask extends AsyncTask<String, Void, Boolean> {

		private final Activity activity;
		private final Context context;
		private final ProgressDialog dialog;

		public SearchTask(Activity act) {
			this.activity = act;
			this.context = act;
			this.dialog = new ProgressDialog(context);
		}

		protected void onPreExecute() {

			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// clear an earlier load's "success" so a failed search shows its message
			Response = "";
			postDataSearch();

			// The return value is not used; onPostExecute decides from Response.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The result is shown only while the dialog is still up; if back dismissed it first,
			// the lists are filled but the screen is not updated.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					norequest.setText("");
					callFunction();
				} else {

					norequest.setText("No Target plan");
				}
			}
		}

	}

	/**
	 * Posts with action "58", the session key and the company code, and appends one entry to each
	 * of six parallel lists per status "1" record. Response follows the last record read: for
	 * records with status 1, 1 and 0, two rows are added but Response ends as "failure", so
	 * LoadClaimsTask shows the message instead of the list.
	 */
	protected void postDataClaims() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "58"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();

			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);

			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			StringBuilder responsestrBuilder = new StringBuilder();

			String bufferedStrChunk;
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ bufferedStrChunk);
				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jArray = json.getJSONArray("root");
				System.out.println("fff" + jArray);

				for (int i = 0; i < jArray.length(); i++) {
					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");

					String status = root.getString("status");

					System.out.println("status" + status);

					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						String rowDate = root.getString("date");

						empname.add(root.getString("name"));
						claimDate.add(rowDate);
						amount.add(root.getString("amount"));
						claimStatus.add(root.getString("claim_status"));
						claimType.add(root.getString("claim_type"));
						id.add(root.getString("id"));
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
	 * Same parsing as postDataClaims, but posts action "60" with the employee and both dates. An
	 * empty employee is sent when the placeholder was selected. If the server returns an empty
	 * root array, Response stays "" and SearchTask shows "No Target plan".
	 */
	protected void postDataSearch() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "60"));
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

			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			StringBuilder responsestrBuilder = new StringBuilder();

			String bufferedStrChunk;
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ bufferedStrChunk);
				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jArray = json.getJSONArray("root");
				System.out.println("fff" + jArray);

				for (int i = 0; i < jArray.length(); i++) {
					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");

					String status = root.getString("status");

					System.out.println("status" + status);

					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						String rowDate = root.getString("date");

						empname.add(root.getString("name"));
						claimDate.add(rowDate);
						amount.add(root.getString("amount"));
						claimStatus.add(root.getString("claim_status"));
						claimType.add(root.getString("claim_type"));
						id.add(root.getString("id"));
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
	 * Merges manager names into the executive list and sorts them in String natural order, where
	 * upper case comes before lower case. The placeholder is inserted after sorting so that it
	 * stays first and is the default selection. For example, executives [b] and managers [a] give
	 * [Select Employee, a, b].
	 */
	public void addData() {

		listexecutive.addAll(listmanager);
		Collections.sort(listexecutive);
		listexecutive.add(0, "Select Employee");

		dataAdapterexecutive = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listexecutive);

		dataAdapterexecutive
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		executive.setAdapter(dataAdapterexecutive);
	}

	/**
	 * Reads four strings from the private "myPrefs" file; a missing key leaves the field as an
	 * empty string.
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

	private void updateLabel() {

		String myFormat = "yyyy-MM-dd";

		// Locale.US keeps the digits ASCII whatever the device locale, so the text matches what
		// the server receives.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		pickdate.setText(sdf.format(myCalendar.getTime()));
	}

	private void updateLabel2() {

		String myFormat = "yyyy-MM-dd";

		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		pickdate2.setText(sdf.format(myCalendar2.getTime()));
	}

}
