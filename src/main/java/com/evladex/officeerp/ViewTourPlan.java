/*
 * Loads tour plans from the server into eight parallel lists on a background task and hands them
 * to a row adapter. onCreate sets the layout, reads the session key and company code, wires logout
 * and home, and starts LoadTourPlansTask when a network is available. postDataTourPlans posts
 * action 12 and sets Response from the reply. onPostExecute then calls callFunction to bind the
 * lists or shows "No Tour plan". Index i in every list belongs to the same plan.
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
import android.view.View.OnClickListener;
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

/**
 * Tour plan list: on open it loads the tour plans the user may see (action 12); a row's edit
 * button opens EditTourPlan.
 */
public class ViewTourPlan extends Activity {
	ListView viewtourplan;
	TextView norequest, head;
	Button home, logout;
	String getcompanyCode = "";
	JSONObject jo, root;
	/**
	 * Parallel lists: each accepted entry appends to all eight, and callFunction passes them to
	 * RowTourPlan in this order.
	 */
	ArrayList<String> empname = new ArrayList<String>();
	ArrayList<String> fromdate = new ArrayList<String>();
	ArrayList<String> todate = new ArrayList<String>();
	ArrayList<String> objective = new ArrayList<String>();
	ArrayList<String> location = new ArrayList<String>();
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> achievement = new ArrayList<String>();
	ArrayList<String> comments = new ArrayList<String>();
	String Response = "", skey = "";
	HttpsClass myclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.vewtourplan);

		// Runs before the header text, which shows the company code upper-cased; an absent code
		// leaves it empty.
		LoadPreferences();

		viewtourplan = (ListView) findViewById(R.id.listviewtour);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		norequest = (TextView) findViewById(R.id.norequest);

		myclass = new HttpsClass();

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				LoginPage.forgetLogin(ViewTourPlan.this);
				Intent i = new Intent(ViewTourPlan.this, LoginPage.class);
				// CLEAR_TASK empties the task before LoginPage starts; older versions use only
				// CLEAR_TOP with NEW_TASK.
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

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ViewTourPlan.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		// Offline, only a toast shows and the list stays empty.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadTourPlansTask(ViewTourPlan.this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet connection.", Toast.LENGTH_LONG)
					.show();
		}
	}

	public void callFunction() {

		// Called only from onPostExecute after a "success" result.
		viewtourplan.setAdapter(new RowTourPlan(ViewTourPlan.this, empname,
				fromdate, todate, objective, location, id, achievement, comments));

	}

	class LoadTourPlansTask extends AsyncTask<String, Void, Boolean> {

		private final Activity activity;
		private final Context context;
		private final ProgressDialog dialog;

		public LoadTourPlansTask(Activity act) {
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
			postDataTourPlans();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The result is dropped if the progress dialog was already dismissed.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					callFunction();
				} else {

					norequest.setText("No Tour plan");
				}
			}
		}

	}

	/**
	 * Action 12 returns the tour plans; each status "1" entry adds one item to each of the eight
	 * lists.
	 */
	protected void postDataTourPlans() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Only the action, session key and company code are sent, so the server picks which plans
		// come back.
		nameValuePairs.add(new BasicNameValuePair("action", "12"));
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

			String bufferedStrChunk;
			// Each line must be one complete JSON object with a "root" array of entries holding a
			// "Data" object.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ bufferedStrChunk);
				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jArray = json.getJSONArray("root");

				for (int i = 0; i < jArray.length(); i++) {
					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");

					String status = root.getString("status");

					// The last entry decides Response: statuses "1" then "0" end as "failure", and
					// the list is not bound.
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						// "achievements" and "manager_comment" feed achievement and comments; any
						// missing key throws JSONException and ends parsing.
						empname.add(root.getString("name"));
						fromdate.add(root.getString("fromdate"));
						todate.add(root.getString("todate"));
						objective.add(root.getString("objective"));
						location.add(root.getString("location"));
						id.add(root.getString("id"));
						achievement.add(root.getString("achievements"));
						comments.add(root.getString("manager_comment"));
					} else {
						Response = "failure";
					}

				}

			}

		} catch (UnsupportedEncodingException e) {
			// Exceptions are only printed, and Response keeps its earlier value.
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

	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// Either branch yields "" when a key is absent.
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

}
