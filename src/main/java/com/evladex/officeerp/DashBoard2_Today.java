/*
 * Shows the "today" menu, with a layout chosen by the user type stored in "myPrefs". It writes the
 * company code into the header and wires six buttons to the assignment list, time sheet,
 * attendance register, leave register, claim report and work-update screens, plus a home button.
 * The user type decides which layout is inflated, so preferences are loaded before setContentView,
 * and every view lookup and listener comes after it.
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

public class DashBoard2_Today extends Activity{
	Button todayassmntbtn,timesheetbtn,attendanceregbtn,leaveregbtn,claimrepbtn,
	        wrkupbtn,logoutbtn,home;
	String type,designationType,privilages,permissionRequest,permissionReport,
	       permissionAttendance,getcompanyCode;
	Integer typeAdmin=0;Integer typeExecutive=2;
	TextView head;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which happens only after the preference check below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		   // The layout depends on the stored type, so the fields have to be filled before any
		   // setContentView call.
		   LoadPreferences();
     	   // parseInt returns an int, and comparing it with the Integer field unboxes that field,
     	   // so the test is numeric. A stored "0" picks dashboard_today, "2" picks the executive
     	   // layout, and any other number such as "1" also falls back to dashboard_today. An empty
     	   // type, which LoadPreferences sets when the key is absent, or any non-numeric value
     	   // makes parseInt throw NumberFormatException.
     	   if(Integer.parseInt(type) ==typeAdmin){ 
           	setContentView(R.layout.dashboard_today);
           }
           else if(Integer.parseInt(type) ==typeExecutive){ 
           	setContentView(R.layout.dashboard_today_executive);
           }
           else{  
           	setContentView(R.layout.dashboard_today);
           }
		 
		 
		 
		  // These lookups search whichever layout was inflated above. Each id must exist in both
		  // layouts, because every button gets a listener below without a null check.
		  head = (TextView) findViewById(R.id.headertxt);
		  todayassmntbtn=(Button) findViewById(R.id.todayassmntbtn);
		  timesheetbtn=(Button) findViewById(R.id.todaytimesheetbtn);
		  attendanceregbtn=(Button) findViewById(R.id.todayattendancebtn);
		  leaveregbtn=(Button) findViewById(R.id.todayleaveregisterbtn);
		  claimrepbtn=(Button) findViewById(R.id.claimreportbtn);
		  wrkupbtn=(Button) findViewById(R.id.todayworkupdationbtn);
		  
		  // Loads the same preference values a second time, so the fields hold what they already
		  // held, and the header uses getcompanyCode from them.
		  LoadPreferences();
			head.setText(getcompanyCode.toUpperCase());	
		  
		  home=(Button) findViewById(R.id.home);
          logoutbtn=(Button) findViewById(R.id.logoutbtn);
          
          
          todayassmntbtn.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent(DashBoard2_Today.this, ViewRequest.class);
              	// ViewRequest gets the requesttype extra "todays", the same value
              	// DashBoard_Request_Status sends from its today button.
              	i.putExtra("requesttype","todays");
              	startActivity(i);
              }  
          });
          
          
          timesheetbtn.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent(DashBoard2_Today.this, DashBoard2_Today_TimeSheet.class);
              	startActivity(i);
              }  
          });
          
          
          attendanceregbtn.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent(DashBoard2_Today.this, DashBoard2_Today_Attendance_Register.class);
              	startActivity(i);
              }  
          });
          
          
          leaveregbtn.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent(DashBoard2_Today.this, LeaveRegister.class);
              	startActivity(i);
              }  
          });
          
          
          claimrepbtn.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent(DashBoard2_Today.this, ClaimReport.class);
              	startActivity(i);
              }  
          });
          
          wrkupbtn.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
              	Intent i = new Intent(DashBoard2_Today.this, DashBoard2_Today_WorkUpdation.class);
              	startActivity(i);
              }  
          });
          
          home.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				// Home starts DashBoard2 and finishes this screen. The other buttons leave it on
  				// the back stack.
  				Intent i = new Intent(DashBoard2_Today.this, DashBoard2.class);
  				startActivity(i);
  				finish();
  			}
  		});
	}
	/**
	 * Stores one string under the given key in "myPrefs". commit() writes synchronously before
	 * returning.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Fills seven string fields from "myPrefs". Each absent key becomes an empty string, so none
	 * of the fields stays null.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
		if(sharedPreferences.contains("type")){
			type=sharedPreferences.getString("type", "");
		}else{
			type="";
		}
		if(sharedPreferences.contains("designationtype")){
			designationType=sharedPreferences.getString("designationtype", "");
		}else{
			designationType="";
		}
		if(sharedPreferences.contains("privilages")){
			privilages=sharedPreferences.getString("privilages", "");
		}else{
			privilages="";
		}
		if(sharedPreferences.contains("request")){
			permissionRequest=sharedPreferences.getString("request", "");
		}else{
			permissionRequest="";
		}
		if(sharedPreferences.contains("report")){
			permissionReport=sharedPreferences.getString("report", "");
		}else{
			permissionReport="";
		}
		if(sharedPreferences.contains("attendance")){
			permissionAttendance=sharedPreferences.getString("attendance", "");
		}else{
			permissionAttendance="";
		}
		if(sharedPreferences.contains("companycode")){
			getcompanyCode=sharedPreferences.getString("companycode", "");
		}else{
			getcompanyCode="";
		}
		
	}
}
