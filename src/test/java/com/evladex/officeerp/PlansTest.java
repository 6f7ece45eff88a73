/*
 * Tests the tour and target plan lists reached through DashBoard2's View reports menu. Plans are
 * posted to the server as the executive, then reviewed in the app as the manager. `list` opens a
 * list and waits for rows or its empty text, and `row` builds each adapter row to find one by
 * text. `edit` and `submit` drive the editor and return the list it goes back to. The last test
 * checks which editor fields the executive may change, by plan date and by whether the manager has
 * commented. DashBoardTest and LoginTest reuse several of these helpers.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlansTest extends StandIn {

	/** A date (yyyy-MM-dd) days from today. */
	static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.DATE rolls the month and year as needed, so negative counts give past dates.
		calendar.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** Posts fields as a logged-in user (a session of its own) and checks the status. */
	static void postAs(String user, String password, String... fields) throws Exception {
		String skey = post("action", "1", "username", user, "password", password, "companycode", "evl")
				.getJSONObject(0).getString("skey");
		// The caller's fields follow a session pair and the company code: n fields become n+4
		// entries, starting skey, the new key, companycode, evl.
		String[] all = new String[fields.length + 4];
		System.arraycopy(new String[] {"skey", skey, "companycode", "evl"}, 0, all, 0, 4);
		System.arraycopy(fields, 0, all, 4, fields.length);
		// The first reply object must carry status "1", or the test fails before any screen is
		// opened.
		assertEquals("1", post(all).getJSONObject(0).getString("status"));
	}

	/** Sends a plan as the executive through the send-reports actions (9 tour, 10 target). */
	static void sendAsExec(String... fields) throws Exception {
		postAs("exec", "exec123", fields);
	}

	/** Opens a plan list from DashBoard2 through "View reports" and waits for its answer. */
	static <T extends Activity> T list(DashBoard2 home, int button, Class<T> type) {
		click(home, R.id.viewreportsbtn);
		DashBoard_View_Report reports = follow(home, DashBoard_View_Report.class);
		click(reports, button);
		T screen = follow(reports, type);
		// The wait ends when the list has an adapter or the empty text is set, whichever the reply
		// leads to.
		waitFor(() -> ((ListView) screen.findViewById(listOf(screen))).getAdapter() != null
				|| text(screen, R.id.norequest).length() > 0);
		return screen;
	}

	static int listOf(Activity screen) {
		// Any screen other than ViewTourPlan is taken to use the target list id, which also serves
		// the staff list in DashBoardTest.
		return screen instanceof ViewTourPlan ? R.id.listviewtour : R.id.listviewtarget;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list's row whose view id shows the text, as the list builds it. */
	static View row(Activity screen, int id, String text) {
		ListView list = screen.findViewById(listOf(screen));
		// A missing adapter ends the loop at once, so the search fails with the AssertionError
		// below instead of a NullPointerException.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a new row each time, so the row shows
			// its data as of this call and is not on screen.
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(id)).getText().toString().equals(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static String shows(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row's edit button and returns the editor it opens. */
	static <T extends Activity> T edit(Activity screen, View row, int button, Class<T> type) {
		// performClick returns true only when a click listener ran, so the assertion shows that
		// the edit button is wired.
		assertTrue(row.findViewById(button).performClick());
		return follow(screen, type);
	}

	/** Fills the two fields and submits; returns the list the editor goes back to. */
	static <T extends Activity> T submit(Activity editor, int achievement, int comment, String a, String c, Class<T> type) {
		// Both fields must be editable; typing into a locked field would make the submit test
		// meaningless.
		assertTrue(editor.findViewById(achievement).isFocusable());
		assertTrue(editor.findViewById(comment).isFocusable());
		type(editor, achievement, a);
		type(editor, comment, c);
		click(editor, R.id.sub_comm);
		T back = follow(editor, type);
		assertEquals("Report submitted.", ShadowToast.getTextOfLatestToast());
		// Only an adapter is awaited here, since a list that was just reviewed has at least that
		// row.
		waitFor(() -> ((ListView) back.findViewById(listOf(back))).getAdapter() != null);
		return back;
	}

	@Test
	public void tourPlanIsListedAndReviewed() throws Exception {
		// The tour runs from today to two days on.
		sendAsExec("action", "9", "from_date", day(0), "to_date", day(2), "location", "Kochi", "objective", "Meet Acme");
		ViewTourPlan plans = list(login("manager", "manager123"), R.id.updatetourplanbtn, ViewTourPlan.class);
		View row = row(plans, R.id.objective, "Meet Acme");
		assertEquals("Esha Executive", shows(row, R.id.rowename));
		assertEquals(day(0), shows(row, R.id.frmdate));
		assertEquals(day(2), shows(row, R.id.todate));
		assertEquals("Kochi", shows(row, R.id.loction));
		EditTourPlan editor = edit(plans, row, R.id.rowedit, EditTourPlan.class);
		assertEquals("Meet Acme", text(editor, R.id.objct));
		plans = submit(editor, R.id.achievement, R.id.comments, "Two orders", "Well done", ViewTourPlan.class);
		row = row(plans, R.id.objective, "Meet Acme");
		assertEquals("Two orders", shows(row, R.id.rowach));
		assertEquals("Well done", shows(row, R.id.rowcmnt));
	}

	@Test
	public void targetPlanIsListedAndReviewed() throws Exception {
		sendAsExec("action", "10", "date", day(0), "amount", "50000", "number", "5", "particulars", "Ledgers",
				"description", "Sell ledgers");
		ViewTargetPlan plans = list(login("manager", "manager123"), R.id.updatetargetplanbtn, ViewTargetPlan.class);
		View row = row(plans, R.id.rowparticulars, "Ledgers");
		assertEquals("Esha Executive", shows(row, R.id.roweexec));
		assertEquals(day(0), shows(row, R.id.targetdate));
		assertEquals("50000", shows(row, R.id.amount));
		assertEquals("5", shows(row, R.id.rownum));
		assertEquals("Sell ledgers", shows(row, R.id.rowdesc));
		EditTargetPlan editor = edit(plans, row, R.id.rowedittrgt, EditTargetPlan.class);
		// Opening the editor finishes the list, so submit follows a new list start back.
		assertTrue(plans.isFinishing());
		assertEquals("50000", text(editor, R.id.ant));
		plans = submit(editor, R.id.achievementwrt, R.id.commentswrt, "40000", "Push on", ViewTargetPlan.class);
		row = row(plans, R.id.rowparticulars, "Ledgers");
		assertEquals("40000", shows(row, R.id.rowach));
		assertEquals("Push on", shows(row, R.id.rowcmnt));
	}

	@Test
	public void emptyListsAndEditLocks() throws Exception {
		DashBoard2 home = login("field", "field123");
		assertEquals("No Tour plan", text(list(home, R.id.updatetourplanbtn, ViewTourPlan.class), R.id.norequest));
		assertEquals("No Target plan", text(list(home, R.id.updatetargetplanbtn, ViewTargetPlan.class), R.id.norequest));

		// The executive's own past tour plan: neither the achievement nor the comment is open to him.
		sendAsExec("action", "9", "from_date", day(-9), "to_date", day(-5), "location", "Thrissur", "objective", "Old trip");
		home = login("exec", "exec123");
		ViewTourPlan tours = list(home, R.id.updatetourplanbtn, ViewTourPlan.class);
		EditTourPlan tour = edit(tours, row(tours, R.id.objective, "Old trip"), R.id.rowedit, EditTourPlan.class);
		assertFalse(tour.findViewById(R.id.achievement).isFocusable());
		assertFalse(tour.findViewById(R.id.comments).isFocusable());
		// An empty locked achievement is still refused with the validation toast.
		type(tour, R.id.achievement, "");
		click(tour, R.id.sub_comm);
		assertEquals("Enter all the fields", ShadowToast.getTextOfLatestToast());

		// Today's target plan is open to its achievement until the manager has commented on it.
		sendAsExec("action", "10", "date", day(0), "amount", "900", "number", "1", "particulars", "Audit",
				"description", "One audit");
		ViewTargetPlan targets = list(home, R.id.updatetargetplanbtn, ViewTargetPlan.class);
		View row = row(targets, R.id.rowparticulars, "Audit");
		EditTargetPlan target = edit(targets, row, R.id.rowedittrgt, EditTargetPlan.class);
		assertTrue(target.findViewById(R.id.achievementwrt).isFocusable());
		assertFalse(target.findViewById(R.id.commentswrt).isFocusable());
		// The manager comments through action 16 with the row's own id, read from its rowid view.
		postAs("manager", "manager123", "action", "16", "id", shows(row, R.id.rowid), "achievements", "",
				"manager_comment", "Noted");
		// The list is reopened so the editor is built from the reply that now holds the comment.
		targets = list(home, R.id.updatetargetplanbtn, ViewTargetPlan.class);
		target = edit(targets, row(targets, R.id.rowparticulars, "Audit"), R.id.rowedittrgt, EditTargetPlan.class);
		assertFalse(target.findViewById(R.id.achievementwrt).isFocusable());
	}
}
