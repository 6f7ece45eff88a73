/*
 * Shows a header with the stored company code in uppercase and two buttons. Logout blanks three
 * stored login values and reopens LoginPage as a fresh task. Home opens DashBoard2. Both buttons
 * finish this screen.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

public class TargetView extends Activity {
	TextView head, copyright;
	Button home, logout;
	String Response = "", skey = "", today;
	String bufferedStrChunk;
	InputMethodManager imm;
	String getcompanyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.target_view);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);
		head = (TextView) findViewById(R.id.headertxt);
		// Reads companycode straight from the "myPrefs" file; a missing key gives "" and a blank
		// header.
		getcompanyCode = getSharedPreferences("myPrefs", MODE_PRIVATE).getString("companycode", "");
		head.setText(getcompanyCode.toUpperCase());

		logout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each key is stored as an empty string, not removed.
				SavePreferences("companycodenotshow", "");
				SavePreferences("usernamecodenotshow", "");
				SavePreferences("passwordcodenotshow", "");
				Intent i = new Intent(TargetView.this, LoginPage.class);
				// FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on, so older versions fall
				// back to NEW_TASK and CLEAR_TOP.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				} else {
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(i);
				finish();
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(TargetView.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * commit writes synchronously on the calling thread, so all three logout values are stored
	 * before LoginPage starts.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
