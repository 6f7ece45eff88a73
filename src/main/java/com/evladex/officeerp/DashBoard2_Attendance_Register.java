/*
 * Shows the attendance submenu. It loads the stored user type and company code from "myPrefs",
 * picks the executive layout for type 2 and the standard attendance layout otherwise, and wires
 * its buttons to the attendance and leave screens. Home and back both start DashBoard2 and finish
 * this activity, so it does not stay beneath the menu.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class DashBoard2_Attendance_Register extends Activity{
	Button home,markself,marksub,attendancereg,leaveappl,leavereg;
	String type, privilages,permissionRequest,permissionReport,permissionAttendance,designationType,getcompanyCode;
	Integer typeAdmin = 0;
	Integer typeExecutive = 2;
	TextView head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		LoadPreferences();
		// As in DashBoard2, type must parse as an integer. Types "0" and every number other than 2
		// share the same layout; for example "1" falls to the else branch.
		if(Integer.parseInt(type) == typeAdmin){
			setContentView(R.layout.dashboard2_attendaceregister);
		}else if(Integer.parseInt(type) == typeExecutive){
			setContentView(R.layout.dashboard2_attendaceregister_executive);
		}else{
			setContentView(R.layout.dashboard2_attendaceregister);
		}
		// This call sets the whole soft input mode and so replaces the hidden-state value set
		// above; from here the window pans rather than resizes when the keyboard shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		home=(Button)findViewById(R.id.home);
		markself=(Button)findViewById(R.id.markselfattendancebtn);
		marksub=(Button)findViewById(R.id.marksubattendancebtn);
		attendancereg=(Button)findViewById(R.id.attendanceregbtn);
		leaveappl=(Button)findViewById(R.id.leaveapplbtn);
		leavereg=(Button)findViewById(R.id.leaveregisterlistbtn);
		head=(TextView)findViewById(R.id.headertxt);	
		// getcompanyCode is never null here, because LoadPreferences ran first and falls back to
		// "".
		head.setText(getcompanyCode.toUpperCase());
		
		home.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// finish() removes this screen once DashBoard2 is started, so back from the menu
				// does not return here.
				Intent i= new Intent(DashBoard2_Attendance_Register.this,DashBoard2.class);
				startActivity(i);
				DashBoard2_Attendance_Register.this.finish();
			}
		});
		markself.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// The attendance buttons start their screens on top without finishing this one.
				Intent i= new Intent(DashBoard2_Attendance_Register.this,MarkMyAttendance.class);
				startActivity(i);
			}
		});
		marksub.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				Intent i= new Intent(DashBoard2_Attendance_Register.this,MarkEmployeeAtdnce.class);
				startActivity(i);
			}
		});
		attendancereg.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				Intent i= new Intent(DashBoard2_Attendance_Register.this,DashBoard2_Today_Attendance_Register.class);
				startActivity(i);
			}
		});
		
		leaveappl.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				Intent i= new Intent(DashBoard2_Attendance_Register.this,SendLeaveApplication.class);
				startActivity(i);
			}
		});
		
		leavereg.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				Intent i= new Intent(DashBoard2_Attendance_Register.this,LeaveRegister2.class);
				startActivity(i);
			}
		});
	}
	/**
	 * Back does the same as home instead of the default action: it opens DashBoard2 and finishes
	 * this screen.
	 */
	@Override
	public void onBackPressed() 
	{
		Intent i=new Intent(DashBoard2_Attendance_Register.this ,DashBoard2.class);
		startActivity(i);
		this.finish();
	}
	/**
	 * Loads the same seven keys as DashBoard2.LoadPreferences, with the same fallback to "" for
	 * any missing key.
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
