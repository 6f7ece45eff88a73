/*
 * Shows one expense claim, lets the user change its status from a spinner, and posts the new
 * status to a server. onCreate binds the views, fills the spinner with seven fixed status names,
 * and reads the session key, company code and user type from shared preferences. It then
 * preselects the status from the intent's code and, if the network is up, starts a background load
 * of the claim's details. Both background tasks send a form POST from a worker thread and parse
 * line-based JSON replies into shared fields. They report the outcome through the shared Response
 * string, which their onPostExecute reads back on the UI thread.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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
 * Worker threads write the String and JSONObject fields, and the UI thread reads them only after
 * the matching task's onPostExecute begins.
 */
public class EditClaimReport extends Activity {

	TextView employee, mydate, amount, description;
	EditText particulars, number, clientnametxt, fromtxt, datetxt, modetxt,
			totxt;
	EditText achevement, comments, desctxt;
	Button home, submit, logout, back;
	TextView head;

	TextView copyright;
	/**
	 * jo and root hold the last array element and its "Data" object from whichever request parsed
	 * a reply most recently; both requests overwrite them.
	 */
	JSONObject jo;
	RelativeLayout backbtn, subbtn;

	String strid;
	JSONObject root;
	ArrayAdapter<String> dataAdapterstatus;
	Spinner statussp;
	String mComments, mAchivment, strmydate, strparticulars, strnumber,
			statusCode, stremployee, strcommts, strachv;
	String bufferedStrChunk, stramount;

	/**
	 * Filled only by postDataClaimDetails, and only from an element whose status is "1", so they
	 * are set whenever that load leaves Response as "success".
	 */
	String postclientname, postto, postfrom, postdate, postmode, postdesc,
			claim_status;

	String statusName;

	/**
	 * Supplies the server address urltoSend and the connectivity check used before each request.
	 */
	HttpsClass myclass;
	String type;

	/**
	 * The session key and company code are sent with every request; both stay "" when the
	 * preferences lack them.
	 */
	String skey = "";
	String Response = "";

	String getcompanyCode = "";
	/**
	 * Compared against the parsed preference value "type" to decide whether the status can be
	 * edited.
	 */
	Integer typeAdmin = 0, typeExecutive = 2;

