/*
 * Activity for a quick service-request form that loads its choice lists from one server endpoint
 * and sends the finished form back to it. On start it reads the session key and company code from
 * preferences. If a network is available, it loads clients, locations and services in a background
 * task and binds them to spinners. Choosing a client prefills contact fields and loads the
 * client's linked companies, choosing a company refills the same fields, and choosing a service
 * loads its sub-services. Each AsyncTask calls postData methods in doInBackground, and these leave
 * their outcome in the shared Response string and in list or detail fields that onPostExecute
 * reads on the UI thread. The submit button checks the required fields, copies the values into the
 * post* fields, and SubmitTask posts them with action 48.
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

import org.apache.http.HttpEntity;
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

public class DashBoard2_Create_Request_QuickRequest extends Activity{
	
	private static final int FILE_SELECT_CODE = 0;
	String bufferedStrChunk;
	Button home,subbtn;
	List<String>listclient=new ArrayList<String>();
	/**
	 * Supplies the network check used in onCreate and urltoSend, the endpoint every postData
	 * method posts to; it is created in onCreate before any task starts.
	 */
	HttpsClass myclass;
	/**
	 * Scratch JSON holders that every postData method overwrites for each array element; they
	 * carry nothing from one request to the next.
	 */
	JSONObject jo,root;
	/**
	 * Response holds the outcome of the latest postData call, "success" or "failure", taken from
	 * the status of the last parsed element, and every task shares it. The *var fields receive
	 * contact details from either detail request. skey and getcompanyCode come from
	 * LoadPreferences and are sent with every request.
	 */
	String Response="",skey="",getcompanyCode="",strclient="",namevar="",addressvar="",locationvar="",landmarkvar="",emailvar="",mobilevar="";
	Spinner client,assoclient,location,service,subservice;
	/**
	 * Each adapter is rebuilt by its add* method whenever its list is refilled or replaced;
	 * dataAdapterlocation must exist before a detail task finishes, because both detail tasks look
	 * the returned location up in it.
	 */
	ArrayAdapter<String> dataAdapterclient,dataAdapterassoclient,dataAdapterlocation,dataAdapterservice,dataAdaptersubservice;
	EditText name,address,landmark,email,mobile,landno,datetxt,fileno,details;
	/**
	 * Holds the last picked date; the picker opens on it and updateLabel formats it into the date
	 * field.
	 */
	Calendar myCalendar;
	DatePickerDialog.OnDateSetListener date;
	/**
	 * Backing lists for the spinners; index 0 of the client, location and company lists is
	 * placeholder text that the listeners and the submit check treat as no choice.
	 */
	List<String>listlocation=new ArrayList<String>();
	List<String>listassoclient=new ArrayList<String>();
	List<String>listservice=new ArrayList<String>();
	List<String>listsubservice=new ArrayList<String>();
	TextView  head;
	TextView copyright;
	/**
	 * Form values copied on the UI thread when submit is pressed, so postDataSubmit on the worker
	 * thread reads plain strings instead of views; posterror collects the names of missing fields.
	 */
	String postname="",postaddress="",postlocation="",postlandmark="",postemail="",postmobile="",postlandno="",postservice="",postsubservice="",postdetails="",postfileno="",postdate="",posterror="";
	/**
	 * The current company and service choices, null while the placeholder is selected;
	 * postDataCompanyDetails and postDataSubService send them.
	 */
	String strassoclient,strservice;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Must come before setContentView, because the platform only accepts window feature requests
	  // before content is added.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
   
	  setContentView(R.layout.dashboard2_create_reques_new_quickrequest);
	  // Pans the window so the focused field stays visible above the keyboard instead of resizing
	  // the layout.
	  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	  // Runs before the header is set and before any task starts, because the header shows
	  // getcompanyCode and every request sends skey and getcompanyCode.
	  LoadPreferences();
	  home=(Button)findViewById(R.id.home);
	  myCalendar = Calendar.getInstance();
	  client=(Spinner)findViewById(R.id.clientspinner);
	  assoclient=(Spinner)findViewById(R.id.asscompanyspinner);
	  location=(Spinner)findViewById(R.id.locationspinner);
	  service=(Spinner)findViewById(R.id.servicespinner);
	  subservice=(Spinner)findViewById(R.id.subservicespinner);
	  name=(EditText)findViewById(R.id.nametxt);
	  address=(EditText)findViewById(R.id.addresstxt);
	  landmark=(EditText)findViewById(R.id.landmarktxt);
	  fileno=(EditText)findViewById(R.id.filenotxt);
	  email=(EditText)findViewById(R.id.emailtxt1);
	  mobile=(EditText)findViewById(R.id.mobiletxt);
	  landno=(EditText)findViewById(R.id.landnotxt);
	  datetxt=(EditText)findViewById(R.id.datetxt);
	  subbtn=(Button)findViewById(R.id.sub_newrequest);
	  details=(EditText)findViewById(R.id.detailstxt);
	  // Placeholders go in at index 0 before the load task appends server names after them, so
	  // each spinner opens on a no-choice entry; the sub-service list gets none and stays empty
	  // until a service is chosen.
	  listclient.add("Select Client");
	  listlocation.add("Select Location");
	  listassoclient.add("Select Company");
	  listservice.add("Select Service");
	  head=(TextView)findViewById(R.id.headertxt);
	  // Shows the company code read from preferences, or nothing when none was saved.
	  head.setText(getcompanyCode.toUpperCase());
	  myclass=new HttpsClass();
	
		 // Without a connection no task is started here, so the client, location and service
		 // spinners get no adapters.
		 if (myclass.isNetworkAvailable(getBaseContext())) 
			{
	         // The activity is passed so the task's progress dialog has a window to show in.
	         new LoadListsTask(DashBoard2_Create_Request_QuickRequest.this).execute(); 
	         
			}
			else
			{
				  Toast.makeText(getBaseContext(), "Enable internet", Toast.LENGTH_LONG).show();
			}
		 
		 subbtn.setOnClickListener(new OnClickListener()
		 {

			@Override
			public void onClick(View v) 
			{
				// Reset on every click so the toast lists only the fields missing this time.
				posterror="";
				 postname=name.getText().toString();
				 if(postname.equals(""))
				 {
					 posterror=posterror+" Name,";

				 }
				 
				  postaddress=address.getText().toString();
				 // Address, location, landmark, email, landline and file number are sent as they
				 // stand without a check; an untouched location spinner sends its placeholder
				 // text.
				 postlocation=String.valueOf(location.getSelectedItem());
				 postlandmark=landmark.getText().toString();
				
				 postemail=email.getText().toString();
				
				 postmobile=mobile.getText().toString();
				 if(postmobile.equals(""))
				 {
					 posterror=posterror+" Mobile,";
				 }
				 postlandno=landno.getText().toString();
				
				  postservice=String.valueOf(service.getSelectedItem());
				 if(postservice.equalsIgnoreCase("Select Service"))
				 {
					 posterror=posterror+" Service,";
				 }
				 postsubservice=String.valueOf(subservice.getSelectedItem());
				 // an empty sub-service spinner yields the string "null"
				 if(postsubservice.equals("null"))
				 {
					 posterror=posterror+" SubService,";
				 }
				 postdetails=details.getText().toString();
				 if(postdetails.equals(""))
				 {
					 posterror=posterror+" Details,";
				 }
				 postfileno=fileno.getText().toString();
				 
				 
				 postdate=datetxt.getText().toString();
				 // updateLabel always writes ten characters for a four-digit year, so a date set
				 // through the picker passes; any other length, such as a partly typed date, is
				 // reported as missing.
				 if(postdate.equals("")||postdate.length()!=10)
				 {
					 posterror=posterror+" Completion Date,";

				 }
				
				 // With name and mobile empty and everything else valid, posterror becomes " Name,
				 // Mobile," and the toast reads "Please Enter Name, Mobile,"; any non-empty
				 // posterror stops the submission.
				 if(!posterror.equals(""))
				 {
					 Toast.makeText(DashBoard2_Create_Request_QuickRequest.this, "Please Enter"+posterror, Toast.LENGTH_SHORT).show();
				 }
				 else
				 {
		         // Starts only after every required field passed, with the post* fields already
		         // filled for the worker thread.
		         new SubmitTask(DashBoard2_Create_Request_QuickRequest.this).execute(); 
				 } 
			
			}
			 	 
		 });
		 
		  // Called by the picker dialog; storing the date in myCalendar also makes the next dialog
		  // open on it.
		  date = new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker view, int year, int monthOfYear,
		                int dayOfMonth) {
		            myCalendar.set(Calendar.YEAR, year);
		            // The picker's month is zero-based like Calendar.MONTH, so it is stored
		            // without conversion.
		            myCalendar.set(Calendar.MONTH, monthOfYear);
		            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            updateLabel();
		}


		};

		datetxt.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            // Opens on the date held in myCalendar, which is the current date until one is
		            // picked.
		            new DatePickerDialog(DashBoard2_Create_Request_QuickRequest.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
		                    .get(Calendar.DAY_OF_MONTH)).show();
		        }
		    });
	
		
		client.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				
				// Also called for the placeholder at index 0, which a freshly bound client spinner
				// selects.
				strclient=String.valueOf(client.getSelectedItem());
				// The company spinner is reset to its placeholder and rebound before any request,
				// so a company of the previous client does not stay selected while the new
				// client's companies load.
				listassoclient.clear();
				listassoclient.add("Select Company");
				addAsso();
				// Turning the placeholder into null is what keeps the detail and company requests
				// from being sent for it.
				if(strclient.equalsIgnoreCase("Select Client"))
				{
					strclient=null;
				}
				if(strclient!=null)
				{
					 // Both tasks write shared fields, and the order in which their results arrive
					 // is not fixed, so each task decides from its own doInBackground's outcome.
					 new LoadClientDetailsTask(DashBoard2_Create_Request_QuickRequest.this).execute(); 

					 new LoadCompaniesTask(DashBoard2_Create_Request_QuickRequest.this).execute();

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		assoclient.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				
				// A chosen company's details overwrite the contact fields that the client request
				// filled.
				strassoclient=String.valueOf(assoclient.getSelectedItem());
				
				if(strassoclient.equalsIgnoreCase("Select Company"))
				{
					strassoclient=null;
				}
				if(strassoclient!=null)
				{
					 new LoadCompanyDetailsTask(DashBoard2_Create_Request_QuickRequest.this).execute(); 

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		service.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
			{
				
				strservice=String.valueOf(service.getSelectedItem());
				// The sub-service spinner is emptied first; with no entries its selection reads as
				// "null", and the submit handler reports that as missing until LoadSubServicesTask
				// binds a list.
				listsubservice.clear();
				addSubService();
				if(strservice.equalsIgnoreCase("Select Service"))
				{
					strservice=null;
				}
				if(strservice!=null)
				{
					 new LoadSubServicesTask(DashBoard2_Create_Request_QuickRequest.this).execute(); 

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
		home.setOnClickListener(new OnClickListener()
		 {

			@Override
			public void onClick(View v) 
			{
				
						
						// Returns to the dashboard and finishes this activity, so the form is not
						// left on the back stack.
						Intent i =new Intent(DashBoard2_Create_Request_QuickRequest.this,DashBoard2.class);
						startActivity(i);
					
						finish();
			
			}
			 	 
		 });
	}
	
	protected void postDataSubmit()
	{
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		
		// Every request goes to this one endpoint, and the "action" field tells the server which
		// operation to perform.
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Besides the action code, the session key and the company code, every value captured from
		// the form is sent as its own field.
		nameValuePairs.add(new BasicNameValuePair("action","48"));
		nameValuePairs.add(new BasicNameValuePair("name",postname));
		nameValuePairs.add(new BasicNameValuePair("address",postaddress));
		nameValuePairs.add(new BasicNameValuePair("location",postlocation));
		nameValuePairs.add(new BasicNameValuePair("landmark",postlandmark));
		nameValuePairs.add(new BasicNameValuePair("email",postemail));
		nameValuePairs.add(new BasicNameValuePair("mobile",postmobile));
		nameValuePairs.add(new BasicNameValuePair("landno",postlandno));
		nameValuePairs.add(new BasicNameValuePair("service",postservice));
		nameValuePairs.add(new BasicNameValuePair("subservice",postsubservice));
		nameValuePairs.add(new BasicNameValuePair("details",postdetails));
		nameValuePairs.add(new BasicNameValuePair("fileno",postfileno));
		nameValuePairs.add(new BasicNameValuePair("date",postdate));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				// UrlEncodedFormEntity encodes the pairs as an application/x-www-form-urlencoded
				// body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// execute blocks until the server answers, which is why the postData methods are
				// called only from a task's doInBackground; the platform rejects network access on
				// the UI thread.
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		// The body is read as text in the platform default charset, one line at a time.
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    // Each line is parsed as its own JSON object holding a "root" array; a line that
			    // is not such an object throws JSONException, which ends the read.
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				// Response follows the last element, so for a root whose two elements have status
				// "1" and then "0", it ends as "failure".
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    		
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
		} 
		catch (UnsupportedEncodingException e) {
			// Each failure is only printed and the method returns normally, so callers learn the
			// outcome from Response alone.
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	
	/**
	 * Fetches client names with action 25 and appends those with status "1" to listclient after
	 * its placeholder; LoadListsTask calls it first, and it does not reset Response, so a request
	 * that throws before any element is read keeps the earlier value.
	 */
	protected void postDataName()
	{
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","25"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    	 // For a root whose elements carry the names A and B, both with status
					    	 // "1", listclient becomes the placeholder, A, B.
					    	 listclient.add(root.getString("name")); 
					    	  System.out.println("listmanager"+listclient); 	
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	/**
	 * Same request and parsing as postDataName but with action 30, appending to listservice; it
	 * runs last in LoadListsTask, so its outcome is the Response that task checks.
	 */
	protected void postDataService()
	{
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","30"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    	 listservice.add(root.getString("name")); 
					    	  System.out.println("listmanager"+listservice); 	
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	
	/**
	 * Loads sub-services for the chosen service (action 31) into a fresh listsubservice;
	 * strservice is never the placeholder here because the listener sends no request for it.
	 */
	protected void postDataSubService()
	{
		// The list is built locally and stored in listsubservice only after the whole response was
		// read, so the worker thread does not change the list the sub-service spinner is showing;
		// on an exception, the field keeps the emptied list the service listener bound.
		List<String> subservices = new ArrayList<String>();
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","31"));
		nameValuePairs.add(new BasicNameValuePair("service",strservice));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    	 subservices.add(root.getString("name")); 
					    	  System.out.println("listmanager"+subservices); 	
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
			listsubservice = subservices;
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	/**
	 * Loads companies linked to the chosen client (action 28) into a fresh listassoclient, after
	 * its own placeholder, as the client listener left it.
	 */
	protected void postDataAssoClient()
	{
		// The placeholder goes first so the rebuilt spinner again opens on a no-choice entry; the
		// list replaces listassoclient only when the read ends without an exception, otherwise the
		// placeholder-only list from the client listener stays.
		List<String> companies = new ArrayList<String>();
		companies.add("Select Company");
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","28"));
		// strclient is not null here, because the client listener starts this task only for a real
		// client.
		nameValuePairs.add(new BasicNameValuePair("client", strclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    	 companies.add(root.getString("name")); 
					    	  System.out.println("listmanager"+companies); 	
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
			listassoclient = companies;
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	
	/**
	 * Fetches locations with action 27 and appends the names with status "1" to listlocation after
	 * its placeholder; these strings are what both detail tasks match a returned location against.
	 */
	protected void postDataLocation()
	{
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","27"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    	 listlocation.add(root.getString("name")); 
					    	  System.out.println("listmanager"+listclient); 	
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	
	/**
	 * Fetches the chosen client's contact details with action 26; an element with status "1" fills
	 * the *var fields, a later one overwrites an earlier one, and any other status leaves them as
	 * they were.
	 */
	protected void postDataClientDetails()
	{
		// Cleared first, so a request that throws before any status is read fills nothing.
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","26"));
		nameValuePairs.add(new BasicNameValuePair("client",strclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    	 namevar=root.getString("name"); 
					    	 addressvar=root.getString("address");
					    	 locationvar=root.getString("location");
					    	 landmarkvar=root.getString("landmark");
					    	 emailvar=root.getString("email");
					    	 mobilevar=root.getString("mobile");
					    	  System.out.println("listmanager"+listclient); 	
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	
	/**
	 * Same detail fetch as postDataClientDetails but keyed on the chosen company (action 29), writing
	 * the same *var fields, so whichever of the two finishes last fills the form.
	 */
	protected void postDataCompanyDetails()
	{
		// Cleared first, so a request that throws before any status is read fills nothing.
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		
		//add data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","29"));
		// The company name is sent under the same "client" field name that the client request
		// uses, with action 29.
		nameValuePairs.add(new BasicNameValuePair("client",strassoclient));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		
		HttpResponse   response				= null;
    	HttpEntity     httpEntity			= null;
    	InputStream    input 				= null;
    	InputStreamReader inputStreamReader		= null;
		BufferedReader reader				= null;
		StringBuilder    sb					= null;
		String           line 				= null;
		
		try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response                              =  httpclient.execute(httppost);
		   		httpEntity                            =  response.getEntity();
		   		input                                 =  httpEntity.getContent();
		   		inputStreamReader                        = new InputStreamReader(input);
		   		
		   		reader                                =  new BufferedReader(inputStreamReader);
				sb                                    =  new StringBuilder();
				
			    while ((line = reader.readLine()) != null) 
			    { 
					  System.out.println("lineeeeeeeeeeeeeeeeeeezzzz"+line);
			   JSONArray jsonArray           = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+jsonArray); 
				for(int i = 0; i < jsonArray.length(); i++)
			    {
				    jo = (JSONObject) jsonArray.get(i);
			   		root = jo.getJSONObject("Data");
			   		String status=root.getString("status");
			   		System.out.println("status"+status);
			   			 if(status.equalsIgnoreCase("1"))
					      {
					    	 Response="success";
					    	 namevar=root.getString("name"); 
					    	 addressvar=root.getString("address");
					    	 locationvar=root.getString("location");
					    	 landmarkvar=root.getString("landmark");
					    	 emailvar=root.getString("email");
					    	 mobilevar=root.getString("mobile");
					    	  System.out.println("listmanager"+listclient); 	
						}
					       else
						{
					    	   Response="failure";
						}
			    }
			    } 
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			} 
		catch (IOException e) {
			e.printStackTrace();
	 		}
		 catch (IllegalStateException e) {
			e.printStackTrace();
			} 
		catch (JSONException e) {
			e.printStackTrace();
	 		}
	}
	
	/**
	 * Reads the session key and company code saved under "myPrefs"; a missing key gives an empty
	 * string, the same value getString's default would give, so both branches of each check end
	 * alike.
	 */
	private void LoadPreferences()
	{
		  SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		  if(sharedPreferences.contains("skey"))
		  {
			  skey=sharedPreferences.getString("skey","");
		  }
		  else
		  {
			  skey="";
		  }
		  if(sharedPreferences.contains("companycode"))
		  {
			  getcompanyCode=sharedPreferences.getString("companycode","");
		  }
		  else
		  {
			  getcompanyCode="";
		  }
	}
	/**
	 * Start-up loader: fetches clients, locations and services in sequence on one worker thread,
	 * then binds the three spinners on the UI thread.
	 */
	class LoadListsTask extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;
		
			 public LoadListsTask(Activity act)
		        {
		            activity = act;
		            context = act;
		            dialog = new ProgressDialog(context);
		        }
				@Override
				protected void onPreExecute() 
				{
					dialog.setMessage(" Loading...");
				    dialog.show();    
				}
				@Override
				protected Boolean doInBackground(final String... args)
				{
				// The three requests run one after another on the same worker thread, and the
				// lists they fill are read on the UI thread only in onPostExecute, after all three
				// are done.
				postDataName();
				postDataLocation();
				postDataService();
				
				return true;
				}
				@Override
				protected void onPostExecute(final Boolean success) {
					 // The spinners are bound only while the dialog is still showing; if it was
					 // dismissed before the loads finished, they stay without adapters.
					 if (dialog.isShowing())
				        {
				            dialog.dismiss();
				            // Response is shared by every task in this activity, so this check
				            // reads whichever request wrote it last, the service load; the client
				            // and location spinners are bound with whatever their own loads gave.
				            addData();
				            addLocation();
				            if(Response.equalsIgnoreCase("success"))
				            {
				            	addService();
								
				            }
				            
				            
				      
				        }
				}
			}
	/**
	 * Runs postDataClientDetails for the chosen client, then copies the returned contact details
	 * into the form and selects the matching location.
	 */
	class LoadClientDetailsTask extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;
		
			 public LoadClientDetailsTask(Activity act)
		        {
		            activity = act;
		            context = act;
		            dialog = new ProgressDialog(context);
		        }
				@Override
				protected void onPreExecute() 
				{
					dialog.setMessage(" Loading...");
				    // execute runs onPreExecute at once on the UI thread, and the client listener
				    // starts two tasks together, so two loading dialogs can be on screen at the
				    // same time.
				    dialog.show();    
				}
				@Override
				protected Boolean doInBackground(final String... args)
				{
				postDataClientDetails();
				
				
				// The boolean carries this request's own outcome to onPostExecute.
				return Response.equalsIgnoreCase("success");
				}
				@Override
				protected void onPostExecute(final Boolean success) {
					 if (dialog.isShowing())
				        {
				            dialog.dismiss();
				            if(success)
				            {
				            	name.setText(namevar);
				            	address.setText(addressvar);
				            	landmark.setText(landmarkvar);
				            	// getPosition looks the returned location up in the adapter
				            	// addLocation created; the client spinner has entries only after
				            	// LoadListsTask bound them, so the adapter exists by the time a
				            	// client can be chosen.
				            	location.setSelection(dataAdapterlocation.getPosition(locationvar));
				            	email.setText(emailvar);
				            	mobile.setText(mobilevar);
								
				            }
				            
				            
				      
				        }
				}
			}
	/**
	 * Replaces the company spinner's entries with the companies linked to the chosen client.
	 */
	class LoadCompaniesTask extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;
		
			 public LoadCompaniesTask(Activity act)
		        {
		            activity = act;
		            context = act;
		            dialog = new ProgressDialog(context);
		        }
				@Override
				protected void onPreExecute() 
				{
					dialog.setMessage(" Loading...");
				    dialog.show();    
				}
				@Override
				protected Boolean doInBackground(final String... args)
				{
				postDataAssoClient();
				
				
				// On failure, onPostExecute does not rebind, and the company spinner keeps the
				// placeholder-only list the client listener bound.
				return Response.equalsIgnoreCase("success");
				}
				@Override
				protected void onPostExecute(final Boolean success) {
					 if (dialog.isShowing())
				        {
				            dialog.dismiss();
				            if(success)
				            {
				            	
				            	// After rebinding, the placeholder is first again, and the company
				            	// listener sends nothing for it.
				            	addAsso();
								
				            }
				            
				            
				      
				        }
				}
			}
	/**
	 * Fetches contact details for the chosen company and copies them into the same form fields the
	 * client request fills.
	 */
	class LoadCompanyDetailsTask extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;
		
			 public LoadCompanyDetailsTask(Activity act)
		        {
		            activity = act;
		            context = act;
		            dialog = new ProgressDialog(context);
		        }
				@Override
				protected void onPreExecute() 
				{
					dialog.setMessage(" Loading...");
				    dialog.show();    
				}
				@Override
				protected Boolean doInBackground(final String... args)
				{
				postDataCompanyDetails();
				
				
				return true;
				}
				@Override
				protected void onPostExecute(final Boolean success) {
					 if (dialog.isShowing())
				        {
				            dialog.dismiss();
				            // Unlike LoadClientDetailsTask, the decision reads the shared Response
				            // when the task posts, not a value captured in doInBackground.
				            if(Response.equalsIgnoreCase("success"))
				            {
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
	 * Sends the filled form; onPostExecute shows "Request Submitted" only when Response is
	 * "success" after postDataSubmit, otherwise "Request Failed", which includes network or parse
	 * errors because postDataSubmit clears Response first.
	 */
	class SubmitTask extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;
		
			 public SubmitTask(Activity act)
		        {
		            activity = act;
		            context = act;
		            dialog = new ProgressDialog(context);
		        }
				@Override
				protected void onPreExecute() 
				{
					dialog.setMessage(" Loading...");
				    dialog.show();    
				}
				@Override
				protected Boolean doInBackground(final String... args)
				{
				postDataSubmit();
				
				
				return true;
				}
				@Override
				protected void onPostExecute(final Boolean success) {
					 if (dialog.isShowing())
				        {
				            dialog.dismiss();
				            // A failed exchange leaves Response empty, so this shows "Request Failed".
				            if(Response.equalsIgnoreCase("success"))
				            {
				            	Toast.makeText(DashBoard2_Create_Request_QuickRequest.this, "Request Submitted", Toast.LENGTH_SHORT).show();
								
				            }
				            else
				            {
				            	Toast.makeText(DashBoard2_Create_Request_QuickRequest.this, "Request Failed", Toast.LENGTH_SHORT).show();
				            }
				            
				      
				        }
				}
			}
	/**
	 * Fetches the sub-services of the chosen service and binds them to the sub-service spinner.
	 */
	class LoadSubServicesTask extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;
		
			 public LoadSubServicesTask(Activity act)
		        {
		            activity = act;
		            context = act;
		            dialog = new ProgressDialog(context);
		        }
				@Override
				protected void onPreExecute() 
				{
					dialog.setMessage(" Loading...");
				    dialog.show();    
				}
				@Override
				protected Boolean doInBackground(final String... args)
				{
				postDataSubService();
				
				
				return true;
				}
				@Override
				protected void onPostExecute(final Boolean success) {
					 if (dialog.isShowing())
				        {
				            dialog.dismiss();
				            // On success addSubService binds the list postDataSubService stored,
				            // and the spinner's first entry becomes the value the submit handler
				            // sends.
				            if(Response.equalsIgnoreCase("success"))
				            {
				            	addSubService();
								
				            }
				            
				            
				      
				        }
				}
			}
	/**
	 * Each add* method builds a new adapter over the current list field and attaches it, so it
	 * must run on the UI thread after the list has its final contents; setAdapter moves the
	 * selection to the first entry, or to none for an empty list.
	 */
	public void addData()
	{
		System.out.println("manager"+listclient);
		 dataAdapterclient = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listclient);
			
			// Drop down layout style - list view with radio button
			dataAdapterclient.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			client.setAdapter(dataAdapterclient);
	}
	/**
	 * Called from the client listener with the placeholder-only list and from LoadCompaniesTask
	 * with the fetched list.
	 */
	public void addAsso()
	{
		System.out.println("manager"+listclient);
		 dataAdapterassoclient = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listassoclient);
			
			// Drop down layout style - list view with radio button
			dataAdapterassoclient.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			assoclient.setAdapter(dataAdapterassoclient);
	}
	public void addService()
	{
		System.out.println("manager"+listclient);
		 dataAdapterservice = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listservice);
			
			// Drop down layout style - list view with radio button
			dataAdapterservice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			service.setAdapter(dataAdapterservice);
	}
	/**
	 * With an empty list the spinner has no selection, which the submit check reads as the string
	 * "null".
	 */
	public void addSubService()
	{
		System.out.println("manager"+listsubservice);
		 dataAdaptersubservice = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listsubservice);
			
			// Drop down layout style - list view with radio button
			dataAdaptersubservice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			subservice.setAdapter(dataAdaptersubservice);
	}
	/**
	 * Creates dataAdapterlocation, which both detail tasks need for their location lookup.
	 */
	public void addLocation()
	{
		System.out.println("manager"+listlocation);
		 dataAdapterlocation = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listlocation);
			
			// Drop down layout style - list view with radio button
			dataAdapterlocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			location.setAdapter(dataAdapterlocation);
	}
	/**
	 * Locale.US keeps the digits ASCII whatever the device locale, and yyyy-MM-dd gives ten
	 * characters for a four-digit year, the length the submit check requires.
	 */
	private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        datetxt.setText(sdf.format(myCalendar.getTime()));
    }
}
