/*
 * Checks the older DashBoard and the screens it opens, each started through `start` after `login`
 * has saved a session. `opens`, `visibility` and `shows` assert which screen a tap starts, which
 * views are hidden, and which arrow a header shows, so one test can walk a whole expandable menu.
 * Further tests cover what each user type and each "no" permission hides, and a staff target plan
 * from posting to its edited achievement. Others cover the attendance register's forwarding by
 * user type, and logout through the button, back, and TargetView.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older dashboard and the screens only it opens, started as Android starts a declared Activity. */
@RunWith(RobolectricTestRunner.class)
public class DashBoardTest extends StandIn {

	static <T extends Activity> T start(Class<T> type) {
		// The Intent carries no extras, so the screen has only the stored login to go on.
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static DashBoard dashBoard(String user, String password) {
		// The screen that `login` returns is dropped; only the session it saves matters before
		// DashBoard is started anew.
		login(user, password);
		return start(DashBoard.class);
	}

	/** Taps each button (id, screen class, ...) and checks the screen that it starts. */
	static void opens(Activity screen, Object... buttons) {
		// Arguments come in pairs, an id and then the expected class. An odd count indexes past
		// the end, and a swapped pair fails a cast.
		for (int i = 0; i < buttons.length; i += 2) {
			click(screen, (Integer) buttons[i]);
			assertEquals(((Class<?>) buttons[i + 1]).getName(), nextStarted(screen).getComponent().getClassName());
		}
	}

	static void visibility(Activity screen, int visibility, int... ids) {
		for (int id : ids) {
			assertEquals(visibility, screen.findViewById(id).getVisibility());
		}
	}

	static boolean shows(Activity screen, int id, int drawable) {
		// Constant states are compared because each getDrawable call returns a new Drawable, while
		// drawables from one resource share a constant state.
		return screen.findViewById(id).getBackground().getConstantState()
				== screen.getDrawable(drawable).getConstantState();
	}

	@Test
	public void dashBoardSectionsOpenEachScreen() {
		DashBoard dash = dashBoard("manager", "manager123");
		assertEquals("EVL", PlansTest.text(dash, R.id.headertxt));
		// Every sub-section starts collapsed, with its arrow pointing down.
		visibility(dash, View.GONE, R.id.home, R.id.requestsub, R.id.reportsub, R.id.sendsub);
		assertTrue(shows(dash, R.id.requestarrow, R.drawable.down_arrow));

		// Tapping an arrow expands its section and turns the arrow up.
		click(dash, R.id.requestarrow);
		visibility(dash, View.VISIBLE, R.id.requestsub);
		assertTrue(shows(dash, R.id.requestarrow, R.drawable.up_arrow));
		click(dash, R.id.newreq);
		Intent intent = nextStarted(dash);
		// The new-request entry opens its list with extras "new" and "1", where the other request
		// entries below are only checked for their class.
		assertEquals("new", intent.getStringExtra("requesttype"));
		assertEquals("1", intent.getStringExtra("requestnewadmin"));
		opens(dash, R.id.tdyreq, ViewRequest.class, R.id.nxtreq, ViewRequest.class, R.id.overreq, ViewRequest.class,
				R.id.pndgreq, ViewRequest.class);

		// Opening the report section collapses the request section and turns its arrow back down.
		click(dash, R.id.reportarrow);
		visibility(dash, View.VISIBLE, R.id.reportsub);
		visibility(dash, View.GONE, R.id.requestsub);
		assertTrue(shows(dash, R.id.requestarrow, R.drawable.down_arrow));
		opens(dash, R.id.dailyrepo, ViewEmployeeReport.class, R.id.marketingrepo, ViewMarketingReport.class,
				R.id.tourrepo, ViewTourPlan.class, R.id.targetrepo, ViewTargetPlan.class);
		// A second tap on the same arrow collapses its section again.
		click(dash, R.id.reportarrow);
		visibility(dash, View.GONE, R.id.reportsub);
		assertTrue(shows(dash, R.id.reportarrow, R.drawable.down_arrow));

		click(dash, R.id.sendarrow);
		visibility(dash, View.VISIBLE, R.id.sendsub);
		opens(dash, R.id.dailysend, ReportOfDay.class, R.id.toursend, SendTourPlan.class,
				R.id.targetsend, ViewTargetPlanstaff.class, R.id.attndcesend, MarkMyAttendance.class,
				R.id.subord_attnd, MarkEmployeeAtdnce.class);
	}

	@Test
	public void dashBoardHidesByPermissionAndType() {
		// The executive of marketing: no report views, no subordinates; his daily report is a meeting list.
		DashBoard dash = dashBoard("field", "field123");
		visibility(dash, View.GONE, R.id.layoutreport, R.id.subord_attnd);
		visibility(dash, View.VISIBLE, R.id.layoutrequest, R.id.dailysend, R.id.attndcesend);
		click(dash, R.id.sendarrow);
		opens(dash, R.id.dailysend, ListMktgReport.class);

		// The admin sends nothing himself.
		dash = dashBoard("admin", "admin123");
		visibility(dash, View.GONE, R.id.attndcesend, R.id.dailysend, R.id.toursend, R.id.targetsend);
		visibility(dash, View.VISIBLE, R.id.layoutreport, R.id.subord_attnd);

		// A "no" permission hides its section for any type.
		login("manager", "manager123").getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
				.putString("request", "no").putString("report", "no").putString("attendance", "no").commit();
		dash = start(DashBoard.class);
		visibility(dash, View.GONE, R.id.layoutrequest, R.id.layoutreport, R.id.dailysend, R.id.toursend,
				R.id.targetsend, R.id.attndcesend, R.id.subord_attnd);
	}

	@Test
	public void staffPlanAchievementShowsInList() throws Exception {
		// The exec and the field user each post one plan. The count of exactly 1 shows that the
		// list keeps only the logged-in exec's own plan.
		PlansTest.sendAsExec("action", "10", "date", PlansTest.day(1), "amount", "7000", "number", "3",
				"particulars", "Binders", "description", "Sell binders");
		PlansTest.postAs("field", "field123", "action", "10", "date", PlansTest.day(1), "amount", "100",
				"number", "1", "particulars", "Pens", "description", "Not his");
		DashBoard dash = dashBoard("exec", "exec123");
		click(dash, R.id.sendarrow);
		click(dash, R.id.targetsend);
		ViewTargetPlanstaff plans = listed(dash);
		assertEquals(1, ((ListView) plans.findViewById(R.id.listviewtarget)).getAdapter().getCount());
		View row = PlansTest.row(plans, R.id.rowparticulars, "Binders");
		assertEquals("7000", PlansTest.shows(row, R.id.amount));
		EditTargetPlanstaff editor = PlansTest.edit(plans, row, R.id.rowedittrgt, EditTargetPlanstaff.class);
		// The list closes when its editor opens, so the way back goes through a new list start
		// that `listed` follows.
		assertTrue(plans.isFinishing());
		assertEquals("Sell binders", PlansTest.text(editor, R.id.descwrt));

		// An empty achievement is refused with a toast, and the editor stays open.
		type(editor, R.id.achievementwrt, "");
		click(editor, R.id.sub_comm);
		assertEquals("Enter all the fields", ShadowToast.getTextOfLatestToast());

		type(editor, R.id.achievementwrt, "5000");
		click(editor, R.id.sub_comm);
		// A valid achievement sends the editor back to a fresh list, which must show the new
		// value.
		plans = listed(editor);
		assertEquals("Report submitted.", ShadowToast.getTextOfLatestToast());
		assertEquals("5000", PlansTest.shows(PlansTest.row(plans, R.id.rowparticulars, "Binders"), R.id.rowach));

		// Someone with no plans of his own.
		dash = dashBoard("manager", "manager123");
		click(dash, R.id.sendarrow);
		click(dash, R.id.targetsend);
		assertEquals("No Target plan", PlansTest.text(listed(dash), R.id.norequest));
	}

	/** Follows the start of the staff plan list and waits for its answer. */
	static ViewTargetPlanstaff listed(Activity from) {
		ViewTargetPlanstaff plans = follow(from, ViewTargetPlanstaff.class);
		// The screen either sets an adapter or fills the norequest text once its reply arrives, so
		// the wait accepts either.
		waitFor(() -> ((ListView) plans.findViewById(R.id.listviewtarget)).getAdapter() != null
				|| PlansTest.text(plans, R.id.norequest).length() > 0);
		return plans;
	}

	@Test
	public void attendanceRegisterForwardsByType() {
		// For the admin and the exec the register forwards at once and closes; the manager gets
		// the register itself.
		login("admin", "admin123");
		DashBoard_Attendance_Register register = start(DashBoard_Attendance_Register.class);
		assertTrue(register.isFinishing());
		assertEquals(MarkEmployeeAtdnce.class.getName(), nextStarted(register).getComponent().getClassName());

		login("exec", "exec123");
		register = start(DashBoard_Attendance_Register.class);
		assertTrue(register.isFinishing());
		assertEquals(MarkMyAttendance.class.getName(), nextStarted(register).getComponent().getClassName());

		login("manager", "manager123");
		register = start(DashBoard_Attendance_Register.class);
		assertEquals("EVL", PlansTest.text(register, R.id.headertxt));
		opens(register, R.id.markattendancetbtn, MarkMyAttendance.class);
		// Tapping a register button finishes the register, so it is started again for the second
		// button.
		assertTrue(register.isFinishing());
		register = start(DashBoard_Attendance_Register.class);
		opens(register, R.id.marksubattendancebtn, MarkEmployeeAtdnce.class);
	}

	/** Logs out through the button (or back) and checks that the login page it opens stays empty. */
	static void loggedOut(Activity screen, Runnable logout) {
		logout.run();
		LoginPage page = follow(screen, LoginPage.class);
		assertTrue(screen.isFinishing());
		// All three login fields must be blank after logout.
		for (int id : new int[] {R.id.ccode, R.id.username, R.id.password}) {
			assertEquals("", PlansTest.text(page, id));
		}
	}

	@Test
	public void logoutLeavesLoginEmpty() {
		DashBoard dash = dashBoard("manager", "manager123");
		loggedOut(dash, () -> click(dash, R.id.logout));
		DashBoard back = dashBoard("manager", "manager123");
		// The back press must log out just as the button does.
		loggedOut(back, back::onBackPressed);
	}

	@Test
	public void targetViewGoesHomeAndLogsOut() {
		login("exec", "exec123");
		TargetView view = start(TargetView.class);
		assertEquals("EVL", PlansTest.text(view, R.id.headertxt));
		// Home leaves TargetView for DashBoard2 and finishes it, so a new TargetView is started
		// for the logout check.
		opens(view, R.id.home, DashBoard2.class);
		assertTrue(view.isFinishing());
		TargetView again = start(TargetView.class);
		loggedOut(again, () -> click(again, R.id.logout));
	}
}
