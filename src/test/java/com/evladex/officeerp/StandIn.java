package com.evladex.officeerp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Test helper: the server stand-in for each test class, login through LoginPage, and waiting on the main looper. */
public abstract class StandIn {
	static Process server;
	static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		File script = new File(System.getProperty("user.dir"), "stubs/erp_server.py");
		// The script's first output line is "PORT n", giving the port it listens on.
		server = new ProcessBuilder("python3", script.getPath(), "0").redirectErrorStream(true).start();
		// Blocks until the script prints a line, and gives null if it exits first.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// Errors are merged into output, so a failed start shows its message here.
		assertTrue("stand-in did not start: " + line, line != null && line.startsWith("PORT "));
		url = "http://127.0.0.1:" + line.substring(5).trim() + "/";
		System.setProperty("officeerp.server", url);
	}

	@AfterClass
	public static void stopServer() {
		// One server per test class, so data posted by a test stays for the class's later tests.
		server.destroy();
	}

	/** Idles the main looper until the condition holds (AsyncTasks finish on real threads). */
	static void waitFor(BooleanSupplier condition) {
		// Fails with "timed out" after 15 seconds. Idling comes first, so a condition already true
		// returns without sleeping.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Gives background threads time to finish between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another screen and returns the intent it started. */
	static Intent nextStarted(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Peek only waits. Get takes the intent off the queue, so the next call sees the following
		// one.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the screen of an intent as Android does (created, started, resumed). */
	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Follows an intent that an activity started, checking its screen. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent intent = nextStarted(from);
		// Fails when a different screen was opened.
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		return launch(type, intent);
	}

	static DashBoard2 login(String user, String password) {
		return login(user, password, false);
	}

	/** Logs in through LoginPage as a seeded user, "Remember me" ticked or not, and returns the DashBoard2 it opens. */
	static DashBoard2 login(String user, String password, boolean remember) {
		LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
		type(page, R.id.ccode, "evl");
		type(page, R.id.username, user);
		type(page, R.id.password, password);
		((CheckBox) page.findViewById(R.id.savecode)).setChecked(remember);
		click(page, R.id.login);
		return follow(page, DashBoard2.class);
	}

	/** The android:tag of a screen's root view, which names the layout where a screen picks among several. */
	static Object layoutOf(Activity activity) {
		// The first child of the content view is the layout's root.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getTag();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		// performClick returns false for a view with no click listener, so such a view fails here.
		assertTrue(view.performClick());
		// Runs the work the click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts fields (name, value, ...) to the stand-in as the app does and returns its Data rows. */
	static JSONArray post(String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// Fields come in name, value pairs, and an odd count throws. Only values are URL-encoded.
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Reads just the first line, so the reply is expected on one line.
		String line = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
		JSONArray root = new JSONObject(line).getJSONArray("root");
		JSONArray rows = new JSONArray();
		for (int i = 0; i < root.length(); i++) {
			// Each root item must hold a Data object, or this throws.
			rows.put(root.getJSONObject(i).getJSONObject("Data"));
		}
		return rows;
	}
}
