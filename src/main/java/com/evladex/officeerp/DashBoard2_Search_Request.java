/*
 * Lists an office's requests filtered by a client name the user types. onCreate loads the session
 * key and company code from preferences, wires the logout, home and search buttons, and binds the
 * six empty lists to a SearchRequestRowAdapter. A search click replaces the lists and starts
 * SearchTask. Its background step, postDataSearch, posts the query and appends one entry to each
 * list per returned row. onPostExecute then rebinds the adapter and sets the no-request label from
 * Response. The lists, Response and the client text are shared between the UI thread and the task:
 * the click handler swaps them in before the task starts, and the task reads them after.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
 * Searches the requests by client with "action 37" and lists them as ViewRequest does; the six
 * lists are parallel, so index i in each belongs to the same request.
 */
public class DashBoard2_Search_Request extends Activity
{
	/**
	 * Supplies the server address and the connectivity check made before each search.
	 */
	HttpsClass myclass;
	ArrayList<String> rid=new ArrayList<String>();
	ArrayList<String> dueDate=new ArrayList<String>();
	ArrayList<String> clientName=new ArrayList<String>();
	ArrayList<String> subService=new ArrayList<String>();
	ArrayList<String> Status=new ArrayList<String>();
	ArrayList<String> display=new ArrayList<String>();

