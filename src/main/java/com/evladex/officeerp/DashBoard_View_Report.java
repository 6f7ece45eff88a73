/*
 * Shows a full-screen report menu whose header is the stored company code in upper case, and whose
 * buttons each open another screen. On creation it reads login values from the "myPrefs"
 * preferences into fields, and only the company code is then used, for the header. Five buttons
 * start the report and plan screens on top of this one, so Back returns here. The home button
 * opens DashBoard2 and closes this screen.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class DashBoard_View_Report extends Activity {
    /**
     * Company code read from preferences. It is set to an empty string when the key is absent, so
     * it is never null once LoadPreferences has run.
     */
    String getcompanyCode;
    String designationType,permissionReport;
    String type, permissionAttendance, permissionRequest;
    String privilages;
    TextView head;
    Button dailyreportbtn,fieldreport,home,tourplanbtn,targetplanbtn,claimreport;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is added. The fullscreen flag also hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dashboard2_view_report);

        head=(TextView)findViewById(R.id.headertxt);
        // This must run before the next line. Until it runs, getcompanyCode is null and
        // toUpperCase would throw a NullPointerException.
        LoadPreferences();
        // A stored code "abc01" is shown as "ABC01". An absent key leaves the header blank. The
        // case conversion uses the device's default locale.
        head.setText(getcompanyCode.toUpperCase());

        home=(Button)findViewById(R.id.home);
        targetplanbtn=(Button)findViewById(R.id.updatetargetplanbtn);
        tourplanbtn=(Button)findViewById(R.id.updatetourplanbtn);
        dailyreportbtn=(Button)findViewById(R.id.updatedailyreporttn);
        fieldreport=(Button)findViewById(R.id.updatefieldreportbtn);
        claimreport=(Button)findViewById(R.id.claimrpbtn);

        // The report and plan listeners start their screen without calling finish, so this menu
        // stays on the back stack beneath it.
        dailyreportbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard_View_Report.this,ViewEmployeeReport.class);
                startActivity(i);
            }
        });

        fieldreport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard_View_Report.this,ViewMarketingReport.class);
                startActivity(i);
            }
        });

        tourplanbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard_View_Report.this,ViewTourPlan.class);
                startActivity(i);
            }
        });

        targetplanbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard_View_Report.this,ViewTargetPlan.class);
                startActivity(i);

            }
        });

        claimreport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard_View_Report.this,ClaimReport.class);
                startActivity(i);

            }
        });


        // Unlike the other buttons, home calls finish after starting DashBoard2, so pressing Back
        // there does not return to this menu.
        home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(DashBoard_View_Report.this,
                        DashBoard2.class);
                startActivity(i);
                finish();

            }
        });

    }

    private void LoadPreferences() {
        // Private mode limits the file to this app. Other screens that use the same "myPrefs" name
        // read and write the same values.
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
                Context.MODE_PRIVATE);

        // Each key follows the same pattern: the stored string if the key is present, otherwise
        // "". Every field therefore ends up non-null.
        if (sharedPreferences.contains("type")) {
            type = sharedPreferences.getString("type", "");
        } else {
            type = "";
        }

        if (sharedPreferences.contains("designationtype")) {
            designationType = sharedPreferences.getString("designationtype", "");
        } else {
            designationType = "";
        }

        if (sharedPreferences.contains("privilages")) {
            privilages = sharedPreferences.getString("privilages", "");
        } else {
            privilages = "";
        }

        if (sharedPreferences.contains("request")) {
            permissionRequest = sharedPreferences.getString("request", "");
        } else {
            permissionRequest = "";
        }

        if (sharedPreferences.contains("report")) {
            permissionReport = sharedPreferences.getString("report", "");
        } else {
            permissionReport = "";
        }

        if (sharedPreferences.contains("attendance")) {
            permissionAttendance = sharedPreferences.getString("attendance", "");
        } else {
            permissionAttendance = "";
        }

        // Only this value reaches the screen. The other fields are loaded but not read by the code
        // in this class.
        if (sharedPreferences.contains("companycode")) {
            getcompanyCode = sharedPreferences.getString("companycode", "");
        } else {
            getcompanyCode = "";
        }

    }


}
