package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Today attendance register with nothing listed for today (a stand-in of its own, so nothing is posted today). */
@RunWith(RobolectricTestRunner.class)
public class QuietDayTest extends StandIn {

	@Test
	public void aSearchFindsYesterdaysMarkInThatHasNoMarkOut() throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		post("action", "19", "skey", TodayTest.skey("manager", "manager123"), "employee", "Farid Field", "type", "in",
				"in_reason", "Site visit", "out_reason", "", "time", yesterday + " 09:00:00", "companycode", "evl");

		DashBoard2_Today_Attendance_Register register = TodayTest.today("manager", "manager123", R.id.todayattendancebtn,
				DashBoard2_Today_Attendance_Register.class);
		assertEquals("", TodayTest.rows(register, R.id.rowcname));
		TodayTest.search(register, "Farid Field");
		assertEquals("Farid Field|" + yesterday + "|09:00:00|Not marked\n",
				TodayTest.rows(register, R.id.rowcname, R.id.rowdue, R.id.rowservice, R.id.rowoutime));
	}
}
