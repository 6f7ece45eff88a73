/*
 * Registers a new client with the server, and can prefill the form from an existing client or from
 * one of that client's associated companies. Every server call is a form POST to myclass.urltoSend
 * that carries an action code, the stored session key and the company code. Each call runs inside
 * an AsyncTask whose onPostExecute applies the result on the UI thread. The postData methods parse
 * the JSON reply into shared fields: Response, the spinner lists and the detail strings. The tasks
 * then push those fields into adapters or text fields. Choosing a client starts its details and
 * companies lookups, choosing a company or category starts their own lookups, and the submit
 * button validates six fields before posting action 62.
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
import android.widget.AdapterView.OnItemSelectedListener;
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
 * All state lives in instance fields that the tasks' background threads write and the UI thread
 * reads. Every postData method writes Response, jo, root and bufferedStrChunk, so a task acts on
 * whatever those fields hold when its onPostExecute runs.
 */
public class DashBoard2_Create_NewClient extends Activity {
	/**
	 * Backing lists for the spinners. onCreate seeds the first four with a placeholder entry, and
	 * the selection listeners treat that entry as no choice; listsubservice never gets one.
	 */
	List<String> listclient = new ArrayList<String>();
	List<String> listlocation = new ArrayList<String>();
	List<String> listassoclient = new ArrayList<String>();
	List<String> listservice = new ArrayList<String>();
	List<String> listsubservice = new ArrayList<String>();
	/**
	 * Each adapter is rebuilt by its add method whenever its list changes. dataAdapterlocation is
	 * only built by addLocation, and both details tasks look up the fetched location in it.
	 */
	ArrayAdapter<String> dataAdapterclient, dataAdapterlocation,
			dataAdaptersubservice, dataAdapterassoclient,
			dataAdapterservice;
	Spinner client, location, subservice,assoclient,service;
	TextView head, copyright;
	HttpsClass myclass;
	EditText name, address, landmark, email, mobile, landno, fileno, details,datetxt,passtxt,loginnametxt;
	Button home, subbtn;
	/**
	 * Holds "success" or "failure" from the last JSON node parsed. When a request throws before
	 * any node is read, it keeps the value an earlier request left, because only postDataSubmit
	 * clears it first.
	 */
	String Response = "";
	String skey = "", getcompanyCode = "";
	JSONObject jo, root;
	Calendar myCalendar;
	String strclient="";
	/**
	 * Written by postDataClientDetails or postDataCompanyDetails on a background thread, then
	 * copied into the form by the matching task's onPostExecute.
	 */
	String namevar="";
	String addressvar="";
	String locationvar="";
	String landmarkvar="";
	String emailvar="";
	String mobilevar="";
	String password="";
	String loginname="";
	/**
	 * The submit click handler copies the form into these fields, and postDataSubmit sends them,
	 * so edits made after tapping submit do not change the request under way.
	 */
	String postname="";
	String postaddress="";
	String postlocation="";
	String postlandmark="";
	String postemail="";
	String postmobile="";
	String postlandno="";
	String postservice="";
	String postsubservice="";
	String postdetails="";
	String postfileno="";
	String postdate="";
	/**
	 * Collects one entry per empty required field, each written as a space, the field name and a
	 * comma.
	 */
	String posterror="";
	String postpassword="";
	String postloginname="";
	/**
	 * Holds the selected category name, or null while the placeholder entry is selected;
	 * postDataSubService sends it as "category".
	 */
	String strservice;
	/**
	 * Holds the selected associated company name, or null while the placeholder is selected;
	 * postDataCompanyDetails sends it.
	 */
	String strassoclient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this has to come before the
		// layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.dashboard2_create_newclient);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Must run before the header text and before any request, since both read skey and
		// getcompanyCode.
		this.LoadPreferences();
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
		datetxt = (EditText)findViewById(R.id.datetxt);
		subbtn = (Button) findViewById(R.id.sub_newrequest);
		details = (EditText) findViewById(R.id.detailstxt);
		passtxt = (EditText) findViewById(R.id.passtxt);
		loginnametxt = (EditText) findViewById(R.id.loginnametxt);
		// These placeholders sit at index 0 of each list, so names fetched later are appended
		// after them.
		listclient.add("Select Client");
		listlocation.add("Select Location");
		listassoclient.add("Select Company");
		listservice.add("Select Category");
		head = (TextView) findViewById(R.id.headertxt);

