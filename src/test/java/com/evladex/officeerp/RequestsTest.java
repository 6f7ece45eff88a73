/*
 * Checks the request lists and the request and reply screens built on them. Lists are opened from
 * dashboard menus and read back as "client/sub-service" rows, with the count label checked against
 * the row count each time. A row's discussion button opens ViewAction, whose discussion is read as
 * "name: text (time)". One test seeds a discussion entry by posting straight to the server.
 * Another sends a reply through ReplyDiscussion, first to an unreachable address and then to the
 * server. A last test covers an empty list, a service with no checklist and a blank description.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest extends StandIn {

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens a list from a menu button and returns it once loaded. */
	static ViewRequest list(android.app.Activity menu, int button) {
		click(menu, button);
		ViewRequest list = follow(menu, ViewRequest.class);
		// A list counts as loaded once it shows a message or a count other than "0"; a list that
		// stays empty with a blank message keeps this waiting until the timeout.
		waitFor(() -> text(list, R.id.norequest).length() > 0 || !text(list, R.id.counttxt).equals("0"));
		return list;
	}

	/** The rows a list shows, as "client/sub-service". */
	static List<String> rows(ViewRequest list) {
		ListView view = (ListView) list.findViewById(R.id.listview);
		List<String> rows = new ArrayList<String>();
		// Each row is built by the adapter rather than read from the visible children, so rows
		// beyond the screen are counted too.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			android.view.View row = view.getAdapter().getView(i, null, view);
			rows.add(((TextView) row.findViewById(R.id.rowcname)).getText() + "/"
					+ ((TextView) row.findViewById(R.id.rowservice)).getText());
		}
		// Ties the count label to the rows read: three rows must show "3".
		assertEquals(String.valueOf(rows.size()), text(list, R.id.counttxt));
		return rows;
	}

	/** Taps a row's button and returns the ViewAction it opens, with its discussion loaded. */
	static ViewAction open(ViewRequest list, int position) {
		ListView view = (ListView) list.findViewById(R.id.listview);
		view.getAdapter().getView(position, null, view).findViewById(R.id.rowdiscussion).performClick();
		ViewAction action = follow(list, ViewAction.class);
		// As in list, the screen counts as loaded once it shows a message or its listDiscussion
		// field has an adapter.
		waitFor(() -> text(action, R.id.norequest).length() > 0 || action.listDiscussion.getAdapter() != null);
		return action;
	}

	/** Waits until a screen's progress dialog (the checklist load) is gone. */
	static void loaded() {
		// Takes the latest dialog before waiting, so this must run right after the reply screen
		// opens and before anything else shows a dialog.
		android.app.Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	static List<String> discussion(ViewAction action) {
		ListView view = (ListView) action.findViewById(R.id.listview);
		List<String> rows = new ArrayList<String>();
		// The null-adapter check makes a screen with no discussion give an empty list instead of
		// failing.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
			android.view.View row = view.getAdapter().getView(i, null, view);
			rows.add(((TextView) row.findViewById(R.id.rowname)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.rowdesc)).getText() + " ("
					+ ((TextView) row.findViewById(R.id.timetkn)).getText() + ")");
		}
		return rows;
	}

	static DashBoard_Request_Status statusMenu(DashBoard2 home) {
		click(home, R.id.requeststatusbtn);
		return follow(home, DashBoard_Request_Status.class);
	}

	@Test
	public void eachListShowsItsCategory() {
		DashBoard2 home = login("admin", "admin123");
		List<String> overdue = Arrays.asList("Acme Traders/Income Tax Return", "Coastal Foods/Bookkeeping", "Coastal Foods/Payroll");
		List<String> today = Arrays.asList("Acme Traders/Bookkeeping", "Bharat Steels/GST Return");
		// created is reused at the end: the manager's newreqbtn shows the same three requests as
		// the admin's newreqbtn1.
		List<String> created = Arrays.asList("Acme Traders/Bookkeeping", "Bharat Steels/GST Return", "Coastal Foods/Statutory Audit");
		assertEquals(overdue, rows(list(home, R.id.overdueassignmentbtn)));
		// The today list sits behind a second menu, DashBoard2_Today, which is followed before its
		// button is clicked.
		click(home, R.id.todaybtn);
		assertEquals(today, rows(list(follow(home, DashBoard2_Today.class), R.id.todayassmntbtn)));

		DashBoard_Request_Status menu = statusMenu(home);
		assertEquals(created, rows(list(menu, R.id.newreqbtn1)));
		assertEquals(Arrays.asList("Bharat Steels/GST Return"), rows(list(menu, R.id.newrequesttbtn)));
		assertEquals(Arrays.asList("Acme Traders/Bookkeeping", "Coastal Foods/Statutory Audit"),
				rows(list(menu, R.id.newassignedrequestbtn)));
		// The status menu's today list must match the dashboard's, so the same expected list is
		// reused; overdue below is reused in the same way.
		assertEquals(today, rows(list(menu, R.id.todayrequestbtn)));
		assertEquals(Arrays.asList("Acme Traders/Statutory Audit", "Coastal Foods/Statutory Audit", "Bharat Steels/Bookkeeping"),
				rows(list(menu, R.id.next5dayrequestbtn)));
		assertEquals(overdue, rows(list(menu, R.id.overduerequestbtn)));
		assertEquals(Arrays.asList("Bharat Steels/Bookkeeping"), rows(list(menu, R.id.pendingbtn)));
		assertEquals(Arrays.asList("Bharat Steels/Statutory Audit", "Acme Traders/Payroll", "Bharat Steels/Income Tax Return"),
				rows(list(menu, R.id.completedbtn)));
		click(menu, R.id.searchrequestbtn);
		// Only checks that the search screen starts; nothing on it is asserted.
		follow(menu, DashBoard2_Search_Request.class);

		assertEquals(created, rows(list(statusMenu(login("manager", "manager123")), R.id.newreqbtn)));
	}

	@Test
	public void aRowOpensTheRequestWithItsDiscussion() throws Exception {
		DashBoard2 home = login("exec", "exec123");
		// Reads the session key left in "myPrefs" by the login above, so the post below is made as
		// that executive.
		String skey = RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
				.getString("skey", "");
		// A discussion entry on request 4; the timetaken value 2 is what the discussion later
		// shows in brackets.
		post("action", "4", "skey", skey, "requestid", "4", "description", "Collected the forms", "timetaken", "2",
				"billhrs", "1", "reply_status", "1", "mark_status", "-1", "duedate", "", "companycode", "evl");
		ViewRequest list = list(home, R.id.overdueassignmentbtn);
		assertEquals(Arrays.asList("Acme Traders/Income Tax Return"), rows(list));
		ViewAction action = open(list, 0);
		// Request 4 is shown with the prefix, as "REQ4".
		assertEquals("REQ4", text(action, R.id.rid));
		assertEquals("Acme Traders", text(action, R.id.cname));
		assertEquals("Pending", text(action, R.id.status));
		assertEquals(Arrays.asList("Esha Executive: Collected the forms (2)"), discussion(action));
	}

	@Test
	public void aReplyShowsInTheDiscussion() {
		ViewRequest pending = list(statusMenu(login("exec", "exec123")), R.id.pendingbtn);
		// The third pending row, index 2, is the one open is then given.
		assertEquals("Coastal Foods/GST Return", rows(pending).get(2));
		ViewAction action = open(pending, 2);
		assertEquals("No Discussion", text(action, R.id.norequest));
		click(action, R.id.reply);
		ReplyDiscussion reply = follow(action, ReplyDiscussion.class);
		// Opening the reply finishes the view screen, so after sending, a fresh ViewAction is
		// followed from the reply screen.
		assertTrue(action.isFinishing());
		loaded();
		click(reply, R.id.checklist);
		// Ticks checklist item 1, accepts the dialog and idles so the choice is written into the
		// description; it later shows as " Challan paid," in the discussion entry.
		reply.lv.performItemClick(null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(reply, R.id.timtsubwrt, "3");
		// a reply that cannot be sent is not reported as sent
		reply.myclass.urltoSend = "http://127.0.0.1:1/";
		// Reset so the toast waited for comes from this submit and not an earlier one.
		ShadowToast.reset();
		click(reply, R.id.sub_reply);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Failed to submit", ShadowToast.getTextOfLatestToast());
		assertFalse(reply.isFinishing());
		// Restoring the server address from StandIn lets the same reply go through on the second
		// tap.
		reply.myclass.urltoSend = url;
		click(reply, R.id.sub_reply);
		ViewAction again = follow(reply, ViewAction.class);
		assertEquals("Data submitted successfully", ShadowToast.getTextOfLatestToast());
		// The reply leads back to request 8, shown as "REQ8", with 3 from timtsubwrt as its time.
		assertEquals("REQ8", text(again, R.id.rid));
		waitFor(() -> again.listDiscussion.getAdapter() != null);
		assertEquals(Arrays.asList("Esha Executive:  Challan paid, (3)"), discussion(again));
	}

	@Test
	public void errors() {
		// The seeded data gives the executive no request due in the next five days, so the list
		// shows "No Request".
		assertEquals("No Request", text(list(statusMenu(login("exec", "exec123")), R.id.next5dayrequestbtn), R.id.norequest));

		// the manager's own open request is an audit, whose service has no checklist
		ViewAction audit = open(list(statusMenu(login("manager", "manager123")), R.id.pendingbtn), 0);
		click(audit, R.id.reply);
		ReplyDiscussion reply = follow(audit, ReplyDiscussion.class);
		// The checklist tap must wait until the checklist load is done, or the empty-checklist
		// toast could not be judged.
		loaded();
		click(reply, R.id.checklist);
		assertEquals("Checklist is Empty", ShadowToast.getTextOfLatestToast());
		click(reply, R.id.sub_reply);
		// With nothing typed, submitting is refused with this toast.
		assertEquals("Description can not be blank", ShadowToast.getTextOfLatestToast());
	}
}
