/*
 * Shows the request-status menu in one of four layouts, chosen from the stored user type and the
 * privilageadmin flag in "myPrefs". Most buttons open ViewRequest with a requesttype extra, and
 * some add a requestnewadmin extra. Search opens the search screen, and home goes back to
 * DashBoard2. Preferences are loaded before setContentView because they choose the layout. All
 * view lookups and listeners come after it, so each layout must contain every id bound below.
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

public class DashBoard_Request_Status extends Activity{
	Button requeststatusbtn,newUnassignedReq,todaysReq,nextfvReq,ovrdueReq,pndgReq,searchReq
	     ,newrqbtn,newrqbtn1,newassignedrequest,completedreq,home;
	String type,designationType,privilages,permissionRequest,permissionReport,
    permissionAttendance,privilageadmin,getcompanyCode;
	Integer typeAdmin=0;Integer typeExecutive=2;
	TextView head;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Must run before the layout choice below, which reads type and privilageadmin.
	    LoadPreferences();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
       				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // parseInt gives an int and typeAdmin is unboxed, so the test is numeric. "0" picks the
        // admin layout and "2" picks the executive layout. An empty or non-numeric type makes
        // parseInt throw NumberFormatException.
        if(Integer.parseInt(type) ==typeAdmin){ 
        	setContentView(R.layout.dashboard_req_status_admin);
        }
        else if(Integer.parseInt(type) ==typeExecutive){ 
        	setContentView(R.layout.dashboard_req_status_executive);
        }

        else if(privilageadmin.equals("yes")){ 
        	setContentView(R.layout.dashboard_req_status);
        }
        else{  
        	setContentView(R.layout.dashboard_req_status_manager);
        }
        // getcompanyCode is never null after LoadPreferences, so an absent key gives an empty
        // header.
        head = (TextView) findViewById(R.id.headertxt);
        head.setText(getcompanyCode.toUpperCase());
        // None of these lookups is checked for null, and each button gets a listener below. So
        // every id here must exist in whichever of the four layouts was inflated.
        requeststatusbtn=(Button) findViewById(R.id.requeststatusbtn);
        newUnassignedReq=(Button) findViewById(R.id.newrequesttbtn);
        todaysReq=(Button) findViewById(R.id.todayrequestbtn);
        nextfvReq=(Button) findViewById(R.id.next5dayrequestbtn);
        ovrdueReq=(Button) findViewById(R.id.overduerequestbtn);
        searchReq=(Button) findViewById(R.id.searchrequestbtn);
        pndgReq=(Button) findViewById(R.id.pendingbtn);
        home=(Button) findViewById(R.id.home);
        
        newrqbtn=(Button) findViewById(R.id.newreqbtn);
        newrqbtn1=(Button) findViewById(R.id.newreqbtn1);
        newassignedrequest=(Button) findViewById(R.id.newassignedrequestbtn);
        completedreq=(Button) findViewById(R.id.completedbtn);
        
        
        // Each list button opens ViewRequest with a requesttype string naming the list, here
        // "completed". None of these buttons finishes this screen, so back returns here.
        completedreq.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
			i.putExtra("requesttype","completed");
			startActivity(i);
		}  
    });
        
        
        newrqbtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","newrq");
    			startActivity(i);
    		}  
        });
        
        // This button and the two below all send requesttype "new". They differ only in the
        // requestnewadmin string they add: "1" here, "2" for newUnassignedReq and "0" for
        // newassignedrequest.
        newrqbtn1.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","new");
    			i.putExtra("requestnewadmin","1");
    			startActivity(i);
    		}  
        });
        
        newUnassignedReq.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","new");
    			i.putExtra("requestnewadmin","2");
    			startActivity(i);
    		}  
        });
        
        newassignedrequest.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","new");
    			i.putExtra("requestnewadmin","0");
    			startActivity(i);
    		}  
        });
        
        // The today, next, overdue and pending buttons each send a single requesttype value and no
        // requestnewadmin extra.
        todaysReq.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","todays");
    			startActivity(i);
    		}  
        });
        nextfvReq.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","next");
    			startActivity(i);
    		}  
        });
        ovrdueReq.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","overdue");
    			startActivity(i);
    		}  
        });
        pndgReq.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, ViewRequest.class);
    			i.putExtra("requesttype","pending");
    			startActivity(i);
    		}  
        });
        // Search opens DashBoard2_Search_Request with no extras.
        searchReq.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(DashBoard_Request_Status.this, DashBoard2_Search_Request.class);
    			startActivity(i);
    		}  
        });
        home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Home starts DashBoard2 and finishes this screen.
				Intent i = new Intent(DashBoard_Request_Status.this, DashBoard2.class);
				startActivity(i);
				finish();
			}
		});
       
    }
	/**
	 * Reads eight string settings from "myPrefs", including privilageadmin, which is used only in
	 * this class. Each absent key becomes an empty string. That keeps the equals call in onCreate
	 * from ever running on null.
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
		}if(sharedPreferences.contains("privilageadmin")){
			privilageadmin=sharedPreferences.getString("privilageadmin", "");
		}else{
			privilageadmin="";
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