	ListView listRequest;
	TextView norequest,companyHead;
	EditText client;
	Button logout,home,searchbtn;
	/**
	 * Outcome of the latest search. It is "" until an entry parses, then each entry sets "success"
	 * or "failure" in turn, so the last entry's status decides.
	 */
	String Response="";
	JSONObject jo,root;
	/**
	 * skey and the company code come from preferences. strclient holds the search text, copied on
	 * the UI thread for the background post.
	 */
	String skey="",strclient="";
	String getcompanyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dashboard2_search_request);
		listRequest = (ListView) findViewById(R.id.listview);
		norequest=(TextView)findViewById(R.id.norequest);
		client=(EditText)findViewById(R.id.clientnametxt);
		searchbtn=(Button)findViewById(R.id.searchrequestbtn);
		home=(Button)findViewById(R.id.home);
		logout=(Button)findViewById(R.id.logout);
		myclass=new HttpsClass();
		// Must run before the header is set below, or the header shows an empty code.
		LoadPreferences();
		companyHead=(TextView)findViewById(R.id.headertxt);
		companyHead.setText(getcompanyCode.toUpperCase());
		logout.setOnClickListener(new View.OnClickListener() 
		{
			@Override	
			public void onClick(View v) 
			{

				LoginPage.forgetLogin(DashBoard2_Search_Request.this);
				Intent i= new Intent(DashBoard2_Search_Request.this,LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices get NEW_TASK
				// with CLEAR_TOP alone.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// Honeycomb
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(i);
				DashBoard2_Search_Request.this.finish();

			}
		});	
		home.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				Intent i= new Intent(DashBoard2_Search_Request.this,DashBoard2.class);
				startActivity(i);
				// Home replaces this screen with DashBoard2 instead of stacking another copy on
				// it.
				DashBoard2_Search_Request.this.finish();
			}
		});
		searchbtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Each search fills fresh lists; the adapter on screen keeps the old ones until
				// callFunction binds the new.
				strclient=client.getText().toString();
				rid=new ArrayList<String>();
				dueDate=new ArrayList<String>();
				clientName=new ArrayList<String>();
				subService=new ArrayList<String>();
				Status=new ArrayList<String>();
				display=new ArrayList<String>();
				// Cleared so a search that returns nothing, or fails before any entry parses,
				// shows "No Request" rather than the previous outcome.
				Response="";
				if(myclass.isNetworkAvailable(getBaseContext())){
					new SearchTask(DashBoard2_Search_Request.this).execute();}
				else
				{
					Toast.makeText(getBaseContext(),"Enable internet", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Binds the still-empty lists, so the screen starts with no rows until the first search.
		callFunction();

	}


	/**
	 * Builds a new adapter over the list objects held now. A click replaces the lists rather than
	 * clearing them, so the adapter must be rebuilt to show new results.
	 */
	public void callFunction(){
		listRequest.setAdapter(new SearchRequestRowAdapter(this,rid,dueDate,clientName,subService,display,Status));
	}



	class SearchTask extends AsyncTask<String, Void, Boolean> 
	{
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public SearchTask(Activity act)
		{
			activity=act;
			context=act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage(" Loading...");
			dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			postDataSearch();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			// If the user cancelled the progress dialog, nothing is rebound and the label keeps
			// its text.
			if(dialog.isShowing())
			{
				dialog.dismiss();
				// The new lists are bound either way, so a search with no match empties the list.
				callFunction();
				// A search whose last entry has a status other than 1 shows "No Request", even
				// when earlier entries were added and appear in the list.
				if (Response.equalsIgnoreCase("success")) 
				{
					norequest.setText("");
				} else
				{
					norequest.setText("No Request");
				}
			}
		}

	}
	/**
	 * Runs on the background thread and fills the row lists and Response, reading the rows as
	 * ViewRequest reads those of action 2.
	 */
	protected void postDataSearch() 
	{
		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);              
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Action 37 carries the session key, the typed client name and the company code. The
		// capacity of two is only an initial size.
		nameValuePairs.add(new BasicNameValuePair("action","37"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("client",strclient));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost); 
			InputStream inputStream = response.getEntity().getContent(); 
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);         
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader); 

			String bufferedStrChunk = null;
			// Each line of the body is parsed as a whole JSON object with a "root" array, and each
			// element holds its fields under "Data".
			while((bufferedStrChunk = bufferedReader.readLine()) != null) 
			{
				System.out.println("lineeeeeeeeeeeeeeeeeee" + bufferedStrChunk);
				JSONArray jsonArray = new JSONObject(bufferedStrChunk).getJSONArray("root");
				for(int i=0;i<jsonArray.length();i++)
				{
					jo =(JSONObject) jsonArray.get(i);
					root =jo.getJSONObject("Data");
					String status= root.getString("status");
					// Only status "1" adds a row. Its six values go into the six lists at the same
					// index, which keeps them parallel.
					if(status.equalsIgnoreCase("1")){
						Response="success";
						rid.add(root.getString("request_id"));
						clientName.add(root.getString("client"));
						subService.add(root.getString("subservice"));
						display.add(root.getString("display"));
						// Keeps only the first ten characters of the due date.
						dueDate.add(root.getString("due_date").substring(0, 10));
						String requeststatus = root.getString("request_status");
						// A request_status outside 0 to 4 leaves the label empty. It is still
						// added, so Status stays as long as rid.
						String statusRequest = "";
						if (requeststatus.equalsIgnoreCase("0")) {
							statusRequest = "Un assigned";
						} else if (requeststatus.equalsIgnoreCase("1")) {
							statusRequest = "Pending";
						} else if (requeststatus.equalsIgnoreCase("2")) {
							statusRequest = "Completed";
						} else if (requeststatus.equalsIgnoreCase("3")) {
							statusRequest = "Ready to close";
						} else if (requeststatus.equalsIgnoreCase("4")) {
							statusRequest = "Closed";
						}
						Status.add(statusRequest);
					}else{
						Response="failure";
					}}
			}
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (final IllegalStateException e) 
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		} 

	}

	/**
	 * A missing key gives "", the same as getString's default.
	 */
	private void LoadPreferences()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		if(sharedPreferences.contains("skey"))
		{
			skey = sharedPreferences.getString("skey", "");
		}else{
			skey = "";
		}
		if(sharedPreferences.contains("companycode"))
		{
			getcompanyCode = sharedPreferences.getString("companycode", "");
		}else{
			getcompanyCode = "";
		}
	}
}
