/*
 * Shows the update-and-report menu with the company code from "myPrefs" in its header. Its buttons
 * open the daily report, field report list, claim update, tour plan, target plan and new-customer
 * screens, plus DashBoard2. The layout does not depend on user type, so it is inflated first and
 * preferences are loaded only to fill the header. No button finishes this screen, so each target
 * opens on top of it.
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

public class DashBoard_Update_Report extends Activity{
	Button dailyreportbtn,fieldreport,claimreport,tourplanbtn,targetplanbtn,customer,home;
	String type,designationType,privilages,permissionRequest,permissionReport,
	     permissionAttendance,getcompanyCode;
	TextView head;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   // This comes before setContentView, as the framework requires for window features.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   // Only one layout is used here, so unlike the other dashboards the content can be set
	   // before preferences are read.
	   setContentView(R.layout.dashboard2_update_report); 
	   head = (TextView) findViewById(R.id.headertxt);
	   // getCompanyCode is filled here, after the header view is found and before setText reads
	   // it. Without this call the field would still be null.
	   LoadPreferences();
	 	head.setText(getcompanyCode.toUpperCase());
	   home=(Button) findViewById(R.id.home);
	   targetplanbtn=(Button) findViewById(R.id.updatetargetplanbtn);
	   tourplanbtn=(Button) findViewById(R.id.updatetourplanbtn);
	   dailyreportbtn=(Button) findViewById(R.id.updatedailyreporttn);
	   fieldreport=(Button) findViewById(R.id.updatefieldreportbtn);
	   claimreport=(Button) findViewById(R.id.updateclaimreportbtn); 
	   customer=(Button) findViewById(R.id.customerbtn); 
	   
	   // Each button only starts its target screen, so pressing back from any of them returns to
	   // this menu.
	   dailyreportbtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(DashBoard_Update_Report.this, ReportOfDay.class);
			startActivity(i);
		}
	});
	   fieldreport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DashBoard_Update_Report.this, ListMktgReport.class);
				startActivity(i);
			}
		});
	   claimreport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The claim button opens Dashboard_Update_Claim, not the ClaimReport screen that
				// the today menu uses.
				Intent i = new Intent(DashBoard_Update_Report.this, Dashboard_Update_Claim.class);
				startActivity(i);
			}
		});
	   tourplanbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DashBoard_Update_Report.this, SendTourPlan.class);
				startActivity(i);
			}
		});
	   targetplanbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DashBoard_Update_Report.this, SendTargetPlan.class);
				startActivity(i);
			}
		});
	   customer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DashBoard_Update_Report.this, DashBoard2_Create_NewCustomer.class);
				startActivity(i);
			}
		});
	   // This home button starts DashBoard2 without calling finish(), unlike the home buttons in
	   // the other dashboards. This menu therefore stays on the back stack beneath it.
	   home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DashBoard_Update_Report.this, DashBoard2.class);
				startActivity(i);
			}
		});
	 }
		/**
		 * Copies seven string settings from "myPrefs" into fields, turning each absent key into an
		 * empty string. Only getcompanyCode is read in this class.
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