	/**
	 * Its order gives each name its adapter position, matching the incoming codes "0" to "6".
	 */
	List<String> listclaimstatus = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.editclaimreport);
		// setSoftInputMode replaces the whole mode, so ADJUST_PAN alone is what applies after this
		// call.
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		employee = (TextView) findViewById(R.id.employeename);
		mydate = (TextView) findViewById(R.id.fromdate);
		particulars = (EditText) findViewById(R.id.particullar);
		number = (EditText) findViewById(R.id.numwrt);
		amount = (TextView) findViewById(R.id.ant);
		description = (TextView) findViewById(R.id.descwrt);
		achevement = (EditText) findViewById(R.id.achievementwrt);
		comments = (EditText) findViewById(R.id.commentswrt);

		home = (Button) findViewById(R.id.home);
		submit = (Button) findViewById(R.id.sub_comm);
		back = (Button) findViewById(R.id.back);
		logout = (Button) findViewById(R.id.logout);

		head = (TextView) findViewById(R.id.headertxt);

		backbtn = (RelativeLayout) findViewById(R.id.backview);
		subbtn = (RelativeLayout) findViewById(R.id.subview);

		statussp = (Spinner) findViewById(R.id.cliamtypespinner);

		clientnametxt = (EditText) findViewById(R.id.clientnametxt);
		fromtxt = (EditText) findViewById(R.id.fromtxt);
		totxt = (EditText) findViewById(R.id.totxt);
		datetxt = (EditText) findViewById(R.id.datetxt);
		modetxt = (EditText) findViewById(R.id.modetxt);
		desctxt = (EditText) findViewById(R.id.desctxt);

		// Insertion order must match the code-to-name mapping below, or the preselected position
		// would point at the wrong status.
		listclaimstatus.add("PENDING");
		listclaimstatus.add("APPROVED");
		listclaimstatus.add("CLARIFY");
		listclaimstatus.add("REJECTED");
		listclaimstatus.add("PROCESSED");
		listclaimstatus.add("PAID");
		listclaimstatus.add("SETTLED");
		// Must run after statussp is looked up and before the setSelection call below, which needs
		// dataAdapterstatus.
		addstatus();

		// Must run before the header text is set and before either request, since both read the
		// company code and skey.
		LoadPreferences();

		head.setText(getcompanyCode.toUpperCase());

		copyright = (TextView) findViewById(R.id.copytext);

		myclass = new HttpsClass();

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Read on the UI thread before the task starts, so the worker never touches the
				// spinner; the value sent is the name, e.g. "PAID", not its numeric code.
				claim_status = String.valueOf(statussp.getSelectedItem());
				if (myclass.isNetworkAvailable(getBaseContext()) == true) {
					new SubmitTask(EditClaimReport.this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Please enable internet connectivity",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears the stored login before opening the login screen; finish keeps this
				// screen off the back stack.
				LoginPage.forgetLogin(EditClaimReport.this);
				Intent i = new Intent(EditClaimReport.this, LoginPage.class);
				startActivity(i);
				finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(EditClaimReport.this, ClaimReport.class);
				startActivity(i);
				finish();

			}
		});

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(EditClaimReport.this, DashBoard2.class);
				startActivity(i);
				finish();

			}
		});

		// Everything below, including the detail load, runs only when the intent carries extras;
		// otherwise the form stays empty and no request is sent.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			statusCode = extras.getString("desc");
			strid = extras.getString("id");

			// The incoming "desc" code picks which status name the spinner preselects: "0".."6"
			// map in order to the seven names added above, e.g. "3" gives REJECTED. Any other code
			// leaves statusName null, so getPosition returns -1 for the selection.
			if (statusCode.equalsIgnoreCase("0")) {
				statusName = "PENDING";

			}
			if (statusCode.equalsIgnoreCase("1")) {
				statusName = "APPROVED";

			}
			if (statusCode.equalsIgnoreCase("2")) {
				statusName = "CLARIFY";

			}
			if (statusCode.equalsIgnoreCase("3")) {
				statusName = "REJECTED";

			}
			if (statusCode.equalsIgnoreCase("4")) {
				statusName = "PROCESSED";

			}
			if (statusCode.equalsIgnoreCase("5")) {
				statusName = "PAID";

			}
			if (statusCode.equalsIgnoreCase("6")) {
				statusName = "SETTLED";

			}

			// getPosition looks the name up in the adapter's list, e.g. "CLARIFY" gives position
			// 2.
			statussp.setSelection(dataAdapterstatus.getPosition(statusName));
			employee.setText(stremployee);
			mydate.setText(strmydate);
			particulars.setText(strparticulars);
			number.setText(strnumber);
			amount.setText(stramount);
			description.setText(statusCode);
			achevement.setText("" + strachv);
			comments.setText("" + strcommts);

			// Makes the detail fields display-only; the server fills them once the load succeeds.
			datetxt.setFocusable(false);
			clientnametxt.setFocusable(false);
			totxt.setFocusable(false);
			fromtxt.setFocusable(false);
			modetxt.setFocusable(false);
			desctxt.setFocusable(false);

			// Users of type 2 may only view the claim status
			if (Integer.parseInt(type) != typeAdmin && Integer.parseInt(type) == typeExecutive) {
				statussp.setEnabled(false);
				statussp.setClickable(false);
				subbtn.setVisibility(View.GONE);
				backbtn.setVisibility(View.VISIBLE);

			}
			// Started last, after the preferences and the claim id are in place, because
			// postDataClaimDetails sends both.
			if (myclass.isNetworkAvailable(getBaseContext()) == true) {
				new LoadClaimDetailsTask(this).execute();
			} else {
				Toast.makeText(getBaseContext(),
						"Enable internet connection.", Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	/**
	 * Loads the claim's detail fields off the UI thread behind a progress dialog; doInBackground
	 * always returns true, so the real result is carried by Response.
	 */
	class LoadClaimDetailsTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadClaimDetailsTask(Activity act) {
			this.activity = act;
			this.context = act;
			// Built from the activity itself, because a dialog needs an activity window to attach
			// to.
			this.dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {

			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on the worker thread and fills the post* fields that onPostExecute reads on the
			// UI thread.
			postDataClaimDetails();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {

			// Results are applied even when back already cancelled the dialog, or the loaded
			// fields would stay empty.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// Response is a shared field set by both request methods; this load runs first, while
			// it still holds "", so only this request's own reply can make it "success".
			if (Response.equalsIgnoreCase("success")) {
				clientnametxt.setText(postclientname.toString());
				datetxt.setText(postdate.toString());
				totxt.setText(postto.toString());
				fromtxt.setText(postfrom.toString());
				modetxt.setText(postmode.toString());
				desctxt.setText(postdesc.toString());
			}
		}
	}

	/**
	 * Posts action "61" with skey, id and companycode to urltoSend and reads the reply line by
	 * line. Each line is parsed as an object holding a "root" array. Each element's "Data" status
	 * sets Response, so the last element decides. For example, elements with statuses "1" then "0"
	 * end as "failure", while the post* fields keep the first element's values.
	 */
	protected void postDataClaimDetails() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		// 2 is only the starting capacity; the list grows to hold all four pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "61"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("id", strid));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			new StringBuilder();
			String line;
			// Each line must be a complete JSON object; a reply split across lines throws
			// JSONException at the first partial line.
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ line);

				JSONObject jObject = new JSONObject(line);

				JSONArray json = jObject.getJSONArray("root");
				System.out.println("fff" + json);
				for (int i = 0; i < json.length(); i++) {
					jo = (JSONObject) json.get(i);
					root = jo.getJSONObject("Data");

					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						postclientname = root.getString("clientname");
						postfrom = root.getString("from");
						postto = root.getString("to");
						postmode = root.getString("mode");

						postdesc = root.getString("desc");
						postdate = root.getString("date");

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
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the status change behind a progress dialog and reports success or failure from
	 * Response.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public SubmitTask(Activity act) {
			this.activity = act;
			this.context = act;
			this.dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {

			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			postDataSubmit();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {

			// The toast and the navigation happen only if the dialog is still showing; once it has
			// been cancelled, the result is silently dropped.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();

				if (Response.equalsIgnoreCase("success")) {

					Toast.makeText(getBaseContext(), "Status Changed.",
							Toast.LENGTH_LONG).show();

					// On success, returns to a fresh ClaimReport and finishes this screen so the
					// old form is not left on the back stack.
					Intent i = new Intent(EditClaimReport.this,
							ClaimReport.class);
					startActivity(i);
					finish();

				} else {

					Toast.makeText(getBaseContext(), "Failed to Change Status",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	/**
	 * Sends the chosen claim_status for the claim id with action 59. As with the load, errors are
	 * printed only; Response is cleared first, so they read as failure.
	 */
	protected void postDataSubmit() {

		// clear the detail load's "success" so a failed update is not reported as changed
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// claim_status carries the spinner's name string, e.g. "APPROVED", even though the status
		// arrived here as a numeric code.
		nameValuePairs.add(new BasicNameValuePair("action", "59"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("id", strid));
		nameValuePairs.add(new BasicNameValuePair("claim_status", claim_status));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ line);

				JSONObject jObject = new JSONObject(line);

				JSONArray json = jObject.getJSONArray("root");
				System.out.println("fff" + json);
				// As in the load, each element overwrites Response, so the last element's status
				// decides the toast.
				for (int i = 0; i < json.length(); i++) {
					jo = (JSONObject) json.get(i);
					root = jo.getJSONObject("Data");

					String status = root.getString("status");
					System.out.println("status" + status);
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
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the session values from the private "myPrefs" file; a missing key leaves the matching
	 * field as "".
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

		if (sharedPreferences.contains("type")) {
			type = sharedPreferences.getString("type", "");

		} else {
			type = "";

		}

	}

	/**
	 * The adapter wraps listclaimstatus directly, so adapter positions equal list indexes; it must
	 * be set before any setSelection.
	 */
	public void addstatus() {

		System.out.println("manager" + listclaimstatus);

		dataAdapterstatus = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listclaimstatus);
		dataAdapterstatus
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statussp.setAdapter(dataAdapterstatus);

	}

	/**
	 * After the default back handling, this opens ClaimReport explicitly, so back always lands on
	 * a new claim list rather than whatever screen was below.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(EditClaimReport.this, ClaimReport.class);
		startActivity(i);
		finish();

	}
}
