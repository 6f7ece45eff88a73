/*
 * Loads target plans from the server into nine parallel lists on a background task and hands them
 * to a row adapter. onCreate applies the layout named by the layout field, reads the session key
 * and company code, wires logout and home, and starts LoadTargetPlansTask when a network is
 * available. postDataTargetPlans posts the action field and sets Response from the reply.
 * onPostExecute then calls callFunction, which a subclass may override to use its own adapter, or
 * shows "No Target plan". Index i in every list belongs to the same plan.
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
 * Target plan list: on open it loads the target plans the user may see (action 13); a row's edit
 * button opens EditTargetPlan and closes this list.
 */
public class ViewTargetPlan extends Activity {
	ListView viewtargetplan;
	TextView norequest, head;
	Button home, logout;
	String getcompanyCode = "";
	JSONObject jo, root;
	/**
	 * Parallel lists: each accepted entry appends to all nine, and callFunction passes them to the
	 * adapter in this order.
	 */
	ArrayList<String> empname = new ArrayList<String>();
	ArrayList<String> targetdate = new ArrayList<String>();
	ArrayList<String> amount = new ArrayList<String>();
	ArrayList<String> number = new ArrayList<String>();
	ArrayList<String> particulars = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> id = new ArrayList<String>();
	ArrayList<String> achievement = new ArrayList<String>();
	ArrayList<String> comments = new ArrayList<String>();
	String Response = "", skey = "";
	HttpsClass myclass;
	/** The layout and the action of this list; ViewTargetPlanstaff sets its own. */
	int layout = R.layout.viewtargetplan;
	String action = "13";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// layout is read after every field initializer of this object has run, a subclass's
		// included, so a subclass's value wins; that layout must hold the view ids looked up
		// below.
		setContentView(layout);

		// Comes before the header text, which shows the company code upper-cased.
		LoadPreferences();

		viewtargetplan = (ListView) findViewById(R.id.listviewtarget);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		norequest = (TextView) findViewById(R.id.norequest);

		myclass = new HttpsClass();

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				LoginPage.forgetLogin(ViewTargetPlan.this);
				Intent i = new Intent(ViewTargetPlan.this, LoginPage.class);
				// CLEAR_TASK empties the whole task before LoginPage starts; versions before
				// Honeycomb fall back to CLEAR_TOP with NEW_TASK.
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
				Intent i = new Intent(ViewTargetPlan.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		// Offline, only a toast shows and the list stays empty.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadTargetPlansTask(ViewTargetPlan.this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet connection.", Toast.LENGTH_LONG)
					.show();
		}
	}

	public void callFunction() {

		// Called only from onPostExecute after a "success" result.
		viewtargetplan.setAdapter(new RowTargetPlan(ViewTargetPlan.this, empname,
				targetdate, amount, number, particulars, description, id, achievement,
				comments));

	}

	class LoadTargetPlansTask extends AsyncTask<String, Void, Boolean> {

		private final Activity activity;
		private final Context context;
		private final ProgressDialog dialog;

		public LoadTargetPlansTask(Activity act) {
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
			postDataTargetPlans();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Nothing is shown if the progress dialog was already dismissed when the task ends.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					callFunction();
				} else {

					norequest.setText("No Target plan");
				}
			}
		}

	}

	/**
	 * Action 13 returns the target plans; each status "1" entry adds one item to each of the nine
	 * lists.
	 */
	protected void postDataTargetPlans() {

		HttpClient httpclient = new DefaultHttpClient();

		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// action is "13" here and "14" in ViewTargetPlanstaff, so one method serves both lists.
		nameValuePairs.add(new BasicNameValuePair("action", action));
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
			// Each line must be one complete JSON object with a "root" array; a partial line
			// throws JSONException.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"
						+ bufferedStrChunk);
				JSONObject json = new JSONObject(bufferedStrChunk);
				JSONArray jArray = json.getJSONArray("root");

				for (int i = 0; i < jArray.length(); i++) {
					jo = (JSONObject) jArray.get(i);
					root = jo.getJSONObject("Data");

					String status = root.getString("status");

					// Each entry overwrites Response, so the last entry decides: statuses "1" then
					// "0" end as "failure" and "No Target plan" shows.
					if (status.equalsIgnoreCase("1")) {
						Response = "success";

						// The server's "achievements" and "manager_comment" keys feed achievement
						// and comments; any missing key throws JSONException and ends parsing.
						empname.add(root.getString("name"));
						targetdate.add(root.getString("date"));
						amount.add(root.getString("amount"));
						number.add(root.getString("number"));
						particulars.add(root.getString("particulars"));
						description.add(root.getString("description"));
						id.add(root.getString("id"));
						achievement.add(root.getString("achievements"));
						comments.add(root.getString("manager_comment"));
					} else {
						Response = "failure";
					}

				}

			}

		} catch (UnsupportedEncodingException e) {
			// Exceptions are only printed; Response keeps its earlier value.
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
