/*
 * Shows a claim form and sends it to the server at myclass.urltoSend as form-encoded POSTs. Each
 * reply is read line by line as JSON whose "root" array holds "Data" objects, and a "status" of
 * "1" means success. onCreate reads the session key and company code from preferences, then
 * LoadListsTask fetches client names and claim types off the main thread and binds both spinners.
 * Choosing a client rebuilds the company list through LoadCompaniesTask, and the submit button
 * checks the required fields before SubmitTask posts the claim. The background methods report
 * through the shared Response field, which each task's onPostExecute reads on the main thread, and
 * they append names to the lists the adapters show.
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
 * Holds the whole claim screen; the network methods below run on AsyncTask worker threads and
 * share this object's fields with the main thread.
 */
public class Dashboard_Update_Claim extends Activity {
	TextView head;
	Button home;
	ArrayAdapter<String> dataAdapterclient,dataAdapterassoclient,dataAdapterclaim;
	Spinner client,assoclient,claim;
	EditText datetxt, clientname,amounttxt,travelfrmtxt,destination,travelmode,descriptiontxt;
	Calendar myCalendar;
	DatePickerDialog.OnDateSetListener date;
	Button subbtn;
	/**
	 * Holds the result of the latest request: "success" or "failure" as set by the status parsing,
	 * or "" before any status is read. It is written in the background and read by every task's
	 * onPostExecute.
	 */
	String Response="";
	String skey = "";
	JSONObject root, jo;
	/**
	 * These are the backing lists for the three spinners; each adapter is built over the list
	 * object itself, so names added here show once that adapter is bound.
	 */
	List<String> listclient= new ArrayList<String>();
	List<String> listassoclient= new ArrayList<String>();
	List<String> listclaim= new ArrayList<String>();
	/**
	 * Values copied from the form in the submit handler and sent by postDataSubmit; strclient is
	 * also the client sent by postDataAssoClient and is null while the placeholder is selected.
	 */
	String strclient="",strassoclient,postclaim="",postname="",postdate="",posterror="",posttravelfrom="",postdestination="",posttravelmode="",postdescription="";
	String postamount="";
	String getcompanyCode;
	HttpsClass myclass;
	String bufferedStrChunk;
	String privilages, designationType, type;
	String permissionRequest, permissionAttendance, permissionReport;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dashboard_update_claim);
		
		head = (TextView) findViewById(R.id.headertxt);
		// Must run before the next line, because it is what gives getcompanyCode a value; it
		// stores "" when the key is absent, so toUpperCase never sees null.
		LoadPreferences();
		head.setText(getcompanyCode.toUpperCase());
		
		home=(Button)findViewById(R.id.home);
		client=(Spinner)findViewById(R.id.clientspinner);
		assoclient=(Spinner)findViewById(R.id.asscompanyspinner);
		claim=(Spinner)findViewById(R.id.cliamspinner);
		myCalendar = Calendar.getInstance();
		datetxt=(EditText)findViewById(R.id.datetxt);
		subbtn=(Button)findViewById(R.id.sub_newclaim);
		// Created before the network check and the tasks, since the check uses it and every
		// request takes its target URL from it.
		myclass = new HttpsClass();
		clientname=(EditText)findViewById(R.id.nametxt);
		amounttxt=(EditText)findViewById(R.id.amounttxt);
		travelfrmtxt=(EditText)findViewById(R.id.travelfromtxt);
		destination=(EditText)findViewById(R.id.destinationtxt);
		travelmode=(EditText)findViewById(R.id.travelmodetxt);
		descriptiontxt=(EditText)findViewById(R.id.descriptiontxt);
		
		// These placeholders must be the first entries of their lists. The submit check and the
		// spinner listeners detect "nothing chosen" by comparing against these exact strings,
		// so they are added before the task that appends the names starts.
		listclaim.add("Select Claim Type");
		listclient.add("Select Client");
		listassoclient.add("Select Company");
		
		// The lists are loaded only here; with no network at this moment the spinners stay without
		// adapters until the activity is started again.
		if (myclass.isNetworkAvailable(this.getBaseContext()) == true) {
			new LoadListsTask(this).execute();
		} else {
			Toast.makeText(this.getBaseContext(), "Enable internet",
					Toast.LENGTH_LONG).show();
		}
		
		subbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Each missing field appends to posterror, so an empty name and amount give "
				// Client Name, Amount," and the toast "Please Enter Client Name, Amount,", and no
				// request is sent.
				posterror = "";
				postname = clientname.getText().toString();
				if(postname.equals("")){
					posterror = posterror + " Client Name,";
				}
				postclaim = String.valueOf(claim.getSelectedItem());
				// The comparison ignores case but must otherwise match the placeholder added to
				// listclaim; a spinner left unbound by a failed load selects nothing.
				if(claim.getSelectedItem() == null || postclaim.equalsIgnoreCase("Select Claim Type")){
					posterror = posterror + " ClaimType,";
				}
				// Travel from, travel mode, destination and description are optional and sent as
				// typed, empty text included.
				posttravelfrom = travelfrmtxt.getText().toString();
				posttravelmode = travelmode.getText().toString();
				postdescription = descriptiontxt.getText().toString();
				 postdestination = destination.getText().toString();
				postamount = amounttxt.getText().toString();
				if(postamount.equals("")){
					posterror = posterror + " Amount,";
				}
				postdate = datetxt.getText().toString();
				// The picker writes the field as yyyy-MM-dd, which is 4+1+2+1+2 = 10 characters,
				// so any other length counts as a missing date.
				if (postdate.equals("") || postdate.length() != 10) {
					posterror = posterror + " Date,";
				}	
				if (posterror.equals("")) {
					// calling asyn task
					new SubmitTask(Dashboard_Update_Claim.this)
							.execute();
				} else {
					Toast.makeText(Dashboard_Update_Claim.this,
							"Please Enter" + posterror, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		
		// Stores the picked day in myCalendar and writes it to the field; the calendar keeps it,
		// so the next opening of the picker starts on that day.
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
			public void onClick(View v) {
				// Opens at myCalendar's values, which are the current day until a date has been
				// picked.
				new DatePickerDialog(Dashboard_Update_Claim.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		home.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				// finish removes this screen from the back stack, so the form and anything typed
				// into it are dropped.
				Intent i = new Intent(Dashboard_Update_Claim.this, DashBoard2 .class);
				startActivity(i);
				finish();
			}
		});
		
		 client.setOnItemSelectedListener(new OnItemSelectedListener() {
		        @Override
		        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		            // Binding an adapter makes the spinner report its first item, so this also
		            // runs for the placeholder right after the lists load; that path only resets
		            // the company list.
		            strclient = String.valueOf(client.getSelectedItem());
					// The company list is cut back to its placeholder and rebound at once, so the
					// companies of the previous client are not shown while the new ones load.
					listassoclient.clear();
					listassoclient.add("Select Company");
					addAsso();
					// The task appends to a fresh copy, bound when it ends, so the shown list is
					// never changed off the main thread.
					listassoclient = new ArrayList<String>(listassoclient);
					// Matching ignores case, and the placeholder turns into null so that no
					// company request is made for it.
					if (strclient.equalsIgnoreCase("Select Client")) {
						strclient = null;
					}

					if (strclient != null) {
						// The chosen client fills the name field, which a later company choice
						// overwrites; the field stays editable, and its text at submit time is
						// what gets sent.
						clientname.setText(strclient.toString());
						new LoadCompaniesTask(
								Dashboard_Update_Claim.this).execute();					
					}
				}

		        @Override
		        public void onNothingSelected(AdapterView<?> parentView) {
		        }

		    });
		 assoclient.setOnItemSelectedListener(new OnItemSelectedListener() {
		        @Override
		        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		            strassoclient = String.valueOf(assoclient.getSelectedItem());
					if (strassoclient.equalsIgnoreCase("Select Company")) {
						strassoclient = null;
					}
					if (strassoclient != null) {
						// A company choice replaces the name field's text; choosing the company
						// placeholder leaves the field as it was.
						clientname.setText(strassoclient.toString());
					}
				}
		        @Override
		        public void onNothingSelected(AdapterView<?> parentView) {
		        }

		    });
		 
	}
	
	/**
	 * Sends the claim form fields gathered in the submit click handler. It sets Response to
	 * "success" or "failure" from the server status; SubmitTask reads that value
	 * afterwards.
	 */
	protected void postDataSubmit() {

		// clear the result of earlier requests so a failed submit is not reported as success
		Response = "";
		// Sends action 54 with every form value plus skey and companycode; the server's reply
		// alone decides Response.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "54"));
		nameValuePairs.add(new BasicNameValuePair("claim", postclaim));
		nameValuePairs.add(new BasicNameValuePair("clientname", postname));
		nameValuePairs.add(new BasicNameValuePair("travelfrom", posttravelfrom));
		nameValuePairs.add(new BasicNameValuePair("destination", postdestination));
		nameValuePairs.add(new BasicNameValuePair("travelmode", posttravelmode));
		nameValuePairs.add(new BasicNameValuePair("amount", postamount));		 
		nameValuePairs.add(new BasicNameValuePair("description", postdescription));
		nameValuePairs.add(new BasicNameValuePair("date", postdate));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder builder = new StringBuilder();
			// Each line of the body is parsed as its own JSON object, and every "Data" status in
			// it overwrites Response, so the last one wins: statuses "1" then "0" end as
			// "failure".
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"
						+ bufferedStrChunk);

				JSONObject jObject = new JSONObject(bufferedStrChunk);
				JSONArray jArray = jObject.getJSONArray("root");
				System.out.println("fff" + jArray);
				for (int i = 0; i < jArray.length(); i++) {

					jo = (JSONObject) jArray.get(i);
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
			// Errors are only printed, so a failed connection or malformed line leaves Response as
			// "" or as the status read before the error, and SubmitTask reports from that value.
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
	 * Fetches the companies of strclient with action 28 and appends the "name" of each entry whose
	 * status is "1" to listassoclient, which by now is the fresh copy made in the client listener.
	 * Unlike postDataSubmit it does not clear Response, so a reply with no entries leaves the
	 * previous request's value for LoadCompaniesTask to read.
	 */
	protected void postDataAssoClient() {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "28"));
		nameValuePairs.add(new BasicNameValuePair("client", strclient));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder builder = new StringBuilder();
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"
						+ bufferedStrChunk);

				JSONObject jObject = new JSONObject(bufferedStrChunk);
				JSONArray jArray = jObject.getJSONArray("root");
				System.out.println("fff" + jArray);
				for (int i = 0; i < jArray.length(); i++) {

					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						listassoclient.add(root.getString("name"));
						System.out.println("listmanager"+listassoclient);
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
	 * Fetches client names with action 25, appending each name whose status is "1" after the
	 * placeholder in listclient; Response is not cleared first.
	 */
	protected void postDataName() {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "25"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder builder = new StringBuilder();
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"
						+ bufferedStrChunk);

				JSONObject jObject = new JSONObject(bufferedStrChunk);
				JSONArray jArray = jObject.getJSONArray("root");
				System.out.println("fff" + jArray);
				for (int i = 0; i < jArray.length(); i++) {

					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						// The list only grows here; this runs once per activity start, from
						// LoadListsTask.
						listclient.add(root.getString("name"));
						System.out.println("listmanager"+listclient);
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
	 * Fetches claim types with action 53 into listclaim in the same way. It runs after
	 * postDataName, so its last status decides Response for both lists; if its reply holds no
	 * entries, the status left by postDataName stands.
	 */
	protected void postDataClaim() {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "53"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder builder = new StringBuilder();
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

				System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"
						+ bufferedStrChunk);

				JSONObject jObject = new JSONObject(bufferedStrChunk);
				JSONArray jArray = jObject.getJSONArray("root");
				System.out.println("fff" + jArray);
				for (int i = 0; i < jArray.length(); i++) {

					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						listclaim.add(root.getString("name"));
						System.out.println("listmanager"+listclaim);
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
	 * Reads "skey" and "companycode" from the private "myPrefs" file, using "" for either one that
	 * is absent; both values go out with every request.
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
	 * Builds a new adapter over listclient and binds it, which also selects its first item, the
	 * placeholder. It touches views, so it must run on the main thread, as it does from
	 * LoadListsTask.onPostExecute.
	 */
	public void addData() {
		System.out.println("manager"+listclient);
		dataAdapterclient = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listclient);
		dataAdapterclient.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		client.setAdapter(dataAdapterclient);

	}
	
	/**
	 * Binds listclaim to the claim spinner in the same way; its first item is the placeholder that
	 * the submit check rejects.
	 */
	public void addClaim() {
		System.out.println("manager"+listclaim);
		dataAdapterclaim = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listclaim);
		dataAdapterclaim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		claim.setAdapter(dataAdapterclaim);

	}
	
	/**
	 * Binds whatever object listassoclient refers to at the time of the call: the client listener
	 * calls it before swapping in the copy, and LoadCompaniesTask calls it again once the copy is
	 * filled.
	 */
	public void addAsso() {
		System.out.println("manager"+listclient);
		dataAdapterassoclient = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listassoclient);
		dataAdapterassoclient.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		assoclient.setAdapter(dataAdapterassoclient);

	}
	
	/**
	 * Locale.US keeps the digits and separators fixed whatever the device locale, so the field
	 * always holds the 10-character text the submit check expects.
	 */
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		datetxt.setText(sdf.format(myCalendar.getTime()));

	}
	
	/**
	 * Loads the companies for the current client behind a progress dialog; the Boolean result is
	 * always true and unused, and the outcome is read from Response instead.
	 */
	class LoadCompaniesTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		@SuppressWarnings("unused")
		private final Activity activity;
		@SuppressWarnings("unused")
		private final Context context;

		public LoadCompaniesTask(Activity act) {
			activity = act;
			context = act;

			// The dialog is built against the activity, so the task has to be created on the main
			// thread while the activity is alive.
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			// NOTE: You can call UI Element here.
			// Start Progress Dialog (Message)
			dialog.setMessage(" Loading...");
			dialog.show();

		}

		// Call after onPreExecute method
		@Override
		protected Boolean doInBackground(final String... args) {

			postDataAssoClient();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// Dismiss the progress dialog after sending; the companies are bound even when back
			// already cancelled it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Here addAsso binds the filled copy; on any other value the spinner keeps the list
			// bound in the client listener, which holds only the placeholder.
			if (Response.equalsIgnoreCase("success")) { 
				addAsso(); 
			}
		}

	}
	
	/**
	 * Runs once at start to fill the client and claim-type lists, both requests one after the
	 * other on the same worker thread, behind a progress dialog.
	 */
	class LoadListsTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		@SuppressWarnings("unused")
		private final Activity activity;
		@SuppressWarnings("unused")
		private final Context context;

		public LoadListsTask(Activity act) {
			activity = act;
			context = act;

			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			// NOTE: You can call UI Element here.
			// Start Progress Dialog (Message)
			dialog.setMessage(" Loading...");
			dialog.show();

		}

		// Call after onPreExecute method
		@Override
		protected Boolean doInBackground(final String... args) {

			// The order matters for Response: the claim-type reply is read last, so its status
			// decides whether both spinners get bound.
			postDataName();
			postDataClaim();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// Dismiss the progress dialog after sending; the spinners are bound even when back
			// already cancelled it, or they would stay empty for the activity's life.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Both spinners are bound only when the final status is success. Otherwise they
			// keep no adapter, and the submit check treats the claim spinner's null selection
			// as the placeholder.
			if (Response.equalsIgnoreCase("success")) {

				addData();
				addClaim();
			} 
		}

	}
	/**
	 * Posts the filled-in claim behind a progress dialog and reports the result in a toast; the
	 * form is left as it is either way.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog;
		@SuppressWarnings("unused")
		private final Activity activity;
		@SuppressWarnings("unused")
		private final Context context;

		public SubmitTask(Activity act) {
			activity = act;
			context = act;

			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			// NOTE: You can call UI Element here.
			// Start Progress Dialog (Message)
			dialog.setMessage(" Loading...");
			dialog.show();

		}

		// Call after onPreExecute method
		@Override
		protected Boolean doInBackground(final String... args) {

			// Sends the values captured when the button was clicked; edits made while the dialog
			// is showing are not included.
			postDataSubmit();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			// Dismiss the progress dialog after sending
			if (dialog.isShowing()) {
				dialog.dismiss();
				// The toast sits inside the isShowing check, so if the user has already cancelled
				// the dialog, no result is shown at all.
				if (Response.equalsIgnoreCase("success")) {
					Toast.makeText(Dashboard_Update_Claim.this,
							"Claim request Submitted", Toast.LENGTH_SHORT)
							.show();
					

				} else {
					
					Toast.makeText(Dashboard_Update_Claim.this,
							"Claim request Failed", Toast.LENGTH_SHORT)
							.show();
					
				}

			}
		}}
		
}
