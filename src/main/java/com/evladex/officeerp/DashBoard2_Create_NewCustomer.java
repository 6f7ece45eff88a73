/*
 * A full-screen Android form that registers a new customer with a remote service through
 * form-encoded HTTP POSTs. On creation it reads a session key and company code from preferences,
 * then one background task fills the client, location and category spinners. Picking a client
 * fills the text fields from that client's record and loads its companies. Picking a company
 * refills the fields from the company's record, and picking a category loads the group spinner.
 * Each request parses every reply line as JSON and records its outcome in the shared Response
 * field, which the tasks read on the UI thread to decide whether to bind a list or fill the
 * fields.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

/**
 * Holds the widget references, the lists behind each spinner with their adapters, and the values
 * sent with each request; all of it is written by the listeners and by background tasks.
 */
public class DashBoard2_Create_NewCustomer extends Activity {

	Button home;
	private static final int FILE_SELECT_CODE = 0;
	/**
	 * Only client, assoclient and service get selection listeners, and each of those listeners can
	 * start a request; location and subservice are only read at submit time.
	 */
	Spinner service, subservice, client, location, assoclient;

	EditText datetxt;
	DatePickerDialog.OnDateSetListener date;
	String bufferedStrChunk;
	EditText name, address, landmark, email, mobile, fileno, landno, details;
	/**
	 * Each list is handed directly to an ArrayAdapter, so a list that a request later replaces by
	 * reassignment (listsubservice, listassoclient) shows up only after its add method builds a
	 * new adapter around the new object.
	 */
	List<String> listclient = new ArrayList<String>();
	List<String> listlocation = new ArrayList<String>();
	List<String> listassoclient = new ArrayList<String>();
	ArrayAdapter<String> dataAdapterlocation;
	ArrayAdapter<String> dataAdapterassoclient;
	List<String> listservice = new ArrayList<String>();
	ArrayAdapter<String> dataAdapterservice;
	List<String> listsubservice = new ArrayList<String>();
	ArrayAdapter<String> dataAdaptersubservice, dataAdapterclient;
	HttpsClass myclass;
	TextView copyright, head;

	String strservice, strassoclient;
	Calendar myCalendar;
	Button subbtn;
	/**
	 * Scratch holders for the current "root" element and its "Data" object while a reply is
	 * parsed; every request method writes them.
	 */
	JSONObject jo, root;
	/**
	 * Shared by every background task. It is set to "success" or "failure" by the last "Data"
	 * entry parsed, and it keeps its earlier value when a request throws or returns no entries,
	 * except in the submit and detail requests, which clear it first. Each onPostExecute reads it,
	 * so a task can act on a value that an earlier task left behind.
	 */
	String Response = "";

