/*
 * Robolectric tests of the cost-search menu: the cost sheet, the request search, client
 * registration, and the customer form reached from the update-report menu. Screens load over the
 * network behind progress dialogs, so settle waits until no shown dialog is still up before a test
 * reads a list or picks a spinner item. Expected values are fetched from the server with post,
 * using the session key the app keeps in shared preferences. For example, action 37's request rows
 * give the count a list must match, instead of a fixed number.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cost sheet, request search, new client and new customer, driven from DashBoard2. */
@RunWith(RobolectricTestRunner.class)
public class CostSearchTest extends StandIn {

	static String skey() {
		// Reads the key stored under myPrefs, with an empty default, so it is called only after a
		// login in each test.
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getString("skey", "");
	}

	/** The texts of one view in every row the list shows. */
	static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		// Every row is drawn through the adapter, so the list must already have one; a null
		// adapter throws here.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until no progress dialog shows, i.e. every task the screen started has finished. */
	static void settle() {
		// Every dialog shown so far is checked, so old dismissed ones pass and any loading dialog
		// still up keeps the wait going.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	static void pick(Activity activity, int spinner, String item) {
		// Settling first means the adapter already holds the loaded items when the name is
		// searched.
		settle();
		Spinner view = activity.findViewById(spinner);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// The match uses equals against the adapter item, so the name must be an identical
			// string; otherwise the test fails.
			if (item.equals(view.getAdapter().getItem(i))) {
				view.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	static String toastAfter(Activity activity, int button) {
		ShadowToast.reset();
		click(activity, button);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The id of the seeded request of this client and sub-service, found through action 37. */
	static String request(String client, String subservice) throws Exception {
		// Action 37 returns the client's request rows; the first row with this sub-service gives
		// the id.
		JSONArray rows = post("action", "37", "skey", skey(), "companycode", "evl", "client", client);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("subservice").equals(subservice)) {
				return rows.getJSONObject(i).getString("request_id");
			}
		}
		throw new AssertionError(client + " has no " + subservice);
	}

	/** A reply with bill hours, posted through action 4 as ReplyDiscussion posts it. */
	static void reply(String id, String billhrs) throws Exception {
		// The same bill hours go in as both time taken and bill hours, with a fixed due date.
		post("action", "4", "skey", skey(), "companycode", "evl", "requestid", id, "duedate", "2030-01-15",
				"description", "Done", "timetaken", billhrs, "reply_status", "0", "billhrs", billhrs, "mark_status", "-1");
	}

	@Test
	public void costSheetListsEachRequestWithItsFigures() throws Exception {
		DashBoard2 home = login("manager", "manager123");
		String bookkeeping = request("Acme Traders", "Bookkeeping");
		String gst = request("Bharat Steels", "GST Return");
		// Two replies on the bookkeeping request add 3 + 1.5 = 4.5 bill hours; the GST request
		// gets none, and its bill amount below is 0.
		reply(bookkeeping, "3");
		reply(bookkeeping, "1.5");
		click(home, R.id.costsearchrequestbtn);
		DashBoard2_Cost_Search menu = follow(home, DashBoard2_Cost_Search.class);
		click(menu, R.id.costviewbtn);
		DashBoard2_CostSheet sheet = follow(menu, DashBoard2_CostSheet.class);
		ListView list = sheet.findViewById(R.id.listview);
		settle();

		// An empty client name is used here to fetch every request, giving the number of rows the
		// sheet must show.
		JSONArray all = post("action", "37", "skey", skey(), "companycode", "evl", "client", "");
		// On this sheet the rowdue cell holds the request id, so the ids index the other columns'
		// rows.
		List<String> ids = column(list, R.id.rowdue);
		assertEquals(all.length(), ids.size());
		int row = ids.indexOf(bookkeeping);
		assertEquals("Acme Traders", column(list, R.id.rowcname).get(row));
		assertEquals("Bookkeeping", column(list, R.id.rowservice).get(row));
		assertEquals("5000", column(list, R.id.rowoutime).get(row));
		assertEquals("2250", column(list, R.id.rowbillamount).get(row));
		row = ids.indexOf(gst);
		assertEquals("Bharat Steels", column(list, R.id.rowcname).get(row));
		assertEquals("2000", column(list, R.id.rowoutime).get(row));
		assertEquals("0", column(list, R.id.rowbillamount).get(row));
	}

	@Test
	public void searchShowsOnlyTheMatchingRequests() throws Exception {
		DashBoard2 home = login("manager", "manager123");
		click(home, R.id.costsearchrequestbtn);
		DashBoard2_Cost_Search menu = follow(home, DashBoard2_Cost_Search.class);
		click(menu, R.id.searchrequstmainbtn);
		DashBoard2_Search_Request search = follow(menu, DashBoard2_Search_Request.class);
		ListView list = search.findViewById(R.id.listview);

		// Only a lower-case fragment is typed, yet every row shown must carry the full client name
		// that the server returns for it.
		type(search, R.id.clientnametxt, "coastal");
		click(search, R.id.searchrequestbtn);
		settle();
		JSONArray coastal = post("action", "37", "skey", skey(), "companycode", "evl", "client", "Coastal Foods");
		assertEquals(coastal.length(), list.getAdapter().getCount());
		for (String client : column(list, R.id.rowcname)) {
			assertEquals("Coastal Foods", client);
		}
		assertTrue(column(list, R.id.rowservice).contains("Statutory Audit"));
		// Tapping row 0's discussion button starts a screen whose rid extra matches the first row
		// action 37 returns for that client.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rowdiscussion).performClick();
		assertEquals(coastal.getJSONObject(0).getString("request_id"),
				nextStarted(search).getStringExtra("rid"));

		type(search, R.id.clientnametxt, "Nobody Ltd");
		click(search, R.id.searchrequestbtn);
		settle();
		// A name with no match leaves an empty adapter, not a null one, and the norequest text is
		// shown.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("No Request", text(search, R.id.norequest));
	}

	@Test
	public void anAdminRegistersAClient() throws Exception {
		DashBoard2 home = login("admin", "admin123");
		click(home, R.id.costsearchrequestbtn);
		DashBoard2_Cost_Search menu = follow(home, DashBoard2_Cost_Search.class);
		click(menu, R.id.addclient);
		DashBoard2_Create_NewClient form = follow(menu, DashBoard2_Create_NewClient.class);

		// An empty form is refused before anything is sent, with every required field named.
		assertEquals("Please Enter Name, Address, Landmark, Mobile, LoginName, Password,",
				toastAfter(form, R.id.sub_newrequest));
		type(form, R.id.nametxt, "Delta Motors");
		type(form, R.id.addresstxt, "2 Hill Road");
		type(form, R.id.landmarktxt, "Bus Stand");
		type(form, R.id.mobiletxt, "9000000004");
		type(form, R.id.loginnametxt, "delta");
		type(form, R.id.passtxt, "delta123");
		assertEquals("Client Registered", toastAfter(form, R.id.sub_newrequest));

		// Action 25 lists clients by name and action 26 returns one client's details, confirming
		// the new client reached the server.
		JSONArray clients = post("action", "25", "skey", skey(), "companycode", "evl");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < clients.length(); i++) {
			names.add(clients.getJSONObject(i).getString("name"));
		}
		assertTrue(names.contains("Delta Motors"));
		JSONObject delta = post("action", "26", "skey", skey(), "companycode", "evl", "client", "Delta Motors")
				.getJSONObject(0);
		assertEquals("2 Hill Road", delta.getString("address"));
		assertEquals("9000000004", delta.getString("mobile"));
		// With the fields still filled, an address that gives no reply is the only reason the
		// third submit fails.
		form.myclass.urltoSend = "http://127.0.0.1:1/";
		assertEquals("Client Registration Failed", toastAfter(form, R.id.sub_newrequest));
	}

