/*
 * Robolectric tests that log in as seeded users and walk DashBoard2's attendance and today menus
 * to the attendance, leave-application and leave-register screens. They check the toasts, list
 * rows and editable fields each role gets. The helpers drive the UI: fromAttendanceMenu navigates,
 * and pick and select set date pickers and spinners and then idle the main looper so their
 * listeners run. toast clears the last toast before clicking, and rows and row read the loaded
 * list. Several tests first seed a leave through post with a fresh session key, so the register
 * already holds a row they can find by its reason.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceLeaveTest extends StandIn {

	/** DashBoard2 "Attendance", then one of its buttons. */
	static <T extends Activity> T fromAttendanceMenu(String user, String password, int button, Class<T> screen) {
		// Each call logs in afresh, so every walk starts from a new DashBoard2; each follow picks
		// up the screen that the click just before it started, so the click must come first.
		DashBoard2 home = login(user, password);
		click(home, R.id.attendancebtn);
		DashBoard2_Attendance_Register menu = follow(home, DashBoard2_Attendance_Register.class);
		click(menu, button);
		return follow(menu, screen);
	}

	static void toast(Activity screen, int button, String text) {
		// Clearing first matters: without it a toast from an earlier step would end the wait at
		// once, and the assertion would compare the wrong message.
		ShadowToast.reset();
		click(screen, button);
		// The wait covers screens whose toast appears only after a server reply arrives.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** yyyy-MM-dd of today plus some days. */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so day(-1) on the first of a month gives
		// the last day of the month before.
		c.add(Calendar.DATE, plus);
		// The pattern matches what the screens display, so results compare as plain strings
		// against date fields and list cells, for example day(0) against the from-date field.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Taps a date field and sets its picker to today plus some days. */
	static void pick(Activity screen, int field, int plus) {
		// Clicking the field is what opens the picker, and the latest shown dialog is taken to be
		// it, so no other dialog may open in between.
		click(screen, field);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		// Calendar months are zero-based, which is what DatePickerDialog.updateDate takes, so no
		// offset is needed.
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// The positive button hands the date to the screen's listener; idling the main looper lets
		// posted work run before the test reads the field.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void select(Activity screen, int spinner, String item) {
		Spinner view = (Spinner) screen.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++) {
			// The match uses equals on the adapter item, so the name must be the exact string the
			// spinner holds; a missing name fails the test instead of silently keeping the old
			// selection.
			if (item.equals(view.getItemAtPosition(i))) {
				view.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(item + " not in spinner");
	}

	/** The list's rows once loaded: each row's texts (employee, date, reason/amount, ...). */
	static ListView rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listviewtarget);
		// Loaded means either an adapter is set or the norequest text is non-empty, so a search
		// that finds nothing also ends the wait; callers check which of the two happened.
		waitFor(() -> list.getAdapter() != null || text(screen, R.id.norequest).length() > 0);
		return list;
	}

	/** The row of the leave with this reason, or null. */
	static View row(ListView list, String reason) {
		// Each row is drawn fresh through the adapter with no recycled view, and its amount cell
		// is compared, which on leave rows holds the reason; a null adapter or no match gives
		// null.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.amount)).getText().toString().equals(reason)) {
				return row;
			}
		}
		return null;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String skey(String user, String password) throws Exception {
		// Logs in through action 1 and takes skey from the first reply object, so each seeded
		// leave uses its own session.
		return post("action", "1", "companycode", "evl", "username", user, "password", password)
				.getJSONObject(0).getString("skey");
	}

	static void leave(String user, String password, int from, int to, String reason) throws Exception {
		// From and to are day offsets from today, so leave(..., -1, 1, ...) spans yesterday to
		// tomorrow.
		post("action", "20", "skey", skey(user, password), "from_date", day(from), "to_date", day(to),
				"reason", reason, "description", "Family", "companycode", "evl");
	}

	@Test
	public void markMyAttendanceInAndOut() {
		// Marking in and marking out take two visits, because a successful mark ends by starting
		// DashBoard2.
		MarkMyAttendance screen = fromAttendanceMenu("exec", "exec123", R.id.markselfattendancebtn, MarkMyAttendance.class);
		type(screen, R.id.txtinTime, "On time");
		toast(screen, R.id.intime, "Attendance marked.");
		follow(screen, DashBoard2.class);

		screen = fromAttendanceMenu("exec", "exec123", R.id.markselfattendancebtn, MarkMyAttendance.class);
		type(screen, R.id.txtoutTime, "Done");
		toast(screen, R.id.outtime, "Attendance marked.");
		follow(screen, DashBoard2.class);
	}

	@Test
	public void markMyAttendanceErrors() {
		MarkMyAttendance screen = fromAttendanceMenu("field", "field123", R.id.markselfattendancebtn, MarkMyAttendance.class);
		// Out before in is refused, and after the first in succeeds, a second in the same day is
		// refused.
		toast(screen, R.id.outtime, "Please mark in time.");
		toast(screen, R.id.intime, "Attendance marked.");
		// A fresh visit is needed because the successful mark left the screen.
		screen = fromAttendanceMenu("field", "field123", R.id.markselfattendancebtn, MarkMyAttendance.class);
		toast(screen, R.id.intime, "Attendance already marked");
	}

	@Test
	public void markEmployeeAttendance() {
		MarkEmployeeAtdnce screen = fromAttendanceMenu("manager", "manager123", R.id.marksubattendancebtn, MarkEmployeeAtdnce.class);
		// The names come from the server, so the wait holds until the spinner has more than its
		// first entry.
		waitFor(() -> ((Spinner) screen.findViewById(R.id.execspinner)).getCount() > 1);
		// The picker opens on the date shown, and Set unchanged keeps it.
		click(screen, R.id.datepicker);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(Calendar.getInstance().get(Calendar.MONTH), dialog.getDatePicker().getMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(day(0), text(screen, R.id.datepicker));

		// Yesterday is accepted for a subordinate's mark, while two days back is refused in the
		// errors test below.
		pick(screen, R.id.datepicker, -1);
		select(screen, R.id.execspinner, "Farid Field");
		type(screen, R.id.txtinTime, "Came late");
		toast(screen, R.id.intime, "Attendance marked.");
		follow(screen, DashBoard2.class);
	}

	@Test
	public void markEmployeeAttendanceErrors() {
		MarkEmployeeAtdnce screen = fromAttendanceMenu("manager", "manager123", R.id.marksubattendancebtn, MarkEmployeeAtdnce.class);
		// The manager spinner is checked here, since its load is what select needs before picking
		// the manager.
		waitFor(() -> ((Spinner) screen.findViewById(R.id.mngspinner)).getCount() > 1);
		select(screen, R.id.mngspinner, "Mohan Manager");
		// Two days back is refused with the date-and-time message.
		pick(screen, R.id.datepicker, -2);
		toast(screen, R.id.intime, "Invalid date and time.");
		// Resetting to today means the next refusal can only come from the failed request, not
		// from the date.
		pick(screen, R.id.datepicker, 0);
		// A mark that gets no reply fails, though the names loaded.
		String server = screen.myclass.urltoSend;
		screen.myclass.urltoSend = "http://127.0.0.1:1/";
		toast(screen, R.id.intime, "Failed to mark attendance");
		// With the server restored, out time is still refused, because the failed mark recorded no
		// in time.
		screen.myclass.urltoSend = server;
		toast(screen, R.id.outtime, "Please mark in time.");
		// None of the refusals leaves the screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void applyForLeave() {
		SendLeaveApplication screen = fromAttendanceMenu("exec", "exec123", R.id.leaveapplbtn, SendLeaveApplication.class);
		// The from date starts at today, so only the to date is picked, two days ahead.
		assertEquals(day(0), text(screen, R.id.frmdtsubwrt));
		pick(screen, R.id.todtsubwrt, 2);
		type(screen, R.id.objsubwrt, "Wedding");
		type(screen, R.id.descsubwrt, "Sister's wedding");
		toast(screen, R.id.submit, "Leave application submitted.");
		LeaveRegister2 register = follow(screen, LeaveRegister2.class);
		// An executive gets the executive layout of the register; managers get the general one.
		assertEquals("leaveregister_executive", layoutOf(register));
		View row = row(rows(register), "Wedding");
		assertEquals("Esha Executive", text(row, R.id.roweexec));
		assertEquals(day(0), text(row, R.id.targetdate));
		assertEquals("executive", text(row, R.id.rowdesc));

		// An executive's search is of his own leaves (by his login), in the dates chosen.
		click(register, R.id.searchupdationbtn);
		assertEquals("Esha Executive", text(row(rows(register), "Wedding"), R.id.roweexec));
	}

	@Test
	public void leaveApplicationErrors() {
		SendLeaveApplication screen = fromAttendanceMenu("field", "field123", R.id.leaveapplbtn, SendLeaveApplication.class);
		// With only the reason typed, the form refuses for empty fields; the to-before-from check
		// is reached only once every field is filled.
		type(screen, R.id.objsubwrt, "Fever");
		toast(screen, R.id.submit, "Enter all the fields.");
		type(screen, R.id.descsubwrt, "Doctor's rest");
		// Yesterday is before today's from date, which triggers the date refusal.
		pick(screen, R.id.todtsubwrt, -1);
		toast(screen, R.id.submit, "To date should be greater than or same as from date.");
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void leaveRegisterFromAttendanceMenu() throws Exception {
		// The field user's leave spans yesterday to tomorrow, so the manager's register has a row
		// to find.
		leave("field", "field123", -1, 1, "Fever");
		LeaveRegister2 register = fromAttendanceMenu("manager", "manager123", R.id.leaveregisterlistbtn, LeaveRegister2.class);
		assertEquals("leaveregister", layoutOf(register));
		assertEquals("Farid Field", text(row(rows(register), "Fever"), R.id.roweexec));
		select(register, R.id.execspinner, "Farid Field");
		click(register, R.id.searchupdationbtn);
		ListView list = rows(register);
		View row = row(list, "Fever");
		// The count of 1 relies on this test's single leave for the employee filtered on.
		assertEquals(1, list.getAdapter().getCount());

		row.findViewById(R.id.rowedittrgt).performClick();
		EditLeaveRegister2 edit = follow(register, EditLeaveRegister2.class);
		assertEquals("Fever", text(edit, R.id.ant));
		// For a manager the particullar box is not focusable and numwrt takes the comment; the
		// admin test checks the reverse.
		assertFalse(edit.findViewById(R.id.particullar).isFocusable());
		type(edit, R.id.numwrt, "Get well soon");
		toast(edit, R.id.sub_comm, "Comments submitted.");
		register = follow(edit, LeaveRegister2.class);
		// Back in the register, the manager's comment shows in the rownum cell.
		assertEquals("Get well soon", text(row(rows(register), "Fever"), R.id.rownum));
	}

	@Test
	public void theAdminWritesTheAdminComment() throws Exception {
		// Seeded ten to twelve days ahead, the leave still appears in the admin's default
		// register.
		leave("exec", "exec123", 10, 12, "Pilgrimage");
		LeaveRegister2 register = fromAttendanceMenu("admin", "admin123", R.id.leaveregisterlistbtn, LeaveRegister2.class);
		row(rows(register), "Pilgrimage").findViewById(R.id.rowedittrgt).performClick();
		EditLeaveRegister2 edit = follow(register, EditLeaveRegister2.class);
		// The admin cannot write in numwrt, so the comment goes into particullar and shows in the
		// rowparticulars cell.
		assertFalse(edit.findViewById(R.id.numwrt).isFocusable());
		type(edit, R.id.particullar, "Granted");
		toast(edit, R.id.sub_comm, "Comments submitted.");
		register = follow(edit, LeaveRegister2.class);
		assertEquals("Granted", text(row(rows(register), "Pilgrimage"), R.id.rowparticulars));
	}

	@Test
	public void leaveRegisterFromTodayMenu() throws Exception {
		// One leave is for today only and one is three to four days ahead; the today register must
		// show the first and not the second.
		leave("exec", "exec123", 0, 0, "Bank work");
		leave("field", "field123", 3, 4, "Travel");
		DashBoard2 home = login("manager", "manager123");
		click(home, R.id.todaybtn);
		DashBoard2_Today menu = follow(home, DashBoard2_Today.class);
		click(menu, R.id.todayleaveregisterbtn);
		LeaveRegister register = follow(menu, LeaveRegister.class);
		ListView list = rows(register);
		View row = row(list, "Bank work");
		assertNull(row(list, "Travel"));

		row.findViewById(R.id.rowedittrgt).performClick();
		EditLeaveRegister edit = follow(register, EditLeaveRegister.class);
		type(edit, R.id.numwrt, "Approved");
		toast(edit, R.id.sub_comm, "Comments submitted.");
		register = follow(edit, LeaveRegister.class);
		// The today register's edit screen writes numwrt, which shows as rownum, as in the
		// attendance-menu register.
		assertEquals("Approved", text(row(rows(register), "Bank work"), R.id.rownum));
	}

	@Test
	public void leaveRegisterErrors() throws Exception {
		leave("exec", "exec123", 5, 6, "Exam");
		LeaveRegister2 register = fromAttendanceMenu("exec", "exec123", R.id.leaveregisterlistbtn, LeaveRegister2.class);
		View row = row(rows(register), "Exam");
		// An executive may not comment on a leave: no editable box, no Submit.
		row.findViewById(R.id.rowedittrgt).performClick();
		EditLeaveRegister2 edit = follow(register, EditLeaveRegister2.class);
		// Both boxes are checked, so an executive can write neither comment.
		assertFalse(edit.findViewById(R.id.numwrt).isFocusable() || edit.findViewById(R.id.particullar).isFocusable());
		assertEquals(View.GONE, edit.findViewById(R.id.sub_comm).getVisibility());

		// A search with no leave in its dates.
		LeaveRegister2 search = fromAttendanceMenu("manager", "manager123", R.id.leaveregisterlistbtn, LeaveRegister2.class);
		// Waiting for the first load before the dates change keeps that load from landing after
		// the search.
		rows(search);
		// The window runs from thirty to twenty days back, earlier than any leave this test seeds.
		pick(search, R.id.datepicker, -30);
		pick(search, R.id.datepicker2, -20);
		click(search, R.id.searchupdationbtn);
		waitFor(() -> text(search, R.id.norequest).equals("No Data"));
		// An empty search leaves the list with no adapter at all, not an empty one.
		assertNull(((ListView) search.findViewById(R.id.listviewtarget)).getAdapter());
	}
}
