/*
 * Main menu screen shown after login. onCreate binds the views, reads the session values stored in
 * the "myPrefs" shared preferences through LoadPreferences, hides buttons according to the
 * permission flags and the user type, collapses three submenus and then sets click listeners.
 * Three arrow buttons open and close their submenus as an accordion, tracked by three boolean
 * flags, so at most one submenu is open at a time. Most other buttons start a screen; the request
 * buttons pass a "requesttype" extra to ViewRequest. Logout and the back key run the same steps:
 * they blank three stored login values and return to LoginPage with the back stack cleared.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DashBoard extends Activity {

    Button home, logout, viewDaily, viewTour, viewTarget, sendDaily, sendTour, sendTarget;
    Button marketingReport;
    RelativeLayout request, sendReport, viewReport,layoutrequest,layoutsend;
    Button requestArrow, reportArrow, sendArrow,sendAttndnce,subordAttndnce;
    /**
     * Each flag is true while its submenu is collapsed; the initial true matches the GONE
     * visibility set in onCreate, and the arrow listeners rely on the two staying in step.
     */
    private boolean requestSubHidden = true;
    private boolean reportSubHidden = true;
    private boolean sendSubHidden = true;
    LinearLayout requestSub, reportSub, sendSub;
    TextView head, copyright;
    //RequestButton
    Button newRequest, todaysReq, nextfvReq, ovrdueReq, pndgReq;

    /**
     * Filled by LoadPreferences with the stored value, or with an empty string when the key is
     * absent, so the equalsIgnoreCase calls in onCreate and in the send-daily listener get a
     * non-null receiver.
     */
    String type,designationType,permissionAttendance,privilages,getcompanyCode,permissionReport,permissionRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; calling it after the content is
        // set throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dashboard);
        requestArrow = (Button) findViewById(R.id.requestarrow);
        reportArrow = (Button) findViewById(R.id.reportarrow);
        sendArrow = (Button) findViewById(R.id.sendarrow);
        logout = (Button) findViewById(R.id.logout);
        layoutrequest = (RelativeLayout) findViewById(R.id.layoutrequest);
        layoutsend = (RelativeLayout) findViewById(R.id.layoutsend);

        newRequest = (Button) findViewById(R.id.newreq);
        todaysReq = (Button) findViewById(R.id.tdyreq);
        nextfvReq = (Button) findViewById(R.id.nxtreq);
        ovrdueReq = (Button) findViewById(R.id.overreq);
        pndgReq = (Button) findViewById(R.id.pndgreq);
        viewDaily = (Button) findViewById(R.id.dailyrepo);
        viewTour = (Button) findViewById(R.id.tourrepo);
        viewTarget = (Button) findViewById(R.id.targetrepo);
        sendDaily = (Button) findViewById(R.id.dailysend);
        sendTour = (Button) findViewById(R.id.toursend);
        sendTarget = (Button) findViewById(R.id.targetsend);
        sendAttndnce = (Button) findViewById(R.id.attndcesend);
        subordAttndnce = (Button) findViewById(R.id.subord_attnd);
        marketingReport = (Button) findViewById(R.id.marketingrepo);

        // All three arrows start pointing down, matching the collapsed submenus.
        requestArrow.setBackgroundResource(R.drawable.down_arrow);
        reportArrow.setBackgroundResource(R.drawable.down_arrow);
        sendArrow.setBackgroundResource(R.drawable.down_arrow);
        requestSub = (LinearLayout) findViewById(R.id.requestsub);
        reportSub = (LinearLayout) findViewById(R.id.reportsub);
        sendSub = (LinearLayout) findViewById(R.id.sendsub);
        home = (Button) findViewById(R.id.home);
        viewReport = (RelativeLayout) findViewById(R.id.layoutreport);
        head = (TextView) findViewById(R.id.headertxt);
        copyright = (TextView) findViewById(R.id.copytext);
        home.setVisibility(View.GONE);
        // Must run before the lines below read getcompanyCode, type and the permission strings;
        // those fields are null until it runs.
        LoadPreferences();
        head.setText(getcompanyCode.toUpperCase());

        // A permission hides its buttons only when its stored value is "no" in any case; any other
        // value, including the empty string for a missing key, leaves them visible.
        if(permissionAttendance.equalsIgnoreCase("no")){
            subordAttndnce.setVisibility(View.GONE);
            sendAttndnce.setVisibility(View.GONE);
        }
        if(permissionReport.equalsIgnoreCase("no")){
            viewReport.setVisibility(View.GONE);
            sendDaily.setVisibility(View.GONE);
            sendTarget.setVisibility(View.GONE);
            sendTour.setVisibility(View.GONE);
        }
        if(permissionRequest.equalsIgnoreCase("no")){
            layoutrequest.setVisibility(View.GONE);
        }
        // The type checks run after the permission checks and only hide views, so a button hidden
        // by either check stays hidden; for example, type "0" hides the send buttons even when the
        // report permission is not "no".
        if(type.equalsIgnoreCase("0")){
            sendAttndnce.setVisibility(View.GONE);
            sendDaily.setVisibility(View.GONE);
            sendTarget.setVisibility(View.GONE);
            sendTour.setVisibility(View.GONE);
        }
        else if(type.equalsIgnoreCase("1")){
            privilages.equalsIgnoreCase("no");

        }
        else if(type.equalsIgnoreCase("2")){
            viewReport.setVisibility(View.GONE);
            subordAttndnce.setVisibility(View.GONE);

        }


        // All submenus start collapsed whatever the permissions are; the arrow listeners reveal
        // them later.
        requestSub.setVisibility(View.GONE);
        reportSub.setVisibility(View.GONE);
        sendSub.setVisibility(View.GONE);
        requestArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening one submenu collapses the other two and resets their arrows and flags.
                if (requestSubHidden == true) {
                    requestSub.setVisibility(View.VISIBLE);
                    reportSub.setVisibility(View.GONE);
                    sendSub.setVisibility(View.GONE);
                    sendArrow.setBackgroundResource(R.drawable.down_arrow);
                    reportArrow.setBackgroundResource(R.drawable.down_arrow);
                    requestArrow.setBackgroundResource(R.drawable.up_arrow);
                    reportSubHidden = true;
                    sendSubHidden = true;
                } else {
                    requestSub.setVisibility(View.GONE);
                    requestArrow.setBackgroundResource(R.drawable.down_arrow);
                }


                // Flipping after the branch turns true into false when the submenu was just opened
                // and false into true when it was closed; the other two flags were set to true
                // above, so their next tap opens them.
                requestSubHidden = !requestSubHidden;
            }
        });
        // Same accordion logic as the request arrow, with the report submenu as the one that
        // opens.
        reportArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportSubHidden == true) {
                    reportSub.setVisibility(View.VISIBLE);
                    requestSub.setVisibility(View.GONE);
                    sendSub.setVisibility(View.GONE);
                    sendArrow.setBackgroundResource(R.drawable.down_arrow);
                    requestArrow.setBackgroundResource(R.drawable.down_arrow);
                    reportArrow.setBackgroundResource(R.drawable.up_arrow);
                    requestSubHidden = true;
                    sendSubHidden = true;
                } else {
                    reportSub.setVisibility(View.GONE);
                    reportArrow.setBackgroundResource(R.drawable.down_arrow);
                }
                reportSubHidden = !reportSubHidden;
            }
        });
        // Same accordion logic, with the send submenu as the one that opens.
        sendArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendSubHidden == true) {
                    sendSub.setVisibility(View.VISIBLE);
                    reportSub.setVisibility(View.GONE);
                    requestSub.setVisibility(View.GONE);
                    requestArrow.setBackgroundResource(R.drawable.down_arrow);
                    reportArrow.setBackgroundResource(R.drawable.down_arrow);
                    sendArrow.setBackgroundResource(R.drawable.up_arrow);
                    requestSubHidden = true;
                    reportSubHidden = true;
                } else {
                    sendSub.setVisibility(View.GONE);
                    sendArrow.setBackgroundResource(R.drawable.down_arrow);
                }
                sendSubHidden = !sendSubHidden;
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three values are overwritten with empty strings rather than removed, so
                // contains() still reports these keys afterwards.
                SavePreferences("companycodenotshow", "");
                SavePreferences("usernamecodenotshow", "");
                SavePreferences("passwordcodenotshow", "");
                Intent i = new Intent(DashBoard.this, LoginPage.class);
                // FLAG_ACTIVITY_CLEAR_TASK exists from API 11 (HONEYCOMB), so older devices fall
                // back to CLEAR_TOP with NEW_TASK, which does not wipe the whole task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(i);
                // Finishing removes the dashboard so it is not left under the login screen.
                finish();
            }
        });

        // Every request button opens ViewRequest and differs only in the "requesttype" extra;
        // "new" is the only one that also sends "requestnewadmin" set to "1".
        newRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewRequest.class);
                i.putExtra("requesttype", "new");
                i.putExtra("requestnewadmin", "1");
                startActivity(i);
            }
        });

        todaysReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewRequest.class);
                i.putExtra("requesttype", "todays");
                startActivity(i);

            }
        });

        nextfvReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewRequest.class);
                i.putExtra("requesttype", "next");
                startActivity(i);

            }
        });
        ovrdueReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewRequest.class);
                i.putExtra("requesttype", "overdue");
                startActivity(i);

            }
        });
        pndgReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewRequest.class);
                i.putExtra("requesttype", "pending");
                startActivity(i);

            }
        });

        viewDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewEmployeeReport.class);
                startActivity(i);
            }
        });
        marketingReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewMarketingReport.class);
                startActivity(i);
            }
        });

        viewTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewTourPlan.class);
                startActivity(i);

            }
        });
        viewTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewTargetPlan.class);
                startActivity(i);

            }
        });
        sendDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen depends on designationType: "1" opens ReportOfDay and "2"
                // opens ListMktgReport; any other value, including an empty one, makes the tap do
                // nothing.
                if(designationType.equalsIgnoreCase("1")){
                    Intent i = new Intent(DashBoard.this, ReportOfDay.class);
                    startActivity(i);
                }else if(designationType.equalsIgnoreCase("2")){
                    Intent i = new Intent(DashBoard.this, ListMktgReport.class);
                    startActivity(i);
                }


            }
        });
        sendTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, SendTourPlan.class);
                startActivity(i);

            }
        });
        sendTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, ViewTargetPlanstaff.class);
                startActivity(i);
            }
        });
        sendAttndnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, MarkMyAttendance.class);
                startActivity(i);
            }
        });
        subordAttndnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashBoard.this, MarkEmployeeAtdnce.class);
                startActivity(i);
            }
        });
    }
    /**
     * Reads the seven session strings from "myPrefs". A key that is absent yields an empty string,
     * so every one of these fields is non-null once the method returns.
     */
    private void LoadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefs",
                Context.MODE_PRIVATE);
        if (sharedPreferences.contains("type")) {
            this.type = sharedPreferences.getString("type", "");
        }else{
            this.type="";
        }
        if (sharedPreferences.contains("designationtype")) {
            this.designationType = sharedPreferences.getString("designationtype", "");
        }else{
            this.designationType="";
        }
        if (sharedPreferences.contains("privilages")) {
            this.privilages = sharedPreferences.getString("privilages", "");
        }else{
            this.privilages="";
        }
        if (sharedPreferences.contains("request")) {
            this.permissionRequest = sharedPreferences.getString("request", "");
        }else{
            this.permissionRequest="";
        }
        if (sharedPreferences.contains("report")) {
            this.permissionReport = sharedPreferences.getString("report", "");
        }else{
            this.permissionReport="";
        }
        if (sharedPreferences.contains("attendance")) {
            this.permissionAttendance = sharedPreferences.getString("attendance", "");
        }else{
            this.permissionAttendance="";
        }
        if (sharedPreferences.contains("companycode")) {
            this.getcompanyCode = sharedPreferences.getString("companycode", "");
        }else{
            this.getcompanyCode="";
        }
    }

    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes to storage synchronously on the calling thread, here the UI thread; the
        // logout paths call this method three times, so three separate writes happen.
        editor.commit();
    }

    /**
     * The back key behaves as a logout: it blanks the same three stored values and returns to
     * LoginPage with the same flag choice as the logout button.
     */
    @Override
    public void onBackPressed() {
        SavePreferences("companycodenotshow", "");
        SavePreferences("usernamecodenotshow", "");
        SavePreferences("passwordcodenotshow", "");
        Intent i = new Intent(DashBoard.this, LoginPage.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(i);
        finish();
        super.onBackPressed();
    }

}