	@Test
	public void aCustomerIsRegisteredFromAPickedClient() {
		DashBoard2 home = login("field", "field123");
		click(home, R.id.updatereportbtn);
		DashBoard_Update_Report menu = follow(home, DashBoard_Update_Report.class);
		click(menu, R.id.customerbtn);
		DashBoard2_Create_NewCustomer form = follow(menu, DashBoard2_Create_NewCustomer.class);
		// The form loads its spinners on open, so the test settles before submitting.
		settle();

		assertEquals("Please Enter Name, Address, Location, Landmark, Email, Mobile, Category, Group, Description,",
				toastAfter(form, R.id.sub_newrequest));
		// Picking a client fills the name and location from the client's details.
		pick(form, R.id.clientspinner, "Acme Traders");
		settle();
		assertEquals("Acme Traders", text(form, R.id.nametxt));
		assertEquals("Kochi", ((Spinner) form.findViewById(R.id.locationspinner)).getSelectedItem());
		// Picking one of the client's associated companies replaces them with that company's name,
		// address and location.
		pick(form, R.id.asscompanyspinner, "Acme Retail");
		settle();
		assertEquals("Acme Retail", text(form, R.id.nametxt));
		assertEquals("3 Park Avenue", text(form, R.id.addresstxt));
		assertEquals("Thrissur", ((Spinner) form.findViewById(R.id.locationspinner)).getSelectedItem());
		// A client with no companies: its own details replace the previous pick's.
		pick(form, R.id.clientspinner, "Coastal Foods");
		settle();
		assertEquals("Coastal Foods", text(form, R.id.nametxt));
		assertEquals("9000000003", text(form, R.id.mobiletxt));
		// Service comes before sub-service, since pick settles first and the sub-service items
		// load for the chosen service.
		pick(form, R.id.servicespinner, "Retail");
		pick(form, R.id.subservicespinner, "Apparel");
		((EditText) form.findViewById(R.id.detailstxt)).setText("Wants a monthly visit");
		assertEquals("Customer Registered", toastAfter(form, R.id.sub_newrequest));
		// The same filled form fails once the address gives no reply, showing the failure toast
		// instead of the success one.
		form.myclass.urltoSend = "http://127.0.0.1:1/";
		assertEquals("Customer Registration Failed", toastAfter(form, R.id.sub_newrequest));
	}
}
