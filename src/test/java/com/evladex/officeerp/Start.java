/*
 * Launches the app's own LAUNCHER activity under Robolectric with native graphics. It lets the
 * main looper run past the splash's posted work and opens the activity the splash started. It
 * optionally logs in from a system property, then hands the final screen to show. show prints
 * through print, which walks the view tree recursively, and then lays out and draws the window
 * into a fixed-size bitmap.
 */
package com.evladex.officeerp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the program as a phone does (mvn test -Dtest=Start): the stand-in, the manifest's
 * LAUNCHER activity, the splash; then it prints what the screen shows and writes target/screen.png.
 * With -Dstart.login=user/password it logs in on that screen and shows the dashboard instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StandIn {

	@Test
	public void start() throws Exception {
		// Limiting the intent to this app's package means queryIntentActivities only finds its own
		// launcher entries; get(0) takes the first and throws if the manifest declares none.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setClassName makes the same intent explicit, so launch receives exactly the resolved
		// component.
		Activity splash = launch(type, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		// Advances the main looper's simulated clock by 1600 ms, running every message due by
		// then, so the splash's delayed work can start the next activity before nextStarted reads
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Activity screen = launch(LoginPage.class, nextStarted(splash));
		// The default "" contains no slash, so the branch is skipped and the login screen itself
		// is shown; for example "manager/manager123" splits into username "manager" and password
		// "manager123".
		String login = System.getProperty("start.login", "");
		if (login.contains("/")) {
			// The company code is fixed to "evl", the same code the posted test data uses.
			type(screen, R.id.ccode, "evl");
			type(screen, R.id.username, login.split("/")[0]);
			type(screen, R.id.password, login.split("/")[1]);
			click(screen, R.id.login);
			screen = follow(screen, DashBoard2.class);
		}
		show(screen, "target/screen.png");
	}

	/** Prints the texts a screen shows and writes a PNG of it. */
	static void show(Activity screen, String png) throws Exception {
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		View root = screen.getWindow().getDecorView();
		// EXACTLY specs force a 480x800 size, so measure and layout give every view bounds before
		// draw, independent of the emulated display.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Real pixels come from the NATIVE graphics mode declared on the class.
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png);
	}

	static void print(View view) {
		// A hidden or gone view ends the walk for its whole subtree, so visible children of a
		// hidden parent are never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields subclass TextView, so their texts print too, each tagged with
		// its simple class name; empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