	/**
	 * skey and getcompanyCode come from preferences and go with every request; strclient is the
	 * picked client or null for the placeholder; the *var fields take the six values a detail
	 * request copies out of a reply.
	 */
	String skey = "", getcompanyCode = "", strclient = "", namevar = "",
			addressvar = "", locationvar = "", landmarkvar = "",
			emailvar = "", mobilevar = "";
	/**
	 * Snapshot of the form taken when submit is pressed and read by postDataSubmit on the worker
	 * thread; posterror collects the names of missing fields.
	 */
	String postname = "", postaddress = "", postlocation = "", postlandmark = "", postemail = "", postmobile = "", postlandno = "", postservice = "", postsubservice = "", postdetails = "", postfileno = "", postdate = "", posterror = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView adds content, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dashboard2_create_newcustomer);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Runs before the header and the first request because both read skey and getcompanyCode.
		LoadPreferences();

		home = (Button) findViewById(R.id.home);
		myCalendar = Calendar.getInstance();

		client = (Spinner) findViewById(R.id.clientspinner);
		assoclient = (Spinner) findViewById(R.id.asscompanyspinner);
		location = (Spinner) findViewById(R.id.locationspinner);
		service = (Spinner) findViewById(R.id.servicespinner);
		subservice = (Spinner) findViewById(R.id.subservicespinner);

		name = (EditText) findViewById(R.id.nametxt);
		address = (EditText) findViewById(R.id.addresstxt);
		landmark = (EditText) findViewById(R.id.landmarktxt);
		fileno = (EditText) findViewById(R.id.filenotxt);
		email = (EditText) findViewById(R.id.emailtxt1);
		mobile = (EditText) findViewById(R.id.mobiletxt);

		landno = (EditText) findViewById(R.id.landnotxt);
		datetxt = (EditText) findViewById(R.id.datetxt);
		subbtn = (Button) findViewById(R.id.sub_newrequest);
		details = (EditText) findViewById(R.id.detailstxt);
		// Each placeholder sits at index 0; the validation and the selection listeners compare
		// against these exact strings, so changing one text means changing its checks as well.
		listclient.add("Select Client");
		listlocation.add("Select Location");
		listassoclient.add("Select Company");
		listservice.add("Select Category");
		head = (TextView) findViewById(R.id.headertxt);
		// An empty string is shown when no company code is stored.
		head.setText(getcompanyCode.toUpperCase());
		myclass = new HttpsClass();

		// When there is no network, no list task runs and the spinners get no adapters.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadListsTask(this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet",
					Toast.LENGTH_LONG).show();
		}

		subbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset on every click so that errors from an earlier attempt are not shown again.
				posterror = "";

				postname = name.getText().toString();
				if (postname.equals("")) {
					posterror = posterror + " Name,";
				}

				postaddress = address.getText().toString();
				if (postaddress.equals("")) {
					posterror = posterror + " Address,";
				}

				// String.valueOf turns a null selection into the text "null", so a spinner with no
				// adapter does not match the placeholder text.
				postlocation = String.valueOf(location.getSelectedItem());
				if (postlocation.equalsIgnoreCase("Select Location")) {
					posterror = posterror + " Location,";
				}
				postlandmark = landmark.getText().toString();
				if (postlandmark.equals("")) {
					posterror = posterror + " Landmark,";
				}

				postemail = email.getText().toString();
				if (postemail.equals("")) {
					posterror = posterror + " Email,";
				}

				postmobile = mobile.getText().toString();
				if (postmobile.equals("")) {
					posterror = posterror + " Mobile,";
				}

				// The land number is read but, like the file number below, it is not checked for
				// emptiness.
				postlandno = landno.getText().toString();

				postservice = String.valueOf(service.getSelectedItem());
				if (postservice.equalsIgnoreCase("Select Category")) {
					posterror = posterror + " Category,";
				}
				// an empty group spinner yields the string "null"
				postsubservice = String.valueOf(subservice.getSelectedItem());
				if (postsubservice.equals("null")) {
					posterror = posterror + " Group,";
				}

				postdetails = details.getText().toString();
				if (postdetails.equals("")) {
					posterror = posterror + " Description,";
				}

				postfileno = fileno.getText().toString();

				// Holds whatever updateLabel wrote into the date field, formatted yyyy-MM-dd, or
				// an empty string if no date was picked.
				postdate = datetxt.getText().toString();
				if (!postdate.equals("")) {
					postdate.length();

				}

				// Example: with name and email empty, posterror builds as " Name," then " Name,
				// Email,", and the toast reads "Please Enter Name, Email,"; nothing is sent until
				// every required field passes.
				if (!posterror.equals("")) {
					Toast.makeText(DashBoard2_Create_NewCustomer.this,
							"Please Enter" + posterror, Toast.LENGTH_SHORT)
							.show();
				} else {
					new SubmitTask(DashBoard2_Create_NewCustomer.this)
							.execute();
				}

			}
		});

		// Stores the picked date in myCalendar, so the next dialog opens on that date; monthOfYear
		// is zero-based, like Calendar.MONTH.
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
		datetxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog opens on myCalendar, which starts at the current date when the
				// activity is created.
				new DatePickerDialog(DashBoard2_Create_NewCustomer.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		// A spinner reports its first item once an adapter is bound, so binding the client list
		// lands here on the placeholder and only rebuilds the empty company list.
		client.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				strclient = String.valueOf(client.getSelectedItem());
				// The company list is cut back to its placeholder before any request, so the
				// previous client's companies vanish at once.
				listassoclient.clear();
				listassoclient.add("Select Company");
				addAsso();
				if (strclient.equalsIgnoreCase("Select Client")) {
					strclient = null;
				}
				if (strclient != null) {
					// These two tasks both write the shared Response and JSON fields, so each task
					// decides from the outcome its own doInBackground returns.
					new LoadClientDetailsTask(
							DashBoard2_Create_NewCustomer.this).execute();
					new LoadCompaniesTask(
							DashBoard2_Create_NewCustomer.this).execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		// Picking a real company loads that company's record, which overwrites the text fields
		// that the client's record had filled.
		assoclient
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {

						strassoclient = String.valueOf(assoclient
								.getSelectedItem());

						if (strassoclient.equalsIgnoreCase("Select Company")) {
							strassoclient = null;
						}
						if (strassoclient != null) {
							new LoadCompanyDetailsTask(
									DashBoard2_Create_NewCustomer.this)
									.execute();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});
		// The group list is emptied and rebound with no placeholder, so it stays empty until the
		// request returns; submit then reads "null" from it and reports Group as missing.
		service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				strservice = String.valueOf(service.getSelectedItem());
				listsubservice.clear();
				addSubService();
				if (strservice.equalsIgnoreCase("Select Category")) {
					strservice = null;
				}
				if (strservice != null) {
					new LoadSubServicesTask(
							DashBoard2_Create_NewCustomer.this).execute();

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// finish removes this form from the back stack, so the back key does not return to
				// it.
				Intent i = new Intent(DashBoard2_Create_NewCustomer.this,
						DashBoard2.class);
				startActivity(i);
				finish();

			}

		});

	}

	/**
	 * Shows a progress dialog, sends the form from the worker thread and reports the outcome in a
	 * toast.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public SubmitTask(Activity act) {

			this.activity = act;
			context = act;
			dialog = new ProgressDialog(this.context);

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// The outcome is carried by the Response field that postDataSubmit writes, not by the
			// value returned here.
			postDataSubmit();

			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The toast is only shown while the progress dialog is still showing.
			if (dialog.isShowing()) {
				dialog.dismiss();

				// This reflects only the last status in the reply. A request that throws before any
				// status is read leaves it empty, as postDataSubmit clears it first.
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(DashBoard2_Create_NewCustomer.this,
							"Customer Registered", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DashBoard2_Create_NewCustomer.this,
							"Customer Registration Failed", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
	}

	/**
	 * Posts action "57" with the captured name, address, location, landmark, email, mobile,
	 * category, group and description plus the session values; the land number, file number and
	 * date are not among the fields sent.
	 */
	protected void postDataSubmit() {
		// Response is cleared first so that a request that throws before any status is read leaves
		// it empty, and onPostExecute then shows "Customer Registration Failed".
		Response = "";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// The 2 is only an initial capacity; the list grows to hold all the pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "57"));

		nameValuePairs.add(new BasicNameValuePair("name", postname));
		nameValuePairs.add(new BasicNameValuePair("address", postaddress));
		nameValuePairs.add(new BasicNameValuePair("location", postlocation));
		nameValuePairs.add(new BasicNameValuePair("landmark", postlandmark));
		nameValuePairs.add(new BasicNameValuePair("email", postemail));
		nameValuePairs.add(new BasicNameValuePair("mobile", postmobile));
		nameValuePairs.add(new BasicNameValuePair("category", postservice));
		nameValuePairs.add(new BasicNameValuePair("group", postsubservice));
		nameValuePairs.add(new BasicNameValuePair("description", postdetails));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			// The reader uses the platform's default charset, which is UTF-8 on Android.
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			// Each line is parsed as a complete JSON object, so a reply spread over several lines
			// fails with a JSONException, which the catch below swallows.
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				// Expected reply shape: {"root":[{"Data":{"status":"1"}}]}, with one Data object
				// for each array element.
				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					// Status is compared as text: "1" means success and any other value means
					// failure; with statuses "1" then "0", Response ends as "failure", since the
					// last entry wins.
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

					} else {
						Response = "failure";
					}

				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every failure is printed and swallowed, so the caller learns of it only through the
			// value left in Response.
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
	 * Runs the client, location and category requests one after another on a single worker thread,
	 * so they always finish in that order.
	 */
	class LoadListsTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadListsTask(Activity act) {

			this.activity = act;
			context = act;
			dialog = new ProgressDialog(this.context);

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// This order matters: Response keeps the outcome of the last call, postDataService.
			postDataName();
			postDataLocation();
			postDataService();
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();

				// By this point Response holds the outcome of postDataService, the last of the
				// three requests, so it decides only the category spinner; the client and
				// location spinners are bound with whatever their own requests loaded.
				addData();
				addLocation();
				if (Response.equalsIgnoreCase("success")) {
					addService();

				}
			}

		}
	}

	/**
	 * Posts action "25" and appends each client name from a success entry to listclient after its
	 * placeholder; the list is never cleared, so each run appends to what is already there.
	 */
	protected void postDataName() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "25"));

		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						// Only entries with status "1" add a name; others just set Response to
						// "failure".
						listclient.add(root.getString("name"));
						System.out.println("listmanager" + listclient);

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
	 * Posts action "55" and appends the category names to listservice behind its placeholder, in
	 * the same way as postDataName.
	 */
	protected void postDataService() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "55"));

		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						listservice.add(root.getString("name"));
						System.out.println("listmanager" + listservice);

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
	 * Loads the picked client's record and copies it into the form fields.
	 */
	class LoadClientDetailsTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadClientDetailsTask(Activity act) {

			this.activity = act;
			context = act;
			dialog = new ProgressDialog(this.context);

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataClientDetails();

			// Evaluated on the worker thread straight after this task's own request, before
			// another task can overwrite Response.
			return Response.equalsIgnoreCase("success");

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();

				if (result) {
					name.setText(namevar);
					address.setText(addressvar);
					landmark.setText(landmarkvar);
					// getPosition gives -1 when the reply's location is not one of the loaded
					// location names.
					location.setSelection(dataAdapterlocation
							.getPosition(locationvar));
					email.setText(emailvar);
					mobile.setText(mobilevar);

				}
			}

		}
	}

	/**
	 * Loads the companies linked to the picked client and rebinds the company spinner.
	 */
	class LoadCompaniesTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadCompaniesTask(Activity act) {

			this.activity = act;
			context = act;
			dialog = new ProgressDialog(this.context);

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataAssoClient();

			return Response.equalsIgnoreCase("success");

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();

				if (result) {
					// A new adapter is needed because postDataAssoClient assigned a new list
					// object, and the old adapter still wraps the old one.
					addAsso();

				}
			}

		}
	}

	/**
	 * Loads the picked company's record into the form fields; unlike the client task, it decides
	 * from Response in onPostExecute.
	 */
	class LoadCompanyDetailsTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadCompanyDetailsTask(Activity act) {

			this.activity = act;
			context = act;
			dialog = new ProgressDialog(this.context);

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataCompanyDetails();

			// The value returned is not read; onPostExecute checks Response instead.
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();

				// Fills the same six fields as the client task, so whichever task finishes last
				// decides what the form shows.
				if (Response.equalsIgnoreCase("success")) {
					name.setText(namevar);
					address.setText(addressvar);
					landmark.setText(landmarkvar);
					location.setSelection(dataAdapterlocation
							.getPosition(locationvar));
					email.setText(emailvar);
					mobile.setText(mobilevar);

				}
			}

		}
	}

	/**
	 * Loads the groups of the picked category and rebinds the group spinner.
	 */
	class LoadSubServicesTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadSubServicesTask(Activity act) {

			this.activity = act;
			context = act;
			dialog = new ProgressDialog(this.context);

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataSubService();

			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();

				if (Response.equalsIgnoreCase("success")) {

					// Builds a new adapter around the list that postDataSubService assigned.
					addSubService();

				}
			}

		}
	}

	/**
	 * Posts action "56" with the picked category; names are gathered into a local list with no
	 * placeholder, so after binding, the first group is selected.
	 */
	protected void postDataSubService() {
		List<String> subservices = new ArrayList<String>();

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "56"));
		nameValuePairs.add(new BasicNameValuePair("category", strservice));

		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						subservices.add(root.getString("name"));
						System.out.println("listmanager" + subservices);

					} else {
						Response = "failure";
					}
				}
			}
			// The new list is assigned only when the whole reply was read without an exception;
			// otherwise listsubservice stays the empty list that the service listener cleared.
			listsubservice = subservices;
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
	 * Loads the companies linked to strclient with action "28" into a fresh list after its own
	 * "Select Company" placeholder, which then replaces the one the client listener put back.
	 */
	protected void postDataAssoClient() {
		// The placeholder is added first so that it stays at index 0 once this list replaces
		// listassoclient.
		List<String> companies = new ArrayList<String>();
		companies.add("Select Company");

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "28"));
		nameValuePairs.add(new BasicNameValuePair("client", strclient));

		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						companies.add(root.getString("name"));
						System.out.println("listmanager" + companies);

					} else {
						Response = "failure";
					}
				}
			}
			// Assigned only after a complete read; if a request or parse throws, the
			// placeholder-only list set up by the client listener stays in place.
			listassoclient = companies;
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
	 * Posts action "27" and appends the location names to listlocation behind its placeholder; the
	 * detail tasks look up locationvar among these same names.
	 */
	protected void postDataLocation() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "27"));

		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						listlocation.add(root.getString("name"));
						System.out.println("listmanager" + listclient);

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
	 * Posts action "26" with the picked client and, for each success entry, copies name, address,
	 * location, landmark, email and mobile into the *var fields; if there are several entries, the
	 * last success wins.
	 */
	protected void postDataClientDetails() {
		// Cleared first, so a request that throws before any status is read fills nothing.
		Response = "";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "26"));

		nameValuePairs.add(new BasicNameValuePair("client", strclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						// Response is already "success" before these reads, so if a key is
						// missing, getString throws partway through and leaves Response as
						// "success" with only some fields updated.
						namevar = root.getString("name");
						addressvar = root.getString("address");
						locationvar = root.getString("location");
						landmarkvar = root.getString("landmark");
						emailvar = root.getString("email");
						mobilevar = root.getString("mobile");
						System.out.println("listmanager" + listclient);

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
	 * Works like postDataClientDetails, but uses action "29" and strassoclient.
	 */
	protected void postDataCompanyDetails() {
		// Cleared first, so a request that throws before any status is read fills nothing.
		Response = "";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "29"));

		nameValuePairs.add(new BasicNameValuePair("client", strassoclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder str = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);

				JSONArray jsonArray = new JSONObject(line).getJSONArray("root");
				System.out.println("fff" + jsonArray);
				for (int i = 0; i < jsonArray.length(); i++) {

					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						namevar = root.getString("name");
						addressvar = root.getString("address");
						locationvar = root.getString("location");
						landmarkvar = root.getString("landmark");
						emailvar = root.getString("email");
						mobilevar = root.getString("mobile");
						System.out.println("listmanager" + listclient);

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
	 * Reads the session key and company code from the private "myPrefs" file; a missing key yields
	 * an empty string, which is then sent as is.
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
	 * Binds a new adapter over listclient; the spinner then reports its first item, the
	 * placeholder, to the client listener.
	 */
	public void addData() {
		System.out.println("manager" + listclient);
		dataAdapterclient = new ArrayAdapter<String>(
				DashBoard2_Create_NewCustomer.this,
				android.R.layout.simple_spinner_item, listclient);

		dataAdapterclient
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner

		client.setAdapter(dataAdapterclient);
	}

	/**
	 * Wraps whatever list object listassoclient refers to at this moment; it is called after the
	 * listener clears the list and again after postDataAssoClient replaces it.
	 */
	public void addAsso() {
		System.out.println("manager" + listclient);
		dataAdapterassoclient = new ArrayAdapter<String>(
				DashBoard2_Create_NewCustomer.this,
				android.R.layout.simple_spinner_item, listassoclient);

		dataAdapterassoclient
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner

		assoclient.setAdapter(dataAdapterassoclient);
	}

	/**
	 * Called only when the category request ended with status "1"; otherwise the category spinner
	 * gets no adapter.
	 */
	public void addService() {
		System.out.println("manager" + listclient);
		dataAdapterservice = new ArrayAdapter<String>(
				DashBoard2_Create_NewCustomer.this,
				android.R.layout.simple_spinner_item, listservice);

		dataAdapterservice
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner

		service.setAdapter(dataAdapterservice);

	}

	/**
	 * Binds the current listsubservice, which is empty right after the service listener clears it.
	 */
	public void addSubService() {
		System.out.println("manager" + listsubservice);
		dataAdaptersubservice = new ArrayAdapter<String>(
				DashBoard2_Create_NewCustomer.this,
				android.R.layout.simple_spinner_item, listsubservice);

		dataAdaptersubservice
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner

		subservice.setAdapter(dataAdaptersubservice);

	}

	/**
	 * Also sets dataAdapterlocation, which the two detail tasks use to look up the position of the
	 * received location.
	 */
	public void addLocation() {
		System.out.println("manager" + listlocation);
		dataAdapterlocation = new ArrayAdapter<String>(
				DashBoard2_Create_NewCustomer.this,
				android.R.layout.simple_spinner_item, listlocation);

		dataAdapterlocation
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner

		location.setAdapter(dataAdapterlocation);
	}

	/**
	 * Locale.US keeps the digits ASCII; the zero-based month index 2 from the picker prints as
	 * "03" in the yyyy-MM-dd text.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		datetxt.setText(sdf.format(myCalendar.getTime()));
	}
}
