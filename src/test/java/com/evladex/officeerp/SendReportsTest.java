/*
 * Drives the report-sending screens behind DashBoard2's Update report menu: daily reports, field
 * reports, tour plans and target plans. Each test fills a form and checks the toast given for a
 * missing field. It then submits, waits for the success toast and, where asserted, the screen it
 * returns to. Last it reads the saved record back from the server through a list action as the
 * same logged-in user and compares its fields joined with spaces. The tour plan test sends the
 * same dates twice to see the second refused.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendReportsTest extends StandIn {

	/** DashBoard2 "Update report", then one of its buttons. */
	static <T extends Activity> T open(DashBoard2 home, int button, Class<T> type) {
		click(home, R.id.updatereportbtn);
		DashBoard_Update_Report menu = follow(home, DashBoard_Update_Report.class);
		click(menu, button);
		return follow(menu, type);
	}

	static void toast(String text) {
		// Polls rather than reading once, because a submit ends on a background thread and its
		// toast shows only after the looper runs.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a date field and picks the date in its dialog, checking that the dialog opens on the month the field shows. */
	static void pick(Activity activity, int id, Calendar date) {
		String shown = text(activity, id);
		click(activity, id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Characters 5 to 7 of a yyyy-MM-dd field are the month: "2030-01-31" gives 01, minus 1 is
		// 0, Calendar's January, which the dialog must open on.
		assertEquals(Integer.parseInt(shown.substring(5, 7)) - 1, shadowOf(dialog).getMonthOfYear());
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// %tF prints the Calendar as yyyy-MM-dd, the form the field must show after the pick.
		assertEquals(String.format("%tF", date), text(activity, id));
	}

	/** The rows of one of the app's list actions, as the logged-in user sees them. */
	static JSONObject only(String action) throws Exception {
		// Uses the session key left by login, so the server answers with that user's rows.
		String skey = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.getString("skey", "");
		JSONArray rows = post("action", action, "skey", skey, "companycode", "evl");
		// Exactly one row makes sure the record compared is the one this test sent.
		assertEquals(1, rows.length());
		return rows.getJSONObject(0);
	}

	static ListView list(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		// The adapter is set once the list has loaded, so callers get a filled list.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void dailyReportOnAPendingRequest() throws Exception {
		ReportOfDay requests = open(login("exec", "exec123"), R.id.updatedailyreporttn, ReportOfDay.class);
		ListView list = list(requests, R.id.listview);
		// The executive has three requests here, and row 0 is REQ4.
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		SendDailyReport send = follow(requests, SendDailyReport.class);
		assertEquals("REQ4", text(send, R.id.ridsubwrt));
		assertEquals("Acme Traders", text(send, R.id.namesubwrt));
		assertEquals("Income Tax Return", text(send, R.id.sub_subwrt));
		click(send, R.id.sub_report);
		// An empty form is refused with this toast before anything is sent.
		assertEquals("Please enter work to be done", ShadowToast.getTextOfLatestToast());
		type(send, R.id.as_worksubwrt, "File the return");
		type(send, R.id.dn_worksubwrt, "Forms filled");
		type(send, R.id.cmp_daywrt, "2");
		((Spinner) send.findViewById(R.id.statwrt)).setSelection(1);
		click(send, R.id.sub_report);
		toast("Report submitted.");
		follow(send, ReportOfDay.class);
		JSONObject report = only("11");
		// Joining the fields into one string lets a single assert show every field at once when it
		// fails.
		assertEquals("REQ4 Acme Traders Income Tax Return File the return Forms filled 2 Work in progress Esha Executive",
				String.join(" ", report.getString("request_id"), report.getString("client"), report.getString("subservice"),
						report.getString("worktobedone"), report.getString("workdone"), report.getString("completion_date"),
						report.getString("work_status"), report.getString("employee")));
	}

	@Test
	public void fieldReportOnAClient() throws Exception {
		ListMktgReport clients = open(login("field", "field123"), R.id.updatefieldreportbtn, ListMktgReport.class);
		ListView list = list(clients, R.id.listClient);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is Bharat Steels; the click goes to the cleintlist view inside the row, not to the
		// row itself.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cleintlist).performClick();
		MarketingReport send = follow(clients, MarketingReport.class);
		assertEquals("Bharat Steels", text(send, R.id.clientsubwrt));
		assertEquals("Thrissur", text(send, R.id.locationsubwrt));
		type(send, R.id.personmetwrt, "Mr Rao");
		type(send, R.id.objectivewrt, "Annual contract");
		type(send, R.id.feedbackwrt, "Wants a quote");
		((Spinner) send.findViewById(R.id.statwrt)).setSelection(2);
		click(send, R.id.sub_report);
		toast("Report submitted.");
		follow(send, ListMktgReport.class);
		JSONObject visit = only("36");
		assertEquals("Bharat Steels Thrissur Mr Rao Annual contract Wants a quote Need more discussion Farid Field",
				String.join(" ", visit.getString("client"), visit.getString("location"), visit.getString("person_met"),
						visit.getString("objective"), visit.getString("feedback"), visit.getString("work_status"),
						visit.getString("employee")));
	}

	@Test
	public void tourPlanOncePerDate() throws Exception {
		DashBoard2 home = login("exec", "exec123");
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DATE, 1);
		Calendar to = Calendar.getInstance();
		// from is tomorrow and to is three days on.
		to.add(Calendar.DATE, 3);
		// The same plan is sent twice: the first pass saves it, the second gets the "already
		// added" toast for the same date, and each pass first checks the missing-objective toast.
		for (String outcome : new String[] {"Report submitted.", "Tour plan already added for this date"}) {
			SendTourPlan send = open(home, R.id.updatetourplanbtn, SendTourPlan.class);
			pick(send, R.id.frmdtsubwrt, from);
			pick(send, R.id.todtsubwrt, to);
			type(send, R.id.locsubwrt, "Thrissur");
			click(send, R.id.sub_tour);
			assertEquals("Enter all the fields.", ShadowToast.getTextOfLatestToast());
			type(send, R.id.objsubwrt, "Meet Bharat Steels");
			click(send, R.id.sub_tour);
			toast(outcome);
		}
		// The refused second plan leaves one row, which only checks.
		JSONObject plan = only("12");
		assertEquals(String.format("%tF %tF Thrissur Meet Bharat Steels", from, to), String.join(" ",
				plan.getString("fromdate"), plan.getString("todate"), plan.getString("location"), plan.getString("objective")));
	}

	@Test
	public void targetPlan() throws Exception {
		SendTargetPlan send = open(login("exec", "exec123"), R.id.updatetargetplanbtn, SendTargetPlan.class);
		Calendar date = Calendar.getInstance();
		// A month ahead, so pick also checks that the dialog opens on the field's current month
		// before it changes.
		date.add(Calendar.MONTH, 1);
		pick(send, R.id.dtsubwrt, date);
		type(send, R.id.amntsubwrt, "50000");
		type(send, R.id.numsubwrt, "4");
		type(send, R.id.partisubwrt, "Audits");
		click(send, R.id.sub_target);
		// Without a description the form is refused.
		assertEquals("Enter all the fields.", ShadowToast.getTextOfLatestToast());
		type(send, R.id.descr, "Four statutory audits");
		click(send, R.id.sub_target);
		toast("Report submitted.");
		// A saved target plan returns to the Update report menu.
		follow(send, DashBoard_Update_Report.class);
		JSONObject plan = only("13");
		assertEquals(String.format("%tF 50000 4 Audits Four statutory audits", date), String.join(" ", plan.getString("date"),
				plan.getString("amount"), plan.getString("number"), plan.getString("particulars"), plan.getString("description")));
	}
}
