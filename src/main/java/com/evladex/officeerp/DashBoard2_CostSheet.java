/*
 * Fetches the cost sheet from the server and lists it. onCreate starts LoadCostSheetTask when a
 * network is available, and the task's postDataCostSheet posts the session key and company code on
 * a background thread. Each successful entry in the JSON reply is appended to five parallel lists,
 * which onPostExecute turns into a new list adapter through callFunction, or it shows "No Request"
 * when no entry succeeded. The Response field carries the outcome from the background step to
 * onPostExecute, home returns to DashBoard2, and logout opens LoginPage with a cleared task.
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

public class DashBoard2_CostSheet extends Activity
{
	/**
	 * Supplies the request URL and the network check.
	 */
	HttpsClass myclass;
	/**
	 * rid, clientName, subService, amount and billamount stay index-aligned: each status "1" entry
	 * appends exactly once to all five, so index i in every list is row i of the adapter.
	 */
	ArrayList<String> rid=new ArrayList<String>();
	ArrayList<String> dueDate=new ArrayList<String>();
	ArrayList<String> clientName=new ArrayList<String>();
	ArrayList<String> subService=new ArrayList<String>();
	ArrayList<String> Status=new ArrayList<String>();
	ArrayList<String> display=new ArrayList<String>();
	ArrayList<String> amount=new ArrayList<String>();
	ArrayList<String> billamount=new ArrayList<String>();



	ListView listRequest;
	TextView norequest,copyright,companyHead;
	Button logout,home;
	String unassigned="0",reqtype;
	/**
	 * Outcome of the load: "" until a reply entry is read, then "success" or "failure";
	 * onPostExecute shows rows only for "success".
	 */
	String Response="";
	JSONObject jo,root;
	/**
	 * skey is the session key posted with the request.
	 */
	String skey="",bufferedStrChunk;
	String getcompanyCode = "";
	TextView head;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dashboard_costsheet);
		listRequest = (ListView) findViewById(R.id.listview);
		head=(TextView)findViewById(R.id.pagehead);
		norequest=(TextView)findViewById(R.id.norequest);
		home=(Button)findViewById(R.id.home);
		logout=(Button)findViewById(R.id.logout);
		// myclass must exist before the network check below uses it.
		myclass=new HttpsClass();
		// skey and getcompanyCode have to be loaded before the task posts them.
		LoadPreferences();
		companyHead=(TextView)findViewById(R.id.headertxt);
		companyHead.setText(getcompanyCode.toUpperCase());
		copyright=(TextView)findViewById(R.id.copytext);
		logout.setOnClickListener(new View.OnClickListener() 
		{
			@Override	
			public void onClick(View v) 
			{

				LoginPage.forgetLogin(DashBoard2_CostSheet.this);
				Intent i= new Intent(DashBoard2_CostSheet.this,LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices get NEW_TASK
				// with CLEAR_TOP alone; on newer ones the whole task is cleared and LoginPage
				// becomes its root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// Honeycomb
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(i);
				DashBoard2_CostSheet.this.finish();

			}
		});	
		home.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				Intent i= new Intent(DashBoard2_CostSheet.this,DashBoard2.class);
				startActivity(i);
				DashBoard2_CostSheet.this.finish();
			}
		});

		// Without a network the task never runs, and the list stays empty after the toast.
		if(myclass.isNetworkAvailable(getBaseContext())){
			new LoadCostSheetTask(DashBoard2_CostSheet.this).execute();}
		else
		{
			Toast.makeText(getBaseContext(),"Enable internet", Toast.LENGTH_LONG).show();
		}

		// Binds the still-empty lists at once; callFunction later installs a fresh adapter over
		// the filled lists.
		listRequest.setAdapter(new CostSheetRowAdapter(this,rid,clientName,subService,amount,billamount));

	}


	/**
	 * Called on the UI thread from onPostExecute; setting a new adapter makes the ListView show
	 * every row gathered so far.
	 */
	public void callFunction(){
		listRequest.setAdapter(new CostSheetRowAdapter(this,rid,clientName,subService,amount,billamount));
	}



	class LoadCostSheetTask extends AsyncTask<String, Void, Boolean> 
	{
		/**
		 * Built in the constructor, so the task must be created on the UI thread with an Activity
		 * context.
		 */
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;
		public LoadCostSheetTask(Activity act)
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
			postDataCostSheet();
			// Always returns true; the real outcome travels in Response, which AsyncTask makes
			// visible to onPostExecute.
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			// Results are applied even when back already cancelled the dialog.
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
			if (Response.equalsIgnoreCase("success")) 
			{
				callFunction();


			} else
			{
				// Reached when Response is "failure" or still "". Examples are an empty root
				// array, only entries whose status is not "1", or an exception caught in
				// postDataCostSheet before any entry was read.
				norequest.setText("No Request");
			}
		}

	}
	/**
	 * Runs on the background thread, so it must not touch views. It posts action "35", skey and
	 * companycode as form fields to myclass.urltoSend, then parses the reply into the row lists
	 * and Response.
	 */
	protected void postDataCostSheet() 
	{
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);              
		// Add your data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action","35"));
		nameValuePairs.add(new BasicNameValuePair("skey",skey));
		nameValuePairs.add(new BasicNameValuePair("companycode",getcompanyCode));
		  



		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost); 
			InputStream inputStream = response.getEntity().getContent(); 
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);         
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader); 
			StringBuilder stringBuilder = new StringBuilder();

			String bufferedStrChunk = null;
			// Each reply line is parsed as a complete JSON object holding a "root" array of
			// entries, each with a "Data" object. For example, a root holding an entry with status
			// "0" and then one with status "1" first sets Response to "failure", then sets it to
			// "success" and adds one row.
			while((bufferedStrChunk = bufferedReader.readLine()) != null) 
			{


				System.out.println("lineeeeeeeeeeeeeeeeeee" + bufferedStrChunk);
				// A line that is not such an object throws JSONException, which ends the loop;
				// rows already added stay in the lists.
				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jsonArray = json.getJSONArray("root");
				System.out.println("fff"+jsonArray);
				for(int i=0;i<jsonArray.length();i++)
				{
					jo =(JSONObject) jsonArray.get(i);
					root =jo.getJSONObject("Data");
					String status= root.getString("status");
					System.out.println("status"+status);
					// Only status "1" entries add a row. A failure entry does not undo an earlier
					// "success", so rows that were added are shown.
					if(status.equalsIgnoreCase("1")){
						Response="success";

						rid.add(root.getString("id"));
						clientName.add(root.getString("clientname"));
						subService.add(root.getString("subservice"));
						
						amount.add(root.getString("amount"));
						billamount.add(root.getString("bill_amount"));
						


					}else if(!Response.equalsIgnoreCase("success")){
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
	 * Loads only skey and companycode, using "" in place of a missing key.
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
