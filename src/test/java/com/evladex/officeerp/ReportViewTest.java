/*
 * Checks the screens that list sent daily reports and field reports. Each test first posts reports
 * straight to the server under two employees' session keys. It then logs in, opens a list through
 * DashBoard2's View reports menu and finds rows by the text a cell draws. It follows a row's view
 * button to a detail screen and searches by employee to check which rows remain. The helpers keep
 * no state of their own; each one reads views afresh or posts a fresh request.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportViewTest extends StandIn {

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Looks up through the window's decor view, so the View overload does the search over the
	 * whole window.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Posts action 1 with the user's credentials and returns the skey field of the first Data row,
	 * the session key the report posts below need.
	 */
	static String skey(String user, String password) throws Exception {
		return post("action", "1", "username", user, "password", password, "companycode", "evl")
				.getJSONObject(0).getString("skey");
	}

	/** A daily report (action 5) and a field report (action 8) as the send-reports screens post them. */
	static void sendReports(String skey, String work, String person) throws Exception {
		// Both reports are sent under the given session key, so the lists credit them to that
		// key's user; work and person make each call's rows distinguishable in later lookups.
		post("action", "5", "skey", skey, "requestid", "REQ7", "name", "Acme Traders", "sub_service", "Bookkeeping",
				"work_to_be_done", work, "work_done", "Ledger posted", "completion_date", "2030-01-31",
				"status", "Completed", "companycode", "evl");
		post("action", "8", "skey", skey, "name", "Bharat Steels", "location", "Thrissur", "personmet", person,
				"objectofmtng", "Renewal", "feedback", "Positive", "status", "Follow up", "companycode", "evl");
	}

	/** ViewEmployeeReport or ViewMarketingReport from DashBoard2's View reports menu, loaded. */
	static <T extends Activity> T open(DashBoard2 home, int button, Class<T> type) {
		// Two hops: the dashboard starts the menu screen and the menu starts the report screen,
		// each followed as a newly launched activity.
		click(home, R.id.viewreportsbtn);
		DashBoard_View_Report menu = follow(home, DashBoard_View_Report.class);
		click(menu, button);
		T screen = follow(menu, type);
		// Waiting for the spinner's adapter makes open return only after the employee list has
		// loaded; search would otherwise fail on a null adapter.
		waitFor(() -> ((Spinner) screen.findViewById(R.id.execspinner)).getAdapter() != null);
		return screen;
	}

	/** The list row whose view of this id shows this text, as the list draws it. */
	static View row(Activity screen, int id, String value) {
		// Each row is built by asking the adapter for a fresh view rather than reading the
		// ListView's children, so rows off screen are found too; a null adapter or no match gives
		// null, which tests use to assert a row is absent.
		ListView list = screen.findViewById(R.id.listviewdaily);
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (text(row, id).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** Picks an employee and searches with the dates shown. */
	static void search(Activity screen, String employee) {
		Spinner spinner = screen.findViewById(R.id.execspinner);
		// The adapter is taken to be an ArrayAdapter of names, and the employee must match an item
		// exactly; getPosition gives -1 when no item does.
		@SuppressWarnings("unchecked")
		int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(employee);
		spinner.setSelection(position);
		// Idling runs any selection callbacks posted to the main looper before the search click
		// reads the chosen employee.
		shadowOf(Looper.getMainLooper()).idle();
		click(screen, R.id.searchupdationbtn);
	}

	@Test
	public void aDailyReportShowsWithItsDetailAndASearchNarrowsTheList() throws Exception {
		sendReports(skey("exec", "exec123"), "Close the books", "Mr Rao");
		sendReports(skey("field", "field123"), "Payroll run", "Ms Nair");

		ViewEmployeeReport report = open(login("manager", "manager123"), R.id.updatedailyreporttn, ViewEmployeeReport.class);
		// "Payroll run" was sent by the field user, so finding it shows the manager's list holds
		// other employees' reports, not only one.
		assertNotNull(row(report, R.id.rowstatus, "Payroll run"));
		View row = row(report, R.id.rowstatus, "Close the books");
		assertEquals("Esha Executive", text(row, R.id.rowename));
		assertEquals("Acme Traders", text(row, R.id.rowcname));
		// The rowdate cell shows the work-done text on this list, so the check goes by what the
		// cell draws, not by its id.
		assertEquals("Ledger posted", text(row, R.id.rowdate));
		row.findViewById(R.id.rowview).performClick();
		ViewReportDetail detail = follow(report, ViewReportDetail.class);
		assertEquals("Esha Executive", text(detail, R.id.empname));
		assertEquals("REQ7", text(detail, R.id.viewrid));
		assertEquals("Acme Traders", text(detail, R.id.viewname));
		assertEquals("Bookkeeping", text(detail, R.id.viewsub));
		assertEquals("Close the books", text(detail, R.id.viewwork));
		assertEquals("Ledger posted", text(detail, R.id.viewdone));
		assertEquals("2030-01-31", text(detail, R.id.viewcmp));
		assertEquals("Completed", text(detail, R.id.viewstat));

		search(report, "Farid Field");
		waitFor(() -> ((ListView) report.findViewById(R.id.listviewdaily)).getAdapter() != null);
		assertNotNull(row(report, R.id.rowstatus, "Payroll run"));
		// "Close the books" came from the exec user, so its absence shows the search kept only
		// Farid Field's reports.
		assertNull(row(report, R.id.rowstatus, "Close the books"));
	}

	@Test
	public void aFieldReportShowsWithItsDetailAndASearchNarrowsTheList() throws Exception {
		sendReports(skey("field", "field123"), "Audit plan", "Mr Menon");
		sendReports(skey("exec", "exec123"), "Tax filing", "Ms Iyer");

		ViewMarketingReport report = open(login("admin", "admin123"), R.id.updatefieldreportbtn, ViewMarketingReport.class);
		assertNotNull(row(report, R.id.pmet, "Ms Iyer"));
		View row = row(report, R.id.pmet, "Mr Menon");
		assertEquals("Farid Field", text(row, R.id.rowename));
		assertEquals("Bharat Steels", text(row, R.id.rowcname));
		// No date was posted with the field report, so the row shows the date it was sent, which
		// is today in yyyy-MM-dd; Locale.US keeps the digits ASCII.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(row, R.id.rowdate));
		row.findViewById(R.id.rowview).performClick();
		ViewMarketingEmployee detail = follow(report, ViewMarketingEmployee.class);
		assertEquals("Farid Field", text(detail, R.id.empname));
		assertEquals("Bharat Steels", text(detail, R.id.clname));
		assertEquals("Thrissur", text(detail, R.id.locationn));
		assertEquals("Mr Menon", text(detail, R.id.person));
		assertEquals("Renewal", text(detail, R.id.objectve));
		assertEquals("Positive", text(detail, R.id.feedback));
		assertEquals("Follow up", text(detail, R.id.statuss));

		search(report, "Farid Field");
		waitFor(() -> ((ListView) report.findViewById(R.id.listviewdaily)).getAdapter() != null);
		assertNotNull(row(report, R.id.pmet, "Mr Menon"));
		assertNull(row(report, R.id.pmet, "Ms Iyer"));
	}

	@Test
	public void anExecutiveSeesHisOwnAndASearchWithoutReportsShowsNoReportUntilOneFindsSome() throws Exception {
		sendReports(skey("exec", "exec123"), "Own work", "Mr Own");
		sendReports(skey("field", "field123"), "Other work", "Mr Other");

		ViewEmployeeReport report = open(login("exec", "exec123"), R.id.updatedailyreporttn, ViewEmployeeReport.class);
		assertNotNull(row(report, R.id.rowstatus, "Own work"));
		// "Other work" belongs to the field user, so an executive's list shows only his own
		// reports.
		assertNull(row(report, R.id.rowstatus, "Other work"));
		// every report was sent today: a search up to yesterday finds none
		AttendanceLeaveTest.pick(report, R.id.datepicker2, -1);
		search(report, "Select Employee");
		// The norequest text is the only sign of an empty result, so the wait watches it rather
		// than the list.
		waitFor(() -> text(report, R.id.norequest).equals("No Report"));
		// Setting the end date back to today brings today's reports into range again.
		AttendanceLeaveTest.pick(report, R.id.datepicker2, 0);
		search(report, "Select Employee");
		waitFor(() -> row(report, R.id.rowstatus, "Own work") != null);
		// An empty message shows a later search clears "No Report" rather than leaving it from the
		// search before.
		assertEquals("", text(report, R.id.norequest));

		ViewMarketingReport visits = open(login("manager", "manager123"), R.id.updatefieldreportbtn, ViewMarketingReport.class);
		assertNotNull(row(visits, R.id.pmet, "Mr Other"));
		// Only the exec and field users sent reports, so a search for the manager's own name finds
		// none and shows "No Report" until Farid Field is searched.
		search(visits, "Mohan Manager");
		waitFor(() -> text(visits, R.id.norequest).equals("No Report"));
		search(visits, "Farid Field");
		waitFor(() -> row(visits, R.id.pmet, "Mr Other") != null);
		assertEquals("", text(visits, R.id.norequest));
	}
}
