/*
 * Drives a form that builds a new service request and posts it to a server over HTTP. On start it
 * reads a session key and company code from shared preferences, then one background task fetches
 * client, location and service names and binds them to spinners. Picking a client fetches that
 * client's contact details and its companies, picking a company fetches that company's details,
 * and picking a service fetches its sub-services; each fetch runs in its own AsyncTask whose
 * onPostExecute updates the views. Every post method sends an action code with the key and company
 * code to myclass.urltoSend and reports through the shared Response field.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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

public class DashBoard2_Create_Request_NewRequest extends Activity {
	/**
	 * The client, company and service spinners each start a background fetch when their selection
	 * changes; location and sub-service only supply values for submission.
	 */
	Spinner client,assoclient, location, service, subservice;
	/**
	 * Backing lists for the spinners. The client, location, company and service lists start with a
	 * placeholder entry that the listeners and the submit check compare by text, so those strings
	 * must stay in step; the sub-service list has no placeholder.
	 */
	List<String> listclient = new ArrayList<String>();
	List<String> listlocation = new ArrayList<String>();
	List<String> listassoclient = new ArrayList<String>();
	List<String> listservice = new ArrayList<String>();
	List<String> listsubservice = new ArrayList<String>();
	Button subbtn,home;
	EditText details, datetxt, fileno;
	EditText name, address, landmark, email, mobile, landno;
	TextView head;
	/**
	 * Response holds "success" or "failure" from the last entry any post method parsed, "" after a
	 * request that cleared it and then threw before reading a status, or an earlier value
	 * otherwise. skey and getcompanyCode come from LoadPreferences and go with every request. The
	 * ...var fields carry fetched details from the background thread to onPostExecute, and the
	 * post... fields carry validated form values to postDataSubmit.
	 */
	String Response = "", skey = "", getcompanyCode = "", strclient = "",namevar="",addressvar="",locationvar="",landmarkvar="",emailvar="",mobilevar="",
			postname = "", postaddress = "",postlocation="",postlandmark = "",
			postemail = "",postmobile="", postlandno = "",postservice = "",postsubservice = "",postdetails = "", postfileno = "",
			postdate = "", posterror = "";
	/**
	 * Selected service and company names, or null while the placeholder is selected; the fetch
	 * methods send them as form values.
	 */
	String bufferedStrChunk, strservice,strassoclient;
	/**
	 * Rebuilt by the add methods each time a list is bound; dataAdapterlocation is also used to
	 * find a fetched location's position.
	 */
	ArrayAdapter<String> dataAdapterclient,dataAdapterassoclient, dataAdapterlocation, dataAdapterservice,
	dataAdaptersubservice;
	HttpsClass myclass;
	/**
	 * Scratch JSON values reused by every post method as it walks the response entries.
	 */
	JSONObject root, jo;
	private static final int FILE_SELECT_CODE = 0;
	/**
	 * Holds the chosen completion date; it starts at the current time and seeds the picker each
	 * time it opens.
	 */
	Calendar myCalendar;
	TextView copyright;
	DatePickerDialog.OnDateSetListener date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.dashboard2_create_reques_new_request);
		// The value passed here replaces the whole soft-input mode set above, leaving pan mode so
		// the window shifts to keep the focused field visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Must run before the header is set and before any task starts, since both read skey and
		// getcompanyCode.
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
		

		// Placeholders go in before any fetch, so fetched names are appended after them and each
		// spinner opens on its placeholder. The sub-service list gets none, so an empty
		// sub-service spinner is what marks it unselected.
		listclient.add("Select Client");
		listlocation.add("Select Location");
		listassoclient.add("Select Company");
		listservice.add("Select Service");

		head = (TextView) findViewById(R.id.headertxt);
		// An empty company code, the preference default, leaves the header blank.
		head.setText(getcompanyCode.toUpperCase());
		myclass = new HttpsClass();
		// Without a network the lists stay at their placeholders and the client, location and
		// service spinners are never bound, since only LoadListsTask binds them.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadListsTask(DashBoard2_Create_Request_NewRequest.this)
					.execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet",
					Toast.LENGTH_LONG).show();
		}

		subbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each missing field appends its label and a comma; for example, blank name and
				// mobile build " Name, Mobile," and the toast reads "Please Enter Name, Mobile,".
				posterror = "";
				postname = name.getText().toString();
				if (postname.equals("")) {
					posterror = posterror + " Name,";
				}
				postaddress = address.getText().toString();
				if (postaddress.equals("")) {
					posterror = posterror + " Address,";
				}
				
				// String.valueOf turns a null selection into "null", which does not match the
				// placeholder, so an unbound location spinner passes this check.
				postlocation = String.valueOf(location.getSelectedItem());
				if (postlocation.equalsIgnoreCase("Select Location")) {
					posterror = posterror + " Location,";
				}
				
				// Landmark, email, land number and file number are optional and sent as typed.
				postlandmark  = landmark.getText().toString();
				postemail  = email.getText().toString();
			
				postmobile = mobile.getText().toString();
				if (postmobile.equals("")) {
					posterror = posterror + " Mobile,";
				}
				postlandno    = landno.getText().toString();
				
				postservice   = String.valueOf(service.getSelectedItem());
				if (postservice.equalsIgnoreCase("Select Service")) {
					posterror = posterror + " Service,";
				}
				
				// an empty sub-service spinner yields "null"
				postsubservice   = String.valueOf(subservice.getSelectedItem());
				if (postsubservice.equals("null")) {
					posterror = posterror + " SubService,";
				}
				
				postdetails   = details.getText().toString();
				if (postdetails.equals("")) {
					posterror = posterror + " Details,";
				}
				
				postfileno   = fileno.getText().toString();
				postdate  = datetxt.getText().toString();
				// The picker writes yyyy-MM-dd, exactly ten characters, so any other length means
				// no usable date; a typed value of ten characters passes without further checks.
				if (postdate.equals("")||postdate.length()!=10)
				{
					posterror = posterror+" Completion Date,";
				}
	
				
				  
				// Only a fully valid form reaches SubmitTask; the post fields set above are what
				// postDataSubmit reads on the background thread.
				if (!posterror.equals("")) {
					Toast.makeText(DashBoard2_Create_Request_NewRequest.this,
							"Please Enter"+posterror, Toast.LENGTH_SHORT).show();
				} else {
					new SubmitTask(
							DashBoard2_Create_Request_NewRequest.this).execute();

				}
			}
		});
		
		/* 					Date Picker Function 									*/  
		date = new DatePickerDialog.OnDateSetListener() {
		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
		    	// Only the date fields change; the time of day stays as the calendar held it, and
		    	// updateLabel shows only the date.
		    	myCalendar.set(Calendar.YEAR, year);
		        myCalendar.set(Calendar.MONTH, monthOfYear);
		        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		        updateLabel();
		    }
		};
		datetxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The picker opens on the calendar's current date, so after a choice it reopens on
				// that day; both Calendar and the picker count months from zero.
				new DatePickerDialog(DashBoard2_Create_Request_NewRequest.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		client.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				
				strclient = String.valueOf(client.getSelectedItem());
				
				// The company list is reset to its placeholder and rebound before any check, so a
				// change of client, including back to the placeholder, never leaves the previous
				// client's companies selectable.
				listassoclient.clear();
				listassoclient.add("Select Company");
				addAsso();

				if (strclient.equalsIgnoreCase("Select Client")) {
					strclient = null;
				}
				// Two independent tasks start here: one fetches the client's contact details into
				// the form and one fills the company spinner. Both write Response, so each task
				// decides from the outcome its own doInBackground returns.
				if (strclient != null) {
					new LoadClientDetailsTask(DashBoard2_Create_Request_NewRequest.this)
							.execute();
					new LoadCompaniesTask(DashBoard2_Create_Request_NewRequest.this).execute();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});
		
		assoclient.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				
				strassoclient = String.valueOf(assoclient.getSelectedItem());
				
				// The placeholder starts nothing; a real company refills the form with that
				// company's details, replacing what a client choice put there.
				if (strassoclient.equalsIgnoreCase("Select Company")) {
					strassoclient = null;
				}
				if (strassoclient != null) {
					new LoadCompanyDetailsTask(DashBoard2_Create_Request_NewRequest.this).execute();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});
		
		service.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				
				strservice = String.valueOf(service.getSelectedItem());
				
				// The sub-service spinner is emptied at once, so until LoadSubServicesTask binds
				// the new list, submitting reports SubService as missing.
				listsubservice.clear();
				addSubService();

				if (strservice.equalsIgnoreCase("Select Service")) {
					strservice = null;
				}
				if (strservice != null) {
					new LoadSubServicesTask(DashBoard2_Create_Request_NewRequest.this)
							.execute();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to DashBoard2 and finishes this activity, so the form and the loaded
				// lists are discarded.
				Intent i = new Intent(DashBoard2_Create_Request_NewRequest.this,
						DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

	}

	/**
	 * Runs on SubmitTask's background thread. It sends action 32 with strclient as originalclient,
	 * every post field and the session values, then reads the reply line by line. Response is
	 * cleared first, so it ends as the status of the last entry read, or empty if the request
	 * throws before any is read or the reply has no entries.
	 */
	protected void postDataSubmit() {
		Response = "";
		// A new client is made for each request, so requests share no connection state.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		// The capacity of 2 is only an initial size; the list grows to hold all the pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "32"));
		// strclient is null when the client spinner is on its placeholder, since the client
		// listener sets it so.
		nameValuePairs.add(new BasicNameValuePair("originalclient",
				strclient));
		nameValuePairs.add(new BasicNameValuePair("name",
				postname));
		nameValuePairs.add(new BasicNameValuePair("address",
				postaddress));
		nameValuePairs.add(new BasicNameValuePair("location",
				postlocation));
		nameValuePairs.add(new BasicNameValuePair("landmark",
				postlandmark));
		nameValuePairs.add(new BasicNameValuePair("email",
				postemail));
		nameValuePairs.add(new BasicNameValuePair("mobile",
				postmobile));
		nameValuePairs.add(new BasicNameValuePair("landno",
				postlandno));
		nameValuePairs.add(new BasicNameValuePair("service",
				postservice));
		nameValuePairs.add(new BasicNameValuePair("subservice",
				postsubservice));
		nameValuePairs.add(new BasicNameValuePair("details",
				postdetails));
		nameValuePairs.add(new BasicNameValuePair("fileno",
				postfileno));
		nameValuePairs.add(new BasicNameValuePair("date",
				postdate));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			// UrlEncodedFormEntity sends the pairs as form fields; its constructor declares
			// UnsupportedEncodingException, caught below.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			// Each line must hold a complete JSON object with a root array whose entries hold a
			// Data object with a status; any other line throws JSONException, which ends the read.
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
				System.out.println("fff" + jsonArray);

				for (int i = 0; i < jsonArray.length(); i++) {
					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");

					System.out.println("status" + status);
					// Each entry overwrites Response, so entries with status 1 then 0 leave
					// "failure".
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
	 * Runs on LoadListsTask's thread and asks for action 25 with only the session values. The name
	 * of each entry with status 1 is appended to listclient after the placeholder; an entry with
	 * another status adds nothing and sets Response to "failure". Response is not cleared here, so
	 * with no entries it keeps its previous value.
	 */
	protected void postDataName() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "25"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
				System.out.println("fff" + jsonArray);

				for (int i = 0; i < jsonArray.length(); i++) {
					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");

					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						// Appends rather than replaces, so it relies on the list holding only the
						// placeholder when LoadListsTask starts, which onCreate sets up.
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
	 * Same flow with action 30; names go to listservice, and the status of the last entry read
	 * here is what LoadListsTask checks before binding the service spinner.
	 */
	protected void postDataService() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs
				.add(new BasicNameValuePair("action", "30"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));
		
		try {
			httppost.setEntity(new UrlEncodedFormEntity(
					nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient
					.execute(httppost);

			InputStream inputStream = response.getEntity()
					.getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out
						.println("lineeeeeeeeeeeeeeeeeeezzzz"
								+ line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
				System.out.println("fff" + jsonArray);

				for (int i = 0; i < jsonArray.length(); i++) {
					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");

					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						listservice.add(root
								.getString("name"));
						System.out.println("listmanager"
								+ listservice);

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
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on LoadSubServicesTask's thread with action 31 and the selected strservice. Names are
	 * gathered into a local list and published to listsubservice only after the whole reply is
	 * read, so a request that throws leaves the empty list the service listener set.
	 */
	protected void postDataSubService() {
		List<String> subservices = new ArrayList<String>();
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "31"));
		nameValuePairs.add(new BasicNameValuePair("service",
				strservice));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
				System.out.println("fff" + jsonArray);

				for (int i = 0; i < jsonArray.length(); i++) {
					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");

					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						// This goes to a fresh list that replaces the one the service listener
						// cleared, so only the selected service's sub-services are shown.
						subservices.add(root.getString("name"));
						System.out.println("listmanager" + subservices);

					} else {
						Response = "failure";
					}
				}
			}
			// A new list object reaches the spinner only when addSubService builds a new adapter
			// in onPostExecute.
			listsubservice = subservices;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on LoadCompaniesTask's thread, sending action 28 with strclient as client. The local
	 * list begins with its own placeholder and replaces listassoclient only after a complete read;
	 * on an exception the field keeps the placeholder-only list the client listener set.
	 */
	protected void postDataAssoClient() {
		List<String> companies = new ArrayList<String>();
		companies.add("Select Company");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "28"));
		nameValuePairs.add(new BasicNameValuePair("client",
				strclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
				System.out.println("fff" + jsonArray);

				for (int i = 0; i < jsonArray.length(); i++) {
					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");

					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						// This goes to a fresh list after its own "Select Company" placeholder,
						// which replaces the one the client listener restored.
						companies.add(root.getString("name"));
						System.out.println("listmanager" + companies);

					} else {
						Response = "failure";
					}
				}
			}
			// Bound by addAsso in LoadCompaniesTask's onPostExecute when that task reports
			// success.
			listassoclient = companies;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Action 27, appending each returned name to listlocation after its placeholder; LoadListsTask
	 * binds this list whatever Response says.
	 */
	protected void postDataLocation() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs
				.add(new BasicNameValuePair("action", "27"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));
		
		try {
			httppost.setEntity(new UrlEncodedFormEntity(
					nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient
					.execute(httppost);

			InputStream inputStream = response.getEntity()
					.getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out
						.println("lineeeeeeeeeeeeeeeeeeezzzz"
								+ line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
				System.out.println("fff" + jsonArray);

				for (int i = 0; i < jsonArray.length(); i++) {
					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");

					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						listlocation.add(root
								.getString("name"));
						System.out.println("listmanager"
								+ listclient);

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
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on LoadClientDetailsTask's thread with action 26 and strclient. For each entry with
	 * status 1 the six detail values are read into the ...var buffers, so with several such
	 * entries the last one wins; each of the six keys must be present or getString throws
	 * JSONException and the read stops.
	 */
	protected void postDataClientDetails() {
		// Cleared first, so a request that throws before any status is read fills nothing.
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "26"));
		nameValuePairs.add(new BasicNameValuePair("client",
				strclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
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
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the client-details request, but with action 29 and strassoclient sent as the client
	 * field; it runs on LoadCompanyDetailsTask's thread and fills the same buffers.
	 */
	protected void postDataCompanyDetails() {
		// Cleared first, so a request that throws before any status is read fills nothing.
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "29"));
		nameValuePairs.add(new BasicNameValuePair("client",
				strassoclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",
				getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz" + line);
				JSONArray jsonArray = new JSONObject(line)
						.getJSONArray("root");
				System.out.println("fff" + jsonArray);

				for (int i = 0; i < jsonArray.length(); i++) {
					jo = (JSONObject) jsonArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");

					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						
						// This writes the same fields as postDataClientDetails. Whichever detail request
						// finishes last decides what the next onPostExecute shows.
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
		}catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the session key and company code from the private "myPrefs" store; a missing key gives
	 * an empty string, the same result the default argument gives, so requests still go out with
	 * empty values.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"myPrefs", Context.MODE_PRIVATE);
		if (sharedPreferences.contains("skey"))
			skey = sharedPreferences.getString("skey", "");
		else
			skey = "";
		if (sharedPreferences.contains("companycode"))
			getcompanyCode = sharedPreferences.getString("companycode",
					"");
		else
			getcompanyCode = "";
	}

	/**
	 * This loads the client, location and service lists one after another on the background
	 * thread, then binds the three spinners.
	 */
	class LoadListsTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Shown from onPreExecute until onPostExecute; onPostExecute updates the views only while
		 * it is still showing, so a dialog already closed, for instance by the back key, skips the
		 * binding. The other tasks follow the same rule.
		 */
		private final ProgressDialog dialog;

		private final Context context;

		private final Activity activity;

		public LoadListsTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			// The three requests run one after another on this one thread, so they never write the
			// lists or Response at the same time; the result is always true and onPostExecute does
			// not read it.
			postDataName();
			postDataLocation();
			postDataService();
			return true;

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				// Response is one field shared by every task, and each post method overwrites it
				// once per returned entry. Here the three calls run in order, so the status of the
				// last entry read by postDataService decides only the service spinner; the client
				// and location spinners are bound with whatever their own calls loaded.
				addData();
				addLocation();
				if (Response.equalsIgnoreCase("success")) {
					addService();
				}
			}
		}

	}
	
	/**
	 * Fetches the selected client's contact details and copies them into the form. Its result is
	 * computed in doInBackground right after postDataClientDetails, so the success test does not
	 * depend on what other tasks later write to Response.
	 */
	class LoadClientDetailsTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Context context;

		private final Activity activity;

		public LoadClientDetailsTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			
			postDataClientDetails();
			
			return Response.equalsIgnoreCase("success");

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				if (success) {
					name.setText(namevar);
					address.setText(addressvar);
					landmark.setText(landmarkvar);
					// dataAdapterlocation is built by addLocation in LoadListsTask, so the fetched
					// location is matched by exact text against the loaded names; getPosition
					// returns -1 when it is not among them.
					location.setSelection(dataAdapterlocation.getPosition(locationvar));
					email.setText(emailvar);
					mobile.setText(mobilevar);
					
				}
			}
		}

	}
	
	/**
	 * Fetches the selected company's details into the same form fields. Unlike
	 * LoadClientDetailsTask it returns true and tests the shared Response in onPostExecute, so the
	 * test sees whichever task wrote Response last by then.
	 */
	class LoadCompanyDetailsTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Context context;

		private final Activity activity;

		public LoadCompanyDetailsTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			postDataCompanyDetails();
		
			return true;

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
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
	 * Fetches the selected client's companies and rebinds the company spinner only when the last
	 * entry read had status 1; otherwise the spinner keeps the placeholder-only list the client
	 * listener bound.
	 */
	class LoadCompaniesTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Context context;

		private final Activity activity;

		public LoadCompaniesTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			
			postDataAssoClient();
			
			return Response.equalsIgnoreCase("success");

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				if (success) {
					addAsso();
				}
			}
		}

	}
	
	/**
	 * Fetches sub-services for the selected service; the sub-service spinner is rebound only if
	 * Response reads "success" when onPostExecute runs, so otherwise it stays empty and submission
	 * is refused.
	 */
	class LoadSubServicesTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Context context;

		private final Activity activity;

		public LoadSubServicesTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			
			postDataSubService();
			
			return true;

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					addSubService();
				}
			}
		}

	}

	/**
	 * Posts the validated form and reports the result in a toast. Only a final status of 1 counts
	 * as submitted; a failed request or a reply with no entries shows "Request Failed". The form
	 * is left as it is in either case.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		private final Context context;

		private final Activity activity;

		public SubmitTask(Activity act) {
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			postDataSubmit();
			// The return value is ignored; onPostExecute reads Response instead.
			return true;

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(DashBoard2_Create_Request_NewRequest.this,
							"Request Submitted", Toast.LENGTH_SHORT).show();
					
				} else {
					Toast.makeText(DashBoard2_Create_Request_NewRequest.this,
							"Request Failed", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	
	
	/**
	 * Binds listclient to the client spinner through a new adapter. Each add method follows this
	 * pattern, so a list field that was replaced by a new list object reaches its spinner only
	 * once the matching add method runs again.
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
	 * Called from the client listener to reset the company spinner and from LoadCompaniesTask
	 * after a successful fetch.
	 */
	public void addAsso() {
		System.out.println("manager" + listclient);
		dataAdapterassoclient = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listassoclient);
		dataAdapterassoclient
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		assoclient.setAdapter(dataAdapterassoclient);
	}

	/**
	 * Called only from LoadListsTask, and only when the service fetch ended with status 1;
	 * otherwise the service spinner is never bound.
	 */
	public void addService() {
		System.out.println("manager" + listclient);
		dataAdapterservice = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listservice);
		dataAdapterservice
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		service.setAdapter(dataAdapterservice);
	}
	
	/**
	 * Called twice per service choice: with the emptied list by the listener, then with the
	 * fetched list by LoadSubServicesTask.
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
	 * Sets dataAdapterlocation, which both detail tasks need to find a location's position.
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
	 * Writes the calendar's date into the date field as zero-padded year-month-day, ten characters
	 * long, which is the length the submit check requires. Locale.US keeps the digits and
	 * separators the same whatever the device locale.
	 */
	private void updateLabel() {

		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		datetxt.setText(sdf.format(myCalendar.getTime()));
		
	}
	
	
}
