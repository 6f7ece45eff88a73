/*
 * Routes the user to an attendance screen by the user type stored in "myPrefs". Type 0 starts
 * MarkEmployeeAtdnce and type 2 starts MarkMyAttendance, each followed by finish(). Any other type
 * gets a chooser layout with buttons for both screens and for home. Each of those buttons starts
 * its target and also finishes this screen.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DashBoard_Attendance_Register extends Activity { 
  Button selfattendance,subattendance,home;
  String type,designationType,privilages,permissionRequest,permissionReport,
          permissionAttendance,getcompanyCode,typecheck;
  Integer typeAdmin=0;
  Integer typeExecutive=2;
  TextView head;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // The type is needed before any window or layout work, because it decides whether this screen
    // is shown for long at all.
    LoadPreferences();
    // The comparison is numeric, because typeAdmin is unboxed. For a stored "0" the employee
    // attendance screen is started. An empty or non-numeric type makes parseInt throw
    // NumberFormatException.
    if(Integer.parseInt(type) ==typeAdmin){ 
    	Intent i = new Intent(DashBoard_Attendance_Register.this, MarkEmployeeAtdnce.class);
    	startActivity(i);
    	// finish() only schedules the activity to close. onCreate keeps running, so the second
    	// check and the layout setup below still execute before this screen goes away.
    	finish();
    }
    // This is a separate if, not else-if, but both checks cannot be true for the same parsed
    // value. For a stored "2" only this branch starts a screen.
    if(Integer.parseInt(type) ==typeExecutive){ 
    	Intent i = new Intent(DashBoard_Attendance_Register.this, MarkMyAttendance.class);
    	startActivity(i);
    	finish();
    }  
    
    // This still comes ahead of setContentView, which the framework requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    setContentView(R.layout.dashboard_attendance);
      
    head = (TextView) findViewById(R.id.headertxt);
    // LoadPreferences has already run, so getcompanyCode is a string here, empty when the key is
    // absent.
    head.setText(getcompanyCode.toUpperCase());
    
    home=(Button) findViewById(R.id.home);
    selfattendance=(Button) findViewById(R.id.markattendancetbtn);
    subattendance=(Button) findViewById(R.id.marksubattendancebtn);
    home.setOnClickListener(new View.OnClickListener() {
       public void onClick(View v) {
       	Intent i = new Intent(DashBoard_Attendance_Register.this, DashBoard2.class);
       	startActivity(i);
       	finish();
       }
   });
   // Marking your own attendance and marking subordinates' attendance both replace this chooser,
   // because each one calls finish().
   selfattendance.setOnClickListener(new View.OnClickListener() {  
       public void onClick(View v) {
       	Intent i = new Intent(DashBoard_Attendance_Register.this, MarkMyAttendance.class);  
       	startActivity(i);
       	finish();
       }  
   });
   subattendance.setOnClickListener(new View.OnClickListener() {
       public void onClick(View v) { 
       	Intent i = new Intent(DashBoard_Attendance_Register.this, MarkEmployeeAtdnce.class);
       	startActivity(i);
       	finish();
       }  
   });  
  }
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
