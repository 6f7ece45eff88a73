/*
 * Serves as the main menu after login. It reads the stored user type and company code from the
 * private "myPrefs" shared preferences, picks one of three menu layouts from the type and shows
 * the company code in upper case as the header. Each menu button starts its screen on top without
 * finishing this one. Logout blanks three stored values in the same preferences file before
 * opening LoginPage, and back on this screen asks for confirmation before ending the whole
 * process.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class DashBoard2 extends Activity{

	Button todaybtn,overduebtn,createreqbtn,reqstatusbtn,attendancebtn,viewreportbtn,logoutbtn,updatereportbtn,costsearchbtn,home;
	/**
	 * Filled by LoadPreferences; each field holds the stored text, or "" when its key is absent.
	 */
	String type, privilages,permissionRequest,permissionReport,permissionAttendance,designationType,getcompanyCode;
	/**
	 * typeAdmin and typeExecutive are the numeric user types that choose the admin and executive
	 * layouts; any other number gets the default layout.
	 */
	Integer typeAdmin = 0;
	Integer typeExecutive = 2;
	TextView head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; together with
		// the fullscreen flag this removes the title bar and the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// type has to be loaded before the layout choice below reads it.
		LoadPreferences();
		// type must be an integer string, because Integer.parseInt throws NumberFormatException
		// for anything else, including the "" stored when the key is missing. The Integer fields
		// unbox, so this is a numeric compare: "0" gives the admin layout, "2" the executive one,
		// and "1" falls through to the default.
		if(Integer.parseInt(type) == typeAdmin){
			setContentView(R.layout.dashboard2_admin);
		}else if(Integer.parseInt(type) == typeExecutive){
			setContentView(R.layout.dashboard2_executive);
		}else{
			setContentView(R.layout.dashboard2);
		}
		// Every one of the three layouts must supply these ids, because the lookups and listeners
		// below run whichever layout was chosen; findViewById returns null for a missing id, and
		// the later setOnClickListener or setText call on it throws.
		head=(TextView)findViewById(R.id.headertxt);
		todaybtn=(Button)findViewById(R.id.todaybtn);
		overduebtn=(Button)findViewById(R.id.overdueassignmentbtn);
		createreqbtn=(Button)findViewById(R.id.createrequestbtn);
		reqstatusbtn=(Button)findViewById(R.id.requeststatusbtn);
		costsearchbtn=(Button)findViewById(R.id.costsearchrequestbtn);
		attendancebtn=(Button)findViewById(R.id.attendancebtn);
		viewreportbtn=(Button)findViewById(R.id.viewreportsbtn);
		updatereportbtn=(Button)findViewById(R.id.updatereportbtn);
		LoadPreferences();
		head.setText(getcompanyCode.toUpperCase());
		home=(Button)findViewById(R.id.home);
		// Home is hidden and logout is shown on this screen, while screens such as
		// DashBoard2_Attendance_Register use their home button to start this one.
		home.setVisibility(View.GONE);
		logoutbtn=(Button)findViewById(R.id.logoutbtn);
		logoutbtn.setVisibility(View.VISIBLE);
		
		
		todaybtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {

				Intent i=new Intent(DashBoard2.this,DashBoard2_Today.class);
				startActivity(i);
			}
		});

		overduebtn.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) {

				Intent i=new Intent(DashBoard2.this,ViewRequest.class);
				// ViewRequest receives the extra "requesttype" set to "overdue"; the other buttons
				// start their screens without extras.
				i.putExtra("requesttype", "overdue");
				startActivity(i);
			}
		});

		createreqbtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				Intent i=new Intent(DashBoard2.this,DashBoard2_Create_Request.class);
				startActivity(i);
			}
		});

		reqstatusbtn.setOnClickListener(new View.OnClickListener() 
		{
			

			@Override
			public void onClick(View v) {
				Intent i=new Intent(DashBoard2.this,DashBoard_Request_Status.class);
				startActivity(i);
			}
		});
		costsearchbtn.setOnClickListener(new View.OnClickListener() 
		{
			

			@Override
			public void onClick(View v) {
				Intent i=new Intent(DashBoard2.this,DashBoard2_Cost_Search.class);
				startActivity(i);
			}
		});

		attendancebtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				Intent i=new Intent(DashBoard2.this,DashBoard2_Attendance_Register.class);
				startActivity(i);
			}
		});


		viewreportbtn.setOnClickListener(new View.OnClickListener() 
		{
			


			@Override
			public void onClick(View v) {
				Intent i=new Intent(DashBoard2.this,DashBoard_View_Report.class);
				startActivity(i);
			}
		});

		updatereportbtn.setOnClickListener(new View.OnClickListener() 
		{


			@Override
			public void onClick(View v) {
				Intent i=new Intent(DashBoard2.this,DashBoard_Update_Report.class);
				startActivity(i);
			}
		});

		logoutbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(DashBoard2.this);
				alert.setTitle("LOGOUT");
				alert.setMessage("Are you sure you want to log out?");

				alert.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// commit() writes synchronously, so the three values are already stored
						// when LoginPage starts; the keys stay present and hold "" rather than
						// being removed.
						SavePreferences("companycodenotshow", "");
						SavePreferences("usernamecodenotshow", "");
						SavePreferences("passwordcodenotshow", "");
						Intent intent = new Intent(DashBoard2.this, LoginPage.class);
						startActivity(intent); 

					}
				});
				// A null listener means Cancel only closes the dialog.
				alert.setNegativeButton("Cancel",null);
				alert.show();

			}
		});	
	}

	/**
	 * Replaces the default back action with a confirmation dialog; setCancelable(false) stops back
	 * or an outside tap from dismissing it, so one of the two buttons must be pressed.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Exit MyOfficeERP ?");

		alertDialogBuilder.setMessage("Are you sure you want to Exit ?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// The task is first sent to the background, then the process is killed by its own
				// pid; System.exit(1) ends the VM if execution ever gets past the kill.
				moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		})

		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Closing the dialog leaves the menu as it was.
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Writes one string into "myPrefs", the same private file that LoadPreferences and the other
	 * screens read.
	 */
	private void SavePreferences(String key, String value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Copies seven keys from "myPrefs" into fields, with "" for any missing key, so later calls
	 * such as toUpperCase never meet null.
	 */
	private void LoadPreferences()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		if(sharedPreferences.contains("type"))
		{ 
			type = sharedPreferences.getString("type", "");
		}else{
			type = "";
		}

		if(sharedPreferences.contains("designationtype"))
		{ 
			designationType = sharedPreferences.getString("designationtype", "");
		}else{
			designationType = "";
		}

		if(sharedPreferences.contains("privilages"))
		{ 
			privilages = sharedPreferences.getString("privilages", "");
		}else{
			privilages = "";
		}
		if(sharedPreferences.contains("request"))
		{
			permissionRequest = sharedPreferences.getString("request", "");
		}else{
			permissionRequest = "";
		}
		if(sharedPreferences.contains("report"))
		{
			permissionReport = sharedPreferences.getString("report", "");
		}else{
			permissionReport = "";
		}
		if(sharedPreferences.contains("attendance"))
		{
			permissionAttendance = sharedPreferences.getString("attendance", "");
		}else{
			permissionAttendance = "";
		}
		if(sharedPreferences.contains("companycode"))
		{
			getcompanyCode = sharedPreferences.getString("companycode", "");
		}else{
			getcompanyCode = "";
		}

	}
}
