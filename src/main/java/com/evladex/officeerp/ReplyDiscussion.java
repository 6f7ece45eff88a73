/*
 * Implements a screen for writing a reply to one request, identified by the "rid" extra. On start
 * it reads the session values from SharedPreferences and, if a network is available, runs
 * LoadChecklistTask to fetch checklist items on a worker thread. The user can append chosen items
 * to the description. Pressing submit copies the form fields into the activity's fields and then
 * runs ReplyTask, which posts them. Both tasks report their outcome through the shared Response
 * field rather than through their Boolean result, which is always true. On success, control moves
 * to ViewAction with the request extras.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class ReplyDiscussion extends Activity {
	
	String skey="";
	String replyType="";
	private RadioGroup radioGroup;
	TextView head;
	EditText description,billhrs;
	Button checklist;
	String getcompanyCode = "";
	HttpsClass myclass;
	/**
	 * Response holds "success" or "failure" from the last status read by either post method.
	 * statuscheck_txt is sent as mark_status. nodata becomes "1" once the checklist load ends
	 * without a success.
	 */
	String timeTakenString,descriptionString, Response,billstr,clientString,statuscheck_txt="-1",nodata="";
	EditText timeTaken;
	RelativeLayout dueDateRow;
	DatePickerDialog.OnDateSetListener date;
	Button logout, home, submit;
	TextView pickdate;
	Calendar myCalendar;
	String dueDate,ridString,dueString,statusString,type;
	TextView copyright;
	String bufferedStrChunk;
	JSONObject root;
	JSONObject jo;
	DatePickerDialog.OnDateSetListener date2;
	Calendar myCalendar2;
	String mydisplay,privilageadmin;
	/**
	 * Filled on the worker thread by postDataChecklist and read by the checklist dialog. On a
	 * failed load it gets the single placeholder entry "null".
	 */
	List<String> listchecklist=new ArrayList<String>();
	CheckBox status_check;
	ArrayAdapter<String> dataAdapterchecklist;
	ListView lv;
	/**
	 * Compared against the numeric value of the stored "type" preference to decide whether the due
	 * date row stays visible.
	 */
	Integer typeAdmin=0, typeExecutive=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.replydiscussion);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		timeTaken = (EditText) findViewById(R.id.timtsubwrt);
		// Must run before head.setText below, because it fills getcompanyCode. It also fills type
		// and privilageadmin, which the due date visibility check parses.
		LoadPreferences();
		description = (EditText) findViewById(R.id.descsubwrt);
		billhrs = (EditText) findViewById(R.id.billhrstxt);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		submit = (Button) findViewById(R.id.sub_reply);
        checklist = (Button) findViewById(R.id.checklist);
        status_check = (CheckBox) findViewById(R.id.status_check);
		radioGroup = (RadioGroup) findViewById(R.id.dis1);
		timeTaken.setInputType(InputType.TYPE_CLASS_NUMBER);
		timeTaken.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pickdate = (TextView) findViewById(R.id.datepicker);
		dueDateRow = (RelativeLayout) findViewById(R.id.dt12);
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView) findViewById(R.id.copytext);

		// The extras fill ridString and dueString, which the date parsing below and both server
		// requests rely on. Without extras they stay null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ridString = extras.getString("rid");
			dueString = extras.getString("duedate");
			statusString = extras.getString("status");
			clientString = extras.getString("name");
			mydisplay = extras.getString("mydisplay");

		}
		myclass = new HttpsClass();
		// The checklist is loaded only once, here. If no network is available, listchecklist stays
		// empty and nodata stays "".
		if (myclass.isNetworkAvailable(getBaseContext())) {
			new LoadChecklistTask(ReplyDiscussion.this).execute();
		} else {
			Toast.makeText(getBaseContext(), "Enable internet", Toast.LENGTH_LONG)
					.show();
		}

		// Signed decimal numbers only
		timeTaken.setKeyListener(DigitsKeyListener.getInstance(true, true));
		// Matches the private radio option, so a reply is private unless the user picks public.
		replyType="1";
		
		// DateFormat.parse reads from the start of the text and ignores anything after the date. A
		// due date carrying a time part is therefore shown as the date alone. On a ParseException
		// the label keeps its layout text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		try {
			Date cdt = sdf.parse(dueString);
			pickdate.setText(sdf.format(cdt));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Hide the due date row unless the user type or admin privilege allows changing it.
		myCalendar = Calendar.getInstance();
		// Visibility rules for the due date row: when type equals typeAdmin (0) the row stays visible;
		// when it equals typeExecutive (2) the row is hidden; for any other value it is hidden unless
		// privilageadmin is exactly "yes".
		if (Integer.parseInt(type) != typeAdmin) {
			// Integer.parseInt needs the stored type to be an integer string. The parsed value is
			// compared with 0 for admin and with 2 for executive.
			if (Integer.parseInt(type) == typeExecutive) {
				dueDateRow.setVisibility(EditText.GONE);
			} else {
				if (privilageadmin.equals("yes")){
				}else{
					dueDateRow.setVisibility(EditText.GONE);
				}
			}
		}
		//button click events
		date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear from the picker and Calendar.MONTH are both zero-based, so no offset
				// is applied.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}

		};
		pickdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker opens on myCalendar. That is the current date until a date is picked,
				// since myCalendar is never set from dueString.
				new DatePickerDialog(ReplyDiscussion.this, date, myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		//Selection of values
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than these two leaves replyType unchanged.
				if(checkedId==R.id.publicdis){
					replyType="0";
				}
				else if(checkedId==R.id.privatedis){
					replyType="1";
				}
			}
		});

		 checklist.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	 // nodata stays "" until LoadChecklistTask finishes without a successful status.
            	 // After that it is "1" and the dialog is not offered.
            	 if(nodata.equalsIgnoreCase(""))
     			{
            		 // A fresh adapter and ListView are built on each click, so no earlier
            		 // selections appear as checked.
            		 ArrayAdapter<String> adp=new ArrayAdapter<String>(ReplyDiscussion.this,android.R.layout.simple_list_item_multiple_choice,listchecklist);
            		 lv=new ListView(ReplyDiscussion.this);
            		 lv.setChoiceMode(lv.CHOICE_MODE_MULTIPLE);
            		 lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
						}
					});
            		 lv.setAdapter(adp);
            		 AlertDialog.Builder bldr=new AlertDialog.Builder(ReplyDiscussion.this);
            		 bldr.setTitle("Select Checklist");
            		 bldr.setView(lv);
							bldr.setPositiveButton("Done", new DialogInterface.OnClickListener() {
								 public void onClick(DialogInterface dialog, int which) {
									 // Reads the checked state of each row when Done is pressed.
									 // Cancel discards the selection without touching the
									 // description.
									 SparseBooleanArray checked=lv.getCheckedItemPositions();
										int len=lv.getCount();
										 for(int i=0;i<len;i++){
											// Each checked item is appended as a space, the item,
											// then a comma. For example, with items A, B and C,
											// checking 0 and 2 turns "Done" into "Done A, C,".
											if(checked.get(i)){
										       description.setText(description.getText()+" "+listchecklist.get(i).toString()+",");
								            }
										}
								   }
							});
							bldr.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					      	      public void onClick(DialogInterface dialog, int which) {
					      	      }
					      	  });
							Dialog dlg=bldr.create();
						    dlg.show();
					}
				else{
                   Toast.makeText(ReplyDiscussion.this, "Checklist is Empty", Toast.LENGTH_SHORT).show();
                  }
          }
      });
		 
		//Reply post
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timeTakenString = timeTaken.getText().toString();
				descriptionString = description.getText().toString();
				billstr=billhrs.getText().toString();
				dueDate = pickdate.getText().toString();
				// replyType starts as "1" and is only ever set to "0" or "1", so in practice only
				// an empty description blocks the post.
				if (descriptionString.equalsIgnoreCase("")||replyType.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Description can not be blank",
							Toast.LENGTH_LONG).show();
				} else {
					if (myclass.isNetworkAvailable(getBaseContext())) {
						// The request values were captured just above, before the task starts, so
						// postDataReply reads them from the fields on the worker thread.
						new ReplyTask(ReplyDiscussion.this).execute();
					} else {
						Toast.makeText(getBaseContext(),
								"Entable internet connection.", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginPage.forgetLogin(ReplyDiscussion.this);
				Intent i = new Intent(ReplyDiscussion.this, LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on, so older versions get
				// just CLEAR_TOP and NEW_TASK.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
			public void onClick(View v) {
				// Unlike logout, this leaves the back stack as it is and only finishes this
				// screen.
				Intent i = new Intent(ReplyDiscussion.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});
//Status check
		status_check.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                	// "2" when checked and "-1" when unchecked. The value is sent as mark_status.
                	statuscheck_txt="2";
            	}else{
            		statuscheck_txt="-1";
            	}
            }
        });
		// Runs during onCreate, before any click, so it prints the initial "-1".
		System.out.println("statuscheck--"+statuscheck_txt);
	}

	/**
	 * Fetches the checklist for the current request (action 40) and runs on the LoadChecklistTask
	 * worker thread. Each response line must be a complete JSON object with a "root" array of
	 * {"Data": {...}} entries. Each entry whose status is "1" adds its "checklist" text to
	 * listchecklist.
	 */
	protected void postDataChecklist() {
		// Runs on the LoadChecklistTask worker thread. It adds to listchecklist and sets Response,
		// which onPostExecute reads on the UI thread afterwards.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "40"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("rid", ridString));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		HttpResponse response;
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				System.out.println("lineeeeeeeeeeeeeeeeeee"+line);
				// Each line is parsed on its own. A JSONException on any line stops reading and is
				// only printed, so items already added are kept.
				JSONArray array = new JSONObject(line).getJSONArray("root");
				System.out.println("fff"+array);
				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
					root = jo.getJSONObject("Data");
					String status = root.getString("status");
					System.out.println("status" + status);
					// Response ends up reflecting only the last entry. For example, statuses "1"
					// then "0" add the first item but leave "failure", and onPostExecute then adds
					// "null" and sets nodata.
					if (status.equalsIgnoreCase("1")) {
						Response = "success";
						listchecklist.add(root.getString("checklist"));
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
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a progress dialog while postDataChecklist runs. When it finishes, it sets nodata
	 * according to Response.
	 */
	class LoadChecklistTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public LoadChecklistTask(Activity act) {
			activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(final String... args) {
			// The Boolean result carries nothing; the outcome is passed through Response.
			postDataChecklist();
						return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The failure handling runs only if the dialog is still showing when the task
			// finishes.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
				if ("success".equalsIgnoreCase(Response)) {

				} else {
					 // Only an exact "success", ignoring case, avoids this branch. Null or
					 // "failure" both add the placeholder, so the list is then non-empty while
					 // nodata blocks the dialog.
					 listchecklist.add("null");
					 nodata="1";
				}
			}
		}

	}

	// Button submit method
	protected void postDataReply() {
		// Response is cleared first so that a request that throws before any status is read leaves
		// it empty, and onPostExecute then shows "Failed to submit".
		Response = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// Every value here was copied from the form by the submit click. skey and companycode come
		// from LoadPreferences.
		nameValuePairs.add(new BasicNameValuePair("action", "4"));
		nameValuePairs.add(new BasicNameValuePair("skey", skey));
		nameValuePairs.add(new BasicNameValuePair("requestid", ridString));
		nameValuePairs.add(new BasicNameValuePair("duedate", dueDate));
		nameValuePairs.add(new BasicNameValuePair("description",
				descriptionString));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));
		nameValuePairs.add(new BasicNameValuePair("timetaken", timeTakenString));
		nameValuePairs.add(new BasicNameValuePair("reply_status", replyType));
		nameValuePairs.add(new BasicNameValuePair("billhrs", billstr));
		// "2" if the status box was checked at submit time, otherwise "-1".
		nameValuePairs.add(new BasicNameValuePair("mark_status", statuscheck_txt));
		System.out.println("statuss--"+nameValuePairs);
		HttpResponse response;
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// As in postDataChecklist, each line must be a full JSON object with a "root"
				// array. Response takes the status of the last "Data" entry read.
				JSONArray array = new JSONObject(line).getJSONArray("root");
				System.out.println("fffarrayyyyyyyyyyy"+array);

				for (int i = 0; i < array.length(); i++) {
					jo = (JSONObject) array.get(i);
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
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a progress dialog while postDataReply runs, then either opens ViewAction or reports
	 * failure.
	 */
	class ReplyTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog;
		private final Context context;
		private final Activity activity;

		public ReplyTask(Activity act) {
			activity = act;
			this.context = act;
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		@Override
		protected Boolean doInBackground(final String... args) {
						// The Boolean result carries nothing; onPostExecute decides from Response.
						postDataReply();
						return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Nothing is shown and nothing navigates unless the dialog is still showing when the
			// task ends.
			if (this.dialog.isShowing()) {
				if ("success".equalsIgnoreCase(Response)) {
					Toast.makeText(getBaseContext(), "Data submitted successfully",
							Toast.LENGTH_LONG).show();
					// Passes the picked due date in place of the one received, along with the
					// other original extras. This activity is finished so going back does not
					// return to the form.
					Intent i = new Intent(ReplyDiscussion.this, ViewAction.class);
					i.putExtra("rid", ridString);
					i.putExtra("name", clientString);
					i.putExtra("status", statusString);
					i.putExtra("duedate", dueDate);
					i.putExtra("mydisplay", mydisplay);
					startActivity(i);
					finish();

				} else {
					Toast.makeText(getBaseContext(), "Failed to submit",
							Toast.LENGTH_LONG).show();
				}
				// Dismissed on both branches, after the toast and the navigation are started.
				this.dialog.dismiss();
			}
		}
	}

	/**
	 * Reads four keys from the private "myPrefs" file. A missing key leaves its field as an empty
	 * string rather than null.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		if (sharedPreferences.contains("skey")) {
			skey = sharedPreferences.getString("skey", "");
		} else {
			skey = "";
		}
		if (sharedPreferences.contains("privilageadmin")) {
			privilageadmin = sharedPreferences.getString("privilageadmin", "");
		} else {
			privilageadmin = "";

		}
		if (sharedPreferences.contains("type")) {
			type = sharedPreferences.getString("type", "");
		} else {
			type = "";
		}
		if (sharedPreferences.contains("companycode")) {
			getcompanyCode = sharedPreferences.getString("companycode", "");
		} else {
			getcompanyCode = "";
		}
	}

	// Show the chosen date in the date field.
	private void updateLabel() {
		String myFormat = "yyyy-MM-dd";
		// Locale.US keeps the digits and separators in a fixed form whatever the device locale,
		// matching the yyyy-MM-dd text sent as duedate.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		pickdate.setText(sdf.format(myCalendar.getTime()));
	}
}
