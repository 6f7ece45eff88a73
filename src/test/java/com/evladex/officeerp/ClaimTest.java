/*
 * Robolectric tests of the claim flow: filing a claim from the update-report menu, reading it back
 * in ClaimReport, changing its status as a manager, and viewing it read-only as the executive.
 * openClaimForm and openClaimReport navigate from DashBoard2 and then wait until a spinner's
 * adapter is set, which marks the end of the screen's server load. row finds a claim by its amount
 * in the list as drawn. claim seeds a claim straight through post after logging in for a session
 * key, so the status and search tests start from a known row.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClaimTest extends StandIn {

	static String today() {
		// Locale.US keeps the digits plain ASCII whatever the default locale, so the string
		// matches the list's date cells.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void select(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		// The selection listener runs only once the main looper is idled, so reads right after
		// this see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		// Callers reset ShadowToast first; otherwise the wait would return at once with an older
		// toast.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static Dashboard_Update_Claim openClaimForm(DashBoard2 home) {
		return openClaimForm(home, false);
	}

	/** The claim form; with back, back cancels its loading dialog while the load still runs. */
	static Dashboard_Update_Claim openClaimForm(DashBoard2 home, boolean back) {
		click(home, R.id.updatereportbtn);
		DashBoard_Update_Report menu = follow(home, DashBoard_Update_Report.class);
		click(menu, R.id.updateclaimreportbtn);
		Dashboard_Update_Claim form;
		// Building the activity by hand stops after create, so the loading dialog is up while the
		// claim spinner still has no adapter, which the assertion checks.
		if (back) {
			ActivityController<Dashboard_Update_Claim> screen =
					Robolectric.buildActivity(Dashboard_Update_Claim.class, nextStarted(menu)).create();
			form = screen.get();
			assertNull(((Spinner) form.findViewById(R.id.cliamspinner)).getAdapter());
			ShadowDialog.getLatestDialog().onBackPressed();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The rest of the lifecycle runs only after back has dismissed the dialog, and the
			// wait below then proves the load still filled the spinner.
			screen.start().postCreate(null).resume().visible();
		} else {
			form = follow(menu, Dashboard_Update_Claim.class);
		}
		waitFor(() -> ((Spinner) form.findViewById(R.id.cliamspinner)).getAdapter() != null);
		return form;
	}

	/** ClaimReport from DashBoard2 through a menu (View report's or Today's claim button). */
	static ClaimReport openClaimReport(DashBoard2 home) {
		return openClaimReport(home, R.id.viewreportsbtn, DashBoard_View_Report.class, R.id.claimrpbtn);
	}

	static ClaimReport openClaimReport(DashBoard2 home, int menuButton, Class<? extends Activity> menuType, int claimButton) {
		click(home, menuButton);
		Activity menu = follow(home, menuType);
		click(menu, claimButton);
		ClaimReport report = follow(menu, ClaimReport.class);
		// The employee spinner's adapter is set by the screen's load, so its presence means the
		// report is ready.
		waitFor(() -> ((Spinner) report.findViewById(R.id.execspinner)).getAdapter() != null);
		return report;
	}

	/** The list row of the claim with this amount, as the list draws it. */
	static View row(ClaimReport report, String amount) {
		ListView list = report.findViewById(R.id.listviewtarget);
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is drawn fresh through the adapter, and amounts are compared as displayed,
			// so 245 typed in the form is found as "245".
			View row = adapter.getView(i, null, list);
			if (text(row, R.id.amount).equals(amount)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void aSubmittedClaimShowsInTheList() {
		DashBoard2 home = login("exec", "exec123");
		Dashboard_Update_Claim form = openClaimForm(home);
		// Position 1 skips each spinner's first entry; for clients that entry is the Select Client
		// prompt, as the refusal test shows.
		select(form, R.id.cliamspinner, 1);
		select(form, R.id.clientspinner, 1);
		assertEquals("Acme Traders", text(form.getWindow().getDecorView(), R.id.nametxt));
		// Picking a client reloads the associated-company spinner; waiting for at least three
		// entries and no showing dialog makes sure that load finished before position 1 is chosen.
		waitFor(() -> ((Spinner) form.findViewById(R.id.asscompanyspinner)).getAdapter().getCount() >= 3
				&& !ShadowDialog.getLatestDialog().isShowing());
		select(form, R.id.asscompanyspinner, 1);
		click(form, R.id.datetxt);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(form, R.id.travelfromtxt, "Kochi");
		type(form, R.id.destinationtxt, "Thrissur");
		type(form, R.id.travelmodetxt, "Bus");
		type(form, R.id.amounttxt, "245");
		ShadowToast.reset();
		click(form, R.id.sub_newclaim);
		assertEquals("Claim request Submitted", toast());

		// The report is opened from the same home screen, and the new claim must appear there as
		// PENDING.
		View row = row(openClaimReport(home), "245");
		assertNotNull(row);
		assertEquals("Esha Executive", text(row, R.id.roweexec));
		assertEquals(today(), text(row, R.id.targetdate));
		assertEquals("Travel", text(row, R.id.rowdesc));
		assertEquals("PENDING", text(row, R.id.rowstatus));
	}

	/** Esha's claim by train, dated today, as the claim form posts it (action 54). */
	static void claim(String type, String client, String amount, String description) throws Exception {
		// Logs in as the exec user, so the seeded claim belongs to that employee and carries
		// today's date.
		String skey = post("action", "1", "username", "exec", "password", "exec123", "companycode", "evl")
				.getJSONObject(0).getString("skey");
		post("action", "54", "skey", skey, "companycode", "evl", "claim", type, "clientname", client,
				"travelfrom", "Thrissur", "destination", "Kochi", "travelmode", "Train", "amount", amount,
				"description", description, "date", today());
	}

	@Test
	public void aChangedStatusShowsInTheListAndExecutivesOnlyView() throws Exception {
		claim("Food", "Bharat Steels", "610", "Client lunch");

		ClaimReport report = openClaimReport(login("manager", "manager123"));
		row(report, "610").findViewById(R.id.rowedittrgt).performClick();
		EditClaimReport edit = follow(report, EditClaimReport.class);
		waitFor(() -> text(edit.getWindow().getDecorView(), R.id.clientnametxt).equals("Bharat Steels"));
		assertEquals("Train", text(edit.getWindow().getDecorView(), R.id.modetxt));
		assertEquals("Client lunch", text(edit.getWindow().getDecorView(), R.id.desctxt));
		// Position 1 of the status spinner is the choice that later shows as APPROVED.
		select(edit, R.id.cliamtypespinner, 1);
		// A change the server never gets is not reported as made.
		edit.myclass.urltoSend = "http://127.0.0.1:1/";
		ShadowToast.reset();
		click(edit, R.id.sub_comm);
		assertEquals("Failed to Change Status", toast());
		// A failed change must not start the list screen.
		assertNull(shadowOf(edit).peekNextStartedActivity());
		// urltoSend is set back to the base class's url, so the second submit reaches the server.
		edit.myclass.urltoSend = url;
		ShadowToast.reset();
		click(edit, R.id.sub_comm);
		assertEquals("Status Changed.", toast());
		ClaimReport list = follow(edit, ClaimReport.class);
		waitFor(() -> ((ListView) list.findViewById(R.id.listviewtarget)).getAdapter() != null);
		assertEquals("APPROVED", text(row(list, "610"), R.id.rowstatus));

		// The executive reaches the same report through the Today menu instead of View report.
		ClaimReport own = openClaimReport(login("exec", "exec123"), R.id.todaybtn, DashBoard2_Today.class, R.id.claimreportbtn);
		row(own, "610").findViewById(R.id.rowedittrgt).performClick();
		EditClaimReport view = follow(own, EditClaimReport.class);
		assertEquals("APPROVED", ((Spinner) view.findViewById(R.id.cliamtypespinner)).getSelectedItem());
		// For an executive the status spinner is disabled and the submit view is gone, leaving
		// only the back view.
		assertFalse(view.findViewById(R.id.cliamtypespinner).isEnabled());
		assertEquals(View.GONE, view.findViewById(R.id.subview).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.backview).getVisibility());
	}

	@Test
	public void aClaimWithoutItsFieldsOrASearchWithoutClaimsIsRefused() throws Exception {
		claim("Travel", "Acme Traders", "75", "Site visit");
		DashBoard2 home = login("manager", "manager123");
		// Back on the loading dialog cancels it, yet the load still fills the spinners.
		Dashboard_Update_Claim form = openClaimForm(home, true);
		// Nothing has been picked, so the client spinner still shows its prompt, and submit is
		// refused with the list of required fields.
		assertEquals("Select Client", ((Spinner) form.findViewById(R.id.clientspinner)).getSelectedItem());
		ShadowToast.reset();
		click(form, R.id.sub_newclaim);
		assertEquals("Please Enter Client Name, ClaimType, Amount, Date,", ShadowToast.getTextOfLatestToast());

		ClaimReport report = openClaimReport(home);
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> employees = (ArrayAdapter<String>) ((Spinner) report.findViewById(R.id.execspinner)).getAdapter();
		// ArrayAdapter.getPosition gives the name's index in the adapter, or -1 if it is absent.
		select(report, R.id.execspinner, employees.getPosition("Farid Field"));
		click(report, R.id.searchupdationbtn);
		// The only seeded claim belongs to the exec user, so a search on the field user finds
		// none.
		waitFor(() -> text(report.getWindow().getDecorView(), R.id.norequest).equals("No Target plan"));
		// A later search that finds claims leaves no such text above them.
		select(report, R.id.execspinner, employees.getPosition("Esha Executive"));
		click(report, R.id.searchupdationbtn);
		waitFor(() -> row(report, "75") != null);
		assertEquals("", text(report.getWindow().getDecorView(), R.id.norequest));
	}
}
