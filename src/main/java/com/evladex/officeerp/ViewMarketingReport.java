/*
 * Shows marketing visit reports from a server in a list and lets the user filter them by employee
 * and date range. onCreate reads the session key and company code from preferences, then
 * LoadReportsTask posts a request for all reports followed by one for employee names, and fills
 * the spinner and list on the UI thread. The search button reads the spinner and the two date
 * labels, empties the row lists and runs SearchTask, which posts a filtered request. All three
 * requests parse the reply line by line as JSON and append to the same eight parallel row lists
 * and the shared Response field, and callFunction turns those lists into the list's adapter.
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

public class ViewMarketingReport extends Activity {
	Button logout,searchupbtn,home;
	Spinner executive,manager;
	/**
	 * Set to yesterday and used only to fill the first date label when the screen opens.
	 */
	Calendar ydate;
	String serverTime,time;
	TextView copyright,head,norequest,pickdate,pickdate2,picktime;
	ListView report;
	/**
	 * After addData this is the spinner's backing list, holding the executives, then the managers
	 * merged in, sorted, behind a "Select Employee" header.
	 */
	List<String> listexecutive= new ArrayList<String>();
	List<String> listmanager= new ArrayList<String>(); 
	/**
	 * Supplies the network check and the URL that all three requests post to.
	 */
	HttpsClass myclass;
	/**
	 * The eight row lists are parallel: index i in each of them makes up one report row, so every
	 * record must add to all eight together.
	 */
	ArrayList<String> displaycname = new ArrayList<String>();
	ArrayList<String> displayempname = new ArrayList<String>();
	ArrayList<String> location = new ArrayList<String>();
	ArrayList<String> personmet = new ArrayList<String>();
	ArrayList<String> objective = new ArrayList<String>();
	ArrayList<String> feedback = new ArrayList<String>();
	ArrayList<String> status = new ArrayList<String>();
	ArrayList<String> daterow = new ArrayList<String>();
	JSONObject jo,root;
	/**
	 * Response is shared by all three requests and is overwritten by every record parsed, so only
	 * the status of the last record read decides a request's outcome. It starts empty, and a search
	 * empties it again, which onPostExecute treats as "No Report".
	 */
	String bufferedStrChunk,Response = "";
	ArrayAdapter<String> dataAdapterexecutive;
	ArrayAdapter<String> dataAdaptermanger;
	/**
	 * Loaded from preferences in onCreate; sent with every request and, for the company code,
	 * shown upper-cased in the header.
	 */
	String skey = "",getcompanyCode = ""; 
	String strManager = "",strEmployee = "";
	
	//Date picker
	DatePickerDialog.OnDateSetListener date,date2;
	Calendar myCalendar,myCalendar2;
	/**
	 * fromDate and toDate are read from the date labels when Search is pressed, so they hold
	 * whatever yyyy-MM-dd text the labels show at that moment.
	 */
	String today,fromDate,toDate,type2;	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // no more title
        super.onCreate(savedInstanceState); 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		setContentView(R.layout.viewmarketingreport);
		
        report = (ListView)findViewById(R.id.listviewdaily);
        myclass = new HttpsClass(); 
        norequest = (TextView)findViewById(R.id.norequest);
        home = (Button)findViewById(R.id.home);
		// LoadPreferences must run here, before the header is set and before the load task starts,
		// because both read skey and getcompanyCode.
		logout = (Button)findViewById(R.id.logout);  LoadPreferences();
		head = (TextView)findViewById(R.id.headertxt);	 
		head.setText(getcompanyCode.toUpperCase());	  
		copyright = (TextView)findViewById(R.id.copytext);    
		
			if(myclass.isNetworkAvailable(getBaseContext())==true){
		    	// The task's onPostExecute calls addData, which uses the executive spinner
		    	// assigned below; this works because onPostExecute runs on the main thread and
		    	// cannot run until onCreate has returned.
		    	new LoadReportsTask(this).execute();
			}else{
				Toast.makeText(getBaseContext(), "Enable internet", Toast.LENGTH_LONG).show();
			}
			
		executive = (Spinner)findViewById(R.id.execspinner);
		pickdate = (TextView)findViewById(R.id.datepicker);
		pickdate2 = (TextView)findViewById(R.id.datepicker2);
		picktime = (TextView)findViewById(R.id.timepicker);
		searchupbtn = (Button)findViewById(R.id.searchupdationbtn);
		ydate = Calendar.getInstance();
		// Calendar.add carries across months and years, so on the first day of a month this gives
		// the last day of the previous month.
		ydate.add(Calendar.DATE, -1);
		Date cdt1 = ydate.getTime();
		Date cdt = Calendar.getInstance().getTime();
		// Locale.US, as in updateLabel, keeps the digits ASCII, so both give the yyyy-MM-dd text
		// that is sent as fromdate and todate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String dt = sdf.format(cdt);
		String dt1 = sdf.format(cdt1);
		pickdate.setText(dt1);
		pickdate2.setText(dt);
		// myCalendar starts at yesterday and myCalendar2 at today so that each picker opens on the
		// date its label already shows.
		myCalendar = Calendar.getInstance();
		myCalendar.add(Calendar.DATE,-1);
		myCalendar2 = Calendar.getInstance();
		date = new DatePickerDialog.OnDateSetListener() {

		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		            int dayOfMonth) {
		        // DatePicker's monthOfYear is zero-based like Calendar.MONTH, so it can be set
		        // directly without adjustment.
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
			  // The dialog opens at myCalendar's current date, which updateLabel keeps in step
			  // with the label text.
			  new DatePickerDialog(ViewMarketingReport.this, date,myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			 }
			});
		
		pickdate2.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {					  
			  new DatePickerDialog(ViewMarketingReport.this, date2,myCalendar2.get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
			 }
			});
		
		
		logout.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {	
				// CLEAR_TASK exists only from Honeycomb on, so older versions use NEW_TASK with
				// CLEAR_TOP only; finish then removes this screen either way.
				LoginPage.forgetLogin(ViewMarketingReport.this);
				Intent i = new Intent(ViewMarketingReport.this,LoginPage.class);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}else{
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(i);
				finish(); 
			 }
			});
		 
		home.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {	
				// finish after starting the dashboard keeps the back button from returning to this
				// screen.
				Intent i = new Intent(ViewMarketingReport.this,DashBoard2.class);
				startActivity(i);
				finish();
			 }
			});
		searchupbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getSelectedItem returns an Object, and String.valueOf of a null Object gives the
				// text "null" rather than null, which is why the null check below is made on the
				// item itself.
				strEmployee = String.valueOf(executive.getSelectedItem());
				fromDate = pickdate.getText().toString();
				toDate = pickdate2.getText().toString(); 
				// "Select Employee" is the first spinner entry added by addData. It maps to an
				// empty employee, as does no selection (no adapter yet), so the search is not
				// limited to one person.
				if(strEmployee.equalsIgnoreCase("Select Employee") || executive.getSelectedItem() == null){
					strEmployee = "";
				}
				// Both dates must be non-empty text; otherwise a toast is shown and no request is
				// sent.
				if(fromDate.equalsIgnoreCase("") ||(toDate.equalsIgnoreCase(""))){
					Toast.makeText(ViewMarketingReport.this,"Please Enter All Details", Toast.LENGTH_SHORT).show();
				}else{
					if(myclass.isNetworkAvailable(getBaseContext())==true){    
						// The lists are cleared here on the UI thread before the task starts,
						// because postDataSearch only appends to them. Without this, each search
						// would add its rows after the previous results.
						report.setAdapter(null);
						norequest.setText("");
						displaycname.clear();
						displayempname.clear();
						location.clear();
						personmet.clear();
						objective.clear();
						feedback.clear();
						daterow.clear();
						status.clear();
						new SearchTask(ViewMarketingReport.this).execute();  
				      }else{
				    	  Toast.makeText(getBaseContext(), "Please enable internet", Toast.LENGTH_LONG).show();
				      }
				}
				
			}
		});
		
	}
	public void callFunction(){
		// Builds a new adapter over the eight lists in this fixed argument order; it must run on
		// the UI thread and expects the lists to be of equal length.
		report.setAdapter(new RowMarktgRepoView(this,displaycname,displayempname,location,personmet,objective,feedback,status,daterow)); 
	}
	
	   /**
	    * Runs the filtered search: the dialog is shown on the UI thread, postDataSearch runs in
	    * the background, and the shared Response decides whether rows or "No Report" are shown.
	    */
	   class SearchTask extends AsyncTask<String, Void, Boolean>{
			private final ProgressDialog dialog;
			private final Activity activity;
			private final Context context;
			public SearchTask(Activity act) {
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
				// Reset so that a reply with no records, or a failed request, leaves it empty and
				// leads to "No Report".
				Response = "";
				postDataSearch();
				// The returned value is always true, so success is judged only from Response.
				return true;
			}
			@Override			 
			protected void onPostExecute(final Boolean success) {
	   			// If the dialog is no longer showing when the task ends, nothing is updated:
	   			// neither the list nor the "No Report" text.
	   			if (dialog.isShowing()) {
	   				dialog.dismiss();	
	   				if(Response.equalsIgnoreCase("success")){
	   					callFunction();
	   				}else{
	   					norequest.setText("No Report"); 
	   				}
	   			}
			}
 
		            }
	
	   
	   //EMPLOYEE NAMEEEEEEE
		protected void postDataName() {
		    // Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient();
		    // Posts action 18 with the session key and company code; each line of the reply is
		    // parsed as its own JSON object holding a "root" array of entries with a "Data"
		    // object.
		    HttpPost httppost = new  HttpPost(myclass.urltoSend); 
		    // Add your data
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("action", "18"));		    
		    nameValuePairs.add(new BasicNameValuePair("skey", skey));
		    nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		    try {
		        // Execute HTTP Post Request
		    	 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    HttpResponse response = httpclient.execute(httppost);
	            InputStream inputStream = response.getEntity().getContent();
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            StringBuilder builder = new StringBuilder();
	            String buffStr=null;
	            while ((buffStr = bufferedReader.readLine()) != null) {
	            	 System.out.println("lineeeeeeeeeeeeeeeeeee"+buffStr);
	            	 JSONObject jsonObj = new JSONObject(buffStr);
	            	 JSONArray array = jsonObj.getJSONArray("root");
	            	 System.out.println("fff"+array);
	            	 for (int i = 0; i < array.length();i++) {
	            		 jo=(JSONObject)array.get(i);
	                     root=jo.getJSONObject("Data");
	                     String status=root.getString("status");
	                     System.out.println("status"+status);
	                     // Type "1" names go to listmanager and type "2" to listexecutive; any
	                     // other type is dropped. The server timezone is kept in serverTime from
	                     // each successful record.
	                     if(status.equalsIgnoreCase("1")){
	                    	 Response = "success"; 	 
	                    	 serverTime = root.getString("timezone");
	                   	 	System.out.println("server timezoneeeeeeee======"+serverTime);
	                    	 String type = root.getString("type");
	                    	 System.out.println("typeee================"+type);
	                    	 if(type.equalsIgnoreCase("1")){
	                    		 listmanager.add(root.getString("employee"));
	                    		 System.out.println("listmanager"+listmanager);
	                    	 }else if(type.equalsIgnoreCase("2")){
	                    		 listexecutive.add(root.getString("employee"));
	                    	 }
	                     }else{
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
		    }
		    catch (IllegalStateException e) {
		    	e.printStackTrace();
		    } catch (JSONException e) {
		    			e.printStackTrace();
		    }
		}
	   
		public void addData(){
			// Example: executives ["Beta"] and managers ["alpha"] merge to ["Beta", "alpha"]; the
			// natural String sort is case-sensitive, so uppercase names come first and the order
			// stays the same. A name found in both lists appears twice.
			listexecutive.addAll(listmanager);
			Collections.sort(listexecutive);
			// Inserted after sorting so the header stays at index 0, which is the entry the search
			// button treats as "no employee".
			listexecutive.add(0, "Select Employee");
			
			dataAdapterexecutive = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listexecutive);
				dataAdapterexecutive.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
				executive.setAdapter(dataAdapterexecutive);
		}
		
	   	/**
	   	 * The first load. It runs postDataReports and then postDataName in that order; the spinner is
	   	 * filled whatever they gave, and the rows' own status decides whether callFunction runs.
	   	 */
	   	class LoadReportsTask extends AsyncTask<String, Void, Boolean>{
			private final ProgressDialog dialog;
			private final Activity activity;
			private final Context context;
			public LoadReportsTask(Activity act) {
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
				postDataReports();
				// Captured before postDataName runs, because that request overwrites Response with
				// the employee list's status; without this the names request would decide whether
				// rows are shown.
				boolean rows = Response.equalsIgnoreCase("success");
				postDataName();
				return rows;
			}
			@Override			 
			protected void onPostExecute(final Boolean success) {
	   			if (dialog.isShowing()) {
	   				dialog.dismiss();	
	   				// addData runs whatever the two requests returned, so the spinner gets at
	   				// least the "Select Employee" entry.
	   				addData();
	   				if(success){
	   					callFunction();
	   				}else{
	   					norequest.setText("No Report"); 
	   				}
	   			}
			}
 
		            }
	   	
	protected void postDataReports() {
	    // Create a new HttpClient and Post Header
	    HttpClient httpclient = new DefaultHttpClient();
	    // Posts action 36 with only the session key and company code, so the reply is not limited
	    // by employee or date.
	    HttpPost httppost = new  HttpPost(myclass.urltoSend); 
	    // Add your data
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    nameValuePairs.add(new BasicNameValuePair("action", "36"));		    
	    nameValuePairs.add(new BasicNameValuePair("skey", skey));
	    nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
	    try {
	        // Execute HTTP Post Request
	    	 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
            InputStream inputStream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String buffStr=null;
            while ((buffStr = bufferedReader.readLine()) != null) {
            	 System.out.println("lineeeeeeeeeeeeeeeeeee"+buffStr);
            	 JSONObject jsonObj = new JSONObject(buffStr);
            	 JSONArray array = jsonObj.getJSONArray("root");
            	 System.out.println("fff"+array);
            	 for (int i = 0; i < array.length();i++) {
            		 jo=(JSONObject)array.get(i);
                     root=jo.getJSONObject("Data");
                     String status1=root.getString("status");
                     System.out.println("status"+status1);
                     // Every status "1" record adds one value to each of the eight lists; a record
                     // with any other status adds nothing and sets Response to "failure".
                     if(status1.equalsIgnoreCase("1")){
                    	 Response = "success"; 	 
                    	 // Keeps at most the first ten characters, the yyyy-MM-dd part.
                    	 String rowDate=root.getString("date");
                    	 rowDate=rowDate.substring(0, Math.min(10, rowDate.length()));
                   		displayempname.add(root.getString("employee"));
                   		location.add(root.getString("location"));
                   		personmet.add(root.getString("person_met"));
                   		objective.add(root.getString("objective"));
                   		feedback.add(root.getString("feedback"));
                   		status.add(root.getString("work_status"));
                   		daterow.add(rowDate);
                        displaycname.add(root.getString("client"));
                        System.out.println("inside success module");
                     }else{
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
	    }
	    catch (IllegalStateException e) {
	    	e.printStackTrace();
	    } catch (JSONException e) {
	    			e.printStackTrace();
	    }
	}
	
	protected void postDataSearch() {
	    // Create a new HttpClient and Post Header
	    HttpClient httpclient = new DefaultHttpClient();
	    // Posts action 47 with the employee and date range set by the search button; an empty
	    // employee leaves the search open to everyone.
	    HttpPost httppost = new  HttpPost(myclass.urltoSend); 
	    // Add your data
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	    nameValuePairs.add(new BasicNameValuePair("action", "47")); 
	    nameValuePairs.add(new BasicNameValuePair("skey", skey));
	    nameValuePairs.add(new BasicNameValuePair("employee", strEmployee));
	    nameValuePairs.add(new BasicNameValuePair("fromdate", fromDate));
	    nameValuePairs.add(new BasicNameValuePair("todate", toDate)); 
	    nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
	    try {
	        // Execute HTTP Post Request
	    	 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    HttpResponse response = httpclient.execute(httppost);
           InputStream inputStream = response.getEntity().getContent();
           InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
           BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
           String buffStr=null;
           while ((buffStr = bufferedReader.readLine()) != null) {
           	 System.out.println("lineeeeeeeeeeeeeeeeeee"+buffStr);
           	 JSONObject jsonObj = new JSONObject(buffStr);
           	 JSONArray array = jsonObj.getJSONArray("root");
           	 System.out.println("fff"+array);
           	 for (int i = 0; i < array.length();i++) {
           		 jo=(JSONObject)array.get(i);
                    root=jo.getJSONObject("Data");
                    String status1=root.getString("status");
                    System.out.println("status"+status1);
                    // Rows are only appended here, so this relies on the search button having
                    // cleared the lists before the task started.
                    if(status1.equalsIgnoreCase("1")){
                   	 Response = "success"; 	 
                   	 String rowDate=root.getString("date");
                   	 // Math.min keeps a date shorter than ten characters whole instead of throwing
                   	 // StringIndexOutOfBoundsException.
                   	 rowDate=rowDate.substring(0, Math.min(10, rowDate.length()));
                  		displayempname.add(root.getString("employee"));
                  		location.add(root.getString("location"));
                  		personmet.add(root.getString("person_met"));
                  		objective.add(root.getString("objective"));
                  		feedback.add(root.getString("feedback"));
                  		status.add(root.getString("work_status"));
                  		daterow.add(rowDate);
                       displaycname.add(root.getString("client"));
                       System.out.println("inside success module");
                    }else{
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
	    }
	    catch (IllegalStateException e) {
	    	e.printStackTrace();
	    } catch (JSONException e) {
	    			e.printStackTrace();
	    }
	}
	    private void LoadPreferences(){
	    	// Reads the private "myPrefs" file; a missing key leaves the matching field as an
	    	// empty string.
	    	SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	    	if(sharedPreferences.contains("skey"))
	    	{skey=sharedPreferences.getString("skey", "");}else {skey="";}
	    	if(sharedPreferences.contains("companycode"))
	    	{getcompanyCode=sharedPreferences.getString("companycode", "");}else {getcompanyCode="";}
	   }
	
	
	private void updateLabel() {
	    String myFormat = "yyyy-MM-dd";
	    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
	    // Writes myCalendar as yyyy-MM-dd, so the label is the exact text later sent as fromdate.
	    pickdate.setText(sdf.format(myCalendar.getTime()));
	}

	private void updateLabel2() {
	    String myFormat = "yyyy-MM-dd";
	    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
	    // Same as updateLabel for the to-date label, read later as todate.
	    pickdate2.setText(sdf.format(myCalendar2.getTime()));
	}
}
