/*
 * Shows a request menu whose header holds the company code from the private "myPrefs" preferences.
 * Its buttons open the new-request screen or the quick-request screen, or go back to DashBoard2.
 * onCreate sets up a full-screen window with no title, inflates the layout and binds the views. It
 * then calls LoadPreferences before writing the header, because the header text comes from a field
 * that only that method fills.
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

public class DashBoard2_Create_Request extends Activity{
	Button home,newrequest,quickrequest;
	TextView head;
	String type,designationType,privilages,permissionRequest,permissionReport,
	       permissionAttendance,getcompanyCode;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the framework rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
   				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		setContentView(R.layout.dashboard2_create_request);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 home=(Button) findViewById(R.id.home);
		 newrequest=(Button) findViewById(R.id.createnewrequestbtn);
		 quickrequest=(Button) findViewById(R.id.quickrequesttbtn);
		  head = (TextView) findViewById(R.id.headertxt);
		  LoadPreferences();
			// LoadPreferences gives getcompanyCode a string on every branch, so a missing
			// companycode key shows an empty header instead of failing on toUpperCase.
			head.setText(getcompanyCode.toUpperCase());
		 home.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// Home starts DashBoard2 and finishes this screen so it does not stay on the
	            	// back stack. The two request buttons below do not finish, so pressing back
	            	// from their screens returns here.
	            	Intent i = new Intent(DashBoard2_Create_Request.this, DashBoard2.class);
	                startActivity(i);  
	            	finish();
	            }  
	        });
		 newrequest.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent i = new Intent(DashBoard2_Create_Request.this, DashBoard2_Create_Request_NewRequest.class);
	            	startActivity(i);
	            }  
	        });
		 quickrequest.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent i = new Intent(DashBoard2_Create_Request.this, DashBoard2_Create_Request_QuickRequest.class);
	            	startActivity(i);
	            }  
	        });
	}
	/**
	 * Copies seven string settings from "myPrefs" into fields, one key at a time. Each missing key
	 * gives an empty string, so no field is left null after the call. This class reads only
	 * getcompanyCode afterwards.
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
