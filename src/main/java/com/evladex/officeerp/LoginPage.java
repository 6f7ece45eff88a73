/*
 * Login screen that collects company code, user name and password, posts them to the server on a
 * background task, and on success stores the session details from the reply in the "myPrefs"
 * preferences before opening DashBoard2. When the save-code box is ticked at a successful login,
 * the three entries are kept under the "...notshow" keys; onCreate reads them back through
 * LoadPreferences and logs in again without a tap. Both the automatic path and the button erase
 * those keys before sending, and only onPostExecute writes them back. postLogin runs on the worker
 * thread and hands its outcome to onPostExecute through the shared Response field.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class LoginPage extends Activity {
	
	EditText companyCode, userName, password;
	Button login;
	TextView loginTitle; 
	
	/**
	 * Snapshot of the three inputs taken just before a login starts; postLogin sends these and
	 * onPostExecute stores these, not the live text of the views.
	 */
	String getcompanyCode="",getuserName="",getPassword="";
	
	HttpsClass myclass;
	String bufferedStrChunk="";
	/**
	 * Outcome text of the last login, such as "success", "invalid", "failed", "slow", or "" when
	 * no status was read; written on the worker thread and read by onPostExecute.
	 */
	String Response ="";
	
	JSONObject jo,root;
	/**
	 * Session values copied from the server's Data object by postLogin and saved by onPostExecute
	 * on success.
	 */
	String skey , designationtype,privilages,privilageadmin,type;
	String permissionRequest,permissionReport,permissionAttendance;
	String savemyCode = "";
	
	CheckBox saveCode;
	
	/**
	 * Mirrors the save-code checkbox; onPostExecute reads it to decide whether the credentials are
	 * kept for the next start.
	 */
	boolean checkedStatus =false;
	/**
	 * Credentials loaded from the "...notshow" keys by LoadPreferences; a non-empty company code
	 * here starts the automatic login in onCreate.
	 */
	String notShowCompany = "", notusername  = "", notpassword = "";
	
	String uname="";
	String serverTime;
	
	String savecode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loginpage);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		companyCode = (EditText)findViewById(R.id.ccode);
		userName = (EditText)findViewById(R.id.username);
		password = (EditText)findViewById(R.id.password);
		login = (Button)findViewById(R.id.login);
		
		loginTitle = (TextView)findViewById(R.id.showsss);
	
		companyCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		userName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		password.setImeOptions(EditorInfo.IME_ACTION_DONE);
	
		saveCode = (CheckBox)findViewById(R.id.savecode);
		
		myclass = new HttpsClass();
		
	
		// The stored login must be loaded first so the branch below can choose between an
		// automatic login and an empty form.
		LoadPreferences();
		
		if(!notShowCompany.equalsIgnoreCase("")){
			companyCode.setText(notShowCompany.toLowerCase());
			userName.setText(notusername.toLowerCase());
			password.setText(notpassword);
			// The checkbox listener is attached only further down, so this setChecked does not run
			// onCheckedChanged and does not blank the "companycode" keys; checkedStatus is
			// therefore set by hand.
			saveCode.setChecked(true);
			checkedStatus = true;
			
			
			LoadPreferences();
			// Values are read back from the views, so the company code and user name go out
			// lowercased, e.g. a stored "ABC" is sent as "abc".
			getcompanyCode = companyCode.getText().toString();
			getuserName = userName.getText().toString();
			getPassword = password.getText().toString();
			
			// The stored login is erased before it is tried; onPostExecute writes it back only
			// after a success with the box ticked, so a rejected automatic login is not repeated
			// on the next start.
			SavePreferences("companycodenotshow", "");
			SavePreferences("usernamecodenotshow", "");
			SavePreferences("passwordcodenotshow", "");
			
			// The company code is non-empty on this path; this test catches a blank stored user
			// name or password.
			if (getcompanyCode.equalsIgnoreCase("") || getuserName.equalsIgnoreCase("") || getPassword.equalsIgnoreCase("")) {
				Toast.makeText(getBaseContext(), "Please enter all the fields.",
						Toast.LENGTH_LONG).show();
			} else {
				if (myclass.isNetworkAvailable(getBaseContext()) == true){
					LoginTask task = new LoginTask(LoginPage.this);
					task.execute();
				}else{
					Toast.makeText(getBaseContext(),"Please enable internet", Toast.LENGTH_LONG).show();
				}
				
			}
		
		}else{
			companyCode.setText("");
			userName.setText("");
			password.setText("");
		}
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoadPreferences();
				getcompanyCode = companyCode.getText().toString();
				getuserName = userName.getText().toString();
				getPassword = password.getText().toString();
				
				
				// As in the automatic path, the stored login stays erased until a successful
				// result writes it back.
				SavePreferences("companycodenotshow", "");
				SavePreferences("usernamecodenotshow", "");
				SavePreferences("passwordcodenotshow", "");
				
				if (getcompanyCode.equalsIgnoreCase("") || getuserName.equalsIgnoreCase("") || getPassword.equalsIgnoreCase("")) {
					Toast.makeText(getBaseContext(), "Please enter all the fields.",
							Toast.LENGTH_LONG).show();
				} else {
					if (myclass.isNetworkAvailable(getBaseContext()) == true){
						LoginTask task = new LoginTask(LoginPage.this);
						task.execute();
					}else{
						Toast.makeText(getBaseContext(),"Please enable internet", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		saveCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unticking wipes the form and the stored login at once, so the next start shows
				// an empty form.
				if(!isChecked){
					// if unchecked
					checkedStatus = false;
					companyCode.setText("");
					userName.setText("");
					password.setText("");
					notShowCompany ="";
					SavePreferences("companycodenotshow", "");
					notusername ="";
					SavePreferences("usernamecodenotshow", "");
					notpassword ="";
					SavePreferences("passwordcodenotshow", "");
				}else{
					// if checked
					checkedStatus = true;
					// onPostExecute rewrites "companycode" after a successful login; the user and
					// password keys stay blank.
					SavePreferences("companycode", "");
					SavePreferences("usernamecode", "");
					SavePreferences("passwordcode", "");
				}
			}
		});
	}

	/**
	 * CheckLogin Async Class
	 */
	class LoginTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Shown for the whole request; onPostExecute acts only while it is still showing and
		 * dismisses it at the end.
		 */
		private final ProgressDialog dialog;
		private final Activity activity;
		private final Context context;

		public LoginTask(Activity act) {
			activity = act;
			context = act;
			dialog = new ProgressDialog(context);
		}

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage(" Loading...");
			this.dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@SuppressWarnings("unused")
		protected Boolean doInBackground(final String... args) {

			// An IOException escaping postLogin is reported as a slow connection; the returned
			// flag is always true, and onPostExecute branches on Response instead.
			try {
				postLogin();
			}

			catch (IOException e) {

				e.printStackTrace();
				Response = "slow";
			}

			return true;
		}

		// can use UI thread here
		protected void onPostExecute(final Boolean success) {

			if (this.dialog.isShowing()) {
				// Status "1" in the reply gives "success"; e.g. a reply line
				// {"root":[{"Data":{"status":"2"}}]} sets "invalid" and shows the company code
				// toast.
				if (Response.equalsIgnoreCase("success")) {
					SavePreferences("companycode", "");
					SavePreferences("usernamecode", "");
					SavePreferences("passwordcode", "");
					
					// Credentials are kept only when the box was ticked, which lets onCreate here
					// and MainActivity log in again on the next start.
					if(checkedStatus){
						
						SavePreferences("companycodenotshow", getcompanyCode);
						SavePreferences("usernamecodenotshow", getuserName);
						SavePreferences("passwordcodenotshow", getPassword);
					}
					
					SavePreferences("type", type);
					SavePreferences("designationtype", designationtype);
					SavePreferences("privilages", privilages);
					SavePreferences("privilageadmin", privilageadmin);
					SavePreferences("skey", skey);
					
					
					SavePreferences("companycode", getcompanyCode);
					SavePreferences("request", permissionRequest);
					SavePreferences("report", permissionReport);
					SavePreferences("attendance", permissionAttendance);
					SavePreferences("uname", uname);
					
					// LoginPage is not finished here, so it stays on the back stack under
					// DashBoard2.
					Intent i = new Intent(LoginPage.this, DashBoard2.class);
					startActivity(i);
				} else if (Response.equalsIgnoreCase("invalid")) {
					Toast.makeText(getBaseContext(),
							"Invalid company code",
							Toast.LENGTH_LONG).show();
				} else if(Response.equalsIgnoreCase("slow")){
					Toast.makeText(getBaseContext(),
							"Slow network connection.",
							Toast.LENGTH_LONG).show();
				}else {
				
					// Covers "failed" and the empty Response left when the reply had no parsable
					// status, as after a JSONException.
					Toast.makeText(getBaseContext(),
							"Login Failed",
							Toast.LENGTH_LONG).show();
				}
				this.dialog.dismiss();

			}

		}
	}

	/**
	 * Posts action "1" with the three snapshot inputs as a URL-encoded form to myclass.urltoSend,
	 * then reads the reply line by line, each line a JSON object with a "root" array of entries
	 * holding a "Data" object. Response starts empty and is overwritten per entry, so the last
	 * entry read decides the outcome; with two entries of status "1" then "3" the result is
	 * "failed".
	 */
	protected void postLogin() throws IOException {

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "1"));
		nameValuePairs.add(new BasicNameValuePair("username", getuserName));
		nameValuePairs.add(new BasicNameValuePair("password", getPassword));
		nameValuePairs.add(new BasicNameValuePair("companycode", getcompanyCode));

		Response = "";
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			System.out.println("response--" + response);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder builder = new StringBuilder();

			String line;
			
			while ((line = bufferedReader.readLine()) != null) {
				if (line != null) {
					
					JSONObject obj = new JSONObject(line);
					JSONArray array = obj.getJSONArray("root");
					for (int j = 0; j < array.length(); j++) {

						jo = (JSONObject) array.get(j);
						root = jo.getJSONObject("Data");
						String status = root.getString("status");

						if (status.equalsIgnoreCase("1")) {
							Response = "success";
							
							// A missing key throws JSONException after Response is already
							// "success", so the remaining fields keep their earlier values.
							skey = root.getString("skey");
							uname = root.getString("uname");
							designationtype  = root.getString("deignationtype");
							privilages = root.getString("privilage");
							privilageadmin = root.getString("privilageadmin");
							type = root.getString("type");
							
							permissionRequest = root.getString("per_request");
							permissionReport = root.getString("per_report");
							permissionAttendance = root.getString("per_attendance");
							
							serverTime = root.getString("timezone");
							// These two are written to preferences here on the worker thread,
							// before onPostExecute runs.
							SavePreferences("serverTime", serverTime);
							SavePreferences("uname", uname);
							
						} else if (status.equalsIgnoreCase("2")) {
							Response = "invalid";
						}else {
							Response = "failed";
						}
					}
				}else{
					Response = "failure";
				}

			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure mid-reply overrides any status already parsed and is shown as a slow
			// connection.
			Response = "slow";
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one key per call with commit, which saves synchronously; each call opens its own
	 * editor.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/** Logout from any screen: blanks the saved login, so that LoginPage no longer logs in by itself. */
	static void forgetLogin(Context context) {
		// Blanking rather than removing keeps the keys present, and LoadPreferences reads "" in
		// either case, so both leave the automatic login off.
		context.getSharedPreferences("myPrefs", MODE_PRIVATE).edit().putString("companycodenotshow", "")
				.putString("usernamecodenotshow", "").putString("passwordcodenotshow", "").commit();
	}

	/**
	 * Each key falls back to "" when absent, so callers only need to test for the empty string.
	 */
	private void LoadPreferences() {

		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		if (sharedPreferences.contains("companycodenotshow")) {
			notShowCompany = sharedPreferences.getString("companycodenotshow", "");
		}else{
			notShowCompany = "";
		}
		if (sharedPreferences.contains("usernamecodenotshow")) {
			notusername = sharedPreferences.getString("usernamecodenotshow", "");
		}else{
			notusername = "";
		}
		if (sharedPreferences.contains("passwordcodenotshow")) {
			notpassword = sharedPreferences.getString("passwordcodenotshow", "");
		}else{
			notpassword = "";
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the home screen is brought up and this activity
		// finished.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startMain);
		finish();
	}

}
