/*
 * Loads the company's client list once when the screen opens and shows it with a RowMarketngStaff
 * adapter. onCreate reads the session key and company code, wires the logout and home buttons, and
 * starts LoadClientsTask if a network is connected. The task's background step, postDataClients,
 * posts action 25 and fills the parallel name and location lists. onPostExecute binds the adapter
 * only when Response ended as "success". With no network, only a toast shows and the list stays
 * empty.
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
 * The company's clients (action 25, each with its location) to send a field report on; a row
 * (RowMarketngStaff) opens MarketingReport for that client.
 */
public class ListMktgReport extends Activity {
	TextView head;
	ListView listClient;
	/**
	 * Parallel lists: index i of clientnames and of locations describe the same client. The
	 * background task appends to them, and the adapter reads them after it finishes.
	 */
	ArrayList<String> clientnames = new ArrayList<String>();
	ArrayList<String> locations = new ArrayList<String>();
	JSONObject jo, root;
	/**
	 * Response stays "" if nothing parses, which leaves the list unbound.
	 */
	String Response = "", skey = "", getcompanyCode = "";
	Button home, logout;
	HttpsClass myclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sendmkngstaff);
		listClient = (ListView) findViewById(R.id.listClient);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		myclass = new HttpsClass();
		// Runs before the header is set, so the header shows the stored company code.
		LoadPreferences();
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginPage.forgetLogin(ListMktgReport.this);
				Intent i = new Intent(ListMktgReport.this, LoginPage.class);
				// CLEAR_TASK is available only from API 11, so older versions clear with CLEAR_TOP
				// and NEW_TASK alone.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(i);
				finish();
			}
		});
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ListMktgReport.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});
		// The load runs once per creation of this activity, so the lists start empty and need no
		// clearing.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadClientsTask(this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet connectivity",
					Toast.LENGTH_LONG).show();
		}
	}

	class LoadClientsTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		public LoadClientsTask(Activity act) {
			dialog = new ProgressDialog(act);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataClients();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// If the dialog was cancelled, the result is dropped and no adapter is set.
			if (dialog.isShowing()) {
				dialog.dismiss();
				// The last Data entry decides. If its status is not 1, the list is not shown even
				// when earlier clients were added.
				if (Response.equalsIgnoreCase("success")) {
					listClient.setAdapter(new RowMarketngStaff(ListMktgReport.this,
							clientnames, locations));
				}
			}
		}
	}

	protected void postDataClients() {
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
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line;
			// Each line must hold a full JSON object whose "root" array lists entries with a
			// "Data" object.
			while ((line = bufferedReader.readLine()) != null) {
				JSONArray array = new JSONObject(line).getJSONArray("root");
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					// Only status "1" adds a client. Both lists get one value each, so they stay
					// the same length.
					if (root.getString("status").equalsIgnoreCase("1")) {
						Response = "success";
						clientnames.add(root.getString("name"));
						locations.add(root.getString("location"));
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

	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// An absent key falls back to "".
		skey = sharedPreferences.getString("skey", "");
		getcompanyCode = sharedPreferences.getString("companycode", "");
	}
}
