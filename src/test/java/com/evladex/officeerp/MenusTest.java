/*
 * Walks each DashBoard2 sub-menu for the admin, manager and exec accounts in USERS. It checks the
 * layout each role gets, which buttons are gone, and which Activity or extras each button starts.
 * `menu` follows a DashBoard2 button to its screen, and `opens` taps id/class pairs and then home,
 * expecting DashBoard2. `requestStatus` drives the request status menu from a 0/1 mask laid over
 * the parallel LISTS and EXTRAS arrays. A last case shows that a stored privilageadmin "yes" gives
 * the manager the admin's set of lists.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenusTest extends StandIn {

	static final String[][] USERS = {{"admin", "admin123"}, {"manager", "manager123"}, {"exec", "exec123"}};

	/** Logs in and opens the menu behind a DashBoard2 button. */
	static <T extends Activity> T menu(DashBoard2 home, int button, Class<T> type) {
		click(home, button);
		return follow(home, type);
	}

	/**
	 * The user array holds the name and then the password, as in USERS.
	 */
	static <T extends Activity> T menu(String[] user, int button, Class<T> type) {
		return menu(login(user[0], user[1]), button, type);
	}

	/** Taps each button (id, screen class, ...) and checks the screen that it starts; home last. */
	static void opens(Activity menu, Object... buttons) {
		// Arguments come in pairs, an id and then its class; a wrong order fails a cast.
		for (int i = 0; i < buttons.length; i += 2) {
			click(menu, (Integer) buttons[i]);
			assertEquals(((Class<?>) buttons[i + 1]).getName(), nextStarted(menu).getComponent().getClassName());
		}
		// Home is tapped last for every menu, so each menu passed here needs a home button that
		// starts DashBoard2.
		click(menu, R.id.home);
		assertEquals(DashBoard2.class.getName(), nextStarted(menu).getComponent().getClassName());
	}

	static void gone(Activity menu, int... ids) {
		for (int id : ids) {
			assertEquals(View.GONE, menu.findViewById(id).getVisibility());
		}
	}

	@Test
	public void todayMenu() {
		String[] layouts = {"dashboard_today", "dashboard_today", "dashboard_today_executive"};
		for (int i = 0; i < USERS.length; i++) {
			DashBoard2_Today today = menu(USERS[i], R.id.todaybtn, DashBoard2_Today.class);
			assertEquals(layouts[i], layoutOf(today));
			gone(today, R.id.logoutbtn);
			click(today, R.id.todayassmntbtn);
			// The assessment button opens its list with requesttype "todays" instead of a screen
			// of its own.
			assertEquals("todays", nextStarted(today).getStringExtra("requesttype"));
			opens(today, R.id.todaytimesheetbtn, DashBoard2_Today_TimeSheet.class,
					R.id.todayworkupdationbtn, DashBoard2_Today_WorkUpdation.class,
					R.id.todayattendancebtn, DashBoard2_Today_Attendance_Register.class,
					R.id.todayleaveregisterbtn, LeaveRegister.class, R.id.claimreportbtn, ClaimReport.class);
		}
	}

	@Test
	public void createRequestMenu() {
		for (String[] user : USERS) {
			opens(menu(user, R.id.createrequestbtn, DashBoard2_Create_Request.class),
					R.id.createnewrequestbtn, DashBoard2_Create_Request_NewRequest.class,
					R.id.quickrequesttbtn, DashBoard2_Create_Request_QuickRequest.class);
		}
	}

	/**
	 * LISTS and EXTRAS are read by the same index, so a button and its expected extras must sit at
	 * the same position.
	 */
	static final int[] LISTS = {R.id.newreqbtn, R.id.newreqbtn1, R.id.newrequesttbtn, R.id.newassignedrequestbtn,
			R.id.todayrequestbtn, R.id.next5dayrequestbtn, R.id.overduerequestbtn, R.id.pendingbtn, R.id.completedbtn};
	/**
	 * Each entry is requesttype, a space, then requestnewadmin; a missing extra prints as null, so
	 * "todays null" means only requesttype was sent.
	 */
	static final String[] EXTRAS = {"newrq null", "new 1", "new 2", "new 0", "todays null", "next null",
			"overdue null", "pending null", "completed null"};

	/** Opens the request status menu and checks its layout, which lists it offers (shown: 1/0 a button) and home. */
	static void requestStatus(DashBoard2 home, String layout, String shown) {
		DashBoard_Request_Status menu = menu(home, R.id.requeststatusbtn, DashBoard_Request_Status.class);
		assertEquals(layout, layoutOf(menu));
		gone(menu, R.id.requeststatusbtn);
		for (int i = 0; i < LISTS.length; i++) {
			// Character i of the mask governs LISTS[i]: '0' means the button must be gone. For
			// example, the manager's "100011111" keeps newreqbtn and the five lists from
			// todayrequestbtn on.
			if (shown.charAt(i) == '0') {
				gone(menu, LISTS[i]);
				continue;
			}
			click(menu, LISTS[i]);
			Intent list = nextStarted(menu);
			assertEquals(ViewRequest.class.getName(), list.getComponent().getClassName());
			assertEquals(EXTRAS[i], list.getStringExtra("requesttype") + " " + list.getStringExtra("requestnewadmin"));
		}
		opens(menu, R.id.searchrequestbtn, DashBoard2_Search_Request.class);
	}

	@Test
	public void requestStatusMenu() {
		requestStatus(login("admin", "admin123"), "dashboard_req_status_admin", "011111111");
		requestStatus(login("manager", "manager123"), "dashboard_req_status_manager", "100011111");
		requestStatus(login("exec", "exec123"), "dashboard_req_status_executive", "010011111");
		DashBoard2 home = login("manager", "manager123");
		// Setting privilageadmin after login swaps the manager onto the plain request-status
		// layout with the admin's mask.
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
				.putString("privilageadmin", "yes").commit();
		requestStatus(home, "dashboard_req_status", "011111111");
	}

	@Test
	public void costSearchMenu() {
		// Read by USERS index: only the admin sees the add-client view.
		int[] addClient = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE};
		for (int i = 0; i < USERS.length; i++) {
			DashBoard2_Cost_Search menu = menu(USERS[i], R.id.costsearchrequestbtn, DashBoard2_Cost_Search.class);
			assertEquals(addClient[i], menu.findViewById(R.id.addclientview).getVisibility());
			opens(menu, R.id.costviewbtn, DashBoard2_CostSheet.class,
					R.id.searchrequstmainbtn, DashBoard2_Search_Request.class,
					R.id.addclient, DashBoard2_Create_NewClient.class);
		}
	}

	@Test
	public void attendanceMenu() {
		String[] layouts = {"dashboard2_attendaceregister", "dashboard2_attendaceregister",
				"dashboard2_attendaceregister_executive"};
		for (int i = 0; i < USERS.length; i++) {
			DashBoard2_Attendance_Register menu = menu(USERS[i], R.id.attendancebtn, DashBoard2_Attendance_Register.class);
			assertEquals(layouts[i], layoutOf(menu));
			// Index 2 is the exec, who has no subordinate attendance button.
			if (i == 2) {
				gone(menu, R.id.marksubattendancebtn);
			} else {
				opens(menu, R.id.marksubattendancebtn, MarkEmployeeAtdnce.class);
			}
			opens(menu, R.id.markselfattendancebtn, MarkMyAttendance.class,
					R.id.attendanceregbtn, DashBoard2_Today_Attendance_Register.class,
					R.id.leaveapplbtn, SendLeaveApplication.class, R.id.leaveregisterlistbtn, LeaveRegister2.class);
		}
	}

	@Test
	public void viewReportMenu() {
		for (String[] user : USERS) {
			opens(menu(user, R.id.viewreportsbtn, DashBoard_View_Report.class),
					R.id.updatedailyreporttn, ViewEmployeeReport.class,
					R.id.updatefieldreportbtn, ViewMarketingReport.class, R.id.updatetourplanbtn, ViewTourPlan.class,
					R.id.updatetargetplanbtn, ViewTargetPlan.class, R.id.claimrpbtn, ClaimReport.class);
		}
	}

	@Test
	public void updateReportMenu() {
		for (String[] user : USERS) {
			opens(menu(user, R.id.updatereportbtn, DashBoard_Update_Report.class),
					R.id.updatedailyreporttn, ReportOfDay.class, R.id.updatefieldreportbtn, ListMktgReport.class,
					R.id.updatetourplanbtn, SendTourPlan.class, R.id.updatetargetplanbtn, SendTargetPlan.class,
					R.id.updateclaimreportbtn, Dashboard_Update_Claim.class,
					R.id.customerbtn, DashBoard2_Create_NewCustomer.class);
		}
	}
}