		head.setText(getcompanyCode.toUpperCase());
		myclass = new HttpsClass();
		// This only warns the user; the listeners and tasks below are still set up whether or not
		// a network is available.
		if (!myclass.isNetworkAvailable(getBaseContext())) {
			Toast.makeText(getBaseContext(), "Enable internet",

			Toast.LENGTH_LONG).show();
		}
		subbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset on every tap, so only the fields that are empty now are reported.
				posterror = "";
				postname = name.getText().toString();
				if (postname.equals("")) {
					posterror += " Name,";
				}
				postaddress = address.getText().toString();
				if (postaddress.equals("")) {
					posterror += " Address,";
				}
				
				postlandmark = landmark.getText().toString();
				if (postlandmark.equals("")) {
					posterror += " Landmark,";
				}
				postmobile = mobile.getText().toString();
				if (postmobile.equals("")) {
					posterror += " Mobile,";
				}
				postloginname = loginnametxt.getText().toString();
				if (postloginname.equals("")) {
					posterror += " LoginName,";
				}
				postpassword = passtxt.getText().toString();
				if (postpassword.equals("")) {
					posterror += " Password,";
				}
				
			
				// With name and mobile empty, posterror is " Name, Mobile," and the toast reads
				// "Please Enter Name, Mobile,".
				if (!posterror.equals("")) {
					Toast.makeText(DashBoard2_Create_NewClient.this,
							"Please Enter" + posterror, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The request starts only when all six checked fields are non-empty.
					new SubmitTask(DashBoard2_Create_NewClient.this)
							.execute();

				}
			}
		});
		// Stores the picked day in myCalendar, so the next dialog opens on it, and then writes the
		// date into datetxt.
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

				// Opens on myCalendar, which holds the current date until the user picks one.
				DatePickerDialog dp = new DatePickerDialog(
						DashBoard2_Create_NewClient.this,
						date, myCalendar
								.get(Calendar.YEAR), myCalendar
								.get(Calendar.MONTH), myCalendar
								.get(Calendar.DAY_OF_MONTH));
				dp.show();
			}
		});
		client.setOnItemSelectedListener(new OnItemSelectedListener() {


			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {


				// The associated company spinner is cut back to its placeholder before any lookup,
				// so the previous client's companies cannot be chosen while the new ones load.
				strclient = String.valueOf(client.getSelectedItem());
				listassoclient.clear();
				listassoclient.add("Select Company");
				addAsso();
				// Choosing the placeholder leaves strclient null and starts no request.
				if(strclient.equalsIgnoreCase("Select Client"))
				{
					strclient = null;
				}

				if (strclient != null) {
					// Both tasks start together and both write the shared Response field, so each
					// onPostExecute decides on that field's value at the moment it runs.
					new LoadClientDetailsTask(
							DashBoard2_Create_NewClient.this).execute();
					new LoadCompaniesTask(
							DashBoard2_Create_NewClient.this).execute();

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {



			}
		});
		assoclient.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// A chosen company's record overwrites the same form fields that a client's record
				// fills.
				strassoclient = String.valueOf(assoclient.getSelectedItem());
				if(strassoclient.equalsIgnoreCase("Select Company"))
				{
					strassoclient = null;
				}
				if (strassoclient != null) {
					
					new LoadCompanyDetailsTask(
							DashBoard2_Create_NewClient.this).execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		service.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				strservice = String.valueOf(service.getSelectedItem());
				// The subcategory spinner is emptied first, so it stays empty when the placeholder
				// category is chosen and until the new entries arrive.
				listsubservice.clear();
				addSubService();
				if(strservice.equalsIgnoreCase("Select Category"))
				{
					strservice = null;
				}

				if (strservice != null) {
					new LoadSubServicesTask(
							DashBoard2_Create_NewClient.this)
							.execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// finish() closes this screen after the dashboard starts, so this screen is not
				// left on the back stack.
				Intent i = new Intent(

				DashBoard2_Create_NewClient.this, DashBoard2.class);

				startActivity(i);
				finish();

			}
		});
	}

	/**
	 * Assigned in onCreate before datetxt's click listener can open a dialog with it.
	 */
	DatePickerDialog.OnDateSetListener date;

	/**
	 * Sends the new client registration (action "62") with the six required fields, the stored
	 * session key and the company code. Runs on the background thread of SubmitTask.
	 */
	protected void postDataSubmit() {
		// Response is cleared first so that a request that throws before any status is read leaves
		// it empty, and onPostExecute then shows "Client Registration Failed".
		Response = "";

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "62"));
		nameValuePairs.add(new BasicNameValuePair("name", postname));
		nameValuePairs.add(new BasicNameValuePair("address", postaddress));
		nameValuePairs.add(new BasicNameValuePair("landmark", postlandmark));
		nameValuePairs.add(new BasicNameValuePair("mobile", postmobile));
		nameValuePairs.add(new BasicNameValuePair("loginname", postloginname));
		nameValuePairs.add(new BasicNameValuePair("password", postpassword));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs
				.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			// UrlEncodedFormEntity sends the pairs as application/x-www-form-urlencoded; its
			// constructor is the source of the UnsupportedEncodingException caught below.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
																// in the
																// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			// Each line of the body must be one complete JSON object with a "root" array. A reply
			// spread over several lines throws JSONException on its first partial line, which ends
			// the read.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

				+ bufferedStrChunk);

				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					// Every node overwrites Response, so only the last node counts: a node with
					// status "1" followed by one with "0" gives "failure".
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

	/**
	 * Fetches client names (action "25") and appends each successful node's "name" to listclient
	 * after its placeholder. It appends rather than replaces, so a second call would add the names
	 * again. LoadListsTask then rebuilds the client spinner from the list.
	 */
	protected void postDataName() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "25"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs
				.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
																// in the
																// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

				+ bufferedStrChunk);

				// For the line
				// {"root":[{"Data":{"status":"1","name":"A"}},{"Data":{"status":"1","name":"B"}}]},
				// listclient becomes [Select Client, A, B] and Response becomes "success".
				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						// A node whose status is not "1" adds no name but still sets Response to
						// "failure".
						listclient.add(root.getString("name"));
						System.out.println("listmanager" + listclient);

					} else {
						Response = "failure";

					}
				}
			}

		} catch (UnsupportedEncodingException e) {

			// Every failure is only printed, and Response is not reset in this method, so it keeps
			// whatever value the previous request left, possibly "success".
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
	 * Works like postDataName for categories (action "55"), appending each name to listservice
	 * after the "Select Category" entry.
	 */
	protected void postDataService() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "55"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs
				.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
																// in the
																// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

				+ bufferedStrChunk);

				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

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
	 * Loads the subcategories of strservice (action "56") into a local list. That list replaces
	 * listsubservice only after the whole body has been read, so an exception leaves
	 * listsubservice as the category listener left it, empty.
	 */
	protected void postDataSubService() {
		List<String> subservices = new ArrayList<String>();

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "56"));
		// strservice is read when the request is built, so the category sent is the one selected
		// at that moment.
		nameValuePairs.add(new BasicNameValuePair("category", strservice));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs
				.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
																// in the
																// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

				+ bufferedStrChunk);

				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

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

			// After the field is reassigned, the adapter built earlier still holds the previous
			// list object, which is why LoadSubServicesTask calls addSubService to bind a new
			// adapter.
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
	 * Loads the associated companies of strclient (action "28") into a fresh list after its own
	 * "Select Company" entry, which then replaces the one the client listener restores.
	 */
	protected void postDataAssoClient() {
		List<String> companies = new ArrayList<String>();
		// This placeholder keeps index 0 of the new list the entry that the company listener
		// ignores.
		companies.add("Select Company");

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "28"));
		// strclient is read here on the background thread, so a client chosen after the task
		// started is the one sent.
		nameValuePairs.add(new BasicNameValuePair("client", strclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs
		.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
			// in the
			// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

						+ bufferedStrChunk);

				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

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

			// Reached only when the read finishes without an exception; otherwise listassoclient
			// keeps just the placeholder that the client listener restored.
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
	 * Fetches location names (action "27") and appends them to listlocation after the "Select
	 * Location" entry. The details tasks later look up a fetched location among these names.
	 */
	protected void postDataLocation() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "27"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs
				.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
																// in the
																// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

				+ bufferedStrChunk);

				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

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
	 * Fetches the record of the client in strclient (action "26") into the six detail fields; the
	 * "location" value is later matched against the location adapter's entries.
	 */
	protected void postDataClientDetails() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "26"));
		nameValuePairs.add(new BasicNameValuePair("client", strclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
																// in the
																// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

				+ bufferedStrChunk);

				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					// getString throws JSONException when a key is missing, so a node that lacks,
					// for example, "email" leaves name, address, location and landmark already
					// overwritten while the rest of the node is skipped.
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
	 * Does the same as postDataClientDetails, but for the associated company in strassoclient (action
	 * "29"). It fills the same shared detail fields.
	 */
	protected void postDataCompanyDetails() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		// Add your data

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

		nameValuePairs.add(new BasicNameValuePair("action", "29"));
		// The company name is sent under the same "client" key that the client lookup uses.
		nameValuePairs.add(new BasicNameValuePair("client", strassoclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs
				.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream in = response.getEntity().getContent(); // Get the data
																// in the
																// entity

			InputStreamReader inputStreamReader = new InputStreamReader(in);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuilder sb = new StringBuilder();

			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"

				+ bufferedStrChunk);

				JSONArray ja = new JSONObject(bufferedStrChunk).getJSONArray("root");

				System.out.println("fff" + ja);

				/********* Process each JSON Node ***********/

				int lengthJsonArr = ja.length();

				for (int i = 0; i < lengthJsonArr; i++) {

					/****** Get Object for each JSON node. ***********/

					jo = (JSONObject) ja.get(i);

					/******* Fetch node values **********/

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
	 * Holds the line being parsed; every postData method uses this one field, including methods
	 * running for tasks that were started together.
	 */
	String bufferedStrChunk;

	/**
	 * Reads the session key and company code from the private "myPrefs" store. A missing key
	 * leaves an empty string, which every request still sends.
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

	}

	/**
	 * Fetches clients, locations and categories in one background pass behind a progress dialog,
	 * then rebuilds the three spinners.
	 */
	class LoadListsTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadListsTask(Activity act) {
			this.activity = act;
			context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			// The three requests run one after another, and each overwrites Response, so only the
			// last category node decides the check in onPostExecute.
			postDataName();
			postDataLocation();
			postDataService();

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// The results are applied only while the dialog is still showing; if it was closed
			// before the task finished, the spinners stay as they were.
			if (dialog.isShowing()) {
				dialog.dismiss();
				// When the category reply ends in failure, none of the three spinners is rebuilt,
				// even if the client and location lists were filled.
				if (Response.equalsIgnoreCase("success")) {
					addData();
					// This is the only call that builds dataAdapterlocation, which both details
					// tasks use to select the fetched location.
					addLocation();
					addService();
				}
			}

		}
	}
	/**
	 * Loads the selected client's record in the background and copies it into the form fields and
	 * the location spinner.
	 */
	class LoadClientDetailsTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadClientDetailsTask(Activity act) {
			this.activity = act;
			context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			postDataClientDetails();

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					name.setText(namevar);
					address.setText(addressvar);
					landmark.setText(landmarkvar);
					// getPosition gives -1 when locationvar matches no adapter entry exactly, such
					// as a name spelled differently in the location list.
					location.setSelection(dataAdapterlocation.getPosition(locationvar));
					email.setText(emailvar);
					mobile.setText(mobilevar);

				

				}
			}

		}
	}
	/**
	 * Loads the associated companies of the selected client and rebinds that spinner.
	 */
	class LoadCompaniesTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadCompaniesTask(Activity act) {
			this.activity = act;
			context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			postDataAssoClient();

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {

					// A new adapter is needed because postDataAssoClient put a new list object
					// into listassoclient.
					addAsso();

				}
			}

		}
	}
	/**
	 * Fills the form from the selected associated company's record, in the same way as
	 * LoadClientDetailsTask.
	 */
	class LoadCompanyDetailsTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadCompanyDetailsTask(Activity act) {
			this.activity = act;
			context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			postDataCompanyDetails();

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					name.setText(namevar);
					address.setText(addressvar);
					landmark.setText(landmarkvar);
					location.setSelection(dataAdapterlocation.getPosition(locationvar));
					email.setText(emailvar);
					mobile.setText(mobilevar);

				

				}
			}

		}
	}
	/**
	 * Loads the subcategories of the selected category and binds them to the subcategory spinner.
	 */
	class LoadSubServicesTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoadSubServicesTask(Activity act) {
			this.activity = act;
			context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			postDataSubService();

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {

					// Binds a new adapter over the list postDataSubService swapped in. On failure
					// nothing is rebound, and the spinner keeps the empty list the category
					// listener set.
					addSubService();

				}
			}

		}
	}

	
	/**
	 * Posts the registration in the background behind a progress dialog, then reports the outcome
	 * as a toast.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog dialog;

        private final Activity activity;

        private final Context context;

        public SubmitTask(final Activity act) {

                activity = act;

                context = act;

                dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {

                dialog.setMessage(" Loading...");

                dialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {

                postDataSubmit();

                return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

                // If the dialog was closed before the request finished, no toast appears at all.
                if (dialog.isShowing()) {

                        dialog.dismiss();

                        // The toast is chosen from Response, which postDataSubmit sets from the
                        // status of the last node it parsed. If the request throws before any node
                        // is read, it stays as postDataSubmit cleared it, and the request failed.
                        if (Response.equalsIgnoreCase("success")) {

                                Toast.makeText(DashBoard2_Create_NewClient.this,
                                                "Client Registered",
                                                Toast.LENGTH_SHORT).show();

                        } else {
                        	Toast.makeText(DashBoard2_Create_NewClient.this,
                                    "Client Registration Failed",
                                    Toast.LENGTH_SHORT).show();
                               

                        }

                }

        }
	}

	/**
	 * Binds the client spinner to listclient with the platform's simple spinner layouts; the add
	 * methods below follow the same steps for their own spinner and list.
	 */
	public void addData() {
		System.out.println("manager" + listclient);
		dataAdapterclient = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listclient);

		dataAdapterclient
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		client.setAdapter(dataAdapterclient);

	}
	/**
	 * The client listener also calls this right after resetting listassoclient, so the spinner
	 * shows only the placeholder until LoadCompaniesTask rebinds it.
	 */
	public void addAsso() {
		System.out.println("manager" + listclient);
		dataAdapterassoclient = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listassoclient);

		dataAdapterassoclient
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		assoclient.setAdapter(dataAdapterassoclient);

	}

	public void addService() {
		System.out.println("manager" + listclient);
		dataAdapterservice = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listservice);

		dataAdapterservice
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		service.setAdapter(dataAdapterservice);

	}

	/**
	 * The category listener also calls this right after clearing listsubservice, so the spinner is
	 * empty until LoadSubServicesTask rebinds it.
	 */
	public void addSubService() {
		System.out.println("manager" + listsubservice);
		dataAdaptersubservice = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listsubservice);

		dataAdaptersubservice
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subservice.setAdapter(dataAdaptersubservice);

	}

	/**
	 * Gives dataAdapterlocation its value; until this runs, that field is still null.
	 */
	public void addLocation() {
		System.out.println("manager" + listlocation);
		dataAdapterlocation = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listlocation);

		dataAdapterlocation
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		location.setAdapter(dataAdapterlocation);

	}

	

	/**
	 * Formats myCalendar as four-digit year, two-digit month and two-digit day separated by
	 * hyphens. Calendar months start at zero, so month index 2 from the picker is written as 03.
	 */
	private void updateLabel() {

		String myFormat = "yyyy-MM-dd";
		// Locale.US fixes the digits and formatting rules regardless of the device's language
		// setting.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		datetxt.setText(sdf.format(myCalendar.getTime()));
	}
}
