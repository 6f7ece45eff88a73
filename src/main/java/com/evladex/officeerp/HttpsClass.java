package com.evladex.officeerp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The one server every screen posts to, and the network check the screens make before a call.
 * The address is read from the system property "officeerp.server".
 */
public class HttpsClass {

	/**
	 * Read once for each instance; the default applies only when the property is unset.
	 */
	String urltoSend = System.getProperty("officeerp.server", "http://localhost:8080/");

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// False when there is no active network, or when it is present but not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
