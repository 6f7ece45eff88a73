/*
 * Drives the two create-request screens end to end under Robolectric, logged in as the manager.
 * `open` walks from DashBoard2 through the menu and waits for the service spinner to fill. `fill`
 * chooses a client, service, sub-service and a due date, and `submit` taps send and checks the
 * toast. `listed` then reads the newest unassigned request back over `post`, so each test confirms
 * its row reached the server. `relay` sits between the app and `url`, recording every decoded form
 * in the shared `heard` list before forwarding it. Pointing `myclass.urltoSend` at loopback port 1
 * drives the failure paths.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import com.sun.net.httpserver.HttpServer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateRequestTest extends StandIn {

	/** From DashBoard2 through the create-request menu to one of its two screens, its lists loaded. */
	static <T extends Activity> T open(Class<T> type, int button) {
		DashBoard2 home = login("manager", "manager123");
		click(home, R.id.createrequestbtn);
		DashBoard2_Create_Request menu = follow(home, DashBoard2_Create_Request.class);
		click(menu, button);
		T screen = follow(menu, type);
		// Waits until the service spinner holds four items, the count it reaches once loaded here;
		// picking any earlier would find no match and fail in pick.
		waitFor(() -> spinner(screen, R.id.servicespinner).getCount() == 4);
		return screen;
	}

	static Spinner spinner(Activity screen, int id) {
		return (Spinner) screen.findViewById(id);
	}

	static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Selects the first entry equal to the given text, then idles the main looper so the spinner's
	 * selection listener runs before the caller goes on. An item not offered fails the test with
	 * an AssertionError naming it.
	 */
	static void pick(Activity screen, int id, String item) {
		Spinner spinner = spinner(screen, id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	/** Picks a client (its contact fields fill in), a service and its sub-service, and a date two days on. */
	static String fill(Activity screen) {
		pick(screen, R.id.clientspinner, "Acme Traders");
		// Waits for three things at once: the client's mobile number, at least three associated
		// companies and a dismissed dialog. Waiting on one alone would let the next pick race a
		// fetch still in flight.
		waitFor(() -> text(screen, R.id.mobiletxt).equals("9000000001") && spinner(screen, R.id.asscompanyspinner).getCount() >= 3
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Acme Traders", text(screen, R.id.nametxt));
		assertEquals("acme@example.com", text(screen, R.id.emailtxt1));
		pick(screen, R.id.servicespinner, "Taxation");
		// The sub-service list is only ready once the service's own fetch has finished and its
		// dialog has closed.
		waitFor(() -> spinner(screen, R.id.subservicespinner).getCount() >= 2
				&& !ShadowDialog.getLatestDialog().isShowing());
		pick(screen, R.id.subservicespinner, "Income Tax Return");
		type(screen, R.id.detailstxt, "File the return");
		type(screen, R.id.landnotxt, "0484222333");
		// The due date is taken from today so the test holds on any run day. On the 30th of a
		// 31-day month, adding 2 rolls the calendar over to the 1st of the next month.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 2);
		click(screen, R.id.datetxt);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The positive button is what fires the dialog's date-set callback, which writes the text
		// that the assertion below reads from datetxt.
		picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Locale.US fixes the digits, so the expected string matches the field's yyyy-MM-dd text.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(due.getTime());
		assertEquals(date, text(screen, R.id.datetxt));
		return date;
	}

	static void submit(Activity screen, String toast) {
		// Without the reset, a toast left by an earlier step would satisfy the wait at once and
		// the wrong text would be compared.
		ShadowToast.reset();
		click(screen, R.id.sub_newrequest);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The latest of the new, unassigned requests that the request lists show (action 2, request_type "1"). */
	static JSONObject listed() throws Exception {
		// A fresh session from action 1 keeps this check apart from whatever the app stored.
		String skey = post("action", "1", "companycode", "evl", "username", "manager", "password", "manager123")
				.getJSONObject(0).getString("skey");
		JSONArray rows = post("action", "2", "skey", skey, "request_type", "1", "unassigned", "1", "companycode", "evl");
		// Keeps the row with the highest request_id. An empty reply makes getJSONObject(0) throw,
		// which fails the test.
		JSONObject latest = rows.getJSONObject(0);
		for (int i = 1; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getInt("request_id") > latest.getInt("request_id")) {
				latest = rows.getJSONObject(i);
			}
		}
		return latest;
	}

	/** The forms that the app posted through relay(), decoded. */
	static final List<String> heard = new ArrayList<>();

	/** A server that keeps each form the app posts to it and passes it on to the stand-in, whose reply it returns. */
	static HttpServer relay() throws Exception {
		// Port 0 lets the system choose a free port, which the caller reads back through
		// getAddress; a backlog of 0 takes the system default.
		HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		relay.createContext("/", exchange -> {
			byte[] form = exchange.getRequestBody().readAllBytes();
			// Each byte maps to one char under ISO-8859-1. URLDecoder also turns + back into
			// spaces, so the text can be searched for pairs such as "&address=12 MG Road&". The
			// raw bytes, not this text, are forwarded below.
			heard.add(URLDecoder.decode(new String(form, StandardCharsets.ISO_8859_1), "ISO-8859-1"));
			// The reply from `url` is returned unchanged with status 200.
			HttpURLConnection standIn = (HttpURLConnection) new URL(url).openConnection();
			standIn.setDoOutput(true);
			standIn.getOutputStream().write(form);
			byte[] reply = standIn.getInputStream().readAllBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		relay.start();
		return relay;
	}

	@Test
	public void newRequestWithAClientAndItsCompanyIsStored() throws Exception {
		DashBoard2_Create_Request_NewRequest screen = open(DashBoard2_Create_Request_NewRequest.class, R.id.createnewrequestbtn);
		String date = fill(screen);
		// Choosing Acme Traders sets the location to Kochi; choosing its company below refills the
		// name, address and location from that company.
		assertEquals("Kochi", spinner(screen, R.id.locationspinner).getSelectedItem());
		pick(screen, R.id.asscompanyspinner, "Acme Retail");
		waitFor(() -> text(screen, R.id.nametxt).equals("Acme Retail"));
		assertEquals("3 Park Avenue", text(screen, R.id.addresstxt));
		assertEquals("Thrissur", spinner(screen, R.id.locationspinner).getSelectedItem());
		type(screen, R.id.filenotxt, "F-17");
		submit(screen, "Request Submitted");

		JSONObject row = listed();
		assertEquals("Acme Traders", row.getString("client"));
		assertEquals("Income Tax Return", row.getString("subservice"));
		assertEquals(date, row.getString("due_date"));

		// a client whose details cannot be fetched leaves the form as the user left it
		type(screen, R.id.mobiletxt, "9111111111");
		// The failed fetch must leave the typed mobile number in place rather than blanking it.
		screen.myclass.urltoSend = "http://127.0.0.1:1/";
		pick(screen, R.id.clientspinner, "Coastal Foods");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("9111111111", text(screen, R.id.mobiletxt));
	}

	@Test
	public void quickRequestIsStoredAndANoReplySubmitFails() throws Exception {
		DashBoard2_Create_Request_QuickRequest screen = open(DashBoard2_Create_Request_QuickRequest.class, R.id.quickrequesttbtn);
		String date = fill(screen);
		type(screen, R.id.filenotxt, "F-18");
		HttpServer relay = relay();
		// Sends this submit through the relay so the exact form can be checked; the relay is
		// stopped straight after so its port is freed.
		screen.myclass.urltoSend = "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
		submit(screen, "Request Submitted");
		relay.stop(0);
		// the address, location and landmark that the client filled in and the file number go too
		assertTrue(heard.get(0), heard.get(0).contains("&address=12 MG Road&location=Kochi&landmark=Near Metro&"));
		assertTrue(heard.get(0), heard.get(0).contains("&fileno=F-18&"));

		JSONObject row = listed();
		assertEquals("Acme Traders", row.getString("client"));
		assertEquals("Income Tax Return", row.getString("subservice"));
		assertEquals(date, row.getString("due_date"));

		// The form is still filled after a success, so this second send passes validation and
		// reaches the network, where the failure toast comes back.
		screen.myclass.urltoSend = "http://127.0.0.1:1/";
		submit(screen, "Request Failed");
	}

	@Test
	public void anEmptyRequiredFieldIsNamed() {
		DashBoard2_Create_Request_NewRequest full = open(DashBoard2_Create_Request_NewRequest.class, R.id.createnewrequestbtn);
		// An untouched form names every empty required field in one toast. The new-request screen
		// also requires Address and Location; the quick one does not.
		submit(full, "Please Enter Name, Address, Location, Mobile, Service, SubService, Details, Completion Date,");
		DashBoard2_Create_Request_QuickRequest quick = open(DashBoard2_Create_Request_QuickRequest.class, R.id.quickrequesttbtn);
		submit(quick, "Please Enter Name, Mobile, Service, SubService, Details, Completion Date,");
	}
}
