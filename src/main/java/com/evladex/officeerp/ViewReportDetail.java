/*
 * Shows the fields of a single report, passed in through the starting Intent's extras, in text
 * views under a header with the company code, with home and logout buttons. Any value that is the
 * literal text "null" is left out, so that view keeps the text from its layout.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ViewReportDetail extends Activity{
Button home,logout;
TextView head,emName,id,clientName,subservice,wkassigned,wkdone,completionday,status,copyright;
/**
 * All fields start as empty strings and are replaced only when the Intent carries extras.
 */
String employee = "",Request = "",Name = "",Subservice = "",wrassigned = "",wrkdone = "",statusrepo = "",completion = "",getcompanyCode = ""; 
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 // no more title
	     super.onCreate(savedInstanceState); 
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     setContentView(R.layout.viewreportdetail);
	      emName = (TextView)findViewById(R.id.empname);
	      id = (TextView)findViewById(R.id.viewrid);
	      clientName = (TextView)findViewById(R.id.viewname);
	      subservice = (TextView)findViewById(R.id.viewsub);
	      wkassigned = (TextView)findViewById(R.id.viewwork);
	      wkdone = (TextView)findViewById(R.id.viewdone);
	      completionday  = (TextView)findViewById(R.id.viewcmp);
	      status = (TextView)findViewById(R.id.viewstat);
	      home = (Button)findViewById(R.id.home);
	      logout = (Button)findViewById(R.id.logout);	 
	      // Must run before the header text is set, since it fills getcompanyCode.
	      LoadPreferences();
	      head = (TextView)findViewById(R.id.headertxt);	 
	      head.setText(getcompanyCode.toUpperCase());	  	
	      copyright = (TextView)findViewById(R.id.copytext);   
	      logout.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {	
				LoginPage.forgetLogin(ViewReportDetail.this);
				Intent i = new Intent(ViewReportDetail.this,LoginPage.class);
				// CLEAR_TASK is only available from Honeycomb on, so older versions clear with
				// NEW_TASK and CLEAR_TOP alone.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}else{
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				startActivity(i);
				finish();
			 }
			}); 
		  home.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View v) {	
				Intent i = new Intent(ViewReportDetail.this,DashBoard2.class);
				startActivity(i);
				finish();
			 }
			});
	      // With no extras at all, every view keeps its layout text.
	      Bundle extras = getIntent().getExtras();
			if (extras != null) {
				employee = extras.getString("empname");
				// Every key except empname is expected to be present, since the checks below call
				// equalsIgnoreCase on each of these values.
				Request = extras.getString("rids");
				Name = extras.getString("cname");
				Subservice = extras.getString("subser");
				wrassigned = extras.getString("aswrk");
				wrkdone = extras.getString("dnwrk");
				completion = extras.getString("cmpln");
				statusrepo = extras.getString("status");
				// The employee name is set without the "null" check, so it is shown even when it
				// is that literal text.
				emName.setText(employee);
					System.out.println(Request);
					// The comparison ignores case, so "null", "NULL" or "Null" from the sender all
					// leave the view unchanged.
					if(!Request.equalsIgnoreCase("null")){
					id.setText(""+Request);
				}
				if(!Name.equalsIgnoreCase("null")){
					clientName.setText(Name);
				}
					if(!Subservice.equalsIgnoreCase("null")){
					subservice.setText(Subservice);
				}
					if(!wrassigned.equalsIgnoreCase("null")){
					wkassigned.setText(wrassigned);
				}
					if(!wrkdone.equalsIgnoreCase("null")){
					wkdone.setText(wrkdone);
					}
				if(!statusrepo.equalsIgnoreCase("null")){
				status.setText(statusrepo);
				}
				if(!completion.equalsIgnoreCase("null")){
				completionday.setText(completion);
				}
			}
	 }
	 private void LoadPreferences(){
   	  SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
   	if(sharedPreferences.contains("companycode"))
   	{getcompanyCode=sharedPreferences.getString("companycode", "");}else {getcompanyCode="";}
    }
}
