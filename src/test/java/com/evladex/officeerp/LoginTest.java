/*
 * Covers the splash screen's routing, login and its errors, remembered logins and logout, reading
 * the app's myPrefs preferences through `prefs` to see what each step saved or cleared. `splash`
 * builds MainActivity and advances the main looper so its delayed start has fired; `follow` then
 * checks where it went. `loginFails` fills LoginPage, taps login, and checks both the toast and
 * that no screen started.
 */
package com.evladex.officeerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandIn {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	static MainActivity splash() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The 1.6 s advance lets the splash's timed start run before the caller follows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return splash;
	}

	@Test
	public void splashOpensLoginPageOrTheSavedLoginsDashboard() {
		follow(splash(), LoginPage.class);

		// Saved credentials under the notshow keys make the splash log in by itself and open
		// DashBoard2.
		prefs().edit().putString("companycodenotshow", "evl").putString("usernamecodenotshow", "admin")
				.putString("passwordcodenotshow", "admin123").putString("type", "0").commit();
		follow(splash(), DashBoard2.class);

		// An unknown saved company code fails the automatic login, sends the user to LoginPage and
		// blanks the saved code.
		prefs().edit().putString("companycodenotshow", "nosuch").commit();
		follow(splash(), LoginPage.class);
		assertEquals("", prefs().getString("companycodenotshow", null));
	}

	@Test
	public void loginStoresTheSessionAndOpensTheDashboard() {
		DashBoard2 home = login("manager", "manager123");
		assertEquals("1", prefs().getString("type", null));
		assertEquals("Mohan Manager", prefs().getString("uname", null));
		assertEquals("evl", prefs().getString("companycode", null));
		// Only the key's length of 16 characters is checked, not its value.
		assertEquals(16, prefs().getString("skey", "").length());
		assertEquals("EVL", ((TextView) home.findViewById(R.id.headertxt)).getText().toString());
	}

	@Test
	public void rememberMeDecidesWhetherTheNextStartLogsIn() {
		// The last argument sets remember me. Without it the next start stops at LoginPage; with
		// it the splash logs straight in.
		login("manager", "manager123", false);
		follow(splash(), LoginPage.class);
		login("manager", "manager123", true);
		follow(splash(), DashBoard2.class);
	}

	@Test
	public void logoutFromAnInnerScreenForgetsTheRememberedLogin() {
		DashBoard2 home = login("manager", "manager123", true);
		ViewRequest list = RequestsTest.list(RequestsTest.statusMenu(home), R.id.newreqbtn1);
		click(list, R.id.logout);
		LoginPage page = follow(list, LoginPage.class);
		assertEquals("", PlansTest.text(page, R.id.ccode));
		// No screen starts from the login page, so the remembered login was forgotten rather than
		// replayed.
		assertNull(shadowOf(page).getNextStartedActivity());
		follow(splash(), LoginPage.class);
	}

	@Test
	public void aRememberedLoginLogsInAgainWithItsPasswordAsTyped() {
		// The mixed-case password must be replayed exactly for the fresh LoginPage to reach
		// DashBoard2 by itself.
		login("owner", "Owner123", true);
		follow(Robolectric.buildActivity(LoginPage.class).setup().get(), DashBoard2.class);
	}

	static void loginFails(String company, String user, String password, String toast) {
		LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
		type(page, R.id.ccode, company);
		type(page, R.id.username, user);
		type(page, R.id.password, password);
		// Cleared so that the wait matches only the toast this tap raises.
		ShadowToast.reset();
		click(page, R.id.login);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void loginErrors() {
		loginFails("evl", "manager", "wrong", "Login Failed");
		loginFails("nosuch", "manager", "manager123", "Invalid company code");
		loginFails("evl", "", "manager123", "Please enter all the fields.");

		// After a successful login from this page, the address is pointed at an unreachable port,
		// so the next tap fails with the slow-network toast and starts nothing.
		LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
		type(page, R.id.ccode, "evl");
		type(page, R.id.username, "manager");
		type(page, R.id.password, "manager123");
		click(page, R.id.login);
		follow(page, DashBoard2.class);
		page.myclass.urltoSend = "http://127.0.0.1:1/";
		ShadowToast.reset();
		click(page, R.id.login);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Slow network connection.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void eachRoleGetsItsDashboardAndLogoutReturnsToLogin() {
		// `layouts` and `users` are read by the same index.
		String[] layouts = {"dashboard2_admin", "dashboard2", "dashboard2_executive"};
		String[][] users = {{"admin", "admin123"}, {"manager", "manager123"}, {"exec", "exec123"}};
		for (int i = 0; i < users.length; i++) {
			DashBoard2 home = login(users[i][0], users[i][1]);
			assertEquals(layouts[i], layoutOf(home));
			assertEquals(View.GONE, home.findViewById(R.id.home).getVisibility());
		}
		DashBoard2 home = login("manager", "manager123");
		click(home, R.id.logoutbtn);
		// Logout asks for confirmation first; its positive button clears the saved company code
		// and returns to LoginPage.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(home, LoginPage.class);
		assertEquals("", prefs().getString("companycodenotshow", null));
	}
}
