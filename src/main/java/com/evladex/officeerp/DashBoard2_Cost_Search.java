/*
 * Shows the cost and search submenu. It loads the stored user type, privilege flags and company
 * code, shows the company code as the header, and starts the cost sheet, request search or
 * new-client screen from its buttons. The add-client row is shown only when one of two stored
 * values marks an admin. Home starts DashBoard2 and finishes this screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

public class DashBoard2_Cost_Search extends Activity {
	Button costbtn,searchbtn,home,addclient;
	String type, privilages,permissionRequest,permissionReport,permissionAttendance,designationType,getcompanyCode,privilageadmin;
	Integer typeAdmin = 0;
	Integer typeExecutive = 2;
	LinearLayout addclientview;
	TextView head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Preferences are loaded before any view work, because the header text and the add-client
		// check below both read them.
		LoadPreferences();
		// Like requestWindowFeature above, the fullscreen flag is set before setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dashboard2_cost_search);
		costbtn=(Button)findViewById(R.id.costviewbtn);
		searchbtn=(Button)findViewById(R.id.searchrequstmainbtn);
		addclient=(Button)findViewById(R.id.addclient);
		addclientview=(LinearLayout)findViewById(R.id.addclientview);
		head=(TextView)findViewById(R.id.headertxt);		
		head.setText(getcompanyCode.toUpperCase());
		home=(Button)findViewById(R.id.home);
		// The row is hidden unless privilageadmin is "yes" or type is "0", both compared ignoring
		// case. For example, privilageadmin "no" with type "2" hides it, while type "0" keeps it
		// whatever privilageadmin holds. INVISIBLE keeps the row's space in the layout, unlike
		// GONE.
		if(!privilageadmin.equalsIgnoreCase("yes") && !type.equalsIgnoreCase("0"))
		{
			addclientview.setVisibility(View.INVISIBLE);
		}

		costbtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				Intent i=new Intent(DashBoard2_Cost_Search.this,DashBoard2_CostSheet.class);
				startActivity(i);
			}
		});

		searchbtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {

				Intent i=new Intent(DashBoard2_Cost_Search.this,DashBoard2_Search_Request.class);
				startActivity(i);

			}
		});
		addclient.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {

				Intent i=new Intent(DashBoard2_Cost_Search.this,DashBoard2_Create_NewClient.class);
				startActivity(i);

			}
		});

		home.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// Starting DashBoard2 and then finishing removes this screen from the back stack.
				Intent i= new Intent(DashBoard2_Cost_Search.this,DashBoard2.class);
				startActivity(i);
				DashBoard2_Cost_Search.this.finish();
			}
		});
	}

	/**
	 * Loads the same keys as the other screens' loaders plus privilageadmin; every field is ""
	 * when its key is absent, so the equalsIgnoreCase calls above never see null.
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
		if(sharedPreferences.contains("privilageadmin"))
		{ 
			privilageadmin = sharedPreferences.getString("privilageadmin", "");
		}else{
			privilageadmin = "";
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
