/*
 * Shows one request passed in through intent extras and loads its discussion from the server into
 * a list. onCreate fills the header fields from the extras, reads the session key and company
 * code, wires logout, home and reply, then starts LoadDiscussionTask when a network is available.
 * postDataDiscussion runs on the background thread, filling the discussion rows and setting
 * Response. onPostExecute then either binds the rows to the list or shows "No Discussion".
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * One request (display prefix + id, client, due date, status) and its discussion (action 3). Reply
 * opens ReplyDiscussion with the same extras; it starts a new ViewAction after posting.
 */
public class ViewAction extends Activity {
	TextView head, ridtxt, nametxt, duetxt, statustxt, norequest;
	ListView listDiscussion;
	Button home, logout, reply;
	String skey = "", getcompanyCode = "", Response = "";
	String ridString, clientString, dueString, mydisplay, statusString;
	/**
	 * Filled only by postDataDiscussion; each map holds the four keys the SimpleAdapter reads.
	 */
	List<Map<String, String>> discussion = new ArrayList<Map<String, String>>();
	JSONObject jo, root;
	HttpsClass myclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewaction);
		head = (TextView) findViewById(R.id.headertxt);
		ridtxt = (TextView) findViewById(R.id.rid);
		nametxt = (TextView) findViewById(R.id.cname);
		duetxt = (TextView) findViewById(R.id.duedate);
		statustxt = (TextView) findViewById(R.id.status);
		norequest = (TextView) findViewById(R.id.norequest);
		listDiscussion = (ListView) findViewById(R.id.listview);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		reply = (Button) findViewById(R.id.reply);
		myclass = new HttpsClass();
		LoadPreferences();
		head.setText(getcompanyCode.toUpperCase());

		Bundle extras = getIntent().getExtras();
		// Without extras the five strings stay null: the id line then reads "nullnull" and the
		// other views are set to null, which a TextView shows as empty.
		if (extras != null) {
			ridString = extras.getString("rid");
			clientString = extras.getString("name");
			dueString = extras.getString("duedate");
			mydisplay = extras.getString("mydisplay");
			statusString = extras.getString("status");
		}
		// The display prefix is joined directly to the id with no separator.
		ridtxt.setText(mydisplay + ridString);
		nametxt.setText(clientString);
		duetxt.setText(dueString);
		statustxt.setText(statusString);

		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginPage.forgetLogin(ViewAction.this);
				Intent i = new Intent(ViewAction.this, LoginPage.class);
				// CLEAR_TASK, available from Honeycomb on, empties the task before LoginPage
				// starts; older versions rely on CLEAR_TOP with NEW_TASK.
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
				Intent i = new Intent(ViewAction.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});
		// ReplyDiscussion starts a new ViewAction once the reply is posted, so this one finishes.
		reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ViewAction.this, ReplyDiscussion.class);
				i.putExtra("rid", ridString);
				i.putExtra("name", clientString);
				i.putExtra("duedate", dueString);
				i.putExtra("mydisplay", mydisplay);
				i.putExtra("status", statusString);
				startActivity(i);
				finish();
			}
		});

		// Offline, only a toast shows; the list and the "No Discussion" text stay untouched.
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadDiscussionTask(this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet connectivity",
					Toast.LENGTH_LONG).show();
		}
	}

	class LoadDiscussionTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;

		public LoadDiscussionTask(Activity act) {
			super();
			dialog = new ProgressDialog(act);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataDiscussion();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The result is shown only if the progress dialog is still up when the task ends.
			if (dialog.isShowing()) {
				dialog.dismiss();
				if (Response.equalsIgnoreCase("success")) {
					// SimpleAdapter pairs keys and view ids by position: "name" to rowname, "date"
					// to rowdate, "description" to rowdesc, "timetaken" to timetkn.
					listDiscussion.setAdapter(new SimpleAdapter(ViewAction.this, discussion,
							R.layout.rowviewdiscussion,
							new String[] { "name", "date", "description", "timetaken" },
							new int[] { R.id.rowname, R.id.rowdate, R.id.rowdesc, R.id.timetkn }));
				} else {
					// Reached when Response is not "success": nothing parsed, a caught exception,
					// or a last entry whose status is not "1".
					norequest.setText("No Discussion");
				}
			}
		}
	}

	// The discussion of the request: one reply per "1" row.
	protected void postDataDiscussion() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "3"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		// The discussion is chosen by the "rid" extra together with the session key and company
		// code.
		nameValuePairs.add(new BasicNameValuePair("rid", ridString));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line;
			// Each line must be one complete JSON object with a "root" array of entries, each
			// holding a "Data" object.
			while ((line = bufferedReader.readLine()) != null) {
				JSONArray array = new JSONObject(line).getJSONArray("root");
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					// A status "1" entry adds one row and sets "success"; any other status adds
					// nothing and sets "failure", so the last entry decides Response.
					if (root.getString("status").equalsIgnoreCase("1")) {
						Response = "success";
						Map<String, String> row = new HashMap<String, String>();
						row.put("name", root.getString("name"));
						row.put("date", root.getString("date"));
						row.put("description", root.getString("description"));
						row.put("timetaken", root.getString("timetaken"));
						discussion.add(row);
					} else {
						Response = "failure";
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Exceptions are only printed; rows added before the failure stay in discussion.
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
		// Either branch yields "" for an absent key, so a missing preference sends an empty value.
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
