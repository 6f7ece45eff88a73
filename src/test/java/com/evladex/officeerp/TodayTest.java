/*
 * Robolectric tests of the Today time sheet, work updation and attendance register screens, run
 * against records posted once before any test: two replies to requests 1 and 3, in and out marks
 * for two users, and a manager's marks for the field user dated yesterday. Helpers log in afresh,
 * open a screen through the dashboard menus, wait for its loading dialog to close, choose an
 * employee and dates, and render ListView rows as text. Every expected string depends on
 * postTheDay having run first.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TodayTest extends StandIn {
	/**
	 * Set once in postTheDay as yyyy-MM-dd and compared against the date column of the register
	 * test's backdated row.
	 */
	static String yesterday;

	/** Today: Esha replies on request 1 (Acme Traders, 2 hours) and Farid on request 3 (Coastal Foods, 3 hours);
	 * both mark in and out; the manager marks Farid in and out yesterday. */
	@BeforeClass
	public static void postTheDay() throws Exception {
		Calendar day = Calendar.getInstance();
		// Subtracting through Calendar crosses month and year boundaries correctly.
		day.add(Calendar.DATE, -1);
		yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		// Each user logs in once here and the returned session key signs that user's posts.
		String esha = skey("exec", "exec123"), farid = skey("field", "field123"), mohan = skey("manager", "manager123");
		// The reply to request 1 carries timetaken "2"; the time-sheet assertions expect that 2 in
		// their time column, and the reply to request 3 gives the 3.
		post("action", "4", "skey", esha, "requestid", "1", "duedate", "", "description", "Ledger posted",
				"companycode", "evl", "timetaken", "2", "reply_status", "1", "billhrs", "2", "mark_status", "-1");
		post("action", "4", "skey", farid, "requestid", "3", "duedate", "", "description", "Stock counted",
				"companycode", "evl", "timetaken", "3", "reply_status", "1", "billhrs", "3", "mark_status", "-1");
		// Four posts in order: in then out for the executive, then in then out for the field user,
		// giving both a row in today's register.
		for (String skey : new String[] {esha, farid}) {
			for (String type : new String[] {"in", "out"}) {
				post("action", "17", "skey", skey, "in_reason", "", "out_reason", "", "type", type, "companycode", "evl");
			}
		}
		// The manager posts with an explicit employee name and time, so these marks land on
		// yesterday at 09:00:00 and 18:00:00, the times the register search reads back.
		post("action", "19", "skey", mohan, "employee", "Farid Field", "type", "in", "in_reason", "Site visit",
				"out_reason", "", "time", yesterday + " 09:00:00", "companycode", "evl");
		post("action", "19", "skey", mohan, "employee", "Farid Field", "type", "out", "in_reason", "",
				"out_reason", "Done", "time", yesterday + " 18:00:00", "companycode", "evl");
	}

	static String skey(String user, String password) throws Exception {
		// Reads the key from the first object of the JSON array the login post returns; a reply
		// without it throws JSONException.
		return post("action", "1", "username", user, "password", password, "companycode", "evl").getJSONObject(0).getString("skey");
	}

	/** Logs in and opens a screen of the Today menu. */
	static <T extends Activity> T today(String user, String password, int button, Class<T> screen) {
		DashBoard2 home = login(user, password);
		click(home, R.id.todaybtn);
		DashBoard2_Today menu = follow(home, DashBoard2_Today.class);
		click(menu, button);
		// Waiting for the loading dialog means the list rows are filled before the caller reads
		// them.
		return settled(follow(menu, screen));
	}

	/** Waits until the screen's loading dialog is gone (its task has ended). */
	static <T extends Activity> T settled(T screen) {
		// Relies on the screen having shown a dialog; getLatestDialog is whichever dialog was
		// shown last anywhere in the test.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	/** Picks an employee and taps search. */
	static void search(Activity screen, String employee) {
		Spinner spinner = (Spinner) screen.findViewById(R.id.execspinner);
		// The position is looked up by text, so the name must match an adapter entry exactly.
		spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(employee));
		// Idling lets the selection listener run before the search tap reads the choice.
		shadowOf(Looper.getMainLooper()).idle();
		click(screen, R.id.searchupdationbtn);
		settled(screen);
	}

	static void pickDate(Activity screen, int id, int year, int month, int day) {
		click(screen, id);
		// The click is expected to open a DatePickerDialog; the cast fails otherwise.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based as in Calendar, so 0 means January.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows that the screen's ListView itself counts, each as the texts of the given views joined by "|". */
	static String rows(Activity screen, int... ids) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built fresh through the adapter with no recycled view, so rows scrolled
			// out of sight are included and the count follows list.getCount().
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				// The separator is chosen by comparing with the last id, so ids (name, service,
				// time) give "name|service|time\n".
				rows.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "\n" : "|");
			}
		}
		return rows.toString();
	}

	@Test
	public void timeSheetListsTodaysRepliesWithTheirTimeAndSearchesByEmployee() {
		DashBoard2_Today_TimeSheet sheet = today("manager", "manager123", R.id.todaytimesheetbtn, DashBoard2_Today_TimeSheet.class);
		assertEquals("Acme Traders|Bookkeeping|2\nCoastal Foods|Statutory Audit|3\n",
				rows(sheet, R.id.rowcname, R.id.rowservice, R.id.timetaken));

		search(sheet, "Farid Field");
		assertEquals("Coastal Foods|Statutory Audit|3\n", rows(sheet, R.id.rowcname, R.id.rowservice, R.id.timetaken));
		ListView list = (ListView) sheet.findViewById(R.id.listview);
		// The discussion view of the only remaining row should start ViewAction with rid "3", the
		// request this user replied to.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rowdiscussion).performClick();
		Intent discussion = shadowOf(sheet).getNextStartedActivity();
		assertEquals(ViewAction.class.getName(), discussion.getComponent().getClassName());
		assertEquals("3", discussion.getStringExtra("rid"));
	}

	@Test
	public void workUpdationListsTodaysRepliesAndSearchesByEmployee() {
		DashBoard2_Today_WorkUpdation work = today("manager", "manager123", R.id.todayworkupdationbtn, DashBoard2_Today_WorkUpdation.class);
		assertEquals("Acme Traders|Bookkeeping\nCoastal Foods|Statutory Audit\n", rows(work, R.id.rowcname, R.id.rowservice));

		search(work, "Esha Executive");
		assertEquals("Acme Traders|Bookkeeping\n", rows(work, R.id.rowcname, R.id.rowservice));
	}

	@Test
	public void attendanceRegisterListsTodayAndSearchesByEmployeeAndDates() {
		// The manager reaches the register through the attendance menu rather than the Today menu.
		DashBoard2 home = login("manager", "manager123");
		click(home, R.id.attendancebtn);
		DashBoard2_Attendance_Register menu = follow(home, DashBoard2_Attendance_Register.class);
		click(menu, R.id.attendanceregbtn);
		DashBoard2_Today_Attendance_Register register = settled(follow(menu, DashBoard2_Today_Attendance_Register.class));
		// A manager gets this layout, while the executive test expects the _executive variant.
		assertEquals("dashboard2_today_attendance_register", layoutOf(register));
		assertEquals("Esha Executive\nFarid Field\n", rows(register, R.id.rowcname));

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		// Calendar's month is already zero-based, matching what pickDate passes to the dialog.
		pickDate(register, R.id.datepicker2, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		search(register, "Farid Field");
		// The columns are reused: rowdue holds the date, rowservice the in time and rowoutime the
		// out time.
		assertEquals("Farid Field|" + yesterday + "|09:00:00|18:00:00\n",
				rows(register, R.id.rowcname, R.id.rowdue, R.id.rowservice, R.id.rowoutime));
	}

	@Test
	public void anExecutiveSeesOnlyHisOwnAttendance() {
		DashBoard2_Today_Attendance_Register register = today("exec", "exec123", R.id.todayattendancebtn,
				DashBoard2_Today_Attendance_Register.class);
		assertEquals("dashboard2_today_attendance_register_executive", layoutOf(register));
		assertEquals("Esha Executive\n", rows(register, R.id.rowcname));

		// Searching without choosing an employee still yields only the executive's own row.
		click(register, R.id.searchupdationbtn);
		assertEquals("Esha Executive\n", rows(settled(register), R.id.rowcname));
	}

	/** Opens a screen of the Today menu while the phone is offline, then goes online again. */
	static <T extends Activity> T openedOffline(String user, String password, int button, Class<T> screen) {
		DashBoard2 home = login(user, password);
		click(home, R.id.todaybtn);
		DashBoard2_Today menu = follow(home, DashBoard2_Today.class);
		// Going offline is emulated by clearing the active network; the saved info is restored
		// afterwards so the later search can reach the server.
		ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(connectivity);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		click(menu, button);
		T opened = follow(menu, screen);
		// The screen still opens without a network, but shows this toast instead of loading rows.
		assertEquals("Enable internet", ShadowToast.getTextOfLatestToast());
		network.setActiveNetworkInfo(online);
		return opened;
	}

	@Test
	public void aScreenOpenedOfflineSearchesOnceOnline() {
		DashBoard2_Today_TimeSheet sheet = openedOffline("manager", "manager123", R.id.todaytimesheetbtn, DashBoard2_Today_TimeSheet.class);
		// A manual search after reconnecting loads the full list that opening offline skipped.
		click(sheet, R.id.searchupdationbtn);
		assertEquals("Acme Traders|Bookkeeping|2\nCoastal Foods|Statutory Audit|3\n",
				rows(settled(sheet), R.id.rowcname, R.id.rowservice, R.id.timetaken));

		DashBoard2_Today_WorkUpdation work = openedOffline("manager", "manager123", R.id.todayworkupdationbtn, DashBoard2_Today_WorkUpdation.class);
		click(work, R.id.searchupdationbtn);
		assertEquals("Acme Traders|Bookkeeping\nCoastal Foods|Statutory Audit\n", rows(settled(work), R.id.rowcname, R.id.rowservice));

		DashBoard2_Today_Attendance_Register register = openedOffline("exec", "exec123", R.id.todayattendancebtn,
				DashBoard2_Today_Attendance_Register.class);
		click(register, R.id.searchupdationbtn);
		assertEquals("Esha Executive\n", rows(settled(register), R.id.rowcname));
	}

	@Test
	public void aSearchWithNoRowsSaysSo() {
		DashBoard2_Today_TimeSheet sheet = today("manager", "manager123", R.id.todaytimesheetbtn, DashBoard2_Today_TimeSheet.class);
		// The range covers two days in 2000, before any posted record, so the search finds
		// nothing.
		pickDate(sheet, R.id.datepicker, 2000, 0, 1);
		pickDate(sheet, R.id.datepicker2, 2000, 0, 2);
		// The spinner's placeholder entry is chosen, so the empty result comes from the date range
		// alone.
		search(sheet, "Select Employee");
		assertEquals("", rows(sheet, R.id.rowcname));
		assertEquals("Failed to mark attendance", ShadowToast.getTextOfLatestToast());

		// Clearing toasts makes the next assertion read a toast from the register, not the one
		// left by the time sheet.
		ShadowToast.reset();
		DashBoard2_Today_Attendance_Register register = today("manager", "manager123", R.id.todayattendancebtn,
				DashBoard2_Today_Attendance_Register.class);
		// Only the executive and the field user were marked, so the manager's own search returns
		// no rows.
		search(register, "Mohan Manager");
		assertEquals("", rows(register, R.id.rowcname));
		assertEquals("Failed to mark attendance", ShadowToast.getTextOfLatestToast());
	}
}
