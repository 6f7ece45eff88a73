/*
 * Checks the Today attendance register and both leave registers against a server that has no
 * attendance for today and no leave applied for. One test posts a mark-in dated yesterday with no
 * mark-out. It then sees the register open empty and finds that mark only by searching for the
 * employee. The other test checks that both leave screens say "No Data" and have no list adapter,
 * while an employee can still be picked in their spinners.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Today attendance register and the leave registers with nothing listed (a stand-in of its own, so nothing is posted today and no leave is applied for). */
@RunWith(RobolectricTestRunner.class)
public class QuietDayTest extends StandIn {

	@Test
	public void aSearchFindsYesterdaysMarkInThatHasNoMarkOut() throws Exception {
		Calendar day = Calendar.getInstance();
		// Dated one day back, so the register opens empty (checked below) and only the search
		// turns the mark up.
		day.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		// Type "in" with an empty out_reason posts a mark-in alone, which is why the row found
		// below shows "Not marked" as its out time.
		post("action", "19", "skey", TodayTest.skey("manager", "manager123"), "employee", "Farid Field", "type", "in",
				"in_reason", "Site visit", "out_reason", "", "time", yesterday + " 09:00:00", "companycode", "evl");

		DashBoard2_Today_Attendance_Register register = TodayTest.today("manager", "manager123", R.id.todayattendancebtn,
				DashBoard2_Today_Attendance_Register.class);
		assertEquals("", TodayTest.rows(register, R.id.rowcname));
		TodayTest.search(register, "Farid Field");
		assertEquals("Farid Field|" + yesterday + "|09:00:00|Not marked\n",
				TodayTest.rows(register, R.id.rowcname, R.id.rowdue, R.id.rowservice, R.id.rowoutime));
	}

	@Test
	public void theLeaveRegistersSayNoDataWithNoLeaveAndStillOfferTheEmployees() {
		LeaveRegister today = TodayTest.today("manager", "manager123", R.id.todayleaveregisterbtn, LeaveRegister.class);
		assertEquals("No Data", AttendanceLeaveTest.text(today, R.id.norequest));
		// A null adapter shows the list was never filled, not merely filled with zero rows.
		assertNull(((ListView) today.findViewById(R.id.listviewtarget)).getAdapter());
		AttendanceLeaveTest.select(today, R.id.execspinner, "Farid Field");

		LeaveRegister2 all = TodayTest.settled(AttendanceLeaveTest.fromAttendanceMenu("manager", "manager123",
				R.id.leaveregisterlistbtn, LeaveRegister2.class));
		assertEquals("No Data", AttendanceLeaveTest.text(all, R.id.norequest));
		assertNull(((ListView) all.findViewById(R.id.listviewtarget)).getAdapter());
		AttendanceLeaveTest.select(all, R.id.execspinner, "Farid Field");
	}
}
