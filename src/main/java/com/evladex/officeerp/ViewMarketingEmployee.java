/*
 * Displays one marketing visit (employee, client, location, person met, objective, feedback and
 * status) taken from the launching Intent's extras, under a header showing the stored company code
 * in uppercase. The home button returns to DashBoard2 and the logout button clears the login and
 * opens a fresh login task.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ViewMarketingEmployee extends Activity
{

	TextView employeename, copyright, clientname, location, personmet,
			objective, feedback, status, head;

	Button home, logout;

	/**
	 * Hold the extras as received; getcompanyCode starts empty so the header never uppercases
	 * null.
	 */
	String Stremployeename, Strclientname, Strlocation, Strpersonmet,
			Strobjective, Strfeedback, Strstatus, getcompanyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.viewmarketingemplooyee);

		employeename = (TextView) findViewById(R.id.empname);
		clientname = (TextView) findViewById(R.id.clname);
		location = (TextView) findViewById(R.id.locationn);
		personmet = (TextView) findViewById(R.id.person);
		objective = (TextView) findViewById(R.id.objectve);
		feedback = (TextView) findViewById(R.id.feedback);
		status = (TextView) findViewById(R.id.statuss);
		home = (Button) findViewById(R.id.home);
		logout = (Button) findViewById(R.id.logout);

		// Must run before the header text is set, since the header shows getcompanyCode.
		LoadPreferences();
		head = (TextView) findViewById(R.id.headertxt);
		head.setText(getcompanyCode.toUpperCase());
		copyright = (TextView) findViewById(R.id.copytext);

		Bundle extras = getIntent().getExtras();
		// Without extras every detail view keeps its layout text.
		if (extras != null)
		{

			Stremployeename = extras.getString("employee");
			Strclientname = extras.getString("client");
			Strlocation = extras.getString("location");
			Strpersonmet = extras.getString("person");
			Strobjective = extras.getString("objective");
			Strfeedback = extras.getString("feedback");
			Strstatus = extras.getString("status");

			employeename.setText(Stremployeename);
			clientname.setText(Strclientname);
			location.setText(Strlocation);
			personmet.setText(Strpersonmet);
			objective.setText(Strobjective);
			feedback.setText(Strfeedback);
			status.setText(Strstatus);

		}
		logout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The flags clear the task so Back cannot reach this screen after logout.
				LoginPage.forgetLogin(ViewMarketingEmployee.this);
				Intent i = new Intent(ViewMarketingEmployee.this, LoginPage.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					// FLAG_ACTIVITY_CLEAR_TASK is available from Honeycomb on
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}
				else
				{
					// For older BuildCodes
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(i);
				finish();
			}
		});

		home.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Finishing after the start keeps this screen off the back stack.
				Intent i = new Intent(ViewMarketingEmployee.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});

	}

	/**
	 * A missing companycode key leaves the code empty, which shows as an empty header.
	 */
	private void LoadPreferences()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		if (sharedPreferences.contains("companycode"))
		{
			getcompanyCode = sharedPreferences.getString("companycode", "");
		}
		else
		{
			getcompanyCode = "";
		}
	}
}
