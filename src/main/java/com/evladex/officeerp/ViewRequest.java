/*
 * Shows a list of service requests fetched from a server for one category chosen by the launching
 * Intent. onCreate reads the stored session key and company code, maps the "requesttype" extra to
 * a numeric code and a heading, and, when the network is available, starts LoadRequestsTask. The
 * task runs postDataRequests on a worker thread, which posts a form and appends each returned
 * record to six parallel lists. Back on the UI thread it rebinds the list adapter and shows the
 * count, or shows "No Request". The logout and home buttons leave this screen.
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

public class ViewRequest extends Activity {
	TextView head, copyright, companyHead;
	ListView listRequest;
	/**
	 * Parallel lists: index i in each describes the same request. postDataRequests adds to all six
	 * for every accepted record (an empty label in Status if needed) so they stay the same length
	 * for SearchRequestRowAdapter.
	 */
	ArrayList<String> rid = new ArrayList<String>();
	ArrayList<String> dueDate = new ArrayList<String>();
	ArrayList<String> clientName = new ArrayList<String>();
	ArrayList<String> subService = new ArrayList<String>();
	ArrayList<String> Status = new ArrayList<String>();
	ArrayList<String> display = new ArrayList<String>();

	TextView norequest;
	/**
	 * reqtype holds the extra's word until onCreate replaces it with the code sent as
	 * request_type. unassigned stays "0" unless the "new" type sets it to "1" or "3".
	 */
	String bufferedStrChunk, reqtype, unassigned = "0";
	JSONObject jo, root;
	/**
	 * Set to "success" once any record is accepted, or "failure" when a record has an unknown
	 * status before any success. It stays "" if the request or parsing fails first.
	 */
	String Response = "";

	Button home;
	/**
	 * count is overwritten by each accepted record, so the last record's "count" value is what the
	 * counter button shows.
	 */
	String skey = "", getcompanyCode = "", count = "0";
	Button logout, counter;
	/**
	 * Supplies the network check and the URL that postDataRequests posts to.
	 */
	HttpsClass myclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewrequest);
		listRequest = (ListView) findViewById(R.id.listview);
		head = (TextView) findViewById(R.id.pagehead);
		norequest = (TextView) findViewById(R.id.norequest);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		myclass = new HttpsClass();
		// Must run before the header text is set, since it fills getcompanyCode. With nothing
		// stored the header is just empty.
		LoadPreferences();
		companyHead = (TextView) findViewById(R.id.headertxt);
		companyHead.setText(getcompanyCode.toUpperCase());
		copyright = (TextView) findViewById(R.id.copytext);
		counter = (Button) findViewById(R.id.counttxt);
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears the saved login before returning to LoginPage. From Honeycomb on,
				// CLEAR_TASK with NEW_TASK empties the task so Back cannot reach this screen.
				// Older versions only get CLEAR_TOP.
				LoginPage.forgetLogin(ViewRequest.this);
				Intent i = new Intent(ViewRequest.this, LoginPage.class);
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
				// Opens DashBoard2 and finishes this screen so it is not left on the back stack.
				Intent i = new Intent(ViewRequest.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

		
		// With no extras, or a requesttype matching none of the branches, no task is started and
		// the list stays empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			reqtype = extras.getString("requesttype");
			if (reqtype.equalsIgnoreCase("new")) {
				// The string type is replaced by the numeric code the server expects before the
				// task starts, since postDataRequests reads reqtype on the worker thread.
				reqtype = "1";
				String newRequestFilter = extras.getString("requestnewadmin");

				// requestnewadmin "1" keeps unassigned at "0", "2" sends "1", and any other value
				// sends "3".
				if (newRequestFilter.equalsIgnoreCase("1")) {
					head.setText("New Request");

				} else if (newRequestFilter.equalsIgnoreCase("2")) {
					head.setText("New UnAssigned Request");
					unassigned = "1";

				} else {
					head.setText("New Assigned Request");
					unassigned = "3";

				}
				// Started once unassigned is set, which postDataRequests also reads on the worker thread.
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new LoadRequestsTask(this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Enable internet connectivity", Toast.LENGTH_LONG)
							.show();
				}
			} else if (reqtype.equalsIgnoreCase("todays")) {
				head.setText("Today's Work");
				// Code "2" is also the one that makes postDataRequests keep the time part of
				// due_date instead of the date part.
				reqtype = "2";
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new LoadRequestsTask(this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Enable internet connectivity", Toast.LENGTH_LONG)
							.show();
				}
			} else if (reqtype.equalsIgnoreCase("completed")) {
				head.setText("Completed Request");
				reqtype = "6";
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new LoadRequestsTask(this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Enable internet connectivity", Toast.LENGTH_LONG)
							.show();
				}
			}

			else if (reqtype.equalsIgnoreCase("newrq")) {
				head.setText("New Request");
				// "30" is the only code that sends action 21 and makes postDataRequests accept the
				// status "0" record layout.
				reqtype = "30";
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new LoadRequestsTask(this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Enable internet connectivity", Toast.LENGTH_LONG)
							.show();
				}
			}

			else if (reqtype.equalsIgnoreCase("next")) {
				head.setText("Next 5 days Request");
				reqtype = "4";
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new LoadRequestsTask(this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Enable internet connectivity", Toast.LENGTH_LONG)
							.show();
				}
			} else if (reqtype.equalsIgnoreCase("overdue")) {
				head.setText("Overdue Request");
				reqtype = "3";
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new LoadRequestsTask(this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Enable internet connectivity", Toast.LENGTH_LONG)
							.show();
				}
			} else if (reqtype.equalsIgnoreCase("pending")) {
				head.setText("Pending Request");
				reqtype = "5";
				if (myclass.isNetworkAvailable(getBaseContext())) {
					new LoadRequestsTask(this).execute();
				} else {
					Toast.makeText(getBaseContext(),
							"Enable internet connectivity", Toast.LENGTH_LONG)
							.show();
				}
			}

		}
		// Bound at once to the still-empty lists. callFunction rebinds after the task has filled
		// them.
		listRequest.setAdapter(new SearchRequestRowAdapter(this, rid, dueDate,
				clientName, subService, display, Status));

	}

	/**
	 * Shows a progress dialog, runs postDataRequests off the UI thread, then applies the result on
	 * the UI thread. The returned Boolean is always true, so the outcome is read from the Response
	 * field instead.
	 */
	class LoadRequestsTask extends AsyncTask<String, Void, Boolean> {
		private final Activity activity;
		private final Context context;
		private final ProgressDialog dialog;

		public LoadRequestsTask(Activity act) {
			super();
			this.activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage(" Loading...");
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			postDataRequests();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Results are applied only while the dialog is still showing. If it was dismissed
			// before the task finished, the list and counter are left untouched.
			if (dialog.isShowing()) {
				dialog.dismiss();

				if (Response.equalsIgnoreCase("success")) {
					callFunction();
					counter.setText(count);
				}

				else {
					norequest.setText("No Request");

				}
			}

		}
	}

	/**
	 * Builds a new adapter over the same list objects so the rows added by the worker thread are
	 * displayed.
	 */
	public void callFunction() {
		listRequest.setAdapter(new SearchRequestRowAdapter(this, rid, dueDate,
				clientName, subService, display, Status));
	}

	/**
	 * Runs on the worker thread. It posts action, skey, request_type, unassigned and companycode
	 * to myclass.urltoSend. Each line of the reply is parsed as a JSON object whose "root" array
	 * holds items, each with a "Data" object.
	 */
	protected void postDataRequests() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		// Add your data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Action "21" is sent only for type "30". Every other type sends action "2".
		if (reqtype.equals("30")) {
			nameValuePairs.add(new BasicNameValuePair("action", "21"));
		} else {
			nameValuePairs.add(new BasicNameValuePair("action", "2"));
		}
		nameValuePairs.add(new BasicNameValuePair("skey", skey));

		nameValuePairs.add(new BasicNameValuePair("request_type", reqtype));
		nameValuePairs.add(new BasicNameValuePair("unassigned", unassigned));
		nameValuePairs
				.add(new BasicNameValuePair("companycode", getcompanyCode));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);

			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			String line;

			while (true) {
				line = bufferedReader.readLine();
				if (line != null) {
					System.out.println("lineeeeeeeeeeeeeeeeeee" + line);
					// Each non-null line must be one complete JSON object. Otherwise a
					// JSONException ends the loop, and rows already added are kept.
					JSONArray rootArray = new JSONObject(line).getJSONArray("root");
					System.out.println("fff" + rootArray);

					for (int i = 0; i < rootArray.length(); i++) {

						jo = (JSONObject) rootArray.get(i);
						root = jo.getJSONObject("Data");
						String status = root.getString("status");
						System.out.println("status" + status);
						// Status "1" records use the keys request_id, client, subservice and
						// request_status.
						if (status.equalsIgnoreCase("1")) {
							Response = "success";
							rid.add(root.getString("request_id"));
							clientName.add(root.getString("client"));
							subService.add(root.getString("subservice"));
							display.add(root.getString("display"));
							// Each accepted record overwrites count, so the last one wins.
							count = root.getString("count");
							String requeststatus = root
									.getString("request_status");
							String statusRequest = "";
							// due_date needs at least 10 characters. For a 19-character value,
							// type "2" keeps characters 10 to 18 (the separator and the time).
							// Every other type keeps characters 0 to 9.
							String rowDate = root.getString("due_date");
							// today's work shows the time part, the rest the date part
							if (reqtype.equalsIgnoreCase("2"))

								rowDate = rowDate.substring(10, rowDate.length());

							else
								rowDate = rowDate.substring(0, 10);

							dueDate.add(rowDate);
							System.out.println("request type==============="
									+ reqtype);
							// request_status codes "0" to "4" map to labels. Any other code adds
							// an empty label so Status stays aligned with the other lists.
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
							System.out.println("inside success module");

						}
						else if (status.equalsIgnoreCase("0"))

						{
							

							// Status "0" records are accepted only for type "30" and read the keys
							// id, client_name, sub_service and status. For other types they are
							// skipped without changing Response.
							if (reqtype.equals("30")) {
									
							Response = "success";
							rid.add(root.getString("id"));
							clientName.add(root.getString("client_name"));
							System.out.println(root.getString("client_name"));
							subService.add(root.getString("sub_service"));
							display.add(root.getString("display"));
							count = root.getString("count");
							String requeststatus = root
									.getString("status");
							String statusRequest = "";
							String rowDate = root.getString("due_date");
							if (reqtype.equalsIgnoreCase("50"))

								rowDate = rowDate.substring(10, rowDate.length());

							else
								rowDate = rowDate.substring(0, 10);

							dueDate.add(rowDate);
							System.out.println("request type==============="
									+ reqtype);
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
							System.out.println("inside success module");

						
						}
					    }
						
						
						else if (!Response.equalsIgnoreCase("success"))
							Response = "failure";
					}
				} else
					break;

			}

		} catch (UnsupportedEncodingException e) {
			// Every exception is only printed. Response keeps whatever value it had, so a failure
			// before any accepted record leaves it not equal to "success", and onPostExecute shows
			// "No Request".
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
	 * Reads the session key and company code from the private "myPrefs" store. A missing key gives
	 * "", which matches the default passed to getString.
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

}
