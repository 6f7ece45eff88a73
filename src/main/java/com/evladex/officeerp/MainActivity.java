/*
 * Splash screen that waits 1.5 seconds and then either opens LoginPage or, when a full login was
 * saved by LoginPage, checks the saved company code with the server before going straight to
 * DashBoard2. LoadPreferences fills the three saved values in onCreate, the delayed runnable picks
 * the path, and LoginTask runs postLogin on a worker thread and reads its outcome from the
 * Response field in onPostExecute. Any server result other than success erases the saved login, so
 * the next start shows the login form.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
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

public class MainActivity extends Activity {
	/**
	 * Delay in milliseconds before the runnable posted in onCreate chooses the next screen.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 1500;
	
	/**
	 * Saved login read from the "...notshow" keys; all three must be non-empty for the automatic
	 * check to run.
	 */
	String notShowCompany = "", notusername  = "", notpassword = "";
	
	HttpsClass myclass;
	
	/**
	 * Outcome of postLogin, set from the reply's status; it is not reset before a request and
	 * stays "" when nothing was parsed.
	 */
	String Response = "";

	JSONObject jo, root;
	String skey, designationtype, privilages, privilageadmin, type;

	String uname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		LoadPreferences();
		myclass = new HttpsClass();
		
		// The runnable runs on the main thread after the delay, and the splash stays on screen
		// until then.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Any one blank value sends the user to the login form, e.g. a saved company and
				// user name with an empty password.
				if (notShowCompany.equalsIgnoreCase("") || notusername.equalsIgnoreCase("") || notpassword.equalsIgnoreCase("")) {
					Intent mainIntent = new Intent(MainActivity.this,
							LoginPage.class);
					MainActivity.this.startActivity(mainIntent);
					MainActivity.this.finish();
				} else {
					if (myclass.isNetworkAvailable(getBaseContext()) == true){
						LoginTask task = new LoginTask(MainActivity.this);
						task.execute();
					}else{
						// Without a network the saved login is kept, so a later start tries the
						// check again.
						Toast.makeText(getBaseContext(),"Please enable internet", Toast.LENGTH_LONG).show();
						Intent mainIntent = new Intent(MainActivity.this,
								LoginPage.class);
						MainActivity.this.startActivity(mainIntent);
						MainActivity.this.finish();
					}
				}
			}
		}, SPLASH_DISPLAY_LENGHT);
		
		
	}
	
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	class LoginTask extends AsyncTask<String, Void, Boolean> {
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
				// Only status "1" reaches DashBoard2 and finishes the splash; the other three
				// branches below do the same work.
				if (Response.equalsIgnoreCase("success")) {
					Intent mainIntent = new Intent(MainActivity.this,
							DashBoard2.class);
					MainActivity.this.startActivity(mainIntent);
					MainActivity.this.finish();
				} else if (Response.equalsIgnoreCase("invalid")) {
					
					// Erasing the saved login stops the next start from retrying it, and LoginPage
					// then opens on an empty form; the splash is not finished on these paths, so
					// it stays on the back stack.
					SavePreferences("companycodenotshow", "");
					SavePreferences("usernamecodenotshow", "");
					SavePreferences("passwordcodenotshow", "");
					
					Intent intent = new Intent(MainActivity.this, LoginPage.class);
					MainActivity.this.startActivity(intent);
				} else if(Response.equalsIgnoreCase("slow")){
					
					SavePreferences("companycodenotshow", "");
					SavePreferences("usernamecodenotshow", "");
					SavePreferences("passwordcodenotshow", "");
					
					Intent intent = new Intent(MainActivity.this, LoginPage.class);
					MainActivity.this.startActivity(intent);
				}else {
					
					SavePreferences("companycodenotshow", "");
					SavePreferences("usernamecodenotshow", "");
					SavePreferences("passwordcodenotshow", "");
					
					Intent intent = new Intent(MainActivity.this, LoginPage.class);
					MainActivity.this.startActivity(intent);
				}
				this.dialog.dismiss();

			}

		}
	}

	/**
	 * Posts action "41" with only the saved company code; the user name and password are not sent.
	 * The reply is parsed like LoginPage's, one JSON object per line with a "root" array, and the
	 * status of the last "Data" entry read sets Response: "1" success, "2" invalid, anything else
	 * failed.
	 */
	protected void postLogin() throws IOException {

		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(myclass.urltoSend);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("action", "41"));
		nameValuePairs.add(new BasicNameValuePair("companycode", notShowCompany));

		 System.out.println("name-"+nameValuePairs);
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
					
					System.out.println("line---" + line);
					JSONObject obj = new JSONObject(line);
					System.out.println("response--" + response + "f" + line);
					JSONArray array = obj.getJSONArray("root");
					System.out.println("login---------" + obj
							+ "---------" + array + line);
					for (int j = 0; j < array.length(); j++) {

						jo = (JSONObject) array.get(j);
						root = jo.getJSONObject("Data");
						String status = root.getString("status");

						if (status.equalsIgnoreCase("1")) {
							Response = "success";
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
			// Unlike LoginPage, an IOException here is only logged; Response keeps its earlier
			// value, normally "", which leads to the last branch of onPostExecute.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Missing keys read as "", which the runnable in onCreate treats the same as a blank saved
	 * value.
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
}
